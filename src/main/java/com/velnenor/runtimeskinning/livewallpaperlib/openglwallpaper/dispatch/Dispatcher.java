package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

/**
 * Receives alpha, touch, visibility and layer updates; implementations forward, fan out, defer
 * or ignore them.
 */
public interface Dispatcher {
	void pushAlpha(float alpha);

	void handleTouch(TouchEvent event, Runnable then);

	void sendTouch(TouchEvent event);

	void setVisible(boolean visible);

	void updateLayers(boolean reload, List layers);
}
