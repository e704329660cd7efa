package com.velnenor.runtimeskinning.livewallpaperlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.StateSource;

/**
 * While the overlay window is attached, the wallpaper counts as visible whenever the screen is on,
 * since the overlay shows above other apps.
 */
public class OverlayAttachment extends BroadcastReceiver {
	private final Context context;
	private final StateSource stateSource;
	private boolean attached;

	public OverlayAttachment(Context context, StateSource stateSource) {
		this.context = context;
		this.stateSource = stateSource;
	}

	public void setAttached(boolean attached) {
		// Repeated calls with the same state do nothing, so the receiver is registered at most
		// once and unregistered only while registered.
		if (attached != this.attached) {
			this.attached = attached;
			if (attached) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				context.registerReceiver(this, filter);
			} else {
				context.unregisterReceiver(this);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Screen off, the only other action in the filter, makes the wallpaper invisible.
		stateSource.setVisible(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
	}
}
