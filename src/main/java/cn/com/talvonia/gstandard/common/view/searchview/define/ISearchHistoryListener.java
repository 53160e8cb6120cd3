/*
 * Callbacks for a tap on a history entry, given by its text, and a long press, given by its index.
 */
package cn.com.talvonia.gstandard.common.view.searchview.define;

public interface ISearchHistoryListener {

    void iClickHistory(String history);

    void iLongClickHistory(int index);
}
