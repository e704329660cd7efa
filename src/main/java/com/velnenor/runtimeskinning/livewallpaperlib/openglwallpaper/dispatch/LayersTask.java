/*
 * Captures the reload flag and layer list of one updateLayers call and replays both on the owner's
 * target when run.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import java.util.List;

class LayersTask implements Runnable {
	final DeferredDispatcher owner;
	final boolean reload;

	final List layers;

	LayersTask(DeferredDispatcher owner, boolean reload,
			List layers) {
		this.owner = owner;
		this.reload = reload;
		this.layers = layers;
	}

	@Override
	public void run() {
		owner.target.updateLayers(reload, layers);
	}
}
