/*
 * Pager adapter over a fixed list of ImageViews; in cycling mode it reports Integer.MAX_VALUE
 * pages and maps each position to a view by position modulo the list size, so one view serves many
 * positions.
 */
package cn.com.talvonia.banner.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 广告页面的Adapter，主要是用来维护viewPager的数据
 */
public class ViewPageAdapter extends PagerAdapter {

    List<ImageView> ivList;
    boolean canCycle;//是否开启循环  true 开启循环，false 不开启

    public ViewPageAdapter(List<ImageView> ivList, boolean canCycle) {
        this.ivList = ivList;
        this.canCycle = canCycle;
    }

    @Override
    public int getCount() {
        if (canCycle) {
            // A single image never cycles, even with cycling on, so the count is just 1.
            if (ivList.size() == 1) { // 只有一页的时候不循环
                return ivList.size();
            } else {
                return Integer.MAX_VALUE;
            }
        } else {
            return ivList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView iv = null;
        try {
            iv = ivList.get(position % ivList.size());
            ViewParent parent = iv.getParent();
            // In cycling mode destroyItem leaves views attached, so a reused view must be detached
            // from its previous parent before it is added again.
            if (parent != null) {
                ((ViewGroup) parent).removeView(iv);
            }

            ((ViewPager) container).addView(iv, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iv != null ? iv : container;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only non-cycling mode removes the view here; in cycling mode it stays until
        // instantiateItem reclaims it.
        if (!canCycle) {
            ((ViewPager) container).removeView(ivList.get(position % ivList.size()));
        }
    }
}
