/*
 * Ignores every call, with one exception: handleTouch still runs a non-null callback, so a touch
 * chain that reaches this dispatcher goes on.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

public class NullDispatcher implements Dispatcher {

	/**
	 * Built on the first getInstance call and returned from every later call.
	 */
	private static Dispatcher instance;

	public static Dispatcher getInstance() {
		if (instance == null) {
			instance = new NullDispatcher();
		}
		return instance;
	}

	@Override
	public void pushAlpha(float alpha) {
		// do nothing.
	}

	@Override
	public void handleTouch(TouchEvent event, Runnable then) {
		// With no callback there is nothing to continue, so the touch is simply dropped.
		if (then != null) {
			then.run();
		}
	}

	@Override
	public void sendTouch(TouchEvent event) {
		// do nothing.
	}

	@Override
	public void setVisible(boolean visible) {
		// do nothing.
	}

	@Override
	public void updateLayers(boolean reload, List layers) {
		// do nothing.
	}
}
