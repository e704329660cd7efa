package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms.Transform;

import java.util.List;

/**
 * Builds tracks from keyframes read from scene files.
 */
public class TimelineFactory {
    /**
     * The keyframes are kept in the order given, which is the order of their positions.
     */
    public static Transform create(List keyframes) {
        // The list is copied, so later changes to it do not reach the track.
        return new Transform(keyframes);
    }
}
