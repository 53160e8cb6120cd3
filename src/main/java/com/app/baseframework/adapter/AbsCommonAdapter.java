/*
 * A BaseAdapter over a caller's list with one row layout. getView hands convertView and layoutId
 * to ViewHolder.get, then lets the subclass bind the item in convert.
 */
package com.app.baseframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.baseframework.view.ViewHolder;

import java.util.List;

/**
 * @desc 通用列表适配器: every item is inflated from one layout and bound in convert
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * The caller's list is held, not copied, so edits to it show after notifyDataSetChanged.
	 */
	protected List<T> datas;
	protected int layoutId;

	public AbsCommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		// The subclass fills the holder's views for this position before the row is returned.
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * 绑定一项数据到它的视图
	 */
	public abstract void convert(ViewHolder holder, T data, int position);
}
