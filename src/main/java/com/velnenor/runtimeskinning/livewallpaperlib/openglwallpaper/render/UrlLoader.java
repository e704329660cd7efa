package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

/**
 * Opens the uris of URL actions.
 */
public class UrlLoader {
    private final Context context;
    /**
     * Bound to the main looper, so posted tasks run on the main thread whatever thread calls
     * loadUri.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UrlLoader(Context context) {
        this.context = context;
    }

    /**
     * Called from the GL thread; the uri is handled on the main thread.
     */
    public void loadUri(Uri uri) {
        mainHandler.post(new UriTask(this, uri));
    }

    /**
     * Opens the uri in the app that views it.
     */
    public void handleUri(Uri uri) {
        // NEW_TASK is needed because the context need not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A uri that no app can view is only logged; the exception goes no further.
            Logger.logError("No app to open " + uri, e);
        }
    }
}
