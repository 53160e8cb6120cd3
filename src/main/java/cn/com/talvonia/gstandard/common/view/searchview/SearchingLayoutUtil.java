/*
 * Inflates a standalone searching layout holding a vertical list of strings and hands its root
 * view to the caller to attach. A SearchingAdapter backs the list. Item clicks pass through a
 * forwarding listener to whatever ItemClickListener is set on this helper at that moment, and
 * notifyDataSetChanged swaps in a new list.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.adapter.SearchingAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchingLayoutUtil {

    private View rootSearching;
    private RecyclerView recyclerView;

    private SearchingAdapter adapter;
    /**
     * Read when a click happens, not at construction, so it can be set or replaced after the
     * constructor; while null, clicks are ignored.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchingLayoutUtil(Context context) {
        // The layout is inflated with a null parent, so the root is not attached to any hierarchy
        // until the caller adds it.
        rootSearching = LayoutInflater.from(context).inflate(R.layout.layout_searching_standard, null);

        recyclerView = rootSearching.findViewById(R.id.rv_searching);

        // Starts with an empty list, so the list shows zero rows until data is supplied.
        adapter = new SearchingAdapter(new ArrayList<String>());
        adapter.setItemClickListener(new SearchingAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, String searching) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(view, position, searching);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public View getSearchingRoot() {
        return rootSearching;
    }

    public void notifyDataSetChanged(List<String> data) {
        // The adapter keeps the given list by reference rather than a copy, and a null list shows
        // zero rows.
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }


    public interface ItemClickListener {
        void onItemClicked(View view, int position, String searching);
    }
}
