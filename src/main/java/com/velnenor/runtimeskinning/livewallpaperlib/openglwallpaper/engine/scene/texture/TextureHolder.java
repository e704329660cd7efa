/*
 * Holds the current BlendedTexture and owns a BlendedFadeCache, which getCache exposes. That cache
 * writes back through setTexture when its countdown runs.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

public class TextureHolder implements CacheProvider {

    private BlendedTexture texture;
    private final BlendedFadeCache cache;

    public TextureHolder(BlendedTexture texture) {
        this.texture = texture;
        // The texture must be assigned first, because the cache records it as its original.
        this.cache = new BlendedFadeCache(this);
    }

    protected void setTexture(BlendedTexture texture) {
        this.texture = texture;
    }

    public BlendedTexture getTexture() {
        return texture;
    }

    @Override
    public Cache getCache() {
        return cache;
    }
}
