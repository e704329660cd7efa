/*
 * Builds the texture for one image asset and returns it together with a SpriteData for each sprite
 * descriptor, keyed by descriptor. The screen density is compared with the asset density. At a
 * scaling of 1 or more, the source bitmap is used as is and only coordinates are computed. Below
 * 1, each sprite's slice is scaled, packed into a smaller bitmap with the best of four packing
 * strategies, and drawn there. It runs as a Callable, so it can build on a worker thread.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import app.slicing.SliceKind;

import com.velnenor.runtimeskinning.livewallpaperlib.format.Asset;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AtlasBuilder implements Callable {

	private final Asset asset;
	private final List<TextureDescriptor> items;
	private final int textureId;
	private final Context context;
	private final DisplayMetrics metrics;
	/**
	 * Shared by every drawBitmap call. Filtering smooths the scaled slices, and antialiasing is
	 * off.
	 */
	private final Paint paint;

	@Override
	public Object call() {
		return build();
	}

	public AtlasBuilder(Context context, int textureId, Asset asset,
			List<TextureDescriptor> items, DisplayMetrics metrics) {
		this.context = context;
		this.textureId = textureId;
		this.asset = asset;
		this.items = items;
		this.metrics = metrics;

		this.paint = new Paint();
		this.paint.setAntiAlias(false);
		this.paint.setFilterBitmap(true);
	}

	/**
	 * If the current thread was interrupted during generate, the bitmap is recycled here. The
	 * result still holds it but can no longer use its pixels.
	 */
	public LoadResult build() {
		final LoadResult atlas = generate();
		if (Thread.currentThread().isInterrupted() && atlas.bitmap != null) {
			atlas.bitmap.recycle();
		}
		return atlas;
	}

	public LoadResult generate() {
		// The float cast keeps the division from truncating. Example: a 480 dpi screen with an
		// asset density of 320 gives 1.5 and takes buildScaled, while 240 against 320 gives 0.75
		// and packs downscaled slices.
		float scaling = (float) metrics.densityDpi / asset.density;
		LoadResult atlas;
		if (scaling >= 1) {
			atlas = buildScaled(scaling);
		} else {
			// Downscaling path: slices are scaled by the scaling and packed tightly, so the atlas
			// can end up smaller than the image times the scaling.
			final Bitmap image = loadSourceBitmap();
			final int[] size = { image.getWidth(), image.getHeight() };
			final int[] atlasSize = { 0, 0 };
			final List<AtlasItem> atlasItems = packSlices(items, size, scaling, atlasSize);
			final Bitmap atlasImage = Bitmap.createBitmap(metrics,
					atlasSize[0], atlasSize[1], Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(atlasImage);

			// Reciprocals of the atlas size, so pixel positions become UVs by multiplication.
			final float[] texDims = { 1f / atlasImage.getWidth(),
					1f / atlasImage.getHeight() };
			final Map<TextureDescriptor, SpriteData> regions = new HashMap<TextureDescriptor, SpriteData>();

			for (AtlasItem atlasItem : atlasItems) {
				drawSlice(atlasItem, image, canvas, scaling, texDims, regions);
			}
			image.recycle();
			atlas = new LoadResult(asset, regions, atlasImage);
		}
		return atlas;
	}

	/**
	 * Makes up to three attempts to open and decode the asset, sleeping 3 ms after each failure.
	 * An interrupt during that sleep ends the attempts early. If nothing decodes, an 8 by 8
	 * magenta bitmap is returned, so the result is never null.
	 */
	private Bitmap loadSourceBitmap() {
		Bitmap image = null;
		for (int i = 0; i < 3; i++) {
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// Don't resize bitmaps
			opts.inTargetDensity = 0xffff;
			// Equal in and target densities, with inScaled off, keep the pixels at the file's own
			// size.
			opts.inDensity = 0xffff;
			opts.inScaled = false;

			// Both the stream and the descriptor are closed even if decoding throws. A decode that
			// returns null throws nothing and is caught by the null check below.
			try (AssetFileDescriptor descriptor = context.getAssets().openFd(asset.name);
					InputStream in = descriptor.createInputStream()) {
				image = BitmapFactory.decodeStream(in, null, opts);
			} catch (IOException e) {
				// The image stays null, so this attempt counts as a failure and is retried.
				Logger.logError("Couldn't load image", e);
			}
			if (image != null) {
				break;
			} else {
				try {
					Thread.sleep(3);
				} catch (InterruptedException e) {
					// Restored so the caller still sees the interrupt.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		if (image == null) {
			Logger.logDebug("Creating fallback image for " + asset);
			image = Bitmap.createBitmap(metrics, 8, 8, Bitmap.Config.ARGB_8888);
			image.eraseColor(Color.MAGENTA);
		}
		return image;
	}

	/**
	 * Gives each descriptor its own AtlasItem and offers its scaled slice to four packers, each
	 * created with the source size as its limits. Only packers that placed every slice stay in the
	 * running. The one with the smallest used area sets outDim and the final atlas rects. With no
	 * packer left, the image is simply scaled whole.
	 */
	private List<AtlasItem> packSlices(List<TextureDescriptor> items,
			int[] srcDims, float scaling, int[] outDim) {
		final SlicePacker[] packers = new SlicePacker[] {
				new SlicePacker(SliceKind.SliceMinArea, srcDims[0],
						srcDims[1]),
				new SlicePacker(SliceKind.SliceMaxArea, srcDims[0],
						srcDims[1]),
				new SlicePacker(SliceKind.SliceShortAxis, srcDims[0],
						srcDims[1]),
				new SlicePacker(SliceKind.SliceLongAxis, srcDims[0],
						srcDims[1]), };
		final List<AtlasItem> atlasItems = new ArrayList<AtlasItem>();

		for (int i = 0; i < items.size(); i++) {
			final TextureDescriptor desc = items.get(i);
			final AtlasItem slice = new AtlasItem(desc);
			atlasItems.add(slice);

			// The base rect is the slice at source scale, and the atlas rect is the same slice
			// scaled by the scaling.
			slice.baseRect = desc.toRect(srcDims, 1f);
			slice.atlasRect = desc.toRect(srcDims, scaling);

			for (int j = 0; j < packers.length; j++) {
				if (packers[j] != null) {
					if (!packers[j].tryPlace(i, slice.atlasRect.width(),
							slice.atlasRect.height())) {
						// A strategy that fails once is skipped for the later slices, because its
						// layout can no longer hold all of them.
						packers[j] = null;
					}
				}
			}
		}
		// Strict comparison means that on equal areas the earlier packer in the array wins.
		// Example: 100x50 (5000) beats 60x90 (5400).
		int packerArea = Integer.MAX_VALUE;
		int packerIndex = -1;
		for (int i = 0; i < packers.length; i++) {
			if (packers[i] != null) {
				if (packers[i].area() < packerArea) {
					packerArea = packers[i].area();
					outDim[0] = packers[i].getWidth();
					outDim[1] = packers[i].getHeight();
					packerIndex = i;
				}
			}
		}
		if (packerIndex >= 0) {
			int atlasItemIndex = 0;
			for (AtlasItem atlasItem : atlasItems) {
				// The packer indices match atlasItems positions, because both follow the order of
				// items.
				atlasItem.atlasRect = packers[packerIndex]
						.getRect(atlasItemIndex++);
			}
		} else {
			// Couldn't pack sprites into rectangle -> just scale images and
			// avoid splitting
			outDim[0] = (int) (srcDims[0] * scaling);
			// The cast truncates, so a 333 pixel height at scaling 0.5 becomes 166.
			outDim[1] = (int) (srcDims[1] * scaling);
		}
		return atlasItems;
	}

	/**
	 * Copies the source slice into its atlas rect, scaling it when the two sizes differ, then
	 * builds a SpriteData for each member. The UVs come from the atlas rect.
	 */
	private void drawSlice(AtlasItem atlasItem, Bitmap image, Canvas canvas,
			float scaling, float[] texDims, Map<TextureDescriptor, SpriteData> regions) {
		final Rect dst = atlasItem.atlasRect;
		canvas.drawBitmap(image, atlasItem.baseRect, dst, paint);

		for (TextureDescriptor descriptor : atlasItem.members) {
			// As in buildScaled, the size comes from the unscaled source slice, so scaling reaches
			// the bounds only through computeBounds.
			final int dimensions[] = descriptor.resolveDisplaySize(
					atlasItem.baseRect.width(), atlasItem.baseRect.height());
			final int trim[] = descriptor.getTrim();

			final float[] scale = computeBounds(dimensions, trim, scaling);
			final float[] rect = computeRectUv(texDims, dst);
			final float[] offset = computeOffsetUv(dimensions[0], dimensions[1], trim);

			SpriteData sprite = new SpriteData(textureId, scale, rect, offset);

			regions.put(descriptor, sprite);
		}
	}

	/**
	 * No new bitmap is drawn. Each sprite's UVs point at its slice in the original image, and only
	 * its bounds are multiplied by the scaling.
	 */
	private LoadResult buildScaled(float scaling) {
		final Bitmap image = loadSourceBitmap();

		final int[] dims = { image.getWidth(), image.getHeight() };
		final float[] texDims = { 1f / dims[0], 1f / dims[1] };
		final Map<TextureDescriptor, SpriteData> regions = new HashMap<TextureDescriptor, SpriteData>();

		for (TextureDescriptor descriptor : items) {
			final Rect dst = descriptor.toRect(dims, 1f);
			final int dimensions[] = descriptor.resolveDisplaySize(dst.width(),
					dst.height());
			final int trim[] = descriptor.getTrim();

			final float scale[] = computeBounds(dimensions, trim, scaling);
			final float rect[] = computeRectUv(texDims, dst);
			final float offset[] = computeOffsetUv(dimensions[0], dimensions[1], trim);

			final SpriteData info = new SpriteData(textureId, scale, rect, offset);
			regions.put(descriptor, info);
		}
		return new LoadResult(asset, regions, image);
	}

	/**
	 * Computes the untrimmed size times scaling. For example, a width of 10 with trims 2 and 3 at
	 * scaling 0.5 gives 7.5.
	 */
	private static float[] computeBounds(int[] dims, int[] trim, float scaling) {
		return new float[] {
				(dims[0] + trim[0] + trim[2]) * scaling,
				(dims[1] + trim[1] + trim[3]) * scaling, };
	}

	/**
	 * Returns left, top, width and height in UV units. The start moves half a texel inward and the
	 * size shrinks by one texel, so sampling stays half a texel inside every edge. Example: a 64
	 * pixel slice at left 32 in a 256 pixel texture gives 32.5/256 and 63/256.
	 */
	private static float[] computeRectUv(float[] texDims, Rect dst) {
		return new float[] { (dst.left + 0.5f) * texDims[0],
				(dst.top + 0.5f) * texDims[1],
				(dst.width() - 1f) * texDims[0],
				(dst.height() - 1f) * texDims[1] };
	}

	/**
	 * Returns the shift of the visible part's centre as a fraction of the full untrimmed size,
	 * then the visible fraction. Example: width 10, left trim 2, right trim 4 gives full 16, shift
	 * (2-4)/32 = -0.0625 and fraction 10/16 = 0.625.
	 */
	private static float[] computeOffsetUv(int width, int height, int[] trim) {
		final float[] uvOut = new float[] { 0f, 0f, 1f, 1f };
		final int origSize[] = new int[] { width, height };
		// Computing from left to right, top to bottom
		for (int i = 0; i < 2; i++) {
			float fullSize = origSize[i] + trim[i] + trim[i + 2];
			uvOut[i] = (float) (trim[i] - trim[i + 2]) / (fullSize * 2);
			uvOut[i + 2] = origSize[i] / fullSize;
		}
		return uvOut;
	}
}
