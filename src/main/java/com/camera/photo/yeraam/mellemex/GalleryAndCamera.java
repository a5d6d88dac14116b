package com.camera.photo.yeraam.mellemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.ImageLoadingUtils;

import java.io.File;
import java.io.IOException;

/**
 * Import of MagicEffectActivity: the file behind a picked photo, and the task that loads a photo
 * file as the screen's new working and original image.
 */
public class GalleryAndCamera {

	public static String getPath(Context context, Uri uri) {
		return FileUtils.getRealPathFromURI(uri, context);
	}

	/**
	 * An inner class, so it is built from a GalleryAndCamera instance, as in new
	 * GalleryAndCamera().new ImageCompressionAsyncTask(...).
	 */
	public class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
		boolean fromImport;
		Context context;

		public ImageCompressionAsyncTask(boolean fromImport, Context context) {
			this.fromImport = fromImport;
			this.context = context;
		}

		/** The photo at the path, decoded and scaled to fit the screen. */
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				// params[0] must be a file path; an IOException gives null.
				return new ImageLoadingUtils(context).decodeScaledToScreen(Uri.fromFile(new File(params[0])));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(context, R.string.picture_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Two separate mutable copies, so drawing on the working image leaves the original as
			// it was loaded.
			TransferUtilPhoto.originalMainImageBmp = result.copy(Bitmap.Config.ARGB_8888, true);
			TransferUtilPhoto.mainImageBmp = result.copy(Bitmap.Config.ARGB_8888, true);
			MagicEffectActivity.mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
			MagicEffectActivity.dialog.dismiss();
		}
	}
}
