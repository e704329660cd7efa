package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

/**
 * Forwards every call to each child dispatcher in array order.
 */
public class CompositeDispatcher implements Dispatcher {
	final Dispatcher[] dispatchers;

	public CompositeDispatcher(Dispatcher[] dispatchers) {
		this.dispatchers = dispatchers;
	}

	@Override
	public void setScale(float scale) {
		for (Dispatcher dispatcher2 : dispatchers) {
			dispatcher2.setScale(scale);
		}
	}

	@Override
	public void unloadResourceThen(TouchEvent n, Runnable onLoaded) {
		new ChainedRunnable(this, n, onLoaded).run();
	}

	@Override
	public void unloadResource(TouchEvent n) {
		for (Dispatcher dispatcher : dispatchers)
			dispatcher.unloadResource(n);
	}

	@Override
	public void setVisible(boolean isPause) {
		for (Dispatcher dispatcher : dispatchers)
			dispatcher.setVisible(isPause);
	}

	@Override
	public void updateLayers(boolean active, List queue) {
		for (Dispatcher dispatcher : dispatchers)
			dispatcher.updateLayers(active, queue);
	}
}
