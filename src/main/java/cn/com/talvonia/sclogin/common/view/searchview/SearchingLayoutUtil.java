/*
 * Builds a detached search-suggestion view. It inflates a layout holding a RecyclerView and backs
 * it with a SearchingAdapter that starts on an empty list. It relays the adapter's item clicks to
 * whatever ItemClickListener is set on this helper. Callers attach getSearchingRoot() to their own
 * hierarchy and push new suggestion lists through notifyDataSetChanged.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.adapter.SearchingAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchingLayoutUtil {

    private View rootSearching;

    private RecyclerView recyclerView;

    private SearchingAdapter adapter;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchingLayoutUtil(Context context) {
        // Inflated with a null parent, so the root has no layout params until a caller attaches
        // it.
        rootSearching = LayoutInflater.from(context).inflate(
                R.layout.layout_searching_sclogin, null);

        recyclerView = (RecyclerView) rootSearching.findViewById(R.id.rv_searching);

        adapter = new SearchingAdapter(new ArrayList<String>());
        // Wraps the outer listener rather than passing it in, so setItemClickListener works
        // whether it is called before or after construction; with no listener set, clicks are
        // dropped.
        adapter.setItemClickListener(new SearchingAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, String text) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(view, position, text);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so that an enclosing scrolling container handles the scroll
        // instead of this list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public View getSearchingRoot() {
        return rootSearching;
    }

    public void notifyDataSetChanged(List<String> newData) {
        adapter.setNewData(newData);
        adapter.notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClicked(View view, int position, String str);
    }
}
