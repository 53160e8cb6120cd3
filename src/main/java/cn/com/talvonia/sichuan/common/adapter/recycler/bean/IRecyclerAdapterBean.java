/*
 * Contract for a RecyclerView list holder that takes loaded data and refresh requests, and exposes
 * its tag and root view.
 */
package cn.com.talvonia.sichuan.common.adapter.recycler.bean;

import android.view.View;

import cn.com.talvonia.sichuan.common.adapter.recycler.AbsRecyclerPageAdapter;

import java.util.List;

/**
 * Desc:RecyclerView列表接口
 */
public interface IRecyclerAdapterBean {

    void setOnRequestFreshDataListener(AbsRecyclerPageAdapter.OnRequestFreshData listener);

    /**
     * Raw List, so the element type goes unchecked.
     */
    void onloadData(List datas);

    void setRefresh();

    String getTag();

    View getRoot();

}
