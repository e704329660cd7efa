/*
 * Pages and bindings are kept in mutable lists that the getters expose directly, and collectTiles
 * flattens every node tree on every page into a single set of distinct tiles.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.format;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.Binding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Accumulates pages and action bindings from every loaded frame in load order.
 */
public class Scene {
    private final List<Page> pages = new ArrayList<>();
    private final List<Binding> bindings = new ArrayList<>();
    private int level;

    public int getLevel() {
        return this.level;
    }

    public void addBinding(Binding binding) {
        this.bindings.add(binding);
    }

    public void addPage(Page page) {
        this.pages.add(page);
    }

    public List<Binding> getBindings() {
        return this.bindings;
    }

    public List<Page> getPages() {
        return this.pages;
    }

    /**
     * Walks pages in order and lets each top-level node recurse into its children; a HashSet using
     * Tile.equals and hashCode keeps a tile shared by several nodes or pages only once.
     */
    public Set<Tile> collectTiles() {
        HashSet tiles = new HashSet();
        Iterator pageIterator = this.getPages().iterator();

        while(pageIterator.hasNext()) {
            Page page = (Page) pageIterator.next();
            Iterator nodeIterator = page.getNodes().iterator();

            while (nodeIterator.hasNext()) {
                Node node = (Node) nodeIterator.next();
                node.collectTiles(tiles);
            }
        }

        return tiles;
    }
}
