package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.Playable;

/**
 * Resource set whose load and unload start and stop the given playable.
 */
public class WallpaperActions extends CallbackListHolder {
    private final Playable renderer;

    public WallpaperActions(Playable renderer) {
        this.renderer = renderer;
    }

    /**
     * Synchronized so a play and a stop on the same instance never interleave.
     */
    @Override
    public synchronized void load() {
        renderer.play();
    }

    @Override
    public synchronized void unload() {
        renderer.stop();
    }

}
