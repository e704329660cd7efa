/*
 * Consumer that stages BlendedTexture values into a BlendedFadeCache under one blend mode; float
 * input is rejected.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;

class BlendValueSetter implements ValueConsumer {
    final BlendedFadeCache owner;
    final BlendMode mode;

    BlendValueSetter(BlendedFadeCache owner, BlendMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void setValue(Object value) {
        // A value that is not a BlendedTexture fails the cast.
        this.setTexture((BlendedTexture) value);
    }

    @Override
    public void setFloat(float value) {
        throw new UnsupportedOperationException("We don't support float values");
    }

    public void setTexture(BlendedTexture texture) {
        // The mode of the most recent setter decides whether the cache fades.
        owner.fading = mode == BlendMode.ADD;
        // While the countdown has just been armed, the texture is replaced without re-arming it.
        // Otherwise the texture is ignored if it matches the staged one, and a texture that
        // differs re-arms the countdown.
        if (!owner.isActive()) {
            if (owner.current != null
                    && owner.current.textureIndex0 == texture.textureIndex0
                    && owner.current.textureIndex1 == texture.textureIndex1
                    && owner.current.alpha1 == texture.alpha1) {
                // Example: in ADD mode a staged (3, 5, 0.4, 0.2) matches an incoming (3, 5, 1,
                // 0.2), because the expected alpha0 while fading is 1.
                float expectedAlpha = owner.fading ? 1 : owner.current.alpha0;
                // Unchanged texture: keep the current one and do not restart the countdown.
                if (texture.alpha0 == expectedAlpha) {
                    return;
                }
            }
            owner.reset();
        }
        owner.current = texture;
    }
}
