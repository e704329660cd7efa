package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.List;

/**
 * Utility class for launching into the skin picker from a given activity.
 */
public class SkinPickerLauncher {
	/**
	 * The three attempts run in order and stop at the first that starts an activity; false means
	 * none of them did.
	 */
	public static boolean tryApplyTheme (Context context) {
		//Try the apply-skin action first
		return tryApplyFromPicker(context) ||
			
			//Then try to launch the picker from the skin core
			tryLaunchPicker(context, "com.velnenor.runtimeskinning.core",
				"com.velnenor.runtimeskinning.picker.SkinPickerActivity") ||
			
			//Forward to the standalone picker if the core isn't available
			tryLaunchPicker(context, "com.velnenor.runtimeskinning.picker",
				"com.velnenor.runtimeskinning.picker.SkinPickerActivity");
	}
	
	private static boolean tryLaunchPicker (Context context, String packageName, String pickClass) {
		boolean success = false;
		try {
			//Check that the activity exists and is exported.
			if (context.getPackageManager().getActivityInfo(new ComponentName(packageName, pickClass), 0).exported) {
    			Intent pickSkin = new Intent().setClassName(packageName, pickClass)
    				.setData(Uri.parse("package:" + context.getPackageName())).putExtra("com.velnenor.runtimeskinning.core.intent.extra.START_REASON", "introduce");
    			
    			//Mark it as successful if we launched it.
    			success = startActivitySafely(context, pickSkin);
			}
		} catch (PackageManager.NameNotFoundException e) {
			//It's fine, another app could still be available
		}
		
		return success;
	}


	private static boolean tryApplyFromPicker (Context context) {
		//Send an action to apply the skin, but only if exactly one activity handles it
		//and that activity belongs to a system app.
		boolean success = false;
		Intent applySkin = new Intent("com.velnenor.runtimeskinning.picker.intent.action.APPLY_SKIN")
		.setData(Uri.parse("package:" + context.getPackageName()));
		List<ResolveInfo> launchableApps = context.getPackageManager().queryIntentActivities(applySkin, 0);
		// With none or several handlers the action is not sent at all, and the picker launch is
		// tried instead.
		if (launchableApps.size() == 1) {
			ResolveInfo resolveInfo = launchableApps.get(0);
			if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo != null &&
				(resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				applySkin.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name));
				success = startActivitySafely(context, applySkin);
			}
		}
		
		return success;
	}


	private static boolean startActivitySafely(Context context, Intent intent) {
		boolean success;
		try {
			context.startActivity(intent);
			success = true;
		} catch (Exception e) {
			Logger.logError("Could not start activity", e);
			success = false;
		}
		return success;
	}
}
