/*
 * Row holder that inflates the layout against the parent without attaching it, since RecyclerView
 * attaches rows itself. It tags the root view with the holder and caches findViewById results by
 * id in a SparseArray, so repeated binds skip the tree search. New instances come only from get.
 */
package cn.com.talvonia.sichuan.common.adapter.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {


    private final SparseArray<View> views;
    private View convertView;

    private RecyclerViewHolder(View convertView) {
        super(convertView);
        views = new SparseArray<>();
        if (convertView != null) {
            this.convertView = convertView;
            this.convertView.setTag(this);
        }
    }

    /**
     * 构造函数
     */
    private RecyclerViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false gives the root its LayoutParams from the
        // parent without adding it.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));

    }

    public static RecyclerViewHolder get(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(context, parent, layoutId);
    }


    /**
     * 获取View，并缓存查找结果
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id that is not found stores null, so the next call for that id searches again.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    /**
     * 获取View
     */
    public View getConvertView() {
        return convertView;
    }



}
