/*
 * Dispatches events to the engine's renderer through a renderer adapter, queueing posted work on
 * the renderer's event queue. It also copies visibility changes into the engine's state source and
 * refreshes any overlay window when layers are reloaded.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import java.util.List;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.DeferredDispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.RendererAdapter;

class WallpaperEventHandler extends DeferredDispatcher {
	final OpenGlWallpaperEngine owner;

	public WallpaperEventHandler(OpenGlWallpaperEngine owner) {
		super(new RendererAdapter(owner.renderer));
		this.owner = owner;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The engine's state source gets the same visibility as this dispatcher.
		owner.stateSource.setVisible(visible);
	}
	
	@Override
	public void updateLayers(boolean reload, List layers) {
		//Refresh the overlay view, if there is one, when the layers are reloaded.
		OverlayView overlay = owner.overlayView;
		// An update without reload leaves the overlay window as it is.
		if (overlay != null && reload) {
			overlay.refresh(owner.windowManager);
		}
		super.updateLayers(reload, layers);
	}
	
	@Override
	protected void post(Runnable runnable) {
		owner.renderer.queueEvent(runnable);
	}
	
}
