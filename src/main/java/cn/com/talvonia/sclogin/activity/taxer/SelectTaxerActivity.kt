/*
 * Lets the user pick one taxpayer entity out of a list handed in by the caller, and returns the
 * login request filled in with that entity's ids. initViews reads a serialized TaxerBean and a
 * JSON login request from the extras. Two filters narrow allTaxerCompanies into
 * showTaxerCompanies: a tax authority chosen in SelectTaxAreaActivity and a taxpayer state chosen
 * in a picker. Tapping an entity marks it, refreshes the header card and asks for confirmation.
 * Confirming writes bdgxId and bsrType into the request and finishes with a result code.
 */
package cn.com.talvonia.sclogin.activity.taxer

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.sclogin.R
import cn.com.talvonia.sclogin.activity.taxer.adapter.SelectTaxerAdapter
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerAreaBean
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerBean
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerCompanyBean
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerStateBean
import cn.com.talvonia.sclogin.activity.taxer.taxarea.SelectTaxAreaActivity
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean

import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

/**
 * 选择主体信息
 */
class SelectTaxerActivity : AppBaseActivity(), SelectTaxerAdapter.OnSelectListener, OptionsPickerView.OnOptionsSelectListener {

    /**
     * Extra keys. LOGIN_REQUEST_DATA is used both for the incoming JSON request and for the JSON
     * sent back in the result.
     */
    companion object {
        val TAXER_DATA = "TAXER_DATA"
        val LOGIN_REQUEST_DATA = "LOGIN_REQUEST_DATA"
    }

    //传进来的所有主体信息
    private var taxerBean: TaxerBean? = null
    /**
     * 传进来的所有主体
     */
    private var allTaxerCompanies: MutableList<TaxerCompanyBean>? = null

    /**
     * 当前显示的主体信息
     */
    private val showTaxerCompanies = mutableListOf<TaxerCompanyBean>()

    /**
     * 登录信息
     */
    private var loginRequest: SCLoginRequestBean? = null

    /**
     * Replaced by a new adapter on every filter pass instead of being updated in place.
     */
    private var mAdapter: SelectTaxerAdapter? = null

    /**
     * 已选择的主体信息
     */
    private var selectedTaxerCompany: TaxerCompanyBean? = null

    /**
     * 已选择的主管税务机关
     */
    private var selectedTaxerArea: TaxerAreaBean? = null

    /**
     * 已选择的纳税人状态信息
     */
    private var selectedTaxerState: TaxerStateBean? = null

