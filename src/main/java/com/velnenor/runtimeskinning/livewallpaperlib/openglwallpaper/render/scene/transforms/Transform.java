package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.BlendedTexture;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.FloatBinding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ObjectBinding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueBinding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.FloatKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.Keyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.SourceKeyframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A track: keyframes in position order, evaluated at a position. Float tracks interpolate
 * linearly; source (SRC) tracks cross-fade between the textures of two keyframes.
 */
public class Transform {
    private final List<Keyframe> keyframes;

    public Transform(List<Keyframe> keyframes) {
        // Copied and wrapped, so neither the caller's list nor callers of getKeyframes can change
        // the track.
        this.keyframes = Collections.unmodifiableList(new ArrayList<>(keyframes));
    }

    public List getKeyframes() {
        return keyframes;
    }

    private boolean isSource() {
        // A track is SRC exactly when its first keyframe is one; an empty track counts as a float
        // track.
        return !keyframes.isEmpty() && keyframes.get(0) instanceof SourceKeyframe;
    }

    /**
     * True when the value changes somewhere along the track.
     */
    public boolean isAnimated() {
        for (Keyframe keyframe : keyframes) {
            // Each value is compared with the first; an empty track or a single keyframe is not
            // animated.
            if (!keyframe.getValue().equals(keyframes.get(0).getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A copy whose float values are multiplied by factor; source values are kept.
     */
    public Transform scaledBy(float factor) {
        List<Keyframe> scaled = new ArrayList<>(keyframes.size());
        for (Keyframe keyframe : keyframes) {
            if (keyframe instanceof FloatKeyframe) {
                // Only values scale and positions stay: a value of 0.5 at 0.25 scaled by 2 becomes
                // 1 at 0.25.
                scaled.add(new FloatKeyframe(keyframe.time, ((FloatKeyframe) keyframe).value * factor));
            } else {
                scaled.add(keyframe);
            }
        }
        return new Transform(scaled);
    }

    /**
     * A copy whose values are in milliseconds of a period of the given length.
     */
    public Transform withPeriod(int periodMillis) {
        // Values from 0 to 1 become 0 to periodMillis; for example, 0.5 with a 2000 ms period
        // gives 1000.
        return scaledBy(periodMillis);
    }

    /**
     * A binding that remembers the last value evaluated into it, so it can be applied again.
     */
    public ValueBinding bind(ValueConsumer target) {
        return isSource() ? new ObjectBinding(target) : new FloatBinding(target);
    }

    /**
     * Passes the value at position to the consumer. Before the first keyframe and after the last
     * the value is held; where two keyframes share a position, the later one applies from there.
     */
    public void evaluate(float position, ValueConsumer consumer) {
        if (keyframes.isEmpty()) {
            return;
        }
        // Searches from the end for the last keyframe at or before position, so among equal
        // positions the later one is found.
        int i = keyframes.size() - 1;
        while (i >= 0 && keyframes.get(i).time > position) {
            i--;
        }
        // Before the first keyframe i is -1 and the first value is held; at or after the last
        // keyframe the last value is held.
        if (i < 0 || i == keyframes.size() - 1) {
            Keyframe held = keyframes.get(Math.max(i, 0));
            if (held instanceof FloatKeyframe) {
                consumer.setFloat(((FloatKeyframe) held).value);
            } else {
                consumer.setValue(held.getValue());
            }
            return;
        }
        Keyframe from = keyframes.get(i);
        Keyframe to = keyframes.get(i + 1);
        // With keyframes in position order, from.time <= position < to.time here, so the divisor
        // is positive. From at 0.2, to at 0.6 and position 0.3 give f = 0.25.
        float f = (position - from.time) / (to.time - from.time);
        if (from instanceof FloatKeyframe) {
            float a = ((FloatKeyframe) from).value;
            // Values 10 and 30 at f = 0.25 give 15.
            consumer.setFloat(a + (((FloatKeyframe) to).value - a) * f);
        } else {
            // Only the first texture index of each keyframe is used.
            int a = ((SourceKeyframe) from).texture.textureIndex0;
            int b = ((SourceKeyframe) to).texture.textureIndex0;
            // The same index on both sides gives that texture at full weight. Otherwise the
            // weights 1 - f and f sum to 1, so f = 0.25 weights the first texture 0.75.
            consumer.setValue(a == b ? new BlendedTexture(a, 1f) : new BlendedTexture(a, b, 1 - f, f));
        }
    }
}
