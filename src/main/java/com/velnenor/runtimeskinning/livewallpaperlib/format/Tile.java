/*
 * Pairs a full-size asset and its texture region with a thumbnail asset and its region, requiring
 * all four to be non-null so equality and hashing can use them directly.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureDescriptor;

import java.util.Objects;

public class Tile {
    public final Asset source;
    public final TextureDescriptor sourceTexture;
    public final Asset thumb;
    public final TextureDescriptor thumbTexture;

    public Tile(Asset source, TextureDescriptor sourceTexture, Asset thumb, TextureDescriptor thumbTexture) {
        if(source != null && sourceTexture != null && thumb != null && thumbTexture != null) {
            this.source = source;
            this.sourceTexture = sourceTexture;
            this.thumb = thumb;
            this.thumbTexture = thumbTexture;
        } else {
            throw new IllegalArgumentException("Null not permitted");
        }
    }

    public String toString() {
        return "SourceImageId full=[" + this.source + "<" + this.sourceTexture + ">] thumb=[" + this.thumb + "<" + this.thumbTexture + ">]";
    }

    /**
     * Compares all four parts; the two assets are compared with equals directly since the
     * constructor guarantees they are non-null. A matching hashCode over the same fields lets the
     * HashSet in tile collection merge equal tiles.
     */
    public boolean equals(Object o) {
        if(o instanceof Tile) {
            Tile tile = (Tile)o;
            return this.source.equals(tile.source) && this.thumb.equals(tile.thumb) && Objects.equals(this.sourceTexture, tile.sourceTexture) && Objects.equals(this.thumbTexture, tile.thumbTexture);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return Objects.hash(this.source, this.thumb, this.sourceTexture, this.thumbTexture);
    }
}
