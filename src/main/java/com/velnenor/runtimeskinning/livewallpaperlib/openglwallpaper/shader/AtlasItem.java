package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of Sprites sharing one slice of the source image. These will be
 * packed into the atlas.
 *
 */
class AtlasItem {
	/** Slice inside the source image */
	public Rect baseRect;
	/** Slice inside the atlas */
	public Rect atlasRect;
	/** Sprites that contributed to this slice. */
	public final List<TextureDescriptor> members = new ArrayList<TextureDescriptor>();

	/**
	 * Each item starts with one member.
	 */
	public AtlasItem(TextureDescriptor seed) {
		members.add(seed);
	}
}
