package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * A GLSurfaceView that draws a wallpaper renderer and forwards
 * touch events to it.
 */
public class ActivityGlView extends GLSurfaceView {

	GlRenderer renderer;
	TouchEvent lastEvent;
	
	public ActivityGlView(Context context) {
		super(context);
	}
	
	public ActivityGlView(Context context, AttributeSet attributes) {
		super (context, attributes);
	}
	
	/**
	 * The renderer is both installed on the surface and kept here so touch events can be queued to
	 * it.
	 */
	public void setWallpaper(GlRenderer wallpaper) {
		super.setRenderer(wallpaper);
		renderer = wallpaper;	
	}
	
	//Forward touch events to the renderer on the GL thread when we are
	//drawing the wallpaper.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean success = false;
		if (renderer != null) {
			// The coordinates are the view's, which is the renderer's surface. The GL thread gets a
			// copy, since the framework recycles the event once it is dispatched.
			// Touches are handled on the renderer's queue rather than the UI thread; this always
			// reports the event as consumed once a renderer is set.
			renderer.queueEvent(new TouchEventRunnable(this, MotionEvent.obtain(event)));
			success = true;
		}
		return success;
	}
}
