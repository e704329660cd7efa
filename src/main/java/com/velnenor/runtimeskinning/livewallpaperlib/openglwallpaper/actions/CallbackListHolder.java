/*
 * Collects trigger entries for an action in a growing list that never shrinks; subclasses supply
 * load and unload.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceSet;

import java.util.ArrayList;
import java.util.List;

/** An action base that holds the triggers it runs on. */
public abstract class CallbackListHolder implements ResourceSet {
    private final List triggers = new ArrayList();

    public void addTrigger(ResourceEntry entry) {
        triggers.add(entry);
    }

    @Override
    public List getTriggers() {
        // Returns the field itself, so later addTrigger calls show up in any list already handed
        // out.
        return triggers;
    }

}
