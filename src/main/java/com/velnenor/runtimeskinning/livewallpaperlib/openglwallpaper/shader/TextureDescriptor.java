package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.Objects;

/**
 * Describes a texture (or a region within a texture) required by the renderer.
 */
public class TextureDescriptor {

	private final int regionHeight;
	private final int regionWidth;
	private final int regionX;
	private final int regionY;
	private final int trimBottom;
	private final int trimLeft;
	private final int trimRight;
	private final int trimTop;
	private final int[] display;

	public TextureDescriptor(int[] display, int regionX, int regionY, int regionWidth, int regionHeight,
		int trimLeft, int trimTop, int trimRight, int trimBottom) {
		this.display = display;
		this.regionX = regionX;
		this.regionY = regionY;
		this.regionWidth = regionWidth;
		this.regionHeight = regionHeight;
		this.trimLeft = trimLeft;
		this.trimTop = trimTop;
		this.trimRight = trimRight;
		this.trimBottom = trimBottom;
	}

	public TextureDescriptor() {
		// Display -1,-1 and region size -1,-1 mean the region spans the whole display from the
		// origin, with no trim.
		this(new int[]{-1, -1}, 0, 0, -1, -1, 0, 0, 0, 0);
	}

	/**
	 * @return the display size to use, in pixels. Non-positive values fall back to the given maximum.
	 */
	public int[] resolveDisplaySize(int maxWidth, int maxHeight) {
		// Example: display {0, 1920} with max 1080x2400 resolves to {1080, 1920}.
		return new int[]{display[0] > 0 ? display[0] : maxWidth, display[1] > 0 ? display[1] : maxHeight};
	}

	/**
	 * @param displaySize the size of the display where this texture will be used, for resolving negative values in
	 *                    the region size
	 * @param scaling     the scaling to apply to both the position and size of the rect
	 * @return a rect describing the region within the texture
	 */
	public Rect toRect(int[] displaySize, float scaling) {
		int x = (int)(regionX * scaling);
		int y = (int)(regionY * scaling);
		// Example: regionX 100, width -1, display width 1080, scaling 0.5 gives x 50 and width
		// 490.
		int width = scaleDimension(regionWidth, regionX, displaySize[0], scaling);
		int height = scaleDimension(regionHeight, regionY, displaySize[1], scaling);
		return new Rect(x, y, x + width, y + height);
	}

	private int scaleDimension(int spec, int startPos, int displaySize, float scaling) {
		if (spec < 0) {
			// A negative size means the region reaches to the display edge from its start
			// position.
			spec = displaySize - startPos;
		}
		// Never smaller than one pixel
		return Math.max(1, (int)(spec * scaling));
	}

	/**
	 * Gets trim
	 *
	 * @return trim
	 */
	public int[] getTrim() {
		return new int[]{trimLeft, trimTop, trimRight, trimBottom};
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TextureDescriptor) {
			TextureDescriptor that = (TextureDescriptor)o;
			// Every field is compared, the display array by contents, so descriptors work as map
			// keys in region maps; hashCode uses the same fields.
			return Arrays.equals(display, that.display) && regionX == that.regionX && regionY == that.regionY &&
				regionWidth == that.regionWidth && regionHeight == that.regionHeight && trimLeft == that.trimLeft &&
				trimTop == that.trimTop && trimRight == that.trimRight && trimBottom == that.trimBottom;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(Arrays.hashCode(display), regionX, regionY, regionHeight, regionWidth, trimLeft, trimTop,
			trimRight, trimBottom);
	}

	@Override
	public String toString() {
		return "TextureDescriptor{" + "display=" + Arrays.toString(display) + ", region=" + regionX + "," + regionY
			+ "," + regionWidth + "," + regionHeight + ", trim=" + trimLeft + "," + trimTop + "," + trimRight + ","
			+ trimBottom + '}';
	}

}
