package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.opengl.GLSurfaceView;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderListener;

/**
 * This render listener will forward draw requests to the Activity's
 * GLSurfaceView.
 */
class RenderRequester implements RenderListener {
	final PseudoConfigActivity activity;
	
	RenderRequester(PseudoConfigActivity activity) {
		this.activity = activity;
	}
	@Override
	public void requestRender() {
		// The view field is read at call time and may still be null before the layout is set.
		GLSurfaceView view = activity.glView;
		if (view != null) {
			view.requestRender();
		}
	}
}
