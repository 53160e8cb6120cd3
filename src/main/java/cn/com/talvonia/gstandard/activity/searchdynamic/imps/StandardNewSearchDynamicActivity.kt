/*
 * Runs an in-page search over dynamic layout items: the user types a key, taps a recent or hot
 * chip, or taps a name chip, and matching items are listed with an empty-state fallback. onCreate
 * builds the views, loads the item names and filter groups from disk, and then asks the presenter
 * for hot keys, which arrive through iGetSearchHotKeySuccess. searchDynamic filters
 * currentSearchData, the group picked in the filter popup, into a list the results adapter shares.
 * If a non-empty key gives no hit, the empty-state views show instead of the list. Only the latest
 * search is kept in preferences, and it is shown as the first, blue chip.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.searchdynamic.adapter.SearchDynamicRvAdapter
import cn.com.talvonia.gstandard.activity.searchdynamic.bean.SearchHotKeyBean
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IViewSearch
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.MyDynamicAllUtil
import cn.com.talvonia.gstandard.common.utils.Pinyin4jUtil
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupDataBean
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupFilterOptions

import com.app.baseframework.util.DensityUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import kotlinx.android.synthetic.main.activity_new_search_dynamic_standard.*

/**
 * 动态页面检索界面
 */
class StandardNewSearchDynamicActivity : AppBaseActivity(), IViewSearch {

    // Pool that searchDynamic searches. It is set at the end of initData to the "全部" group and
    // replaced whenever a filter option is picked.
    private lateinit var currentSearchData: List<DynamicLayoutContentBean>
    // Filter groups keyed by display name. The keys become the popup options, and the values
    // become the search pool.
    private lateinit var filterOptionsMap: Map<String, List<DynamicLayoutContentBean>>
    // Popup options, built once from filterOptionsMap on the first showFilterOption call and
    // reused afterwards.
    internal var filterOptionsData: MutableList<PopupDataBean>? = null
    // Non-empty item names from disk, one chip each in id_flowlayout_find.
    private val searchFind = ArrayList<String>()
    var mInflater: LayoutInflater? = null
    // Chips rebuilt by updateHotSearch: the stored history first, then hot keys that differ from
    // it.
    private val searchHot = ArrayList<SearchHotKeyBean>()
    // Same list instance handed to the adapter in initView, so searchDynamic fills it in place
    // rather than replacing it.
    var dynamicLayoutContentBeanListSearch = ArrayList<DynamicLayoutContentBean>()
    var adapter: SearchDynamicRvAdapter? = null

    private val mPresenter: PresenterSearchImps by lazy {
        PresenterSearchImps(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView, because the synthetic view properties used
        // there resolve against this layout.
        setContentView(R.layout.activity_new_search_dynamic_standard)
        // Set before initData, since the chip inflation there goes through mInflater and casts the
        // result to TextView.
        mInflater = LayoutInflater.from(this)
        initView()
        initData()
        // Requested last, so the hot-key callback runs against views and data that are already set
        // up.
        mPresenter.iGetSearchHotKey()
    }

    override fun iGetSearchHotKeyFailure() {
    }

    // Stays null until the presenter succeeds; updateHotSearch then adds only the history chip.
    var hotKeys: List<DynamicLayoutContentBean>? = null
    override fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>) {
        this.hotKeys = hotKeys
        val history = PreferencesStandardManager.getInstance().searchHistoryLatest
        // Read before updateHotSearch, because that call can make the history panel visible again.
        val showingResults = search_dynamic_result_tit.visibility == View.VISIBLE
        updateHotSearch(history)
        if (showingResults) {
            // Hides the chip panel again when a result list was already on screen.
            search_dynamic_history.visibility = View.GONE
        }
    }


