package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

/**
 * A do-nothing Dispatcher, shared through a lazily created instance.
 */
public class NullDispatcher implements Dispatcher {

	private static Dispatcher _instance;

	/**
	 * The lazy creation is unsynchronized, so concurrent first calls may build more than one
	 * instance.
	 */
	public static Dispatcher getInstance() {
		if (_instance == null) {
			_instance = new NullDispatcher();
		}
		return _instance;
	}

	@Override
	public void setScale(float scale) {
		// do nothing.
	}

	@Override
	public void unloadResourceThen(TouchEvent n, Runnable r) {
		if (r != null) {
			r.run();
		}
	}

	@Override
	public void unloadResource(TouchEvent n) {
		// do nothing.
	}

	@Override
	public void setVisible(boolean visible) {
		// do nothing.
	}

	@Override
	public void updateLayers(boolean active, List queue) {
		// do nothing.
	}
}
