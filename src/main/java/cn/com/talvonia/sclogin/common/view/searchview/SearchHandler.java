/*
 * A facade over search history and dialog-based search. Its history methods delegate to static
 * SearchHistoryPreferences calls, so all instances share the same stored list. The bind methods
 * give a SearchIcon or SearchBar a listener: focus shows one lazily created SearchDialog, and
 * cancel dismisses it. Because obtain returns a new handler each time, dialog reuse only spans
 * binds on the same instance.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchViewListener;
import cn.com.talvonia.sclogin.common.view.searchview.plugin.SearchHistoryPreferences;

import java.util.List;

/**
 * 提供绑定dialog搜索
 * 及提供历史记录管理
 */
public class SearchHandler {

    private SearchDialog searchDialog;
    private SearchWindow searchWindow;

    /**
     * A new instance on every call, so a dialog created by one handler is not seen by another.
     */
    public static SearchHandler obtain() {
        return new SearchHandler();
    }

    public void setSearchHistoryList(List<String> list) {
        SearchHistoryPreferences.setSearchHistoryList(list);
    }

    public List<String> getSearchHistoryList() {
        return SearchHistoryPreferences.getSearchHistoryList();
    }

    public void addSearchHistory(String text) {
        SearchHistoryPreferences.addSearchHistory(text);
    }

    public void clearSearchHistory() {
        SearchHistoryPreferences.clearSearchHistory();
    }

    public void removeSearchHistory(int position) {
        SearchHistoryPreferences.removeSearchHistory(position);
    }

    /**
     * Creates the dialog only once per handler; both overloads share it, so binding an icon and a
     * bar shows the same dialog.
     */
    public void bindSearchDialog(final Activity activity, final FragmentManager fragmentManager, final SearchIcon searchIcon, final int yTopXp) {
        if (searchDialog == null) {
            searchDialog = new SearchDialog();
        }
        searchIcon.setISearchViewListener(new ISearchViewListener() {
            @Override
            public void iTextChanged(CharSequence text) {

            }

            @Override
            public void iFocus() {
                showSearchDialog(activity, searchIcon, searchDialog, fragmentManager, yTopXp);
            }

            @Override
            public void iFocusFinish() {

            }

            @Override
            public void iConfirmClicked(String text) {

            }

            @Override
            public void iCancelClicked() {
                // Cancel closes the dialog together with the window, if one is set.
                searchDialog.dismiss();
                if (searchWindow != null) {
                    searchWindow.dismiss();
                }
            }

            @Override
            public void iUnFocusFinish() {

            }

        });
    }

    /**
     * Same wiring as the SearchIcon overload, for a SearchBar.
     */
    public void bindSearchDialog(final Activity activity, final FragmentManager fragmentManager, final SearchBar searchBar, final int yTopXp) {
        if (searchDialog == null) {
            searchDialog = new SearchDialog();
        }
        searchBar.setISearchViewListener(new ISearchViewListener() {
            @Override
            public void iTextChanged(CharSequence text) {

            }

            @Override
            public void iFocus() {
                showSearchDialog(activity, searchBar, searchDialog, fragmentManager, yTopXp);
            }

            @Override
            public void iFocusFinish() {

            }

            @Override
            public void iConfirmClicked(String text) {

            }

            @Override
            public void iCancelClicked() {
                searchDialog.dismiss();
                if (searchWindow != null) {
                    searchWindow.dismiss();
                }
            }

            @Override
            public void iUnFocusFinish() {

            }

        });
    }

    /**
     * Arguments are replaced on every call, so the latest yTopXP is used.
     */
    public void showSearchDialog(Activity activity, View anchorView, SearchDialog dialog, FragmentManager fragmentManager, int yTopXP) {
        Bundle args = new Bundle();
        args.putInt(SearchDialog.KEY_Y_TOP_XP, yTopXP);
        dialog.setArguments(args);
        // The isAdded check keeps a repeated focus from adding the same fragment while it is
        // already showing.
        if (!dialog.isAdded()) {
            dialog.show(fragmentManager, SearchDialog.class.getName());
        }
    }

}
