package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;

/**
 * An effect which provides clock ticks for scene triggers.
 */
public class ClockEffect extends InputSource {
    protected ClockEffect(ChangeListener changeListener) {
        super(changeListener);
    }

    /**
     * Write the current uptime to the clock channels.
     */
    @Override
    public void update(AttributeStore store) {
        // Both channels get the same uptime sample, so triggers on either see one consistent tick.
        long time = SystemClock.uptimeMillis();
        store.setLong(InputChannel.ANIMATION, time);
        store.setLong(InputChannel.CLOCK_REPEAT, time);
        // Notifies on every update, so the clock keeps asking for redraws.
        notifyListener();
    }
}
