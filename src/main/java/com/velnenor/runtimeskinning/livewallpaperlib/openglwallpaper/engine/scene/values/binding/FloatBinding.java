/*
 * Stores the last float it receives and forwards it at once to the target. apply sends the stored
 * value again, which is 0 before any set.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding;

/**
 * A Value sink that simply passes on untouched floats to its target.
 */
public class FloatBinding implements ValueBinding {

    private float value;
    private final ValueConsumer target;

    public FloatBinding(ValueConsumer target) {
        this.target = target;
    }

    @Override
    public void apply() {
        target.setFloat(value);
    }

    @Override
    public void setFloat(float value) {
        this.value = value;
        this.target.setFloat(value);
    }

    @Override
    public void setValue(Object value) {
        // A non-Float argument fails the cast, and null fails when unboxed in setBoxed.
        this.setBoxed((Float) value);
    }

    public void setBoxed(Float value) {
        setFloat(value);
    }

}
