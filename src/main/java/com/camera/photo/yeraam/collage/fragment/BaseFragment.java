package com.camera.photo.yeraam.collage.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.SaveActivity;
import com.camera.photo.yeraam.utils.FileUtils;

import java.io.File;

/**
 * What the collage modes share: decoding the picked photos and saving the collage into the
 * sticker screen.
 */
public class BaseFragment extends Fragment {

	/** The photo decoded at most 816 pixels on its longer side; null when it cannot be read. */
	public Bitmap compressImage(String imagePath) {
		// The first pass reads only the size. An unreadable file reports -1 for both sides,
		// leaving the sample size at 1 and the decode returning null.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = 1;
		// The sample size doubles until halving again would drop below 816. For example, 4000x3000
		// stops at 4 and decodes to 1000x750, so the longer side ends between 816 and 1631 for
		// photos of at least 816.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 816) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(imagePath, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Captures the view when it starts, writes it as a PNG and opens the sticker screen with it. */
	public class SaveImage extends AsyncTask<Void, Void, Boolean> {

		private View mView;
		private Bitmap bmp;
		private File out;
		/**
		 * A field initializer, so the progress dialog shows as soon as the task is constructed,
		 * not when it executes.
		 */
		private ProgressDialog dialog = ProgressDialog.show(getActivity(), getString(R.string.saving_title),
				getString(R.string.saving_to_sd), true);

		public SaveImage(View view) {
			mView = view;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread, where the view may be drawn. The view must be laid out,
			// since a zero width or height makes createBitmap throw.
			bmp = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
			mView.draw(new Canvas(bmp));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The background thread only writes the PNG; the timestamp keeps each save in its
				// own file.
				out = new File(getActivity().getCacheDir(), "collage_" + System.currentTimeMillis() + ".png");
				return FileUtils.saveBitmapPNG(out.getAbsolutePath(), bmp);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			// The dialog closes either way; on a failed save no screen opens.
			dialog.dismiss();
			if (saved) {
				startActivity(new Intent(getActivity(), SaveActivity.class).putExtra("path", out.getAbsolutePath()));
			}
		}
	}
}
