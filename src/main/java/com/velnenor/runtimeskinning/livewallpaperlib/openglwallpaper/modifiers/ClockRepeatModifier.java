/*
 * Periodic modifier whose value repeats every node duration, taken from the CLOCK_REPEAT channel
 * reading.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Clock modifiers repeating at the node's duration intervals. */
class ClockRepeatModifier extends PeriodicModifier {
    public ClockRepeatModifier(SceneNode definition, ModifierContext context) {
        super(definition, context, definition.duration);
    }

    @Override
    protected float computeValue() {
        long timeMS = store.getLong(InputChannel.CLOCK_REPEAT);
        // With duration 1000 and a reading of 2750, progressMS is 750 and the value is 0.75.
        long progressMS = timeMS % definition.duration;
        return progressMS / (float)definition.duration; // Returns animation position in [0,1]
    }
}
