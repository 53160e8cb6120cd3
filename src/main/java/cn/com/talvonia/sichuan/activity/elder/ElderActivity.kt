/*
 * Builds the elder-mode screen: a two-column grid of entries grouped under headers, taken from the
 * dynamic layout data whose parent is the "SC_Elder_Mode" layout. getDynamicData flattens each
 * qualifying group into one header row from createTitleBean followed by one row per item from
 * createSubItemBean. ElderAdapter draws each row by its item type, and ElderSpanSizeLookup lets
 * type 0 rows fill both columns. Tapping a type 1 row adds an ELDER_SCALE=150 query parameter to
 * its path when the parameter is absent, then passes the row's content bean to
 * GStandardManager.dynamicClick.
 */
package cn.com.talvonia.sichuan.activity.elder

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.elder.bean.ElderBean

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.fondesa.recyclerviewdivider.dividerBuilder

class ElderActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elder)
        initTitle()
        initDynamicView()
    }

    private fun initTitle() {
        val leftContainer = findViewById<LinearLayout>(R.id.linear_left_container)
        // The left title area acts as the back control and closes this screen.
        leftContainer.setOnClickListener { finishActivity(AcFinishBean.obtain()) }
        val centerTitleTv = findViewById<TextView>(R.id.tv_center_title)
        centerTitleTv.text = "长者模式"
    }

    private fun initDynamicView() {
        val dataList: MutableList<ElderBean> = getDynamicData()
        val adapter = ElderAdapter(this, dataList)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int) {
                // Only type 1 rows react to taps; header rows (type 0) and any other type are
                // ignored.
                when (adapter.getItemViewType(position)) {
                    0 -> {
                    }
                    1 -> {
                        val elderBean: ElderBean? = adapter.getItem(position)
                        elderBean?.let {
                            val contentBean = it.contentBean
                            // path is rewritten in place and written back below; if any step in
                            // the try block throws, path keeps the last value assigned to it and
                            // the click still proceeds.
                            var path = contentBean.path
                            try {
                                path = GStandardRouterUtil.getRealWebUrl(path)
                                val uri = Uri.parse(path)
                                // The parameter is appended only when missing or empty, so an
                                // existing value is kept; for example "page?a=1" becomes
                                // "page?a=1&ELDER_SCALE=150".
                                if (TextUtils.isEmpty(uri.getQueryParameter("ELDER_SCALE"))) {
                                    path = uri.buildUpon().apply {
                                        appendQueryParameter("ELDER_SCALE", "150")
                                    }.build().toString()
                                }
                            } catch (e: Exception) {
                            }
                            // Writing the path back changes the bean held in the adapter's list,
                            // so a later tap on the same row finds ELDER_SCALE already present and
                            // does not add it a second time.
                            contentBean.path = path
                            GStandardManager.dynamicClick(this@ElderActivity, contentBean)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // The two-column grid below depends on this lookup, which gives header rows a span of 2
        // and item rows a span of 1.
        adapter.setSpanSizeLookup(ElderSpanSizeLookup(adapter))
        val recyclerView = findViewById<RecyclerView>(R.id.rv_dynamic)
        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        // 添加分割线
        val divider = this.dividerBuilder()
                .color(ContextCompat.getColor(this, R.color.bg_gray_light))
                .size(DensityUtil.dp2px(0.5.toFloat()))
                .build()
        divider.addTo(recyclerView)
        recyclerView.adapter = adapter
    }

    private fun getDynamicData(): MutableList<ElderBean> {
        val dataID = "SC_Elder_Mode"
        //获取当前所有动态布局模版
        val currentDynamicDataList: MutableList<DynamicLayoutBean>? = DynamicUtil.getCurrentDynamicDataList()
        val dynamicLayoutBean = DynamicUtil.getDynamicLayoutByDataId(dataID)
        val tempList = mutableListOf<DynamicLayoutBean>()
        currentDynamicDataList?.forEach {
            val parent = it.parent
            // Keeps only layouts whose parent has the same dataID as the elder-mode layout; the
            // elder-mode layout is read only when the current list has entries.
            if (parent != null && dynamicLayoutBean.dataID == parent.dataID) {
                val items = it.items
                // Groups with null or empty items are dropped, so no header appears without
                // entries under it.
                if (items != null && items.isNotEmpty()) {
                    tempList.add(it)
                }
            }
        }
        //把数据排序一下
        tempList.sort()
        val dataList = mutableListOf<ElderBean>()
        tempList.forEach { dynamicLayoutBean ->
            //navBarName没值时取title
            val title = dynamicLayoutBean.let {
                // Uses navBarName as the header text, falling back to title when navBarName is
                // null or empty.
                if (it.navBarName.isNullOrEmpty()) it.title else it.navBarName
            }
            val titleBean = ElderBean.createTitleBean(title)
            dataList.add(titleBean)
            dynamicLayoutBean.items.forEach {
                val itemBean = ElderBean.createSubItemBean(it)
                dataList.add(itemBean)
            }
        }
        return dataList
    }
}
