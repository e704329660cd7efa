/*
 * Runs the live wallpaper engine under the ShadowGpu and ShadowPreviewEngine shadows, through the
 * RunningWallpaper helper. Each frame returns one float array per draw that ShadowGpu recorded,
 * with the shared CLEAR entry first and then the sprites in draw order. The tests read sprite
 * values at fixed indices of those arrays: 12 and 13 for position, 24 for width and 26 for alpha,
 * each position and width in page pixels divided by 640. The core sends usage broadcasts through
 * BridgeHandler, which store preferences and move the foreground between the wallpaper's view and
 * an overlay window.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGpu.class, ShadowPreviewEngine.class})
public class LiveWallpaperServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Filled by the create listener that start installs. The tests check only the first player.
    private final List<MediaPlayer> players = new ArrayList<>();

    private RunningWallpaper start(boolean preview) throws InterruptedException {
        // Installed before the wallpaper starts, so players created while the scene loads are
        // recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RunningWallpaper wallpaper = new RunningWallpaper(preview);
        // clear, two skies and the hills of the background, then the foreground's bell
        wallpaper.frameWith(5);
        return wallpaper;
    }

    private static float[] sprite(List<float[]> frame, int index) {
        return frame.get(index);
    }

    private void touch(RunningWallpaper wallpaper, int action, float x, float y) {
        wallpaper.engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        // the touch passes the engine's renderer, then the view's, then sends the sprite triggers
        for (int i = 0; i < 4; i++) {
            wallpaper.frame();
        }
    }

    // Polls up to 200 times, idling the main looper and sleeping 5 ms each time, then asserts the
    // final state. If no player was ever created, get(0) throws instead of the assertion failing.
    private void waitForPlaying(boolean playing) throws InterruptedException {
        for (int i = 0; i < 200 && (players.isEmpty() || players.get(0).isPlaying() != playing); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(playing, players.get(0).isPlaying());
    }

    private void broadcastFromCore(String usage, String appId) {
        // The optional appId travels as a preference extra, which the bridge stores under "appId"
        // in the default preferences.
        Intent intent = new Intent(BridgeHandler.ACTION_USAGE).putExtra(BridgeHandler.EXTRA_USAGE, usage);
        if (appId != null) {
            intent.putExtra(BridgeHandler.EXTRA_PREFERENCE + "appId", appId);
        }
        app.sendBroadcast(intent);
        // Idling delivers the broadcast, so its effects are in place when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Counts the views that were added to the WindowManager, which is where the overlay window
    // lives.
    private List<?> overlayWindows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void drawsTheBackgroundThenTheForegroundOnTopWithoutClearing() throws Exception {
        List<float[]> frame = start(false).frame();
        assertEquals(5, frame.size());
        assertSame(ShadowGpu.CLEAR, frame.get(0));
        // the bell of the foreground comes last, 200 page pixels above the centre
        assertEquals(200f / 640, sprite(frame, 4)[13], 1e-4f);
    }

    @Test
    public void touchesGoToTheForegroundFirstAndOtherwiseToTheBackground() throws Exception {
        RunningWallpaper wallpaper = start(false);
        // The bell is picked by the engine's renderer and plays its sound.
        touch(wallpaper, MotionEvent.ACTION_DOWN, 180, 120);
        touch(wallpaper, MotionEvent.ACTION_UP, 180, 120);
        waitForPlaying(true);

        // The hills, behind no foreground sprite, rise while pressed; the screen touch dims the sky.
        float hillsY = sprite(wallpaper.frame(), 3)[13];
        touch(wallpaper, MotionEvent.ACTION_DOWN, 180, 560);
        List<float[]> pressed = wallpaper.frame();
        // While pressed, the hills sit 16 page pixels higher, 16 / 640 = 0.025 up from hillsY.
        assertEquals(hillsY + 16f / 640, sprite(pressed, 3)[13], 1e-4f);
        // Entry 1 is the first sky. The screen touch lowers its alpha to 0.8 and the release
        // restores 1.
        assertEquals(0.8f, sprite(pressed, 1)[26], 1e-4f);
        touch(wallpaper, MotionEvent.ACTION_UP, 180, 560);
        List<float[]> released = wallpaper.frame();
        assertEquals(hillsY, sprite(released, 3)[13], 1e-4f);
        assertEquals(1f, sprite(released, 1)[26], 0f);
    }

    @Test
    public void offsetsScrollTheWideBackgroundAcrossItsOverflow() throws Exception {
        RunningWallpaper wallpaper = start(false);
        // Android's arguments are xOffset, yOffset, xOffsetStep, yOffsetStep, xPixels and yPixels.
        // An xOffset of 0 is the left end, and 500 ms lets the easing settle.
        wallpaper.engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
        float left = sprite(wallpaper.later(500), 3)[12];
        wallpaper.engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
        // The offset eases toward its target.
        float moving = sprite(wallpaper.later(10), 3)[12];
        // After only 10 ms the hills have left the left end but have not yet reached the right
        // end.
        assertTrue(moving < left && moving > -0.28125f);
        float right = sprite(wallpaper.later(500), 3)[12];
        // The page is twice the screen's width: it scrolls by half its width, 0.5625 world units.
        assertEquals(0.28125f, left, 1e-4f);
        assertEquals(-0.28125f, right, 1e-4f);
    }

    @Test
    public void hidingPausesTheRenderersAndMutesTheSounds() throws Exception {
        RunningWallpaper wallpaper = start(false);
        touch(wallpaper, MotionEvent.ACTION_DOWN, 180, 120);
        waitForPlaying(true);
        wallpaper.engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        waitForPlaying(false);
        // Hiding must also clear the engine's current enabled state, and showing the wallpaper
        // again must set it.
        assertFalse(wallpaper.engine.engine.currentState.enabled);

        wallpaper.engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        waitForPlaying(true);
        assertTrue(wallpaper.engine.engine.currentState.enabled);
    }

    @Test
    public void aFilterValueFromTheCoreReloadsTheForegroundAfterItsOutTransition() throws Exception {
        RunningWallpaper wallpaper = start(false);
        // A DISABLED usage carrying an appId writes that id to the preferences, and that change
        // reloads the foreground.
        broadcastFromCore("DISABLED", "com.example.game");
        assertEquals("com.example.game",
                PreferenceManager.getDefaultSharedPreferences(app).getString("appId", null));
        // The bell fades out once the new foreground has loaded, then the apply sprite replaces it.
        for (int i = 0; i < 500 && sprite(wallpaper.later(1), 4)[26] == 1f; i++) {
            Thread.sleep(5);
        }
        // 150 ms into the fade, the bell's alpha is about halfway, at 0.5 give or take 0.05.
        assertEquals(0.5f, sprite(wallpaper.later(150), 4)[26], 0.05f);
        List<float[]> replaced = wallpaper.later(200);
        assertEquals(5, replaced.size());
        // the apply sprite, 64 pixels wide where the bell was 48, at full alpha
        assertEquals(64f / 640, sprite(replaced, 4)[24], 1e-4f);
        assertEquals(1f, sprite(replaced, 4)[26], 0f);
    }

    @Test
    public void theCoresUsageMovesTheForegroundIntoTheOverlay() throws Exception {
        RunningWallpaper wallpaper = start(false);
        broadcastFromCore("ACTIVELY_USED", null);
        // ACTIVELY_USED adds exactly one overlay window.
        assertEquals(1, overlayWindows().size());
        // The view draws the background only; the overlay's GL thread draws the foreground.
        assertEquals(4, wallpaper.frame().size());
        // Drains the recorded draws, so the next take holds only the overlay renderer's frame.
        ShadowGpu.take();
        wallpaper.engine.engine.renderer.onDrawFrame(null);
        List<float[]> overlay = ShadowGpu.take();
        // The overlay's own clear, followed by the bell.
        assertEquals(2, overlay.size());
        assertSame(ShadowGpu.CLEAR, overlay.get(0));
        // The wallpaper reports the usage back to the core in its most recent broadcast.
        Intent state = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("ACTIVELY_USED", state.getStringExtra(BridgeHandler.EXTRA_USAGE));

        broadcastFromCore("NOT_USED", null);
        // NOT_USED removes the window but keeps the overlay view, and the foreground returns to
        // the wallpaper's view. Only DISABLED drops the overlay view.
        assertTrue(overlayWindows().isEmpty());
        assertTrue(wallpaper.engine.engine.overlayView != null);
        assertEquals(5, wallpaper.frame().size());

        broadcastFromCore("DISABLED", null);
        assertNull(wallpaper.engine.engine.overlayView);
    }

    @Test
    public void aPreviewHasNoBridgeAndNoOverlay() throws Exception {
        RunningWallpaper wallpaper = start(true);
        // A preview wallpaper ignores the core's usage broadcast and keeps drawing all five
        // entries itself.
        broadcastFromCore("ACTIVELY_USED", null);
        assertTrue(overlayWindows().isEmpty());
        assertEquals(5, wallpaper.frame().size());
    }

    @Test
    public void destroyReleasesTheViewRenderersBridgeAndReceivers() throws Exception {
        RunningWallpaper wallpaper = start(false);
        // Opening the overlay first means that destroy must also remove its window.
        broadcastFromCore("ACTIVELY_USED", null);
        wallpaper.engine.onDestroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        assertTrue(overlayWindows().isEmpty());
    }
}
