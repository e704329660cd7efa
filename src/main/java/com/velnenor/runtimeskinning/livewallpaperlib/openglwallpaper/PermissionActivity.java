package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The PermissionActivity requests all permissions that the app declares
 * and has not been granted yet.
 */
public class PermissionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		//Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Below this API level permissions are granted at install, so nothing is requested and the
		// activity closes at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//Read all permissions that we want
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_PERMISSIONS);
				
				// An app that declares no permissions has nothing to ask for, so the activity
				// closes at once.
				if (info.requestedPermissions == null) {
					finish();
				} else {
					List<String> toRequest = new ArrayList<String>();
					
					//Separate the requested permissions into permissions that we've been given and those that we need to request.
					for (String permission : info.requestedPermissions) {
						if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
							toRequest.add(permission);
						}
					}
					
					//If we already have all permissions, then don't display the prompt.
					if (toRequest.size() == 0) {
						finish();
					} else {
						//Request the missing permissions.
						requestPermissions(toRequest.toArray(new String[toRequest.size()]), 42);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Logger.logError("Could not check permissions", e);
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Denied permissions are only logged; the activity finishes whatever the outcome.
		for (int i = 0; i < permissions.length; ++i) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				Logger.logInfo("Permission not granted: " + permissions[i]);
			}
		}
		
		finish();
	}
}
