package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.velnenor.runtimeskinning.livewallpaperlib.layout.PreferenceKey;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

/**
 * The link to the skinning core, another app. The core's broadcast tells how it uses the
 * wallpaper and carries the values the layouts are filtered on; the wallpaper tells the core its
 * state in return.
 */
public class BridgeHandler extends BroadcastReceiver {
	static final String CORE_PACKAGE = "com.velnenor.runtimeskinning.core";
	static final String ACTION_USAGE = CORE_PACKAGE + ".intent.action.WALLPAPER_USAGE";
	static final String ACTION_STATE = CORE_PACKAGE + ".intent.action.WALLPAPER_STATE";
	static final String EXTRA_USAGE = CORE_PACKAGE + ".intent.extra.USAGE";
	static final String EXTRA_ENABLED = CORE_PACKAGE + ".intent.extra.ENABLED";
	static final String EXTRA_PACKAGE = CORE_PACKAGE + ".intent.extra.PACKAGE";
	/** A PreferenceKey value travels under this prefix and the key's name. */
	static final String EXTRA_PREFERENCE = CORE_PACKAGE + ".intent.extra.";

	private final Context context;
	private final StateSource stateSource;

	/**
	 * The receiver registers itself here, so every instance must be released.
	 */
	public BridgeHandler(Context context, StateSource stateSource) {
		this.context = context;
		this.stateSource = stateSource;
		IntentFilter filter = new IntentFilter(ACTION_USAGE);
		// The core is another app, so its broadcasts need an exported receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		for (PreferenceKey key : PreferenceKey.values()) {
			// Only extras that are present are copied, so the core can update some keys and leave
			// the rest.
			if (intent.hasExtra(EXTRA_PREFERENCE + key.key)) {
				// Stored under the bare key, which the wallpaper's preference listener watches to
				// reload the layouts.
				editor.putString(key.key, intent.getStringExtra(EXTRA_PREFERENCE + key.key));
			}
		}
		// apply commits in memory at once and writes to disk in the background.
		editor.apply();

		// Preferences are written before usage is read, even when the usage turns out missing or
		// unknown.
		String usage = intent.getStringExtra(EXTRA_USAGE);
		if (usage != null) {
			try {
				stateSource.setUsage(UsageMode.valueOf(usage));
			} catch (IllegalArgumentException e) {
				Logger.logError("Unknown usage " + usage, e);
			}
		}
	}

	/**
	 * Tells the core the wallpaper's state.
	 */
	public void update(WallpaperState state) {
		// setPackage limits delivery to the core app.
		Intent intent = new Intent(ACTION_STATE).setPackage(CORE_PACKAGE)
				.putExtra(EXTRA_PACKAGE, context.getPackageName())
				.putExtra(EXTRA_USAGE, state.usage.name())
				.putExtra(EXTRA_ENABLED, state.enabled);
		context.sendBroadcast(intent);
	}

	/**
	 * Call once: unregistering a receiver twice throws IllegalArgumentException.
	 */
	public void release() {
		context.unregisterReceiver(this);
	}
}
