package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Surface;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Inputs, properties, modes, triggers, holds and sounds as scene files use them, from the scene
 * file to what reaches the GPU. src/test/assets/scenes/behaviour.scene, a 360 x 640 page, has
 * sprites 1 to 12, each drawn at 4 times an 8 x 8 region of hills.png (region k is column
 * (k - 1) % 8, row (k - 1) / 8), each on its own input or rule (ABSOLUTE values are page pixels):
 * 1 X from TIME_OF_DAY 0..1000; 2 X and Y from TILT_X and TILT_Y 0..100; 3 X and Y from
 * TOUCH_LOCATION_X/Y 0..100; 4 SCALE from BATTERY_LEVEL 0..8; 5 ROTATION 0..90 from ANIMATION,
 * 1000 ms, repeated once, started by a screen touch; 6 at (-120, 0), Y ADD 10 and ADD 20, X SET
 * 100 while the sprite is touched; 7 SRC ADD and 8 SRC SET from region 7 to 8 and 13 to 14 over
 * an endless 1000 ms ANIMATION; 9 at (-120, -120), SCALE 0 while the device is locked; 10 at
 * (0, -120), ALPHA 0 while the screen is touched, with child 11; 12 at (120, -120), a sound played
 * while the sprite is touched. ON_CREATE starts the rest. hold.scene: sprite 1's ALPHA follows
 * CLOCK_REPEAT over 1000 ms: 0, up to 1 at 0.2, held to 0.8, down to 0 at 1.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneBehaviourTest {
    /**
     * Counts each time the renderer asks for a frame; the hold test reads it to see whether a held
     * track stops asking.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final AtomicInteger renderRequests = new AtomicInteger();
    private final RecordingRenderer renderer =
            new RecordingRenderer(context, renderRequests::incrementAndGet).surface(360, 640);

    private static List<LoadableFrame> frames(String scene) {
        return List.of(new LoadableFrame("scenes/" + scene,
                Map.of(1, new Asset("images/hills.png", 0), 2, new Asset("sounds/bell.wav", 0))));
    }

    private List<RecordingRenderer.Draw> show(String scene, int sprites) throws InterruptedException {
        renderer.resume();
        renderer.setSelectorItems(frames(scene));
        return renderer.frameWith(sprites);
    }

    /**
     * The draw calls of region k in a frame.
     */
    private static List<RecordingRenderer.Draw> region(List<RecordingRenderer.Draw> frame, int k) {
        List<RecordingRenderer.Draw> result = new ArrayList<>();
        for (RecordingRenderer.Draw draw : frame) {
            float[] uv = draw.sprite.getUvRect();
            // Matches the top-left of region k's uv rect, half a texel inside a 64 x 24 atlas;
            // e.g. k = 13 is column 4, row 1: u = 32.5 / 64 ≈ 0.508, v = 8.5 / 24 ≈ 0.354.
            if (Math.abs(uv[0] - ((k - 1) % 8 * 8 + 0.5f) / 64) < 1e-4f
                    && Math.abs(uv[1] - ((k - 1) / 8 * 8 + 0.5f) / 24) < 1e-4f) {
                result.add(draw);
            }
        }
        return result;
    }

    private static RecordingRenderer.Draw sprite(List<RecordingRenderer.Draw> frame, int k) {
        List<RecordingRenderer.Draw> draws = region(frame, k);
        return draws.isEmpty() ? null : draws.get(0);
    }

    /**
     * Draw positions are page pixels over the 640-pixel page height, so expected page pixels are
     * multiplied by this.
     */
    private static final float PX = 1f / 640;

    @Test
    public void timeOfDayFollowsTheCalendar() throws Exception {
        show("behaviour.scene", 11);
        for (int hours : new int[]{0, 5}) {
            // The expected fraction is read after each frame. E.g. 06:00:00 is 21600 / 86400 =
            // 0.25 of the day, so X is 250 page pixels.
            List<RecordingRenderer.Draw> frame = renderer.later(hours * 3600_000L);
            Calendar now = Calendar.getInstance();
            float fraction = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
                    + now.get(Calendar.SECOND)) / 86400f;
            // One second moves the sprite 1000 / 86400 ≈ 0.012 page pixels, so 0.02 allows about a
            // second between the frame and the Calendar read.
            assertEquals(fraction * 1000 * PX, sprite(frame, 1).x(), 0.02f * PX);
        }
    }

    @Test
    public void tiltFollowsGravityRotatedByTheDisplay() throws Exception {
        // Without a gravity sensor the tilt stays centred.
        assertEquals(50 * PX, sprite(show("behaviour.scene", 11), 2).x(), 1e-5f);

        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        // A new surface restarts the inputs, which look for the sensor and the rotation again.
        renderer.onSurfaceChanged(null, 360, 640);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gravity).setValues(new float[]{-9.82f, 0, 0}).build());
        RecordingRenderer.Draw upright = sprite(renderer.later(0), 2);
        // Full gravity on the sensor's X axis drives X to the end of its 0..100 range; Y, with no
        // gravity, stays at 50.
        assertEquals(100 * PX, upright.x(), 1e-5f);
        assertEquals(50 * PX, upright.y(), 1e-5f);

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The rotated surface swaps width and height.
        renderer.onSurfaceChanged(null, 640, 360);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gravity).setValues(new float[]{-9.82f, 9.82f, 0}).build());
        // With the display turned, gravity on both sensor axes lands both inputs on ends of their
        // range: X 100, Y 0.
        RecordingRenderer.Draw turned = sprite(renderer.later(0), 2);
        assertEquals(100 * PX, turned.x(), 1e-5f);
        assertEquals(0, turned.y(), 1e-5f);
    }

    @Test
    public void touchLocationIsTheTouchInFractionsOfTheSurface() throws Exception {
        show("behaviour.scene", 11);
        // 90 / 360 = 0.25 and 480 / 640 = 0.75 give 25 and 75 on the 0..100 range.
        renderer.press(90, 480);
        RecordingRenderer.Draw touched = sprite(renderer.later(0), 3);
        assertEquals(25 * PX, touched.x(), 1e-5f);
        assertEquals(75 * PX, touched.y(), 1e-5f);
    }

    @Test
    public void batteryLevelIsReadWhileTheRendererRunsAndTheLayoutReadsIt() throws Exception {
        show("behaviour.scene", 11);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 25);
        context.sendBroadcast(battery);
        // Broadcast receivers run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // level 25 of 100 scales sprite 4 to 2
        assertEquals(2f, sprite(renderer.later(0), 4).transform[0], 1e-5f);

        renderer.pause();
        assertFalse(shadowOf(context).hasReceiverForIntent(battery));
        renderer.resume();
        // A frame is drawn before the receiver is checked again.
        renderer.frame();
        assertTrue(shadowOf(context).hasReceiverForIntent(battery));
        // A layout whose modifiers do not read the battery does not listen to it.
        renderer.setSelectorItems(frames("hold.scene"));
        // Polls for up to about 2.5 s until a frame holds hold.scene's single sprite.
        for (int i = 0; i < 500 && renderer.later(1).size() != 1; i++) {
            Thread.sleep(5);
        }
        assertFalse(shadowOf(context).hasReceiverForIntent(battery));
    }

    @Test
    public void anAnimationRunsItsRepeatsFromItsTriggerThenStops() throws Exception {
        show("behaviour.scene", 11);
        assertEquals(0, sprite(renderer.later(500), 5).rotation(), 1e-3);
        renderer.release(renderer.press(180, 600));
        // A quarter of the 1000 ms run: 90 * 0.25 = 22.5 degrees.
        assertEquals(22.5, sprite(renderer.later(250), 5).rotation(), 1e-3);
        // the repeat
        assertEquals(22.5, sprite(renderer.later(1000), 5).rotation(), 1e-3);
        // past the repeat it ends on its last value, then the rotation is the sprite's own again
        assertEquals(90, sprite(renderer.later(1000), 5).rotation(), 1e-3);
        assertEquals(0, sprite(renderer.frame(), 5).rotation(), 1e-3);
    }

    @Test
    public void addModifiersAddUpAndSetReplacesUntilItsModifierStops() throws Exception {
        RecordingRenderer.Draw still = sprite(show("behaviour.scene", 11), 6);
        // The two Y ADD modifiers sum: 10 + 20 = 30.
        assertEquals(30 * PX, still.y(), 1e-5f);
        assertEquals(-120 * PX, still.x(), 1e-5f);

        // Page centre (180, 320) offset by sprite 6's (-120, 30), with page Y pointing up.
        TouchEvent down = renderer.press(60, 290);
        assertEquals(6, down.spriteId);
        assertEquals(100 * PX, sprite(renderer.later(0), 6).x(), 1e-5f);
        renderer.release(down);
        assertEquals(-120 * PX, sprite(renderer.later(0), 6).x(), 1e-5f);
    }

    @Test
    public void sourceTracksCrossFadeWithAddAndBlendWithSet() throws Exception {
        show("behaviour.scene", 11);
        List<RecordingRenderer.Draw> half = renderer.later(500);
        // Halfway through, ADD keeps region 7 at full alpha while region 8 fades in at 0.5; SET
        // gives regions 13 and 14 0.5 each.
        assertEquals(1f, sprite(half, 7).alpha, 1e-5f);
        assertEquals(0.5f, sprite(half, 8).alpha, 1e-3f);
        assertEquals(0.5f, sprite(half, 13).alpha, 1e-3f);
        assertEquals(0.5f, sprite(half, 14).alpha, 1e-3f);
    }

    @Test
    public void lockingHidesAScaledToZeroSpriteAndTouchingSkipsAnAlphaZeroSubtree() throws Exception {
        show("behaviour.scene", 11);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sprite(renderer.later(0), 9));
        // Sprite id 0: the touch at sprite 9's place, (180 - 120, 320 + 120), hits nothing while
        // it is scaled to 0.
        assertEquals(0, renderer.press(60, 440).spriteId);
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sprite(renderer.later(0), 9) != null);
        assertEquals(9, renderer.press(60, 440).spriteId);

        TouchEvent down = renderer.press(180, 600);
        List<RecordingRenderer.Draw> touched = renderer.later(0);
        // Alpha 0 on sprite 10 also leaves out its child 11.
        assertNull(sprite(touched, 10));
        assertNull(sprite(touched, 11));
        renderer.release(down);
        assertTrue(sprite(renderer.later(0), 11) != null);
    }

    @Test
    public void aHeldTrackStopsAskingForFramesUntilTheSchedulerWakesIt() throws Exception {
        show("hold.scene", 1);
        // to 0.3 of the clock's second: inside the hold, which lasts to 0.8
        renderer.later(1300 - android.os.SystemClock.uptimeMillis() % 1000);
        renderer.frame();
        renderRequests.set(0);
        // At 0.4 the alpha is in the hold at 1.
        assertEquals(1f, renderer.later(100).get(0).alpha, 0f);
        // No frame requests while the value is held.
        assertEquals(0, renderRequests.get());

        // 0.4 + 0.5 = 0.9 of the clock's second, past the hold's end at 0.8; polls up to about 2 s
        // for a request.
        RecordingRenderer.advance(500);
        for (int i = 0; i < 200 && renderRequests.get() == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(renderRequests.get() > 0);
        // polling again: at 0.9 the alpha falls
        assertEquals(0.5f, renderer.later(0).get(0).alpha, 1e-3f);
    }

    @Test
    public void aSoundPlaysFromItsStartTriggerMutesWhilePausedAndStopsOnItsEndTrigger() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        show("behaviour.scene", 11);
        // Sprite 12 is at page centre plus (120, -120).
        TouchEvent down = renderer.press(300, 440);
        assertEquals(12, down.spriteId);
        waitFor(players, true);
        RecordingRenderer.advance(300);
        renderer.pause();
        waitFor(players, false);
        int position = players.get(0).getCurrentPosition();
        // The player has run the 300 ms the clock advanced.
        assertEquals(300, position);
        renderer.resume();
        waitFor(players, true);
        assertEquals(position, players.get(0).getCurrentPosition());
        renderer.release(down);
        waitFor(players, false);

        // A sound started while paused stays silent.
        renderer.pause();
        assertEquals(12, renderer.press(300, 440).spriteId);
        // Gives the player about 200 ms to start, so the check below means it stayed silent.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(players.get(0).isPlaying());
    }

    private static void waitFor(List<MediaPlayer> players, boolean playing) throws InterruptedException {
        // Idles the main looper, where player state changes are delivered, for up to about 1 s.
        for (int i = 0; i < 200 && (players.isEmpty() || players.get(0).isPlaying() != playing); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(playing, players.get(0).isPlaying());
    }
}
