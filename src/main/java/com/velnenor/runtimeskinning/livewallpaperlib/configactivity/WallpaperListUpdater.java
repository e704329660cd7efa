package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import java.util.List;

/**
 * Class which queues an update of the list of selectable items. 
 */
class WallpaperListUpdater implements Runnable {
	final PseudoConfigActivity activity;
	final List list;
	
	WallpaperListUpdater(PseudoConfigActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public void run() {
		// This runs on the renderer's queue, so the selector items are replaced between frames.
		activity.wallpaper.setSelectorItems(list);
	}
}
