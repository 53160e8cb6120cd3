/*
 * A RecyclerView adapter that shows each history string in a text row and reports taps and long
 * presses to one listener. The list is held by reference, and a null list yields zero rows.
 * setNewData replaces the list and redraws every row. Each bind attaches new click handlers that
 * capture that row's position and text.
 */
package cn.com.talvonia.gstandard.common.view.searchview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * May be null; getItem and getItemCount both check for that instead of throwing.
     */
    private List<String> dataList;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchHistoryAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_standard, parent, false);
        return new ViewHolder(view);
    }

    private String getItem(int index) {
        // Returns null only when the list itself is null; an index outside the list still throws
        // from List.get.
        return dataList != null ? dataList.get(index) : null;
    }

    @Override
    public void onBindViewHolder(SearchHistoryAdapter.ViewHolder viewHolder, int position) {
        // Position and text are captured when the row is bound, so both callbacks report the
        // values from this holder's most recent bind.
        final int p = position;
        final String history = getItem(position);
        // A null item, from a null list, shows as empty text.
        viewHolder.history.setText(history );
        viewHolder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(v, p, history);
                }
            }
        });
        viewHolder.history.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true only when a listener exists, which consumes the long press; with no
                // listener it returns false, so the event is not consumed.
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClicked(view, p);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Swaps the reference and redraws all rows at once instead of issuing per-item change
     * notifications.
     */
    public void setNewData(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    public interface ItemClickListener {
        /**
         * The tapped row's text is passed along with its position.
         */
        void onItemClicked(View view, int position, String history);

        /**
         * Only the position is passed, so the receiver must look up the entry itself.
         */
        void onItemLongClicked(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView history;

        public ViewHolder(View itemView) {
            super(itemView);
            history = itemView.findViewById(R.id.tv_history);
        }
    }

}
