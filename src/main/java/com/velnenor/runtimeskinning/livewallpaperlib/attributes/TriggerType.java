/*
 * Events a trigger can name. The stored int is the ordinal, so ON_CREATE is 0 and
 * ON_DEVICE_UNLOCKED is 8.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public enum TriggerType {
    ON_CREATE,
    ON_SCREEN_TOUCH_DOWN,
    ON_SCREEN_TOUCH_UP,
    ON_SPRITE_TOUCH_DOWN,
    ON_SPRITE_TOUCH_UP,
    ON_LAYOUT_TRANSITION_IN,
    ON_LAYOUT_TRANSITION_OUT,
    ON_DEVICE_LOCKED,
    ON_DEVICE_UNLOCKED;
}
