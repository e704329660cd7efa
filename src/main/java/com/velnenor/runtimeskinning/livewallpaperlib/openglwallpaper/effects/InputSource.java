/*
 * Base for channel inputs. Subclasses write their values into an AttributeStore in update and call
 * notifyListener when a value changes. start and stop only toggle started, which overriding
 * subclasses read before registering or unregistering listeners.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.hardware.SensorManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;

/**
 * Input source that calls a listener when effects change.
 */
public abstract class InputSource {
    private final ChangeListener callback;
    /**
     * Assigned by TiltSource in its constructor.
     */
    protected SensorManager sensorManager;
    protected boolean started = false;

    protected InputSource(ChangeListener callback) {
        this.callback = callback;
    }

    protected void notifyListener() {
        callback.notifyChanged();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public abstract void update(AttributeStore store);
}
