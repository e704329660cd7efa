package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

/**
 * Plays a sound entry from the start.
 */
/* package */ class SeekToStartTask implements Runnable {
    final SoundEntry entry;

    /* package */ SeekToStartTask(SoundEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        // A fresh start discards any remembered mute position; while muted it stays silent.
        entry.position = -1;
        if (!entry.muted) {
            entry.player.seekTo(0);
        }
    }
}
