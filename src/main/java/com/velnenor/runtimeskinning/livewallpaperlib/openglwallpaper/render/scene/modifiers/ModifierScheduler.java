package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;

/**
 * Wakes a modifier (onRelease) after a delay.
 */
public interface ModifierScheduler {
    /**
     * The delay is in milliseconds; the modifier is woken once it has passed.
     */
    void schedule(long delayMillis, Modifier modifier);
}
