/*
 * Keeps one float and one long value for each input channel, and records which channels changed
 * since the last frame. The setters OR the channel's mask into changedMask. takePendingFlags then
 * ticks every ChannelEntry against that mask and clears it. It also returns and resets the flags
 * gathered from entries read since the previous call, so each frame should finish its writes
 * before making a single take.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import android.annotation.SuppressLint;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

import java.util.HashMap;
import java.util.Map;

public class AttributeStore {
    private final float[] floatValues;
    private final long[] longValues;
    @SuppressLint("UseSparseArrays")
    private final Map entries = new HashMap();
    private ChannelEntry[] entryCache;
    protected int pendingFlags;
    protected int changedMask = 0;

    public AttributeStore() {
        int count = InputChannel.values().length;
        floatValues = new float[count];
        longValues = new long[count];

        // These five channels start at 0.5, and every other channel starts at zero.
        floatValues[InputChannel.WALLPAPER_OFFSET.index] = 0.5f;
        floatValues[InputChannel.TILT_X.index] = 0.5f;
        floatValues[InputChannel.TILT_Y.index] = 0.5f;
        floatValues[InputChannel.TOUCH_LOCATION_X.index] = 0.5f;
        floatValues[InputChannel.TOUCH_LOCATION_Y.index] = 0.5f;
        // The long mirror truncates, so the 0.5 defaults read as 0 through getLong.
        int i = 0;
        while (i < floatValues.length) {
            longValues[i] = (long) floatValues[i];
            ++i;
        }
    }

    public ChannelEntry getEntry(int mask) {
        ChannelEntry entry = (ChannelEntry)entries.get(mask);
        if (entry == null) {
            // Dropping the cached array makes the next takePendingFlags rebuild it with the new
            // entry included.
            entryCache = null;
            entry = new ChannelEntry(this, mask);
            entries.put(mask, entry);
        }
        return entry;
    }

    int takePendingFlags() {
        if (entryCache == null) {
            entryCache = (ChannelEntry[])entries.values().toArray(new ChannelEntry[entries.size()]);
        }

        for (ChannelEntry entry : entryCache) {
            entry.tick();
        }
        // The mask is cleared only after all entries have ticked, so each change bumps each
        // matching counter once.
        changedMask = 0;
        int ret = pendingFlags;
        pendingFlags = 0;
        return ret;
    }

    void invalidateEntries() {
        entryCache = null;
        entries.clear();
    }

    public void setFloat(InputChannel channel, float value) {
        if (value != floatValues[channel.index]) {
            floatValues[channel.index] = value;
            longValues[channel.index] = (long) value;
            changedMask |= channel.mask;
        }
    }

    public void setLong(InputChannel channel, long value) {
        // The check compares against the long only: with float 2.7 stored (long 2), setLong(2)
        // changes nothing and the float stays 2.7.
        if (value != longValues[channel.index]) {
            floatValues[channel.index] = value;
            longValues[channel.index] = value;
            changedMask |= channel.mask;
        }
    }

    public float getFloat(InputChannel channel) {
        return floatValues[channel.index];
    }

    public long getLong(InputChannel channel) {
        return longValues[channel.index];
    }
}
