/*
 * Modifier for states that do not vary over time, so it observes no input channel.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;

/** Modifier that evaluates its track once and afterwards only reapplies the result. */
class OneShotModifier extends BaseModifier {
    private boolean fired;

    public OneShotModifier(SceneNode definition, ModifierContext context) {
        super(definition, context);
    }

    @Override
    protected void onUpdate() {
        // The first update after construction or reset evaluates the track at position 0; later
        // updates only reapply the binding.
        if (!fired)
        {
            track.evaluate(0, binding);
            fired = true;
        } else {
            binding.apply();
        }
    }

    @Override
    public InputChannel peekValue(boolean advance) {
        // Do not subscribe to anything
        return null;
    }

    @Override
    protected void reset() {
        super.reset();
        // Cleared after super.reset so the fresh track and binding are evaluated once.
        fired = false;
    }

}
