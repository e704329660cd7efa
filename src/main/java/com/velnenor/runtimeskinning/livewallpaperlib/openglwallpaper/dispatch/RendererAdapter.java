package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;

import java.util.List;

/**
 * Adapts a GlRenderer to the Dispatcher interface by forwarding each call to the delegate.
 */
public class RendererAdapter implements Dispatcher {
	private final GlRenderer delegate;

	public RendererAdapter(GlRenderer delegate) {
		this.delegate = delegate;
	}

	@Override
	public void setScale(float alpha) {
		this.delegate.pushAlpha(alpha);
	}

	@Override
	public void unloadResourceThen(TouchEvent res, Runnable onLoaded) {
		this.delegate.handleTouch(res);
		if (onLoaded != null) {
			onLoaded.run();
		}
	}

	@Override
	public void unloadResource(TouchEvent res) {
		this.delegate.sendTouch(res);
	}

	@Override
	public void setVisible(boolean isPause) {
		this.delegate.setEnabled(isPause);
	}

	@Override
	public void updateLayers(boolean active, List queue) {
		this.delegate.setSelectorItems(queue);
	}
}
