package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

/**
 * A dimen: a float and whether it is scaled by the display density.
 */
public class FloatValue {
    /**
     * The number as read; nothing here applies the display density.
     */
    public final float value;
    public final boolean scaled;

    public FloatValue(float value, boolean scaled) {
        this.value = value;
        this.scaled = scaled;
    }
}
