/*
 * Keeps the search history as one JSON string in preferences, newest first and capped at
 * historyMaxNum entries. Every write goes through setSearchHistoryList, which trims the list to
 * the cap before storing, and reads trim again. The add and remove methods read the whole list,
 * build a changed list and write it back in full.
 */
package cn.com.talvonia.sclogin.common.view.searchview.plugin;

import android.text.TextUtils;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPreferences extends PreferencesUtil {

    private static final String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";
    /**
     * This caps both stored and returned entries. Both paths keep the first historyMaxNum items,
     * so the oldest entries at the end are dropped.
     */
    private static int historyMaxNum = 10;

    /**
     * A null list is stored as an empty list, which is how clearSearchHistory empties the history.
     */
    public static void setSearchHistoryList(List<String> historyList) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (historyList.size() > historyMaxNum) {
            List<String> saveList = new ArrayList<>();
            for (int i = 0; i < historyMaxNum; i++) {
                saveList.add(historyList.get(i));
            }
            putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(saveList));
        } else {
            putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(historyList));
        }
    }

    public static List<String> getSearchHistoryList() {
        List<String> historyList = (List<String>) JsonUtil.getClazzByGson(getString(KEY_SEARCH_HISTORY), String.class);
        // Null means nothing could be parsed. It is passed on to callers instead of being replaced
        // by an empty list.
        if (historyList == null) {
            return null;
        }
        if (historyList.size() > historyMaxNum) {
            List<String> saveList = new ArrayList<>();
            for (int i = 0; i < historyMaxNum; i++) {
                saveList.add(historyList.get(i));
            }
            return saveList;
        }
        return historyList;
    }

    /**
     * Empty or null input is ignored. The new term goes first and any equal older entry is
     * skipped, so a repeat moves to the front: [a, b, c] plus b gives [b, a, c].
     */
    public static void addSearchHistory(String searchStr) {
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }
        List<String> historyList = getSearchHistoryList();
        List<String> saveList = new ArrayList<>();
        saveList.add(0, searchStr);
        if (historyList != null) {
            for (String history : historyList) {
                if (!searchStr.equals(history)) {
                    if (saveList.size() < historyMaxNum) {
                        saveList.add(history);
                    }
                }
            }
        }
        setSearchHistoryList(saveList);
    }

    public static void clearSearchHistory() {
        setSearchHistoryList(null);
    }

    /**
     * A negative or out-of-range position leaves the entries unchanged, but the list is still
     * written back.
     */
    public static void removeSearchHistory(int position) {
        if (position < 0) {
            return;
        }
        List<String> historyList = getSearchHistoryList();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (position < historyList.size()) {
            historyList.remove(position);
        }
        setSearchHistoryList(historyList);
    }
}
