/*
 * Search screen for dynamic layout items. onCreate asks the presenter for hot keys, and either
 * callback runs initdata and then initview. initdata fills the chip lists and loads every item
 * from disk into dynamicLayoutContentBeanList. initview wires up the input field, the chips and
 * the result adapter. A submitted keyword goes through updateHistory, which saves it and rebuilds
 * the chips, and then through searchDynamic, which refills the result list the adapter shares and
 * switches between the history, result and empty views.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
import cn.com.talvonia.gstandard.common.view.EditTextUnSelectable
import cn.com.talvonia.gstandard.common.view.FlowLayout

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import kotlinx.android.synthetic.main.activity_search_dynamic_standard.*

class StandardSearchDynamicActivity : AppBaseActivity(), IViewSearch {
    // Chips for the history flow layout: the saved latest keyword (flagged as history) comes
    // first, followed by the hot keys that differ from it.
    lateinit var searchHot: ArrayList<SearchHotKeyBean>
    // Non-empty item names taken from the disk search data; they become the chips of the second
    // flow layout.
    lateinit var searchFind: ArrayList<String>
    // Full item list that searches filter; replaced wholesale in initdata.
    var dynamicLayoutContentBeanList: ArrayList<DynamicLayoutContentBean> = ArrayList()
    // Result list handed to the adapter in initview, so searchDynamic clears and refills this same
    // instance; assigning a new list would leave the adapter showing stale data.
    var dynamicLayoutContentBeanListSearch: ArrayList<DynamicLayoutContentBean> = ArrayList()
    // Created on first access, which is the hot-key request in onCreate.
    private val mPresenter by lazy {
        PresenterSearchImps(this)
    }
    var adapter: SearchDynamicRvAdapter? = null
    var mInflater: LayoutInflater? = null
    // Set only at the end of initdata; until then searchDynamic shows the history chips instead of
    // filtering.
    var hasgetdynamic = false
    // Stays null when the hot-key request fails, leaving only the history chip.
    var hotKeys: List<DynamicLayoutContentBean>? = null
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_dynamic_standard)
        mInflater = LayoutInflater.from(this)
        searchFind = ArrayList()
        searchHot = ArrayList()
        // Must run after setContentView and the list setup, because both callbacks go on to touch
        // views and these lists.
        mPresenter.iGetSearchHotKey()
    }

    override fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>) {
        this.hotKeys = hotKeys
        // initdata must come before initview, since initview builds chips and the adapter from the
        // data initdata loads.
        initdata()
        initview()
    }

    override fun iGetSearchHotKeyFailure() {
        initdata()
        initview()
    }

    // Filters by plain substring match on itemName, case-sensitive. For example, "tax" keeps
    // "income tax" and drops "Tax form". A registered intercept listener replaces this rule
    // completely.
    private fun searchDynamic(str: String) {
        closeKeyBord(search_dynamic_ev, this)
        // Moves the cursor to the end of the keyword.
        search_dynamic_ev.setSelection(str.length)
        //加载动态数据后才支持搜索；否则只显示搜索历史
        if (hasgetdynamic && !TextUtils.isEmpty(str)) {
            search_dynamic_history.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.VISIBLE
            search_dynamic_result_tit.visibility = View.VISIBLE
            dynamicLayoutContentBeanListSearch.clear()
            val listener = GStandardManager.searchInterceptListener
            if (listener != null) {
                dynamicLayoutContentBeanListSearch.addAll(listener.intercept(str, dynamicLayoutContentBeanList))
            } else {
                dynamicLayoutContentBeanListSearch.addAll(dynamicLayoutContentBeanList.filter {
                    !TextUtils.isEmpty(it.itemName) && it.itemName.contains(str)
                })
            }
            // Passes the keyword to the adapter only after the result list has been refilled.
            adapter?.notifiwithstr(str)
            // An empty result hides the list and shows the empty image and text instead.
            if (dynamicLayoutContentBeanListSearch.size <= 0) {
                search_dynamic_result_rv.visibility = View.GONE
                search_detail_empty_iv.visibility = View.VISIBLE
                search_detail_empty_tv.visibility = View.VISIBLE
            } else {
                search_dynamic_result_rv.visibility = View.VISIBLE
                search_detail_empty_iv.visibility = View.GONE
                search_detail_empty_tv.visibility = View.GONE
            }
        } else {
            // Reached when the keyword is empty or the data has not loaded: shows the history
            // chips and hides every result view.
            initflow()
            search_dynamic_result_tit.visibility = View.GONE
            search_dynamic_result_rv.visibility = View.GONE
            search_detail_empty_iv.visibility = View.GONE
            search_detail_empty_tv.visibility = View.GONE
        }
    }

    private fun initdata() {
        setUpView()
        val myDynamicAllUtil = MyDynamicAllUtil()

        //搜索历史
        val searchHistoryLatest = PreferencesStandardManager.getInstance().searchHistoryLatest
        // Relies on hotKeys already being set, which the success callback does before calling
        // initdata.
        updateSearchHotData(searchHistoryLatest)


        val layoutSearchDataInDisk = myDynamicAllUtil.getLayoutSearchDataInDisk()
        for (dynamicLayoutContentBean in layoutSearchDataInDisk) {
            if (!TextUtils.isEmpty(dynamicLayoutContentBean.itemName)) {
                searchFind.add(dynamicLayoutContentBean.itemName)
            }
        }
        dynamicLayoutContentBeanList = myDynamicAllUtil.getLayoutAllDataInDisk()
        hasgetdynamic = true
    }

    private fun setUpView() {
        openKeyBord(search_dynamic_ev, applicationContext)
    }

    // Builds a fresh list on each call, so only the newest keyword is ever flagged as history. For
    // example, history "invoice" with hot keys [invoice, filing] gives [invoice (history),
    // filing].
    private fun updateSearchHotData(searchHistoryLatest: String) {
        try {
            searchHot = ArrayList()
            if (!TextUtils.isEmpty(searchHistoryLatest)) {
                searchHot.add(SearchHotKeyBean(searchHistoryLatest, true))
            }
            hotKeys?.forEach {
                if (!TextUtils.equals(searchHistoryLatest, it.itemName)) {
                    searchHot.add(SearchHotKeyBean(it.itemName))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Ignores empty keywords. Otherwise it rebuilds the chips, persists the keyword as the latest
    // history, then runs the search.
    private fun updateHistory(str: String) {
        if (!TextUtils.isEmpty(str)) {
            updateSearchHotData(str)
            initflow()
            PreferencesStandardManager.getInstance().setSearchHistoryLatest(str)
            searchDynamic(str)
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
        closeKeyBord(search_dynamic_ev, applicationContext)
    }

    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If showSoftInput reports the keyboard was not shown, the forced toggle is used as a
        // fallback.
        val shown = imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED) // 开启软键盘
        if (!shown) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        mEditText.requestFocus()
    }

    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0) // 隐藏键盘
    }

    private fun initview() {
        search_dynamic_filter.setText("全部")
        // Clearing the text also fires the text watcher, which triggers a search on the empty
        // string. The explicit call then repeats it, restoring the history view.
        search_dynamic_clear.setOnClickListener {
            search_dynamic_ev.setText("")
            val trim = search_dynamic_ev.text.toString().trim()
            searchDynamic(trim)
        }
        search_dynamic_cancel.setOnClickListener {
            // Leaves the screen only when the field is already empty; otherwise the first tap just
            // clears the field.
            if (TextUtils.isEmpty(search_dynamic_ev.text)) {
                onBackPressed()
            } else {
                search_dynamic_ev.setText("")
                val trim = search_dynamic_ev.text.toString().trim()
                searchDynamic(trim)
            }
        }
        // The body is empty; the watcher added by this extension still reruns the search whenever
        // the text becomes empty.
        search_dynamic_ev.setTextChangeListener {

        }
        // Only the search action saves and searches. Returning false leaves the action unconsumed.
        search_dynamic_ev.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = search_dynamic_ev.text.toString().trim()
                updateHistory(keyword)
            }
            false
        }
        initflow()
        initflowfind()
        adapter = SearchDynamicRvAdapter(this, dynamicLayoutContentBeanListSearch)
        search_dynamic_result_rv.layoutManager = LinearLayoutManager(this)
        search_dynamic_result_rv.adapter = adapter
        // A result tap logs an analytics event with the item's name and ID, then hands the bean to
        // GStandardManager.dynamicClick.
        adapter?.setOnclickliseer(object : SearchDynamicRvAdapter.MyInter {
            override fun testStr(view: View, layoutContentBean: DynamicLayoutContentBean) {
                val map = HashMap<String, String>()
                map["itemName"] = layoutContentBean.itemName
                map["itemID"] = layoutContentBean.itemID
                SMGAnalyticsManager.onEvent(view.context, "gstandard_click_search", map)
                GStandardManager.dynamicClick(view.context,layoutContentBean)
            }
        })
    }


    // Rebuilds the history flow layout from searchHot. The history entry uses the blue label
    // layout. Tapping a chip fills the field and goes through updateHistory, so that chip becomes
    // the new history entry.
    private fun initflow() {
        if (searchHot.size > 0) {
            id_flowlayout.removeAllViews()
            search_dynamic_history.visibility = View.VISIBLE
            for (i in 0 until searchHot.size) {
                var tv: TextView? = null
                if (!searchHot[i].isHistory) {
                    tv = mInflater?.inflate(R.layout.search_label_tv_standard, id_flowlayout, false) as TextView
                } else {
                    tv = mInflater?.inflate(R.layout.search_label_blue_tv_standard, id_flowlayout, false) as TextView
                }
                tv?.let {
                    it.text = searchHot[i].text
                    it.setOnClickListener { v ->
                        search_dynamic_ev.setText((v as AppCompatTextView).text.toString())//上屏
                        updateHistory(v.text.toString())
                    }
                    id_flowlayout.addView(it)
                }
            }
        } else {
            id_flowlayout.removeAllViews()
            search_dynamic_history.visibility = View.GONE
        }
    }

    // Appends chips without clearing first, so it is safe to call only once (from initview).
    // Tapping a chip searches without saving the keyword to history.
    private fun initflowfind() {

        for (i in 0 until searchFind.size) {
            var tv: TextView = mInflater?.inflate(R.layout.search_label_tv_standard, id_flowlayout_find, false) as TextView
            tv.text = searchFind[i]
            val str = tv.text.toString()

            tv.setOnClickListener { v ->
                search_dynamic_ev.setText((v as AppCompatTextView).text.toString())//上屏
                val keyword = v.text.toString()
                searchDynamic(keyword.trim())
            }
            id_flowlayout_find.addView(tv)
        }
    }



    // Member extension, so its listener can call searchDynamic. body runs on every change, and a
    // search runs only when the text becomes empty.
    fun EditText.setTextChangeListener(body: (text: String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                body.invoke(p0.toString())
                if (TextUtils.isEmpty(p0.toString())) {
                    searchDynamic(search_dynamic_ev.text.toString().trim())
                }
            }
        })
    }

}
