package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;

/**
 * Entry in a resource list.
 */
public class ResourceEntry {
    public final boolean enabled;
    public final TriggerType resource;
    /**
     * The array is kept as passed in, so later changes by the caller show through.
     */
    public final int[] ids;

    public ResourceEntry(TriggerType resource, boolean enabled, int[] ids) {
        this.enabled = enabled;
        this.resource = resource;
        this.ids = ids;
    }
}
