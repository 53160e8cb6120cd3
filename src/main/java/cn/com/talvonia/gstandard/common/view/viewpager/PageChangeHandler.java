/*
 * Drives an auto-advancing pager. It builds one indicator dot per page in a LinearLayout, keeps
 * the selected dot in step with the ViewPager's current page, and posts a Runnable on a Handler
 * bound to the constructing thread's looper to move one page forward each play interval. The
 * public onPageChangeListener must be installed on the pager: it forwards events to an optional
 * OnPageScrollListener, records currentItem and restarts the timer. Dragging pauses the timer,
 * reaching idle resumes it, and detaching the pager from its window cancels it.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.baseframework.R;

import java.util.ArrayList;
import java.util.List;

public class PageChangeHandler {
    public int currentItem;
    private LinearLayout llPoint;
    private List<ImageView> imagePointList = new ArrayList<>();
    private Context context;
    private Handler mHandler = new Handler();
    /**
     * Milliseconds between automatic page changes; only a positive playInterval replaces it.
     */
    private int defaultPlayTime = 3000;
    private OnPageScrollListener mOnPageScrollListener;
    private ViewPager mViewPager;
    /**
     * Set when the timer is first posted and never cleared, so reattaching restarts the timer only
     * if it had run before.
     */
    private boolean mTimerStarted;

    public PageChangeHandler(Context context, LinearLayout llPoint, ViewPager mViewPager) {
        this.context = context;
        this.llPoint = llPoint;
        this.mViewPager = mViewPager;
        if (mViewPager != null) {
            mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing first keeps a second pending runnable from stacking up when the
                    // view is reattached.
                    if (mTimerStarted) {
                        mHandler.removeCallbacks(mRunnable);
                        timerPostDelayed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(mRunnable);
                }
            });
        }
    }

    /**
     * 动态创建小点
     *
     * @param playInterval 轮播时间间隔
     * @param item         点的个数
     */
    public void getImagePoint(int item, int playInterval) {
        // A zero or negative interval keeps the previous value.
        if (playInterval > 0) {
            defaultPlayTime = playInterval;
        }
        clearView();
        // A single page gets no dots and no timer, so one image never auto-advances.
        if (item == 1) {
            return;
        }
        for (int i = 0; i < item; i++) {
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.selected_point);
            } else {
                imageView.setImageResource(R.drawable.not_selected_point);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // LayoutParams margins are raw pixels, not dp.
            params.leftMargin = 5;
            params.rightMargin = 5;
            llPoint.addView(imageView, params);
            imagePointList.add(imageView);
        }
        timerPostDelayed();
    }

    private void clearView() {
        if (llPoint != null) {
            llPoint.removeAllViews();
        }
        if (imagePointList != null) {
            imagePointList.clear();
        }
    }

    /**
     * 当viewpager切换页时的监听事件,来改变当前点的选中状态
     */
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pager) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageSelected(pager);
                // Compared with the page folded onto the dots, so in cycling mode start and end
                // fire on every lap. With no dots, size()-1 is -1 and never matches.
                int index = imagePointList.size() == 0 ? pager : pager % imagePointList.size();
                if (index == imagePointList.size() - 1) {
                    mOnPageScrollListener.onEndPage();
                } else if (index == 0) {
                    mOnPageScrollListener.onStartPage();
                } else {
                    mOnPageScrollListener.onOtherPage(pager);
                }
            }
            // Cancels the pending advance so the next one is timed from this selection.
            mHandler.removeCallbacks(mRunnable);

            currentItem = pager;
            if (llPoint != null) {
                int postion;
                if (imagePointList.size() == 0) {
                    postion = 0;
                } else {
                    // Folds the page number because a cycling adapter reports pages up to
                    // Integer.MAX_VALUE; for example, with 3 dots page 7 selects dot 1.
                    postion = pager % imagePointList.size();
                }
                changePoint(postion);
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
        public void onPageScrollStateChanged(int pager) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrollStateChanged(pager);
            }

            // A user drag cancels the timer so it does not turn the page mid-gesture; returning to
            // idle posts it again.
            if (pager == ViewPager.SCROLL_STATE_DRAGGING) {
                mHandler.removeCallbacks(mRunnable);
            } else if (pager == ViewPager.SCROLL_STATE_IDLE) {
                timerPostDelayed();
            }
        }

        private void changePoint(int position) {
            for (int i = 0; i < imagePointList.size(); i++) {
                if (i == position) {
                    imagePointList.get(i).setImageResource(
                            R.drawable.selected_point);
                } else {
                    imagePointList.get(i).setImageResource(
                            R.drawable.not_selected_point);
                }
            }
        }
    };
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Advances one page from the last selected one; in non-cycling mode ViewPager clamps
            // an index past the end to the last page. The runnable then reposts itself to keep the
            // loop going.
            int position = currentItem + 1;
            mViewPager.setCurrentItem(position);
            mHandler.postDelayed(mRunnable, defaultPlayTime);
        }
    };

    private void timerPostDelayed() {
        // Marks the timer as started for the reattach listener, then schedules one advance.
        mTimerStarted = true;
        mHandler.postDelayed(mRunnable, defaultPlayTime);
    }

    public void setOnPageScrollListener(OnPageScrollListener onPageScrollListener) {
        mOnPageScrollListener = onPageScrollListener;
    }
}
