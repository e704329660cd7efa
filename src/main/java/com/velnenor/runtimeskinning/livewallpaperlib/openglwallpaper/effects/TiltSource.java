/*
 * Turns gravity-sensor readings into two tilt channels, each in 0..1 with 0.5 as level. start
 * reads the display rotation and registers for gravity events. Each event is remapped to screen
 * axes, scaled, filtered against jitter and stored, and the listener is notified only when either
 * value moved. Without a gravity sensor start only logs, started stays false, the values stay 0.5
 * and stop does nothing.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

/**
 * Source for tilt channels. Generates nothing if the device does not have a gravity sensor.
 */
public class TiltSource extends InputSource implements SensorEventListener {
    private final Context context;
    /**
     * 0.5 is the centred value reported until the first sensor event.
     */
    private float tiltX = 0.5f;
    private float tiltY = 0.5f;
    /**
     * Read only in start, so the axis mapping keeps the rotation seen at the last start.
     */
    private int rotation;

    public TiltSource(ChangeListener callback, Context context) {
        super(callback);
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void start() {
        // Read before the started check, so a repeated start refreshes the rotation without
        // registering the listener again.
        rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravitySensor == null) {
            Logger.logDebug("Unable to use tilt sensor. Cannot find gravity sensor.");
        } else {
            if (!started) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
            }
            super.start();
        }
    }

    @Override
    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
        }
        super.stop();
    }

    @Override
    public void update(AttributeStore store) {
        store.setFloat(InputChannel.TILT_X, tiltX);
        store.setFloat(InputChannel.TILT_Y, tiltY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x;
        float y;
        // Map the gravity vector to the current display orientation.
        switch (rotation) {
        case Surface.ROTATION_90:
            x = sensorEvent.values[1];
            y = sensorEvent.values[0];
            break;
        case Surface.ROTATION_180:
            x = sensorEvent.values[0];
            y = -sensorEvent.values[1];
            break;
        case Surface.ROTATION_270:
            x = -sensorEvent.values[1];
            y = -sensorEvent.values[0];
            break;
        default:
            x = -sensorEvent.values[0];
            y = sensorEvent.values[1];
            break;
        }

        // Each axis is divided by 19.64 and shifted by 0.5, so values from -9.82 to 9.82 map to
        // 0..1; for example y = 9.82 gives 1.0 and y = 0 gives 0.5. The old value is read before
        // the assignment, and the non-short-circuit | ensures tiltY is updated even when tiltX
        // changed.
        boolean changed = (tiltX != (tiltX = filter(tiltX, x / 19.64f + 0.5f)))
                | (tiltY != (tiltY = filter(tiltY, y / 19.64f + 0.5f)));

        if (changed) {
            notifyListener();
        }
    }

    /**
     * Keeps the previous value when the new one is within 0.002 of it, so small jitter counts as
     * no change; for example 0.5 to 0.5015 stays 0.5, while 0.5 to 0.503 is taken.
     */
    private float filter(float previous, float newValue) {
        float diff = Math.abs(previous - newValue);
        if (diff < 0.002f) {
            newValue = previous;
        }
        return newValue;
    }
}
