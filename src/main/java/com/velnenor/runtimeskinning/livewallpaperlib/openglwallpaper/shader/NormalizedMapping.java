/*
 * A SpriteData whose reported scale is divided by a density. After construction and each
 * setValues, that divided scale is also written into slots 8 and 9 of the data array.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

public class NormalizedMapping extends SpriteData {

	private final float[] scale2 = { 1f, 1f };
	private final float density;

	public NormalizedMapping(int textureId, float[] scale, float[] uvRect,
			float[] regionRect, float density) {
		super(textureId, scale, uvRect, regionRect);
		this.density = density;
		updateScale();
	}

	@Override
	void setValues(int textureId, float[] scale, float[] uvRect, float[] regionRect) {
		super.setValues(textureId, scale, uvRect, regionRect);
		updateScale();
	}

	private void updateScale() {
		float[] scale = super.getScale();
		// A density of zero or less leaves scale2 at 1 by 1 and the data array unchanged.
		if (density > 0f) {
			scale2[0] = scale[0] / density;
			scale2[1] = scale[1] / density;
			float[] data = getData();
			System.arraycopy(scale2, 0, data, 8, 2);
		}
	}

	@Override
	public float[] getScale() {
		return scale2;
	}

}
