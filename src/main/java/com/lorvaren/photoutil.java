package com.lorvaren;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class photoutil {
	/**
	 * Writes a thumbnail of a recording into videorecord/img, named after the file, once.
	 * Returns the thumbnail's path, or null when the video gives no picture.
	 */
	public static String createVideoThumbnail(String strVideoPath) {
		String strName = new File(strVideoPath).getName();
		// The img folder must already exist, since FileOutputStream does not create it; without it
		// the write fails and null is returned.
		File thumb = new File(config.getRecordPath() + "/img/" + strName + ".png");
		// An existing thumbnail is reused, so a different video under the same name keeps the old
		// picture.
		if (thumb.exists())
			return thumb.getAbsolutePath();
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(strVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null)
			return null;
		try {
			FileOutputStream out = new FileOutputStream(thumb);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return thumb.getAbsolutePath();
	}
}
