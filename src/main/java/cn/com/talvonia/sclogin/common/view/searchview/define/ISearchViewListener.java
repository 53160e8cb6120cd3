/*
 * Callbacks a search bar raises for focus changes, cancel, text edits and confirm.
 */
package cn.com.talvonia.sclogin.common.view.searchview.define;

public interface ISearchViewListener {

    void iFocus();

    void iUnFocusFinish();

    void iFocusFinish();

    void iCancelClicked();

    void iTextChanged(CharSequence s);

    void iConfirmClicked(String s);
}
