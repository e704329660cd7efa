/*
 * Wraps an int read for a string-pool field so it stays distinct from plain ints. Equality and
 * hash use only that int, so equal indexes match as map keys.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public class PoolIndex {
    private final int value;

    public PoolIndex(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public int hashCode() {
        return this.value;
    }

    public boolean equals(Object o) {
        return o instanceof PoolIndex && this.value == ((PoolIndex)o).value;
    }

    public String toString() {
        return "pool[" + this.value + "]";
    }
}
