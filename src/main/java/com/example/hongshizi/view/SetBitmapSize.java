/*
 * Scales a bitmap to the given width and derives the height from its aspect ratio.
 */
package com.example.hongshizi.view;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to a given width, keeping its aspect ratio.
 */
public class SetBitmapSize {

	public Bitmap getSetBitmap(Bitmap bitmap, int width) {
		// Integer division rounds down, and the height is kept at least 1: 200x100 scaled to width
		// 50 gives 100*50/200 = 25.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
