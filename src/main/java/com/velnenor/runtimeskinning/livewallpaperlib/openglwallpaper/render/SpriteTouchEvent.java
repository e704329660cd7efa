package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * A touch down or up on the sprite with the given id.
 */
public class SpriteTouchEvent {
    /**
     * The MotionEvent action.
     */
    public final int action;
    /**
     * Id of the sprite that the touch went down on or was released from.
     */
    public final int spriteId;

    public SpriteTouchEvent(int action, int spriteId) {
        this.action = action;
        this.spriteId = spriteId;
    }
}
