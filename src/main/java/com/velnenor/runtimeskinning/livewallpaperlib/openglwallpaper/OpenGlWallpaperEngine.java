package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrames;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.CompositeDispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.dispatch.Dispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.util.OverlayAttachment;

/**
 * An open GL live wallpaper Engine implementation.
 */
public class OpenGlWallpaperEngine extends GlWallpaperBase {
	protected final WallpaperSettings settings;
	final StateSource stateSource;
	final WindowManager windowManager;
	OverlayView overlayView;
	boolean useOverlay;

	private final BridgeHandler bridgeHandler;
	
	final GlRenderer renderer;
	
	public OpenGlWallpaperEngine(Context context, boolean visible, WallpaperSettings settings, boolean preview, GlWallpaperView view) {
		super(context, visible, view);
		renderer = new GlRendererImpl(this, context, new RenderRequestHandler(this));
		
		//Enable the renderer according to the initial state.
		renderer.setEnabled(visible);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.settings = settings;
		
		{
			//This object serves as an event handler for the engine state and
			//forwards state changes to the main thread.
			stateSource = new MainThreadUpdater(this, context);
			
			//Hold back state updates while initializing, but do update the visibility.
			((MainThreadUpdater)stateSource).setPaused(true);
			stateSource.setVisible(visible || preview);
			
			if (!preview) {
				//Let the bridge listen to usage.
				bridgeHandler = new BridgeHandler(context, stateSource);
			} else {
				bridgeHandler = null;
				// Previews have no bridge, so usage is forced to disabled and the overlay stays
				// hidden.
				stateSource.setUsage(UsageMode.DISABLED);
			}
			
			//Unlock the event handler for uses outside of initializing constructor.
			((MainThreadUpdater)stateSource).setPaused(false);
			
			//Refresh state to get engine state shuffled around.
			((MainThreadUpdater)stateSource).refreshState();
		}
	}

	@Override
	public GlWallpaperView detachRenderer() {
		// Stopping the state source first keeps a refresh from reattaching the renderer being
		// detached.
		stateSource.stop();
		GlWallpaperView previous = super.detachRenderer();
		if (previous != null) {
			previous.setExtraRenderer(null);
		}
		return previous;
	}
	
	@Override
	public void resume() {
		super.resume();
		stateSource.setRunning(true);
	}
	
	@Override
	public void pause(boolean immediate) {
		super.pause(immediate);
		stateSource.setRunning(false);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		stateSource.stop();
		// The overlay window and its screen receiver go with the engine.
		if (overlayView != null) {
			overlayView.update(false, windowManager);
			overlayView = null;
		}
		setOverlayAttached(false);
		renderer.destroy();
		if (bridgeHandler != null) {
			bridgeHandler.release();
		}
	}
	
	@Override
	public Dispatcher currentEventHandler () {
		// The wallpaper handler is listed before the view handler, so it receives each event
		// first.
		return new CompositeDispatcher(new Dispatcher[] {
				new WallpaperEventHandler(this), super.currentEventHandler() });
	}
	
	private OverlayAttachment attachedOverlay;
	private void setOverlayAttached(boolean attached) {
		// This only acts when the wanted state differs from whether an attachment is held.
		if (attached != (attachedOverlay != null)) {
			OverlayAttachment attachment;
			if (attachedOverlay != null) {
				// The held attachment is dropped here and then told it is detached.
				attachment = attachedOverlay;
				attachedOverlay = null;
			} else {
				attachment = new OverlayAttachment(this.context, stateSource);
				attachedOverlay = attachment;
			}
			
			attachment.setAttached(attached);
		}
	}
	
	WallpaperState currentState = new WallpaperState();
	
	synchronized final void refreshState() {
		//Reevaluate overlay and renderer visibility depending on usage.
		boolean visible = true;
		boolean overlayVisible;
		// Actively used means the overlay shows and draws; not used keeps the overlay but draws on
		// the view; any other usage hides the overlay.
		switch (currentState.usage) {
		case ACTIVELY_USED:
			overlayVisible = useOverlay = true;
			break;
		case NOT_USED:
			visible = currentState.enabled;
			overlayVisible = true;
			useOverlay = false;
			break;
		default:
			visible = currentState.enabled;
			overlayVisible = false;
			useOverlay = false;
			break;
		}
		
		//Create, update or drop the overlay.
		if (overlayVisible) {
			if (overlayView == null) {
				overlayView = new OverlayView(context, settings, renderer);
			}
			overlayView.update(useOverlay, windowManager);
		} else if (overlayView != null) {
			overlayView.update(false, windowManager);
			overlayView = null;
		}
		setOverlayAttached(overlayVisible);
		
		if (bridgeHandler != null) {
			bridgeHandler.update(currentState);
		}
		
		// The renderer draws either into the overlay or into the view, never both.
		if (wallpaperView != null) {
			if (useOverlay) {
				wallpaperView.setExtraRenderer(null);
			} else {
				wallpaperView.setExtraRenderer(renderer);
			}
		}
		
		//Update the visibility of our renderer.
		if (visible) {
			renderer.resume();
		} else {
			renderer.pause();
		}
	}
	
	@Override
	public void dispatchWallpapers(boolean reload, LoadableFrames wallpapers) {
		// Foreground layers go to this renderer, and the background layers to the view in the base
		// class.
		if (renderer != null) {
			new WallpaperEventHandler(this).updateLayers(reload, wallpapers.foreground);
		}
		super.dispatchWallpapers(reload, wallpapers);
	}
}
