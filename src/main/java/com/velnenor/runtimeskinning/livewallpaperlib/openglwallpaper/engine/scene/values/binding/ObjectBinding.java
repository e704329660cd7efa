/*
 * Stores each object it receives and forwards it at once to the target. apply sends the stored
 * object again, which is null before any set. Floats throw UnsupportedOperationException.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.values.binding;

public class ObjectBinding implements ValueBinding {
    private Object value = null;
    private ValueConsumer target;

    public ObjectBinding(ValueConsumer target) {
        this.target = target;
    }

    @Override
    public void apply() {
        target.setValue(value);
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
        target.setValue(value);
    }

    @Override
    public void setFloat(float v) {
        throw new UnsupportedOperationException("We don't apply floats");
    }
}
