/*
 * Tests keyframe tracks built by TimelineFactory. Float tracks clamp outside their keyframes and
 * interpolate between them, and source tracks cross-fade texture indexes. Scaled copies change
 * only float values, and TrackUtils.extract turns a track into how long its current value stays.
 * The helpers build a track from position and value pairs and read back what evaluate hands to a
 * ValueConsumer, so each test compares positions against hand-worked numbers.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.BlendedTexture;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.FloatBinding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ObjectBinding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.TimelineFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.FloatKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.Keyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.animation.keyframe.SourceKeyframe;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.graph.animation.TrackUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TrackTest {
    /** A track from position, value pairs; a source track's values are texture indexes. */
    static Transform track(boolean source, float... pairs) {
        List<Keyframe> keyframes = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs are read two at a time, and the int cast drops any fraction from a source
            // value.
            keyframes.add(source ? new SourceKeyframe(pairs[i], new BlendedTexture((int) pairs[i + 1], 1))
                    : new FloatKeyframe(pairs[i], pairs[i + 1]));
        }
        return TimelineFactory.create(keyframes);
    }

    static Transform floats(float... pairs) {
        return track(false, pairs);
    }

    /** What the track gives at position; floats must come through setFloat. */
    static Object at(Transform track, float position) {
        // A one-element array lets the anonymous consumer store the result, since it can only
        // capture effectively final locals.
        Object[] result = new Object[1];
        track.evaluate(position, new ValueConsumer() {
            public void setValue(Object value) {
                // A float reaching setValue fails the test, so float tracks must use setFloat.
                assertFalse(value instanceof Float);
                result[0] = value;
            }

            public void setFloat(float value) {
                result[0] = value;
            }
        });
        return result[0];
    }

    @Test
    public void floatTracksClampInterpolateAndBindAsFloats() {
        Transform track = floats(0.25f, 10, 0.5f, 20, 0.5f, 40, 0.75f, 60);
        assertEquals(10f, at(track, 0));
        // 0.375 is halfway from 0.25 (value 10) to 0.5 (value 20), giving 15.
        assertEquals(15f, at(track, 0.375f));
        // the later of two keyframes at one position applies from there
        assertEquals(40f, at(track, 0.5f));
        // 0.625 is halfway from 0.5 (value 40, the later keyframe) to 0.75 (value 60), giving 50.
        assertEquals(50f, at(track, 0.625f));
        assertEquals(60f, at(track, 1));
        assertTrue(track.isAnimated());
        // Equal values at both keyframes mean nothing changes, so the track is not animated.
        assertFalse(floats(0, 5, 1, 5).isAnimated());
        assertTrue(track.bind(null) instanceof FloatBinding);
    }

    @Test
    public void sourceTracksCrossFadeDifferentTexturesAndBindAsObjects() {
        Transform track = track(true, 0, 1, 0.5f, 2, 0.75f, 2, 1, 3);
        // 0.125 is a quarter of the way from 0 to 0.5, so textures 1 and 2 get weights 0.75 and
        // 0.25.
        assertEquals(new BlendedTexture(1, 2, 0.75f, 0.25f), at(track, 0.125f));
        // Both keyframes around 0.625 hold texture 2, so there is no blend.
        assertEquals(new BlendedTexture(2, 1), at(track, 0.625f));
        assertEquals(new BlendedTexture(3, 1), at(track, 2));
        assertTrue(track.isAnimated());
        assertFalse(track(true, 0, 4, 1, 4).isAnimated());
        assertTrue(track.bind(null) instanceof ObjectBinding);
    }

    @Test
    public void scaledCopiesMultiplyFloatValuesOnly() {
        Transform track = floats(0, 1, 1, 3);
        assertEquals(4f, at(track.scaledBy(2), 0.5f));
        // At position 1 the value is 3, and withPeriod(1000) multiplies it by 1000.
        assertEquals(3000f, at(track.withPeriod(1000), 1));
        assertEquals(2f, at(track, 0.5f));
        Transform source = track(true, 0, 1, 1, 2);
        assertEquals(at(source, 0.5f), at(source.scaledBy(2), 0.5f));
    }

    @Test
    public void holdTrackTellsHowLongTheValueStays() {
        // No two neighbouring keyframes share a value, so there is no hold.
        assertNull(TrackUtils.extract(floats(0, 0, 0.5f, 1, 1, 2)));
        Transform middle = TrackUtils.extract(floats(0, 0, 0.25f, 1, 0.75f, 1, 1, 2));
        // The hold runs from 0.25 to 0.75. At 0.25, 0.5 remains, and at 0.5, 0.25 remains. Outside
        // the hold the result is 0.
        assertEquals(0f, at(middle, 0.125f));
        assertEquals(0.5f, at(middle, 0.25f));
        assertEquals(0.25f, at(middle, 0.5f));
        assertEquals(0f, at(middle, 0.875f));
        // clamped before the first keyframe from 0 and after the last up to 1
        Transform ends = TrackUtils.extract(floats(0.25f, 1, 0.75f, 2));
        assertEquals(0.25f, at(ends, 0));
        assertEquals(0.125f, at(ends, 0.125f));
        assertEquals(0f, at(ends, 0.5f));
        assertEquals(0.25f, at(ends, 0.75f));
        assertEquals(0.125f, at(ends, 0.875f));
    }
}
