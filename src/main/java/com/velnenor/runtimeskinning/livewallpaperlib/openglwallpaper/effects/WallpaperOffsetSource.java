/*
 * Eases the wallpaper offset channel toward the last value passed to setTarget. The first target
 * after each start is taken directly. Later targets are approached in update, where each step
 * covers a share of the remaining distance proportional to the elapsed time, and the listener is
 * notified while the value is still moving.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

/**
 * A source that feeds the wallpaper offset into the channels and interpolates between
 * updates.
 */
public class WallpaperOffsetSource extends InputSource {
    private long lastUpdateMillis;
    private float current = 0.5f;
    private float target = 0.5f;
    private boolean first = true;

    public WallpaperOffsetSource(ChangeListener callback) {
        super(callback);
    }

    @Override
    public void start() {
        if (!started) {
            // Re-armed only on a real start, so the first target after a restart jumps instead of
            // easing from a stale value.
            first = true;
        }
        super.start();
    }

    public void setTarget(float offset) {
        target = offset;
        if (first) {
            first = false;
            current = target;
        } else {
            // Backdates the step clock by 10 ms, so the first update after a new target moves by
            // at least 10 ms worth.
            lastUpdateMillis = SystemClock.uptimeMillis() - 10;
        }

        notifyListener();
    }

    @Override
    public void update(AttributeStore store) {
        if (target != current) {
            long currentTime = SystemClock.uptimeMillis();
            float timeDiff = currentTime - lastUpdateMillis;
            lastUpdateMillis = currentTime;

            // Example: with current 0.5 and target 1.0 the rate is 0.02 per ms, so 10 ms moves
            // current to 0.7. A gap over 25 ms would pass the target, which the check below
            // catches.
            float velocity = (target - current) * 0.04f;
            boolean wasLess = current < target;
            current = current + velocity * timeDiff;
            // Snaps to the target when the step crossed it or lands within 1e-8 of it, so the
            // motion ends instead of creeping.
            if ((wasLess != (current < target)) || Math.abs(current - target) < 1.0E-8) {
                current = target;
            }
            notifyListener();
        }
        store.setFloat(InputChannel.WALLPAPER_OFFSET, current);
    }
}
