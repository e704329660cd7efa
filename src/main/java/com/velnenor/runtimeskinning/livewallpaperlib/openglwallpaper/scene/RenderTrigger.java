/*
 * Links the animation scheduler to the scene renderer, so each scheduler tick requests a frame.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

class RenderTrigger extends AnimationScheduler {
	final SceneRenderer owner;

	RenderTrigger(SceneRenderer owner) {
		this.owner = owner;
	}

	@Override
	protected void onTick() {
		owner.requestFrame();
	}
}
