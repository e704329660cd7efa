package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

/**
 * Wraps each call in a task and hands it to post, so it reaches the target later, for example on
 * another thread.
 */
public abstract class DeferredDispatcher implements Dispatcher {
	final Dispatcher target;

	public DeferredDispatcher(Dispatcher target) {
		this.target = target;
	}

	@Override
	public void setScale(float alpha) {
		post(new ScaleTask(this, alpha));
	}

	@Override
	public void unloadResourceThen(TouchEvent n, Runnable onLoaded) {
		post(new ResourceRunnableTask(this, n, onLoaded));
	}

	@Override
	public void setVisible(boolean isPause) {
		post(new VisibilityTask(this, isPause));
	}

	@Override
	public void updateLayers(boolean active, List q) {
		post(new LayersTask(this, active, q));
	}

	@Override
	public void unloadResource(TouchEvent n) {
		post(new ResourceTask(this, n));
	}

	/**
	 * Each task calls the target when run; ordering between calls depends on how post queues them.
	 */
	protected abstract void post(Runnable task);
}
