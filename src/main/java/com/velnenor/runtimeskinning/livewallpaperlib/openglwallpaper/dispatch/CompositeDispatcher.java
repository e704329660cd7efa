/*
 * Sends each Dispatcher call to every child in array order. Touches are different: they pass from
 * one child to the next through a ChainedRunnable, so each child finishes before the next one
 * starts.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

public class CompositeDispatcher implements Dispatcher {
	/**
	 * Children in dispatch order. The array is kept as given, not copied.
	 */
	final Dispatcher[] dispatchers;

	public CompositeDispatcher(Dispatcher[] dispatchers) {
		this.dispatchers = dispatchers;
	}

	@Override
	public void pushAlpha(float alpha) {
		for (Dispatcher dispatcher : dispatchers) {
			dispatcher.pushAlpha(alpha);
		}
	}

	@Override
	public void handleTouch(TouchEvent event, Runnable then) {
		// Each child gets the chain as its callback, so the next child runs only when the previous
		// one invokes it. A child that never calls back stops the chain there.
		new ChainedRunnable(this, event, then).run();
	}

	@Override
	public void sendTouch(TouchEvent event) {
		for (Dispatcher dispatcher : dispatchers)
			dispatcher.sendTouch(event);
	}

	@Override
	public void setVisible(boolean visible) {
		for (Dispatcher dispatcher : dispatchers)
			dispatcher.setVisible(visible);
	}

	@Override
	public void updateLayers(boolean reload, List layers) {
		for (Dispatcher dispatcher : dispatchers)
			dispatcher.updateLayers(reload, layers);
	}
}
