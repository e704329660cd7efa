package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import java.util.List;

/**
 * Deferred updateLayers call; it holds the list reference, so later changes to the list show when
 * the task runs.
 */
class LayersTask implements Runnable {
	final DeferredDispatcher owner;
	final boolean visible;

	final List list;

	LayersTask(DeferredDispatcher owner, boolean visible,
			List list) {
		this.owner = owner;
		this.visible = visible;
		this.list = list;
	}

	@Override
	public void run() {
		owner.target.updateLayers(visible, list);
	}
}
