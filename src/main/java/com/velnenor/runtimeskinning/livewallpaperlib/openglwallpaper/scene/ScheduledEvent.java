package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;

/**
 * A modification that is scheduled to be processed after a given delay
 */
class ScheduledEvent implements Comparable {
	/**
	 * The time when the modifier is ready
	 */
	public final long		time;

	/**
	 * The node to notify when ready
	 */
	public final Modifier	callback;

	public ScheduledEvent(long time, Modifier callback) {
		// Ready 20 ms early.
		this.time = time - 20;
		this.callback = callback;
	}

	@Override
	public int compareTo(Object another) {
		return compareTime((ScheduledEvent) another);
	}

	public int compareTime(ScheduledEvent another) {
		// The difference is cast to int, so ordering holds only while the gap fits in an int.
		return (int) (time - another.time);
	}
}
