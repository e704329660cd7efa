package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.velnenor.runtimeskinning.livewallpaperlib.layout.LayoutXmlParser;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrames;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;
import com.yourcompanyname.hatsunemiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a pseudo config for a wallpaper, using a GLSurfaceView
 * to display the wallpaper's selector items, which can be interacted with by the user.
 */
public class PseudoConfigActivity extends Activity {
	ActivityGlView glView;
	final static Uri applyThemeUri = Uri.parse("theme-cfg://apply-theme");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The selector list is loaded on the first resume, not here.
		configLoaded = false;
		
		//Create the wallpaper instance.
		RenderRequester renderRequester = new RenderRequester(this);
		wallpaper = new GlRenderer(this, renderRequester, new ThemeUriHandler(this, this), true);
		
		//Set the layout, then set up the GL view
		setContentView(R.layout.pseudo_config);
		glView = (ActivityGlView) findViewById(R.id.glview);
		// The view requests an OpenGL ES 3 context.
		glView.setEGLContextClientVersion(3);
		// Keeping the context across pause lets the renderer resume without recreating its GL
		// resources.
		glView.setPreserveEGLContextOnPause(true);
		
		//Attach the wallpaper as the renderer of the GL view.
		glView.setWallpaper(wallpaper);
	}
	
	final void applyTheme() {
		if (!SkinPickerLauncher.tryApplyTheme(this)) {
			Toast.makeText(this, "Could not apply theme", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(R.string.config_action_apply_theme);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// Menu items are added without an id, so the apply-theme item has id 0; any other id
		// closes the activity.
		if (item.getItemId() == 0) {
			applyTheme();
		} else {
			finish();
		}
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		//Reload the selector list.
		updateSelector(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The view is only null if creation did not complete, and then the wallpaper is not
		// resumed either.
		if (glView != null) {
			glView.onResume();
			wallpaper.resume();
			// Passing false means the list is loaded once and not reloaded on every resume.
			updateSelector(false);
		}
	}

	private boolean configLoaded;
	
	/**
	 * The list is loaded on the calling thread, but handed to the wallpaper through its event
	 * queue.
	 */
	private void updateSelector(boolean immediate) {
		//If this has been loaded already and immediate update is not needed, skip the update.
		if (!configLoaded || immediate) {
			configLoaded = true;

			List selectorItems = loadSelectorItems(this);
			wallpaper.queueEvent(new WallpaperListUpdater(this, selectorItems));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (glView != null) {
			glView.onPause();
			wallpaper.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wallpaper != null) {
			wallpaper.destroy();
		}
	}
	
	GlRenderer wallpaper;

	static private List loadSelectorItems(Context context) {
		LoadableFrames layout = LayoutXmlParser.load(context, R.xml.wallpaper_selector_config);
		
		// Background items come first, then foreground items, in one list sized for both.
		List fullList = new ArrayList(layout.background.size() + layout.foreground.size());
		fullList.addAll(layout.background);
		fullList.addAll(layout.foreground);
		
		return fullList;
	}
	
	/**
	 * This parses the whole selector layout each time it is called.
	 */
	public static boolean hasSelectorItems(Context context) {
		return !loadSelectorItems(context).isEmpty();
	}

}
