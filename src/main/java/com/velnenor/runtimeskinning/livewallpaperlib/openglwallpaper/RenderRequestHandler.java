/*
 * Sends the engine renderer's draw requests to the overlay view while the engine uses the overlay,
 * and otherwise to the wallpaper view.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.opengl.GLSurfaceView;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderListener;

class RenderRequestHandler implements RenderListener {
	final OpenGlWallpaperEngine owner;
	
	RenderRequestHandler(OpenGlWallpaperEngine owner) {
		this.owner = owner;
	}
	@Override
	public void requestRender() {
		GLSurfaceView forward;
		if (owner.useOverlay) {
			forward = owner.overlayView;
		} else {
			forward = owner.wallpaperView;
		}
		// The chosen view is null once the overlay is dropped or the renderer is detached, and
		// then nothing is requested.
		if (forward != null) {
			forward.requestRender();
		}
	}
}
