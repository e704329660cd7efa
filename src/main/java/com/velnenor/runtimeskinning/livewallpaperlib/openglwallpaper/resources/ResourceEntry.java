package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;

/**
 * A trigger: its type, whether it starts or ends its set, and the ids it applies to.
 */
public class ResourceEntry {
    public final boolean start;
    public final TriggerType type;
    /**
     * The array is kept as passed in, so later changes by the caller show through.
     */
    public final int[] ids;

    public ResourceEntry(TriggerType type, boolean start, int[] ids) {
        this.start = start;
        this.type = type;
        this.ids = ids;
    }
}
