/*
 * Base adapter for a RecyclerView in which every row uses one layout. onCreateViewHolder inflates
 * that layout through RecyclerViewHolder.get, and onBindViewHolder passes the row's element and
 * position to the subclass's convert. addData and removeData change the held list in place and
 * send item-level notifications. setDataFresh swaps in a whole new list. After a removal, an
 * optional listener learns whether the list is now empty.
 */
package cn.com.talvonia.sichuan.common.adapter.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;

    protected List<T> datas;

    protected int itemLayoutId;

    /**
     * 默认构造函数
     *
     * @param context      上下文引用
     * @param datas        数据源
     * @param itemLayoutId 布局文件
     */
    public AbsRecyclerAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return datas == null ? 0 : datas.size();

    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    /**
     * convert 填充数据
     *
     * @param holder   控制器
     * @param item     子view对应的数据
     * @param position 子view 的position
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    /**
     * 返回ViewHolder
     */
    protected RecyclerViewHolder getViewHolder(ViewGroup parent) {
        return RecyclerViewHolder.get(context, parent, itemLayoutId);

    }

    /**
     * 更新数据
     */
    public void setDataFresh(List<T> list) {
        // A null list is ignored and the current rows stay.
        if (list != null) {
            datas = list;
            //更新数据
            notifyDataSetChanged();
        }
    }

    public void addData(T data, int position) {
        // Needs a non-null list that can be changed and a position from 0 to size. The list is
        // changed before the notification so the new row is there when RecyclerView asks for it.
        datas.add(position, data);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        // Checked after the removal. For example, removing the only row reports true.
        if (mOnAdapterDataListener != null) {
            mOnAdapterDataListener.onIsEmpty(datas.size() == 0);
        }
    }


    private OnAdapterDataListener mOnAdapterDataListener;

    /**
     * 删除数据后监听是否是空数据
     */
    public interface OnAdapterDataListener {
        void onIsEmpty(boolean isEmpty);
    }

    public void setOnAdapterDataListener(OnAdapterDataListener mOnAdapterDataListener) {
        this.mOnAdapterDataListener = mOnAdapterDataListener;
    }


    /**
     * 监听数据变化，暂未实现
     */
    private void monitorDataChanges(List<T> list) {
    }
}
