package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

/**
 * ADD mode: values add to the base value, so several modifiers add up.
 */
class AdditiveAlphaSetter extends BlendAlphaSetter {
    AdditiveAlphaSetter(AlphaFadeCache owner) {
        super(owner);
    }

    @Override
    protected float combine(float alpha, float value) {
        // Each value adds to the running alpha with no clamping here, so the sum can pass 1.
        return alpha + value;
    }
}
