/*
 * A RecyclerView adapter that shows each searching string in a text row and reports taps to one
 * listener. The list is held by reference, and a null list yields zero rows. setNewData replaces
 * the list and redraws every row. Each bind attaches a new click handler that captures the row's
 * position and text at that moment.
 */
package cn.com.talvonia.gstandard.common.view.searchview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;

import java.util.List;

public class SearchingAdapter extends RecyclerView.Adapter<SearchingAdapter.ViewHolder> {

    /**
     * May be null; getItem and getItemCount both check for that instead of throwing.
     */
    private List<String> dataList;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchingAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searching_standard, parent, false);
        return new ViewHolder(view);
    }

    private String getItem(int index) {
        // Returns null only when the list is null; an index outside the list still throws from
        // List.get.
        return dataList != null ? dataList.get(index) : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Position and text are captured at bind time, so a click reports the values from this
        // holder's most recent bind.
        final int p = position;
        final String searching = getItem(position);
        viewHolder.searching.setText(searching);
        viewHolder.searching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the click happens, so a listener set after binding is still used;
                // while null, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(v, p, searching);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setNewData(List<String> dataList) {
        // The list is kept by reference, and every row is redrawn with no per-item change
        // notifications.
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    public interface ItemClickListener {
        void onItemClicked(View view, int position, String searching);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView searching;

        public ViewHolder(View itemView) {
            super(itemView);
            searching = itemView.findViewById(R.id.tv_searching);
        }
    }

}
