package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;

/**
 * SET mode: a value replaces the property's value.
 */
class BlendAlphaSetter implements ValueConsumer {
    final AlphaFadeCache owner;

    BlendAlphaSetter(AlphaFadeCache owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object value) {
        // Unboxes; a non-Float throws ClassCastException and null throws NullPointerException.
        setFloat((Float) value);
    }

    @Override
    public void setFloat(float value) {
        // The first value in a countdown window starts it; expiry left alpha at the base value.
        if (!owner.isActive()) {
            owner.reset();
        }
        // combine chooses the blend: replace here, add in the subclass.
        owner.alpha = combine(owner.alpha, value);
    }

    /**
     * Subclasses override only this, so the window reset stays shared.
     */
    protected float combine(float alpha, float value) {
        return value;
    }
}
