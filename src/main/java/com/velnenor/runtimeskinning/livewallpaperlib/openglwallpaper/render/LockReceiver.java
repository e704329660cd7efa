/*
 * Maps broadcasts onto the device lock triggers of the owning GlRenderer, handing each one to its
 * fireLater.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;

/**
 * Turns the screen going off and the user unlocking into the device lock triggers.
 */
class LockReceiver extends BroadcastReceiver {
    final GlRenderer owner;

    LockReceiver(GlRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only screen-off counts as locking; any other action this receiver gets, whatever it is,
        // fires the unlocked trigger.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            owner.fireLater(TriggerType.ON_DEVICE_LOCKED);
        } else {
            owner.fireLater(TriggerType.ON_DEVICE_UNLOCKED);
        }
    }
}
