package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.BlendedTexture;

/**
 * A keyframe of a SRC track: the texture shown at its position.
 */
public class SourceKeyframe extends Keyframe {
    public final BlendedTexture texture;

    public SourceKeyframe(float time, BlendedTexture texture) {
        super(time);
        this.texture = texture;
    }

    @Override
    public Object getValue() {
        // Returns the texture object itself, so equality of SRC values rests on how BlendedTexture
        // defines equals.
        return texture;
    }
}
