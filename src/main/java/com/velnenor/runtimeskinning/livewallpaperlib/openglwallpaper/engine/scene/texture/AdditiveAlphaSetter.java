package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;

/**
 * ADD mode: values add to the base value, so several modifiers add up.
 */
class AdditiveAlphaSetter implements ValueConsumer {
    final AlphaFadeCache owner;

    AdditiveAlphaSetter(AlphaFadeCache owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object value) {
        setFloat((Float) value);
    }

    @Override
    public void setFloat(float value) {
        // The first value in a countdown window starts it; expiry left alpha at the base value.
        if (!owner.isActive()) {
            owner.reset();
        }
        owner.alpha += value;
    }
}
