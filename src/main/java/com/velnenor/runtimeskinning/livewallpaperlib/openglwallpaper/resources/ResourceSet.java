package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources;

import java.util.List;

/**
 * A set of wall paper resources which are treated as a single unit.
 */
public interface ResourceSet {
    /**
     * Get all modules in set.
     * @return list of modules
     */
    public List getModules();

    /**
     * Load all resources.
     */
    public void load();

    /**
     * Release all loaded resources.
     */
    public void unload();
}
