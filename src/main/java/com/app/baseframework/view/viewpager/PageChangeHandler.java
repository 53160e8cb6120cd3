/*
 * Drives an auto-playing ViewPager banner and its row of dot indicators. getImagePoint builds the
 * dots and starts a timer on a Handler bound to the constructing thread's looper. The timer
 * runnable advances the pager one page and reposts itself, while onPageChangeListener restarts the
 * timer on each selection, pauses it during drags and highlights the dot for position modulo the
 * dot count. Detaching the pager cancels the timer and reattaching resumes it. currentItem is
 * shared with the runnable and read by ViewPagerFactory to restore the page.
 */
package com.app.baseframework.view.viewpager;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.baseframework.R;

import java.util.ArrayList;
import java.util.List;

public class PageChangeHandler {

    private Handler mHandler;
    private LinearLayout llPoint;
    private List<ImageView> imagePointList;
    /**
     * Delay between automatic page turns in milliseconds; getImagePoint replaces it only with a
     * positive value.
     */
    private int defaultPlayTime = 3 * 1000;
    private ViewPager mViewPager;
    /**
     * Set when the detach listener cancelled the timer, so reattaching only restarts playback that
     * the detach itself stopped.
     */
    private boolean stoppedOnDetach;

    /**
     * Last selected pager position, unwrapped; in cycle mode it can exceed the image count.
     */
    public int currentItem;
    private Context context;
    private OnPageScrollListener mOnPageScrollListener;

    public PageChangeHandler(Context context, LinearLayout llPoint, ViewPager viewPager) {
        imagePointList = new ArrayList<>();
        mHandler = new Handler();
        this.context = context;
        this.llPoint = llPoint;
        this.mViewPager = viewPager;
        mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (stoppedOnDetach) {
                    stoppedOnDetach = false;
                    // Cancelling before reposting keeps a single pending runnable.
                    mHandler.removeCallbacks(mRunnable);
                    timerPostDelayed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacks(mRunnable);
                stoppedOnDetach = true;
            }
        });
    }

    /**
     * 获取滚动轮数量以及播放时间
     *
     * @param count
     * @param playTime
     */
    public void getImagePoint(int count, int playTime) {
        if (playTime > 0) {
            defaultPlayTime = playTime;
        }
        clearView();
        // With one image no dots are shown and the timer is never started, so a single page stays
        // still.
        if (count == 1)
            return;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            // The first dot starts as selected.
            if (i == 0) {
                imageView.setImageResource(R.drawable.selected_point);
            } else {
                imageView.setImageResource(R.drawable.not_selected_point);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 5;
            params.rightMargin = 5;
            llPoint.addView(imageView, params);
            imagePointList.add(imageView);
        }
        timerPostDelayed();
    }

    /**
     * 清空轮播点
     */
    private void clearView() {
        if (llPoint != null) {
            llPoint.removeAllViews();
        }
        if (imagePointList != null) {
            imagePointList.clear();
        }
    }


    /**
     * ViewPager的滚动监听事件
     */
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageSelected(position);
                // The end check runs first, so with one dot page 0 reports onEndPage. In cycle
                // mode the position is folded onto the dots, so every lap has a start and an end.
                int index = imagePointList.size() == 0 ? position : position % imagePointList.size();
                if (index == imagePointList.size() - 1) {
                    mOnPageScrollListener.onEndPage();
                } else if (index == 0) {
                    mOnPageScrollListener.onStartPage();
                } else {
                    mOnPageScrollListener.onOtherPage(position);
                }
            }
            // Drop the pending turn so the full delay counts from this selection.
            mHandler.removeCallbacks(mRunnable);

            currentItem = position;
            if (llPoint != null) {
                // Example: three dots and position 7 select dot 7 % 3 = 1.
                changePoint(imagePointList.size() == 0 ? 0 : position
                        % imagePointList.size());
            }
            timerPostDelayed();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrolled(arg0, arg1, arg2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrollStateChanged(state);
            }
            //dragging
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Pause autoplay while the user drags, so a timed turn does not fight the gesture;
                // the IDLE branch reposts it.
                mHandler.removeCallbacks(mRunnable);
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                timerPostDelayed();
            }
        }

        /**
         * 改变点的状态
         *
         * @param selectedIndex
         */
        private void changePoint(int selectedIndex) {
            // Only the selected index gets the selected drawable and all others are reset, so an
            // earlier highlight never lingers.
            for (int i = 0; i < imagePointList.size(); i++) {
                if (i == selectedIndex) {
                    imagePointList.get(i).setImageResource(
                            R.drawable.selected_point);
                } else {
                    imagePointList.get(i).setImageResource(
                            R.drawable.not_selected_point);
                }
            }
        }
    };
    /**
     * 定时任务
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page past currentItem and reschedules itself; the resulting onPageSelected
            // then cancels and reposts, leaving one pending turn.
            mViewPager.setCurrentItem(currentItem + 1);
            mHandler.postDelayed(mRunnable, defaultPlayTime);
        }
    };

    private void timerPostDelayed() {
        mHandler.postDelayed(mRunnable, defaultPlayTime);
    }

    public void setOnPageScrollListener(OnPageScrollListener mOnPageScrollListener) {
        this.mOnPageScrollListener = mOnPageScrollListener;
    }
}
