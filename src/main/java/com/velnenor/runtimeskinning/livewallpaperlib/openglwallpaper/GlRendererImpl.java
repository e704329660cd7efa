package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlRendererImpl extends GlRenderer {
	final OpenGlWallpaperEngine owner;
	
	public GlRendererImpl(OpenGlWallpaperEngine owner, Context context,
			RenderListener listener) {
		super(context, listener);
		this.owner = owner;
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//Only run the surface creation once per renderer.
		if (!surfaceCreated) {
			super.onSurfaceCreated(gl, config);
			surfaceCreated = true;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//Ensure that we have a surface created before handling a surface change.
		if (!surfaceCreated) {
			// Null arguments are passed when no surface callback arrived yet.
			onSurfaceCreated(null, null);
		}
		super.onSurfaceChanged(gl, width, height);
		surfaceSized = true;
	}
	
	private boolean surfaceCreated = false;
	private boolean surfaceSized = false;
	
	@Override
	public boolean draw(boolean forced) {
		if (!surfaceSized) {
			//The content needs a size before it is drawn, so take it from
			//the wallpaper view if no surface change has happened yet.
			GlWallpaperView view = owner.wallpaperView;
			if (view != null) {
				// The size is taken from the view until a real surface change arrives.
				onSurfaceChanged(null, view.getWidth(), view.getHeight());
			} else {
				//If we have no size, then do not draw.
				return false;
			}
		}
		return super.draw(forced);
	}
}
