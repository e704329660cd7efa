package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

/**
 * Represents the floating point precision to choose for a shader
 */
public enum Precision {

    HIGH("highp"), MEDIUM("mediump"), LOW("lowp");

    /**
     * Emitted verbatim after "precision" in the GLSL sources.
     */
    public final String qualifier;

    Precision(String qualifier) {
        this.qualifier = qualifier;
    }
}
