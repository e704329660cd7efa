package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

/**
 * Deferred pushAlpha call, with the value captured when it was posted.
 */
class ScaleTask implements Runnable {
	final DeferredDispatcher owner;
	final float alpha;

	ScaleTask(DeferredDispatcher owner, float alpha) {
		this.owner = owner;
		this.alpha = alpha;
	}

	@Override
	public void run() {
		owner.target.pushAlpha(alpha);
	}
}
