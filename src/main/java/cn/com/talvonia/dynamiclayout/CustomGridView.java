/*
 * GridView that can measure itself at the full height of its content. It also marks its measure
 * pass so that DynamicAdapter can skip data binding while rows are only being measured. Call
 * setResetHeight before the next measure to choose the mode.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义列表
 */
public class CustomGridView extends GridView {

    /**
     * When true, onMeasure drops the parent's height limit and measures all rows.
     */
    protected boolean isResetHeight;

    public boolean isOnMeasure;

    public CustomGridView(Context context){
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs,defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onLayout clears this again, so it is true only between a measure and the layout that
        // follows.
        isOnMeasure = true;
        if(this.isResetHeight) {
            // The shift keeps the size inside the bits a MeasureSpec keeps for size, and AT_MOST
            // lets the grid take the height of every row.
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

    public boolean isResetHeight() {
        return isResetHeight;
    }

    public void setResetHeight(boolean isResetHeight) {
        this.isResetHeight = isResetHeight;
    }
}
