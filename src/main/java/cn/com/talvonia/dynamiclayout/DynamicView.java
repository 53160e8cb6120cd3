/*
 * Builds a RelativeLayout that shows a DynamicLayoutBean in one of two ways. If the shared dynamic
 * data list holds beans whose parent has this bean's dataID, it shows a scrolling column of titled
 * sections tied to a tab bar. Otherwise it shows a single grid or list of items. Each section's
 * content comes from initView, which picks item and container layouts from DynamicEvent
 * registrations before falling back to bundled ones, and records every adapter in adapterMap. The
 * tab, touch and scroll listeners share the isTouch and isClick flags, so a tab tap scrolls the
 * content and a manual scroll moves the selection without the two triggering each other. Edit-mode
 * grids shown on their own are merged with locally stored items and written back to
 * NineGridDataPreferences whenever they are built.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicDividerBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.NineGridDataPreferences;
import cn.com.talvonia.dynamiclayout.view.DynamicScrollView;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.StringUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Child views are created once in init; setResetHeight discards them and runs init again.
 */
public class DynamicView extends RelativeLayout {


    /**
     * Adapter made by the latest initView call; in the sectioned mode that is the last section's
     * adapter. setGridView attaches this field, so it must be assigned before setGridView runs.
     */
    private DynamicAdapter adapter;

    private DynamicLayoutBean layoutBean;

    /**
     * Adapters keyed by the dataID of the bean each was built for; a rebuild through
     * setResetHeight overwrites entries with the same key but never removes any.
     */
    private HashMap<String, DynamicAdapter> adapterMap = new HashMap<>();

    /**
     * Child sections whose parent dataID matches layoutBean, in sorted order: position i is tab i,
     * radio button id i and content block i in list_container. Empty in the single-layout mode,
     * and null if init returned on a null bean.
     */
    List<DynamicLayoutBean> dynamicLayoutBeans;

    private Context context;

    /**
     * Passed on to CustomGridView and CustomListView through setResetHeight; init forces it to
     * true whenever sections exist.
     */
    private boolean isResetHeight;

    /**
     * Horizontal tab bar in use: the custom one from the tab info bean, or tab_layout from
     * nine_tabs. Stays null in vertical or hidden-tab mode, which makes selectPosition do nothing.
     */
    private TabLayout reallyTab;

    /**
     * Measured height of the last section (title, content and divider), used after the first
     * layout to size the filler appended to list_container.
     */
    private int lastItemHeight = 0;
    /**
     * True while a finger is down on the content scroll view; the horizontal scroll listener also
     * raises it briefly around tab.select() so onTabSelected ignores that selection.
     */
    private boolean isTouch = false;

    /**
     * Set when a tab or radio button starts a smooth scroll, so scroll callbacks from that scroll
     * leave the selection alone; only the next touch-down or move clears it.
     */
    private boolean isClick = false;

    /**
     * Placeholder image resource handed to every adapter; zero unless the five-argument
     * constructor is used.
     */
    private int imageLoadingResId = 0;


    /**
     * Single-layout defaults: no height reset and no tab info.
     */
    public DynamicView(Context context, DynamicLayoutBean layoutBean) {
        super(context);
        init(context, layoutBean, false, null);
    }

    public DynamicView(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight) {
        super(context);
        init(context, layoutBean, isResetHeight, null);
    }

    public DynamicView(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight, DynamicTabLayoutInfoBean dynamicTabLayoutInfoBean) {
        super(context);
        init(context, layoutBean, isResetHeight, dynamicTabLayoutInfoBean);
    }


    public DynamicView(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight, DynamicTabLayoutInfoBean dynamicTabLayoutInfoBean, int imageLoadingResId) {
        super(context);
        // Assigned before init because initView reads it when it creates adapters.
        this.imageLoadingResId = imageLoadingResId;
        init(context, layoutBean, isResetHeight, dynamicTabLayoutInfoBean);
    }

