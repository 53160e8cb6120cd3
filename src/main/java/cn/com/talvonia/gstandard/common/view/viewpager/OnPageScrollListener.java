/*
 * Callbacks for pager scroll events, plus start, end and middle-page notifications.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

public interface OnPageScrollListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onStartPage();
    void onEndPage();
    void onOtherPage(int currentItem);
}
