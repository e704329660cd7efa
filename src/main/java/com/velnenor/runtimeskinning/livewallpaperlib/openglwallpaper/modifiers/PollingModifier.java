package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Modifier that reads its value from the attribute store. */
class PollingModifier extends BaseModifier {
    protected final AttributeStore tracker;
    /**
     * NaN never equals any value, so the first update after a reset always evaluates.
     */
    private float lastValue = Float.NaN;

    public PollingModifier(SceneNode modifyObject, ModifierContext resolver) {
        super(modifyObject, resolver);
        tracker = resolver.getTracker();
    }

    @Override
    public InputChannel peekValue(boolean advance) {
        return definition.input;
    }

    @Override
    protected final void onUpdate() {
        final float value = readSource();
        // Skips evaluation when the source is unchanged and only reapplies the cached curve
        // result.
        if (value == lastValue)
        {
            // Value unchanged, reapply the previous result.
            curve.apply();
        }
        else
        {
            lastValue = value;
            track.evaluate(value, curve);
        }
    }

    protected float readSource() {
        return tracker.getFloat(definition.input);
    }

    @Override
    protected void reset() {
        super.reset();
        lastValue = Float.NaN;
    }

}
