package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

/**
 * A property whose modifier values are gathered in a cache.
 */
public interface CacheProvider {
    /**
     * FloatValue returns the one cache it built in its constructor.
     */
    Cache getCache();
}
