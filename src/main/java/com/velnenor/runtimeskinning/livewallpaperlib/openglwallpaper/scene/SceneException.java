/*
 * Defines an unchecked exception type that carries only a message string.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

public class SceneException extends RuntimeException {
	public SceneException(String message) {
		super(message);
	}
}
