/*
 * Adapts a SceneNode to ModifierContext, so the modifiers built in buildPrograms can reach its
 * channels, scheduler and store. Each method either forwards to the node or clears one of its
 * caches, and prepare() rebuilds that cache on the next draw or pick.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.Cache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.CacheProvider;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.ModifierContext;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.UpdateEvent;

/**
 * Special implementation of a binder that simply forwards calls to the
 * wrapped {@link SceneNode} instance.
 */
class NodeCacheAccess implements ModifierContext {
    final SceneNode owner;

    NodeCacheAccess(SceneNode owner) {
        this.owner = owner;
    }

    @Override
    public Cache resolveConfig(PropertyType type) {
        CacheProvider channel = owner.getChannel(type);
        // Returns null when the node has no channel for the type, since getChannel yields null for
        // unmatched types.
        return channel == null ? null : channel.getCache();
    }

    @Override
    public void notifyListeners(UpdateEvent event) {
        // Only VALUE clears the input entry. Every other event clears the active modifier list,
        // and prepare() then clears programState itself as well.
        if (event == UpdateEvent.VALUE) {
            // The input entry has to be looked up again
            owner.programState = null;
        } else {
            // The active modifiers have to be rebuilt
            owner.programs = null;
        }
    }

    @Override
    public void schedule(long delayMillis, Modifier modifier) {
        owner.scheduler.schedule(delayMillis, modifier);
    }

    @Override
    public AttributeStore getStore() {
        return owner.store;
    }
}
