/*
 * Drives a ViewPager's indicator dots and its auto-advance timer. The constructor ties the timer
 * to attach and detach, and getImagePoint builds one dot per image. The pager must register
 * onPageChangeListener, which maps each position onto a dot by modulo, forwards events to an
 * optional OnPageScrollListener and restarts the timer. mHandler, mRunnable and currentItem hold
 * the shared timer state: the runnable moves the pager one page past currentItem and reposts
 * itself after defaultPlayTime milliseconds.
 */
package cn.com.talvonia.banner.viewpager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.banner.R;

import java.util.ArrayList;
import java.util.List;

public class PageChangeHandler {

    private Context context;
    private LinearLayout llPoint;
    private ViewPager mViewPager;
    /**
     * Last selected position, set in onPageSelected; the runnable advances to currentItem + 1, and
     * it is public so the factory can restore the pager to it.
     */
    public int currentItem;
    /*
    将图片的点给存起来*/

    private List<ImageView> imagePointList = new ArrayList<ImageView>();

    private OnPageScrollListener mOnPageScrollListener;



    /**
     * A no-argument Handler is bound to the looper of the thread that builds this object, so the
     * timer runs on that thread.
     */
    private Handler mHandler = new Handler();

    private int defaultPlayTime = 3000; //默认三秒钟切换到下张图片；

    public PageChangeHandler(Context context, LinearLayout llPoint, ViewPager mViewPager) {
        this.context = context;
        this.llPoint = llPoint;
        this.mViewPager = mViewPager;
        if (mViewPager != null) {
            mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts the timer on reattach only once dots exist; with a single image no
                    // dots are built, so a one-image banner is not restarted here.
                    if (!imagePointList.isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        timerPostDelayed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops auto-advance while the pager is off screen.
                    mHandler.removeCallbacks(mRunnable);
                }
            });
        }
    }

    /**
     * Zero or negative times are ignored, keeping the previous value (3000 ms by default).
     */
    public void setPlayTime(int time) {
        if (time > 0) {
            defaultPlayTime = time;
        }
    }

    //根据图片的数量来控制显示白色点的数量
    public void getImagePoint(int poinSize) {
        // Rebuilds from scratch, so a second call replaces the old dots; a count of 1 leaves no
        // dots at all, and the first dot starts selected to match page 0.
        clearView();
        if (poinSize == 1) return;
        for (int i = 0; i < poinSize; i++) {

            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_selected_point);
            } else {
                imageView.setImageResource(R.drawable.ic_not_selected_point);
            }
            //给定布局的大小
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 5;
            params.rightMargin = 5;
            llPoint.addView(imageView, params);
            imagePointList.add(imageView);
            timerPostDelayed();
        }
    }

    private void clearView() {
        if (llPoint != null) llPoint.removeAllViews();
        if (imagePointList != null) imagePointList.clear();

    }

    /*
    这个主要是使得改变点的位置*/
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageSelected(position);
                // Maps the pager position to a slide index: with 3 dots, position 5 gives 5 % 3 =
                // 2, the last dot, so onEndPage fires; with no dots the raw position is used and
                // size - 1 is -1, so position 0 reports onStartPage and every other position
                // onOtherPage, which receives the raw position rather than the index.
                int index = imagePointList.size() == 0 ? position : position % imagePointList.size();
                if (index == imagePointList.size() - 1) {
                    mOnPageScrollListener.onEndPage();
                } else if (index == 0) {
                    mOnPageScrollListener.onStartPage();
                } else {
                    mOnPageScrollListener.onOtherPage(position);
                }
            }
            // Every page change, manual or automatic, clears the pending advance and waits a full
            // play time before the next one.
            mHandler.removeCallbacks(mRunnable);
            currentItem = position;
            if (llPoint != null) {
                //改变点的位置
                int change = 0;
                if (imagePointList.size() != 0) {
                    change = position % imagePointList.size();
                }
                changePoint(change);
            }
            timerPostDelayed();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrollStateChanged(state);
            }
            // Dragging pauses auto-advance; returning to idle reschedules it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) { //正在拖动的时候
                mHandler.removeCallbacks(mRunnable);
            } else if (state == ViewPager.SCROLL_STATE_IDLE) { //延时主动触发滚动
                timerPostDelayed();
            }
        }

        private void changePoint(int position) {
            for (int i = 0; i < imagePointList.size(); i++) {
                if (i == position) {//如果为切换后的位置，则设为选中
                    imagePointList.get(i).setImageResource(R.drawable.ic_selected_point);
                } else {
                    imagePointList.get(i).setImageResource(R.drawable.ic_not_selected_point);
                }
            }
        }
    };

    /**
     * 自动滑动的
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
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
