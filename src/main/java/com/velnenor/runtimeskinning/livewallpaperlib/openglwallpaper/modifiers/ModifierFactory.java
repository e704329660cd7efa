package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Factory class for scene modifiers. */
public abstract class ModifierFactory {
    public static Modifier create(SceneNode modifyObject, ModifierContext resolver) {
        BaseModifier handler;
        // Tracks that are not animated become one-shot evaluations, except animations with a
        // finite loop count, which stop by themselves after their last loop.
        if (isOneShot(modifyObject))
            handler = new OneShotModifier(modifyObject, resolver);
        else
            switch (modifyObject.input) {
            case CLOCK_REPEAT:
                handler = new ClockRepeatModifier(modifyObject, resolver);
                break;

            case TIME_OF_DAY:
                handler = new TimeOfDayModifier(modifyObject, resolver);
                break;

            case ANIMATION:
                handler = new AnimationModifier(modifyObject, resolver);
                break;

            // Any other input kind reads its value straight from the attribute store.
            default:
                handler = new PollingModifier(modifyObject, resolver);
            }
        return handler;
    }

    private static boolean isOneShot(SceneNode modifyObject) {
        boolean result;

        // Any animated state keeps the modifier live, whatever its kind.
        if (modifyObject.getCurrentState().isAnimated())
            result = false;
        else if (modifyObject.input == InputChannel.ANIMATION && modifyObject.loops != -1)
            result = false;
        else
            result = true;

        return result;
    }
}
