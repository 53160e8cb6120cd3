/*
 * A LinearLayout that inflates a search-bar page, configures the SearchBar inside it, and shows a
 * result view supplied by an ISearchLayoutListener in a content container. In instant mode each
 * text change goes to the listener; in confirm mode only the confirm action does, after which
 * addSearchHistory runs. init turns instant search off, so confirm mode is the starting state. The
 * host Activity is kept for launching another screen and for back handling, where a back press
 * first clears the bar's focus and otherwise finishes the Activity.
 */
package cn.com.talvonia.gstandard.common.view.searchview.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.fragment.SelectRoleFragment;
import cn.com.talvonia.gstandard.common.view.searchview.SearchBar;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchLayoutListener;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.activitytransition.TransitionHandler;

public class SearchBarLayoutCustom extends LinearLayout {

    /**
     * Must be an Activity; the XML constructor casts its Context to Activity, so inflating this
     * view from any other Context throws ClassCastException.
     */
    private Activity context;
    private SearchBar searchBar;

    private LinearLayout search_layout_content;

    /**
     * Set only by the first constructor; the other constructors leave it null.
     */
    private SelectRoleFragment selectRoleFragment;
    private ISearchLayoutListener searchLayoutListener;

    public void setISearchLayoutListener(ISearchLayoutListener searchLayoutListener) {
        this.searchLayoutListener = searchLayoutListener;
    }

    public SearchBarLayoutCustom(Activity context, SelectRoleFragment selectRoleFragment) {
        super(context);
        this.selectRoleFragment = selectRoleFragment;
        init(context);
    }

    public SearchBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast fails with ClassCastException unless the layout is inflated from an Activity.
        init((Activity) context);
    }

    public SearchBarLayoutCustom(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Activity context) {
        this.context = context;
        inflate(context, R.layout.layout_searchbar_page_standard, this);

        searchBar = findViewById(R.id.search_bar_layout);
        TransitionHandler.obtain().initTargetActivity(context,searchBar.findViewById(R.id.search_icon));
        searchBar.setCancleTextColor(R.color.color_search_cancel_text_standard);
        // Starts in confirm mode; callers switch with setInstantSearch.
        searchBar.setInstantSearch(false);
        searchBar.setISearchViewListener(new ISearchViewListener() {
            @Override
            public void iFocus() {
            }

            @Override
            public void iUnFocusFinish() {

            }

            @Override
            public void iFocusFinish() {
            }

            @Override
            public void iTextChanged(CharSequence text) {
                // Acts only in instant mode; in confirm mode text changes are ignored and
                // iConfirmClicked does the work.
                if (searchBar.isInstantSearch()) {

                    if (searchLayoutListener != null) {
                        searchLayoutListener.iInstantText(text);
                    }
                    // A null view from the listener leaves the current content in place; a
                    // non-null view replaces everything, so at most one result view is shown.
                    View searchView = null;
                    if (searchLayoutListener != null) {
                        searchView = searchLayoutListener.convertView(text.toString());
                    }
                    if (searchView != null) {
                        // search_layout_content is looked up only at the end of init, after this
                        // listener is registered, so the bar must not send this callback before
                        // init returns.
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(searchView);
                    }
                }
            }

            @Override
            public void iConfirmClicked(String str) {
                // Confirm mode notifies the confirm callback and builds the view from the
                // submitted string, then records it as history.
                if (!searchBar.isInstantSearch()) {

                    if (searchLayoutListener != null) {
                        searchLayoutListener.iNotInstantConfirm(str);
                    }
                    View searchView = null;
                    if (searchLayoutListener != null) {
                        searchView = searchLayoutListener.convertView(str);
                    }
                    if (searchView != null) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(searchView);
                    }
                    // 添加历史记录
                    addSearchHistory(str);
                }
            }

            @Override
            public void iCancelClicked() {
            }
        });


        search_layout_content = findViewById(R.id.search_layout_content);
    }

    /**
     * Launches the class from the host Activity; overridePendingTransition is called right after
     * startActivity so the float animations apply to that launch.
     */
    public void startSearchActivity(Class clazz) {
        Intent it = new Intent(context, clazz);
        context.startActivity(it);
        context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
    }


    public void setInstantSearch(boolean is) {
        searchBar.setInstantSearch(is);
    }

    public boolean isInstantSearch() {
        return searchBar.isInstantSearch();
    }

    /**
     * Meant to be called from the host's back handling: if the bar has focus, a press only removes
     * focus, and the next press finishes the Activity with the same animation pair.
     */
    public void onBackPressed() {
        if (searchBar.hasFocus()) {
            searchBar.unFocusByBackPress();
        } else {
            context.finish();
            context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
        }
    }


    /**
     * Called from iConfirmClicked with the submitted string each time a search is confirmed in
     * confirm mode.
     */
    public void addSearchHistory(String history) {

    }

    public void removeHistory(int index) {

    }
}
