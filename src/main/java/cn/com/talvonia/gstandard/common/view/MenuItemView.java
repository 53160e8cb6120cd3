/*
 * A horizontal form row built in code: a title TextView and a single-line EditText filling the
 * remaining width, with title and hint read from the standard android:text and android:hint
 * attributes. The public methods read, write and watch only the input field.
 */
package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单的一行：左边标题（android:text），右边输入框（android:hint 为提示）
 */
public class MenuItemView extends LinearLayout {

    private final TextView titleView;
    private final EditText editText;

    public MenuItemView(Context context) {
        // Delegates with null attrs, leaving the title and hint empty.
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Removes the field's default background, its underline included.
        editText.setBackground(null);
        if (attrs != null) {
            // Indexes 0 and 1 follow this array's order: 0 is text, 1 is hint.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            titleView.setText(a.getText(0));
            editText.setHint(a.getText(1));
            // The TypedArray must be recycled once read.
            a.recycle();
        }
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the field all space left after the title.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 输入框的文字
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    /**
     * 监听输入框的文字变化
     */
    public void setTextWatcherListener(TextWatcher textWatcher) {
        // Adds rather than replaces, so each call stacks another watcher.
        editText.addTextChangedListener(textWatcher);
    }
}
