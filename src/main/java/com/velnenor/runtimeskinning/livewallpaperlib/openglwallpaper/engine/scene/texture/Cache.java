/*
 * Contract for caches that advance on tick and hand out a ValueConsumer for each BlendMode.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;

public interface Cache {
    void tick();
    ValueConsumer get(BlendMode mode);
}
