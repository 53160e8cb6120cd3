/*
 * Measures a GridView to the full height of all its rows rather than a fixed height, and draws no
 * separator lines.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoLineGridViewCustom extends GridView
{
    protected boolean isResetHeight;
    /**
     * Reset to false on every layout pass; public, so other code can read or set it.
     */
    public boolean isOnMeasure;

    public NoLineGridViewCustom(Context context)
    {
        super(context);
    }

    public NoLineGridViewCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NoLineGridViewCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) // 解决高度出现空白
    {
        // The AT_MOST spec with a huge size makes the measured height cover every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

}
