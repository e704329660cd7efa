/*
 * Keeps one GL texture per Asset and fills in its sprite regions as background atlas loads finish.
 * prepare works out which assets the given tiles still lack, creates GL names and queues
 * AtlasBuilders on the loader. uploadPending is then called repeatedly on the GL thread, uploading
 * one finished bitmap per call and updating the sprites that getRegion already handed out.
 * evictUnused and release delete textures and need the GL context current on the calling thread.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;
import com.velnenor.runtimeskinning.livewallpaperlib.format.Tile;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderListener;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages texture data needed to render the {@link RenderListener}, and keeps track of their
 * status so that the UI thread can coordinate when it's safe to show certain pages.
 */
public class TextureCache {
	/**
	 * Display density seen by the last prepare; when it changes, every texture is dropped because
	 * the queued builders received the old metrics.
	 */
	private int densityDpi;
	/**
	 * Asset to TextureEntry; an entry is added with empty regions as soon as its load is queued,
	 * so a key here means loaded or still loading.
	 */
	private final Map textures = new HashMap();
	/**
	 * CacheKey to the SpriteData returned by getRegion; uploadPending rewrites these objects in
	 * place, so holders see better regions without asking again.
	 */
	private final Map bindings = new HashMap();
	private final TextureLoader loader = new TextureLoader();

	public synchronized void cancelLoads() {
		loader.cancelAll();
	}

	public synchronized void release() {
		// Loads are cancelled first so that a finished result is discarded rather than uploaded
		// into a texture name deleted just below.
		cancelLoads();
		deleteTextures(new LinkedHashSet(textures.values()));
		textures.clear();
		bindings.clear();
	}

