package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

/**
 * A touch carrying a MotionEvent action and position.
 */
public class TouchEvent {
	/**
	 * The MotionEvent action
	 */
	public final int	action;


	/**
	 * The x-location of the event
	 */
	public final float	x;


	/**
	 * The y-location of the event
	 */
	public final float	y;

	public TouchEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
