package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;

import java.util.List;

/**
 * Adapts a WallpaperRenderer to the Dispatcher interface by forwarding each call to the delegate.
 */
public class RendererAdapter implements Dispatcher {
	private final WallpaperRenderer delegate;

	public RendererAdapter(WallpaperRenderer delegate) {
		this.delegate = delegate;
	}

	@Override
	public void setScale(float alpha) {
		this.delegate.pushAlpha(alpha);
	}

	@Override
	public void unloadResourceThen(TouchEvent res, Runnable onLoaded) {
		this.delegate.releaseResource(res);
		if (onLoaded != null) {
			onLoaded.run();
		}
	}

	@Override
	public void unloadResource(TouchEvent res) {
		this.delegate.unloadResource(res);
	}

	@Override
	public void setVisible(boolean isPause) {
		this.delegate.setVisible(isPause);
	}

	@Override
	public void updateLayers(boolean active, List queue) {
		this.delegate.updateLayers(queue);
	}
}
