/*
 * Countdown cache in front of a TextureHolder. BlendValueSetters stage a texture in current. Each
 * onExpire pushes it to the holder, returns current to the texture the holder had when the cache
 * was built, and clears fading.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;

class BlendedFadeCache extends AbstractCountdownCache {
    protected boolean fading;
    private final TextureHolder holder;
    private final BlendedTexture original;

    protected BlendedTexture current;

    public BlendedFadeCache(TextureHolder holder) {
        this.holder = holder;
        this.original = holder.getTexture();
        this.current = original;
    }

    @Override
    protected ValueConsumer create(final BlendMode mode) {
        return new BlendValueSetter(this, mode);
    }

    @Override
    protected void onExpire() {
        // When fading, alpha0 is forced to 1; for example a staged (2, 7, 0.3, 0.5) is written as
        // (2, 7, 1, 0.5).
        if (!fading || current.alpha0 == 1) {
            holder.setTexture(current);
        } else {
            holder.setTexture(
                    new BlendedTexture(current.textureIndex0, current.textureIndex1, 1,
                            current.alpha1));
        }
        current = original;
        fading = false;
    }

}
