package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

/**
 * The layout of the overlay window: translucent, over the whole screen, and letting touches
 * through to the apps below.
 */
public class WallpaperSettings {
	public WindowManager.LayoutParams getLayoutParams() {
		// TYPE_PHONE is deprecated for overlays from API 26, where TYPE_APPLICATION_OVERLAY
		// replaces it.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
	}
}
