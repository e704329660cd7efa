/*
 * Draws the owning view's background layers each frame, then draws the view's extra renderer over
 * them, and passes surface size changes on to that renderer as well.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of a GlWallpaperView: draws the background, then the view's extra renderer on top
 * without clearing.
 */
class ViewRenderer extends GlRenderer {
	final GlWallpaperView owner;

	ViewRenderer(GlWallpaperView owner, Context context) {
		super(context, owner);
		this.owner = owner;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		// The volatile field is read once into a local, so a concurrent setExtraRenderer(null)
		// between the null check and the call cannot cause a null dereference.
		GlRenderer extra = owner.extraRenderer;
		if (extra != null) {
			extra.onSurfaceChanged(gl, width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		GlRenderer extra = owner.extraRenderer;
		if (extra != null) {
			// false skips the clear, so the background drawn just before stays under the extra
			// renderer's layers.
			extra.draw(false);
		}
	}
}
