/*
 * Chooses a background/foreground pair from a tree of filters, each of which tests one preference
 * value. Resolution walks the children in insertion order and descends into every child whose
 * value matches. It returns the first non-null result found; if no child yields one, it returns
 * the node's own pair, or null.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A filter for traversing layouts in an XML tree.
 *
 */
class LayoutFilter {
    private final PreferenceKey key;
    private final String value;
    private final BackgroundLayout background;
    private final List<LayoutFilter> children = new ArrayList<>();

    public LayoutFilter(PreferenceKey key, String value, BackgroundLayout background) {
        this.key = key;
        this.value = value;
        this.background = background;
    }

    public void addChild(LayoutFilter child) {
        children.add(child);
    }

    /**
     * Returns a fresh BackgroundLayout copied from the chosen node, so callers never hold the
     * tree's own instance.
     */
    protected BackgroundLayout resolve(Map preference) {
        BackgroundLayout result;
        for (LayoutFilter filter : children) {
            if (filter.matches(preference)) {
                // Recurse into children and see if they find a match.
                result = filter.resolve(preference);
                if (result != null) {
                    return result;
                }
            }
        }

        if (background == null) {
            result = background;
        } else {
            result = new BackgroundLayout(background.backgroundId, background.foregroundId);
        }
        return result;
    }

    /**
     * Preferences are keyed by PreferenceKey constants; an absent or null preference never equals
     * a filter value.
     */
    protected boolean matches(Map preferences) {
        Object otherValue = preferences.get(key);
        return value.equals(otherValue);
    }
}