    /**
     * pickerDatas holds the state names with "全部" prepended at index 0; onOptionsSelect relies on
     * that one-position offset.
     */
    private var pickerView: OptionsPickerView<String>? = null
    private val pickerDatas = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select_taxer_sclogin)
        val backView = findViewById<LinearLayout>(R.id.ll_back)
        backView.setOnClickListener(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "选择办税主体信息"
        initViews()
    }

    private fun initViews() {
        intent?.let {
            intent.extras?.let {
                //1、获取传递进来的所有主体
                taxerBean = it.getSerializable(TAXER_DATA) as TaxerBean?
                allTaxerCompanies = taxerBean?.multipleCompanyList as MutableList<TaxerCompanyBean>?
                //获取登录信息
                val taxerReqStr = it.getString(LOGIN_REQUEST_DATA, "")
                // The request arrives as a JSON string, read as "" when the key is absent; the
                // null check below decides whether the screen is set up.
                loginRequest = JsonUtil.getClazzByGson(taxerReqStr, SCLoginRequestBean::class.java)
            }
        }
        // On this early return the area and state rows get no click listeners and no list is
        // bound, so only the back button works.
        if (taxerBean == null || allTaxerCompanies == null || loginRequest == null) {
            return
        }

        //2、主管税务机关等
        findViewById<RelativeLayout>(R.id.rl_taxer_area).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_taxer_state).setOnClickListener(this)
        updateCardInfo()//更新信息
        //3、列表显示内容
        initTaxerInfoText()
        // The first display binds the full list itself, so the adapter and later filtered lists
        // share the same item objects.
        initList(allTaxerCompanies!!)
    }

    private fun updateCardInfo() {
        //1、纳税人名称
        val tvTaxerName = findViewById<TextView>(R.id.tv_taxer_name)
        tvTaxerName.text = taxerBean?.companyName

        var selectedState: String? = null
        if (selectedTaxerCompany != null) {
            selectedState = "已选择【${selectedTaxerCompany!!.taxerCompanySimpleName}】"
            findViewById<TextView>(R.id.tv_taxer_selected_state).text = selectedState
            findViewById<TextView>(R.id.tv_taxer_selected_state).setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
            //2、已选择主体信息
            val mSpan = SpannableString("未选择主体信息：（点击主体信息卡片选择）")
            // Index 8 splits the text: the first eight characters "未选择主体信息：" are orange and the
            // hint after them is gray.
            mSpan.setSpan(ForegroundColorSpan(resources.getColor(R.color.orange)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpan.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_gray_sclogin)), 8, mSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_taxer_selected_state).text = mSpan
        }

        //3、选择主管税务机关和选择纳税人状态
        findViewById<TextView>(R.id.tv_taxer_area).text = "请选择主管税务机关${if (TextUtils.isEmpty(selectedTaxerArea?.zgswjMc)) "" else "：" + selectedTaxerArea?.zgswjMc}"
        findViewById<TextView>(R.id.tv_taxer_state).text = "请选择纳税人状态${if (TextUtils.isEmpty(selectedTaxerState?.nsrztMc)) "" else "：" + selectedTaxerState?.nsrztMc}"
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.ll_back) {
            finish()
        } else if (v.id == R.id.rl_taxer_area) {
            // Sends the current selection, if any, and the full area list as JSON; the answer
            // comes back in onActivityResult under the same request code.
            val intent = Intent(this, SelectTaxAreaActivity::class.java)
            val bundle = Bundle()
            if (selectedTaxerArea != null) {
                bundle.putSerializable(SelectTaxAreaActivity.TAX_AREA_SELECTED, selectedTaxerArea)
            }
            bundle.putString(SelectTaxAreaActivity.TAX_AREA_LIST, JsonUtil.getJsonStringByGson(taxerBean?.zgswjList))
            intent.putExtras(bundle)
            startActivityForResult(intent, SCLoginConstantValue.ACTIVITY_REQUEST_CODE_SELECTED_TAXER_AREA)
        } else if (v.id == R.id.rl_taxer_state) {
            // When taxerBean or its nsrztList is null, tapping the state row does nothing.
            taxerBean?.let {
                val taxerStateList = it.nsrztList
                taxerStateList?.let { it1 -> showPicker(it1) }
            }
        }
    }


    /**
     * 根据传进来的数据列表展示，一般首次进入是从上页获取的数据列表  更新列表的时候，直接获取更新后的数据列表
     */
    private fun initList(data: MutableList<TaxerCompanyBean>) {
        // The adapter keeps a reference to the given list, so whichever list is passed in is what
        // the ListView shows.
        mAdapter = SelectTaxerAdapter(this, data, R.layout.item_taxer_select_sclogin)
        mAdapter?.setOnSelectListener(this)
        val myListView = findViewById<ListView>(R.id.lv_selecttaxer_section)
        myListView.adapter = mAdapter
    }

    /**
     * 给列表显示的数据重设主体信息：
     */
    private fun initTaxerInfoText() {
        if (allTaxerCompanies == null) {
            return
        }
        // Labels follow position in the full list: index 0 gives "主体信息01", index 8 gives "主体信息09",
        // index 9 gives "主体信息10". An empty list gives the empty range 0..-1, so nothing runs.
        // Filtered views keep these original numbers.
        for (index in 0..allTaxerCompanies!!.size - 1) {
            val taxerInfo = if (index < 9) "主体信息0" + (index + 1).toString() else "主体信息" + (index + 1).toString()
            allTaxerCompanies!![index].taxerCompanySimpleName = taxerInfo
        }
    }

    /************************** 列表单个 item项点击选择事件 */
    /*
       选择主体信息后，直接弹框确认
     */
    override fun onSelectTaxer(selectedTaxerCompany: TaxerCompanyBean) {
        // The tapped entity is stored and the dialog shown whether or not its isSelected flag is
        // true.
        this.selectedTaxerCompany = selectedTaxerCompany
        allTaxerCompanies?.let {
            // The tapped flag is captured before the loop clears every item, including the tapped
            // one. Each item whose bdgxId matches then gets that captured value back, and all
            // others end up false.
            val tappedSelected = selectedTaxerCompany.isSelected
            for (item in it) {
                item.isSelected = false
                if (TextUtils.equals(selectedTaxerCompany.bdgxId, item.bdgxId)) {
                    item.isSelected = tappedSelected
                }
            }
        }
        updateCardInfo()

        //是否弹框确认
        showSelectConfirmDialog()
    }


    private fun showSelectConfirmDialog() {
        TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                .setContent("您当前选择了【" + (selectedTaxerCompany?.taxerCompanySimpleName) + "】，确认无误将进入办税桌面，如需修改请点击取消按钮返回进行主体信息修改。")
                .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        // Without a request or a selection there is nothing to return, and the
                        // dialog just closes.
                        if (loginRequest == null || selectedTaxerCompany == null) {
                            return
                        }
                        val bundle = Bundle()
                        // Mutates the request object held by this activity, which is then
                        // serialized back to JSON for the caller.
                        loginRequest?.bdgxId = selectedTaxerCompany?.bdgxId
                        loginRequest?.bsrType = selectedTaxerCompany?.bsrType
                        bundle.putString(LOGIN_REQUEST_DATA, JsonUtil.getJsonStringByGson(loginRequest))
                        // The caller reads LOGIN_REQUEST_DATA from this result intent; the back
                        // button finishes without setting a result.
                        setResult(SCLoginConstantValue.ACTIVITY_RESULT_CODE_SELECTED_TAXER, Intent().putExtras(bundle))
                        finish()
                    }

                    // Cancelling keeps the current selection and card text, so the user can tap
                    // another entity.
                    override fun onClickNegative() {
                    }
                }).show()
    }

    /**************************** 纳税人状态选择 */

    private fun showPicker(taxerStateList: List<TaxerStateBean>) {
        // The picker data and the picker view are rebuilt each time the state row is tapped.
        pickerDatas.clear()
        for (index in 0..taxerStateList.size - 1) {
            taxerStateList[index].nsrztMc?.let {
                pickerDatas.add(it)
            }
        }
        // Position 0 stands for "no state filter", which onOptionsSelect turns into a null
        // selectedTaxerState.
        pickerDatas.add(0, "全部")
        pickerView = OptionsPickerView(this)
        pickerView?.let {
            //设置数据
            it.setPicker(pickerDatas as java.util.ArrayList<String>, 16)
            //设置是否循环滚动
            it.setCyclic(false)
            //是否可以点击空白区域退出
            it.setCancelable(true)
            // Picker choices come back to this activity through onOptionsSelect.
            it.setOnoptionsSelectListener(this)
            //默认选中第一项（全部）
            it.setSelectOptions(0)
            //弹出
            it.show()
        }
    }

    /**
     * Example: options1 = 2 selects nsrztList[1], because index 0 is "全部"; options1 = 0 clears the
     * state filter.
     */
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        //第一项为“全部”，其余项对应纳税人状态列表
        selectedTaxerState = if (options1 == 0) {
            null
        } else {
            taxerBean?.nsrztList?.get(options1 - 1)
        }
        filter()
        return true
    }
    /**************************** 纳税人状态选择  end */

    /**
     * 根据纳税人状态和主管税务机关进行过滤
     */
    private fun filter() {
        // Refreshes the card first so the prompts show the newly chosen area and state names.
        updateCardInfo()
        //每次过滤都是以所有主体集合为基础，展示选择项数据集合重新计算
        allTaxerCompanies?.let {
            showTaxerCompanies.clear()
            for (item in it) {
                // An unset filter accepts every item. A set filter compares codes with
                // TextUtils.equals, which treats two nulls as equal, so zgswjDm must match and
                // nsrztDm likewise.
                val isAreaCompatible = if (selectedTaxerArea != null && !TextUtils.equals(selectedTaxerArea?.zgswjDm, item.zgswjDm)) false else true
                val isStateCompatible = if (selectedTaxerState != null && !TextUtils.equals(selectedTaxerState?.nsrztDm, item.nsrztDm)) false else true
                if (isAreaCompatible && isStateCompatible) {
                    showTaxerCompanies.add(item)
                }
            }
            // showTaxerCompanies is reused and cleared on each pass. Selection flags survive
            // filtering because its items are the same objects as in allTaxerCompanies.
            initList(showTaxerCompanies)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // filter still runs when no data comes back, so the list is recomputed with the filters as
        // they were.
        if (requestCode == SCLoginConstantValue.ACTIVITY_REQUEST_CODE_SELECTED_TAXER_AREA) {
            if (data != null && data.extras != null) {
                // If the returned bundle has no selection, selectedTaxerArea becomes null and the
                // area filter is dropped. The area list is then replaced with the one returned.
                selectedTaxerArea = data.extras!!.getSerializable(SelectTaxAreaActivity.TAX_AREA_SELECTED) as TaxerAreaBean?
                //主管税务机关集合可能已更改
                taxerBean?.zgswjList = JsonUtil.getClazzByGson(data.extras!!.getString(SelectTaxAreaActivity.TAX_AREA_LIST, ""), TaxerAreaBean::class.java) as java.util.ArrayList<TaxerAreaBean>?
            }
            filter()
        }
    }
}
