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
		// As in the view touch path, only a change of picked sprite sends the up event for the old
		// touch and a down event for the new one.
		if (owner.lastTouch == null || event.spriteId != owner.lastTouch.spriteId) {
			//End the previous touch
			if (owner.lastTouch != null && owner.lastTouch.spriteId != 0) {
				handler.sendTouch(new TouchEvent(owner.lastTouch, MotionEvent.ACTION_UP));
			}
			
			//Send down event if appropriate
			if (event.spriteId != 0) {
				handler.sendTouch(new TouchEvent(event, MotionEvent.ACTION_DOWN));
			} 
		}
		
		//Remember this event for the next touch.
		owner.lastTouch = event;
	}
}
