/*
 * Action kinds, stored as the ordinal, so SOUND is 0 and URL is 1.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

public enum ActionType {
    SOUND,
    URL;
}
