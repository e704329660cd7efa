package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

/**
 * Steps through the owner's dispatchers one per run, passing itself as the callback so each child
 * resumes the chain.
 */
class ChainedRunnable implements Runnable {
	final CompositeDispatcher owner;

	private int index;

	private final TouchEvent event;
	private final Runnable callback;

	public ChainedRunnable(CompositeDispatcher owner,
			TouchEvent event, Runnable then) {
		this.owner = owner;

		this.event = event;
		this.callback = then;
	}

	@Override
	public void run() {
		// The chain stops early once the touch has picked a sprite; the final callback then runs at
		// most once per chain end.
		if (event.spriteId == 0
				&& index < owner.dispatchers.length) {
			// The index is incremented before the call, so a child that calls back synchronously
			// moves on to the next dispatcher.
			owner.dispatchers[index++].handleTouch(event, this);
		} else if (callback != null) {
			callback.run();
		}
	}
}
