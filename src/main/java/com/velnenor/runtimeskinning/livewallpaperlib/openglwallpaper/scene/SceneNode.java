package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.BlendMode;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ColorRef;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms.Transform;

import java.util.List;

public class SceneNode {
    public final InputChannel input;
    public final PropertyType property;
    public final BlendMode blendMode;
    public final ColorRef valueType;

    /**
     * For {@link InputChannel#CLOCK_REPEAT} and {@link InputChannel#ANIMATION}, the length of the animation
     */
    public final int duration;

    /**
     * Number of loops for an animation
     */
    public final int loops;

    public final List triggers;

    private final Transform baseState;
    private Transform currentState;

    public SceneNode(PropertyType property, InputChannel input, ColorRef valueType, BlendMode blendMode, int duration, int loops, List triggers, Transform baseState) {
        // Loops of -1 is the lowest accepted value; anything below is rejected.
        if (property == null || input == null || valueType == null || blendMode == null || loops < -1 || triggers == null || baseState == null) {
            throw new IllegalArgumentException("Invalid attributes");
        }

        // Only timed kinds need a positive duration; others accept any value, including zero.
        switch (input) {
            case ANIMATION:
            case CLOCK_REPEAT:
                if (duration <= 0) {
                    throw new IllegalArgumentException("Duration must be positive");
                }
                break;
        }

        this.property = property;
        this.input = input;
        this.valueType = valueType;
        this.blendMode = blendMode;
        this.duration = duration;
        this.loops = loops;
        this.triggers = triggers;
        this.baseState = baseState;
        currentState = this.baseState;
    }

    public Transform getCurrentState() {
        return currentState;
    }

    /**
     * Scales the animation to match the x or y value specified.
     *
     * @return True if the current state changed, false otherwise
     */
    public boolean advance(float scale, float scaleDiff) {
        // Only X and Y properties scale; every other property snaps back to the base state and
        // reports no change.
        if (property == PropertyType.X || property == PropertyType.Y) {
            // Non-relative modes use the difference instead of the absolute scale.
            if (valueType != ColorRef.RELATIVE) {
                scale = scaleDiff;
            }
            // A scale of exactly 1 reuses the base state, so the identity check below avoids a
            // needless change.
            Transform nextState = scale == 1 ? baseState : baseState.scaledBy(scale);
            if (currentState != nextState) {
                currentState = nextState;
                return true;
            }
        } else {
            currentState = baseState;
        }
        return false;
    }
}
