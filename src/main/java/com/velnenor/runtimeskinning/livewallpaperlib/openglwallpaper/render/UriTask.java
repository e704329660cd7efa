package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.net.Uri;

/**
 * Hands a uri to its loader on the main thread.
 */
class UriTask implements Runnable {
    final UrlLoader owner;
    final Uri uri;

    UriTask(UrlLoader owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Runs on the main thread, where loadUri posts it.
        owner.handleUri(uri);
    }
}
