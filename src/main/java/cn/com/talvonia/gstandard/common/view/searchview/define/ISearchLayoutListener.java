/*
 * Callbacks SearchBarLayoutCustom uses to report instant text or a confirmed query and to obtain
 * the result view it should show.
 */
package cn.com.talvonia.gstandard.common.view.searchview.define;

import android.view.View;

public interface ISearchLayoutListener {

    void iInstantText(CharSequence text);

    void iNotInstantConfirm(String str);

    void iLongClickHistory(int index);

    View convertView(String str);
}
