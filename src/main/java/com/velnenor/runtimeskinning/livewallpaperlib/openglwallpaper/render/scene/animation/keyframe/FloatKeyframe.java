/*
 * A keyframe holding a plain float; getValue boxes it to a Float, so equals compares by value.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe;

public class FloatKeyframe extends Keyframe {
    public final float value;

    public FloatKeyframe(float time, float value) {
        super(time);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
