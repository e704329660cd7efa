/*
 * Drives PseudoConfigActivity through the Robolectric lifecycle while the test thread itself plays
 * the GL thread, calling the renderer's surface and draw methods directly. Setup builds the
 * activity, creates a 360 x 640 surface, draws until a frame succeeds and then moves the clock
 * past the fade-in. Two paths carry touches. touch and pick hand a down event straight to the
 * renderer and read back the sprite it picked. tap goes through the GL view, so the touch reaches
 * the scene only when the next frame is drawn. Every MediaPlayer created is recorded so that sound
 * playback and release can be checked.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.configactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.GlRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RecordingRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.TouchEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The config screen as Android runs it; the test is the GL thread of its 360 x 640 surface.
 */
@RunWith(RobolectricTestRunner.class)
public class PseudoConfigActivityTest {
    /**
     * The core package's picker, which the apply-theme actions are expected to open.
     */
    private static final ComponentName PICKER = new ComponentName("com.velnenor.runtimeskinning.core",
            "com.velnenor.runtimeskinning.picker.SkinPickerActivity");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener that start installs. playing() expects exactly one player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<PseudoConfigActivity> controller;
    private PseudoConfigActivity activity;
    private GlRenderer wallpaper;

    @Before
    public void start() throws InterruptedException {
        RecordingRenderer.allowSounds();
        // Installed before the activity is built so that players created during setup are recorded
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registered and exported before setup, so the apply-theme button and menu item have a
        // picker to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(PICKER).exported = true;
        controller = Robolectric.buildActivity(PseudoConfigActivity.class).setup();
        activity = controller.get();
        wallpaper = activity.wallpaper;
        // The GL arguments are null because the renderer is called directly and no real GL context
        // exists.
        wallpaper.onSurfaceCreated(null, null);
        wallpaper.onSurfaceChanged(null, 360, 640);
        // Each attempt draws a frame, and the loop ends as soon as draw returns true.
        awaitFrame(() -> wallpaper.draw(true));
        // Past the apply button's 300 ms fade-in
        later(400);
    }

    /**
     * Moves the Robolectric clock forward, then draws two frames at the new time.
     */
    private void later(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        wallpaper.draw(true);
        wallpaper.draw(true);
    }

    /**
     * Draws frames, running the main thread between them, until the condition holds.
     */
    private void awaitFrame(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 400 attempts with 5 ms sleeps between them, then fails with an
        // AssertionError.
        for (int i = 0; i < 400; i++) {
            // Idling the main looper first lets work that was posted to the main thread, such as a
            // reload or a started activity, finish before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
            wallpaper.draw(true);
        }
        throw new AssertionError("the frames never got there");
    }

    /**
     * A touch down given to the renderer on the GL thread; its action is the sprite it picked.
     */
    private TouchEvent touch(float x, float y) {
        // Uses a down time of 0, the current uptime as the event time and a meta state of 0.
        TouchEvent touch = new TouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, x, y, 0));
        wallpaper.handleTouch(touch);
        return touch;
    }

    private int pick(float x, float y) {
        // handleTouch fills in spriteId on the event it was given.
        return touch(x, y).spriteId;
    }

    /**
     * Taps the view, in its own coordinates, as Android hands it the touch; the touch reaches
     * the scene on the next frame.
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends the down event, then the up event, each followed by a frame so the renderer
        // consumes it. The view must report each event as handled.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            assertTrue(activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0)));
            wallpaper.draw(true);
        }
        // Runs the main-thread work the tapped actions posted, such as starting an activity or a
        // sound.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing() {
        // Holds only when exactly one player was created and it is playing.
        return players.size() == 1 && players.get(0).isPlaying();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawsTheSelectorAndReloadsItOnAConfigurationChange() throws InterruptedException {
        // The sound button is in the default background only.
        assertEquals(3, pick(80, 520));
        // commit writes the flavor synchronously, so the reload that the configuration change
        // triggers already sees "night".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("themeFlavor", "night").commit();
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // The same instance survives the rotation, so the activity handles the change itself and
        // the wallpaper field still points at the live renderer.
        assertSame(activity, controller.get());

        // Each attempt moves the clock 50 ms so the reload can proceed. The night background has
        // no sprite at (80, 520), so the pick there becomes 0.
        awaitFrame(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return pick(80, 520) == 0;
        });
        assertEquals(2, pick(180, 360));
    }

    @Test
    public void theMenuItemAppliesTheTheme() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("Apply theme", menu.getItem(0).getTitle().toString());
        // Selecting the item directly takes the same path as a user choosing it from the options
        // panel.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        assertEquals(PICKER, started().getComponent());
    }

    @Test
    public void tappingTheSpritesRunsTheirActions() throws InterruptedException {
        // Coordinates are in the view's own pixels. (230, 210) is the apply-theme button.
        tap(230, 210);
        Intent picker = started();
        assertNotNull("the apply-theme button started nothing", picker);
        assertEquals(PICKER, picker.getComponent());
        // The sprite at (150, 370) opens a web page through a VIEW intent.
        tap(150, 370);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.com/"), web.getData());
        tap(80, 520);
        // Playback starts off the test thread, so the test waits for it over several frames.
        awaitFrame(this::playing);
    }

    @Test
    public void pauseMutesResumeContinuesAndDestroyReleases() throws InterruptedException {
        // Sends the touch picked at the sound button straight to the scene as a down event,
        // without going through the view.
        wallpaper.sendTouch(new TouchEvent(touch(80, 520), MotionEvent.ACTION_DOWN));
        awaitFrame(this::playing);
        // Pausing must stop the sound and resuming must start it again, and each change is awaited
        // because it is asynchronous.
        controller.pause();
        awaitFrame(() -> !playing());
        controller.resume();
        awaitFrame(this::playing);

        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // A screen-off receiver is registered while the activity runs, and destroy must unregister
        // it.
        assertTrue(shadowOf(app).hasReceiverForIntent(screenOff));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(screenOff));
        // Release happens through posted work, so the looper is idled before the player's state is
        // checked for END.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
