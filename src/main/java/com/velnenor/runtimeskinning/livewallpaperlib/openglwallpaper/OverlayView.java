package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;

/**
 * A translucent window above other apps that draws a renderer.
 */
public class OverlayView extends GLSurfaceView {
	private final WallpaperSettings settings;
	private boolean shown;

	public OverlayView(Context context, WallpaperSettings settings, GlRenderer renderer) {
		super(context);
		this.settings = settings;
		setEGLContextClientVersion(3);
		// 8 bits per channel with alpha and no depth or stencil, matching the translucent format
		// below.
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// Puts the GL surface above the window's other content.
		setZOrderOnTop(true);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Adds the window when it is to be shown, and removes it when not.
	 */
	public void update(boolean shown, WindowManager windowManager) {
		// Repeating the same value does nothing, so addView and removeView stay paired.
		if (shown != this.shown) {
			this.shown = shown;
			if (shown) {
				windowManager.addView(this, settings.getLayoutParams());
			} else {
				windowManager.removeView(this);
			}
		}
	}

	/**
	 * Lays the window out again, when it is shown.
	 */
	public void refresh(WindowManager windowManager) {
		// updateViewLayout throws for a view that is not added, hence the check.
		if (shown) {
			windowManager.updateViewLayout(this, settings.getLayoutParams());
		}
	}
}
