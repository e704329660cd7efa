package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.view.MotionEvent;

/**
 * A copy of a touch for the GL thread, and the sprite it picked.
 */
public class TouchEvent {
    /**
     * The MotionEvent action.
     */
    public final int action;

    /**
     * The position in pixels.
     */
    public final float x;
    public final float y;

    /**
     * Id of the sprite the touch picked, 0 while none.
     */
    public int spriteId;

    /**
     * spriteId stays 0 until a sprite is picked.
     */
    public TouchEvent(MotionEvent event) {
        // The masked action drops the pointer index bits, so it can be compared with the
        // MotionEvent action constants.
        this.action = event.getActionMasked();
        this.x = event.getX();
        this.y = event.getY();
    }

    /**
     * The same touch and sprite with another action.
     */
    public TouchEvent(TouchEvent event, int action) {
        this.action = action;
        this.x = event.x;
        this.y = event.y;
        this.spriteId = event.spriteId;
    }
}
