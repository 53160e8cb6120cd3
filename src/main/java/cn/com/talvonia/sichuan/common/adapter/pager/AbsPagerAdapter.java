/*
 * Pages a ViewPager over a list of ready-made views, using each view itself as the page key
 * object. instantiateItem adds the view to the container, lets the subclass fill it through
 * convertView, and returns it. destroyItem takes the view back out. Because getItemPosition always
 * reports POSITION_NONE, notifyDataSetChanged makes the ViewPager drop and re-create every page.
 */
package cn.com.talvonia.sichuan.common.adapter.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class AbsPagerAdapter<T extends View> extends PagerAdapter {

    private List<T> mViewList;

    /**
     * 构造函数
     */
    public AbsPagerAdapter(List<T> pViews) {
        mViewList = pViews;
    }

    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        return mViewList != null ? mViewList.size() : 0;
    }

    /**
     * 判断是否是之前的view
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == o;
    }

    /**
     * 销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 初始化
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // convertView runs every time a page is attached, not only once, so subclasses must be
        // able to rebind the same view repeatedly.
        container.addView(mViewList.get(position));
        convertView(mViewList.get(position), container, position);
        return mViewList.get(position);
    }

    /**
     * 设置数据
     */
    protected void setViewList(List<T> pList) {
        mViewList = pList;
    }


    /**
     * 刷新页面
     */
    public abstract void convertView(T pView,ViewGroup pContainer,int pPosition);

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone, so a data change rebuilds all pages rather than keeping stale
        // ones.
        return POSITION_NONE;
    }
}
