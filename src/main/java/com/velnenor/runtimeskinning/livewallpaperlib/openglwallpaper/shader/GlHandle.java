package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

/**
 * A simple class to remember some static handles for named variables.
 */
class GlHandle {
    final GlProgram owner;
    /**
     * Boxed so that null can mean "not looked up yet", as distinct from location 0.
     */
    public Integer location;
    public Object value;
    public int generation;

    GlHandle(GlProgram owner) {
        this.owner = owner;
        this.location = null;
        this.value = null;
        // Starts at the owner's current generation, so the first lookup does not clear it.
        this.generation = owner.useCount;
    }
}
