package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Deferred unloadResource call.
 */
class ResourceTask implements Runnable {
	final DeferredDispatcher owner;

	final TouchEvent resource;

	ResourceTask(DeferredDispatcher owner, TouchEvent resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public void run() {
		owner.target.unloadResource(resource);
	}
}
