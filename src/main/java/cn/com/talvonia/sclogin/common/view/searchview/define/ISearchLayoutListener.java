/*
 * Host callbacks: receive queries, supply a results view per keyword, handle history long presses.
 */
package cn.com.talvonia.sclogin.common.view.searchview.define;

import android.view.View;

public interface ISearchLayoutListener {
    void iInstantText(CharSequence s);

    void iNotInstantConfirm(String s);

    View convertView(String keyword);

    void iLongClickHistory(int position);
}
