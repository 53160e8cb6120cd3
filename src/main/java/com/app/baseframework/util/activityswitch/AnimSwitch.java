package com.app.baseframework.util.activityswitch;

/**
 * @desc 页面切换动画: the enter animation of the new page and the exit animation of the old one
 */
public abstract class AnimSwitch {
	/** the new page slides in from the bottom */
	public static final int FROMBOTTOM = 1;

	/** anim resource of the page that opens (0: none) */
	public abstract int getEnterAnim();

	/** anim resource of the page that is left (0: none) */
	public abstract int getExitAnim();
}
