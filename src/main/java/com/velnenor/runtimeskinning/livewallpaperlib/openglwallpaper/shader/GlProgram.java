/*
 * Compiles a vertex and a fragment shader supplied by a subclass, links them into one GL program,
 * then sets shader variables through cached handles. Setters look up locations lazily through
 * getHandle, which keeps one GlHandle per ShaderVariable. Uniform matrices are uploaded only when
 * their values change, and use() bumps a counter that clears the cached values of attribute
 * handles.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.opengl.GLES30;

/**
 * Abstract class for GL programs. Does the work to compile the source files
 * and link the shader program. Also provides helper methods to transfer
 * data to the shader variables.
 */
public abstract class GlProgram {

    final private int programHandle;
    private final Precision precision;
    /**
     * Bumped by each use(). In getHandle, an attribute handle whose generation differs from this
     * counter has its cached value cleared.
     */
    int useCount = 0;
    /**
     * One slot per ShaderVariable, indexed by ordinal and filled on first lookup.
     */
    private final GlHandle[] handles = new GlHandle[ShaderVariable.values().length];

    public GlProgram() {
        int[] rangeData = new int[2];
        int[] precisionData = new int[1];
        GLES30.glGetShaderPrecisionFormat(
                GLES30.GL_VERTEX_SHADER,
                GLES30.GL_MEDIUM_FLOAT,
                rangeData, 0,
                precisionData, 0);
        // Picks HIGH when the vertex shader reports at most 10 bits of medium-float precision,
        // otherwise MEDIUM. This must run before compileShader, because the sources read
        // getPrecision().
        if (precisionData[0] <= 10) {
            this.precision = Precision.HIGH;
        } else {
            this.precision = Precision.MEDIUM;
        }

        int vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, getVertexSource());
        int fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER,
                getFragmentSource());

        programHandle = checkHandle(GLES30.glCreateProgram());
        GLES30.glAttachShader(programHandle, vertexShader);
        GLES30.glAttachShader(programHandle, fragmentShader);
        GLES30.glLinkProgram(programHandle);
        // Once the program is linked, it no longer needs the shader objects, so they are detached
        // and deleted here.
        GLES30.glDetachShader(programHandle, vertexShader);
        GLES30.glDetachShader(programHandle, fragmentShader);
        GLES30.glDeleteShader(vertexShader);
        GLES30.glDeleteShader(fragmentShader);
    }

    protected Precision getPrecision() {
        return this.precision;
    }

    protected abstract String getFragmentSource();

    protected abstract String getVertexSource();

    private int compileShader(int shaderType, String source) {
        final int shader = checkHandle(GLES30.glCreateShader(shaderType));
        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);
        return shader;
    }

    public void release() {
        GLES30.glDeleteProgram(programHandle);
    }

    public void use() {
        ++useCount;
        GLES30.glUseProgram(programHandle);
    }

    /**
     * Only the first 16 floats of matrixData are compared and sent. Uniform handles skip the
     * generation check, so the cached copy survives use() calls, and a repeat of the same 16
     * values returns without a GL call.
     */
    public void setUniformMatrix(ShaderVariable variable, float[] matrixData) {
        final GlHandle handle = getUniformHandle(variable);
        final float[] old = (float[]) handle.value;

        if (old != null) {
            if (!sameValues(old, matrixData, 16)) {
                System.arraycopy(matrixData, 0, old, 0, 16);
            } else {
                return;
            }
        } else {
            // The first call stores a clone, so later changes to the caller's array still count as
            // differences.
            handle.value = matrixData.clone();
        }

        GLES30.glUniformMatrix4fv(handle.location, 1, false, matrixData, 0);
    }

    public void setAttribute(ShaderVariable variable, int size, int bufferStride,
                             int offset, int divisor) {
        GlHandle handle = getAttributeHandle(variable);
        GLES30.glEnableVertexAttribArray(handle.location);
        GLES30.glVertexAttribPointer(handle.location, size, GLES30.GL_FLOAT, false,
                bufferStride, offset);
        GLES30.glVertexAttribDivisor(handle.location, divisor);
    }

    public void setAttributeMatrix(ShaderVariable variable, int bufferStride, int offset,
                                   int divisor) {
        GlHandle handle = getAttributeHandle(variable);
        // A mat4 attribute takes four consecutive locations, one per column. Each column is 4
        // floats of 4 bytes, so column i starts at offset + 16*i: offsets 0, 16, 32 and 48 when
        // offset is 0.
        for (int i = 0; i < 4; i++) {
            GLES30.glEnableVertexAttribArray(handle.location + i);
            GLES30.glVertexAttribPointer(handle.location + i, 4, GLES30.GL_FLOAT, false,
                    bufferStride, offset + i * 4 * 4);
            GLES30.glVertexAttribDivisor(handle.location + i, divisor);
        }
    }

    private GlHandle getAttributeHandle(ShaderVariable variable) {
        GlHandle handle = getHandle(variable, false);
        if (handle.location == null) {
            // checkHandle rejects the -1 that GL returns for a name that is not an active
            // attribute, so a missing variable throws AssertionError.
            handle.location = checkHandle(GLES30.glGetAttribLocation(this.programHandle,
                            variable.glslName));
        }
        return handle;
    }

    private GlHandle getUniformHandle(ShaderVariable variable) {
        GlHandle handle = getHandle(variable, true);
        if (handle.location == null) {
            handle.location = checkHandle(GLES30.glGetUniformLocation(this.programHandle,
                    variable.glslName));
        }
        return handle;
    }

    /**
     * Looks up and returns a handle, possibly updating the generation based on
     * factors that should cause this handle to be updated. If the handle is to
     * be used as a uniform, the skipGenerationCheck parameter should be
     * <code>true</code>, otherwise attributes will be treated the same way as
     * uniforms and this will affect how values are stored in the handle.
     *
     * @see GlHandle#value
     * @see #sameValues(float[], float[], int)
     */
    private GlHandle getHandle(ShaderVariable variable, boolean skipGenerationCheck) {
        int key = variable.ordinal();
        GlHandle handle = handles[key];

        // The first lookup creates the handle with the current generation and no location, and the
        // get*Handle callers then fill in the location.
        if (handle == null) {
            handle = handles[key] = new GlHandle(this);

        } else if (!skipGenerationCheck && handle.generation != useCount) {
            handle.value = null;
            handle.generation = useCount;
        }
        return handle;
    }

    /**
     * Will throw an AssertionError if the passed handle is invalid.
     */
    private int checkHandle(int handle) {
        // Zero passes this check; only negative values throw.
        if (handle >= 0) {
            return handle;
        }
        throw new AssertionError("Handle for GPU data invalid");
    }

    private boolean sameValues(float[] a, float[] b, int amount) {
        for (int i = 0; i < amount; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

}
