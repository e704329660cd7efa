package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

/**
 * The inputs a modifier can read. The ordinal is the stored value, so append new channels only at
 * the end.
 */
public enum InputChannel {
    TIME_OF_DAY,
    TILT_X,
    TILT_Y,
    TOUCH_LOCATION_X,
    TOUCH_LOCATION_Y,
    BATTERY_LEVEL,
    WALLPAPER_OFFSET,
    ANIMATION,
    CLOCK_REPEAT;

    /**
     * The mask is 1 << ordinal, so TILT_Y gives 4; an int holds 32 channels at most.
     */
    public final int index = ordinal();

    /**
     * The channel's bit in channel masks.
     */
    public final int mask = 1 << ordinal();
}
