/*
 * Caches one ValueConsumer per BlendMode, which the subclass builds on the first request. It also
 * keeps a countdown that reset arms at 2. Each tick while the count is positive decrements it and
 * calls onExpire, so onExpire runs on each of the two ticks after a reset. isActive is true only
 * before the first of those ticks.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;

import java.util.EnumMap;
import java.util.Map;

abstract class AbstractCountdownCache implements Cache {

    /**
     * EnumMap does not accept a null key, so a null mode fails when its consumer is stored.
     */
    private final Map cache = new EnumMap(BlendMode.class);

    private int remaining;

    @Override
    public void tick() {
        // The count stops at 0, so ticks with no pending countdown do nothing.
        if (remaining > 0) {
            remaining -= 1;
            onExpire();
        }
    }

    protected boolean isActive() {
        return remaining == 2;
    }

    protected void reset() {
        remaining = 2;
    }

    @Override
    public ValueConsumer get(BlendMode mode) {
        ValueConsumer sink = (ValueConsumer) cache.get(mode);
        if (sink == null) {
            sink = create(mode);
            cache.put(mode, sink);
        }
        return sink;
    }

    protected abstract ValueConsumer create(BlendMode mode);

    protected abstract void onExpire();
}
