package com.velnenor.runtimeskinning.livewallpaperlib.pool;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class Logger {
    private static final String TAG = "LiveWallpaperLib";

    /**
     * True when debug logging is switched on for the tag; it also switches on checks that cost
     * time, such as the attribute order check while scene files load.
     */
    public static boolean isEnabled() {
        // Reads the log level set for the tag on the device. The tag must stay within 23
        // characters, beyond which isLoggable may throw on older releases.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
