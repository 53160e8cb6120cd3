/*
 * Shows stored search history as a four-column grid, with a header row that is hidden when nothing
 * is stored and a clear button. Every change goes to SearchHistoryPreferences first. The adapter
 * then reloads the stored list and header visibility is recomputed, so the grid always mirrors
 * storage. Item clicks and long clicks are forwarded to an optional ISearchHistoryListener.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.adapter.SearchHistoryAdapter;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchHistoryListener;
import cn.com.talvonia.sclogin.common.view.searchview.plugin.SearchHistoryPreferences;

import java.util.List;

/**
 * 搜索历史记录布局
 */
public class SearchHistoryLayout extends FrameLayout {

    private View rootView;
    private SearchHistoryAdapter historyAdapter;
    private RecyclerView rv_search_history;
    private RelativeLayout rl_search_history_text;
    private ImageView iv_search_history_clear;
    /**
     * Optional; clicks still update history when it is null.
     */
    private ISearchHistoryListener historyListener;

    public void setISearchHistoryListener(ISearchHistoryListener iSearchHistoryListener) {
        this.historyListener = iSearchHistoryListener;
    }

    public SearchHistoryLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root returns this layout itself, so rootView is the layout.
        rootView = inflate(context, R.layout.layout_searchhistory_sclogin, this);
        rv_search_history = findViewById(R.id.rv_search_history);
        rl_search_history_text = findViewById(R.id.rl_search_history_text);
        iv_search_history_clear = findViewById(R.id.iv_search_history_clear);
        List<String> list = SearchHistoryPreferences.getSearchHistoryList();
        // Must come after the findViewById calls, because it toggles rl_search_history_text.
        showHistoryText(list);
        historyAdapter = new SearchHistoryAdapter(list);
        historyAdapter.setItemClickListener(new SearchHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, String text) {
                if (historyListener != null) {
                    historyListener.iClickHistory(text);
                }
                // Runs after the listener is notified, moving the clicked text through
                // addSearchHistory again.
                addSearchHistory(text);
            }

            @Override
            public void onItemLongClicked(View view, int position) {
                // A long click only notifies; removal is left to the listener, which can call
                // removeSearchHistory.
                if (historyListener != null) {
                    historyListener.iLongClickHistory(position);
                }
            }
        });
        rv_search_history.setAdapter(historyAdapter);
        // Turns off nested scrolling so the grid does not scroll on its own inside its parent.
        rv_search_history.setNestedScrollingEnabled(false);
        rv_search_history.setLayoutManager(new GridLayoutManager(getContext(), 4));
        iv_search_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryPreferences.clearSearchHistory();
                // After clearing, reloads from storage so the grid and header reflect the
                // now-empty list.
                historyAdapter.setNewData(SearchHistoryPreferences.getSearchHistoryList());
                showHistoryText(SearchHistoryPreferences.getSearchHistoryList());
            }
        });
    }

    private void showHistoryText(List<String> historyList) {
        // Null and empty lists are treated alike: the header row is hidden.
        if (historyList == null || historyList.size() <= 0) {
            rl_search_history_text.setVisibility(GONE);
        } else {
            rl_search_history_text.setVisibility(VISIBLE);
        }
    }

    public void addSearchHistory(String text) {
        // Writes to storage first, then reloads, so the grid shows whatever order the stored list
        // has.
        SearchHistoryPreferences.addSearchHistory(text);
        historyAdapter.setNewData(SearchHistoryPreferences.getSearchHistoryList());
        showHistoryText(SearchHistoryPreferences.getSearchHistoryList());
    }

    public void removeSearchHistory(int position) {
        // The position is an index into the stored list, which matches adapter positions because
        // the adapter always holds the latest stored list.
        SearchHistoryPreferences.removeSearchHistory(position);
        historyAdapter.setNewData(SearchHistoryPreferences.getSearchHistoryList());
        showHistoryText(SearchHistoryPreferences.getSearchHistoryList());
    }

    public View getHistoryLayout() {
        return rootView;
    }
}
