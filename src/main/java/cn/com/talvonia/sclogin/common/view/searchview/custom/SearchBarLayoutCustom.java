/*
 * Hosts a search page by inflating a SearchBar and a content container into this LinearLayout,
 * then turning the bar's callbacks into ISearchLayoutListener calls. In instant mode each text
 * change is forwarded, and the listener's convertView result replaces the container's contents. In
 * the default non-instant mode the same happens on confirm, followed by addSearchHistory. On back,
 * a focused bar first loses focus; otherwise the hosting Activity is finished with the float
 * animation.
 */
package cn.com.talvonia.sclogin.common.view.searchview.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.activity.role.fragment.SelectRoleSCLoginFragment;
import cn.com.talvonia.sclogin.common.view.searchview.SearchBar;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchLayoutListener;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.activitytransition.TransitionHandler;

public class SearchBarLayoutCustom extends LinearLayout {

    private SearchBar searchBar;

    private LinearLayout search_layout_content;

    private Activity context;

    private ISearchLayoutListener searchLayoutListener;

    /**
     * Set only by the Activity-plus-fragment constructor; the other constructors leave it null.
     */
    private SelectRoleSCLoginFragment selectRoleFragment;

    public SearchBarLayoutCustom(Activity context, SelectRoleSCLoginFragment fragment) {

        super(context);

        this.selectRoleFragment = fragment;

        init(context);
    }

    /**
     * Casts the context to Activity, so inflating this view from XML with a non-Activity context
     * throws ClassCastException.
     */
    public SearchBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin).recycle();
        init((Activity) context);
    }

    public SearchBarLayoutCustom(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        context.obtainStyledAttributes(attrs, R.styleable.SearchBarSCLogin).recycle();
        init(context);
    }

    private void init(Activity context) {
        this.context = context;

        inflate(context, R.layout.layout_searchbar_page_sclogin, this);
        searchBar = (SearchBar) findViewById(R.id.search_bar_layout);

        TransitionHandler.obtain().initTargetActivity(context, searchBar.findViewById(R.id.search_icon));

        searchBar.setCancleTextColor(R.color.color_search_cancel_text_sclogin);
        // Non-instant is the default, so results are built on confirm rather than on every
        // keystroke until setInstantSearch(true) is called.
        searchBar.setInstantSearch(false);
        searchBar.setISearchViewListener(new ISearchViewListener() {

            @Override
            public void iTextChanged(CharSequence s) {
                if (searchBar.isInstantSearch()) {

                    if (searchLayoutListener != null) {
                        searchLayoutListener.iInstantText(s);
                    }

                    View view = null;
                    if (searchLayoutListener != null) {
                        view = searchLayoutListener.convertView(s.toString());
                    }

                    // A null view leaves the previous results in place; a non-null one replaces
                    // everything in the container.
                    if (view != null) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(view);
                    }
                }
            }

            @Override
            public void iConfirmClicked(String appName) {
                if (!searchBar.isInstantSearch()) {

                    if (searchLayoutListener != null) {
                        searchLayoutListener.iNotInstantConfirm(appName);
                    }

                    View view = null;
                    if (searchLayoutListener != null) {
                        view = searchLayoutListener.convertView(appName);
                    }

                    if (view != null) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(view);
                    }

                    // History is recorded only in non-instant mode, after the results view has
                    // been swapped.
                    addSearchHistory(appName);
                }
            }

            @Override
            public void iCancelClicked() {

            }

            @Override
            public void iFocus() {
            }

            @Override
            public void iFocusFinish() {
            }

            @Override
            public void iUnFocusFinish() {
            }
        });

        // Assigned after the callbacks are registered; they read it only when a text change or
        // confirm arrives.
        search_layout_content = (LinearLayout) findViewById(R.id.search_layout_content);
    }

    /**
     * Starts the given Activity class from the hosting Activity and applies the float animation
     * pair.
     */
    public void startSearchActivity(Class activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);

        context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
    }

    public void setInstantSearch(boolean isInstantSearch) {
        searchBar.setInstantSearch(isInstantSearch);
    }

    public boolean isInstantSearch() {
        return searchBar.isInstantSearch();
    }

    /**
     * A focused bar only loses focus; otherwise the Activity is finished with the same float
     * animations used when starting one.
     */
    public void onBackPressed() {
        if (searchBar.hasFocus()) {
            searchBar.unFocusByBackPress();
        } else {
            context.finish();
            context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
        }
    }

    public void setISearchLayoutListener(ISearchLayoutListener searchLayoutListener) {
        this.searchLayoutListener = searchLayoutListener;
    }

    public void addSearchHistory(String appName) {
    }

    public void removeHistory(int position) {
    }
}
