package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import java.util.HashMap;
import java.util.Map;

/**
 * Models a GL texture and the regions we need to extract from it.
 */
class TextureEntry {
	/**
	 * Empty until the texture is uploaded; maps TextureDescriptor to SpriteData.
	 */
	public final Map regions = new HashMap();
	public final int textureId;

	public TextureEntry(int textureId) {
		this.textureId = textureId;
	}
}
