/*
 * Drives one pull-to-refresh list page. init finds the refresh layout, list, empty view and empty
 * text inside a page view, and a pull or setRefresh asks the listener to fetch data for this
 * page's tag. Loaded data comes back through onloadData, which stops the spinner, shows or hides
 * the empty view and pushes the list into the adapter. Item clicks are forwarded together with the
 * adapter item at that position.
 */
package cn.com.talvonia.sichuan.common.adapter.pager.bean;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.adapter.pager.AbsListPageAdapter;
import cn.com.talvonia.sichuan.common.base.AppBaseAdapter;

import com.cn.talvonia.taxtemplatebase.view.swiperefresh.SwipeRefreshLayout;

import java.util.List;

/**
 * Desc: 列表
 */
public class ListAdapterBean implements SwipeRefreshLayout.OnRefreshListener, IListAdapterBean, AdapterView.OnItemClickListener {
    private AbsListView listView;
    private SwipeRefreshLayout refreshLayout;
    private AppBaseAdapter adapter = null;
    private View mEmptyView;
    private String currentTag;
    private View mRoot;

    public static ListAdapterBean obtain() {
        return new ListAdapterBean();
    }

    private ListAdapterBean() {

    }

    AbsListPageAdapter.OnRequestFreshData mRefreshListener = null;

    public void init(String tag, View view, AppBaseAdapter adapter, boolean isRefresh) {
        init(tag, view, adapter, null, isRefresh);
    }

    /**
     * The view must contain all four ids. A null view leaves every field unset, so getRoot returns
     * null and onloadData with a non-null list must not be called.
     */
    public void init(String tag, View view, AppBaseAdapter adapter, String empty, boolean isRefresh) {
        if (view != null) {
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sl_default_pull);
            refreshLayout.setOnRefreshListener(this);
            // The refresh is posted rather than run here, so it fires after the caller, such as
            // AbsListPageAdapter.create, has attached the refresh listener.
            if (isRefresh) {
                setRecentFresh();
            }
            listView = (AbsListView)view.findViewById(R.id.lv_created_adapter);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(this);

            mEmptyView = view.findViewById(R.id.linear_adapter_empty);
           ((TextView) view.findViewById(R.id.tv_empty_warning)).setText(empty == null ? "" : empty);

            this.adapter = adapter;
            this.currentTag = tag;
            this.mRoot = view;
        }
    }


    public void setOnRequestFreshDataListener(AbsListPageAdapter.OnRequestFreshData listener) {
        this.mRefreshListener = listener;
    }

    @Override
    public void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRequestFresh(currentTag);
        }
    }

    public void onloadData(List datas) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A null list only stops the spinner. An empty list shows the empty view and is still
        // passed to the adapter.
        if (datas != null) {
            if (datas.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }

            adapter.setDataFresh(datas);
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Shows the spinner and requests data on a later pass of the view's message queue. With no
     * listener attached, only the spinner shows.
     */
    private void setRecentFresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    OnItemClickListener mItemClickListener = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mItemClickListener != null) {
            // The fifth argument is the adapter's item at the clicked position, so listeners need
            // not look it up themselves.
            mItemClickListener.onItemClick(parent, view, position, id , adapter.getItem(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void setRefresh() {
        setRecentFresh();
    }

    @Override
    public String getTag() {
        return currentTag;
    }

    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> parent, View view, int position, long id, Object object);
    }
}
