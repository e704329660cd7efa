/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

class EmptyHolder {
}
