package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.GlProgram;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.ShaderVariable;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SpriteData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SpriteProgram;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.FloatStack;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.ObjectStack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Abstraction for rendering 2D sprites in a 3D space.
 * It uses sprite instancing.
 */
public class WallpaperRenderer {

    /**
     * Standard quad used to draw the textures as sprites that
     * are then transformed to the correct screen position and size.
     */
    private static final float[] modelCoords = new float[] {
            -0.5f, -0.5f, 0f, 0f, 0f, // bot left
            0.5f,  -0.5f, 0f, 1f, 0f, // bot right
            0.5f,  0.5f,  0f, 1f, 1f, // top right
            -0.5f, 0.5f,  0f, 0f, 1f, // top left
    };
    /**
     * Two triangles, 0-1-2 and 0-2-3, cover the quad's four corners.
     */
    private static final short[] indices = new short[]{ 0, 1, 2, 0, 2, 3 };

    /** Standard matrix size for the matrices in the renderer */
    private static final int MATRIX_ELEMENTS = 16;
    private final float[] projectionMatrix = new float[MATRIX_ELEMENTS];
    private final float[] viewProjectionMatrix = new float[MATRIX_ELEMENTS];
    /**
     * Camera zoom ratio.
     */
    private float zoom = 1f;
    /**
     * Size and origin of the viewport (x, y, width, height)
     * Starts as tiny.
     */
    private final Rect viewport = new Rect(0, 0, 1, 1);
    /**
     * The transform stack is used for keeping track of the transform
     * for each item.
     */
    private final ObjectStack transformStack = new ObjectStack();
    /**
     * Alpha stack - same deal as transform stack but for alpha values.
     */
    private final FloatStack alphaStack = new FloatStack();

    /**
     * Binding to the currently active texture
     */
    private int textureId = -1;

    /**
     * Number of sprites in the active batch
     */
    private int batchCount = 0;

    /**
     * Shader program used for drawing the sprites.
     */
    private GlProgram program = null;
    /**
     * ID of the GL vbo objects, -1 while not created.
     */
    private final int[] bufferIds = new int[]{
            -1,
            -1
    };

    /** True between beginFrame and endFrame */
    private boolean drawing = false;

    /**
     * The static wrapper for holding the sprite data.
     */
    private FloatVertexBuffer spriteBatch;
    /**
     * Starts at -1 so the first prepareTexture call always counts as a batch size change.
     */
    private int batchCapacity = -1;

    /**
     * True if we need to re-upload static data
     */
    private boolean needsReload = true;

    /**
     * Prepares the renderer to draw textures.
     *
     * @param batchSize the max number of sprites to draw at once
     */
    public void prepareTexture(int batchSize) {
        // Buffers and the shader must exist before the texture state binds them.
        initBuffers(batchSize);
        setupTextureState();
    }

    /**
     * Update the render matrices using a combination of view and projection matrices.
     * <p/>
     * The projection matrix defines the "lens" through which the scene is viewed.
     * The model view matrix captures the position and orientation of the camera and what it is looking at.
     *
     * @param frustum           the OpenGL target window to display the output
     * @param eyeX              camera position, X coordinate
     * @param eyeY              camera position, Y coordinate
     * @param eyeZ              camera position, Z coordinate
     * @param lookX             which direction the camera is looking at
     * @param lookY
     * @param lookZ
     * @param upX               which direction is up for the camera, relative to the plane parallel to the screen
     * @param upY
     * @param upZ
     * @param nearZ             shortest Z value where everything is visible
     * @param farZ              furthest Z value where everything is visible
     * @see #setZoom(float)
     */
    public void setCamera(RectF frustum,
                          float eyeX, float eyeY, float eyeZ,
                          float lookX, float lookY, float lookZ,
                          float upX, float upY, float upZ, float nearZ, float farZ) {

        // calculate the projection matrix
        float[] tempMatrix = new float[MATRIX_ELEMENTS];
        Matrix.orthoM(tempMatrix, 0, frustum.left, frustum.right, frustum.bottom, frustum.top, nearZ, farZ);
        float[] viewMatrix = new float[MATRIX_ELEMENTS];
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
        // The projection matrix holds ortho times look-at; zoom is applied on top of it in
        // setZoom.
        Matrix.multiplyMM(projectionMatrix, 0, tempMatrix, 0, viewMatrix, 0);

        float currentZoom = zoom;
        // Make sure the zoom is updated so we don't ignore calls with the same value.
        zoom += 1f;
        setZoom(currentZoom);
    }

