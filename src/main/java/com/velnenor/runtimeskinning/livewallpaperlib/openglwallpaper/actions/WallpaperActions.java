/*
 * Action that plays a sound on load and stops it on unload; both methods lock the instance, so a
 * play and a stop never run at once.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.Playable;

public class WallpaperActions extends CallbackListHolder {
    private final Playable sound;

    public WallpaperActions(Playable sound) {
        this.sound = sound;
    }

    @Override
    public synchronized void load() {
        sound.play();
    }

    @Override
    public synchronized void unload() {
        sound.stop();
    }

}
