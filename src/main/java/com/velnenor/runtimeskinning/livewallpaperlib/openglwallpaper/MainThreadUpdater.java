package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A state source which hands state changes to the engine on the main thread,
 * posting them there if they arrive on another thread.
 */
class MainThreadUpdater extends StateSource implements Runnable {
	private WallpaperState pendingState;
	private boolean paused;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	final OpenGlWallpaperEngine owner;

	public MainThreadUpdater(OpenGlWallpaperEngine owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	/**
	 * Set if updates are allowed or not. If not, then the appropriate
	 * state information is expected to be explicitly fetched.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	protected void onStateChanged(WallpaperState state) {
		// While paused, changes are dropped, not queued; the state must be fetched explicitly
		// later.
		if (!paused) {
			pendingState = state;
			// On the main thread the change is applied at once, otherwise it is posted there.
			if (mainHandler.getLooper() == Looper.myLooper()) {
				run();
			} else {
				mainHandler.post(this);
			}
		}
	}
	
	@Override
	public void run() {
		// Only the latest pending state is applied, so several posts can collapse into one
		// refresh.
		WallpaperState newState = pendingState;
		// An unchanged state does not trigger a refresh.
		if (!owner.currentState.equals(newState)) {
			owner.currentState = newState;
			owner.refreshState();
		}
	}

	/**
	 * Refreshes the current state without regards to the paused field,
	 * although the state will be stored in the pending state.
	 */
	public void refreshState() {
		// The state is fetched and applied directly, on whatever thread calls this.
		pendingState = fetchState();
		owner.currentState = pendingState;
		owner.refreshState();
	}
}
