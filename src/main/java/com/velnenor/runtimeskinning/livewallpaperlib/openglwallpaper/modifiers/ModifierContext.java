/*
 * Services a modifier needs from its host: the configuration for a property, the shared attribute
 * store, change notifications, and, through the scheduler interface, delayed callbacks.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.Cache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.modifiers.ModifierScheduler;

/** Resolver for scene modifiers. */
public interface ModifierContext extends ModifierScheduler {
    Cache resolveConfig(PropertyType property);

    AttributeStore getStore();
    void notifyListeners(UpdateEvent event);
}
