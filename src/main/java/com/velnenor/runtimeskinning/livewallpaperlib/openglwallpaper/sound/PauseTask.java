/*
 * Stops an entry on the manager's single-thread executor, in order with its other tasks.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

/**
 * Pauses a sound entry.
 */
/* package */ class PauseTask implements Runnable {

    final SoundEntry entry;

    /* package */ PauseTask(SoundEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        // -1 keeps a later unmute from resuming playback.
        entry.position = -1;
        entry.player.pause();
    }
}
