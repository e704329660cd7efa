package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Converts the MotionEvent into one usable by a Renderer and forwards it,
 * sending paired up and down events when the picked sprite changes.
 */
class TouchEventRunnable implements Runnable {
	final ActivityGlView view;
	final MotionEvent event;
	
	TouchEventRunnable(ActivityGlView view, MotionEvent event) {
		this.view = view;
		this.event = event;
	}
	
	@Override
	public void run() {
		TouchEvent newEvent = new TouchEvent(event);
		view.renderer.handleTouch(newEvent);
		
		//If the picked sprite changed, then we should notify about that.
		if (view.lastEvent == null || newEvent.spriteId != view.lastEvent.spriteId) {
			//If anything was down before, first send the up event for that,
			//then the down event for our current state.
			if (view.lastEvent != null && view.lastEvent.spriteId != 0) {
				view.renderer.sendTouch(new TouchEvent(view.lastEvent, MotionEvent.ACTION_UP));
			}
			if (newEvent.spriteId != 0) {
				view.renderer.sendTouch(new TouchEvent(newEvent, MotionEvent.ACTION_DOWN));
			}
		}
		
		// This state lives on the view, so it is shared by every runnable queued for the same
		// view.
		view.lastEvent = newEvent;
	}
}
