/*
 * An input field that blocks long press, text selection and the cut, copy and paste bar.
 * disableSelection is shared with the delete-icon variant, and each constructor calls it after
 * super.
 */
package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 不能选择、复制、粘贴文字的输入框
 */
public class EditTextUnSelectable extends EditText {

    public EditTextUnSelectable(Context context) {
        super(context);
        disableSelection(this);
    }

    public EditTextUnSelectable(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSelection(this);
    }

    public EditTextUnSelectable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableSelection(this);
    }

    /**
     * 关闭长按和文字选择菜单
     */
    static void disableSelection(EditText editText) {
        // Turning off long click and selectability removes the usual ways of starting a selection.
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the selection action mode, so no cut, copy or paste
                // bar appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Returning false turns off the text suggestion popup for this field.
     */
    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
