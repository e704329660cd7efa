/*
 * Queues each dispatched task on the renderer through post, so the task runs on the GL thread
 * before the next frame, which queueEvent also requests.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.DeferredDispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.RendererAdapter;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;

/**
 * Hands events to a view's renderer on its GL thread.
 */
class ViewEventHandler extends DeferredDispatcher {
	final GlRenderer renderer;

	ViewEventHandler(GlRenderer renderer) {
		super(new RendererAdapter(renderer));
		this.renderer = renderer;
	}

	@Override
	protected void post(Runnable task) {
		// The queue lives in the renderer, so tasks wait until a frame is drawn.
		renderer.queueEvent(task);
	}
}
