/*
 * Builds an image carousel on a ViewPager from either a URL list or an array of drawable resource
 * ids. setViewPager turns the source into ImageViews, asks PageChangeHandler for indicator dots
 * and the auto-play timer, then installs a ViewPageAdapter and the handler's page listener. The
 * addMore and setNewPicture overloads change the stored source and call setViewPager again, which
 * rebuilds every view. They act only on the kind of source the instance was constructed with. Item
 * clicks report the view and its source index through OnSelectItemListener.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvonia.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerFactory {
    private LinearLayout llPoint;
    private ViewPager mPager;
    private Context mContext;
    private OnPageScrollListener mOnPageScrollListener;
    private PageChangeHandler mPageChangeHandler;
    private List<String> mUrls;
    private int[] mUrlArray;
    private OnSelectItemListener mOnSelectItemListener;
    ViewPageAdapter adapter;
    List<ImageView> ivList;
    int defaultImg;
    boolean canRecycled;
    private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnSelectItemListener != null){
                // The id passed is the view id, which getIvList sets to the image's index in the
                // source.
                mOnSelectItemListener.onSelectItemImage (v , v.getId());
            }
        }
    };

    /**
     * 加入网络图片
     * @param mUrls ImageView下载地址
     */
    public ViewPagerFactory(ViewPager viewPager, List<String> mUrls, LinearLayout llPoint, OnPageScrollListener pageScrollListener) {
        this(viewPager,llPoint);
        this.mUrls = mUrls;
        this.mOnPageScrollListener = pageScrollListener;
    }

    /**
     * @param mUrlArray ImageView资源id
     */
    public ViewPagerFactory(ViewPager viewPager, int[] mUrlArray, LinearLayout llPoint, OnPageScrollListener pageScrollListener) {
        this(viewPager,llPoint);
        this.mUrlArray = mUrlArray;
        this.mOnPageScrollListener = pageScrollListener;
    }
    /**
     * Shared setup: the context is read from the pager, so viewPager must not be null. The handler
     * is created once here and reused by every later setViewPager call.
     */
    private ViewPagerFactory(ViewPager viewPager, LinearLayout llPoint) {
        this.mPager = viewPager;
        this.mContext = mPager.getContext();
        this.llPoint = llPoint;
        mPageChangeHandler = new PageChangeHandler(mContext, llPoint, mPager);
    }

    /**
     * 获取所有ViewPager图片
     * @param cycleRolling 是否开启ViewPager循环滚动(当只有一张图片时，该设置无效)
     * @param defaultImg 默认图片资源id
     */
    public void  setViewPager(boolean cycleRolling, int defaultImg) {
        this.defaultImg = defaultImg;
        this.canRecycled = cycleRolling;
        ivList = getIvList(defaultImg);
        if (ivList != null && ivList.size() > 0){
            //动态加载底部的小点,不能够为1
            if(llPoint != null){
                // Dots are counted from the source images before any duplication, so their number
                // matches the real pictures; the play interval is 3000 ms.
                mPageChangeHandler.getImagePoint(ivList.size(), 3000);
            }
            if(mUrls != null) {
                //需要用viewpage循环,并且只有两张图片的时候需要把list的大小变成4
                if (cycleRolling && mUrls.size()==2) {
                    ivList.addAll (getIvList (defaultImg));
                }
            }else if(mUrlArray != null){
                if(mUrlArray != null && cycleRolling && mUrlArray.length == 2){
                    ivList.addAll (getIvList (defaultImg));
                }
            }
            if (mOnPageScrollListener != null) {
                mPageChangeHandler.setOnPageScrollListener(mOnPageScrollListener);
            }
            // A new adapter is set on every call, and the handler's listener replaces any earlier
            // page-change listener on the pager.
            ViewPageAdapter adapter = new ViewPageAdapter(ivList,cycleRolling);
            mPager.setAdapter(adapter);
            mPager.setOnPageChangeListener (mPageChangeHandler.onPageChangeListener);
            // Returns to the last page the handler recorded, so a refresh keeps the position
            // instead of jumping back to the start.
            mPager.setCurrentItem (mPageChangeHandler.currentItem);
        }

    }

    /**
     * 增加轮播图组图,并自动刷新
     */
    public void addMore(List<String> urls){
        if(mUrls != null && urls != null && urls.size() > 0) {
            // Appends to the list the caller supplied at construction, since mUrls holds that same
            // reference.
            mUrls.addAll(urls);
            this.setViewPager(canRecycled,defaultImg);
        }

    }

    /**
     * 增加轮播图组图,并自动刷新
     */
    public void addMore(int[] urlArrays){
        if(mUrlArray != null && urlArrays != null && urlArrays.length > 0) {
            mUrlArray = concat(mUrlArray,urlArrays);
            this.setViewPager(canRecycled,defaultImg);
        }

    }

    /**
     * 重新设置新的轮播图组图数据,立刻刷新
     */
    public void setNewPicture(List<String> urls) {
        if (mUrls != null &&  urls != null && urls.size() > 0) {
            // Copies urls first, so clearing mUrls does not empty the input when the caller passes
            // that same list.
            List<String> newUrls = new ArrayList<>(urls);
            mUrls.clear ();
            mUrls.addAll (newUrls);
            this.setViewPager(canRecycled,defaultImg);
        }
    }

    /**
     * 重新设置新的轮播图组图数据,立刻刷新
     */
    public void setNewPicture(int[] urlArrays) {
        if (mUrlArray != null &&  urlArrays != null && urlArrays.length > 0) {
            mUrlArray = null;
            mUrlArray = urlArrays;
            this.setViewPager(canRecycled,defaultImg);
        }
    }

    private int[] concat(int[] a, int[] b) {
        // Example: a of length 2 and b of length 3 give c of length 5, with b at indices 2 to 4.
        int[] c= Arrays.copyOf(a, a.length+b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** 获取所有数据ImageView*/
    private List<ImageView> getIvList(int defaultImg) {
        List<ImageView> ivList = new ArrayList<>();
        if (mUrls != null && mUrls.size() > 0) {
            for(int i = 0; i < mUrls.size(); i++) {
                ImageView iv = new ImageView(mContext);
                setImageView(mUrls.get(i),iv, defaultImg);
                // The id is the index in the source, which the click listener reports.
                iv.setId (i);
                iv.setOnClickListener (mOnClickListener);
                ivList.add(iv);
            }
        } else if(mUrlArray != null && mUrlArray.length > 0){
            for(int i = 0; i < mUrlArray.length; i++) {
                ImageView iv = new ImageView(mContext);
                setImageView(mUrlArray[i],iv, defaultImg);
                iv.setId (i);
                iv.setOnClickListener (mOnClickListener);
                ivList.add(iv);
            }
        }
        return ivList;
    }

    /**
     * 选中的事件
     */
    public void setOnSelectItemListener(OnSelectItemListener listener){
        this.mOnSelectItemListener = listener;
    }

    /** 选中的ImageView*/
    public interface OnSelectItemListener{
        void onSelectItemImage(View iv, int id);
    }

    /**
     * 设置ImageView的属性
     */
    private void setImageView(String url, ImageView iv, int defalutImg){
        ImageLoader.getInstance().load(url).placeholder(defalutImg).error(defalutImg).into(iv);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);//图片缩放铺满控件
    }

    private void setImageView(int url, ImageView iv, int defalutImg){
        // Resource ids are set as the background, so defaultImg is not used for this kind of
        // source.
        iv.setBackgroundResource(url);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);//图片缩放铺满控件
    }

}
