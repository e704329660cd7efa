package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.content.Context;
import android.net.Uri;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.UrlLoader;

/**
 *  Handler of uris, which will intercept its special apply-theme uri
 *  and let the uri handler forward the rest.
 */
class ThemeUriHandler extends UrlLoader {
	final PseudoConfigActivity activity;
	
	ThemeUriHandler (PseudoConfigActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void handleUri(Uri uri) {
		// Only an exact match of the apply-theme uri is intercepted; every other uri goes to the
		// base loader.
		if (uri.equals(PseudoConfigActivity.applyThemeUri)) {
			activity.applyTheme();
		} else {
			super.handleUri(uri);
		}
	}
}
