/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.attributes;

class Reserved {}
