package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

/**
 * How the skinning core uses the wallpaper's foreground.
 */
public enum UsageMode {
	/** The foreground shows in the overlay window, above other apps. */
	ACTIVELY_USED,
	/** The overlay is kept, but the foreground draws on the wallpaper. */
	NOT_USED,
	/** No overlay. */
	DISABLED;
}
