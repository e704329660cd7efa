/*
 * Resource-set action that asks a URL loader to load one fixed URI each time it is loaded;
 * unloading does nothing.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions;

import android.net.Uri;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.UrlLoader;

/** Listener holder that triggers URI loading when loaded. */
public class UriAction extends CallbackListHolder {
    private final Uri uri;
    private final UrlLoader target;

    public UriAction(Uri uri, UrlLoader target) {
        this.uri = uri;
        this.target = target;
    }

    @Override
    public void load() {
        // Every load repeats the request with the same URI.
        target.loadUri(uri);
    }

    @Override
    public void unload() {
    }

}
