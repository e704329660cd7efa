package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

/**
 * Receives scale, resource, visibility and layer updates; implementations forward, fan out, defer
 * or ignore them.
 */
public interface Dispatcher {
	void setScale(float scale);

	void unloadResourceThen(TouchEvent n, Runnable r);

	void unloadResource(TouchEvent n);

	void setVisible(boolean visible);

	void updateLayers(boolean active, List queue);
}
