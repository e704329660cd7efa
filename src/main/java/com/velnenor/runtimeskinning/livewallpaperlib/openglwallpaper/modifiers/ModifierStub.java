/*
 * Empty package-private class that declares no members.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers;

class ModifierStub {
}
