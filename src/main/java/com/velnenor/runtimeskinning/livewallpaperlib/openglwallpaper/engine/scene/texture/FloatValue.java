package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

/**
 * A float property; modifier values reach it through its alpha fade cache.
 */
public class FloatValue implements CacheProvider {
    private float value;
    private final AlphaFadeCache cache;

    public FloatValue(float value) {
        // The cache takes the value at construction as its base, so it is assigned first.
        this.value = value;
        this.cache = new AlphaFadeCache(this, this);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Sets the value directly, without going through the cache.
        this.value = value;
    }

    @Override
    public Cache getCache() {
        return cache;
    }
}
