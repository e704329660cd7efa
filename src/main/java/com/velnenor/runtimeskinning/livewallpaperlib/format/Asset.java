/*
 * Identifies an image asset by name and density, normalizing unspecified densities so that
 * equality, hashing and the printed form all see the resolved value.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Objects;

public class Asset {
    public final String name;
    public final int density;

    public Asset(String name, int density) {
        this.name = name;
        // 0 and 0xFFFF mean no density was given; fall back to 160
        if(density == TypedValue.DENSITY_DEFAULT || density == TypedValue.DENSITY_NONE) {
            density = DisplayMetrics.DENSITY_DEFAULT;
        }
        this.density = density;
    }

    /**
     * Because the constructor normalizes density, new Asset("a", 0) equals new Asset("a", 160). A
     * null name matches only another null name.
     */
    public boolean equals(Object o) {
        if(o instanceof Asset) {
            Asset asset = (Asset)o;
            return this.density == asset.density && Objects.equals(this.name, asset.name);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return Objects.hash(this.name, this.density);
    }

    public String toString() {
        return "assets/" + this.name + "@" + this.density;
    }
}
