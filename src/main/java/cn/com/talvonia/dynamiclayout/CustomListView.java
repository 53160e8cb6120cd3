/*
 * ListView that can measure itself at the full height of its content. It also flags its measure
 * pass so that DynamicAdapter returns rows unbound while they are only being measured.
 * setResetHeight picks the height mode for the next measure.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义列表
 */
public class CustomListView extends ListView {
    /**
     * When true, the parent's height limit is ignored and all rows are measured.
     */
    private boolean isResetHeight;
    public boolean isOnMeasure;

    public CustomListView(Context context){
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs,defStyle);
    }

    public boolean isResetHeight() {
        return isResetHeight;
    }

    public void setResetHeight(boolean isResetHeight) {
        this.isResetHeight = isResetHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is set for the measure pass only; onLayout resets it.
        isOnMeasure = true;
        if(this.isResetHeight) {
            // Integer.MAX_VALUE shifted right by 2 fits the size bits of a MeasureSpec, and
            // AT_MOST lets the list grow to hold every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
