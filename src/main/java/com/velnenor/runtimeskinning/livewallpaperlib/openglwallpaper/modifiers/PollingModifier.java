package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Modifier that reads its value from the attribute store. */
class PollingModifier extends BaseModifier {
    protected final AttributeStore store;
    /**
     * NaN never equals any value, so the first update after a reset always evaluates.
     */
    private float lastValue = Float.NaN;

    public PollingModifier(SceneNode definition, ModifierContext context) {
        super(definition, context);
        store = context.getStore();
    }

    @Override
    public InputChannel peekValue(boolean advance) {
        return definition.input;
    }

    @Override
    protected final void onUpdate() {
        final float value = readSource();
        // Skips evaluation when the source is unchanged and only reapplies the cached binding
        // result.
        if (value == lastValue)
        {
            // Value unchanged, reapply the previous result.
            binding.apply();
        }
        else
        {
            lastValue = value;
            track.evaluate(value, binding);
        }
    }

    protected float readSource() {
        return store.getFloat(definition.input);
    }

    @Override
    protected void reset() {
        super.reset();
        lastValue = Float.NaN;
    }

}
