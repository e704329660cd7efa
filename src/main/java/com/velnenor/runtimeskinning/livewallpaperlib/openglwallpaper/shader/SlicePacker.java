/*
 * Wraps a RectPacker and keeps each placed rect under the index the caller gives. The used size
 * grows to the furthest right and bottom edges placed so far.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.graphics.Rect;
import android.util.SparseArray;

import app.slicing.Placement;
import app.slicing.RectPacker;
import app.slicing.SliceKind;

/**
 * Places slices into a rectangle and tracks the size used.
 */
public class SlicePacker {
	private final SparseArray<Rect> rects = new SparseArray<Rect>();
	private final RectPacker packer;
	private int width = 0;
	private int height = 0;

	public SlicePacker(SliceKind mode, int maxWidth, int maxHeight) {
		packer = new RectPacker(mode, maxWidth, maxHeight, 0);
	}

	public boolean tryPlace(int index, int sliceWidth, int sliceHeight) {
		final Placement point = packer.pack(sliceWidth, sliceHeight);
		// A failed placement records nothing and leaves the size unchanged.
		if (point == null) {
			return false;
		}
		final Rect f = new Rect(point.x, point.y, point.x + sliceWidth, point.y
				+ sliceHeight);
		rects.put(index, f);
		// The size only grows. Example: rects ending at right 40 and then 30 leave the width at
		// 40.
		width = f.right > width ? f.right : width;
		height = f.bottom > height ? f.bottom : height;
		return true;
	}

	public int area() {
		return width * height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns null for an index that was never placed.
	 */
	public Rect getRect(int slot) {
		return rects.get(slot);
	}
}
