/*
 * Runs AtlasBuilders one at a time on a single background thread, in the order they were queued.
 * current holds the future of the running builder; a new one starts only from enqueue or
 * submitNext and only once takeResult has cleared current. The GL-side caller must therefore call
 * submitNext after taking each result to keep the queue moving.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

/**
 * Drives the {@link AtlasBuilder}:s in a background thread, handing finished results to the
 * GL thread.
 */
public class TextureLoader {
	private final Queue pending = new LinkedList();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private Future current;

	public synchronized void cancelAll() {
		LoadResult loadResult;
		pending.clear();
		// A finished but untaken result would otherwise leak its bitmap; a running builder is
		// interrupted and its result is lost.
		if ((loadResult = takeResult()) != null && loadResult.bitmap != null) {
			loadResult.bitmap.recycle();
		}
		if (current != null) {
			current.cancel(true);
			current = null;
		}
	}

	public synchronized void enqueue(List builders) {
		pending.addAll(builders);
		submitNext();
	}

	public synchronized LoadResult takeResult() {
		LoadResult result = null;
		if (current != null && current.isDone()) {
			try {
				// isDone is already true, so this returns at once. A failed or cancelled builder
				// is logged and gives null, and current is still cleared so the queue can go on.
				result = (LoadResult)current.get(1, TimeUnit.MILLISECONDS);
			} catch (InterruptedException | ExecutionException | TimeoutException | CancellationException e) {
				Logger.logError("Couldn't get load result", e);
			}
			current = null;
		}
		return result;
	}

	public synchronized boolean isIdle() {
		return current == null && pending.isEmpty();
	}

	public synchronized void submitNext() {
		if (current == null) {
			AtlasBuilder builder = (AtlasBuilder)pending.poll();
			if (builder != null) {
				current = executor.submit(builder);
			}
		}
	}
}
