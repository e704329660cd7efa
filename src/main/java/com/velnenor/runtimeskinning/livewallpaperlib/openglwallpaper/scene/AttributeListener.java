/*
 * Forwards flag changes from the skinning controller to the scene renderer, and asks for a frame
 * only when those changes matter.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects.SkinningController;

class AttributeListener extends SkinningController {
	final SceneRenderer	owner;

	AttributeListener(SceneRenderer owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFlagsChanged(int changeMask) {
		// Changes that fall outside the renderer's dirty flags are ignored.
		if ((owner.dirtyFlags & changeMask) != 0) {
			owner.requestFrame();
		}
	}
}
