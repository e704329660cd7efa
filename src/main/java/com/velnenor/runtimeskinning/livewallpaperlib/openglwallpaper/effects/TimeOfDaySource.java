/*
 * Supplies the time of day as a fraction of a day, 0 at midnight. The wall clock is read through
 * Calendar only when more than a second of uptime has passed since the last read. Between reads,
 * update adds the elapsed uptime to the cached time. notifyListener is called on every update.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;

import java.util.Calendar;

/**
 * A source for time-of-day value.
 */
public class TimeOfDaySource extends InputSource {
    /**
     * A float, so the divisions below give fractional results.
     */
    private static final float MILLISECONDS_IN_DAY = 8.64E07F;
    private static final long MILLISECONDS_IN_HOUR = 3600000L;
    private static final long MILLISECONDS_IN_MINUTE = 60000L;
    private static final long MILLISECONDS_IN_SECOND = 1000L;

    /**
     * Starts one second before zero uptime, so the first update sees a delta over a second and
     * reads the Calendar.
     */
    private long lastRefreshMillis = -MILLISECONDS_IN_SECOND;
    private long timeOfDayMillis;

    public TimeOfDaySource(ChangeListener callback) {
        super(callback);
    }

    @Override
    public void update(AttributeStore store) {
        long currentUptime = SystemClock.uptimeMillis();
        long deltaTime = currentUptime - lastRefreshMillis;

        if (deltaTime <= MILLISECONDS_IN_SECOND) {
            // Example: 500 ms after a read at 12:00:00.000, (500 + 43,200,000) / 86,400,000 ≈
            // 0.500006.
            store.setFloat(InputChannel.TIME_OF_DAY, (deltaTime + timeOfDayMillis) / MILLISECONDS_IN_DAY);
        } else {
            lastRefreshMillis = currentUptime;
            Calendar calendar = Calendar.getInstance();
            // Built from the calendar's local fields; for example 06:00:00.000 gives 21,600,000
            // ms, which is 0.25 of a day.
            timeOfDayMillis = calendar.get(Calendar.HOUR_OF_DAY) * MILLISECONDS_IN_HOUR
                    + calendar.get(Calendar.MINUTE) * MILLISECONDS_IN_MINUTE
                    + calendar.get(Calendar.SECOND) * MILLISECONDS_IN_SECOND
                    + calendar.get(Calendar.MILLISECOND);
            store.setFloat(InputChannel.TIME_OF_DAY, timeOfDayMillis / MILLISECONDS_IN_DAY);
        }

        notifyListener();
    }
}
