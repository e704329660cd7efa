package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Deferred unloadResourceThen call; the callback runs only when the target invokes it.
 */
class ResourceRunnableTask implements Runnable {
	final DeferredDispatcher owner;

	final TouchEvent resource;
	final Runnable callback;

	ResourceRunnableTask(DeferredDispatcher owner,
			TouchEvent n, Runnable onLoaded) {
		this.owner = owner;
		this.resource = n;
		this.callback = onLoaded;
	}

	@Override
	public void run() {
		owner.target.unloadResourceThen(resource, callback);
	}
}
