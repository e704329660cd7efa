package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * Asked for a new frame when something to draw has changed.
 */
public interface RenderListener {
    /**
     * Only asks for a frame; drawing it is left to the implementation.
     */
    void requestRender();
}
