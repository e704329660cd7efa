package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.TouchEvent;

/**
 * Touch event effect.
 */
public class TouchEffect extends InputSource {
    /**
     * Starts at the centre of the unit square as a down action, so update can run before any touch
     * arrives.
     */
    private TouchEvent touchPoint = new TouchEvent(MotionEvent.ACTION_DOWN, 0.5f, 0.5f);

    public TouchEffect(ChangeListener changeListener) {
        super(changeListener);
    }

    /**
     * Set currently touched point.
     * @param p touched point
     */
    public synchronized void setTouchPoint(TouchEvent p) {
        // Reads in update go through the same lock, so x and y always come from one event.
        touchPoint = p;
        notifyListener();
    }

    @Override
    public synchronized void update(AttributeStore store) {
        // Writes the point unchanged; the coordinates are stored as given, with no scaling.
        store.setFloat(InputChannel.TOUCH_LOCATION_X, touchPoint.x);
        store.setFloat(InputChannel.TOUCH_LOCATION_Y, touchPoint.y);
    }
}
