package com.velnenor.runtimeskinning.livewallpaperlib.pool;

import java.util.Arrays;

/**
 * A stack of objects in a growing array, so pushing does not allocate once it has grown.
 */
public class ObjectStack {
    private Object[] items = new Object[16];
    private int size;

    public void push(Object value) {
        if (size == items.length) {
            // Doubles as FloatStack does: 16, 32, 64 slots.
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }

    public Object peek() {
        return items[size - 1];
    }

    /**
     * Pops the top value without returning it; the slot is cleared so the value can be collected.
     */
    public void discard() {
        items[--size] = null;
    }

    public void clear() {
        // Only the used slots need clearing; slots beyond size are already null, since discard and
        // clear null them.
        Arrays.fill(items, 0, size, null);
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
