package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.graph.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.FloatKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.Keyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms.Transform;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for tracks.
 */
public class TrackUtils {
    /**
     * Builds the hold track of a track over positions 0 to 1: its value at a position is how much
     * further the track's value stays unchanged from there, and 0 where it changes.
     *
     * @return the hold track, or null when the value never holds
     */
    public static Transform extract(Transform track) {
        List<Keyframe> keyframes = track.getKeyframes();
        if (keyframes.isEmpty()) {
            return null;
        }
        // Each run of neighbours with equal values is held from its first position to its last;
        // the first run also holds from 0 and the last one up to 1.
        float begin = Math.min(0, keyframes.get(0).time);
        List<Keyframe> result = new ArrayList<>();
        int i = 0;
        while (i < keyframes.size()) {
            int j = i;
            while (j + 1 < keyframes.size()
                    && keyframes.get(j + 1).getValue().equals(keyframes.get(i).getValue())) {
                j++;
            }
            float start = i == 0 ? begin : keyframes.get(i).time;
            // For example, A at 0.2, A at 0.5 and B at 0.7 give 0.5 at 0, falling to 0 at 0.5,
            // then 0.3 from 0.7, falling to 0 at 1.
            float end = j == keyframes.size() - 1 ? Math.max(1, keyframes.get(j).time) : keyframes.get(j).time;
            // A run of one keyframe that is neither first nor last has end equal to start and adds
            // nothing.
            if (end > start) {
                // The value drops to 0 right before a hold, so nothing ramps up to it.
                if (start > begin) {
                    result.add(new FloatKeyframe(start, 0));
                }
                result.add(new FloatKeyframe(start, end - start));
                result.add(new FloatKeyframe(end, 0));
            }
            i = j + 1;
        }
        // A at 0 and B at 1 hold nowhere and give null.
        return result.isEmpty() ? null : new Transform(result);
    }
}
