/*
 * Holds one touch event until run, then hands it to the owner's target through sendTouch, with no
 * callback.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Deferred sendTouch call.
 */
class ResourceTask implements Runnable {
	final DeferredDispatcher owner;

	final TouchEvent event;

	ResourceTask(DeferredDispatcher owner, TouchEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.target.sendTouch(event);
	}
}
