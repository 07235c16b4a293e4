package com.example.hongshizi.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by url into files under external storage + imagePath. A saved file is decoded and
 * returned at once; otherwise the image is downloaded in the background, saved, and handed to the
 * ImageCallBack on the main thread (null on failure).
 */
public class AsyncMultiDataLoader {
	private Handler handler = new Handler(Looper.getMainLooper());
	private String imagePath;

	public AsyncMultiDataLoader(String imagePath) {
		this.imagePath = imagePath;
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * Returns the saved bitmap, or null while it loads.
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String url,
			final ImageCallBack callBack) {
		final File file = new File(Environment.getExternalStorageDirectory()
				+ imagePath, Integer.toHexString(url.hashCode()));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}).start();
		return null;
	}

	// 下载图片并保存，失败返回null
	private Bitmap download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
