/*
 * Value consumer that only records the last float given to it, so a periodic modifier can read a
 * pause-track sample after evaluating.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding.ValueConsumer;

class ValueCapture implements ValueConsumer {
    final PeriodicModifier owner;
    public float value;

    ValueCapture(PeriodicModifier owner) {
        this.owner = owner;
    }

    @Override
    public void setFloat(float value) {
        this.value = value;
    }

    public void setValue(Float value) {
        setFloat(value.floatValue());
    }

    @Override
    public void setValue(Object t) {
        // Objects that are not Float throw ClassCastException here.
        setValue((Float)t);
    }
}
