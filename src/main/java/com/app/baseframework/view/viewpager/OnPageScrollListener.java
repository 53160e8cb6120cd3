package com.app.baseframework.view.viewpager;

/**
 * Callbacks mirroring ViewPager page events, plus start, end and middle page notifications from
 * PageChangeHandler.
 */
public interface OnPageScrollListener {
	
	void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);
	
	void onPageSelected(int position);
	
	void onPageScrollStateChanged(int state);
	
	void onStartPage();
	
	void onOtherPage(int position);
	
	void onEndPage();
}
