/*
 * Shows a list of strings as search-history rows, one TextView per row. Taps and long presses on
 * the text go to a single ItemClickListener. The list is held by reference, and setNewData swaps
 * it and refreshes every row. A null list is treated as empty.
 */
package cn.com.talvonia.sclogin.common.view.searchview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.sclogin.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    private List<String> dataList;

    private ItemClickListener itemClickListener;

    public SearchHistoryAdapter(List<String> data) {
        this.dataList = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_search_history_sclogin, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns null only when the list is null; otherwise an out-of-range position throws from
     * List.get.
     */
    private String getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Text and position are captured as finals for the handlers, so the listener gets the
        // values from this bind.
        final String str = getItem(position);

        // 设置view
        holder.history.setText(str);

        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(v, position, str);
                }
            }
        });

        // Returning true consumes the long press so no normal click follows it; with no listener
        // it returns false and the event carries on as usual.
        holder.history.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClicked(v, position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItem is never asked to read from it.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * 此方法进行数据源的重新加载并刷新列表，使用时注意线程
     *
     * @param newData
     */
    public void setNewData(List<String> newData) {
        this.dataList = newData;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView history;

        public ViewHolder(View itemView) {
            super(itemView);
            history = (TextView) itemView.findViewById(R.id.tv_history);
        }
    }

    public interface ItemClickListener {
        public void onItemClicked(View view, int position, String str);

        void onItemLongClicked(View view, int position);
    }
}
