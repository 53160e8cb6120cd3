/*
 * Stores search history as a JSON list of strings in preferences under one key, capped at
 * historyMaxNum entries on both write and read. addSearchHistory puts the new entry first, drops
 * any earlier copy of it and trims to the cap. removeSearchHistory and clearSearchHistory each
 * read the whole list, change it and write all of it back through setSearchHistoryList.
 */
package cn.com.talvonia.gstandard.common.view.searchview.plugin;

import android.text.TextUtils;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPreferences extends PreferencesUtil {

    private static final String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";

    /**
     * Both trims keep the first entries, so with newest-first order the most recent searches
     * survive.
     */
    private static int historyMaxNum = 10;

    public static void setSearchHistoryList(List<String> data) {
        if (data == null) {
            // Null is saved as an empty JSON list, which is how clearSearchHistory empties the
            // history.
            data = new ArrayList<>();
        }
        // Example: 12 entries saves only the first 10 and drops the last two.
        if (data.size() > historyMaxNum) {
            List<String> listTemp = new ArrayList<>();
            for (int i = 0; i < historyMaxNum; i++) {
                listTemp.add(data.get(i));
            }
            putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(listTemp));
        } else {
            putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(data));
        }
    }

    public static List<String> getSearchHistoryList() {
        String jsonString = getString(KEY_SEARCH_HISTORY);
        List<String> listTemp = (List<String>) JsonUtil.getClazzByGson(jsonString, String.class);
        // A null parse result is returned as null, so every caller has to check for it.
        if (listTemp == null) {
            return null;
        }
        // Trimming on read also caps a stored list that is longer than the limit.
        if (listTemp.size() > historyMaxNum) {
            List<String> data = new ArrayList<>();
            for (int i = 0; i < historyMaxNum; i++) {
                data.add(listTemp.get(i));
            }
            return data;
        } else {
            return listTemp;
        }
    }

    public static void addSearchHistory(String history) {
        if (TextUtils.isEmpty(history)) {
            return;
        }

        List<String> listTemp = getSearchHistoryList();
        List<String> data = new ArrayList<>();
        // The new entry always goes first, making the list newest-first.
        data.add(0, history);
        if (listTemp != null) {
            for (String item : listTemp) {
                // Example: stored [a,b,c], adding b gives [b,a,c]; with 10 stored and a new entry,
                // the last old entry is dropped because the list stops growing at 10.
                if (!history.equals(item)) {
                    if (data.size() < historyMaxNum) {
                        data.add(item);
                    }
                }
            }
        }
        setSearchHistoryList(data);
    }

    public static void clearSearchHistory() {
        setSearchHistoryList(null);
    }

    public static void removeSearchHistory(int index) {
        // Negative indexes are ignored, but an index at or past the size, including any index on
        // an empty history, still throws from List.remove.
        if (index < 0) {
            return;
        }
        List<String> listTemp = getSearchHistoryList();
        if (listTemp == null) {
            listTemp = new ArrayList<>();
        }
        // The int overload removes by position, not by value.
        listTemp.remove(index);
        setSearchHistoryList(listTemp);
    }

}
