package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.channels;

/**
 * Something that has to be rebuilt when a value it depends on changes.
 */
public interface Invalidatable {
    /**
     * A Channel calls this only when its value actually changes.
     */
    void invalidate();
}
