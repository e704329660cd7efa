/*
 * Picks the modifier class for a scene node: one-shot when nothing varies over time, otherwise a
 * class chosen by the node's input channel, falling back to polling the attribute store.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Factory class for scene modifiers. */
public abstract class ModifierFactory {
    public static Modifier create(SceneNode definition, ModifierContext context) {
        BaseModifier modifier;
        // Tracks that are not animated become one-shot evaluations, except animations with a
        // finite loop count, which stop by themselves after their last loop.
        if (isOneShot(definition))
            modifier = new OneShotModifier(definition, context);
        else
            switch (definition.input) {
            case CLOCK_REPEAT:
                modifier = new ClockRepeatModifier(definition, context);
                break;

            case TIME_OF_DAY:
                modifier = new TimeOfDayModifier(definition, context);
                break;

            case ANIMATION:
                modifier = new AnimationModifier(definition, context);
                break;

            // Any other channel is read from the attribute store on each update, with no period or
            // pausing.
            default:
                modifier = new PollingModifier(definition, context);
            }
        return modifier;
    }

    /**
     * For example, a static state with ANIMATION input and loops 3 is not one-shot, while the same
     * state with loops -1 is.
     */
    private static boolean isOneShot(SceneNode definition) {
        boolean result;

        if (definition.getCurrentState().isAnimated())
            result = false;
        else if (definition.input == InputChannel.ANIMATION && definition.loops != -1)
            result = false;
        else
            result = true;

        return result;
    }
}
