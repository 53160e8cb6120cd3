/*
 * Contract for one list page in the pager: its root view, tag, refresh listener, data delivery and
 * a way to trigger a refresh from code.
 */
package cn.com.talvonia.sichuan.common.adapter.pager.bean;

import android.view.View;

import cn.com.talvonia.sichuan.common.adapter.pager.AbsListPageAdapter;

import java.util.List;

/**
 * Desc:列表接口
 */
public interface IListAdapterBean {

    void setOnRequestFreshDataListener(AbsListPageAdapter.OnRequestFreshData listener);

    void onloadData(List datas);

    void setRefresh();

    String getTag();

    View getRoot();

}
