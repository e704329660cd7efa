/*
 * Subclasses SceneController so that a finished layout is reported back to the GlRenderer that
 * owns it. The owner is handed to the superclass constructor and also kept here, since
 * onLayoutReady calls back into it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureCache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundManager;

/**
 * The scene controller of a GlRenderer: a new layout starts its scene.
 */
class RendererController extends SceneController {
    final GlRenderer owner;

    RendererController(GlRenderer owner, Context context, TextureCache textureCache,
            SceneRenderer sceneRenderer, SoundManager soundManager, RenderListener listener,
            DisplayLimits limits, UrlLoader urlLoader) {
        // The owner goes to SceneController in the slot between the limits and the url loader.
        super(context, textureCache, sceneRenderer, soundManager, listener, limits, owner, urlLoader);
        this.owner = owner;
    }

    /**
     * SceneController calls this when a layout is ready; the owning GlRenderer does the rest.
     */
    @Override
    protected void onLayoutReady() {
        owner.onLayoutReady();
    }
}
