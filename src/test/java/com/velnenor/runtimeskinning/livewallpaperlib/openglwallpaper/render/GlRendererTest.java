/*
 * Drives a RecordingRenderer on a 360 x 640 surface, with the test acting as its GL thread, and
 * the selector layout loaded from resources. It checks the sprites drawn, their fades and
 * transforms, the replacement of one frame list by another, texture eviction and reload, and the
 * dispatch from a touch to a URL action. The UrlLoader subclass records URIs instead of opening
 * them. Frames are polled until the background texture loads are done, and the clock only moves
 * when the test advances it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;
import com.velnenor.runtimeskinning.livewallpaperlib.format.Tile;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LayoutXmlParser;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrames;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureCache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureDescriptor;
import com.yourcompanyname.hatsunemiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GlRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Uri> opened = new ArrayList<>();
    /**
     * The empty listener ignores render requests, because each test draws its own frames.
     */
    private final RecordingRenderer renderer = new RecordingRenderer(context, () -> { }, new UrlLoader(context) {
        @Override
        public void handleUri(Uri uri) {
            opened.add(uri);
        }
    }).surface(360, 640);

    /**
     * The selector's frames, background first, as the config screen lists them.
     */
    private List selectorFrames() {
        LoadableFrames frames = LayoutXmlParser.load(context, R.xml.wallpaper_selector_config);
        // Raw list: background frames first, then foreground frames.
        List all = new ArrayList(frames.background);
        all.addAll(frames.foreground);
        return all;
    }

    private List<RecordingRenderer.Draw> showSelector() throws InterruptedException {
        renderer.resume();
        renderer.setSelectorItems(selectorFrames());
        // The apply button fades in over 300 ms from the in transition, so it is not drawn yet.
        renderer.frameWith(4);
        // 150 ms is half of the 300 ms fade, so the apply button comes out at about 0.5 alpha.
        return renderer.later(150);
    }

    @Test
    public void drawsEverySpriteOfEveryLayerOnceTheTexturesLoad() throws Exception {
        List<RecordingRenderer.Draw> fading = showSelector();
        // sky, hills, sound button, apply button half faded in, web button
        assertEquals(5, fading.size());
        assertEquals(0.5f, fading.get(3).alpha, 0.05f);
        // Index 13 is the y translation that Draw.y() reads; the hills sit at -0.3875.
        assertEquals(-0.3875f, fading.get(1).transform[13], 1e-4f);

        // Another 300 ms completes the fade, so alpha is exactly 1.
        List<RecordingRenderer.Draw> shown = renderer.later(300);
        assertEquals(1f, shown.get(3).alpha, 0f);
        // ON_CREATE turned the web button by 5 degrees; it is drawn at twice its size.
        assertEquals(2 * Math.sin(Math.toRadians(5)), shown.get(4).transform[1], 1e-4);
    }

    @Test
    public void anotherFrameListReplacesTheShownOneAfterItsOutTransition() throws Exception {
        showSelector();
        renderer.later(300);
        // Setting themeFlavor to night before reloading gives setSelectorItems a different frame
        // list from the one shown.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("themeFlavor", "night").commit();
        renderer.setSelectorItems(selectorFrames());
        // Once the new frames have loaded, the out transition fades the apply button out while
        // the old layers stay.
        for (int i = 0; i < 500 && renderer.later(1).get(3).alpha == 1f; i++) {
            Thread.sleep(5);
        }
        assertEquals(0.5f, renderer.later(150).get(3).alpha, 0.05f);
        // night sky, web button, and the apply button fading in again from 0
        assertEquals(2, renderer.later(200).size());
        assertEquals(3, renderer.later(150).size());
    }

    @Test
    public void evictedTexturesAreNotBoundAgainBeforeTheyReload() throws Exception {
        TextureCache cache = new TextureCache();
        Asset hills = new Asset("images/hills.png", 0);
        Tile tile = new Tile(hills, new TextureDescriptor(), hills, new TextureDescriptor());
        Set<Tile> tiles = Set.of(tile);
        // Images load in the background. uploadPending, called here as the GL thread would call
        // it, uploads the finished ones until isReady reports the whole set.
        cache.prepare(context, tiles);
        for (int i = 0; i < 500 && !cache.isReady(tiles); i++) {
            cache.uploadPending(() -> { });
            Thread.sleep(5);
        }
        assertNotNull(cache.getRegion(tile, 640));

        // Evicting with an empty in-use set drops the tile. After prepare() is called again,
        // getRegion returns null until the reload completes, not the evicted region.
        cache.evictUnused(Set.of());
        cache.prepare(context, tiles);
        assertNull(cache.getRegion(tile, 640));
    }

    @Test
    public void touchingASpriteRunsItsUrlActionOnTheMainThread() throws Exception {
        showSelector();
        // The apply button is 128 x 48 pixels around (180, 200).
        assertEquals(1, renderer.press(230, 210).spriteId);
        // The URL action is posted to the main looper, so nothing is opened until the looper is
        // idled.
        assertTrue(opened.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Uri.parse("theme-cfg://apply-theme")), opened);

        // (20, 20) hits no sprite, so id 0 is returned and no further URI is opened.
        assertEquals(0, renderer.press(20, 20).spriteId);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.size());
    }
}
