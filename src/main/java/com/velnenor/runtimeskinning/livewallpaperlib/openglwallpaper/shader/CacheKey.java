/*
 * Pairs a tile with a scale factor to serve as a hash key, equal only when both match.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Tile;

import java.util.Objects;

class CacheKey {
	public final float scale;
	public final Tile tile;

	public CacheKey(Tile tile, float scale) {
		this.tile = tile;
		this.scale = scale;
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = true;
		if (this != o) {
			if (o != null && getClass() == o.getClass()) {
				CacheKey key = (CacheKey)o;
				// Float.compare keeps equals consistent with hashCode, which hashes the boxed
				// Float: NaN matches NaN, but 0.0f and -0.0f are different keys.
				if (Float.compare(key.scale, this.scale) != 0 || !Objects.equals(this.tile, key.tile)) {
					flag = false;
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		return Objects.hash(tile, scale);
	}
}
