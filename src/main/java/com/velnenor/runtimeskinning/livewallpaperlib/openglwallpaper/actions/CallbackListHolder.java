package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceSet;

import java.util.ArrayList;
import java.util.List;

/** A listener holder base that accepts additional listener objects. */
public abstract class CallbackListHolder implements ResourceSet {
    /**
     * Entries are kept in insertion order and duplicates are not filtered, so adding the same
     * entry twice lists it twice.
     */
    private final List listeners = new ArrayList();

    public void addListener(ResourceEntry entry) {
        listeners.add(entry);
    }

    @Override
    public List getModules() {
        // Returns the live list itself, so callers see later additions and can modify it.
        return listeners;
    }

}
