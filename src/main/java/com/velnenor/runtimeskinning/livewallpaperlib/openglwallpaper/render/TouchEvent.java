package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.view.MotionEvent;

/**
 * A copy of a touch for the GL thread, and the sprite it picked.
 */
public class TouchEvent {
    /**
     * The MotionEvent action.
     */
    public final int type;

    /**
     * The position in pixels.
     */
    public final float x;
    public final float y;

    /**
     * Id of the sprite the touch picked, 0 while none.
     */
    public int action;

    public TouchEvent(MotionEvent event) {
        this.type = event.getActionMasked();
        this.x = event.getX();
        this.y = event.getY();
    }

    /**
     * The same touch and sprite with another action.
     */
    public TouchEvent(TouchEvent event, int type) {
        this.type = type;
        this.x = event.x;
        this.y = event.y;
        this.action = event.action;
    }
}
