package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.Cache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceSet;

/** Definitions for how various values are updated. */
public interface Modifier extends ResourceSet {
    /** Passes a new position to the modifier's node. */
    void onPositionChanged(float xPct, float yPct);
    /** Resumes the modifier if it paused itself. */
    void onRelease();

    Cache getConfig();
    boolean isActive();
    void update();

    /** Check what input event type is being observed by the given value.
     * @return Input type, or null to signify no observation.
     */
    InputChannel peekValue(boolean advance);
}
