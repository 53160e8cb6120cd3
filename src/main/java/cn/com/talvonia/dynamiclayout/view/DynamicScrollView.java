/*
 * Forwards every scroll offset change of a ScrollView to one optional listener. The base class
 * handles the change first, then the new and old offsets go to the listener that
 * setOnScrollListener last stored. Nothing more happens when no listener is set.
 */
package cn.com.talvonia.dynamiclayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 增加滚动监听
 */
public class DynamicScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public DynamicScrollView(Context context) {
        super(context);
    }

    public DynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null){
            onScrollListener.onScrollChanged(l,t,oldl,oldt);
        }
    }

    /**
     * Arguments come in the same order onScrollChanged receives them: new x, new y, old x, old y.
     */
    public interface  OnScrollListener{
        public void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