    private fun searchDynamic(key: String) {
        closeKeyBord(search_dynamic_ev, this)
        // Puts the caret at the end of the key; for chip taps the key is the same text just set
        // into the field.
        search_dynamic_ev.setSelection(key.length)
        if (!TextUtils.isEmpty(key)) {
            search_dynamic_history.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.VISIBLE
            search_dynamic_result_tit.visibility = View.VISIBLE

            // Clearing keeps the adapter's list reference valid while dropping the previous
            // results.
            dynamicLayoutContentBeanListSearch.clear()

            val searchInterceptListener = GStandardManager.searchInterceptListener
            if (searchInterceptListener != null) { // 业务线实现了拦截器
                val dynamicIntercept =
                    searchInterceptListener.intercept(
                        key,
                        currentSearchData
                    )
                // A registered interceptor fully replaces the local matching below and receives
                // the current filter group.
                dynamicLayoutContentBeanListSearch.addAll(dynamicIntercept)
            } else {
                val localDynamicList = currentSearchData
                val mTempFind = ArrayList<DynamicLayoutContentBean>()
                // Labelled lambda, so return@continuing skips only items with an empty name.
                localDynamicList.forEach continuing@{
                    if (TextUtils.isEmpty(it.itemName)) {
                        return@continuing
                    } else if (it.itemName.contains(key)) {
                        mTempFind.add(it)
                    } else {
                        val key_no_sign = Pinyin4jUtil.getPingYin(key)
                        val itemName_no_si =
                            Pinyin4jUtil.getPingYin(it.itemName)
                        //包含
                        if (itemName_no_si.contains(key_no_sign)) {
                            mTempFind.add(it)
                        } else if (Pinyin4jUtil.getFirstSpellPinYin(it.itemName).contains(key_no_sign)) { //首字母包含
                            mTempFind.add(it)
                        }
                    }
                }
                dynamicLayoutContentBeanListSearch.addAll(mTempFind)
            }
            // Called after the shared list is filled, with the key that produced it.
            adapter?.notifiwithstr(key)
            if (dynamicLayoutContentBeanListSearch.isEmpty()) {
                //展示搜索无结果
                search_dynamic_result_rv.visibility = View.GONE
                search_detail_empty_iv.visibility = View.VISIBLE
                search_detail_empty_tv.visibility = View.VISIBLE
            } else {
                search_dynamic_result_rv.visibility = View.VISIBLE
                search_detail_empty_iv.visibility = View.GONE
                search_detail_empty_tv.visibility = View.GONE
            }
        } else {
            // An empty key returns to the chip panel and hides both the results and the empty
            // state.
            search_dynamic_history.visibility = View.VISIBLE
            search_dynamic_result_tit.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.GONE
            search_detail_empty_iv.visibility = View.GONE
            search_detail_empty_tv.visibility = View.GONE
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Uses the application context only for the IME service lookup.
        openKeyBord(search_dynamic_ev, this.applicationContext)
        //构造底下信息
        val myDynamicAllUtil = MyDynamicAllUtil()
        val layoutDatas = myDynamicAllUtil.getLayoutSearchDataInDisk()


        // Items with an empty name produce no name chip.
        layoutDatas.forEach {
            val itemName = it.itemName
            if (!TextUtils.isEmpty(itemName)) {
                searchFind.add(itemName)
            }
        }
        //上次的搜索习惯
        val history = PreferencesStandardManager.getInstance().searchHistoryLatest
        updateHotSearch(history)
        initFlowFind()

        filterOptionsMap = myDynamicAllUtil.getFilterOptionsMap()
        // Falls back to an empty list when there is no "全部" group. Every search then finds nothing
        // until another filter is chosen.
        currentSearchData = filterOptionsMap["全部"] ?: ArrayList()
    }

    /**
     * 更新热门搜索
     */
    private fun updateHotSearch(history: String) {
        // Rebuilt from scratch each time, so old chips and old click listeners never pile up.
        searchHot.clear()
        if (!TextUtils.isEmpty(history)) {
            searchHot.add(
                SearchHotKeyBean(
                    history,
                    true
                )
            )
        }
        // Example: history "A" and hotKeys named "A" and "B" give a blue chip "A" and a plain chip
        // "B", so the duplicate is dropped.
        hotKeys?.forEach {
            if (!TextUtils.equals(
                    history,
                    it.itemName
                )
            ) {//已经有历史搜索了就跳过后续出现
                searchHot.add(
                    SearchHotKeyBean(
                        it.itemName
                    )
                )
            }
        }
        if (searchHot.isEmpty()) {
            id_flowlayout.removeAllViews()
            search_dynamic_history.visibility = View.GONE
        } else {
            id_flowlayout.removeAllViews()
            search_dynamic_history.visibility = View.VISIBLE
            for (i in 0 until searchHot.size) {

                // History chips use the blue label layout; hot-key chips use the plain one.
                val view: TextView = if (!searchHot[i].isHistory) {
                    mInflater?.inflate(
                        R.layout.search_label_tv_standard,
                        id_flowlayout,
                        false
                    ) as TextView
                } else {
                    mInflater?.inflate(
                        R.layout.search_label_blue_tv_standard,
                        id_flowlayout,
                        false
                    ) as TextView
                }

                view.text = searchHot[i].text
                // Tapping a chip fills the field and goes through updateHistory, so the tapped
                // text becomes the new history and leads the chips.
                view.setOnClickListener {
                    search_dynamic_ev.setText(view.text.toString())
                    updateHistory(view.text.toString())
                }
                id_flowlayout.addView(view)
            }
        }
    }

    internal fun updateHistory(newHistory: String?) {
        // Null or empty input changes nothing: no chip rebuild, no save, no search.
        if (!TextUtils.isEmpty(newHistory)) {
            updateHotSearch(newHistory!!)
            PreferencesStandardManager.getInstance().searchHistoryLatest = newHistory
            // Runs after updateHotSearch, which may have shown the chip panel; a non-empty key
            // hides it again here.
            searchDynamic(newHistory)
        }
    }

    override fun onBackPressed() {
        defaultBackPressed()
    }

    private fun defaultBackPressed() {
        closeSoftKeyboard()
        super.onBackPressed()
    }

    fun closeSoftKeyboard() {
        closeKeyBord(search_dynamic_ev, this.applicationContext)
    }

    /**
     * 打开键盘
     * @param mEditText
     * @param mContext
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // RESULT_SHOWN is passed as the flags argument; toggleSoftInput then forces the keyboard
        // up.
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
        mEditText.requestFocus()
    }

    /**
     * 关闭键盘
     * @param mEditText
     * @param mContext
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding goes through the field's window token, so it only acts while the field is
        // attached to a window.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }


    private fun showFilterOption() {
        if (filterOptionsData == null) {
            filterOptionsData = ArrayList<PopupDataBean>().also {
                for (entry in filterOptionsMap.entries) {
                    // Each map key is used as both of the first two PopupDataBean arguments.
                    // Option order follows the map's iteration order.
                    it.add(PopupDataBean(entry.key, entry.key, null, ""))
                }
            }
        }
        PopupFilterOptions.show(this, filterOptionsData!!,
            object : PopupFilterOptions.ItemClickListener {
                override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                    val filterName = data.name
                    search_dynamic_filter.text = filterName //更新

                    // The chosen name is looked up with !!, so it must be a key of
                    // filterOptionsMap.
                    currentSearchData = filterOptionsMap[filterName]!!

                    var dynamic = search_dynamic_ev.text.toString()
                    dynamic = dynamic.trim()

                    // Searching again with the trimmed current text shows that text's results
                    // within the new group at once. An empty text shows the chip panel.
                    searchDynamic(dynamic)    //点击后重新搜索
                }
            }) {
            it.leftTriangle = true
            it.dismissListener = (PopupWindow.OnDismissListener {
                iv_search_dinamic_filter.animate().rotation(0f).setDuration(300).start()
            })
            val dp2px = DensityUtil.dp2px(14f)
            // Horizontal offset: half the measured width of "全部" minus 14dp. For example, a 60px
            // width and 42px for 14dp give -12px.
            val tvFilterWidth: Float = search_dynamic_filter.paint.measureText("全部") / 2 - dp2px
            it.showAsDropDown(search_dynamic_filter, tvFilterWidth.toInt(), 0)
        }
        // The arrow turns to -180 when the popup opens, and the dismiss listener turns it back to
        // 0.
        iv_search_dinamic_filter.animate().rotation(-180f).setDuration(300).start()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        search_dynamic_filter.text = "全部"
        search_dynamic_filter.setOnClickListener {
            //过滤选项
            showFilterOption()
        }

        search_dynamic_clear.setOnClickListener {

            // Clearing the field and then searching with empty text brings back the chip panel.
            search_dynamic_ev.setText("")
            var dynamic = search_dynamic_ev.text.toString()
            dynamic = dynamic.trim()

            searchDynamic(dynamic)
        }
        search_dynamic_cancel.setOnClickListener {
            // Cancel closes the screen only when the field is already empty. Otherwise it acts
            // like the clear button.
            if (TextUtils.isEmpty(search_dynamic_ev.text)){
                onBackPressed()
            }else{
                search_dynamic_ev.setText("")
                var dynamic = search_dynamic_ev.text.toString()
                dynamic = dynamic.trim()
                searchDynamic(dynamic)
            }
        }
        search_dynamic_ev.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                var dynamic = search_dynamic_ev.text.toString()
                dynamic = dynamic.trim()
                // Only the keyboard's search action saves the trimmed text as history before
                // searching.
                updateHistory(dynamic)
            }
            // Returning false leaves the editor action unconsumed.
            false
        }

        adapter = SearchDynamicRvAdapter(this, dynamicLayoutContentBeanListSearch)
        search_dynamic_result_rv.layoutManager = LinearLayoutManager(this)
        search_dynamic_result_rv.adapter = adapter
        adapter?.setOnclickliseer(object : SearchDynamicRvAdapter.MyInter {
            override fun testStr(view: View, layoutContentBean: DynamicLayoutContentBean) {
                var map = HashMap<String, String>()
                // Analytics event with the item's name and ID, sent before the click is passed to
                // GStandardManager.dynamicClick.
                map.put("itemName",layoutContentBean.itemName)
                map.put("itemID",layoutContentBean.itemID)
                SMGAnalyticsManager.onEvent(view.context,"gstandard_click_search",map)
                GStandardManager.dynamicClick(view.context,layoutContentBean)
            }
        })
    }

    private fun initFlowFind() {
        for (i in 0 until searchFind.size) {

            val view = mInflater?.inflate(
                R.layout.search_label_tv_standard,
                id_flowlayout_find,
                false
            ) as TextView

            view.text = searchFind[i]
            // Unlike hot chips, name chips search directly without updating the stored history.
            view.setOnClickListener {
                // The cast relies on the inflated label being an AppCompatTextView.
                val textView = it as AppCompatTextView
                search_dynamic_ev.setText(textView.text.toString())
                var dynamic = textView.text.toString()
                dynamic = dynamic.trim()
                searchDynamic(dynamic)
            }
            id_flowlayout_find.addView(view)
        }
    }


}
