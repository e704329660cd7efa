package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

/**
 * Tracks changes in the inputs selected by a mask
 */
public class ChannelEntry {
    final AttributeStore owner;
    private final int mask;
    private int counter;

    /**
     * Counters start at 1, so a value of 1 means no change has been seen yet.
     */
    ChannelEntry(AttributeStore owner, int mask) {
        this.owner = owner;
        counter = 1;
        this.mask = mask;
    }

    /**
     * @return A counter that is incremented each time one of the watched inputs changes
     */
    public int readCounter() {
        // Reading records interest in these inputs, so their changes are reported as pending.
        owner.pendingFlags |= mask;
        return counter;
    }

    protected void tick() {
        if ((mask & owner.changedMask) != 0) {
            counter++;
        }
    }
}
