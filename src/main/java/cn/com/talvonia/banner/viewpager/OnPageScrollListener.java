package cn.com.talvonia.banner.viewpager;

/**
 * Mirrors ViewPager.OnPageChangeListener and adds start, end and middle callbacks.
 * PageChangeHandler calls onPageSelected first and then exactly one of onEndPage, onStartPage or
 * onOtherPage. The end test comes before the start test and is measured against the number of
 * indicator dots.
 */
public interface OnPageScrollListener {
    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    public void onPageSelected(int position);

    /**
     *  滑动到第一张图片的时候触发
     */
    public void onStartPage();
    /**
     *  滑动最后一张图片的时候触发
     */
    public void onEndPage();
    /**
     * 当滑动中间图片的时候触发该方法
     */
    public void onOtherPage(int position);
    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position Position index of the first page currently being displayed.
     *                 Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);



    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    public void onPageScrollStateChanged(int state);

}
