/*
 * Applies the same selection and paste lock to the library's delete-icon input field, calling
 * EditTextUnSelectable.disableSelection from each constructor and turning off suggestions.
 */
package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.talvonia.taxtemplatebase.view.EditTextWithDelete;

/**
 * 带删除图标、不能选择、复制、粘贴文字的输入框
 */
public class EditTextWithDeleteUnSelectable extends EditTextWithDelete {

    public EditTextWithDeleteUnSelectable(Context context) {
        super(context);
        // Called after super, so the lock overrides whatever the parent constructor set.
        EditTextUnSelectable.disableSelection(this);
    }

    public EditTextWithDeleteUnSelectable(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditTextUnSelectable.disableSelection(this);
    }

    public EditTextWithDeleteUnSelectable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        EditTextUnSelectable.disableSelection(this);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
