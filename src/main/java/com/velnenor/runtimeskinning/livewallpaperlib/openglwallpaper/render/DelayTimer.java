package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.os.SystemClock;

/**
 * Timer used for delays before starting animations.
 */
public class DelayTimer {

    /**
     * The layers to draw.
     */
    private final RenderLayer[] layers;
    private final int delayMs;
    private long startTime = -1;

    /**
     * Creates a timer.
     *
     * @param delayMs the delay of the timer.
     * @param layers  the layers.
     */
    public DelayTimer(int delayMs, RenderLayer[] layers) {
        this.delayMs = delayMs;
        // A null layer array is treated as empty so drawing and hit tests need no null checks.
        this.layers = layers == null ? new RenderLayer[0] : layers;
    }

    /**
     * Synchronizes the reset.
     */
    public synchronized void reset() {
        // Set time to an unused value.
        startTime = -1;
    }

    /**
     * Draw scenes to the back buffer.
     */
    public synchronized void drawLayers(WallpaperRenderer renderer) {

        // beginFrame and endFrame bracket all layers, so sprites from different layers can share
        // one batch.
        renderer.beginFrame();
        for (RenderLayer layer : layers) {
            layer.draw(renderer);
        }
        renderer.endFrame();
    }

    /**
     * Calculate the id of the touched sprite for an X,Y event position
     */
    public synchronized int pickSprite(float x, float y) {
        // Layers are tested from last to first so the front-most layer wins.
        for (int i = layers.length - 1; i >= 0; --i) {
            Integer spriteId = layers[i].hitTest(x, y);
            if (spriteId != null) {
                return spriteId;
            }
        }

        // 0 means no layer was hit, the same value resolveTouch treats as unassigned.
        return 0;
    }

    /**
     * Returns the layers the timer is triggering.
     *
     * @return array with {@link RenderLayer}
     */
    public RenderLayer[] getLayers() {
        return layers;
    }

    public boolean isStarted(){
        return startTime != -1;
    }

    /**
     * Returns if the delay has elapsed.
     * <p/>
     * It sets the start time if not initialized.
     *
     * @return true if the time since the first call has passed.
     */
    public boolean hasElapsed() {
        // The first call only starts the timer and returns false, even with a delay of 0.
        boolean hasElapsed = false;
        // Check if the time has been set.
        if (startTime == -1) {
            // Add the extra time so that we have a minimum delay.
            startTime = SystemClock.uptimeMillis() + delayMs;

            // First call after time restart, ignore result.
        } else if (startTime < SystemClock.uptimeMillis()) {
            hasElapsed = true;
        }

        return hasElapsed;
    }
}