	private void deleteTextures(Set textureEntries) {
		int[] ids = new int[textureEntries.size()];
		Iterator iterator = textureEntries.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			ids[i] = ((TextureEntry)iterator.next()).textureId;
			i++;
		}
		GLES30.glDeleteTextures(ids.length, ids, 0);
	}

	/**
	 * Keeps every asset that is the source or thumb of some tile in tiles and deletes the rest;
	 * e.g. tiles {A(src a, thumb a')} with textures {a, a', b} deletes b only.
	 */
	public synchronized void evictUnused(Set tiles) {
		int size = tiles.size();
		Set required = new HashSet(size);
		Tile tile;
		Iterator itera = tiles.iterator();
		while (itera.hasNext()) {
			tile = (Tile)itera.next();
			required.add(tile.source);
			required.add(tile.thumb);
		}
		List evictions = new ArrayList();
		Set entries = new HashSet();

		itera = textures.keySet().iterator();
		while (itera.hasNext()) {
			Asset loadable = (Asset)itera.next();
			if (!required.contains(loadable)) {
				evictions.add(loadable);
			}
		}
		itera = evictions.iterator();
		while (itera.hasNext()) {
			TextureEntry textureEntry = (TextureEntry)textures.remove(itera.next());
			if (textureEntry != null) {
				entries.add(textureEntry);
			}
		}
		if (!entries.isEmpty()) {
			deleteTextures(entries);
			// Bindings of an evicted asset hold its deleted texture name; they are found again
			// once the asset reloads.
			itera = bindings.keySet().iterator();
			while (itera.hasNext()) {
				tile = ((CacheKey)itera.next()).tile;
				// A binding is dropped when either of its tile's assets is no longer required,
				// since it may point at a deleted texture.
				if (!required.contains(tile.source) || !required.contains(tile.thumb)) {
					itera.remove();
				}
			}
		}
	}

	public synchronized void prepare(Context context, Set tiles) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// At unchanged density, everything is rebuilt if a loaded asset lacks a descriptor a tile
		// now needs, because a finished atlas never gains regions; the thumb is checked only when
		// the source has no entry.
		if (densityDpi == metrics.densityDpi) {
			Iterator itera = tiles.iterator();
			boolean needSpecificTextures = false;
			while (itera.hasNext()) {
				Tile tile = (Tile)itera.next();
				if (textures.containsKey(tile.source)) {
					if (!((TextureEntry)textures.get(tile.source)).regions.containsKey(tile.sourceTexture)) {
						needSpecificTextures = true;
						break;
					}
				} else {
					if (textures.containsKey(tile.thumb)) {
						if (!((TextureEntry)textures.get(tile.thumb)).regions.containsKey(tile.thumbTexture)) {
							needSpecificTextures = true;
							break;
						}
					}
				}
			}

			if (needSpecificTextures) {
				release();
			}
		} else {
			densityDpi = metrics.densityDpi;
			release();
		}
		Map textureRegions = new LinkedHashMap();
		// Two passes, thumbs then sources, so thumb loads come first in the LinkedHashMap and,
		// with the FIFO loader, finish first. A thumb is skipped when its source already has an
		// entry.
		Iterator itera = Arrays.asList(new Boolean[] { true, false }).iterator();
		while (itera.hasNext()) {
			boolean preferThumb = ((Boolean)itera.next()).booleanValue();
			Iterator itera2 = tiles.iterator();
			while (itera2.hasNext()) {
				Tile tile = (Tile)itera2.next();
				Asset loadable = preferThumb ? tile.thumb : tile.source;
				if (!textures.containsKey(loadable) && (!preferThumb || !textures.containsKey(tile.source))) {
					TextureDescriptor descriptor = preferThumb ? tile.thumbTexture : tile.sourceTexture;
					List descriptors = (List)textureRegions.get(loadable);
					if (descriptors == null) {
						descriptors = new ArrayList();
						textureRegions.put(loadable, descriptors);
					} else if (descriptors.contains(descriptor)) {
						continue;
					}
					descriptors.add(descriptor);
				}
			}
		}

		if (!textureRegions.isEmpty()) {
			// One GL name per asset; the entry is stored before loading starts, so a repeated
			// prepare does not queue the same asset again.
			int[] textureIds = new int[textureRegions.size()];
			GLES30.glGenTextures(textureIds.length, textureIds, 0);
			int i = 0;
			List builders = new ArrayList();

			Map.Entry entry;
			for (Iterator entryIterator = textureRegions.entrySet().iterator();
				 entryIterator.hasNext();
				 ++i) {
				entry = (Map.Entry)entryIterator.next();
				int textureId = textureIds[i];
				Asset source = (Asset)entry.getKey();
				textures.put(source, new TextureEntry(textureId));
				builders.add(new AtlasBuilder(context, textureId, source, (List)entry.getValue(), metrics));
			}
			loader.enqueue(builders);
		}
	}

	/**
	 * Handles at most one result per call. After uploading, it asks for another frame and starts
	 * the next queued builder, since the loader only runs one at a time. While a load is in
	 * progress but not done, it still requests frames so that this method keeps being polled.
	 */
	public synchronized void uploadPending(RenderListener listener) {
		LoadResult result = loader.takeResult();
		if (result != null) {
			Bitmap bitmap = result.bitmap;
			TextureEntry entry = (TextureEntry)textures.get(result.key);
			if (entry == null) {
				// Happens when release or eviction removed the entry while its load was running;
				// the bitmap is still recycled below.
				Logger.logError("Got texture we didn't ask for: " + result.key);
			} else {
				uploadBitmap(bitmap, entry.textureId);

                Iterator itera = result.regions.entrySet().iterator();
				while (itera.hasNext()) {
					Map.Entry region = (Map.Entry)itera.next();
					entry.regions.put(region.getKey(), region.getValue());
				}

				for (Iterator iterator = bindings.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry binding = (Map.Entry)iterator.next();
					Tile tile = ((CacheKey)binding.getKey()).tile;
					// If the asset is the tile's source, the source descriptor is used, otherwise
					// the thumb's; a binding first filled from the thumb is thus upgraded when the
					// source arrives.
					boolean isSource = result.key.equals(tile.source);
					if (!isSource && !result.key.equals(tile.thumb)) {
						continue;
					}
					TextureDescriptor descriptor = isSource ? tile.sourceTexture : tile.thumbTexture;
					SpriteData s = (SpriteData)result.regions.get(descriptor);
					if (s != null) {
						((SpriteData)binding.getValue()).setValues(entry.textureId, s.getScale(), s.getUvRect(),
							s.getRegionRect());
					}
				}
			}
			// The bitmap's pixels are in GL memory by now, so the bitmap is freed here.
			bitmap.recycle();
			listener.requestRender();
			loader.submitNext();
		} else if (!loader.isIdle()) {
			listener.requestRender();
		}
	}

	/**
	 * Returns null when neither the source nor the thumb has loaded the needed region. Null is not
	 * cached, so a later call looks again, while a hit is cached and kept current by
	 * uploadPending.
	 */
	public SpriteData getRegion(Tile tile, float scaling) {
		CacheKey key = new CacheKey(tile, scaling);
		SpriteData data = (SpriteData)this.bindings.get(key);
		if (data == null) {
			data = findAnyRegion(tile, scaling);
			if (data != null) {
				bindings.put(key, data);
			}
		}
		return data;
	}

	private NormalizedMapping findAnyRegion(Tile tile, float scaling) {
		// The source is preferred; the thumb is only a fallback.
		NormalizedMapping mapping = findRegionIn(tile.source, tile.sourceTexture, scaling);
		if (mapping == null) {
			mapping = findRegionIn(tile.thumb, tile.thumbTexture, scaling);
		}
		return mapping;
	}

	private NormalizedMapping findRegionIn(Asset source, TextureDescriptor descriptor, float scaling) {
		TextureEntry entry = (TextureEntry)textures.get(source);
		if (entry != null) {
			SpriteData d = (SpriteData)entry.regions.get(descriptor);
			if (d != null) {
				return new NormalizedMapping(entry.textureId, d.getScale(), d.getUvRect(), d.getRegionRect(),
					scaling);
			}
		}
		return null;
	}

	/**
	 * True when every tile has a source or thumb entry with at least one region; a queued entry
	 * with empty regions counts as missing. E.g. the source is still loading and the thumb is
	 * loaded: the tile passes.
	 */
	public synchronized boolean isReady(Set tiles) {
		Iterator itera = tiles.iterator();
		TextureEntry sourceEntry;
		do {
			Tile tile;
			sourceEntry = null;
			do {
				if (!itera.hasNext()) {
					return true;
				}

				tile = (Tile)itera.next();
				sourceEntry = (TextureEntry)textures.get(tile.source);
			} while (sourceEntry != null && sourceEntry.regions.size() != 0);

			sourceEntry = (TextureEntry)textures.get(tile.thumb);
		} while (sourceEntry != null && sourceEntry.regions.size() != 0);

		return false;
	}

	private static void uploadBitmap(Bitmap bitmap, int textureId) {
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
		// Only level 0 is uploaded with no mipmaps, so the minification filter must be a
		// non-mipmap one or the texture would be incomplete.
		GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
		GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
		GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
		GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
	}
}
