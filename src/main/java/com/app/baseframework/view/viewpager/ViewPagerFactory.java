/*
 * Builds an image banner on a ViewPager from either URL strings or drawable resource ids, chosen
 * by which public constructor is used. setViewPager creates one ImageView per source item, has
 * PageChangeHandler draw the dots and start autoplay, then installs a ViewPageAdapter and the
 * handler's page listener. addMore and setNewPicture change the source data and rerun
 * setViewPager, which rebuilds every view. Taps on an image report the index the view had in the
 * source.
 */
package com.app.baseframework.view.viewpager;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.baseframework.manager.ImageCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerFactory {

    /**
     * Cycle mode flag passed to ViewPageAdapter; kept so addMore and setNewPicture rebuild with
     * the same setting.
     */
    boolean canRecycled;

    private ViewPager mPager;
    private Context mContext;
    List<ImageView> ivList;
    ViewPageAdapter adapter;
    int defaultImg;
    private List<String> mUrls;
    private int[] mResIdArray;
    private LinearLayout llPoint;
    private OnPageScrollListener mOnPageScrollListener;
    private PageChangeHandler mPageChangeHandler;

    /**
     * @param pager
     * @param mUrls
     * @param llPoint
     * @param mOnPageScrollListener
     * @Description 图片的数据可以是url
     */
    public ViewPagerFactory(ViewPager pager, List<String> mUrls, LinearLayout llPoint,
                            OnPageScrollListener mOnPageScrollListener) {
        this(pager, llPoint);
        // The caller's list is stored as is, so addMore and setNewPicture change that same list.
        this.mUrls = mUrls;
        this.mOnPageScrollListener = mOnPageScrollListener;
    }

    /**
     * @param pager
     * @param mResIdArray
     * @param llPoint
     * @param mOnPageScrollListener
     * @Description 图片的数据可以是资源id
     */
    public ViewPagerFactory(ViewPager pager, int[] mResIdArray, LinearLayout llPoint,
                            OnPageScrollListener mOnPageScrollListener) {
        this(pager, llPoint);
        this.mResIdArray = mResIdArray;
        this.mOnPageScrollListener = mOnPageScrollListener;
    }

    private ViewPagerFactory(ViewPager pager, LinearLayout llPoint) {
        mPager = pager;
        mContext = mPager.getContext();
        this.llPoint = llPoint;
        // One handler lives for the factory's lifetime, so rebuilds keep its currentItem and
        // attach listener.
        mPageChangeHandler = new PageChangeHandler(mContext, llPoint, mPager);
    }

    public void setViewPager(boolean canRecycled, int defaultPhoto) {
        defaultImg = defaultPhoto;
        this.canRecycled = canRecycled;
        ivList = getIvList(defaultPhoto);

        // Nothing is shown for empty data: no dots and no adapter.
        if (ivList == null || ivList.size() <= 0)
            return;
        // Dots are counted here, before the two-image duplication below, so they match the real
        // number of images; the autoplay interval is fixed at 3000 ms.
        if (llPoint != null) {

            //设置轮播点数量
            mPageChangeHandler.getImagePoint(ivList.size(), 3000);
        }
        if (mUrls != null) {
            if (canRecycled) {
                // In cycle mode two images are doubled to four views, because pages position-1,
                // position and position+1 would otherwise map to only two views and the adapter
                // would move one view between pages; ids stay 0,1,0,1 and dots stay two, so
                // position 5 lights dot 1.
                if (mUrls.size() == 2) {
                    ivList.addAll(getIvList(defaultPhoto));
                }
            }
        } else if (mResIdArray != null) {
            if (canRecycled) {
                if (mResIdArray.length == 2) {
                    ivList.addAll(getIvList(defaultPhoto));
                }
            }
        }
        if (mOnPageScrollListener != null) {
            mPageChangeHandler.setOnPageScrollListener(mOnPageScrollListener);
        }
        ViewPageAdapter adapter = new ViewPageAdapter(ivList, canRecycled);
        mPager.setAdapter(adapter);
        // This setter replaces any earlier page listener; the following setCurrentItem restores
        // the handler's last position, 0 on the first build.
        mPager.setOnPageChangeListener(mPageChangeHandler.onPageChangeListener);

        //默认id 0
        mPager.setCurrentItem(mPageChangeHandler.currentItem);
    }

    /**
     * 增加轮播图内容
     *
     * @param ls
     */
    public void addMore(List<String> ls) {
        if (mUrls != null && ls != null && ls.size() > 0) {
            // Appends to the stored list, then rebuilds all views rather than only the new ones.
            mUrls.addAll(ls);
            setViewPager(canRecycled, defaultImg);
        }
    }


    /**
     * 增加轮播图内容
     *
     * @param intArray
     */
    public void addMore(int[] intArray) {
        if (mResIdArray != null && intArray != null && intArray.length > 0) {
            mResIdArray = concat(mResIdArray, intArray);
            setViewPager(canRecycled, defaultImg);
        }
    }

    /**
     * 全部替换新的轮播图资源
     *
     * @param ls
     */
    public void setNewPicture(List<String> ls) {
        if (mUrls != null && ls != null && ls.size() > 0) {
            // Copying first means ls may be the stored list itself without being emptied by
            // clear().
            List<String> newUrls = new ArrayList<>(ls);
            mUrls.clear();
            mUrls.addAll(newUrls);
            setViewPager(canRecycled, defaultImg);
        }
    }

    /**
     * 全部替换新的轮播图资源
     *
     * @param intArray
     */
    public void setNewPicture(int[] intArray) {
        if (mResIdArray != null && intArray != null && intArray.length > 0) {
            mResIdArray = null;
            mResIdArray = intArray;
            setViewPager(canRecycled, defaultImg);
        }
    }


    /**
     * 合并两个数组
     *
     * @param a
     * @param b
     * @return
     */
    private int[] concat(int[] a, int[] b) {
        // Example: a = {1, 2} and b = {3}: copyOf gives {1, 2, 0}, then arraycopy writes 3 at
        // index 2.
        int[] c = Arrays.copyOf(a, a.length + b.length);      /*根据a的长度和b的长度创建一个新数组c*/
        System.arraycopy(b, 0, c, a.length, b.length);        /*将b数组中的内容复制到c中a后面*/
        return c;
    }


    private List<ImageView> getIvList(int default_img) {
        List<ImageView> ivList = new ArrayList<>();
        // URLs win when both sources are set and non-empty; each view's id is its index in the
        // source, which the click listener reports as the position.
        if (mUrls != null && mUrls.size() > 0) {
            for (int i = 0; i < mUrls.size(); i++) {
                ImageView view = new ImageView(mContext);
                setImageView(mUrls.get(i), view, default_img);
                view.setId(i);
                view.setOnClickListener(mOnClickListener);
                ivList.add(view);
            }
        } else if (mResIdArray != null && mResIdArray.length > 0) {
            for (int i = 0; i < mResIdArray.length; i++) {
                ImageView view = new ImageView(mContext);
                setImageView(mResIdArray[i], view, default_img);
                view.setId(i);
                view.setOnClickListener(mOnClickListener);
                ivList.add(view);
            }
        }

        return ivList;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        mOnSelectItemListener = onSelectItemListener;
    }

    private OnSelectItemListener mOnSelectItemListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mOnSelectItemListener != null) {
                // The position is the view id set in getIvList, not the pager position.
                mOnSelectItemListener.onSelectItemImage(view, view.getId());
            }
        }
    };

    public interface OnSelectItemListener {
        void onSelectItemImage(View view, int position);
    }

    private void setImageView(String url, ImageView view, int default_img) {

        // Loading is delegated to ImageCacheManager with default_img passed along; the layout
        // fills the pager page.
        ImageCacheManager.getInstance().loadImageUrl(view, url, default_img);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    private void setImageView(int drawableId, ImageView imageView, int default_img) {
        // The drawable is set as the background, not as the image content.
        imageView.setBackgroundResource(drawableId);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
