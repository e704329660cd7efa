package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources;

import java.util.List;

/**
 * A unit that its triggers start and stop.
 */
public interface ResourceSet {
    /**
     * Get all triggers of the set.
     * @return list of trigger entries
     */
    public List getTriggers();

    /**
     * Starts the set.
     */
    public void load();

    /**
     * Stops the set.
     */
    public void unload();
}
