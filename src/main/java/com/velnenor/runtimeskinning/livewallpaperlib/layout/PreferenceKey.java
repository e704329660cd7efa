/*
 * Each constant names a shared-preferences key; constant order matters because layout XML selects
 * keys by index.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout;

/**
 * Allowed keys for filtering layouts
 *
 */
public enum PreferenceKey {
    THEME_FLAVOR("themeFlavor"),
    APP_GROUP("appGroup"),
    APP_ID("appId"),
    APP_LAF_VERSION("appLafVersion"),
    STATE("state");

    public final String key;

    PreferenceKey(String key) {
        this.key = key;
    }
}
