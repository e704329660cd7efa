/*
 * Holds a scene and a trigger type from construction, so firing can be posted as a Runnable and
 * happens only when the receiving thread runs it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;

/**
 * Fires a trigger of a scene on the GL thread.
 */
class TriggerTask implements Runnable {
    final SceneRenderer scene;
    final TriggerType trigger;

    TriggerTask(SceneRenderer scene, TriggerType trigger) {
        this.scene = scene;
        this.trigger = trigger;
    }

    @Override
    public void run() {
        scene.fire(trigger);
    }
}
