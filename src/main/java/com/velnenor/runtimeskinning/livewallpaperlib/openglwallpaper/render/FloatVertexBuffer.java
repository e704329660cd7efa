package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.opengl.GLES30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * High-performance vertex batch buffer.
 * Provides an easy interface to the vertex buffer, while minimizing the creation of objects.
 * It internally creates a ByteBuffer that is then reused for all batches to avoid more gc.
 */
public class FloatVertexBuffer {

    private final float[] data;
    private final FloatBuffer floatView;
    private final int glHandle;
    private final int capacityBytes;
    private int count = 0;

    public FloatVertexBuffer(int capacity) {
        // Capacity is counted in floats; each float takes 4 bytes, so a capacity of 2700 floats
        // needs 10800 bytes.
        capacityBytes = capacity * 4;
        data = new float[capacity];
        floatView = ByteBuffer
            .allocateDirect(capacityBytes)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

        // Generating the GL buffer needs a current GL context on this thread.
        int[] arr = new int[1];
        GLES30.glGenBuffers(1, arr, 0);
        glHandle = arr[0];
    }

    public void release() {
        GLES30.glDeleteBuffers(1, new int[]{glHandle}, 0);
    }

    /**
     * Puts an attribute value in the native array
     * @param value the value
     */
    public void put(float value) {
        // No bounds check here: writing more than the capacity since the last upload throws
        // ArrayIndexOutOfBoundsException.
        data[count++] = value;
    }

    /**
     * Puts all attributes for a vertice
     * @param values array of values to put in the buffer
     */
    public void putAll(float[] values) {
        // Same capacity rule as put: values must fit in the remaining space.
        System.arraycopy(values, 0, data, count, values.length);
        count += values.length;
    }

    public int getByteCount() {
        return count * 4;
    }

    /**
     * Uploads the buffered values to the GL buffer bound to the target and empties the buffer
     */
    public void upload(int target) {
        // An empty batch uploads nothing and leaves the previous GL buffer contents in place.
        if (count != 0) {
            int byteLen = getByteCount();
            // write the array as floats to the buffer
            floatView.put(data, 0, count);
            floatView.position(0);

            GLES30.glBindBuffer(target, glHandle);
            GLES30.glBufferData(target, byteLen, floatView, GLES30.GL_DYNAMIC_DRAW);

            // Rewinds the view so the next upload writes from the start again; count is reset so
            // the array is refilled from index 0.
            floatView.position(0);
            count = 0;
        }
    }
}
