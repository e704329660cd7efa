/*
 * Turns each Dispatcher call into a task object that captures the arguments and passes it to post.
 * When that task runs, it replays the call on the target dispatcher.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import java.util.List;

public abstract class DeferredDispatcher implements Dispatcher {
	final Dispatcher target;

	public DeferredDispatcher(Dispatcher target) {
		this.target = target;
	}

	@Override
	public void pushAlpha(float alpha) {
		post(new ScaleTask(this, alpha));
	}

	@Override
	public void handleTouch(TouchEvent event, Runnable then) {
		post(new ResourceRunnableTask(this, event, then));
	}

	@Override
	public void setVisible(boolean visible) {
		post(new VisibilityTask(this, visible));
	}

	@Override
	public void updateLayers(boolean reload, List layers) {
		post(new LayersTask(this, reload, layers));
	}

	@Override
	public void sendTouch(TouchEvent event) {
		post(new ResourceTask(this, event));
	}

	/**
	 * Subclasses decide where and when tasks run. The target sees nothing until a posted task is
	 * executed.
	 */
	protected abstract void post(Runnable task);
}
