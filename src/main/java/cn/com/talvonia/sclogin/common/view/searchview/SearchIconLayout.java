/*
 * Full search page built around a SearchIcon. It expands the field shortly after creation, shows a
 * SearchHistoryLayout while the text is empty, and swaps in the view returned by
 * ISearchLayoutListener.convertView to show results. Confirmed searches and clicked history
 * entries both go through iConfirmClicked, which also records the text in the history. When the
 * field finishes collapsing, after cancel or back press, the hosting Activity is finished with the
 * float animations.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchHistoryListener;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchLayoutListener;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.activitytransition.TransitionHandler;

/**
 * 简易搜索图标控件
 * 
 */
public class SearchIconLayout extends LinearLayout
{
    /**
     * Host activity, kept so it can be finished when the search collapses.
     */
    private Activity context;
    private SearchIcon searchIcon;
    private SearchHistoryLayout historyLayout;
    private LinearLayout search_layout_content;
    private ISearchLayoutListener searchLayoutListener;

    public void setISearchLayoutListener(ISearchLayoutListener searchLayoutListener)
    {
        this.searchLayoutListener = searchLayoutListener;
    }

    public SearchIconLayout(Activity context)
    {
        super(context);
        init(context);
    }

    /**
     * The context is cast to Activity, so this view must be inflated with an Activity context.
     */
    public SearchIconLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin).recycle();
        init((Activity) context);
    }

    public SearchIconLayout(Activity context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin).recycle();
        init(context);
    }

    private void init(Activity context)
    {
        this.context = context;
        inflate(context, R.layout.layout_searchicon_page_sclogin, this);
        searchIcon = (SearchIcon) findViewById(R.id.search_icon_layout);
        TransitionHandler.obtain().initTargetActivity(context, searchIcon.findViewById(R.id.search_icon));
        // Starts in non-instant mode: typed text is acted on only when confirmed, except that
        // empty text brings back the history.
        searchIcon.setInstantSearch(false);
        searchIcon.setISearchViewListener(new ISearchViewListener() {

            @Override
            public void iTextChanged(CharSequence text)
            {
                // Empty text always shows the history; non-empty text replaces the content only in
                // instant mode, and only when convertView returns a view.
                if (text.length() > 0)
                {
                    if (searchIcon.isInstantSearch())
                    {
                        // 实时查询
                        if (searchLayoutListener != null)
                        {
                            searchLayoutListener.iInstantText(text);
                        }

                        View content = null;
                        if (searchLayoutListener != null)
                        {
                            content = searchLayoutListener.convertView(text.toString());
                        }
                        if (content != null)
                        {
                            search_layout_content.removeAllViews();
                            search_layout_content.addView(content);
                        }
                    }
                }
                else
                {
                    search_layout_content.removeAllViews();
                    search_layout_content.addView(historyLayout);
                }
            }

            @Override
            public void iConfirmClicked(String text)
            {
                // In non-instant mode the listener is notified, the result view replaces the
                // content if one is returned, and the text is added to the history even when no
                // view comes back.
                if (!searchIcon.isInstantSearch())
                {
                    // 非实时查询
                    if (searchLayoutListener != null)
                    {
                        searchLayoutListener.iNotInstantConfirm(text);
                    }

                    View content = null;
                    if (searchLayoutListener != null)
                    {
                        content = searchLayoutListener.convertView(text);
                    }
                    if (content != null)
                    {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(content);
                    }
                    addSearchHistory(text);
                }
            }

            @Override
            public void iFocusFinish()
            {
            }

            @Override
            public void iCancelClicked()
            {
            }

            @Override
            public void iFocus()
            {

            }

            @Override
            public void iUnFocusFinish()
            {
                // Collapsing closes the page, so back press and cancel both end the activity once
                // the animation finishes.
                context.finish();
                context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
            }
        });

        search_layout_content = (LinearLayout) findViewById(R.id.search_layout_content);
        historyLayout = new SearchHistoryLayout(context);
        historyLayout.setISearchHistoryListener(new ISearchHistoryListener() {

            @Override
            public void iClickHistory(String history)
            {
                // Runs the history text as a search, which reaches iConfirmClicked and adds the
                // entry to the history again.
                searchIcon.search(history);
            }

            @Override
            public void iLongClickHistory(int position)
            {
                if (searchLayoutListener != null)
                {
                    searchLayoutListener.iLongClickHistory(position);
                }
            }
        });
        // The history is the initial content.
        search_layout_content.removeAllViews();
        search_layout_content.addView(historyLayout);

        // Expands 400 ms after init. The delay gives layout a chance to measure the widths that
        // focus animates from, which would still be 0 before layout.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                searchIcon.focus();
            }
        }, 400);
    }

    /**
     * Starts another activity with the same float transition that is used when this page closes.
     */
    public void startSearchActivity(Class clazz)
    {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
    }

    public void setInstantSearch(boolean isInstantSearch)
    {
        searchIcon.setInstantSearch(isInstantSearch);
    }

    public boolean isInstantSearch()
    {
        return searchIcon.isInstantSearch();
    }

    public void addSearchHistory(String history)
    {
        historyLayout.addSearchHistory(history);
    }

    public void removeHistory(int position)
    {
        historyLayout.removeSearchHistory(position);
    }

    /**
     * activity点击返回事件
     */
    public void onBackPressed()
    {
        // Collapses without toggling the keyboard; the activity is finished in iUnFocusFinish when
        // the animation ends.
        searchIcon.unFocusByBackPress();
    }
}
