/*
 * Publishes the battery level as a float channel. start registers a BatteryReceiver for
 * battery-change broadcasts. The receiver writes level and notifies the listener, and update
 * copies level into the attribute store. stop unregisters the receiver.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

/**
 * A source for battery states.
 */
public class BatteryLevelSource extends InputSource {
    private final BroadcastReceiver receiver = new BatteryReceiver(this);
    private final Context context;
    /**
     * Written by BatteryReceiver; stays 0 until the first broadcast arrives.
     */
    float level = 0;

    public BatteryLevelSource(ChangeListener callback, Context context) {
        super(callback);
        this.context = context;
    }

    @Override
    public void start() {
        // Checked before super.start() sets started, so a second start() does not register the
        // same receiver twice; stop() uses the same guard before unregistering.
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        super.start();
    }

    @Override
    public void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
        }
        super.stop();
    }

    @Override
    public void update(AttributeStore store) {
        store.setFloat(InputChannel.BATTERY_LEVEL, level);
    }
}
