package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

/** Types of events that provide updates relevant to scene updates. */
public enum UpdateEvent {
    /** Update value cached within modifier objects. */
    VALUE,
    /** Schedule attachment or dismissal of modifier objects. */
    ACTIVATION;
}
