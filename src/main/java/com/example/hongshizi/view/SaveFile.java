/*
 * Writes a Bitmap as a JPEG at quality 90 into a directory built from the external storage root
 * plus path, creating it on demand, and returns the file's absolute path or an empty string on
 * failure.
 */
package com.example.hongshizi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves bitmaps as JPEG files under external storage + path.
 */
public class SaveFile {
	private Context context;
	private String path;

	public SaveFile(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	/**
	 * Writes the bitmap to a new file named by the current time and returns its absolute path, or
	 * "" when writing fails.
	 */
	public String save(Bitmap bitmap) {
		// path is joined to the root by plain string concatenation, so it must carry its own
		// leading separator: for example "/pics" gives the root followed by /pics.
		File dir = new File(Environment.getExternalStorageDirectory() + path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return file.getAbsolutePath();
	}
}
