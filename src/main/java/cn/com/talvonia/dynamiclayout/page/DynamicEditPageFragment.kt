/*
 * Runs an edit screen for a grid of app entries with four parts: a sectioned catalogue of every
 * available entry, a tab strip kept in step with that catalogue, a draggable list of chosen
 * entries, and a row of icons showing the saved choice. initData turns the optional layouts into
 * header and item rows and records which row belongs to which tab. It runs before initView builds
 * the views, so the adapters and tab maps already have data. Entering edit mode swaps the icon row
 * for the drag list, and adding or removing in either list changes the drag adapter's data and
 * passes it to the section adapter. onCompeted writes the drag list back into mSelectedBean and
 * storage, while onCancel throws away edits by refilling the drag list from mSelectedBean.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection
import cn.com.talvonia.dynamiclayout.page.adapter.NineDragAdapter
import cn.com.talvonia.dynamiclayout.page.adapter.NineGridSectionAdapter

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.google.android.material.tabs.TabLayout
import com.talvonia.imageloader.ImageLoader

import kotlinx.android.synthetic.main.nine_edit_fragment.*

class DynamicEditPageFragment : Fragment(), DynamicPageEditEvent.OnEdit {

    // The id comes from the argument key set by newInstance. Without arguments it is the empty
    // string, and it is only used as the last fallback source in mSelectedBean.
    private val mDataID: String by lazy {
        arguments?.getString("DYNAMIC_KEY_DATAID") ?: ""
    }

    // The moreItemId entry found in the stored layout before it is dropped from the items.
    private var mMoreItem: DynamicLayoutContentBean? = null

    /** 当前被选择的布局
     * 有账号时取该账号下的编辑数据，否则优先取本地存储的布局，都没取到使用默认数据
     */
    private val mSelectedBean: DynamicLayoutBean by lazy {
        val accountId = NineGridDataPreferences.getCurrentAccountId()
        val bean = if (accountId.isNotEmpty()) {
            NineGridDataPreferences.getEditDataByAccountId(accountId)
        } else {
            NineGridDataPreferences.getNineGrid() ?: DynamicUtil.getDynamicLayoutByDataId(mDataID)
        }
        // Items are sorted before the moreItemId entry is taken out. That entry is kept in
        // mMoreItem first, so defaultContentBean can still reach it after removeAll drops every
        // match.
        bean.items.sort()
        mMoreItem = bean.items.find { it.itemID == DynamicConstantValue.moreItemId }
        bean.items.removeAll { it.itemID == DynamicConstantValue.moreItemId }
        bean
    }
    // 当前布局可选数据（过滤不需要的页卡数据）
    private val mOptionalData: List<DynamicLayoutBean> by lazy {
        // Keeps only layouts listed in the selected layout's dataIDs that have at least one item.
        // The list index of each kept layout is the tab index used by initData and showTabLayout.
        DynamicUtil.getCurrentDynamicDataList()
            .filter { mSelectedBean.dataIDs.contains(it.dataID) }
            .filter { it.items.isNotEmpty() }
    }
    private val defaultContentBean by lazy {
        // Reading mSelectedBean here runs its initializer, which has already removed the
        // moreItemId entries. So the first lookup finds nothing, and the value comes from
        // mMoreItem, or from a new empty bean when the stored layout had none. The lazy value is
        // computed once, so every list compares against the same itemID.
        mSelectedBean.items.find { it.itemID == DynamicConstantValue.moreItemId } ?: mMoreItem ?: DynamicLayoutContentBean()
    }
    private var sectionAdapter: NineGridSectionAdapter? = null
    // Built in showSelectionList and reused by every tab tap, which sets a new target position
    // before starting it.
    private var smoothScroller: RecyclerView.SmoothScroller? = null
    private var gridLayoutManager: GridLayoutManager? = null
    // Flat row list shared with sectionAdapter: each header row is followed by its item rows.
    // initData fills it before the adapter is created.
    private var mData = mutableListOf<NineGridSection>()
    // Maps a tab index to the adapter position of that tab's header row. Tab 0 has no entry when
    // the first title is hidden, and onTabSelected handles that tab by scrolling to position 0.
    private var posMap = HashMap<Int, Int>()
    // Maps every header or item position to its tab index, so the scroll listener can find the tab
    // of the first visible row. The footer position has no entry.
    private var itemPosMap = HashMap<Int, Int>()
    // Item count of the last non-empty section, used once to size the footer.
    private var lastItemSize = 0
    // Index of the last tab; tapping it also forces the list to its end.
    private var lastPos: Int = 0
    private var mDragAdapter: NineDragAdapter? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mItemDragAndSwipeCallback: ItemDragAndSwipeCallback? = null
    private var mStartEdit: DynamicPageEditEvent.StartEdit? = null
    /**
     * 手动点击Tab Item的时候，需要判断这次滑动不是由于手动点击所引起的，防止一次点击有多次回调
     */
    private var isClick: Boolean = false
    // True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL on the section list.
    // While it is set, onTabSelected does not scroll the list.
    private var isTouch: Boolean = false
    // True while the scroll listener selects a tab.
    private var isScrollSelect: Boolean = false
    /**
     * 是否有修改过编辑内容
     */
    private var isEdit: Boolean = false
    // True between tvEditClick and onCancel. It blocks normal item taps in the catalogue and makes
    // onBack leave edit mode instead of finishing the activity.
    var isEditing: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host activity that implements StartEdit is told when editing starts. Otherwise
        // mStartEdit stays null and tvEditClick skips that call.
        if (context is DynamicPageEditEvent.StartEdit) {
            mStartEdit = context
        }
    }

    companion object {
        fun newInstance(dataId: String): DynamicEditPageFragment {
            val fragment = DynamicEditPageFragment()
            val bundle = Bundle()
            // Same key that mDataID reads.
            bundle.putString("DYNAMIC_KEY_DATAID", dataId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nine_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first. It fills mData, posMap, itemPosMap, lastItemSize and lastPos,
        // which the adapter, the scroll listeners and the footer sizing in initView all read.
        initData()
        initView()
    }

    // Example: two layouts with 3 and 2 items, with titles shown, give rows header0, three items,
    // header1, two items. That makes posMap {0:0, 1:4}, maps rows 0–3 to tab 0 and rows 4–6 to tab
    // 1, and sets lastItemSize to 2 and lastPos to 1. With isShowFirstTitle off, rows 0–2 belong
    // to tab 0 and posMap is {1:3}.
    private fun initData() {
        var index = 0
        var itemPosition = 0

        for (bean in mOptionalData) {
            bean.items.sort()
            if (DynamicConstantValue.isShowFirstTitle) {
                if (bean.items.isEmpty()) {
                    index--
                } else {
                    val newSection = NineGridSection(true, bean.title)
                    mData.add(newSection)
                    posMap[index] = itemPosition
                    itemPosMap[itemPosition] = index
                    itemPosition++
                }
            } else {
                // 不展示第一个页卡的标题
                if (index != 0) {
                    val contentBeans = bean.items
                    if (contentBeans.isEmpty()) {
                        index--
                    } else {
                        val newSection = NineGridSection(true, bean.title)
                        mData.add(newSection)
                        posMap[index] = itemPosition
                        itemPosMap[itemPosition] = index
                        itemPosition++
                    }
                }
            }
            // Every item row, including those of an untitled first section, is mapped to its
            // section's tab index.
            for (j in bean.items.indices) {
                val newSection = NineGridSection(bean.items[j])
                mData.add(newSection)
                itemPosMap[itemPosition] = index
                itemPosition++
            }
            // Section不包含Item时不更新lastItemSize
            if (bean.items.isNotEmpty()) {
                lastItemSize = bean.items.size
            }
            index++
        }
        // After the loop, index equals the number of layouts processed, so index - 1 is the last
        // tab.
        lastPos = index - 1
    }

    private fun initView() {
        editing_tips_title_text?.text = DynamicConstantValue.editingTipsTitle
        // Order matters here. showSelectionList creates sectionAdapter, gridLayoutManager and
        // smoothScroller, which showDragView and the tab listener use later; calls made on
        // sectionAdapter before it exists would be skipped by the safe calls.
        showSelectionList()
        showMyApps()
        showDragView()
        showTabLayout()
    }

    //常用应用
    private fun showMyApps() {
        // Cleared first because onCompeted calls this again after saving; otherwise the icons
        // would be added a second time.
        if (llAppIcons.childCount > 0) {
            llAppIcons.removeAllViews()
        }

        // Adds one 24dp icon per saved entry, spaced 10dp apart after the first. An image resource
        // id wins over a URL, and an entry with neither gets an empty ImageView.
        mSelectedBean.items.filter {
            it.itemID != DynamicConstantValue.moreItemId
        }.forEachIndexed { index, item ->
            //应用图标
            val iv = ImageView(context)
            val lp = LinearLayout.LayoutParams(DensityUtil.dp2px(24f), DensityUtil.dp2px(24f))
            if (0 != index) {
                lp.leftMargin = DensityUtil.dp2px(10f)
            }
            when {
                item.imageResId != 0 -> {
                    iv.setImageResource(item.imageResId)
                }
                StringUtil.isNotBlank(item.imageURL) -> {
                    ImageLoader.getInstance()
                        .load(item.imageURL)
                        .placeholder(DynamicConstantValue.defaultLoadingImg)
                        .error(DynamicConstantValue.defaultLoadingImg)
                        .dontAnimate()
                        .into(iv)
                }
            }
            llAppIcons.addView(iv, lp)
        }

        tvEdit.setOnClickListener {
            tvEditClick()
        }
        if (DynamicConstantValue.isDefaultShowEditMode) {
            // Posting delays tvEditClick until initView has returned, so mDragAdapter and
            // sectionAdapter exist when it runs. When onCompeted calls showMyApps, the posted call
            // runs after onCompeted's onCancel, which puts the page back in edit mode.
            Handler().post {
                tvEditClick()
            }
        }
    }

    // Switches to edit mode. It hides the icon row, shows the drag list and keeps that list from
    // being empty through checkDefaultItem, then gives sectionAdapter the saved items and the
    // editing flag before redrawing.
    private fun tvEditClick() {
        mStartEdit?.onStartEdit()
        llMyAppIcon.visibility = View.GONE
        llDrag.visibility = View.VISIBLE
        checkDefaultItem()
        mDragAdapter?.notifyDataSetChanged()
        sectionAdapter?.setContentBeanList(mSelectedBean.items)
        sectionAdapter?.setEditing(true)
        sectionAdapter?.notifyDataSetChanged()
        isEditing = true
    }

    private fun showDragView() {
        rvDrag.layoutManager = GridLayoutManager(context, mSelectedBean.numberInRow.toInt())
        // The drag adapter gets its own ArrayList copy, so adding, removing and dragging leave
        // mSelectedBean.items unchanged until onCompeted.
        mDragAdapter = NineDragAdapter(ArrayList(mSelectedBean.items))
        mItemDragAndSwipeCallback = CustomItemDragAndSwipeCallback(mDragAdapter!!)
        mItemDragAndSwipeCallback?.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback!!)
        mItemTouchHelper?.attachToRecyclerView(rvDrag)
        mDragAdapter?.enableDragItem(mItemTouchHelper!!)

        mDragAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //非固定限制模式下，可移除
            if (DynamicConstantValue.editNumMin == 0 || DynamicConstantValue.editNumMin < (mDragAdapter?.data?.size ?: 0)) {
                adapter.remove(position)
                // Removing the last chosen entry leaves the list empty, so the default entry is
                // put back before the catalogue is refreshed.
                checkDefaultItem()
                adapter.notifyDataSetChanged()
                sectionAdapter?.setContentBeanList(adapter.data as List<DynamicLayoutContentBean>)
                sectionAdapter?.notifyDataSetChanged()
            } else {
                // A registered limit listener that returns true takes over the refusal, and the
                // default toast is not shown.
                if (DynamicEvent.getInstance().dynamicEditNumLimitListener != null && DynamicEvent.getInstance().dynamicEditNumLimitListener.onEditMinNum(context!!, DynamicConstantValue.editNumMin)) {
                    return@setOnItemChildClickListener
                }
                ToastTools.showToast("不能少于${DynamicConstantValue.editNumMin}个应用")
            }
        }
        // Runs before the adapter is attached, so the first layout already shows the default entry
        // when nothing is saved.
        checkDefaultItem()
        rvDrag.adapter = mDragAdapter
        //添加分割线
        DynamicEvent.getInstance().editModeDivider?.let { rvDrag.addItemDecoration(it) }
        // Passes the drag data to sectionAdapter, which is why showSelectionList must have run
        // first.
        mDragAdapter?.data?.let {
            sectionAdapter?.setContentBeanList(it)
        }
    }

    // region Jump to position for tab
    private fun showTabLayout() {
        // Adds one tab per optional layout, in the same order as initData's sections, so a tab's
        // position is the section index used in posMap.
        for (bean in mOptionalData) {
            tab_layout.newTab().let {
                it.text = bean.navBarName
                tab_layout.addTab(it)
            }
        }

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only real tab taps scroll the list; selections made by selectTabByScroll or
                // during a finger scroll are ignored. isClick then stops the scroll listeners from
                // choosing tabs during the scroll, until the next touch on the list clears it.
                if (!isTouch && !isScrollSelect) {
                    isClick = true
                    if (tab.position == 0) {
                        section_recyclerView.smoothScrollToPosition(0)
                    } else {
                        // A tab with no header position falls back to row 0.
                        var position = posMap[tab.position]
                        if (position == null) {
                            position = 0
                        }
                        smoothScroller?.targetPosition = position
                        gridLayoutManager?.startSmoothScroll(smoothScroller)
                        // 如果点击的Tab是最后一个，直接让RV滑动到最底部
                        if (tab.position == lastPos) {
                            // RecyclerView stops at the end of its content, so this large offset
                            // just means scrolling to the bottom.
                            section_recyclerView.scrollBy(0, 999999)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) { }

            override fun onTabReselected(tab: TabLayout.Tab) { }
        })
    }

    private fun showSelectionList() {
        gridLayoutManager = GridLayoutManager(context, DynamicConstantValue.editSpanCount)
        section_recyclerView.layoutManager = gridLayoutManager
        sectionAdapter = NineGridSectionAdapter(R.layout.grid_section_item, R.layout.grid_section_header, mData)
        sectionAdapter?.setOnItemClickListener { adapter, view, position ->
            if (isEditing) {
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position) as NineGridSection?
            item?.t?.let {
                DynamicUtil.onDynamicClickEvent(context, view, it)
            }
        }
        sectionAdapter?.setOnItemChildClickListener { adapter, view, position ->
            var view = view
            // The wrapper layout may receive the click, so the inner button is looked up, and its
            // selected state is what gets read and toggled. Selected means the entry is already in
            // the drag list.
            if (view.id == R.id.add_delete_section_layout) {
                view = view.findViewById(R.id.add_delete_section_btn)
            }
            val item = adapter.getItem(position) as NineGridSection?
            val itemContentBean = item!!.t
            if (view.isSelected) {
                //非固定限制模式，取消选择
                if (DynamicConstantValue.editNumMin == 0 || DynamicConstantValue.editNumMin < (mDragAdapter?.data?.size ?: 0)) {
                    view.isSelected = false
                    var removeBean: DynamicLayoutContentBean? = null
                    // Entries are matched by itemID, and only the first match is removed, straight
                    // from the adapter's data. The notify calls at the end redraw both lists.
                    for (i in 0 until (mDragAdapter?.data?.size ?: 0)) {
                        val contentBean = mDragAdapter?.getItem(i)
                        if (contentBean?.itemID == itemContentBean.itemID) {
                            removeBean = contentBean
                            break
                        }
                    }
                    if (null != removeBean) {
                        mDragAdapter?.data?.remove(removeBean)
                    }
                } else {
                    if (DynamicEvent.getInstance().dynamicEditNumLimitListener != null && DynamicEvent.getInstance().dynamicEditNumLimitListener.onEditMinNum(context!!, DynamicConstantValue.editNumMin)) {
                        return@setOnItemChildClickListener
                    }
                    ToastTools.showToast("不能少于${DynamicConstantValue.editNumMin}个应用")
                    return@setOnItemChildClickListener
                }
            } else {
                // The cap is the grid's cell count minus one: maxRow 2 and numberInRow 4 allow 7
                // entries. The size includes a lone default entry, so adding X to [default] gives
                // [default, X], which checkDefaultItem then reduces to [X].
                var size = mSelectedBean.maxRow * mSelectedBean.numberInRow.toInt() - 1
                if ((mDragAdapter?.data?.size ?: 0) >= size) {
                    if (DynamicEvent.getInstance().dynamicEditNumLimitListener != null && DynamicEvent.getInstance().dynamicEditNumLimitListener.onEditMaxNum(context!!, size)) {
                        return@setOnItemChildClickListener
                    }
                    ToastTools.showToast("已达" + (mSelectedBean.maxRow * mSelectedBean.numberInRow.toInt() - 1) + "个上限，无法继续添加")
                    return@setOnItemChildClickListener
                }
                view.isSelected = true
                mDragAdapter?.addData(itemContentBean)
            }
            // Runs after both adding and removing, so the default entry is added or dropped before
            // the section adapter gets the drag data.
            this@DynamicEditPageFragment.checkDefaultItem()
            mDragAdapter?.data?.let { (adapter as NineGridSectionAdapter).setContentBeanList(it) }
            mDragAdapter?.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
        }
        section_recyclerView.adapter = sectionAdapter
        //添加分割线
        DynamicEvent.getInstance().editModeDivider?.let { section_recyclerView.addItemDecoration(it) }

        // Returning false lets RecyclerView handle the event as usual. The listener only records
        // whether a finger is scrolling the list, and clears isClick so tab syncing from scrolling
        // starts again.
        section_recyclerView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouch = true
                    isClick = false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isTouch = false
                MotionEvent.ACTION_MOVE -> {
                    isTouch = true
                    isClick = false
                }
            }
            false
        }

        section_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // After a tab tap, the resulting scroll must not change the selected tab, so
                // syncing waits until the user touches the list again.
                if (isClick)
                    return

                val position = gridLayoutManager?.findFirstVisibleItemPosition()
                // Selects the tab of the first visible row, found through itemPosMap. A row
                // missing from the map, such as the footer, leaves the selection as it is.
                position?.let { itemPosMap[it] }?.let { selectTabByScroll(it) }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isClick) {
                    return
                }
                val position = gridLayoutManager?.findFirstVisibleItemPosition()
                position?.let { itemPosMap[it] }?.let { selectTabByScroll(it) }
            }
        })

        smoothScroller = object : LinearSmoothScroller(context) {
            // Returning no direction makes LinearSmoothScroller jump straight to an off-screen
            // target instead of animating toward it. SNAP_TO_START then lines the target row up
            // with the top of the list.
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return null
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        section_recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val viewTreeObserver = section_recyclerView.viewTreeObserver
                // The listener removes itself at once, so the footer is added only once, after the
                // first layout, when the list's height is known.
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val itemCount = lastItemSize
                //底部item计算
                val lineCount = Math.ceil(itemCount / (gridLayoutManager?.spanCount?.toDouble() ?: 4.0)).toInt()
                val footHeight = (lineCount * DensityUtil.dp2px(DynamicConstantValue.editPageNineItemHeight)).toInt()
                //还需要先减去标题的高度
                val footRealHeightByBack = section_recyclerView.height - DensityUtil.dp2px(DynamicConstantValue.editPageNineTitleHeight) - footHeight
                sectionAdapter?.addFooterView(bottomView(footRealHeightByBack))
            }
        })
    }

    private fun selectTabByScroll(index: Int) {
        // isScrollSelect is set only around the synchronous select() call, so the tab listener
        // sees it and does not scroll the list back.
        isScrollSelect = true
        tab_layout.getTabAt(index)?.select()
        isScrollSelect = false
    }

    private fun bottomView(bHeight: Int): View {
        val view = View(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bHeight)
        view.setBackgroundColor(resources.getColor(R.color.colorBackground))
        view.layoutParams = lp
        return view
    }

    // endregion

    override fun onCancel() {
        // Leaves edit mode without saving. The default entry is handled again by checkDefaultItem
        // on the next tvEditClick.
        llMyAppIcon.visibility = View.VISIBLE
        llDrag.visibility = View.GONE
        sectionAdapter?.setEditing(false)
        sectionAdapter?.notifyDataSetChanged()
        // Refilling from a fresh copy throws away unsaved changes. After onCompeted, it also gives
        // the adapter a list other than the one now stored in mSelectedBean, so later edits do not
        // change the saved bean directly.
        mDragAdapter?.setNewData(ArrayList(mSelectedBean.items))
        mDragAdapter?.notifyDataSetChanged()
        isEditing = false
    }

    override fun onCompeted() {
        // 设置选择内容的Bean
        val bean = mSelectedBean
        // last() throws on an empty list. The list is non-empty here as long as checkDefaultItem
        // ran after the last removal.
        val list = mDragAdapter?.data
        // 末尾不是默认项时补上默认项
        if (list != null) {
            val lastBean = list.last()
            if (lastBean != null && lastBean.itemID != defaultContentBean.itemID) {
                // Makes the saved layout end with the default entry: [A, B] becomes [A, B,
                // default], while [default] stays as it is.
                list.add(defaultContentBean)
            }
        }
        // The bean now holds the adapter's own list until onCancel below gives the adapter a copy.
        bean.items = list
        if (list != null) {
            for (i in 0 until list.size) {
                // Each entry's order is set to its position in the drag list.
                list[i]!!.order = i
            }
        }
        val accountId = NineGridDataPreferences.getCurrentAccountId()
        // With an account, the layout is saved under that account. Otherwise it is saved locally
        // and the edited flag is set too.
        if (accountId.isNotEmpty()) {
            NineGridDataPreferences.saveEditDataByAccountId(accountId, bean)
        } else {
            NineGridDataPreferences.saveNineGrid(bean)
            // 标记用户修改过应用
            NineGridDataPreferences.saveNineGridEdited()
        }
        // Redraws the icon row from the new items; entries whose itemID is moreItemId are left
        // out.
        showMyApps()
        isEdit = true
        onCancel()
    }

    override fun onBack() {
        // While editing, back discards the edit instead of closing the screen.
        if (isEditing) {
            onCancel()
        } else {
            activity?.finish()
        }
    }

    // Keeps the drag list as either the default item alone, when nothing is chosen, or the chosen
    // items with no default. A default entry anywhere is dropped, and a single entry is left
    // as is.
    private fun checkDefaultItem() {
        mDragAdapter?.let {
            if (it.data.size == 0) {
                it.addData(defaultContentBean)
            } else if (it.data.size != 1) {
                // For example, after onCompeted a drag list [A, B, default] is trimmed back to [A,
                // B] here.
                it.data.removeAll { itemBean -> itemBean.itemID == defaultContentBean.itemID }
            }
        }
    }
}
