package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

/**
 * How a modifier's value meets its property: SET replaces it, ADD adds to the base value and
 * cross-fades sources. Stored by ordinal.
 */
public enum BlendMode {
    /**
     * The ordinal is what is stored, so keep this order and append new modes only at the end.
     */
    SET,
    ADD;
}
