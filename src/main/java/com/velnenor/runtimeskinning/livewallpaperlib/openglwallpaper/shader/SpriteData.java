package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

public class SpriteData {
    private final float[] positionRect = {0, 0, 1, 1};
    private final float[] textureRect = {0, 0, 1, 1};
    private final float[] scale = {1, 1};
    private final float[] data;
    private int textureId;

    public SpriteData(int textureId, float[] scale, float[] positionRect, float[] uv) {
        // Packs the position rect into 0-3, the texture rect into 4-7 and the scale into 8-9.
        data = new float[10];
        setValues(textureId, scale, positionRect, uv);
    }

    void setValues(int textureId, float[] scale, float[] positionRect, float[] uv) {
        this.textureId = textureId;
        // The inputs are copied, and need at least 2, 4 and 4 floats. The getters return the
        // internal arrays, and editing them does not update data until setValues runs again.
        System.arraycopy(scale, 0, this.scale, 0, 2);
        System.arraycopy(positionRect, 0, this.positionRect, 0, 4);
        System.arraycopy(uv, 0, this.textureRect, 0, 4);

        System.arraycopy(this.positionRect, 0, this.data, 0, 4);
        System.arraycopy(this.textureRect, 0, this.data, 4, 4);
        System.arraycopy(this.scale, 0, this.data, 8, 2);
    }

    public int getTextureId() {
        return textureId;
    }

    public float[] getPositionRect() {
        return positionRect;
    }

    public float[] getTextureRect() {
        return textureRect;
    }

    public float[] getScale() {
        return scale;
    }

    public float[] getData() {
        return data;
    }

}
