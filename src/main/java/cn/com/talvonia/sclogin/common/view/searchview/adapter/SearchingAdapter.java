/*
 * Binds each string of its list to a TextView as a search-suggestion row. Taps go to an optional
 * ItemClickListener, which receives the row position and text. The list is held by reference;
 * setNewData replaces it and refreshes all rows, and a null list shows nothing.
 * SearchingLayoutUtil drives it this way.
 */
package cn.com.talvonia.sclogin.common.view.searchview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.sclogin.R;

import java.util.List;

public class SearchingAdapter extends RecyclerView.Adapter<SearchingAdapter.ViewHolder> {

    private List<String> dataList;

    private ItemClickListener itemClickListener;

    public SearchingAdapter(List<String> data) {
        this.dataList = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_searching_sclogin, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null only for a null list, and in that case getItemCount is 0, so no row asks for an item.
     */
    private String getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as finals so the click handler reports the position and text from this bind.
        final String str = getItem(position);

        // 设置view
        holder.searching.setText(str);

        holder.searching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(v, position, str);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null, for example after setNewData(null).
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
        private TextView searching;

        public ViewHolder(View itemView) {
            super(itemView);
            searching = (TextView) itemView.findViewById(R.id.tv_searching);
        }
    }

    public interface ItemClickListener {
        public void onItemClicked(View view, int position, String str);
    }
}
