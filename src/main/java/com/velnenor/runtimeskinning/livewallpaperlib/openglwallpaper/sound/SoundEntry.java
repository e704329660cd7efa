package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

/**
 * Sound entry used by the sound manager.
 *
 * Public member functions queue the work on the manager's executor.
 */
/* package */ class SoundEntry implements Playable {
    final SoundManager manager;
    final SoundPlayer player;

    boolean muted;
    int position;

    /**
     * Create entry from a media player.
     * @param manager parent manager
     * @param player a media player
     */
    public SoundEntry(SoundManager manager, SoundPlayer player) {
        this.manager = manager;
        this.muted = false;
        // Cleared by play and stop so an unmute never resumes from a stale point.
        this.position = -1; // -1 when no position is remembered
        this.player = player;
    }

    @Override
    public void play() {
        // Returns at once; the seek and start happen later on the executor thread.
        manager.executor.execute(new SeekToStartTask(this));
    }

    @Override
    public void stop() {
        manager.executor.execute(new PauseTask(this));
    }

    public void setMuted(boolean muted) {
        manager.executor.execute(new PlaybackToggleTask(this, muted));
    }

    public void release() {
        // Runs on the calling thread, not the executor.
        player.release();
    }
}
