/*
 * Countdown cache over a FloatValue target. The ADD mode gets an AdditiveAlphaSetter and every
 * other mode a BlendAlphaSetter, each bound to this cache. On expiry the alpha field is written to
 * the target and reset to the target's value read at construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;

class AlphaFadeCache extends AbstractCountdownCache {
    final FloatValue parent;
    private final FloatValue target;
    private final float initialAlpha;

    protected float alpha;

    public AlphaFadeCache(FloatValue parent, FloatValue target) {
        this.parent = parent;
        this.target = target;
        initialAlpha = this.target.getValue();
        // Both start from the target's value at construction, which onExpire restores after every
        // write.
        alpha = initialAlpha;
    }

    @Override
    protected ValueConsumer create(BlendMode mode) {
        if (mode == BlendMode.ADD) {
            return new AdditiveAlphaSetter(this);
        } else {
            return new BlendAlphaSetter(this);
        }
    }

    @Override
    protected void onExpire() {
        target.setValue(alpha);
        alpha = initialAlpha;
    }

}
