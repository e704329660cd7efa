/*
 * Periodic modifier whose value is the fraction of the current loop elapsed since load, measured
 * on the ANIMATION channel against the node's duration.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Modifier driven by the animation clock. */
class AnimationModifier extends PeriodicModifier {
    private long startTime = 0L;

    public AnimationModifier(SceneNode definition, ModifierContext context) {
        super(definition, context, definition.duration);
    }

    @Override
    public void load() {
        super.load();
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    protected float computeValue() {
        float progress = (store.getLong(InputChannel.ANIMATION) - startTime) / (float) definition.duration;
        // With startTime 1000, a reading of 3500 and duration 1000, progress is 2.5 and iteration
        // 2, so 0.5 is returned.
        int iteration = (int) progress;

        // Loops of -1 never end; otherwise, with loops 2, iteration 3 unloads the modifier and
        // holds the value at 1.
        if (iteration > definition.loops && definition.loops != -1)
        {
            unload();
            progress = 1f;
        }
        else
        {
            progress -= iteration;
        }

        return progress;
    }
}
