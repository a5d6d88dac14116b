package com.camera.photo.yeraam.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers shared by the editors.
 */
public class FileUtils {

	/** Writes the bitmap as PNG to path; true when it was written. */
	public static boolean saveBitmapPNG(String path, Bitmap bitmap) throws IOException {
		File file = new File(path);
		// Missing parent folders are created first. A folder that cannot be made surfaces as the
		// stream's IOException.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value of 100 is ignored.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed even when compress throws.
			out.close();
		}
	}

	/** The file path behind a media content uri: the uri's own path when no provider answers, null when the provider has no row. */
	public static String getRealPathFromURI(Uri contentUri, Context context) {
		Cursor cursor = context.getContentResolver().query(contentUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		}
		try {
			// Only the first row is read.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}

	/** A new empty file in the pictures folder for a camera shot. */
	public static File createTmpImageFile() throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The timestamp only shapes the prefix. createTempFile adds its own unique part, so two
		// calls in the same millisecond still get different files.
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
	}
}
