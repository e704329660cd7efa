package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class LauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//If we are setup to have something in our pseudo config, then launch our own config activity.
		//If the config has no items, then instead we launch the skin picker.
		if (PseudoConfigActivity.hasSelectorItems(this)) {
			Intent launch = new Intent(this, PseudoConfigActivity.class);
			startActivity(launch);
		} else {
			if (!SkinPickerLauncher.tryApplyTheme(this)) {
				Toast.makeText(this, "Could not apply theme", Toast.LENGTH_LONG).show();
			}
		}
		
		// Finishing right away keeps this trampoline activity off the back stack.
		finish();
	}
}
