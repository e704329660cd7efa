/*
 * Periodic modifier whose value is the TIME_OF_DAY channel reading, with a period of 86400000
 * milliseconds, one day, used to scale its pause track.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

class TimeOfDayModifier extends PeriodicModifier {
    public TimeOfDayModifier(SceneNode definition, ModifierContext context) {
        super(definition, context, 86400000);
    }

    @Override
    protected float computeValue() {
        return store.getFloat(InputChannel.TIME_OF_DAY);
    }
}
