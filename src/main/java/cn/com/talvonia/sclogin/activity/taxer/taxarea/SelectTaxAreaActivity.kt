/*
 * Shows a list of tax areas passed in as a JSON string in the intent extras, with an optional
 * pre-selected area, and hands the adapter's current selection and list back to the caller when
 * the user leaves. onCreate sets the layout and title, then initViews decodes the extras and
 * initList builds the adapter and binds it to the ListView. The selection state lives in the
 * adapter, not the activity. Both the ll_back button and the system back key go through
 * returnData, so the result is set before the activity finishes.
 */
package cn.com.talvonia.sclogin.activity.taxer.taxarea

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerAreaBean
import cn.com.talvonia.sclogin.activity.taxer.taxarea.adapter.SelectTaxAreaAdapter
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue

import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

import java.io.Serializable

class SelectTaxAreaActivity : AppBaseActivity(), SelectTaxAreaAdapter.OnSelectListener {

    companion object {
        val TAX_AREA_LIST = "TAX_AREA_LIST"
        val TAX_AREA_SELECTED = "TAX_AREA_SELECTED"
    }

    private var mAdapter: SelectTaxAreaAdapter? = null
    private var taxAreas: List<TaxerAreaBean>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_taxer_area_sclogin)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "请选择主管税务机关"
        initViews()
    }

    private fun initViews() {
       val intent = intent
        if (null != intent) {
            val extras = intent.extras
            if (null != extras) {
                val listStr = extras.getString(TAX_AREA_LIST, "")
                // The parsed list is kept in taxAreas because initList reads it from there, so
                // this assignment must come before the initList call below.
                taxAreas = JsonUtil.getClazzByGson(listStr, TaxerAreaBean::class.java) as ArrayList<TaxerAreaBean>?
                initList(extras.getSerializable(TAX_AREA_SELECTED) as TaxerAreaBean?)
            }
        }
    }

    /**
     * ll_back calls returnData before finish so that the caller receives the same result as with
     * the system back key.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ll_back -> {
                returnData()
                finish()
            }
        }
    }

    private fun initList(selectedArea: TaxerAreaBean?) {
        val areaAdapter = SelectTaxAreaAdapter(this, taxAreas, selectedArea, R.layout.item_taxer_area_select_sclogin)
        mAdapter = areaAdapter
        if (null != mAdapter) {
            areaAdapter.setOnSelectListener(this)
        }
        val lvTaxerAreas = findViewById<ListView>(R.id.taxer_area_list)
        lvTaxerAreas.adapter = areaAdapter
    }

    override fun onSelectTaxer(selectedArea: TaxerAreaBean?, taxerAreas: MutableList<TaxerAreaBean>?) {

    }

    /**
     * returnData runs before super because super finishes the activity, and the result has to be
     * set before that.
     */
    override fun onBackPressed() {
        returnData()
        super.onBackPressed()
    }

    /**
     * Does nothing when no adapter was built, which is the case when the intent had no extras, so
     * the caller then gets no result data. The list is serialized back to JSON under the same key
     * it arrived with, so the caller can read the output with the keys it used for input. The
     * selected area is added only when it is non-null.
     */
    private fun returnData() {
        if (null != mAdapter) {
            val data = Bundle()
            if (null != mAdapter!!.selectedArea) {
                data.putSerializable(TAX_AREA_SELECTED, mAdapter!!.selectedArea as Serializable)
            }
            data.putString(TAX_AREA_LIST, JsonUtil.getJsonStringByGson(mAdapter!!.areaList))
            val result = Intent()
            result.putExtras(data)
            setResult(SCLoginConstantValue.ACTIVITY_RESULT_CODE_DEFAULT, result)
        }
    }

}
