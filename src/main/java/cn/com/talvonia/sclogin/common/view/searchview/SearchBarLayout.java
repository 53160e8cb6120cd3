/*
 * A full-screen search page layout with a search bar on top and a content area below it. While the
 * query is empty, the content area shows a SearchHistoryLayout. When a search runs, it shows the
 * view returned by the ISearchLayoutListener. Confirm runs this search in normal mode; every
 * non-empty text change runs it when instant search is on. Only a confirmed search is added to
 * history. Clicking a history item calls searchBar.search, and back or unfocus finishes the host
 * Activity. The context must therefore be an Activity, and construction must happen on a thread
 * with a Looper, because init creates a Handler.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchHistoryListener;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchLayoutListener;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.activitytransition.TransitionHandler;

/**
 * 含搜索栏，操作历史记录及搜索条目的综合布局
 */
public class SearchBarLayout extends LinearLayout {

    private SearchBar searchBar;
    /**
     * Kept as an Activity because unfocus finishes it and startSearchActivity launches from it.
     */
    private Activity context;
    /**
     * Holds exactly one child at a time, swapped between historyLayout and the listener's result
     * view.
     */
    private LinearLayout search_layout_content;
    private SearchHistoryLayout historyLayout;
    /**
     * Optional: every use is null-checked, so without it searches show no result view, though
     * confirmed text is still recorded in history.
     */
    private ISearchLayoutListener searchLayoutListener;

    public void setISearchLayoutListener(ISearchLayoutListener ISearchLayoutListener) {
        this.searchLayoutListener = ISearchLayoutListener;
    }

    public SearchBarLayout(Activity context) {
        super(context);
        init(context);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin);
        mTypedArray.recycle();
        // The cast is needed because init uses finish and overridePendingTransition.
        init((Activity) context);
    }

    public SearchBarLayout(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin);
        mTypedArray.recycle();
        init(context);
    }

    private void init(final Activity context) {
        this.context = context;
        inflate(context, R.layout.layout_searchbar_page_sclogin, this);
        searchBar = this.findViewById(R.id.search_bar_layout);
        final ImageView imageView = searchBar.findViewById(R.id.search_icon);
        TransitionHandler.obtain().initTargetActivity(context, imageView);
        // Instant search starts off, so results appear only on confirm until
        // setInstantSearch(true) is called.
        searchBar.setInstantSearch(false);
        searchBar.setISearchViewListener(new ISearchViewListener() {

            @Override
            public void iFocus() {

            }

            @Override
            public void iFocusFinish() {

            }

            @Override
            public void iConfirmClicked(String text) {
                // In instant mode a confirm does nothing here; results came from iTextChanged
                // instead, and no history entry is written.
                if (!searchBar.isInstantSearch()) {
                    if (searchLayoutListener != null) {
                        searchLayoutListener.iNotInstantConfirm(text);
                    }
                    View convertView = null;
                    if (searchLayoutListener != null) {
                        convertView = searchLayoutListener.convertView(text);
                    }
                    // A null view leaves whatever is showing, for example the history list, in
                    // place.
                    if (convertView != null) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(convertView);
                    }
                    addSearchHistory(text);
                }
            }

            @Override
            public void iTextChanged(CharSequence text) {
                // Clearing the text restores history in both modes; typing "ab" and deleting both
                // characters brings history back at length 0.
                if (text.length() > 0) {
                    // With instant search off, non-empty typing leaves the content unchanged until
                    // confirm.
                    if (searchBar.isInstantSearch()) {//实时搜索
                        if (searchLayoutListener != null) {
                            searchLayoutListener.iInstantText(text);
                        }
                        View convertView = null;
                        if (searchLayoutListener != null) {
                            convertView = searchLayoutListener.convertView(text.toString());
                        }
                        if (convertView != null) {
                            search_layout_content.removeAllViews();
                            search_layout_content.addView(convertView);
                        }
                    }
                } else {
                    search_layout_content.removeAllViews();
                    search_layout_content.addView(historyLayout);
                }
            }

            @Override
            public void iCancelClicked() {

            }

            @Override
            public void iUnFocusFinish() {
                // Leaving focus closes the page, using the same float animations as
                // startSearchActivity.
                context.finish();
                context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
            }

        });

        search_layout_content = findViewById(R.id.search_layout_content);

        historyLayout = new SearchHistoryLayout(context);
        historyLayout.setISearchHistoryListener(new ISearchHistoryListener() {
            @Override
            public void iClickHistory(String text) {
                // Runs the item's text through the search bar; SearchHistoryLayout also re-adds
                // the item to history on the same click.
                searchBar.search(text);
            }

            @Override
            public void iLongClickHistory(int position) {
                if (searchLayoutListener != null) {
                    searchLayoutListener.iLongClickHistory(position);
                }
            }
        });
        // The page opens showing history.
        search_layout_content.removeAllViews();
        search_layout_content.addView(historyLayout);
        // Focus is requested 400 ms after construction rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.focus();
            }
        }, 400);

    }

    /**
     * Opens the given Activity class with the same float-in/float-out animation pair used on exit.
     */
    public void startSearchActivity(Class serachCls) {
        Intent intent = new Intent(this.context, serachCls);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
    }

    public void setInstantSearch(boolean instantSearch) {
        searchBar.setInstantSearch(instantSearch);
    }

    public boolean isInstantSearch() {
        return searchBar.isInstantSearch();
    }

    public void addSearchHistory(String text) {
        historyLayout.addSearchHistory(text);
    }

    public void removeHistory(int position) {
        historyLayout.removeSearchHistory(position);
    }

    /**
     * The hosting Activity calls this from its own back handling so the search bar reacts to the
     * back key.
     */
    public void onBackPressed() {
        searchBar.unFocusByBackPress();
    }

}
