package com.velnenor.runtimeskinning.livewallpaperlib.pool;

import java.util.Arrays;

/**
 * A stack of floats in a growing array, so pushing does not box or allocate once it has grown.
 */
public class FloatStack {
    private float[] items = new float[16];
    private int size;

    public void push(float value) {
        if (size == items.length) {
            // Doubles the capacity (16, 32, 64...), so growth costs amortised constant time.
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }

    public float peek() {
        // The stack must not be empty here.
        return items[size - 1];
    }

    /**
     * Pops the top value without returning it.
     */
    public void discard() {
        size--;
    }

    public void clear() {
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
