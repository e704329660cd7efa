package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * Tells its holder once about each change of the display size.
 */
public class TransformState {
    private final DisplayLimits limits;
    /**
     * Starts at -1 so the first call reports a change, unless the limits version is itself -1.
     */
    private int seenVersion = -1;

    public TransformState(DisplayLimits limits) {
        this.limits = limits;
    }

    /**
     * True on the first call and on the first call after each size change.
     */
    public boolean hasChanged() {
        int version = limits.getVersion();
        boolean changed = version != seenVersion;
        seenVersion = version;
        return changed;
    }
}
