/*
 * A scene node that draws and hit-tests up to two regions from a fixed SpriteData array. They are
 * picked by the two texture indices and alphas of the BlendedTexture in its SRC channel. Whatever
 * writes that channel controls which regions show and how strongly, so two regions can be blended
 * at once. A region whose alpha is zero is neither drawn nor hit.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.BlendedTexture;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.CacheProvider;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.TextureHolder;

public class MultiRegionShape extends SceneNode {
	private final SpriteData[] regions;
	/**
	 * Returned by getChannel for SRC, so the scene changes the blend through this holder.
	 */
	private final TextureHolder srcLayer = new TextureHolder(
			new BlendedTexture(0, 1f));

	public MultiRegionShape(int id, SpriteData[] regions,
			float[] loc, float rot, float scl, float alpha,
			SceneNode[] children, SceneRenderer sceneRenderer) {
		super(id, null, loc, rot, scl, alpha, children,
				sceneRenderer);
		this.regions = regions;
	}

	@Override
	public CacheProvider getChannel(PropertyType key) {
		if (key == PropertyType.SRC) {
			return srcLayer;
		} else {
			return super.getChannel(key);
		}
	}

	@Override
	protected boolean hitTestLocal(float x, float y) {
		BlendedTexture data = srcLayer.getTexture();
		// A point hits if it lies in either visible region. A null entry in regions never hits.
		return (data.alpha0 > 0 && hitRegion(x, y, data.textureIndex0))
				|| (data.alpha1 > 0 && hitRegion(x, y, data.textureIndex1));
	}

	@Override
	protected void applyBounds(WallpaperRenderer renderer) {
		BlendedTexture drawInfo = srcLayer.getTexture();
		if (drawInfo.alpha0 > 0f) {
			drawRegion(drawInfo.textureIndex0, drawInfo.alpha0, renderer);
		}
		if (drawInfo.alpha1 > 0f) {
			drawRegion(drawInfo.textureIndex1, drawInfo.alpha1, renderer);
		}
	}

	private void drawRegion(int regionIndex, float alpha, WallpaperRenderer renderer) {
		// At full alpha the push and pop are skipped. Otherwise the alpha is pushed for this one
		// draw and popped afterwards, so it does not carry over to later items.
		if (alpha >= 1f) {
			renderer.drawItem(regions[regionIndex]);
		} else {
			renderer.pushAlpha(alpha);
			renderer.drawItem(regions[regionIndex]);
			renderer.popAlpha();
		}
	}

	private boolean hitRegion(float localX, float localY, int regionIndex) {
		boolean ret = regions[regionIndex] != null;
		if (ret) {
			float[] size = regions[regionIndex].getScale();
			// Dividing by the region's scale lets one unit-square test serve regions of any size.
			ret = inUnitSquare(localX / size[0], localY / size[1]);
		}
		return ret;
	}

}
