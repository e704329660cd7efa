package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

/**
 * Playable interface reflects an object which can be triggered into playing or stopping.
 */
public interface Playable {
    /**
     * Play content from the start.
     */
    public void play();

    /**
     * Stop content.
     */
    public void stop();
}
