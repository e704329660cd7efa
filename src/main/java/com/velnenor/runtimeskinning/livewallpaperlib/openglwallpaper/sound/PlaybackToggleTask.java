package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

/**
 * Mutes or unmutes a sound entry.
 */
/* package */ class PlaybackToggleTask implements Runnable {

    final boolean muted;
    final SoundEntry entry;

    /* package */ PlaybackToggleTask(SoundEntry entry, boolean muted) {
        this.entry = entry;
        this.muted = muted;
    }

    @Override
    public void run() {
        // A repeated mute does nothing, so the first remembered position is not overwritten.
        if (entry.muted != muted) {
            entry.muted = muted;
            if (muted) {
                // muted: pause and remember the position
                entry.position = entry.player.pause();
            } else if (entry.position != -1) {
                // unmuted: continue from the remembered position
                entry.player.seekTo(entry.position);
            }
        }
    }
}
