package com.camera.photo.yeraam.mellemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.utils.FileUtils;

/**
 * Import of MagicEffectActivity: the file behind a picked photo, and the task that loads a photo
 * file as the screen's new working and original image.
 */
public class GalleryAndCamera {

	public static String getPath(Context context, Uri uri) {
		return FileUtils.getRealPathFromURI(uri, context);
	}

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
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(params[0], options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / dm.widthPixels, options.outHeight / dm.heightPixels));
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(params[0], options);
			if (bitmap == null) {
				return null;
			}
			float scale = Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels / bitmap.getHeight());
			return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(context, R.string.picture_error, Toast.LENGTH_SHORT).show();
				return;
			}
			TransferUtilPhoto.originalMainImageBmp = result.copy(Bitmap.Config.ARGB_8888, true);
			TransferUtilPhoto.mainImageBmp = result.copy(Bitmap.Config.ARGB_8888, true);
			MagicEffectActivity.mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
			MagicEffectActivity.dialog.dismiss();
		}
	}
}
