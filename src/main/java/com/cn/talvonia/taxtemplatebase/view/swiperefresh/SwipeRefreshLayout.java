/*
 * Turns a downward drag into a refresh request for the content it wraps. onInterceptTouchEvent
 * watches each gesture and takes it over once the finger has moved down past the touch slop while
 * no content child can scroll up. onTouchEvent then consumes the rest of that gesture and, on
 * release, refreshes if the total pull reached 64 dp. The ProgressBar added in the constructor is
 * shown only while refreshing, and no new gesture is taken while refreshing or when the layout is
 * disabled.
 */
package com.cn.talvonia.taxtemplatebase.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新容器：内容已在顶部时向下拖过一段距离，显示刷新并通知监听器；setRefreshing(false) 结束刷新。
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_DISTANCE_DP = 64;

    private OnRefreshListener listener;
    private final ProgressBar progress;
    private final int touchSlop;
    private final float pullDistance;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels; for example, 192 px at density 3.0.
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        // Moves the bar above any content children added after it, for example those inflated from
        // XML after the constructor ran.
        progress.bringToFront();
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The progress bar is skipped. A single child that can still scroll up is enough to
            // leave the gesture to the content.
            if (child != progress && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured downward from the ACTION_DOWN point. Example: with a slop
                // of 24 px, a move to 30 px below downY starts the drag if the content is at the
                // top.
                if (!dragging && ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                }
                break;
            // UP, CANCEL and any other action end the tracking.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // CANCEL never refreshes. Example: at density 3.0 the threshold is 192 px, so a
            // release 200 px below the down point refreshes and a release 150 px below does not.
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
        return true;
    }
}
