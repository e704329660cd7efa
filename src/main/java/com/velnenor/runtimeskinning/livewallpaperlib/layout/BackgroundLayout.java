package com.velnenor.runtimeskinning.livewallpaperlib.layout;

/**
 * Container class for a combination of background and foreground IDs.
 *
 */
public class BackgroundLayout {
    public final int backgroundId;
    public final int foregroundId;

    /**
     * Zero is rejected for the background, while a zero foreground is allowed and later yields an
     * empty foreground list.
     */
    public BackgroundLayout(int backgroundId, int foregroundId) {
        if (backgroundId == 0) {
            throw new IllegalArgumentException("A background must always be defined");
        }
        this.backgroundId = backgroundId;
        this.foregroundId = foregroundId;
    }
}
