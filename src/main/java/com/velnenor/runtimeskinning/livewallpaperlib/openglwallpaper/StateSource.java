package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;

/**
 * Gathers the wallpaper's visibility, whether it runs, and its usage, and reports each change
 * until it is stopped.
 */
public abstract class StateSource {
	protected final Context context;
	private boolean visible = false;
	/**
	 * Starts running but not visible, so the first state is not enabled.
	 */
	private boolean running = true;
	private UsageMode usage = UsageMode.DISABLED;
	/**
	 * Once set, no further change is reported; nothing clears it.
	 */
	private boolean stopped;

	public StateSource(Context context) {
		this.context = context;
	}

	public void setVisible(boolean visible) {
		synchronized (this) {
			if (this.visible == visible) {
				return;
			}
			this.visible = visible;
		}
		// Reported outside the lock, so onStateChanged does not run while holding it.
		changed();
	}

	public void setUsage(UsageMode usage) {
		synchronized (this) {
			if (this.usage == usage) {
				return;
			}
			this.usage = usage;
		}
		changed();
	}

	public void setRunning(boolean running) {
		synchronized (this) {
			if (this.running == running) {
				return;
			}
			this.running = running;
		}
		changed();
	}

	public synchronized void stop() {
		stopped = true;
	}

	/**
	 * The wallpaper is enabled while it is visible and running.
	 */
	public synchronized WallpaperState fetchState() {
		return new WallpaperState(usage, visible && running);
	}

	private void changed() {
		WallpaperState state;
		synchronized (this) {
			if (stopped) {
				return;
			}
			// The lock is reentrant, so the synchronized fetchState can run here.
			state = fetchState();
		}
		// Each report is a full snapshot taken under the lock.
		onStateChanged(state);
	}

	protected abstract void onStateChanged(WallpaperState state);
}