    /**
     * Does nothing when layoutBean is null, leaving the view empty. Otherwise it builds the
     * sectioned layout when matching child beans exist, or adds one initView result.
     */
    private void init(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight, DynamicTabLayoutInfoBean dynamicTabLayoutInfoBean) {
        if (layoutBean == null) {
            return;
        }
        // setDataIdToItem changes the items in place and returns the same bean.
        layoutBean = setDataIdToItem(layoutBean);
        this.context = context;
        this.layoutBean = layoutBean;
        this.isResetHeight = isResetHeight;
        dynamicLayoutBeans = new ArrayList<>();
        // Child sections are found by parent dataID in the shared list from DynamicUtil, and a
        // null list means no sections. layoutBean.getDataID() must be non-null here whenever a
        // listed bean has a parent, or equals throws.
        List<DynamicLayoutBean> dataBeans = DynamicUtil.getCurrentDynamicDataList();
        if (dataBeans != null) {
            for (DynamicLayoutBean dynamicLayoutBean : dataBeans) {
                if (dynamicLayoutBean.getParent() != null) {
                    if (layoutBean.getDataID().equals(dynamicLayoutBean.getParent().getDataID())) {
                        dynamicLayoutBeans.add(dynamicLayoutBean);
                    }
                }
            }
        }
        // Each section adds three children to list_container in order: divider, title, content. So
        // section i's divider is at index 3i and its content at 3i+2, an indexing the tab, radio
        // and scroll listeners depend on.
        if (dynamicLayoutBeans.size() > 0) {
            this.isResetHeight = true;
            inflate(context, R.layout.nine_tabs, this);
            View height_view = findViewById(R.id.height_view);
            DynamicScrollView scrollView = (DynamicScrollView) findViewById(R.id.scrollView);
            DynamicScrollView left_scrollView = (DynamicScrollView) findViewById(R.id.left_scrollView);
            LinearLayout list_container = (LinearLayout) findViewById(R.id.list_container);

            // Tabs, radio buttons and sections are all built from this one sorted list, which
            // keeps their indexes aligned.
            Collections.sort(dynamicLayoutBeans);
            int index = 0;
            for (DynamicLayoutBean item : dynamicLayoutBeans) {
                DynamicDividerBean dynamicDividerBean = null;
                if (dynamicTabLayoutInfoBean != null) {
                    dynamicDividerBean = dynamicTabLayoutInfoBean.getDynamicDividerBean();
                }
                if (dynamicDividerBean == null) {
                    dynamicDividerBean = new DynamicDividerBean();
                }
                // When showFirstLine is off, the first slot gets an empty placeholder instead of a
                // divider, so each section still adds exactly three children.
                if (index == 0 && !dynamicDividerBean.isShowFirstLine()) {
                    list_container.addView(new View(context));
                } else {
                    list_container.addView(lineView(dynamicDividerBean));
                }
                View titleView = titleView(item.getTitle(), layoutBean.getDataID());
                list_container.addView(titleView);
                View view = null;
                // A custom view registered under the section's dataID replaces the generated
                // content. It is first detached from any current parent, because addView throws
                // IllegalStateException for a view that already has one.
                if (dynamicTabLayoutInfoBean != null && dynamicTabLayoutInfoBean.getCustomViewMap() != null && dynamicTabLayoutInfoBean.getCustomViewMap().get(item.getDataID()) != null) {
                    view = dynamicTabLayoutInfoBean.getCustomViewMap().get(item.getDataID());
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                } else {
                    //添加默认的自定义布局
                    view = initView(context, item, false);
                }
                list_container.addView(view);
                // The last section's heights are measured before layout through getViewHeight,
                // with the divider height converted from dp; for example, title 120 px, content
                // 600 px and divider 3 px give lastItemHeight 723.
                if (index == dynamicLayoutBeans.size() - 1) {
                    //最后一个item，记录其总高度，布局完成后据此添加填充高度
                    int titleH = getViewHeight(titleView);
                    int viewH = getViewHeight(view);
                    int dividerH = DensityUtil.dp2px(dynamicDividerBean.getHeight());
                    lastItemHeight = titleH + viewH + dividerH;
                }
                index++;
            }
            //若设置了自定义tab 就不需要显示默认的tab
            if (dynamicTabLayoutInfoBean != null) {
                if (!dynamicTabLayoutInfoBean.isShowTab()) {
                    return;
                }
                if (dynamicTabLayoutInfoBean.isVertical()) {
                    //垂直显示tabLayout
                    initVerticalTab(left_scrollView, scrollView, list_container, height_view);
                    return;
                }
                if (dynamicTabLayoutInfoBean.getCustomTablayout() != null) {
                    reallyTab = dynamicTabLayoutInfoBean.getCustomTablayout();
                }

            }
            //显示默认的tab
            if (reallyTab == null) {
                reallyTab = findViewById(R.id.tab_layout);
            }
            // Existing tabs are removed first, so the bar holds exactly one tab per section.
            if (reallyTab != null) {
                reallyTab.setVisibility(VISIBLE);
                reallyTab.removeAllTabs();
                //添加tab
                for (DynamicLayoutBean item : dynamicLayoutBeans) {
                    TabLayout.Tab tab = reallyTab.newTab();
                    // Tab text prefers the nav bar name and falls back to the section title.
                    if (StringUtil.isNotBlank(item.getNavBarName())) {
                        tab.setText(item.getNavBarName());
                    } else {
                        tab.setText(item.getTitle());
                    }
                    reallyTab.addTab(tab);
                }
                //点击tab时，滚动到指定位置
                reallyTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Selecting a tab from the scroll listener re-enters here with isTouch set.
                        // Returning early stops that selection from starting a competing smooth
                        // scroll.
                        if (isTouch) {
                            return;
                        }
                        isClick = true;
                        int position = tab.getPosition();
                        // Example: tab 2 maps to child 6, the divider of the third section, and
                        // tab 0 maps to child 0.
                        if (position != 0) {
                            position = position * 3;
                        }
                        View view = list_container.getChildAt(position);
                        if (view != null)
                            scrollView.smoothScrollTo(0, view.getTop());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                //监听scrollView触摸事件
                scrollView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isTouch = true;
                                isClick = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isTouch = true;
                                isClick = false;
                                break;
                            case MotionEvent.ACTION_UP:
                                isTouch = false;
                                break;
                        }
                        return false;
                    }
                });
                TabLayout finalRealTabLayout = reallyTab;
                // Scroll position drives the tab selection unless a tap-started scroll is running.
                scrollView.setOnScrollListener(new DynamicScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int scrollX, int scrollY, int oX, int oY) {
                        if (isClick) {
                            return;
                        }
                        //处理滚动事件
                        int tabIndex = 0;
                        // Visits only the content children (indexes 2, 5, 8, ...) and selects the
                        // first section whose content bottom is not above scrollY. With scrollY
                        // 500, content 0 at top 100 with height 300 ends at 400 and is passed;
                        // content 1 ending at 1050 then selects tab 1.
                        for (int i = 2; i < list_container.getChildCount(); i += 3) {
                            View childAt = list_container.getChildAt(i);
                            if (childAt.getHeight() + childAt.getTop() < scrollY) {
                                tabIndex++;
                            } else {
                                TabLayout.Tab tab = finalRealTabLayout.getTabAt(tabIndex);
                                if (!tab.isSelected()) {
                                    // isTouch is raised just for select() so onTabSelected returns
                                    // early instead of starting a smooth scroll, then its previous
                                    // value is put back.
                                    boolean touch = isTouch;
                                    isTouch = true;
                                    tab.select();
                                    isTouch = touch;
                                }
                                break;
                            }
                        }

                    }
                });
                //添加填充高度 最后一个item隐藏的时候 使其高度与container高度相同
                height_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int itemHeight = height_view.getHeight();
                        //最后一个item的总高度小于容器的高度时
                        int bottomH = itemHeight - lastItemHeight;
                        list_container.addView(bottomView(bottomH));

                    }
                });

                // A default tab id wins over the index: its position is written back into the tab
                // info bean as the default index.
                if (dynamicTabLayoutInfoBean != null) {
                    if (!TextUtils.isEmpty(dynamicTabLayoutInfoBean.getDefaultSelectedTabId())) {
                        for (int i = 0; i < dynamicLayoutBeans.size(); i++) {
                            if (TextUtils.equals(dynamicLayoutBeans.get(i).getDataID(), dynamicTabLayoutInfoBean.getDefaultSelectedTabId())) {
                                dynamicTabLayoutInfoBean.setDefaultSelectedTabIndex(i);
                                break;
                            }
                        }
                    }
                    // The index must lie within 0..tabCount-1. The selection is posted 200 ms
                    // later on the tab bar and goes through onTabSelected, which scrolls to that
                    // section unless a touch is in progress.
                    if (dynamicTabLayoutInfoBean.getDefaultSelectedTabIndex() != null && dynamicTabLayoutInfoBean.getDefaultSelectedTabIndex() >= 0 && dynamicTabLayoutInfoBean.getDefaultSelectedTabIndex() <= reallyTab.getTabCount() - 1) {
                        //有默认选中的tab
                        reallyTab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalRealTabLayout.getTabAt(dynamicTabLayoutInfoBean.getDefaultSelectedTabIndex()).select();
                            }
                        }, 200);

                    }
                }

            }

        } else {
            // Single-layout mode: isInit true lets an edit-mode grid be merged with stored data
            // before it is rendered.
            addView(initView(context, layoutBean, true));

        }

    }

    /**
     * 垂直方向的tabLayout 使用单选按钮实现
     *
     * @param left_scrollView 放置单选按钮的容器
     * @param scrollView      内容滚动视图
     * @param list_container  内容容器
     * @param height_view     用于获取容器高度
     */
    private void initVerticalTab(ScrollView left_scrollView, DynamicScrollView scrollView, LinearLayout list_container, View height_view) {

        RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.tab_radio_group, null);
        int index = 0;
        for (DynamicLayoutBean item : dynamicLayoutBeans) {

            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.tab_radio_btn, null);
            // Button ids are the section indexes, so onCheckedChanged uses checkedId directly as
            // the section position.
            radioButton.setId(index);
            radioButton.setText(item.getTitle());
            radioGroup.addView(radioButton);
            if (index == 0) {
                // The first button is checked before the listener is attached, so this initial
                // check does not scroll.
                radioButton.setChecked(true);
            }

            index++;
        }
        left_scrollView.addView(radioGroup);
        left_scrollView.setVisibility(VISIBLE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Returns while a finger is down, so checks made by the scroll listener during a
                // drag do not start a smooth scroll.
                if (isTouch) {
                    return;
                }
                isClick = true;
                // Maps to the section's divider slot, e.g. id 1 becomes child 3.
                int position = checkedId;
                if (position != 0) {
                    position = position * 3;
                }
                View view = list_container.getChildAt(position);
                if (view != null)
                    scrollView.smoothScrollTo(0, view.getTop());
            }
        });
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        isClick = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouch = true;
                        isClick = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;
                }
                return false;
            }
        });

        scrollView.setOnScrollListener(new DynamicScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oX, int oY) {
                if (isClick) {
                    return;
                }
                int tabIndex = 0;
                // Negative scrollY is clamped to 0, so the first section stays selected.
                scrollY = scrollY < 0 ? 0 : scrollY;
                for (int i = 2; i < list_container.getChildCount(); i += 3) {
                    View childAt = list_container.getChildAt(i);
                    if (childAt.getHeight() + childAt.getTop() < scrollY) {
                        tabIndex++;
                    } else {
                        // Unlike the horizontal listener, isTouch is not raised around setChecked,
                        // so onCheckedChanged skips this change only while a finger is down.
                        RadioButton invoke = (RadioButton) radioGroup.getChildAt(tabIndex);
                        if (!invoke.isChecked()) {
                            invoke.setChecked(true);
                        }
                        break;
                    }
                }
            }
        });
        //添加填充高度 最后一个item隐藏的时候 使其高度与container高度相同
        height_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int itemHeight = height_view.getHeight();
                //最后一个item的总高度小于容器的高度时
                int bottomH = itemHeight - lastItemHeight + DensityUtil.dp2px(1);
                list_container.addView(bottomView(bottomH));

            }
        });
    }

    /**
     * 根据dataId选中tab
     *
     * @param dataID 要选中的dataId
     */
    public void selectId(String dataID) {
        if (TextUtils.isEmpty(dataID)) {
            return;
        }
        // Finds the section index by dataID and hands it to selectPosition; an unknown id does
        // nothing.
        for (int i = 0; i < dynamicLayoutBeans.size(); i++) {
            if (TextUtils.equals(dynamicLayoutBeans.get(i).getDataID(), dataID)) {
                selectPosition(i);
                break;
            }
        }
    }

    /**
     * 根据位置选中tab
     *
     * @param index tab位置
     */
    public void selectPosition(int index) {
        // Works only with a horizontal tab bar, since reallyTab is null in vertical or hidden-tab
        // mode. The selection is posted 200 ms later and runs onTabSelected, which scrolls to the
        // section.
        if (reallyTab != null && index >= 0 && index <= reallyTab.getTabCount() - 1) {
            reallyTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reallyTab.getTabAt(index).select();
                }
            }, 200);
        }
    }

    /**
     * 设置dataId至每个item
     */
    private DynamicLayoutBean setDataIdToItem(DynamicLayoutBean dynamicLayoutBean) {
        // Null beans and null item lists are returned unchanged.
        if (dynamicLayoutBean == null || dynamicLayoutBean.getItems() == null) {
            return dynamicLayoutBean;
        }
        for (int i = 0; i < dynamicLayoutBean.getItems().size(); i++) {
            DynamicLayoutContentBean item = dynamicLayoutBean.getItems().get(i);
            item.setDataID(dynamicLayoutBean.getDataID());
        }
        return dynamicLayoutBean;
    }

    /**
     * 根据布局类型初始化视图
     *
     * @param isInit true 先按编辑模式处理元素
     */
    private View initView(Context context, DynamicLayoutBean layoutBean, boolean isInit) {
        if (isInit) {
            layoutBean = handleEditLayoutBean(layoutBean);
        }
        // Items are sorted in place, so the bean's own list is reordered too.
        List<DynamicLayoutContentBean> items = layoutBean.getItems();
        Collections.sort(items);
        View view = null;
        // layoutType 0 is a grid, 1 a list, and any other value the magic list.
        if (layoutBean.getLayoutType() == 0) {
            //    GridView
            if (DynamicEvent.getInstance().getGridItemViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, items, DynamicEvent.getInstance().getGridItemViewResIdByTag(this.layoutBean.getDataID()));
            } else if (DynamicEvent.getInstance().getGridItemViewResIdByTag(layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, items, DynamicEvent.getInstance().getGridItemViewResIdByTag(layoutBean.getDataID()));
            } else if (DynamicEvent.getInstance().getGridItemViewResId() != 0) {
                adapter = new DynamicAdapter(context, items, DynamicEvent.getInstance().getGridItemViewResId());
            } else {
                adapter = new DynamicAdapter(context, items, R.layout.nine_grid_item);
            }

            adapter.setImageLoadingResId(imageLoadingResId);

            // The GridView container follows the same parent, own, global order; the reset-height
            // flag is applied only when the inflated view is a CustomGridView.
            if (DynamicEvent.getInstance().getGridViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                //标签配置初始化GridView
                GridView gridView_ = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResIdByTag(this.layoutBean.getDataID()), null);
                if (gridView_ instanceof CustomGridView) {
                    if (isResetHeight) {
                        ((CustomGridView) gridView_).setResetHeight(true);
                    }
                }
                view = setGridView(gridView_, layoutBean);
            } else if (DynamicEvent.getInstance().getGridViewResIdByTag(layoutBean.getDataID()) != 0) {
                //标签配置初始化GridView
                GridView gridView_ = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResIdByTag(layoutBean.getDataID()), null);
                if (gridView_ instanceof CustomGridView) {
                    if (isResetHeight) {
                        ((CustomGridView) gridView_).setResetHeight(true);
                    }
                }
                view = setGridView(gridView_, layoutBean);
            } else if (DynamicEvent.getInstance().getGridViewResId() != 0) {
                //全局配置初始化GridView
                GridView gridView_ = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResId(), null);
                if (gridView_ instanceof CustomGridView) {
                    if (isResetHeight) {
                        ((CustomGridView) gridView_).setResetHeight(true);
                    }
                }
                view = setGridView(gridView_, layoutBean);
            } else {
                //自定义布局的GridView
                CustomGridView gridView_ = (LineGridView) LayoutInflater.from(context).inflate(R.layout.nine_grid, null);
                if (isResetHeight) {
                    gridView_.setResetHeight(true);
                }
                view = setGridView(gridView_, layoutBean);
            }

        } else if (layoutBean.getLayoutType() == 1) {
            //    ListView
            if (DynamicEvent.getInstance().getListItemViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, items, DynamicEvent.getInstance().getListItemViewResIdByTag(this.layoutBean.getDataID()));
            } else if (DynamicEvent.getInstance().getListItemViewResIdByTag(layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, items, DynamicEvent.getInstance().getListItemViewResIdByTag(layoutBean.getDataID()));
            } else if (DynamicEvent.getInstance().getListItemViewResId() != 0) {
                adapter = new DynamicAdapter(context, items, DynamicEvent.getInstance().getListItemViewResId());
            } else {
                adapter = new DynamicAdapter(context, items, R.layout.nine_list_item);
            }
            adapter.setImageLoadingResId(imageLoadingResId);

            if (DynamicEvent.getInstance().getListViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                //标签配置初始化ListView
                ListView listView_ = (ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResIdByTag(this.layoutBean.getDataID()), null);
                listView_.setAdapter(adapter);
                if (listView_ instanceof CustomListView) {
                    if (isResetHeight) {
                        ((CustomListView) listView_).setResetHeight(true);
                    }
                }
                view = listView_;
            } else if (DynamicEvent.getInstance().getListViewResIdByTag(layoutBean.getDataID()) != 0) {
                //标签配置初始化ListView
                ListView listView_ = (ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResIdByTag(layoutBean.getDataID()), null);
                listView_.setAdapter(adapter);
                if (listView_ instanceof CustomListView) {
                    if (isResetHeight) {
                        ((CustomListView) listView_).setResetHeight(true);
                    }
                }
                view = listView_;
            } else if (DynamicEvent.getInstance().getListViewResId() != 0) {
                //全局配置初始化ListView
                ListView listView_ = (ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResId(), null);
                listView_.setAdapter(adapter);
                if (listView_ instanceof CustomListView) {
                    if (isResetHeight) {
                        ((CustomListView) listView_).setResetHeight(true);
                    }
                }
                view = listView_;
            } else {
                //默认自定义布局的ListView
                CustomListView listView_ = (CustomListView) LayoutInflater.from(context).inflate(R.layout.nine_list, null);
                listView_.setAdapter(adapter);
                if (isResetHeight) {
                    listView_.setResetHeight(true);
                }
                view = listView_;
            }

        } else {
            //    MagicListView
            adapter = new DynamicAdapter(context, items, R.layout.nine_magic_item, 2);
            adapter.setImageLoadingResId(imageLoadingResId);

            CustomListView magicList = (CustomListView) LayoutInflater.from(context).inflate(R.layout.nine_list, null);
            magicList.setAdapter(adapter);
            // ColorDrawable(0) is fully transparent, so pressed rows show no selector highlight.
            magicList.setSelector(new ColorDrawable(0));
            if (isResetHeight) {
                magicList.setResetHeight(true);
            }
            view = magicList;

        }
        // Stored under the rendered bean's dataID, so each section's adapter stays reachable
        // through getAdapterMap while the adapter field keeps only the latest.
        adapterMap.put(layoutBean.getDataID(), adapter);
        return view;
    }

    /**
     * 处理编辑模式下元素
     */
    private DynamicLayoutBean handleEditLayoutBean(DynamicLayoutBean layoutBean) {


        // Only edit-mode grids (layoutType 0) are changed; every other bean returns unchanged and
        // nothing is saved.
        if (!layoutBean.isEdit() || layoutBean.getLayoutType() != 0) {
            //不是编辑模式 或者不是九宫格
            return layoutBean;
        }
        String aid = NineGridDataPreferences.getCurrentAccountId();
        // Stored items replace the bean's items only when a stored grid exists and the edited flag
        // is set. The per-account copy is used when an account id is present, and it must then be
        // non-null.
        if (NineGridDataPreferences.getNineGrid() != null && NineGridDataPreferences.getNineGridEdited()) {
            //本地存储过九宫格数据
            List<DynamicLayoutContentBean> localItems;
            if (StringUtil.isNotBlank(aid)) {
                localItems = NineGridDataPreferences.getEditDataByAccountId(aid).getItems();
            } else {
                localItems = NineGridDataPreferences.getNineGrid().getItems();
            }

            layoutBean.setItems(localItems);
        }
        // A non-positive maxRow is replaced by the configured edit-layout default.
        if (layoutBean.getMaxRow() <= 0) {
            layoutBean.setMaxRow(DynamicConstantValue.INSTANCE.getEditLayoutMaxRows());
        }
        if (layoutBean.getItems() != null) {
            //处理显示的元素
            List<DynamicLayoutBean> list = DynamicUtil.getCurrentDynamicDataList();
            List<DynamicLayoutContentBean> tempItems = new ArrayList<>();
            for (DynamicLayoutBean dataBean : list) {
                if (dataBean != null && (layoutBean.getDataIDs().contains(dataBean.getDataID()) || TextUtils.equals(dataBean.getDataID(), layoutBean.getDataID()))) {
                    tempItems.addAll(dataBean.getItems());
                }
            }
            List<DynamicLayoutContentBean> dynamicLayoutContentBeans = new ArrayList<>();
            // Keeps a current item only if the collected data has an item with the same itemID,
            // taking the data's object but the current item's order. For example, current [A order
            // 2, X order 1] against data [A, B] yields just A with order 2.
            for (DynamicLayoutContentBean item : layoutBean.getItems()) {
                for (DynamicLayoutContentBean itemTemp : tempItems) {
                    if (TextUtils.equals(itemTemp.getItemID(), item.getItemID())) {
                        itemTemp.setOrder(item.getOrder());
                        dynamicLayoutContentBeans.add(itemTemp);
                        break;
                    }
                }
            }
            layoutBean.setItems(dynamicLayoutContentBeans);

            Collections.sort(layoutBean.getItems());
            //在最后插入 编辑元素
            if (layoutBean.getItems().isEmpty()) {
                layoutBean.getItems().add(getMoreItemBean());
            } else if (!layoutBean.getItems().isEmpty() && !DynamicConstantValue.INSTANCE.getMoreItemId().equals(layoutBean.getItems().get(layoutBean.getItems().size() - 1).getItemID())) {
                layoutBean.getItems().add(getMoreItemBean());
            }


            // When the item count exceeds cap = maxRow * numberInRow, the first cap - 1 items are
            // kept and the last item (the more item) is inserted before the last kept one, giving
            // cap items. With maxRow 2, 4 per row and 10 items, that is items 0-5, the more item,
            // then item 6. numberInRow must parse as an int here, or Integer.valueOf throws
            // NumberFormatException.
            if (layoutBean.getItems().size() > layoutBean.getMaxRow() * Integer.valueOf(layoutBean.getNumberInRow())) {
                //截取一定数量的元素加到列表中
                List<DynamicLayoutContentBean> subList = layoutBean.getItems().subList(0, (layoutBean.getMaxRow() * Integer.valueOf(layoutBean.getNumberInRow()) - 1));
                DynamicLayoutContentBean endItem = layoutBean.getItems().get(layoutBean.getItems().size() - 1);
                subList.add(subList.size() - 1, endItem);
                layoutBean.setItems(subList);
            }


        }

        // The resulting bean is saved on every call: per account when an account id exists,
        // otherwise as the global grid.
        if (StringUtil.isNotBlank(aid)) {
            NineGridDataPreferences.saveEditDataByAccountId(aid, layoutBean);
        } else {
            NineGridDataPreferences.saveNineGrid(layoutBean);
        }


        return layoutBean;

    }

    /**
     * Builds the trailing edit entry with the largest int order and the configured id, title and
     * icon. Its path carries the top bean's dataID, e.g. base path P and dataID 7 give
     * P?DYNAMIC_KEY_DATAID=7, so the layoutBean field must already be set.
     */
    private DynamicLayoutContentBean getMoreItemBean() {
        //显示多余的item,显示为编辑元素
        DynamicLayoutContentBean contentBean = new DynamicLayoutContentBean();
        contentBean.setOrder(Integer.MAX_VALUE);

        contentBean.setItemID(DynamicConstantValue.INSTANCE.getMoreItemId());
        contentBean.setItemName(DynamicConstantValue.INSTANCE.getMoreItemTitle());
        contentBean.setDataID(layoutBean.getDataID());
        contentBean.setImageResId(DynamicConstantValue.INSTANCE.getMoreIconId());
        contentBean.setPath(DynamicConstantValue.INSTANCE.getMoreItemPath() + "?DYNAMIC_KEY_DATAID=" + layoutBean.getDataID());

        return contentBean;
    }

    private View setGridView(GridView gridView, DynamicLayoutBean layoutBean) {
        // Column count comes from numberInRow when it is not blank; otherwise the layout's own
        // column setting stays.
        if (StringUtil.isNotBlank(layoutBean.getNumberInRow())) {
            gridView.setNumColumns(Integer.valueOf(layoutBean.getNumberInRow()));
        }

        // Uses the adapter field, which initView has just set to this grid's adapter.
        gridView.setAdapter(adapter);

        return gridView;
    }

    /**
     * Same value as getAdapter: the adapter from the last initView call.
     */
    public DynamicAdapter getDynamicAdapter() {
        return this.adapter;
    }

    public DynamicLayoutBean getLayoutBean() {
        return layoutBean;
    }

    public DynamicAdapter getAdapter() {
        return adapter;
    }

    public HashMap<String, DynamicAdapter> getAdapterMap() {
        // Returns the field itself, so callers see later rebuilds.
        return adapterMap;
    }

    public boolean isResetHeight() {
        return isResetHeight;
    }

    /**
     * Rebuilds from scratch with the stored layoutBean but no tab info, so custom tabs, custom
     * section views, vertical or hidden tab mode and the default selection are not reapplied. init
     * may still force isResetHeight to true when sections exist.
     */
    public void setResetHeight(boolean resetHeight) {
        isResetHeight = resetHeight;
        reallyTab = null;
        this.removeAllViews();
        init(context, layoutBean, resetHeight, null);
    }

    /**
     * Divider with the bean's color and its dp height converted to px, given LinearLayout params
     * because it goes into list_container.
     */
    private View lineView(DynamicDividerBean b) {
        View line = new View(getContext());
        line.setBackgroundColor(b.getColor());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(b.getHeight()));
        line.setLayoutParams(params);
        return line;
    }

    /**
     * Blank filler of the given px height, sized by the global layout listeners.
     */
    private View bottomView(int height) {
        View view = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 显示标题
     *
     * @param title      标题
     * @param parentCode dataId
     */
    private View titleView(String title, String parentCode) {
        // Title layout lookup: a layout registered for the parent dataID, then the global title
        // layout, then nine_title_item. Whichever is used must contain a TextView with id
        // title_text, or setText throws on null.
        View view;
        if (DynamicEvent.getInstance().getTitleViewResIdByParentDataId(parentCode) != 0) {
            view = LayoutInflater.from(getContext()).inflate(DynamicEvent.getInstance().getTitleViewResIdByParentDataId(parentCode), null);
        } else if (DynamicEvent.getInstance().getTitleViewResId() != 0) {
            view = LayoutInflater.from(getContext()).inflate(DynamicEvent.getInstance().getTitleViewResId(), null);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.nine_title_item, null);
        }
        TextView tv_title = view.findViewById(R.id.title_text);
        tv_title.setText(title);
        return view;
    }

    /**
     * 获取测量高度
     */
    private int getViewHeight(View v) {

        // UNSPECIFIED width and height let the view report its natural size even before it is
        // attached or laid out, which is why init can call this.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredHeight();
    }

}
