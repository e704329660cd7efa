package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.modifiers.ModifierScheduler;

/**
 * Schedules modifier events on a background worker
 */
/*package*/abstract class AnimationScheduler implements ModifierScheduler {
	private SchedulerThread	worker;

	protected abstract void onTick();

	public boolean hasPending() {
		// Drains ready events as a side effect, running their callbacks on the calling thread.
		return worker != null && worker.drainReady();
	}

	@Override
	public void schedule(long delayMillis, Modifier runnable) {
		// The worker thread is started on first use
		if (worker == null) {
			// The worker starts lazily on first schedule, and again after stop.
			worker = new SchedulerThread(this);
			new Thread(worker).start();
		}
		worker.enqueue(new ScheduledEvent(SystemClock.uptimeMillis()
				+ delayMillis, runnable));
	}

	/**
	 *
	 * @return True if any scheduled tasks were stopped, false if no scheduled tasks were running
	 */
	public boolean stop() {
		if (worker == null) {
			return false;
		}
		SchedulerThread curWorker = worker;
		// Cleared before finishing, so a later schedule starts a fresh worker.
		worker = null;
		return curWorker.finish();
	}
}
