package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only GPU stand-in: records what the renderers send to GL, in order. A sprite batch arrives
 * as one dynamic buffer upload of 27 floats a sprite (world matrix, sprite data, alpha); a clear
 * as a glClear.
 */
@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20 {
    /**
     * An empty array used as a marker and compared by identity (==), so it must stay this one
     * shared instance.
     */
    public static final float[] CLEAR = new float[0];
    private static final List<float[]> log = new ArrayList<>();

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        // Only dynamic uploads are logged as sprite batches; other buffer uploads are ignored.
        if (usage == GLES20.GL_DYNAMIC_DRAW) {
            FloatBuffer floats = (FloatBuffer) data;
            // size is in bytes, four per float, and i counts floats. For two sprites, size is 216,
            // so i takes the values 0 and 27.
            for (int i = 0; i < size / 4; i += 27) {
                float[] sprite = new float[27];
                floats.position(i);
                floats.get(sprite);
                // glBufferData and take may run on different threads, so both go through this
                // lock.
                synchronized (log) {
                    log.add(sprite);
                }
            }
            // Rewinds the buffer after the reads have moved its position.
            floats.position(0);
        }
    }

    @Implementation
    protected static void glClear(int mask) {
        synchronized (log) {
            log.add(CLEAR);
        }
    }

    /**
     * What reached the GPU since the last call: CLEAR, or a sprite's 27 floats (x at 12, y at 13,
     * alpha at 26).
     */
    public static List<float[]> take() {
        synchronized (log) {
            List<float[]> result = new ArrayList<>(log);
            log.clear();
            return result;
        }
    }

    /**
     * Robolectric calls this between tests, so one test's commands never reach the next.
     */
    @Resetter
    public static void reset() {
        take();
    }
}
