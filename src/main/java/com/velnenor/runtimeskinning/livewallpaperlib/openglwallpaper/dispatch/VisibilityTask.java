/*
 * Captures one visibility flag and applies it to the owner's target when the posted task runs.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

class VisibilityTask implements Runnable {
	final DeferredDispatcher owner;
	final boolean visible;

	VisibilityTask(DeferredDispatcher owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void run() {
		owner.target.setVisible(visible);
	}
}
