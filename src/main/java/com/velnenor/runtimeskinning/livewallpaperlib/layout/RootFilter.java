/*
 * Top node of the layout filter tree, which also turns the resolved pair into loadable frames.
 * load reads each PreferenceKey's string from the default shared preferences, resolves the tree
 * against them, then loads the background and foreground resources. Each resource is either an
 * array of mapping XMLs or a single mapping XML. Every mapping yields one LoadableFrame of a
 * binary path plus an id-to-asset map, and any mapping that fails to parse is dropped.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;
import com.yourcompanyname.hatsunemiku.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents the root layout filter in the tree.
 *
 */
class RootFilter extends LayoutFilter {
    /**
     * The root has no key or value; resolve only tests its children, and its own pair serves as
     * the final fallback.
     */
    public RootFilter(BackgroundLayout background) {
        super(null, null, background);
    }

    /**
     * Load and return the LoadableFrames for the current root layout.
     */
    public LoadableFrames load(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Map preferences = new EnumMap<>(PreferenceKey.class);
        for (PreferenceKey key : PreferenceKey.values()) {
            // Missing preferences are stored as null, so filters on them cannot match.
            preferences.put(key, sp.getString(key.key, null));
        }
        BackgroundLayout layout = resolve(preferences);

        if (layout == null) {
            // load() is intended to return empty lists but not be null in case of failure.
            return new LoadableFrames();
        } else {
            // A foreground id of 0 means none and gives an empty list; the background id is
            // non-zero, as BackgroundLayout requires.
            List bg = loadFrames(context, layout.backgroundId);
            List fg = loadFrames(context, layout.foregroundId);
            return new LoadableFrames(bg, fg);
        }
    }

    private List loadFrames(Context context, int id) {
        List result = new ArrayList<>();
        if (id != 0) {
            final Resources resources = context.getResources();
            // The resource type name decides the form: an array of mapping references, or anything
            // else treated as one mapping XML.
            final String resourceType = resources.getResourceTypeName(id);
            switch (resourceType) {
                case "array":
                    TypedArray array = resources.obtainTypedArray(id);
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            // Items that fail to parse come back null and are skipped, so the list
                            // can be shorter than the array.
                            LoadableFrame frame = parseMapping(context, array.getResourceId(i, -1));
                            if (frame != null) {
                                result.add(frame);
                            }
                        }
                    }finally {
                        // A TypedArray must be recycled after use; finally does it even if parsing
                        // an item throws.
                        array.recycle();
                    }
                    break;
                default:
                    LoadableFrame frame = parseMapping(context, id);
                    if (frame != null) {
                        result.add(frame);
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Reads a mapping XML in which the Mappings tag gives the binary path and each Mapping tag
     * adds one asset keyed by its integer strId. Returns null when no path was found or parsing
     * failed.
     */
    private LoadableFrame parseMapping(Context context, int id) {
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            Map mappings = new HashMap<>();
            String path = null;
            while (true) {
                int type = parser.next();
                if (type == XmlResourceParser.END_DOCUMENT) {
                    break;
                }
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }

                String tagName = parser.getName();
                switch (tagName) {
                    case "Mappings":
                        TypedArray attrs = context.obtainStyledAttributes(parser, R.styleable.Mappings);
                        TypedValue value = new TypedValue();
                        attrs.getValue(R.styleable.Mappings_binary, value);
                        // If several Mappings tags appear, the last one's path wins.
                        path = value.string.toString();
                        attrs.recycle();
                        break;
                    case "Mapping":
                        attrs = context.obtainStyledAttributes(parser, R.styleable.Mapping);
                        int strId = attrs.getInt(R.styleable.Mapping_strId, 0);
                        value = new TypedValue();
                        attrs.getValue(R.styleable.Mapping_strVal, value);
                        // The asset keeps the value's density alongside its string; a repeated
                        // strId replaces the earlier asset.
                        Asset asset = new Asset(value.string.toString(), value.density);
                        mappings.put(strId, asset);
                        attrs.recycle();
                        break;
                    default:
                        Logger.logDebug("Unknown node type: " + parser.getName());
                }
            }
            // Without a binary path the mapping is unusable, so null is returned and loadFrames
            // drops it.
            if (path == null) {
                Logger.logDebug("Missing binary reference from " + id);
                return null;
            }
            return new LoadableFrame(path, mappings);
        }catch (XmlPullParserException | IOException ex) {
            Logger.logError("Couldn't parse mapping", ex);
        }

        return null;
    }
}
