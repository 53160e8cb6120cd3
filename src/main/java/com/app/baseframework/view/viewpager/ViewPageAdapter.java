/*
 * Pager adapter over a fixed list of ImageViews, mapping any page position to an image by position
 * modulo the list size.
 */
package com.app.baseframework.view.viewpager;

import android.annotation.SuppressLint;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    List<ImageView> ivList;

    boolean canCycle;

    public ViewPageAdapter(List<ImageView> ivList, boolean canCycle) {
        super();
        this.ivList = ivList;
        this.canCycle = canCycle;
    }

    @Override
    public int getCount() {
        // Cycling with two or more images reports Integer.MAX_VALUE pages so swiping never reaches
        // an end; a single image is not cycled.
        if (canCycle) {
            if (ivList.size() == 1) {
                return ivList.size();
            } else {
                return Integer.MAX_VALUE;
            }
        } else {
            return ivList.size();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Object instantiateItem(View container, int position) {
        ImageView view = null;
        try {
            // Example: three images and position 7 reuse image 7 % 3 = 1.
            view = ivList.get(position % ivList.size());
            view.getParent();
            ViewParent vp = view.getParent();
            // A view can have only one parent, so a view still attached as another page is
            // detached before being added here.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view, 0);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view != null ? view : container;//防止抛错
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // 循环模式下保留视图
        if (!canCycle) {
            ((ViewPager) container).removeView(ivList.get(position % ivList.size()));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the ImageView itself, matching what instantiateItem returns.
        return view == object;
    }


}
