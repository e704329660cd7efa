/*
 * Runs a worker loop that moves due events from a time-ordered queue into a ready list, and calls
 * the owner's onTick when any of them became due. The owner later calls drainReady, which runs
 * each ready callback's onRelease on the calling thread. The queue and ready list are guarded by
 * this object's monitor. notifyAll from enqueue or finish wakes the waiting loop, which exits once
 * stopped is set.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Processes queued modifier events
 */
/* package */class SchedulerThread implements Runnable {
	final AnimationScheduler		owner;
	private final Queue<ScheduledEvent>	queue;
	private final List<ScheduledEvent>	ready;
	private boolean					stopped;

	SchedulerThread(AnimationScheduler owner) {
		this.owner = owner;
		this.queue = new PriorityQueue<ScheduledEvent>();
		this.ready = new ArrayList<ScheduledEvent>();
		this.stopped = false;
	}

	public void enqueue(ScheduledEvent event) {
		synchronized (this) {
			queue.add(event);
			this.notifyAll();
		}
	}

	/**
	 * Stops processing.
	 *
	 * @return True if any nodes were scheduled to run
	 */
	public boolean finish() {
		synchronized (this) {
			stopped = true;
			this.notifyAll();
			// Events still queued or ready are left unreleased; the result only reports that they
			// existed.
			return !(queue.isEmpty() && ready.isEmpty());
		}
	}

	/**
	 * Executes completed pending tasks
	 *
	 * @return True if any nodes were processed
	 */
	public boolean drainReady() {
		synchronized (this) {
			if (!ready.isEmpty()) {
				for (ScheduledEvent node : ready) {
					node.callback.onRelease();
				}
				ready.clear();
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				synchronized (this) {
					if (!queue.isEmpty()) {
						long now = SystemClock.uptimeMillis();
						boolean dirty = false;
						while (!queue.isEmpty()) {
							ScheduledEvent node = queue.peek();
							if (node.time <= now) {
								queue.poll();
								ready.add(node);
								dirty = true;
							} else {
								// The tick happens before sleeping, so events already due are
								// signalled without waiting for the next one.
								if (dirty) {
									owner.onTick();
									dirty = false;
								}
								// The head's time is later than now, so the timeout is positive;
								// enqueuing an event wakes the loop sooner.
								this.wait(node.time - now);
								break;
							}
						}
						if (dirty) {
							owner.onTick();
						}
					} else {
						this.wait();
					}
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop continues until stopped is set.
				Logger.logError("Interrupted scheduler sleep", e);
			}
		}
	}
}
