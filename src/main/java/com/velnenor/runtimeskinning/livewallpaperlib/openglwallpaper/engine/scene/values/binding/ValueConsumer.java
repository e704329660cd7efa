package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding;

/**
 * Receives the values a track evaluates to: floats, or objects such as textures.
 */
public interface ValueConsumer {
    void setValue(Object value);

    /**
     * Float path without boxing; setValue takes objects, or boxed floats as BlendAlphaSetter
     * shows.
     */
    void setFloat(float value);
}
