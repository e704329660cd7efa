/*
 * Runs the launcher and then a visible, non-preview wallpaper engine from start to finish, and
 * checks three outcomes. The launcher starts the config activity. A touch at (180, 120) starts the
 * first MediaPlayer created. An xOffset of 1 lowers the x of the second GPU command.
 * RunningWallpaper supplies the engine and its frames. ShadowGpu records GL calls and
 * ShadowPreviewEngine answers isPreview().
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.configactivity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program here, with Robolectric as its host: the launcher, then the wallpaper
 * service's engine on a surface; draws frames, sends a touch and an offset, and prints what reached
 * the GPU and what fired. Run it with: mvn -q test -Dtest=WallpaperStartTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGpu.class, ShadowPreviewEngine.class})
public class WallpaperStartTest {
    // Prints one line per frame: each glClear as "clear" and each sprite as its x, y and alpha,
    // taken from floats 12, 13 and 26.
    private static void print(String what, List<float[]> frame) {
        StringBuilder line = new StringBuilder(what + ":");
        for (float[] command : frame) {
            // Compares by identity: ShadowGpu logs the same empty CLEAR array for every glClear,
            // and every sprite entry is a 27-float array.
            line.append(command == ShadowGpu.CLEAR ? " clear"
                    : String.format(" sprite(x=%.3f y=%.3f alpha=%.2f)", command[12], command[13], command[26]));
        }
        System.out.println(line);
    }

    @Test
    public void startsTheLauncherAndTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("launcher started " + started.getComponent().getShortClassName());

        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer as it is created, so the test can check the first one after
        // the touch.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RunningWallpaper wallpaper = new RunningWallpaper(false);
        // Keeps drawing until a frame sends five commands, which happens only after the background
        // texture loads finish.
        List<float[]> frame = wallpaper.frameWith(5);
        print("wallpaper frame", frame);

        wallpaper.engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 180, 120, 0));
        // Polls up to 200 rounds. Each round draws a frame, drains the main looper and sleeps 5
        // ms, and the loop stops as soon as the first player reports playing.
        for (int i = 0; i < 200 && !players.get(0).isPlaying(); i++) {
            wallpaper.frame();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        System.out.println("touch on the bell at (180, 120): sound playing " + players.get(0).isPlaying());

        // Offset 1 with a step of 0.5. later(500) draws two frames, so the offset has reached the
        // scene by the second one.
        wallpaper.engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
        List<float[]> scrolled = wallpaper.later(500);
        print("after offset 1", scrolled);

        assertEquals("com.velnenor.runtimeskinning.livewallpaperlib.configactivity.PseudoConfigActivity",
                started.getComponent().getClassName());
        assertTrue(players.get(0).isPlaying());
        // Compares the x of the command at index 1 in both frames. After the offset it must be
        // smaller.
        assertTrue(scrolled.get(1)[12] < frame.get(1)[12]);
    }
}
