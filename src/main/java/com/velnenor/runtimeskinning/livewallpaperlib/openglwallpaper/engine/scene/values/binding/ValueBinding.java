package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding;

/**
 * A consumer that keeps the last value it passed on, so it can pass it on again.
 */
public interface ValueBinding extends ValueConsumer {
    void apply();
}
