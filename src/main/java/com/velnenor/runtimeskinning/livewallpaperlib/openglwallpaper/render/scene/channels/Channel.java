/*
 * A FloatValue that tells its optional Invalidatable only when a set really changes the value. The
 * one-argument constructor leaves no target.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.channels;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.FloatValue;

/**
 * A node property that invalidates its target when its value changes.
 */
public class Channel extends FloatValue {
    private final Invalidatable target;

    public Channel(float value) {
        this(value, null);
    }

    public Channel(float value, Invalidatable target) {
        super(value);
        this.target = target;
    }

    @Override
    public void setValue(float value) {
        // An equal value skips both the store and the invalidate; NaN never equals itself, so
        // setting NaN over NaN invalidates every time.
        if (value != getValue()) {
            super.setValue(value);
            if (target != null) {
                target.invalidate();
            }
        }
    }
}
