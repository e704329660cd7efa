/*
 * Holds the scene for one list of frames, from load until its layers are built. The constructor
 * loads the scene, collects its tiles and starts preparing their textures. getLayout is then
 * polled: it uploads finished textures and, once every tile is ready, builds one RenderLayer per
 * page and caches the result. Building runs through the pages and recurses through the nodes,
 * gathering the modifiers of each page into one list. It also takes the longest out-transition
 * modifier duration over all pages as the delay of the DelayTimer.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.format.Node;
import com.velnenor.runtimeskinning.livewallpaperlib.format.Page;
import com.velnenor.runtimeskinning.livewallpaperlib.format.Scene;
import com.velnenor.runtimeskinning.livewallpaperlib.format.SceneLoader;
import com.velnenor.runtimeskinning.livewallpaperlib.format.Tile;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.LoadableFrame;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.Binding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.MultiRegionShape;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SceneNode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SpriteData;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The scene of a list of frames: loaded at once, its textures prepared, and its layers built once
 * the textures are uploaded.
 */
public class LayerSet {
    private final TextureCache textureCache;
    private final DisplayLimits limits;
    private final RenderListener listener;
    private final SceneRenderer sceneRenderer;
    private final Scene scene;
    private final Set<Tile> tiles;
    private LayoutResult layout;

    public LayerSet(Context context, TextureCache textureCache, DisplayLimits limits,
            RenderListener listener, List<LoadableFrame> frames, SceneRenderer sceneRenderer) {
        this.textureCache = textureCache;
        this.limits = limits;
        this.listener = listener;
        this.sceneRenderer = sceneRenderer;
        // Loading runs inside the constructor, so building a LayerSet waits on reading all the
        // frames; the tile set is gathered once and kept for the readiness check.
        this.scene = SceneLoader.load(context, frames);
        this.tiles = scene.collectTiles();
        textureCache.prepare(context, tiles);
    }

    /**
     * Called each frame: uploads the textures that finished loading.
     *
     * @return null until every tile has a texture, then the layout, built on the first call
     */
    public LayoutResult getLayout() {
        // Once built, the layout is returned as it is, and the upload and readiness steps are
        // skipped.
        if (layout == null) {
            textureCache.uploadPending(listener);
            // Building only after every tile is ready keeps the getRegion calls in buildNode from
            // reaching textures that have not been uploaded yet.
            if (textureCache.isReady(tiles)) {
                layout = build();
            }
        }
        return layout;
    }

    public List<Binding> getBindings() {
        return scene.getBindings();
    }

    public Set<Tile> getTiles() {
        return tiles;
    }

    private LayoutResult build() {
        List<Page> pages = scene.getPages();
        RenderLayer[] layers = new RenderLayer[pages.size()];
        // The delay is the maximum across all pages, not per page: out-transition durations of 300
        // on one page and 500 on another give 500 for the whole timer.
        int delay = 0;
        for (int i = 0; i < layers.length; i++) {
            Page page = pages.get(i);
            // One list per page is shared by every recursive buildNode call, so it gathers the
            // modifiers of all nodes on the page, children included.
            List modifiers = new ArrayList();
            List<Node> nodes = page.getNodes();
            SceneNode[] sprites = new SceneNode[nodes.size()];
            for (int j = 0; j < sprites.length; j++) {
                // buildNode builds each node's children before the node itself, so a child's
                // modifiers land in the list ahead of its parent's.
                sprites[j] = buildNode(nodes.get(j), page, modifiers);
            }
            layers[i] = new RenderLayer(page.getWidth(), page.getHeight(), limits, sprites, modifiers);
            delay = Math.max(delay, outTransitionDelay(page.getNodes()));
        }
        return new LayoutResult(new DelayTimer(delay, layers), this);
    }

    /**
     * Builds the node's children first, then the node and its modifiers, which are added to the
     * page's list.
     */
    private SceneNode buildNode(Node node, Page page, List modifiers) {
        List<Node> children = node.getChildren();
        SceneNode[] childNodes = new SceneNode[children.size()];
        for (int i = 0; i < childNodes.length; i++) {
            childNodes[i] = buildNode(children.get(i), page, modifiers);
        }
        float[] position = node.offsetFor(page.getWidth(), page.getHeight());
        SceneNode result;
        Tile[] nodeTiles = node.getTiles();
        // A node without tiles becomes a plain SceneNode that groups its children; otherwise one
        // region is taken from the texture cache for each tile, sized against the page height.
        if (nodeTiles == null) {
            result = new SceneNode(node.getId(), null, position, node.getRotation(), node.getScale(),
                    node.getAlpha(), childNodes, sceneRenderer);
        } else {
            SpriteData[] regions = new SpriteData[nodeTiles.length];
            for (int i = 0; i < regions.length; i++) {
                regions[i] = textureCache.getRegion(nodeTiles[i], page.getHeight());
            }
            result = new MultiRegionShape(node.getId(), regions, position, node.getRotation(),
                    node.getScale(), node.getAlpha(), childNodes, sceneRenderer);
        }
        // The node's programs are appended after those its children already added.
        modifiers.addAll(result.buildPrograms(node.getModifiers()));
        return result;
    }

    /**
     * The longest duration of the modifiers that start on the out transition, in the nodes and
     * their children.
     */
    private static int outTransitionDelay(List<Node> nodes) {
        int delay = 0;
        for (Node node : nodes) {
            for (Object modifier : node.getModifiers()) {
                // The type is named in full because the shader SceneNode is imported; a modifier
                // of any other class throws ClassCastException here.
                com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode definition =
                        (com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode) modifier;
                for (Object trigger : definition.triggers) {
                    ResourceEntry entry = (ResourceEntry) trigger;
                    // Only start triggers of the out-transition type count, so a modifier that
                    // merely ends on that transition adds no delay.
                    if (entry.start && entry.type == TriggerType.ON_LAYOUT_TRANSITION_OUT) {
                        delay = Math.max(delay, definition.duration);
                    }
                }
            }
            // Nested modifiers count too: a child's 800 outweighs its parent's 200, giving 800.
            delay = Math.max(delay, outTransitionDelay(node.getChildren()));
        }
        return delay;
    }
}
