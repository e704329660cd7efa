/*
 * Hands the system one engine per wallpaper instance, and each engine ties the system's callbacks
 * to two objects: surface callbacks go to a GlWallpaperView built on the engine's own surface
 * holder, while visibility, touches and offsets go to an OpenGlWallpaperEngine. Layouts are read
 * from the XML resource at creation and read again whenever a PreferenceKey preference changes.
 * The engine registers as a preference listener in onCreate and unregisters in onDestroy.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velnenor.runtimeskinning.livewallpaperlib.layout.LayoutXmlParser;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.PreferenceKey;
import com.yourcompanyname.hatsunemiku.R;

/**
 * The live wallpaper: each engine draws the wallpaper's layouts on its surface.
 */
public class LiveWallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	/**
	 * Joins the system's wallpaper engine to a GlWallpaperView on its surface and an
	 * OpenGlWallpaperEngine, and hands them the surface, layouts, visibility, touches and offsets.
	 */
	class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		GlWallpaperView view;
		OpenGlWallpaperEngine engine;
		private SharedPreferences preferences;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// The view is built first because the engine takes it, and passing the engine's
			// surface holder makes the view draw on the wallpaper surface instead of one of its
			// own.
			view = new GlWallpaperView(LiveWallpaperService.this, surfaceHolder);
			engine = new OpenGlWallpaperEngine(LiveWallpaperService.this, isVisible(),
					new WallpaperSettings(), isPreview(), view);
			preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
			preferences.registerOnSharedPreferenceChangeListener(this);
			dispatchLayouts();
		}

		private void dispatchLayouts() {
			engine.dispatchWallpapers(true, LayoutXmlParser.load(LiveWallpaperService.this, R.xml.wallpaper_layouts));
		}

		/**
		 * The layouts are filtered on the PreferenceKey entries, so a change reloads them.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			for (PreferenceKey preferenceKey : PreferenceKey.values()) {
				// equals is called on the enum's key, so a null changed key matches nothing
				// instead of throwing.
				if (preferenceKey.key.equals(key)) {
					dispatchLayouts();
					return;
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			view.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			view.surfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// The view lets go of the surface before the super call, so the GL thread stops using
			// it while it is still valid; creation runs in the opposite order, with super first.
			view.surfaceDestroyed(holder);
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				engine.resume();
			} else {
				engine.pause(false);
			}
			engine.updateVisible(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			engine.onTouch(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			// Only the horizontal offset is used, and both renderers get it so the layers they
			// draw scroll together.
			engine.renderer.setOffset(xOffset);
			view.renderer.setOffset(xOffset);
		}

		@Override
		public void onDestroy() {
			// Unregistering comes first, so a late preference change cannot dispatch layouts to an
			// engine that is already destroyed.
			preferences.unregisterOnSharedPreferenceChangeListener(this);
			engine.destroy();
			super.onDestroy();
		}
	}
}
