/*
 * Checks two steps of the selector's data. First, LayoutXmlParser.load reads
 * R.xml.wallpaper_selector_config into background and foreground frame lists, and the themeFlavor
 * preference decides which background frames are chosen. Second, AtlasBuilder packs one image
 * asset into a bitmap whose size follows the current screen density. The paths and names helpers
 * turn the loosely typed frames into plain lists and maps so they can be compared with equals.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LayoutXmlParser;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrame;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrames;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.AtlasBuilder;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.LoadResult;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureDescriptor;
import com.yourcompanyname.hatsunemiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selector's data: which frames the preferences choose, and how their images become textures.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes a raw List and casts each element to LoadableFrame to read its path.
     */
    private static List<String> paths(List frames) {
        List<String> paths = new ArrayList<>();
        for (Object frame : frames) {
            paths.add(((LoadableFrame) frame).path);
        }
        return paths;
    }

    /**
     * Maps each pool id to the name of its asset.
     */
    private static Map<Object, String> names(Object frame) {
        Map<Object, String> names = new HashMap<>();
        ((LoadableFrame) frame).pool.forEach((id, asset) -> names.put(id, ((Asset) asset).name));
        return names;
    }

    @Test
    public void theThemeFlavorPreferenceChoosesTheBackground() {
        // No flavor is stored yet, so this is the default selection.
        LoadableFrames plain = LayoutXmlParser.load(context, R.xml.wallpaper_selector_config);
        assertEquals(List.of("scenes/selector_sky.scene", "scenes/selector_hills.scene"), paths(plain.background));
        assertEquals(List.of("scenes/selector_foreground.scene"), paths(plain.foreground));
        // The hills frame's pool holds three assets, an image, a sound and a second image, under
        // ids 1 to 3.
        assertEquals(Map.of(1, "images/hills.png", 2, "sounds/bell.wav", 3, "images/bell.png"),
                names(plain.background.get(1)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("themeFlavor", "night").commit();
        LoadableFrames night = LayoutXmlParser.load(context, R.xml.wallpaper_selector_config);
        assertEquals(List.of("scenes/selector_night.scene"), paths(night.background));
        assertEquals(Map.of(1, "images/night.png"), names(night.background.get(0)));
        // The flavor changes only the background, so both loads give an equal foreground.
        assertEquals(plain.foreground, night.foreground);
    }

    /**
     * Reads the display metrics at call time, so the atlas sees whatever density setQualifiers
     * last set. The asserted region entry shows that the image was placed in the atlas.
     */
    private Bitmap build(Asset image, TextureDescriptor region) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        LoadResult result = new AtlasBuilder(context, 1, image, List.of(region), metrics).build();
        assertNotNull(result.regions.get(region));
        return result.bitmap;
    }

    @Test
    public void imagesDenserThanTheScreenAreShrunkIntoAnAtlas() {
        LoadableFrames frames = LayoutXmlParser.load(context, R.xml.wallpaper_selector_config);
        // The 36 x 64 sky, at the default 160 dpi of an asset
        Asset sky = (Asset) ((LoadableFrame) frames.background.get(0)).pool.get(1);
        // The no-argument descriptor, used here as the whole image.
        TextureDescriptor whole = new TextureDescriptor();

        // A screen denser than the image uses it whole, not scaled up.
        RuntimeEnvironment.setQualifiers("hdpi");
        Bitmap hdpi = build(sky, whole);
        assertEquals(36, hdpi.getWidth());
        assertEquals(64, hdpi.getHeight());

        // ldpi is 120 dpi, below 160, so both sides must shrink under 36 and 64.
        RuntimeEnvironment.setQualifiers("ldpi");
        Bitmap ldpi = build(sky, whole);
        assertTrue(ldpi.getWidth() < 36 && ldpi.getHeight() < 64);
    }
}
