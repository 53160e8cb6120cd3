/*
 * Base for single-layout list adapters that adds a whole-list replacement: setDataFresh swaps the
 * list the parent adapter reads and redraws.
 */
package cn.com.talvonia.sichuan.common.base;

import android.content.Context;

import com.app.baseframework.adapter.AbsCommonAdapter;

import java.util.List;

/**
 * 列表适配器基类：一种子布局，数据可整体刷新
 */
public abstract class AppBaseAdapter<T> extends AbsCommonAdapter<T> {

    public AppBaseAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * 更新数据
     */
    public void setDataFresh(List<T> list) {
        // The adapter now holds the caller's list itself, not a copy.
        datas = list;
        notifyDataSetChanged();
    }
}
