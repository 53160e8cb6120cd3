/*
 * Pager adapter over a fixed list of ImageViews. It shows the list once through, or in cycle mode
 * as a near-endless sequence where each page maps to its position modulo the list size. Views are
 * reused across pages, so an image is detached from its current parent before being added.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
    List<ImageView> ivList;
    boolean canCycle;
    //创建构造器，初始化成员变量
    public ViewPageAdapter(List<ImageView> ivList,boolean canCycle) {
        this.canCycle = canCycle;
        this.ivList=ivList;
    }

    @Override
    public int getCount() {
        // A single image reports a count of 1 even in cycle mode; otherwise cycling reports
        // Integer.MAX_VALUE pages.
        if(canCycle){
            if( ivList.size() == 1){
                return ivList.size();
            }
            return Integer.MAX_VALUE; //最大整数
        }else{
            return ivList.size(); //以imageViews条目个数为准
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
            // Example: with 4 views, page 9 uses view 1. An empty list makes the modulo throw; the
            // catch handles it and the container itself is returned.
            iv = ivList.get(position%ivList.size());
            iv.getParent();
            ViewParent vp =iv.getParent();
            if (vp!=null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(iv);
            }
            ((ViewPager) container).addView(iv,0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  iv == null ? container : iv;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // In cycle mode views stay attached, and instantiateItem moves them to their new position
        // when they are needed.
        if(!canCycle){
            ((ViewPager) container).removeView(ivList.get(position%ivList.size()));
        }
    }
}
