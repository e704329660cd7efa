package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

/**
 * Told when an input source has a new value.
 */
public interface ChangeListener {
    /**
     * Carries no value; the new value must be read from the source.
     */
    void notifyChanged();
}
