package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test-only stand-in for the system's attach of a wallpaper engine: it answers isPreview().
 */
@Implements(WallpaperService.Engine.class)
public class ShadowPreviewEngine {
    /**
     * Static, so it can be set before the engine exists; every engine in the test shares it.
     */
    public static boolean preview;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }

    @Resetter
    public static void reset() {
        // Reset between tests, so preview mode never carries over to the next test.
        preview = false;
    }
}
