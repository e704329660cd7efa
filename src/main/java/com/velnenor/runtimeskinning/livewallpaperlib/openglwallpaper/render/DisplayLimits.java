package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.graphics.RectF;

/**
 * The size of the drawing surface, and the world rect it shows: one unit high, centred on 0.
 */
public class DisplayLimits {
    private final int[] size = {1, 1};
    private final RectF rect = new RectF(-0.5f, -0.5f, 0.5f, 0.5f);
    /**
     * Counts size changes, so each TransformState can tell when it missed one.
     */
    private int version;

    public synchronized void setSize(int width, int height) {
        size[0] = width;
        size[1] = height;
        // E.g. 1080 x 1920 gives aspect 0.5625, so x runs from -0.28125 to 0.28125; a zero height
        // gives an infinite or NaN aspect.
        float aspect = (float) width / height;
        rect.set(-aspect / 2, -0.5f, aspect / 2, 0.5f);
        // Bumped on every call, even when the size is unchanged.
        version++;
    }

    public synchronized int[] getSize() {
        // A copy, so callers cannot change the stored size.
        return size.clone();
    }

    public synchronized RectF getRect() {
        return new RectF(rect);
    }

    synchronized int getVersion() {
        return version;
    }
}
