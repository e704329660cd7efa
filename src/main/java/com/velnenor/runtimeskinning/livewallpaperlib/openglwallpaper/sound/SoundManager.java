package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background manager for all sounds in the wallpaper.
 */
public class SoundManager {
    /**
     * A single thread runs all playback tasks in submission order, so play, stop and mute never
     * interleave.
     */
    protected final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Releases run on the main looper, apart from the playback executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, SoundEntry> sounds = new HashMap<>();

    /**
     * Updates sounds.
     * @param context context
     * @param assets sound to include in the sound set
     */
    public synchronized void updateSounds(Context context, Set assets) {
        Set<String> releaseSet = new HashSet<>();

        // Compute what to release: sounds that are no longer requested
        for (String name : sounds.keySet()) {
            // Keys are compared by equals, so an asset named twice in the set is loaded once.
            if (!assets.contains(name)) {
                releaseSet.add(name);
            }
        }

        if (!releaseSet.isEmpty()) {
            // Release what we want
            List<SoundEntry> released = new ArrayList<>();
            for (String name : releaseSet) {
                // Entries leave the map before the release is posted, so getSound and getSoundList
                // never return a player being released.
                SoundEntry entry = sounds.remove(name);
                released.add(entry);
            }
            // Put a release task on message loop
            Runnable action = new SoundReleaseTask(this, released);
            // Playback tasks already queued for these entries may still run after the release, or
            // before it.
            handler.sendMessage(Message.obtain(handler, action));
        }

        // Add to set
        for (String name : (Set<String>) assets) {
            // Existing players are kept, so a repeated call with the same set creates nothing new.
            if (!sounds.containsKey(name)) {
                // Runs while holding the manager lock, and the player constructor opens its asset
                // right away.
                SoundPlayer player = createSound(context, name);
                SoundEntry entry = new SoundEntry(this, player);
                sounds.put(name, entry);
            }
        }
    }

    /**
     * Get current sound list (in some implementation order).
     * @return current list of sound
     */
    public synchronized List getSoundList() {
        List<SoundEntry> entries = new ArrayList<>(sounds.size());
        for (SoundEntry entry : sounds.values()) {
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Get a playable object from asset name.
     * @param assetName name of audio asset
     * @return playable object
     */
    public synchronized Playable getSound(String assetName) {
        // Synchronized with updateSounds; returns null for an unknown name.
        return sounds.get(assetName);
    }

    /**
     * Create single sound. Override this to load from something else than android assets.
     * @param context context
     * @param assetName name of asset to load
     * @return sound object
     */
    protected SoundPlayer createSound(Context context, String assetName) {
        return new SoundPlayer(context, assetName);
    }

    /**
     * Shutdown manager.
     */
    public void shutdown() {
        // Stops new playback tasks first, then releases every sound; a context is not needed
        // because nothing is added.
        executor.shutdown();
        // Calling play, stop or setMuted on an entry after this can make the executor throw.
        updateSounds(null, Collections.emptySet());
    }

    /**
     * Set mute status. When muted, the player pauses and keeps its play position,
     * from which it continues when unmuted.
     *
     * @param muted true if sound source shall be muted
     */
    public synchronized void setMuted(boolean muted) {
        // Each entry gets its own queued toggle; entries added later start unmuted.
        for (SoundEntry sound : sounds.values()) {
            sound.setMuted(muted);
        }
    }
}
