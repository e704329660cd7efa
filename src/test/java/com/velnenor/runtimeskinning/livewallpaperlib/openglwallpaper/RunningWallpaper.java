package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RecordingRenderer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Test helper: the wallpaper service's engine, created, given a 360 x 640 surface and made
 * visible as the system does, with the test acting as the GL thread of its view.
 */
public class RunningWallpaper {
    /**
     * setupService creates the service and calls its onCreate.
     */
    public final LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
    public final LiveWallpaperService.WallpaperEngine engine;
    public final SurfaceHolder holder = new StandInHolder();

    public RunningWallpaper(boolean preview) {
        // Static and set before the engine exists, so isPreview() answers this way from the
        // engine's first use.
        ShadowPreviewEngine.preview = preview;
        // Sounds play only when Robolectric has media info for their source.
        RecordingRenderer.allowSounds();
        engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        // Same order as the system: created, surface created, then sized to 360 x 640.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 360, 640);
        // The test is the GL thread here, so the renderer gets its surface calls directly, with
        // null GL objects.
        engine.view.renderer.onSurfaceCreated(null, null);
        engine.view.renderer.onSurfaceChanged(null, 360, 640);
        // Made visible last, once the renderer knows its size.
        engine.onVisibilityChanged(true);
    }

    /**
     * Draws one frame of the view and returns what reached the GPU.
     */
    public List<float[]> frame() {
        // Discards whatever was logged before this frame, so the result holds only the frame's own
        // commands.
        ShadowGpu.take();
        engine.view.renderer.onDrawFrame(null);
        return ShadowGpu.take();
    }

    /**
     * Draws frames until one sends the given number of GPU commands (clears and sprites), waiting
     * for textures that load in the background.
     */
    public List<float[]> frameWith(int commands) throws InterruptedException {
        List<float[]> frame = null;
        // 500 tries 5 ms apart is at least 2.5 s of waiting before giving up.
        for (int i = 0; i < 500; i++) {
            frame = frame();
            if (frame.size() == commands) {
                return frame;
            }
            Thread.sleep(5);
        }
        // frame is never null here, because the loop always runs at least once.
        throw new AssertionError("no frame sent " + commands + " commands, the last sent " + frame.size());
    }

    /**
     * Moves the clock on and draws two frames: the scene reads input changes a frame late.
     */
    public List<float[]> later(long millis) {
        // Moves Robolectric's clock, which the scene reads; no real time passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        frame();
        return frame();
    }

    /**
     * The surface the system would give the engine.
     */
    static class StandInHolder implements SurfaceHolder {
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return null; }
        public Canvas lockCanvas(Rect dirty) { return null; }
        public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * Must match the 360 x 640 passed to onSurfaceChanged.
         */
        public Rect getSurfaceFrame() { return new Rect(0, 0, 360, 640); }
        public Surface getSurface() { return null; }
    }
}
