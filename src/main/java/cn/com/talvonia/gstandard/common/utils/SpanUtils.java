/*
 * Builds styled text by appending segments and styling the newest one; start marks where the last
 * segment begins, and each setter spans from start to the current end. Call append and then its
 * setters, and finish them before the next append, or the style lands on the wrong segment.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 拼接带样式的文字：append 一段文字后，set… 设置这一段的样式，create 得到结果
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * 0 before any append, so a setter called first spans the whole, still empty, text.
     */
    private int start;

    /**
     * 追加一段文字，之后的样式作用于这一段
     */
    public SpanUtils append(CharSequence text) {
        // Example: after append("ab") then append("cde"), start is 2 and setters span 2 to 5.
        start = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * 当前段的文字颜色
     */
    public SpanUtils setForegroundColor(int color) {
        // EXCLUSIVE_EXCLUSIVE keeps later appends from extending this span.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 当前段可点击：颜色、是否下划线、点击事件（TextView 需设置 LinkMovementMethod）
     */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the TextView's default link color and underline with the values given
                // here.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, not a copy, so later appends change the returned text.
        return builder;
    }
}
