/*
 * Wraps a RecyclerView in a pull-to-refresh layout with an empty view. init inflates the layout
 * into a container and wires up the adapter, the layout manager and the listeners. A pull or
 * setRefresh then asks the fresh-data listener for data, passing this list's tag, and the caller
 * answers through onloadData, which ends refreshing and updates the adapter. A tap on the empty
 * view goes to a separate click listener. init must run before the other methods, because it
 * creates every view field.
 */
package cn.com.talvonia.sichuan.common.adapter.recycler.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.adapter.recycler.AbsRecyclerAdapter;
import cn.com.talvonia.sichuan.common.adapter.recycler.AbsRecyclerPageAdapter;

import com.cn.talvonia.taxtemplatebase.view.swiperefresh.SwipeRefreshLayout;

import java.util.List;

/**
 * Desc: RecyclerView列表（下拉刷新，空数据时点击刷新）
 */
public class RecyclerAdapterBean implements SwipeRefreshLayout.OnRefreshListener, IRecyclerAdapterBean {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept for onloadData; the same adapter is also set on the RecyclerView in init.
     */
    private AbsRecyclerAdapter adapter = null;
    private View mEmptyView;
    /**
     * Passed unchanged to the fresh-data listener, so one listener can serve several lists and
     * tell them apart.
     */
    private String currentTag;
    private View mRoot;

    private AbsRecyclerPageAdapter.OnRequestFreshData mRefreshListener = null;
    private OnClickRefreshListener mClickRefreshListener = null;

    /**
     * Instances come only from here; the private constructor leaves every field unset until init.
     */
    public static RecyclerAdapterBean obtain() {
        return new RecyclerAdapterBean();
    }

    private RecyclerAdapterBean() {
    }

    /**
     * 在 container 中放入列表
     */
    public void init(String tag, ViewGroup container, AbsRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager,
                     String empty, boolean isRefresh) {
        // Inflated against the container with attachToRoot false, so the view gets the container's
        // layout params, then added explicitly on the next line.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_recycler_adapter, container, false);
        container.addView(view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sl_default_pull);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_created_adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mEmptyView = view.findViewById(R.id.linear_adapter_empty);
        ((TextView) view.findViewById(R.id.tv_empty_warning)).setText(empty == null ? "" : empty);
        // The empty view only forwards the tap; it starts no refresh of its own, and nothing
        // happens when no click listener is set.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickRefreshListener != null) {
                    mClickRefreshListener.onClickRefresh();
                }
            }
        });

        this.adapter = adapter;
        this.currentTag = tag;
        this.mRoot = view;
        // With isRefresh true the list requests its first data right after init, in the same way
        // as a manual pull.
        if (isRefresh) {
            setRefresh();
        }
    }

    /**
     * 分割线，index 为 -1 时加在最后
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration, int index) {
        recyclerView.addItemDecoration(decoration, index);
    }

    @Override
    public void setOnRequestFreshDataListener(AbsRecyclerPageAdapter.OnRequestFreshData listener) {
        this.mRefreshListener = listener;
    }

    public void setOnClickRefreshListener(OnClickRefreshListener listener) {
        this.mClickRefreshListener = listener;
    }

    @Override
    public void onRefresh() {
        // With no fresh-data listener set, the refresh request is dropped.
        if (mRefreshListener != null) {
            mRefreshListener.onRequestFresh(currentTag);
        }
    }

    /**
     * 结束刷新；null 时保留原数据，空列表时显示空界面
     */
    @Override
    public void onloadData(List datas) {
        refreshLayout.setRefreshing(false);
        if (datas != null) {
            // Example: an empty list shows the empty view and still passes the empty list to the
            // adapter; a list of 3 items hides the empty view.
            mEmptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setDataFresh(datas);
        }
    }

    @Override
    public void setRefresh() {
        // 界面可绘制后开始刷新并请求数据，与手动下拉一致
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner is switched on before onRefresh, so the listener sees the same state
                // as after a manual pull.
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public String getTag() {
        return currentTag;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    public interface OnClickRefreshListener {
        void onClickRefresh();
    }
}
