/*
 * Maps visibility onto the renderer's enabled flag and layer updates onto its selector items; the
 * other calls keep their names.
 */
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
	public void pushAlpha(float alpha) {
		this.delegate.pushAlpha(alpha);
	}

	@Override
	public void handleTouch(TouchEvent event, Runnable then) {
		// The renderer handles the touch synchronously, so the callback runs only after it is
		// done.
		this.delegate.handleTouch(event);
		if (then != null) {
			then.run();
		}
	}

	@Override
	public void sendTouch(TouchEvent event) {
		this.delegate.sendTouch(event);
	}

	@Override
	public void setVisible(boolean visible) {
		this.delegate.setEnabled(visible);
	}

	@Override
	public void updateLayers(boolean reload, List layers) {
		// The reload flag is not passed on; only the layer list reaches the renderer.
		this.delegate.setSelectorItems(layers);
	}
}