    /**
     * Clears the drawing target to fully transparent pixels.
     */
    public void clearScreen() {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Prepare the drawing context for additional textures.
     * <p/>
     */
    public void beginFrame() {
        // Flag start, "unlocks" draw calls
        drawing = true;

        // Reset state.
        transformStack.clear();
        alphaStack.clear();

        // Requires prepareTexture to have run first: program and the buffer ids are used
        // below.
        setupGlState();

        // Bind the shared buffers.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[1]);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, bufferIds[0]);

        // Bind the shader and assign its inputs to the correct attributes.
        program.use();
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[1]);
        // Each model vertex has 5 floats (x, y, z, u, v), a 20 byte stride; coordinates start at
        // byte 0, texture coordinates at byte 12.
        program.setAttribute(ShaderVariable.ATTRIBUTE_COORDS, 3, 5 * 0x04, 0, 0);
        program.setAttribute(ShaderVariable.ATTRIBUTE_TEX_COORDS, 2, 5 * 0x04, 3 * 0x04, 0);

        // Configure the context for texture rendering.
        // The viewport might have changed even though the back buffer has not.
        //Change the area where OpenGL will render, the default is to fill the whole view
        GLES30.glViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);

        // Flush attribute upload.
        applyViewMatrix();
    }

    /**
     * Releases all buffered textures and "locks" the texture rendering.
     * <p/>
     * It should be preceded by a matching call to {@link #beginFrame()}.
     */
    public void endFrame() {
        // Flush on exit
        flushBatch();

        // Disable state and "unbind shader".
        GLES30.glBindVertexArray(0);
        GLES30.glUseProgram(0);

        // Flag end, locks draw calls
        drawing = false;
    }

    /**
     * Writes the item to the draw buffer.
     * If the buffer is full (or the texture has changed), the buffer is flushed.
     */
    public void drawItem(SpriteData item) {

        // Only buffer sprites if we are drawing.
        if (drawing) {
            // The texture id is the GL texture name for the batch.
            int itemTexId = item.getTextureId();
            // Flush if the batch is full or the texture changes.
            if (batchCount >= batchCapacity || (batchCount != 0 && textureId != itemTexId)) {
                flushBatch();
            }
            textureId = itemTexId;

            batchCount++;

            // Each sprite writes 27 floats: a 16 float transform, 10 floats of item data and 1
            // alpha. This must match the 108 byte stride in flushBatch.
            spriteBatch.putAll(getTransform());
            spriteBatch.putAll(item.getData());

            spriteBatch.put(getAlpha());
        }
    }

    /**
     * Sets the active viewport and uses it during drawing.
     *
     * @param x      left
     * @param y      top
     * @param width  in pixels
     * @param height in pixels
     */
    public void setViewport(int x, int y, int width, int height) {
        // Set the viewport state.
        viewport.set(x, y, width, height);

        //Change the area where OpenGL will render, the default is to fill the whole view
        GLES30.glViewport(x, y, width, height);
    }

    /**
     * Applies a transform to an output array, by combining it with the current transform.
     * The transform is pushed on the transform stack, so the next transform application
     * will use it.
     * <p/>
     * If the stack is empty, the child is pushed as it is.
     *
     * @param child a transform to apply on top of the current transform
     * @param out   array a transform is written to and pushed on the stack, or null for no output
     * @return a matrix much like child, but with this transform applied
     */
    public float[] applyTransform(float[] child, float[] out) {
        // Without an output array the child is pushed as is, even when a parent transform exists.
        if (out != null) {
            float[] transform = getTransform();
            if (transform != null) {
                Matrix.multiplyMM(out, 0, transform, 0, child, 0);
                transformStack.push(out);
                return out;
            }
        }
        // There is no previous matrix and thus our result will be the same as the child.
        transformStack.push(child);
        return child;
    }

    /**
     * Removes the most recently applied transform from the transform stack.
     */
    public void resetTransform() {
        // Each applyTransform must be balanced by one resetTransform, or the stack keeps growing
        // during the frame.
        transformStack.discard();
    }

    /**
     * Returns a reference to the currently active transform.
     * The reference is of course not valid after the transform has changed.
     */
    public float[] getTransform() {
        return transformStack.isEmpty() ? null : (float[]) transformStack.peek();
    }

    public void pushAlpha(float alpha) {
        if (alphaStack.isEmpty()) {
            alphaStack.push(alpha);
        } else {
            // Alpha multiplies down the stack: 0.5 pushed over 0.5 gives 0.25.
            alphaStack.push(alphaStack.peek() * alpha);
        }
    }

    public void popAlpha() {
        alphaStack.discard();
    }

    public float getAlpha() {
        // With nothing pushed, sprites are fully opaque.
        return alphaStack.isEmpty() ? 1f : alphaStack.peek();
    }

    /**
     * Sets the camera zoom ratio.
     *
     * @param zoom zoom ratio
     */
    public void setZoom(float zoom) {
        if (this.zoom != zoom) {
            this.zoom = zoom;
            // Zoom scales all three axes uniformly on top of the projection.
            Matrix.scaleM(viewProjectionMatrix, 0, projectionMatrix, 0, this.zoom, this.zoom, this.zoom);

            // Do not apply the matrix if we are not drawing
            if (drawing) {
                // Changing the matrix mid-frame flushes first so already batched sprites keep the
                // old matrix.
                applyViewMatrix();
            }
        }
    }

    /**
     * Return the view projection matrix.
     */
    float[] getViewProjection() {
        return viewProjectionMatrix;
    }

    /**
     * Requests the resources to be reloaded on the next {@link #prepareTexture} call
     */
    public void requestReload() {
        needsReload = true;
    }

    /**
     * Prepares static resources.
     * The vbo is used for defining sprites that use the same coordinates for all sprites.
     */
    private void initBuffers(int batchSize) {
        if (needsReload) {
            // On reload the previous buffers are deleted before new ids are generated.
            if (bufferIds[0] != -1) {
                GLES30.glDeleteBuffers(bufferIds.length, bufferIds, 0);
            }
            // Init the static buffer which is used for defining a sprite.
            // This buffer contains the UV data for the texture.
            GLES30.glGenBuffers(bufferIds.length, bufferIds, 0);
            uploadFloats(bufferIds[1], GLES30.GL_ARRAY_BUFFER, GLES30.GL_STATIC_DRAW, modelCoords);
            uploadShorts(bufferIds[0], GLES30.GL_ELEMENT_ARRAY_BUFFER, GLES30.GL_STATIC_DRAW, indices);

            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);

            // Recreate the shader program
            if (program != null) {
                program.release();
            }
            program = new SpriteProgram();
        }
        // The sprite batch is recreated when the batch size changes (27 floats per sprite).
        if (needsReload || batchCapacity != batchSize) {
            if (spriteBatch != null) {
                spriteBatch.release();
            }
            // 27 floats per sprite, so a batch of 100 sprites reserves 2700 floats.
            spriteBatch = new FloatVertexBuffer(batchSize * 27);
        }
        batchCapacity = batchSize;
        needsReload = false;
    }

    /**
     * Setup the fixed OpenGL state
     */
    private void setupGlState() {

        // Configure the context for texture rendering.
        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glEnable(GLES30.GL_BLEND);
        // Blending uses GL_ONE for the source, so colours are expected to be premultiplied by
        // alpha.
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        GLES30.glDisable(GLES30.GL_CULL_FACE);
        GLES30.glCullFace(GLES30.GL_BACK);
        // Disable the depth buffer.
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        GLES30.glDepthFunc(GLES30.GL_LEQUAL);
        GLES30.glDepthRangef(.1f, 100f);
    }

    /**
     * Setup texture rendering state.
     *
     * @see #prepareTexture(int)
     */
    private void setupTextureState() {

        setupGlState();
        // Bind the shared buffers.
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, bufferIds[0]);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[1]);

        // Configure the textures.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);

        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_R, GLES30.GL_CLAMP_TO_EDGE);
    }

    /**
     * Flush the contents of the batch buffer.
     */
    protected void flushBatch() {

        // Nothing to do if no textures.
        if(batchCount != 0) {

            // Initialise the vertex buffer with the contents of the wrapper.
            spriteBatch.upload(GLES30.GL_ARRAY_BUFFER);

            // Bind the correct texture.
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);

            // Update the per instance attributes (stride and offsets in bytes)
            program.setAttributeMatrix(ShaderVariable.ATTRIBUTE_WORLD_MATRIX, 108, 0, 1);
            program.setAttribute(ShaderVariable.ATTRIBUTE_TEXTURE_UV, 4, 108, 64, 1);
            program.setAttribute(ShaderVariable.ATTRIBUTE_TEXTURE_REGION, 4, 108, 80, 1);
            program.setAttribute(ShaderVariable.ATTRIBUTE_TEXTURE_SCALE, 2, 108, 96, 1);
            program.setAttribute(ShaderVariable.ATTRIBUTE_ALPHA, 1, 108, 104, 1);

            // Render the buffered textures.
            GLES30.glDrawElementsInstanced(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_SHORT, 0, batchCount);
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

            // Reset the batch count
            batchCount = 0;
        }
    }

    /**
     * Must be called with the shader in use, since it sets a uniform on it.
     */
    private void applyViewMatrix() {
        // We need to flush before changing the matrix as it affects all textures in the buffer.
        flushBatch();
        // Apply projection matrix.
        program.setUniformMatrix(ShaderVariable.UNIFORM_VP_MATRIX, getViewProjection());
    }

    /**
     * Init a vertex buffer from an array
     * @param id the buffer id
     * @param buffType buffer type
     * @param usage buffer usage
     * @param data vertex data
     */
    private static void uploadFloats(int id, int buffType, int usage, float[] data) {
        int len = data.length * 4;
        FloatBuffer buff = allocateBuffer(len).asFloatBuffer();
        buff.put(data).position(0);
        uploadBuffer(id, buffType, usage, buff, len);
    }

    /**
     * Init an ID buffer from an array
     * @param id the buffer id
     * @param buffType buffer type
     * @param usage buffer usage
     * @param data vertex data
     */
    private static void uploadShorts(int id, int buffType, int usage, short[] data) {
        // Short.SIZE is in bits, so this gives 2 bytes per index: 6 indices take 12 bytes.
        int len = data.length * Short.SIZE / 8;
        ShortBuffer buff = allocateBuffer(len).asShortBuffer();
        buff.put(data).position(0);
        uploadBuffer(id, buffType, usage, buff, len);
    }

    /**
     * Create a ByteBuffer using the native byte order
     */
    private static ByteBuffer allocateBuffer(int len) {
        return ByteBuffer.allocateDirect(len).order(ByteOrder.nativeOrder());
    }

    private static void uploadBuffer(int id, int type, int usage, Buffer data, int len) {
        // Unbinds after upload so later code does not write to this buffer by accident.
        GLES30.glBindBuffer(type, id);
        GLES30.glBufferData(type, len, data, usage);
        GLES30.glBindBuffer(type, 0);
    }
}
