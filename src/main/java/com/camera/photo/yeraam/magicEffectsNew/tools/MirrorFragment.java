/*
 * Shows a mirror-effect editor for the image from UserObject.getFullBitmap(), with four mirror
 * styles, crop-ratio presets, an effects list and a save step. onCreateView wires the views and
 * builds the first mirror; onClick switches panels, rebuilds the mirror or captures the result.
 * SaveImageFinal writes the capture as a PNG in the background, then opens FinalSaveActivity.
 * onItemClick swaps other tool fragments into fragFrames. Every mirror build reads the same
 * copybmp, and the view references sit in static fields.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.magicEffectsNew.RGB.ColorTone;
import com.camera.photo.yeraam.magicEffectsNew.utils.UserObject;
import com.camera.photo.yeraam.utils.HorizontalListView;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class MirrorFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Inflated root view; its context is reused for later mirror builds and for the effect
	 * adapter.
	 */
	View view;
	/**
	 * The most recently built mirror object; the code here only assigns it.
	 */
	View viewMirror;
	RelativeLayout mirror1, mirror2, mirror3, mirror4;
	/**
	 * Static, so each new instance's onCreateView overwrites these with its own views.
	 */
	public static HorizontalListView effectlist;
	public static RelativeLayout listLayout, EffectListLayout, magicLayout,
			mirrorLayout, backlayout, applyLayout;
	public static RelativeLayout imageViewMirror;
	public static CropImageView cropImageView;
	TextView two_three, original, square, three_four, sixteen_nine;
	/**
	 * copybmp is loaded once per onCreateView and feeds every mirror build; capturedScreen holds
	 * the last capture from the apply button.
	 */
	Bitmap capturedScreen, copybmp;
	public static LinearLayout cropRatioLayout, MirrorSelectionLayout;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		view = inflater.inflate(R.layout.magic_frag_mirror, container, false);
		// Locks the host activity to portrait orientation.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		copybmp = UserObject.getFullBitmap();
		EffectListLayout = (RelativeLayout) view
				.findViewById(R.id.EffectlistLayout);
		listLayout = (RelativeLayout) view.findViewById(R.id.listLayout);
		magicLayout = (RelativeLayout) view.findViewById(R.id.magiclayout);
		mirrorLayout = (RelativeLayout) view.findViewById(R.id.MirrorLayout);
		backlayout = (RelativeLayout) view.findViewById(R.id.backLayout);
		applyLayout = (RelativeLayout) view.findViewById(R.id.applyLayout);
		cropRatioLayout = (LinearLayout) view.findViewById(R.id.cropRatioLAyout);
		MirrorSelectionLayout = (LinearLayout) view.findViewById(R.id.MirrorSelectionLayout);
		// The screen opens with the mirror-style panel showing.
		MirrorSelectionLayout.setVisibility(View.VISIBLE);
		imageViewMirror = (RelativeLayout) view
				.findViewById(R.id.imageViewMirror);
		// The crop view is created in code rather than found in the layout; the ratio buttons
		// configure this instance.
		cropImageView = new CropImageView(view.getContext());
		two_three = (TextView) view.findViewById(R.id.twobythree);
		original = (TextView) view.findViewById(R.id.OriginalText);
		square = (TextView) view.findViewById(R.id.squarre);
		three_four = (TextView) view.findViewById(R.id.threebyfour);
		sixteen_nine = (TextView) view.findViewById(R.id.sixteenbynine);
		two_three.setOnClickListener(this);
		original.setOnClickListener(this);
		square.setOnClickListener(this);
		three_four.setOnClickListener(this);
		sixteen_nine.setOnClickListener(this);
		effectlist = (HorizontalListView) view.findViewById(R.id.listviewEffect);
		effectlist.setAdapter(new EffectAdapter(view.getContext()));
		effectlist.setOnItemClickListener(this);
		magicLayout.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		mirrorLayout.setOnClickListener(this);
		mirror1 = (RelativeLayout) view.findViewById(R.id.Mirror1);
		mirror1.setOnClickListener(this);
		mirror2 = (RelativeLayout) view.findViewById(R.id.Mirror2);
		mirror2.setOnClickListener(this);
		mirror3 = (RelativeLayout) view.findViewById(R.id.Mirror3);
		mirror3.setOnClickListener(this);
		mirror4 = (RelativeLayout) view.findViewById(R.id.Mirror4);
		mirror4.setOnClickListener(this);
		// Builds the default MR1 mirror so the container has content before any choice; no
		// removeAllViews is needed because the container is freshly inflated.
		viewMirror = new MR1(copybmp,
				view.getContext(), imageViewMirror);
		imageViewMirror.invalidate();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyLayout:
			// Dropping the old cache first makes the capture show the current mirror rather than a
			// stale image.
			imageViewMirror.destroyDrawingCache();
			imageViewMirror.setDrawingCacheEnabled(true);
			imageViewMirror
					.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			// The copy is taken before the cache is disabled, because disabling it releases the
			// cache bitmap; the result is a separate mutable ARGB_8888 bitmap.
			capturedScreen = imageViewMirror.getDrawingCache().copy(
					Bitmap.Config.ARGB_8888, true);
			imageViewMirror.setDrawingCacheEnabled(false);
			// The progress dialog appears while the task object is constructed, before execute
			// runs.
			new SaveImageFinal(capturedScreen, true).execute();
			break;
		case R.id.backLayout:
			getActivity().onBackPressed();
			break;
		case R.id.OriginalText:
			// Unfixing the ratio lets the crop box be resized freely.
			cropImageView.setFixedAspectRatio(false);
			break;
		case R.id.twobythree:
			// Add image Ratio
			cropImageView.setAspectRatio(3, 2);
			// setAspectRatio takes width then height, giving a box 3 wide by 2 tall; the ratio is
			// enforced only once fixed mode is on.
			cropImageView.setFixedAspectRatio(true);
			break;
		case R.id.squarre:
			// Add image Ratio
			cropImageView.setAspectRatio(1, 1);
			cropImageView.setFixedAspectRatio(true);
			break;
		case R.id.threebyfour:
			// Add image Ratio
			cropImageView.setAspectRatio(4, 3);
			cropImageView.setFixedAspectRatio(true);
			break;
		case R.id.sixteenbynine:
			// Add image Ratio
			cropImageView.setAspectRatio(9, 16);
			// Width 9 to height 16 gives a tall portrait box.
			cropImageView.setFixedAspectRatio(true);
			break;
		case R.id.magiclayout:
			// INVISIBLE hides the panels but keeps their layout space.
			MirrorSelectionLayout.setVisibility(View.INVISIBLE);
			cropRatioLayout.setVisibility(View.INVISIBLE);
			EffectListLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.Mirror1:
			// Clears the container before the next mirror is built from the unchanged copybmp, so
			// switching styles never stacks or compounds effects.
			imageViewMirror.removeAllViews();
			viewMirror = new MR1(copybmp,
					view.getContext(), imageViewMirror);
			imageViewMirror.invalidate();
			break;
		case R.id.Mirror2:
			imageViewMirror.removeAllViews();
			viewMirror = new MR2(copybmp,
					view.getContext(), imageViewMirror);
			imageViewMirror.invalidate();
			break;
		case R.id.Mirror3:
			imageViewMirror.removeAllViews();
			viewMirror = new MR3(copybmp,
					view.getContext(), imageViewMirror);
			imageViewMirror.invalidate();
			break;
		case R.id.Mirror4:
			imageViewMirror.removeAllViews();
			viewMirror = new MR4(copybmp,
					view.getContext(), imageViewMirror);
			imageViewMirror.invalidate();
			break;
		case R.id.MirrorLayout:
			MirrorSelectionLayout.setVisibility(View.VISIBLE);
			EffectListLayout.setVisibility(View.INVISIBLE);
			cropRatioLayout.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Must be created on the UI thread, since its field initializer shows a dialog; doInBackground
	 * writes the file and onPostExecute reports the outcome.
	 */
	class SaveImageFinal extends AsyncTask<Void, Void, Void> {
		boolean isSaved = false;
		Bitmap bmp = null;
		boolean isShare = false;
		private ProgressDialog dialog = ProgressDialog.show(getActivity(),
				"Please Wait", "Saving your picture", true);

		public SaveImageFinal(Bitmap finalBitmap, boolean share) {
			isShare = share;
			// Copies again, so the background write uses a bitmap separate from capturedScreen.
			bmp = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		};

		String fileName = null;

		@Override
		protected Void doInBackground(Void... params) {

			File myDir = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/"
					+ getResources().getString(R.string.app_name) + "/Temp");
			// A failed mkdirs is not checked; it surfaces later as an exception when the stream is
			// opened, leaving isSaved false.
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			try {
				SimpleDateFormat fmt = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date d = new Date();
				// Names have one-second resolution, following the pattern
				// year_month_day_hour_minute_second plus ".png".
				String imgName = fmt.format(d);
				fileName = myDir.getAbsolutePath() + "/" + imgName + ".png";
			} catch (Exception e) {
			}

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileName);
				// The quality value has no effect for lossless PNG; isSaved becomes true only if
				// compress reports success, and any exception leaves it false.
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// If the stream never opened, out is null and close throws
					// NullPointerException, which the Throwable catch absorbs.
					out.close();
				} catch (Throwable ignore) {
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the detach check, so it never stays on screen.
			dialog.dismiss();
			// When the fragment is detached there is no activity for the toast or the launch, so
			// both are skipped.
			if (getActivity() == null) {
				return;
			}
			if (!isSaved) {
				Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_SHORT).show();
				return;
			}
			// The scan and the FinalSaveActivity launch run only once the write succeeded.
			updateMedia(fileName);
			Intent i = new Intent(getActivity(), FinalSaveActivity.class);
			// The next screen receives the absolute path under the key FILE_NAME.
			i.putExtra("FILE_NAME", fileName);
			startActivity(i);
		}
	}

	/**
	 * Asks the media scanner to index the new file so gallery apps can find it; the null MIME
	 * types let it infer the type from the extension, and the null callback means no completion
	 * notice.
	 */
	private void updateMedia(String filepath) {
		MediaScannerConnection.scanFile(getActivity(),
				new String[] { filepath }, null, null);
	};

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		// Compares the adapter's runtime class with EffectAdapter's by building a throwaway
		// instance, so only lists backed by EffectAdapter are handled.
		if (adapter.getAdapter().getClass() == new EffectAdapter(v.getContext())
				.getClass()) {
			// Positions 0 to 5 each open a tool; position 6 reaches default and commits nothing,
			// and 7 and above are skipped.
			if (position < 7) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				switch (position) {
				case 0:
					// replace removes whatever fragment fragFrames holds and adds the new tool
					// under the shared tag.
					ft.replace(R.id.fragFrames, new ColorTone(),
							"NewFragmentTag");
					ft.commit();
					break;
				case 1:
					ft.replace(R.id.fragFrames, new PixellateDraw(),
							"NewFragmentTag");
					ft.commit();
					break;

				case 2:
					ft.replace(R.id.fragFrames, new PerspectiveFragment(),
							"NewFragmentTag");
					ft.commit();
					break;
				case 3:
					// A fresh MirrorFragment reruns onCreateView, which reloads the bitmap, resets
					// the static view references and shows MR1 again.
					ft.replace(R.id.fragFrames, new MirrorFragment(),
							"NewFragmentTag");
					ft.commit();
					break;
				case 4:
					ft.replace(R.id.fragFrames, new SparkleDrawing(),
							"NewFragmentTag");
					ft.commit();
					break;
				case 5:
					ft.replace(R.id.fragFrames, new Firework(), "NewFragmentTag");
					ft.commit();
					break;
				default:
					break;
				}
			}
		}
	}
}
