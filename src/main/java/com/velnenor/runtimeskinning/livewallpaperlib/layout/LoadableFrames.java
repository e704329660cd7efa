/*
 * Holds the background and foreground frame lists for one resolved layout; the no-argument form is
 * the empty result used on failure.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout;

import java.util.ArrayList;
import java.util.List;

public class LoadableFrames{
    public final List background;
    public final List foreground;

    /**
     * A null list becomes a new empty one, so neither field is ever null.
     */
    public LoadableFrames(List bg, List fg) {
        background = bg == null ? new ArrayList<>() : bg;
        foreground = fg == null ? new ArrayList<>() : fg;
    }

    public LoadableFrames() {
        this(null, null);
    }

    @Override
    public String toString() {
        return "LoadableFrames{" +
                "bg=" + background +
                ", fg=" + foreground +
                '}';
    }
}
