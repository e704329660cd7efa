package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe;

/**
 * A value of a track at a track position.
 */
public abstract class Keyframe {
    /**
     * Track position; Transform expects keyframes sorted by it, with ties allowed.
     */
    public final float time;

    protected Keyframe(float time) {
        this.time = time;
    }

    public abstract Object getValue();
}
