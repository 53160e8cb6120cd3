/*
 * Thin AppCompatTextView subclass: initWidth caps the width and setCloseText only sets the text,
 * so any line limiting comes from the caller's settings.
 */
package cn.com.talvonia.sichuan.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可收起/展开的文字：收起时只显示 maxLines 行，调用方改 maxLines 来展开
 */
public class ExpandableTextView extends AppCompatTextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文字可用的最大宽度（像素）
     */
    public void initWidth(int width) {
        // A zero or negative width leaves the earlier maximum width unchanged.
        if (width > 0) {
            setMaxWidth(width);
        }
    }

    /**
     * 设置收起状态下显示的文字
     */
    public void setCloseText(CharSequence text) {
        setText(text);
    }
}
