package com.app.baseframework.util.activityswitch;

import com.app.baseframework.R;

/**
 * @desc 框架默认的切换动画
 */
public class DefaultAnimSwitch extends AnimSwitch {
	private final int type;

	/**
	 * @param type AnimSwitch.FROMBOTTOM; any other value keeps the system's animation
	 */
	public DefaultAnimSwitch(int type) {
		this.type = type;
	}

	@Override
	public int getEnterAnim() {
		return type == FROMBOTTOM ? R.anim.baseframework_slide_in_bottom : 0;
	}

	@Override
	public int getExitAnim() {
		return type == FROMBOTTOM ? R.anim.baseframework_hold : 0;
	}
}
