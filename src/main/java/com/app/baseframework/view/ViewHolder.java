package com.app.baseframework.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @desc 列表项的通用 ViewHolder: kept as the tag of its item view, it finds each child view once
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of a recycled item view, or a new one inflated from layoutId
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * The child view with the given id (null when the item has none)
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			if (view != null) {
				mViews.put(viewId, view);
			}
		}
		return (T) view;
	}
}
