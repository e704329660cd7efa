package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SpriteData;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a GlRenderer that records what reaches the GPU. The test acts as its GL thread.
 */
public class RecordingRenderer extends GlRenderer {
    /**
     * One draw call: the sprite, its world transform and its alpha.
     */
    public static class Draw {
        public final SpriteData sprite;
        /**
         * Cloned at draw time by drawItem.
         */
        public final float[] transform;
        public final float alpha;

        Draw(SpriteData sprite, float[] transform, float alpha) {
            this.sprite = sprite;
            this.transform = transform;
            this.alpha = alpha;
        }

        public float x() {
            // Elements 12 and 13 of the 4 x 4 matrix hold the translation.
            return transform[12];
        }

        public float y() {
            return transform[13];
        }

        /**
         * The rotation in degrees.
         */
        public double rotation() {
            // For a rotation θ at uniform scale s, [0] = s cos θ and [1] = s sin θ, and atan2
            // cancels s. For example, atan2(2 sin 5°, 2 cos 5°) = 5°.
            return Math.toDegrees(Math.atan2(transform[1], transform[0]));
        }
    }

    public final List<Draw> draws = new ArrayList<>();

    public RecordingRenderer(Context context, RenderListener listener) {
        this(context, listener, new UrlLoader(context));
    }

    public RecordingRenderer(Context context, RenderListener listener, UrlLoader urlLoader) {
        super(context, listener, urlLoader, true);
        // Sounds are enabled for every test that builds one.
        allowSounds();
    }

    /**
     * Robolectric's MediaPlayer plays a data source only when it has media info for it.
     */
    public static void allowSounds() {
        // Every source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Override
    public void drawItem(SpriteData item) {
        // Cloned, so the record keeps this draw's matrix even if the renderer changes it later.
        draws.add(new Draw(item, getTransform().clone(), getAlpha()));
        super.drawItem(item);
    }

    /**
     * Creates and sizes the surface as a GLSurfaceView would.
     */
    public RecordingRenderer surface(int width, int height) {
        onSurfaceCreated(null, null);
        onSurfaceChanged(null, width, height);
        return this;
    }

    /**
     * Draws one frame and returns its draw calls.
     */
    public List<Draw> frame() {
        // Cleared first so only this frame's draws are returned. The copy returned is not touched
        // by later frames.
        draws.clear();
        onDrawFrame(null);
        return new ArrayList<>(draws);
    }

    /**
     * Draws frames until one draws the given number of sprites, waiting for textures that load
     * in the background.
     */
    public List<Draw> frameWith(int sprites) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<Draw> frame = frame();
            if (frame.size() == sprites) {
                return frame;
            }
            Thread.sleep(5);
        }
        // draws still holds the last frame's calls, because frame() leaves them in place.
        throw new AssertionError("no frame drew " + sprites + " sprites, the last drew " + draws.size());
    }

    /**
     * Touches down at a pixel, as TouchEventRunnable does: the scene gets the touch, the shown
     * layers pick a sprite, and a picked sprite gets its down triggers.
     *
     * @return the touch, with the picked sprite's id in spriteId
     */
    public TouchEvent press(float x, float y) {
        TouchEvent down = new TouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        handleTouch(down);
        // spriteId 0 means no sprite was picked.
        if (down.spriteId != 0) {
            sendTouch(new TouchEvent(down, MotionEvent.ACTION_DOWN));
        }
        return down;
    }

    /**
     * Lifts a touch: the scene gets the up, and the sprite picked on the way down its up triggers.
     */
    public void release(TouchEvent down) {
        // Lifts at the down's own position.
        handleTouch(new TouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, down.x, down.y, 0)));
        if (down.spriteId != 0) {
            sendTouch(new TouchEvent(down, MotionEvent.ACTION_UP));
        }
    }

    /**
     * Moves the clock on and draws a frame.
     *
     * @return its draw calls
     */
    public List<Draw> later(long millis) {
        advance(millis);
        return frame();
    }

    /**
     * Moves the clock on.
     */
    public static void advance(long millis) {
        // Static, because the clock is shared by the whole test, not kept per renderer.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }
}
