package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

/**
 * Deferred setScale call, with the value captured when it was posted.
 */
class ScaleTask implements Runnable {
	final DeferredDispatcher owner;
	final float scale;

	ScaleTask(DeferredDispatcher owner, float scale) {
		this.owner = owner;
		this.scale = scale;
	}

	@Override
	public void run() {
		owner.target.setScale(scale);
	}
}
