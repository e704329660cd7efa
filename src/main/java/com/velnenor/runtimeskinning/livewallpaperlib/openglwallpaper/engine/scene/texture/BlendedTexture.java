/*
 * Holds two texture indices with one alpha each; all fields are final. equals compares all four
 * fields, the alphas with ==, and hashCode hashes the same four fields.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture;

import java.util.Objects;

public class BlendedTexture {

    public final int textureIndex0, textureIndex1;
    public final float alpha0, alpha1;

    public BlendedTexture(int textureIndex0, int textureIndex1, float alpha0, float alpha1) {
        this.textureIndex0 = textureIndex0;
        this.textureIndex1 = textureIndex1;
        this.alpha0 = alpha0;
        this.alpha1 = alpha1;
    }

    public BlendedTexture(int textureIndex, float alpha) {
        // Example: (4, 0.8f) becomes (4, -1, 0.8, 0), with index -1 and alpha 0 in the second
        // slot.
        this(textureIndex, -1, alpha, 0);
    }

    @Override public boolean equals(Object other) {
        if (other instanceof BlendedTexture) {
            BlendedTexture obj = (BlendedTexture) other;
            return this.textureIndex0 == obj.textureIndex0
                    && this.textureIndex1 == obj.textureIndex1
                    && this.alpha0 == obj.alpha0 && this.alpha1 == obj.alpha1;
        }
        return false;
    }

    @Override public int hashCode() {
        return Objects.hash(textureIndex0, textureIndex1, alpha0, alpha1);
    }

    @Override public String toString() {
        return "BlendedTexture{" +
                "textureIndex0=" + textureIndex0 +
                ", textureIndex1=" + textureIndex1 +
                ", alpha0=" + alpha0 +
                ", alpha1=" + alpha1 +
                '}';
    }
}
