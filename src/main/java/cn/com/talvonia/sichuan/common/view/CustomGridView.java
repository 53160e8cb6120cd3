/*
 * A GridView that is always measured with a very large AT_MOST height. It therefore takes the
 * height of all its rows instead of a fixed, scrolling height. Width measuring is left unchanged.
 */
package cn.com.talvonia.sichuan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 自定义GridView，高度随内容展开
 */
public class CustomGridView extends GridView {
    public boolean isOnMeasure;

    protected boolean isResetHeight;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /***
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top two bits
        // hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
