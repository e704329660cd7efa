package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Deferred handleTouch call; the callback runs only when the target invokes it.
 */
class ResourceRunnableTask implements Runnable {
	final DeferredDispatcher owner;

	final TouchEvent event;
	final Runnable callback;

	ResourceRunnableTask(DeferredDispatcher owner,
			TouchEvent event, Runnable then) {
		this.owner = owner;
		this.event = event;
		this.callback = then;
	}

	@Override
	public void run() {
		owner.target.handleTouch(event, callback);
	}
}
