/*
 * Holds one placed sprite in a tree: its tiles, offset, scale, rotation, alpha, modifier list and
 * child nodes, all fixed at construction. Tile collection walks the tree depth first, and offsets
 * are converted to surface-relative units on request.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Node {
    private final float scale;
    private final float rotation;
    private final float alpha;
    private final List modifiers;
    private final float[] offset;
    private final List children;
    private final int id;
    private Tile[] tiles;

    public Node(int id, Tile[] tiles, float x, float y, float scale, float rotation, float alpha, List modifiers, List children) {
        this.id = id;
        this.tiles = tiles;
        this.offset = new float[]{x, y};
        this.scale = scale;
        this.rotation = rotation;
        this.alpha = alpha;
        // Null lists become empty ones, so getters and collectTiles never see null lists; only
        // tiles may stay null.
        this.modifiers = modifiers == null?new ArrayList():modifiers;
        this.children = children == null?new ArrayList():children;
    }

    public List getChildren() {
        return this.children;
    }

    public int getId() {
        return this.id;
    }

    public Tile[] getTiles() {
        return this.tiles;
    }

    /**
     * Adds this node's tiles, then each child's tiles, depth first; duplicates collapse through
     * Tile.equals in the given set.
     */
    public void collectTiles(Set<Tile> dst) {
        if(this.tiles != null) {
            Tile[] tileArray = this.tiles;
            int count = tileArray.length;

            for(int i = 0; i < count; ++i) {
                Tile tile = tileArray[i];
                dst.add(tile);
            }
        }

        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            Node node = (Node)iterator.next();
            node.collectTiles(dst);
        }

    }

    /**
     * Both coordinates end up divided by the surface height: offset (540, 960) on 1080x1920 gives
     * 540/1080*0.5625 = 0.28125 and 960/1920 = 0.5.
     */
    public float[] offsetFor(float surfaceWidth, float surfaceHeight) {
        return new float[]{this.offset[0] / surfaceWidth * (surfaceWidth / surfaceHeight), this.offset[1] / surfaceHeight};
    }

    public float getScale() {
        return this.scale;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public List getModifiers() {
        return this.modifiers;
    }
}
