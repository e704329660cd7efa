/*
 * Records a page's width and height together with its top-level nodes in insertion order; getNodes
 * returns the live list, so callers adding to it change the page.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final float width;
    private final float height;
    private final List<Node> nodes = new ArrayList<>();

    public Page(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void addNode(Node node) {
        this.nodes.add(node);
    }

    public List<Node> getNodes() {
        return this.nodes;
    }
}
