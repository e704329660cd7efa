package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * A layout ready to be shown: its layers behind their transition timer.
 */
public class LayoutResult {
    public final DelayTimer timer;
    /**
     * Always fully opaque; no constructor sets another alpha.
     */
    public final float alpha = 1f;
    public final LayerSet layerSet;

    public LayoutResult(DelayTimer timer, LayerSet layerSet) {
        this.timer = timer;
        this.layerSet = layerSet;
    }
}
