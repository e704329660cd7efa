/*
 * Holds one sprite's texture id, uv rectangle, region rectangle and scale, along with a packed
 * 10-float copy of them for upload.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

public class SpriteData {
    private final float[] uvRect = {0, 0, 1, 1};
    private final float[] regionRect = {0, 0, 1, 1};
    private final float[] scale = {1, 1};
    private final float[] data;
    private int textureId;

    public SpriteData(int textureId, float[] scale, float[] uvRect, float[] regionRect) {
        // Packs the uv rect into 0-3, the region rect into 4-7 and the scale into 8-9.
        data = new float[10];
        setValues(textureId, scale, uvRect, regionRect);
    }

    /**
     * Copies the inputs into the object's own arrays, so callers may reuse theirs. The scale array
     * needs at least 2 elements and each rect at least 4.
     */
    void setValues(int textureId, float[] scale, float[] uvRect, float[] regionRect) {
        this.textureId = textureId;
        System.arraycopy(scale, 0, this.scale, 0, 2);
        System.arraycopy(uvRect, 0, this.uvRect, 0, 4);
        System.arraycopy(regionRect, 0, this.regionRect, 0, 4);

        System.arraycopy(this.uvRect, 0, this.data, 0, 4);
        System.arraycopy(this.regionRect, 0, this.data, 4, 4);
        System.arraycopy(this.scale, 0, this.data, 8, 2);
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * Returns the internal array. Writing to it does not change getData() until setValues runs
     * again.
     */
    public float[] getUvRect() {
        return uvRect;
    }

    public float[] getRegionRect() {
        return regionRect;
    }

    public float[] getScale() {
        return scale;
    }

    public float[] getData() {
        return data;
    }

}
