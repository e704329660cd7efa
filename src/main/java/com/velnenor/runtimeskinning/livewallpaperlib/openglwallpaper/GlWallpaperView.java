package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.Dispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderListener;

/**
 * A GL view that draws into a wallpaper engine's surface: its own renderer draws the background
 * layers, and an extra renderer, when set, draws on top. The engine forwards the surface
 * callbacks to it.
 */
public class GlWallpaperView extends GLSurfaceView implements RenderListener {
	private final SurfaceHolder surfaceHolder;
	final GlRenderer renderer;
	private final Dispatcher eventHandler;
	/**
	 * volatile: set from the caller's thread and read by ViewRenderer on the GL thread.
	 */
	volatile GlRenderer extraRenderer;

	public GlWallpaperView(Context context, SurfaceHolder surfaceHolder) {
		super(context);
		this.surfaceHolder = surfaceHolder;
		renderer = new ViewRenderer(this, context);
		eventHandler = new ViewEventHandler(renderer);
		// Asks for an OpenGL ES 3 context; GLSurfaceView needs this before setRenderer.
		setEGLContextClientVersion(3);
		setRenderer(renderer);
		// Frames are drawn only on request, e.g. after queued events or a new extra renderer.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * The engine's surface; GLSurfaceView asks for it during its own constructor, before it is
	 * set, and then gets its own.
	 */
	@Override
	public SurfaceHolder getHolder() {
		return surfaceHolder != null ? surfaceHolder : super.getHolder();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The view is never laid out in a window, so it takes the surface's size.
		layout(0, 0, width, height);
		super.surfaceChanged(holder, format, width, height);
	}

	/**
	 * The background renderer runs while the view is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		renderer.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		renderer.pause();
	}

	/**
	 * Events for the background renderer, run on its GL thread.
	 */
	public Dispatcher getEventHandler() {
		return eventHandler;
	}

	/**
	 * Sets the renderer drawn on top of the background, or none.
	 */
	public void setExtraRenderer(GlRenderer extraRenderer) {
		this.extraRenderer = extraRenderer;
		// Rendering is on demand, so a frame must be requested for the change to show.
		requestRender();
	}

	/**
	 * Releases the background renderer and stops the GL thread.
	 */
	public void release() {
		renderer.destroy();
		// onDetachedFromWindow is what makes GLSurfaceView end its GL thread, after the renderer
		// has released its resources.
		onDetachedFromWindow();
	}
}
