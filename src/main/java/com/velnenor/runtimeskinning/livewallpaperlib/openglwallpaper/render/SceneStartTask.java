package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * Starts the scene of a renderer that is running again, on the GL thread.
 */
class SceneStartTask implements Runnable {
    /**
     * Whether it is still running is read when the task runs, not when it is queued.
     */
    final GlRenderer owner;

    SceneStartTask(GlRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The renderer may have paused again since this was queued.
        if (owner.isRunning()) {
            owner.sceneRenderer.start();
        }
    }
}
