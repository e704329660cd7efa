package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.graphics.RectF;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.SceneNode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Render layer for drawing on the screen.
 */
public class RenderLayer {

    private final DisplayLimits screen;
    private final float width;
    private final float height;
    private final SceneNode[] sprites;
    private final List children;
    /** A render layer does not have any scale factor by default */
    private float scale = 1f;
    /** Guard tracking the screen state */
    private final TransformState transformState;

    public RenderLayer(float width, float height, DisplayLimits screen, SceneNode[] sprites, List children) {
		this.screen = screen;
        this.width = width;
		this.height = height;
        this.sprites = sprites == null ? new SceneNode[0] : sprites;
        this.children = children == null ? new ArrayList() : children;
        this.transformState = new TransformState(Objects.requireNonNull(screen));
        updateScale();
    }

    /**
     * Renders the layer.
     */
    public void draw(WallpaperRenderer renderer) {
        // Scale and child offsets are recomputed only when the screen state has changed.
        updateScale();

        // Use the active zoom factor
        renderer.setZoom(scale);

        // Manually iterate the array. We do not expect the sprites to change.
        for (SceneNode sprite : sprites) {
            // Each sprite is drawn with false as the second argument.
            sprite.draw(renderer, false);
        }
    }

    /**
     * Ensure that the scale is updated if the screen was changed.
     */
    private void updateScale() {
        if (transformState.hasChanged()) {
            // Update offset on all children.
            float marginX = computeOffsetX();
            // The vertical value is the inverse of the layer height, so a height of 200 gives
            // 0.005.
            float marginY = 1f / getHeight();
            for (Object child: children){
                ((Modifier)child).onPositionChanged(marginX, marginY);
            }

            scale = computeScale();
        }
    }

    /**
     * Calculate the id of the touched sprite for an X,Y event position
     */
    public Integer hitTest(float x, float y) {
        float[] target = toLocalCoords(x, y);
        // test the elements (in reverse order, front-to-back)
        for (int i = sprites.length - 1; i >= 0; --i) {
            // The first sprite from the top that reports a hit decides the result.
            Integer hit = sprites[i].pick(target[0], target[1]);
            if (hit != null) {
                return hit;
            }
        }

        return null;
    }

    /**
     * Returns the height of the layer, unscaled.
     *
     * @return the height before applying other scale factor.
     */
    public float getHeight() {
        return height;
    }

    /**
     * Compute the zoom factor to apply.
     * <p/>
     * If the screen is wider than the layer, the layer is scaled so that it matches
     * the screen width; otherwise no scaling is applied.
     */
    private float computeScale() {

        int[] size = screen.getSize();
        float screenAspect = ((float) size[0]) / size[1];
        float layerAspect = width / height;
        float scale = 1f;
        // Example: a 1000x2000 layer on a 1080x1920 screen has aspect 0.5 < 0.5625, scaledWidth
        // 960, scale 1.125.
        if (layerAspect < screenAspect) {
            // The screen is wider than the image, so we should match by width.
            float scaledWidth = width * (size[1] / height);
            scale = size[0] / scaledWidth;
        }

        return scale;
    }

    /**
     * Calculates the 3D hit in space.
     *
     * @param x touch x position in pixels.
     * @param y touch y position in pixels.
     * @return float with the x and y positions in world space.
     */
    private float[] toLocalCoords(float x, float y) {
        int[] size = screen.getSize();
        RectF rect = screen.getRect();
        // Calculate the hit coordinates.
        // We ignore Z since we have orthogonal camera.
        float worldX = ((x / size[0]) - 0.5f) * rect.width() / scale;
        float worldY = ((- y / size[1]) + 0.5f) * rect.height() / scale;
        return new float[]{worldX, worldY};
    }

    /**
     * Computes the x offset when the image, scaled to the screen height, is wider than the screen.
     * <p/>
     * In that case the image must be moved toward the negative X.
     *
     * @return positional offset for x
     */
    float computeOffsetX() {

        // Get layer aspect ratio.
        int[] size = screen.getSize();
        float nScale = size[1] / height;
        float scaledWidth = nScale * width;
        float widthRatio = scaledWidth/size[0];

        // Example: a 2000x1000 layer on a 1080x1920 screen scales to width 3840, ratio about 3.56,
        // offset about 2.56 screen widths; a layer narrower than the screen gives 0.
        float overflow = Math.max(widthRatio - 1f, 0f);

        return -screen.getRect().width() * overflow;
    }

    /**
     * @return the children set to this layer
     */
    public List getChildren(){
        return children;
    }
}
