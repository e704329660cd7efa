package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.graphics.Bitmap;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;

import java.util.Map;

/**
 * Results from an {@link AtlasBuilder}, contains enough information to commit it to the
 * {@link TextureCache}.
 */
public class LoadResult {
	public final Bitmap bitmap;
	public final Asset key;
	/**
	 * Maps each TextureDescriptor requested from the builder to its SpriteData; merged into the
	 * TextureEntry when uploaded.
	 */
	public final Map regions;

	public LoadResult(Asset key, Map regions, Bitmap bitmap) {
		this.key = key;
		this.regions = regions;
		this.bitmap = bitmap;
	}
}
