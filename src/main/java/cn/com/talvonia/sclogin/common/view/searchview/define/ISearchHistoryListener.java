/*
 * Callbacks for tapping a history entry and long-pressing one by position.
 */
package cn.com.talvonia.sclogin.common.view.searchview.define;

public interface ISearchHistoryListener {
    void iClickHistory(String s);

    void iLongClickHistory(int position);
}
