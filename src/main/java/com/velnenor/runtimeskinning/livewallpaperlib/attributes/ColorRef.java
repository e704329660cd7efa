package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

/**
 * How a modifier's values are read: as they are, or for X and Y as fractions of the layer's scroll
 * overflow. Stored by ordinal.
 */
public enum ColorRef {
    /**
     * The stored value is the ordinal, so reordering changes how saved scenes read.
     */
    ABSOLUTE,
    RELATIVE;
}
