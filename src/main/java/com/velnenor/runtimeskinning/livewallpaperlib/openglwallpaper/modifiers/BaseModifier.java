package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneException;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.transforms.Transform;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueBinding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.Cache;

import java.util.List;

/** Base class for modifiers. */
abstract class BaseModifier implements Modifier {
    /** Scene node that describes this modifier. */
    protected final SceneNode definition;
    /** Context that resolves configuration and receives update events. */
    protected final ModifierContext context;
    /** Configuration resolved for the node's property. */
    private final Cache config;

    /** Current animation track. */
    protected Transform track;
    /** Current value binding. */
    protected ValueBinding binding;

    /** 0 = inactive, 1 = stopping, 2 = running. */
    private int state = 0;

    /** Constructor.
     * @param definition Scene node that describes this modifier.
     * @param context Context that resolves configuration and receives update events.
     */
    public BaseModifier(SceneNode definition, ModifierContext context) {
        this.definition = definition;
        this.context = context;

        // The constructor fails when the node's property has no configuration, so every modifier
        // built has a non-null config.
        Cache cfg = context.resolveConfig(definition.property);
        if (cfg == null)
        {
            throw new SceneException("Modifier is badly formatted.");
        }
        config = cfg;

        // Called from the constructor, so subclass overrides run before their own fields are
        // initialised.
        reset();
    }

    protected void reset() {
        // Reset animation track
        track = definition.getCurrentState();
        // Rebinding takes the node's current state, so a changed state gets a fresh track and
        // binding.
        binding = track.bind(config.get(definition.blendMode));
    }

    @Override
    public Cache getConfig() {
        return config;
    }

    @Override
    public List getTriggers() {
        return definition.triggers;
    }

    @Override
    public boolean isActive() {
        return state != 0;
    }

    public boolean isStopping() {
        return state == 1;
    }

    /**
     * State 1 is consumed here: the modifier turns inactive and listeners are told to detach it.
     */
    @Override
    public final void update() {
        switch (state)
        {
        case 0:
            break;

        case 1:
            // Rechecks under the lock because load may have set state 2 between the switch and
            // this point.
            synchronized (this) {
                if (state == 1)
                {
                    state = 0;
                    context.notifyListeners(UpdateEvent.ACTIVATION);
                }
            }
            break;
        default:
            onUpdate();
        }
    }

    protected abstract void onUpdate();

    @Override
    public synchronized void load() {
        state = 2;
        context.notifyListeners(UpdateEvent.ACTIVATION);
    }

    /**
     * Only a running modifier moves to stopping; the final switch to inactive happens on the next
     * update.
     */
    @Override
    public void unload() {
        if (state == 2)
        {
            state = 1;
            context.notifyListeners(UpdateEvent.VALUE);
        }
    }

    @Override
    public void onPositionChanged(float xPct, float yPct) {
        // Only when the node reports a change is the track rebuilt and a value update sent.
        if (definition.advance(xPct, yPct))
        {
            reset();
            context.notifyListeners(UpdateEvent.VALUE);
        }
    }

    @Override
    public void onRelease() {
    }
}
