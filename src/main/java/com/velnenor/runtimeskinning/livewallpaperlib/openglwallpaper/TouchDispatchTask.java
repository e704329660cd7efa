package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.Dispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

class TouchDispatchTask implements Runnable {
	final GlWallpaperBase owner;
	final TouchEvent event;
	final Dispatcher handler;

	TouchDispatchTask(final GlWallpaperBase owner, final TouchEvent newEvent, final Dispatcher handler) {
		this.owner = owner;
		this.event = newEvent;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// As in the view touch path, only a change of action sends the up event for the old touch
		// and a down event for the new one.
		if (owner.pendingRenderer == null || event.action != owner.pendingRenderer.action) {
			//End the previous touch
			if (owner.pendingRenderer != null && owner.pendingRenderer.action != 0) {
				handler.sendTouch(new TouchEvent(owner.pendingRenderer, MotionEvent.ACTION_UP));
			}
			
			//Send down event if appropriate
			if (event.action != 0) {
				handler.sendTouch(new TouchEvent(event, MotionEvent.ACTION_DOWN));
			} 
		}
		
		//Remember this event for the next touch.
		owner.pendingRenderer = event;
	}
}
