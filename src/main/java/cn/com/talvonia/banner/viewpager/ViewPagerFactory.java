/*
 * Builds ImageViews from a banner's content beans and wires them into a ViewPager through a
 * PageChangeHandler. setViewPager is the entry point: it creates the views, has the handler build
 * matching dots, installs a ViewPageAdapter and the handler's page-change listener, then restores
 * the handler's current position. Every view's click goes through one shared listener that reports
 * the view's id, equal to its index in the bean list, to an optional OnSelectItemListener.
 */
package cn.com.talvonia.banner.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFactory {

    private ViewPager mPager;
    private LinearLayout llPoint;

    private PageChangeHandler mPageChangeHandler;
    private List<BannerLayoutContentBean> layoutContentBeens;

    private OnPageScrollListener mOnPageScrollListener;

    ViewPageAdapter adapter;
    List<ImageView> ivList;
    boolean canRecycled;
    int defaultImg;

    private Context mContext;

    /**
     * @param viewPager
     * @param layoutContentBeens
     * @param llPoint
     */
    public ViewPagerFactory(ViewPager viewPager, List<BannerLayoutContentBean> layoutContentBeens, LinearLayout llPoint, OnPageScrollListener mOnPageScrollListener) {
        this(viewPager, llPoint);
        this.layoutContentBeens = layoutContentBeens;
        this.mOnPageScrollListener = mOnPageScrollListener;
    }

    private ViewPagerFactory(ViewPager viewPager, LinearLayout llPoint) {
        this.mPager = viewPager;
        // The context for new ImageViews and dots comes from the pager, so viewPager must not be
        // null.
        mContext = viewPager.getContext();
        this.llPoint = llPoint;
        mPageChangeHandler = new PageChangeHandler(mContext, llPoint, mPager);
    }

    /**
     * @param canRecycled 是否开启循环，即最后一页可以进入第一页
     * @param defaultImg  图片为null时的默认图片
     * @param playSecond  图片自动切换时间，单位s
     */
    public void setViewPager(boolean canRecycled, int defaultImg, int playSecond) {
        // Converts seconds to milliseconds, e.g. 5 gives 5000; 0 or a negative value leaves the
        // handler's play time unchanged.
        mPageChangeHandler.setPlayTime(playSecond * 1000);
        setViewPager(canRecycled, defaultImg);
    }

    /**
     * @param canRecycled
     * @param defaultImg
     */
    public void setViewPager(boolean canRecycled, int defaultImg) {
        this.defaultImg = defaultImg;
        this.canRecycled = canRecycled;
        ivList = getIvList(defaultImg);
        // With no beans nothing is installed and the pager keeps whatever adapter it had.
        if (ivList == null || ivList.size() <= 0) return;
        if (llPoint != null) {
            // Dots are built from the bean count before the copy below, so they match the number
            // of distinct images.
            mPageChangeHandler.getImagePoint(ivList.size());
        }
        //当循环显示的时候并且只有两页，再拷贝一份图片
        if (layoutContentBeens != null && (canRecycled && layoutContentBeens.size() == 2)) {
            ivList.addAll(getIvList(defaultImg));
        }


        if (mOnPageScrollListener != null) {
            mPageChangeHandler.setOnPageScrollListener(mOnPageScrollListener);
        }
        ViewPageAdapter adapter = new ViewPageAdapter(ivList, canRecycled);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(mPageChangeHandler.onPageChangeListener);
        // Restores the last position the handler recorded, which is 0 on first setup.
        mPager.setCurrentItem(mPageChangeHandler.currentItem);
    }

    private List<ImageView> getIvList(int defaultImg) {
        List<ImageView> ivList = new ArrayList<>();
        if (layoutContentBeens != null && layoutContentBeens.size() > 0) {
            for (int i = 0; i < layoutContentBeens.size(); i++) {
                BannerLayoutContentBean servicePublicBannerBean = layoutContentBeens.get(i);
                ImageView iv = new ImageView(mContext);
                // A nonzero resource id takes precedence over the URL and is set as the view's
                // background.
                if (servicePublicBannerBean.getImageResId() != 0) {//判断资源文件的图片是否为空
                    setImageView(servicePublicBannerBean.getImageResId(), iv, defaultImg);
                } else {
                    // 非http地址按assets中的图片处理
                    String imageUrl = StringUtil.isNotEmpty(servicePublicBannerBean.getImageURL()) ?
                            (servicePublicBannerBean.getImageURL().contains("http") ?
                                    servicePublicBannerBean.getImageURL() : "file:///android_asset/" + servicePublicBannerBean.getImageURL())
                            : "";
                    setImageView(imageUrl, iv, defaultImg);
                }
                iv.setId(i);
                //点击事件统一交由mOnClickListener分发
                iv.setOnClickListener(mOnClickListener);
                ivList.add(iv);
            }
        }
        return ivList;
    }

    public void setOnSelectItemListener(OnSelectItemListener selectItemListener) {
        this.mOnSelectItemListener = selectItemListener;
    }

    private OnSelectItemListener mOnSelectItemListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSelectItemListener != null) {
                mOnSelectItemListener.onSelectItemImage(v, v.getId());
            }
        }
    };

    /**
     * @param index 点击图片所在的index
     */
    public interface OnSelectItemListener {
        void onSelectItemImage(View view, int index);
    }

    /**
     * 通过url加载viewpager内部的图片
     */
    private void setImageView(String imageUrl, ImageView iv, int defaultImg) {
        ImageCacheManager.getInstance().loadImageUrl(iv, imageUrl, defaultImg);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //图片显示
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void setImageView(int resId, ImageView iv, int defaultImg) {
        // The resource fills the view as a background, so defaultImg is not used on this path.
        iv.setBackgroundResource(resId);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //图片显示
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }


}
