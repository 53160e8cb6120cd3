/*
 * Builds ViewPager pages from tab tags. create asks the subclass's initSinglePage for one page
 * bean per tag, keeps each bean under its tag, and uses the beans' root views as the page list.
 * Data is routed to a page by tag through setOnFreshData, and refresh requests go by position
 * through the tag array in setRefreshCurrentPage. create copies the refresh listener into each
 * bean, so setOnRequestFreshData must be called before create for the pages to receive it.
 */
package cn.com.talvonia.sichuan.common.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.sichuan.common.adapter.pager.AbsPagerAdapter;
import cn.com.talvonia.sichuan.common.adapter.recycler.bean.IRecyclerAdapterBean;

import com.app.baseframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsRecyclerPageAdapter extends AbsPagerAdapter {

    private OnRequestFreshData mFreshListener = null;

    /**
     * ViewPager的tag
     */
    private String[] mTags = null;
    /**
     * 每个tag对应的子界面
     */
    private HashMap<String, IRecyclerAdapterBean> mRecyclerAdapterBeans = new HashMap<>();

    public AbsRecyclerPageAdapter(List pViews) {
        super(pViews);
    }

    public AbsRecyclerPageAdapter() {
        this(null);
    }

    /**
     * 创建子界面
     */
    public void create(String[] pTabs) {
        if (pTabs != null) {
            mTags = pTabs;
            List<View> list = new ArrayList<>();
            // Inflates with the application context held by BaseApplication.app, not an Activity
            // context.
            LayoutInflater inflater = (LayoutInflater) BaseApplication.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                for (int i = 0; i < pTabs.length; i++) {
                    IRecyclerAdapterBean item = initSinglePage(inflater, mTags[i]);
                    // A tag whose bean is null gets no page. setRefreshCurrentPage indexes mTags,
                    // so it lines up with page positions only while every tag produced a page.
                    if (item != null) {
                        item.setOnRequestFreshDataListener(mFreshListener);
                        // A repeated tag replaces the earlier bean in the map, but both root views
                        // are still added as pages.
                        mRecyclerAdapterBeans.put(mTags[i], item);
                        list.add(item.getRoot());
                    }
                }
            }
            // setViewList only assigns the list, so the ViewPager picks up the new pages when the
            // adapter is attached or notifyDataSetChanged is called.
            setViewList(list);
        }
    }

    /**
     * 刷新界面请求刷新子界面数据
     */
    @SuppressWarnings("all")
    public void setOnRequestFreshData(OnRequestFreshData pFreshListener) {
        mFreshListener = pFreshListener;
    }

    /**
     * 设置数据
     */
    @SuppressWarnings("all")
    public void setOnFreshData(String pTag, List pList) {
        // An unknown tag is ignored.
        if (mRecyclerAdapterBeans != null && mRecyclerAdapterBeans.containsKey(pTag)) {
            mRecyclerAdapterBeans.get(pTag).onloadData(pList);
        }
    }

    /**
     * 设置刷新当前界面
     */
    @SuppressWarnings("all")
    public void setRefreshCurrentPage(int pPosition) {
        // Positions beyond the tag array, or tags with no page, are ignored.
        if(mTags != null && mTags.length > pPosition && mRecyclerAdapterBeans.containsKey(mTags[pPosition])) {
            mRecyclerAdapterBeans.get(mTags[pPosition]).setRefresh();
        }

    }

    /**
     * 初始化子界面
     */
    protected abstract IRecyclerAdapterBean initSinglePage(LayoutInflater pInflater, String pTag);

    @Override
    public void convertView(View pView, ViewGroup pContainer, int pPosition) {
        //不做处理
    }

    /**
     * 请求刷新数据
     */
    @SuppressWarnings("all")
    public interface OnRequestFreshData {

        void onRequestFresh(String pTag);
    }
}
