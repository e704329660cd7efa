/*
 * Wire kinds the reader switches on. The label is the lower-case name, such as string_pool, made
 * with a fixed locale so case mapping does not vary by device.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

import java.util.Locale;

public enum TypeKind {
    INT,
    DIMEN,
    FLOAT,
    STRING_POOL,
    BOOLEAN;

    private String label = name().toLowerCase(Locale.ENGLISH);

    public String getLabel() {
        return this.label;
    }
}
