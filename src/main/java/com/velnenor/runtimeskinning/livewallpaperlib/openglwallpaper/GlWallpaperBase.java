package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrames;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.Dispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.NullDispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Wallpaper functionality which is shared between the extra renderer view
 * in the GlWallpaperView, and the OpenGl Wallpaper Engine.
 *
 */
public class GlWallpaperBase  {
	public GlWallpaperBase(Context context, boolean visible, GlWallpaperView wallpaperView) {
		this.context = context;
		this.visible = visible;
		this.wallpaperView = wallpaperView;
		// The constructor reads the view without a null check, so a view must be given.
		wallpaperView.getEventHandler().setVisible(this.visible);
	}
	
	protected GlWallpaperView wallpaperView;
	
	final protected Context context;
	
	private boolean visible;

	public Dispatcher currentEventHandler () {
		GlWallpaperView view = wallpaperView;
		return view != null ? view.getEventHandler() : NullDispatcher.getInstance();
	}
	
	/**
	 * Resumes the renderer of the engine.
	 */
	public void resume() {
		GLSurfaceView view = wallpaperView;
		if (view != null) {
			view.onResume();
		}
	}

	/**
	 * Pauses the renderer of the engine. The immediate value is
	 * not used here.
	 */
	public void pause(boolean immediate) {
		GLSurfaceView view = wallpaperView;
		if (view != null) {
			view.onPause();
		}
	}
	
	/**
	 * Removes the renderer from the engine and returns it,
	 * so that it can be reused by a different engine.
	 */
	public synchronized GlWallpaperView detachRenderer() {
		// This assumes a renderer is still attached; a second call meets a null view.
		wallpaperView.onPause();
		GlWallpaperView temp = wallpaperView;
		wallpaperView = null;
		return temp;
	}
	
	/**
	 * Pauses and releases the renderer view that is currently used.
	 */
	public synchronized void destroy() {
		pause(true);
		if (wallpaperView != null) {
			// The view is released but the field keeps pointing at it.
			wallpaperView.release();
		}
	}

	TouchEvent lastTouch;
	
	public final void onTouch(MotionEvent event) {
		//Copy the event before handing it to the dispatcher, since the
		//MotionEvent might change before it is used.
		TouchEvent newEvent = new TouchEvent(event);
		Dispatcher handler = currentEventHandler();
		// The copied event is passed first, then the task that sends the matching up and down
		// events.
		handler.handleTouch(newEvent, new TouchDispatchTask(this, newEvent, handler));
	}

	/**
	 * Update whether or not this engine is visible, and
	 * forward a change to the current event handler.
	 */
	public void updateVisible(boolean visible) {
		// Only real changes reach the event handler.
		if (this.visible != visible) {
			this.visible = visible;
			currentEventHandler().setVisible(visible);
		}
	}
	
	/**
	 * Updates the background layers of the lwp.
	 */
	public void dispatchWallpapers(boolean reload, LoadableFrames layoutDefinition) {
		GlWallpaperView view = wallpaperView;
		if (view != null) {
			view.getEventHandler().updateLayers(reload, layoutDefinition.background);
		}
	}
	
}
