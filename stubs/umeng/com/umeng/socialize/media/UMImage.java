/*
 * Stand-in for the share SDK's image (com.umeng.socialize.media.UMImage), which is not served by
 * any registry: it holds a bitmap or an image address.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public final Bitmap bitmap;
	public final String url;

	/**
	 * Bitmap and address forms only; the SDK class also takes files, resources and bytes.
	 */
	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.bitmap = null;
		this.url = url;
	}
}
