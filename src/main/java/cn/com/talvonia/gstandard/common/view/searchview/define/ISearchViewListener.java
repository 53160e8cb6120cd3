/*
 * Focus, text, confirm and cancel events from a SearchBar; SearchBarLayoutCustom acts only on text
 * changes and confirm.
 */
package cn.com.talvonia.gstandard.common.view.searchview.define;

public interface ISearchViewListener {

    void iFocus();

    void iUnFocusFinish();

    void iFocusFinish();

    void iTextChanged(CharSequence text);

    void iConfirmClicked(String str);

    void iCancelClicked();
}
