/*
 * Releases the players of entries dropped by updateSounds, which posts it to a main-looper handler
 * so it runs later on the main thread.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

import java.util.List;

/**
 * Releases sound entries removed from the sound manager.
 */
/* package */ class SoundReleaseTask implements Runnable {
    final List entries;
    final SoundManager manager;

    /* package */ SoundReleaseTask(SoundManager manager, List entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    public void run() {
        // Every element must be a SoundEntry, or this cast throws.
        for (SoundEntry e : (List<SoundEntry>) entries) {
            e.release();
        }
    }
}
