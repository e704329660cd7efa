/*
 * Receives battery-change broadcasts for one BatteryLevelSource, stores the level on it as a
 * fraction and fires its change listener.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Broadcast receiver that forwards the battery level into the owner.
 */
class BatteryReceiver extends BroadcastReceiver {
    final BatteryLevelSource owner;

    BatteryReceiver(BatteryLevelSource owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Divides by 100, so a reported level of 75 becomes 0.75; a missing extra gives 0.
        owner.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / 100f;
        owner.notifyListener();
    }
}
