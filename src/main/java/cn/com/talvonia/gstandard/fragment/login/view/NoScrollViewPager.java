/*
 * Blocks swiping, so pages change only through setCurrentItem, and then without the scroll
 * animation.
 */
package cn.com.talvonia.gstandard.fragment.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动切换的 ViewPager：只由代码（标签）切换页面
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepts, so touches reach the page's own views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes no drag, so the pager never scrolls by hand.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Also drops the animation for callers that use the one-argument form.
        super.setCurrentItem(item, false);
    }
}
