/*
 * Properties a modifier can target. index equals the ordinal, which is also the stored value.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public enum PropertyType {
    X,
    Y,
    ROTATION,
    SCALE,
    ALPHA,
    SRC;

    public final int index = ordinal();
}
