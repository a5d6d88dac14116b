/*
 * Builds a sparkle-painting editor over the shared full bitmap from UserObject by stacking three
 * same-sized layers in one container: the base image, a SparkleDrawingView overlay and a crop
 * view. Each tool button first hides every mode widget through setAllViewVisibilityGone and then
 * shows only its own, so the mode is simply whatever is visible. Crop takes a snapshot of the
 * container into the crop view, and OK puts the cropped result back as the base image. Colour
 * changes run through ColorChangerAsync, brightness becomes a colour filter on the base image, and
 * Apply takes a snapshot that SaveImage writes to disk.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.fotoeditor.effects.Effects2;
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

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

@SuppressLint("NewApi")
public class SparkleDrawing extends Fragment implements OnClickListener,
		OnItemClickListener, OnProgressChangeListener {
	/**
	 * These views are static, so they belong to the class rather than to one fragment; each
	 * onCreateView call overwrites them with the views of the newest instance.
	 */
	static public CropImageView cropImageView;
	public static RelativeLayout brightnessLayout, paintLayot, listLayout, resetLayout, cropLayout, applyLayout, okLayout,
			eraseLayout, EffectListLayout, colorLayout, backlayout, magicLayout;
	public static DiscreteSeekBar brigtnessSeek, seekSize;
	public static ImageView originalImage;
	/**
	 * This is the stroke width given to the overlay's erasePaint; it stays 30 until the size bar
	 * reports a change, and then becomes min + step * value.
	 */
	public static float progress = 30F;
	public static HorizontalListView effectlist, colorSelector;
	public static ColorSelectorAdapter colorAdapter;
	public static LinearLayout cropRatioLayout;
	public static SparkleDrawingView sparkleViewImage;
	public static RelativeLayout zoomContainer;
	public static ZoomView zoomView;
	Bitmap capturedScreen, bmp, copybmp;
	TextView original, two_three, square, three_four, sixteen_nine;
	/**
	 * The size bar has (100 - 10) / 1 = 90 steps, and onProgressChanged maps value v to width 10 +
	 * v, so the range 0..90 becomes widths 10..100.
	 */
	int step = 1, max = 100, min = 10;
	/**
	 * The brightness bar gets max (180 - (-40)) / 1 = 220 and starts at 110; the raw bar value,
	 * not one shifted by min1, is what reaches Effects2.adjustColor.
	 */
	int progressForBright=50, step1 = 1, max1 = (180), min1 = (-40);
	RelativeLayout parent, mainContainer;

	View view;

	int viewWidth, viewHeight;

	/**
	 * This is the current sparkle colour, white by default; ColorChangerAsync overwrites it from a
	 * background thread, and onStopTrackingTouch reads it.
	 */
	int r = 255, g = 255, b = 255;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int x = size.x;
		int y = size.y;
		
		view = inflater.inflate(R.layout.magic_frag_sparkle, container,false);
       
		// Locks the screen to portrait, so the view is not rebuilt by rotation while the static
		// layers are in use.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		/**
		 * INTIALISE ALL REFERENCE
		 **/

		Log.e("m in sprkl...", "btmp" + UserObject.getFullBitmap().getHeight());
		Log.e("m in sprkl...", "btmp" + UserObject.getFullBitmap().getWidth());
		// The bitmap's pixel size sets the layout size of every layer below, so the overlay and
		// the crop view line up exactly with the base image.
		copybmp = UserObject.getFullBitmap();
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		zoomContainer = (RelativeLayout) view.findViewById(R.id.zoom_container);
		zoomView = (ZoomView) view.findViewById(R.id.zoomView);
		EffectListLayout = (RelativeLayout) view.findViewById(R.id.EffectlistLayout);
		brightnessLayout = (RelativeLayout) view.findViewById(R.id.brightnessLayout);
		resetLayout = (RelativeLayout) view.findViewById(R.id.resetLayout);
		listLayout = (RelativeLayout) view.findViewById(R.id.listLayout);
		eraseLayout = (RelativeLayout) view.findViewById(R.id.eraseLayout);
		paintLayot = (RelativeLayout) view.findViewById(R.id.drawLayout);
		magicLayout = (RelativeLayout) view.findViewById(R.id.magiclayout);
		colorLayout = (RelativeLayout) view.findViewById(R.id.colorLayout);
		cropLayout = (RelativeLayout) view.findViewById(R.id.croplayout);
		backlayout = (RelativeLayout) view.findViewById(R.id.backLayout);
		applyLayout = (RelativeLayout) view.findViewById(R.id.applyLayout);
		cropRatioLayout = (LinearLayout) view.findViewById(R.id.cropRatioLAyout);
		okLayout = (RelativeLayout) view.findViewById(R.id.okLayout);
		colorAdapter = new ColorSelectorAdapter(view.getContext());

		sparkleViewImage = new SparkleDrawingView(view.getContext(), null);
		cropImageView = new CropImageView(view.getContext());
		originalImage = new ImageView(view.getContext());

		mainContainer = new RelativeLayout(view.getContext());
		LayoutParams containerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainContainer.setLayoutParams(containerParam);
		
		zoomContainer.addView(mainContainer);
		
		// One centred params object, sized to the bitmap, is shared by all three layers and by the
		// container, replacing the WRAP_CONTENT params set just above.
		LayoutParams p = new LayoutParams(copybmp.getWidth(), copybmp.getHeight());
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		sparkleViewImage.setLayoutParams(p);
		cropImageView.setLayoutParams(p);
		originalImage.setLayoutParams(p);
		mainContainer.setLayoutParams(p);

		originalImage.setImageBitmap(copybmp);
		// The order in which views are added is the drawing order: the base image is at the
		// bottom, the sparkle overlay is above it, and the crop view is on top.
		mainContainer.addView(originalImage);
		mainContainer.addView(sparkleViewImage);
		mainContainer.addView(cropImageView);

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

		colorSelector = (HorizontalListView) view.findViewById(R.id.colorSelector);
		colorSelector.setAdapter(colorAdapter);
		colorSelector.setOnItemClickListener(this);

		brightnessLayout.setOnClickListener(this);
		mainContainer.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		eraseLayout.setOnClickListener(this);
		paintLayot.setOnClickListener(this);
		magicLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		cropLayout.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		okLayout.setOnClickListener(this);

		brigtnessSeek = (DiscreteSeekBar) view.findViewById(R.id.brightnessSeek);
		brigtnessSeek.setMax((max1 - min1) / step1);
		brigtnessSeek.setProgress(brigtnessSeek.getMax() / 2);
		brigtnessSeek.setThumbColor(Color.parseColor("#ff0099cc"), Color.parseColor("#ff0099cc"));
		brigtnessSeek.setScrubberColor(Color.parseColor("#ff0099cc"));
		brigtnessSeek.invalidate();
		brigtnessSeek.setOnProgressChangeListener(this);
		// The brightness bar stays hidden until the brightness tool is chosen, while the size bar
		// starts visible for the default drawing mode.
		brigtnessSeek.setVisibility(View.INVISIBLE);

		seekSize = (DiscreteSeekBar) view.findViewById(R.id.seekSize);
		seekSize.setMax((max - min) / step);
		// The listener is attached only after this call, so setting progress 10 here fires no
		// callback and progress keeps its starting 30.
		seekSize.setProgress(min);
		seekSize.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
		seekSize.setScrubberColor(Color.parseColor("#ff669900"));
		seekSize.invalidate();
		seekSize.setOnProgressChangeListener(this);
		seekSize.setVisibility(View.VISIBLE);

		final Handler handler = new Handler();
		// Posted to the main thread 300 ms later, so it runs after onCreateView has returned; it
		// loads palette entry 10 as the first sparkle colour.
		handler.postDelayed(new Runnable() {
			public void run() {
				new ColorChangerAsync(10).execute();
			}
		}, 300);

		return view;
	}

	
	/**
	 * Every tool case calls setAllViewVisibilityGone first and then shows its own widgets;
	 * cropLayout stays unclickable from the crop case until another tool or OK makes it clickable
	 * again.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.backLayout:
			getActivity().onBackPressed();
			break;

		// The three layers are resized to the crop's width and height, so later drawing and
		// snapshots match the new image size.
		case R.id.okLayout:
			setAllViewVisibilityGone();
			LayoutParams p = new LayoutParams(cropImageView.getCroppedImage().getWidth(), cropImageView
					.getCroppedImage().getHeight());
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			applyLayout.setVisibility(View.VISIBLE);
			sparkleViewImage.setLayoutParams(p);
			cropImageView.setLayoutParams(p);
			originalImage.setLayoutParams(p);
			// Only the bottom image is replaced by the crop, which already holds the sparkles and
			// the brightness; so the overlay is cleared and the bar goes back to its start.
			originalImage.setImageBitmap(cropImageView.getCroppedImage());
			sparkleViewImage.resetDrawing();
			brigtnessSeek.setProgress(brigtnessSeek.getMax() / 2);
			resetLayout.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			sparkleViewImage.setVisibility(View.VISIBLE);
			cropLayout.setClickable(true);
			break;

		case R.id.applyLayout:
			// Destroying the old cache first makes the snapshot show the current layers; copying
			// keeps the bitmap usable after caching is turned off.
			mainContainer.destroyDrawingCache();
			mainContainer.setDrawingCacheEnabled(true);
			mainContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			capturedScreen = mainContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
			mainContainer.setDrawingCacheEnabled(false);
			new SaveImage(capturedScreen, true).execute();

			break;

		case R.id.OriginalText:
			// Free-form crop; the other ratio cases pass the ratio as width then height, so (9,
			// 16) gives a frame 9 wide by 16 high.
			cropImageView.setFixedAspectRatio(false);
			break;

		case R.id.twobythree:
			cropImageView.setAspectRatio(3, 2);
			cropImageView.setFixedAspectRatio(true);
			break;

		case R.id.squarre:
			cropImageView.setAspectRatio(1, 1);
			cropImageView.setFixedAspectRatio(true);
			break;

		case R.id.threebyfour:
			cropImageView.setAspectRatio(4, 3);
			cropImageView.setFixedAspectRatio(true);
			break;

		case R.id.sixteenbynine:
			cropImageView.setAspectRatio(9, 16);
			cropImageView.setFixedAspectRatio(true);
			break;

		case R.id.magiclayout:

			setAllViewVisibilityGone();
			applyLayout.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			cropLayout.setClickable(true);
			sparkleViewImage.setVisibility(View.VISIBLE);
			EffectListLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.colorLayout:
			setAllViewVisibilityGone();
			resetLayout.setVisibility(View.VISIBLE);
			applyLayout.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			cropLayout.setClickable(true);
			sparkleViewImage.setVisibility(View.VISIBLE);
			colorSelector.setVisibility(View.VISIBLE);
			break;

		case R.id.croplayout:
			setAllViewVisibilityGone();
			// Resets the zoom to 1 before the crop view is shown over the image.
			zoomView.smoothZoom=1f;
			zoomView.invalidate();
			applyLayout.setVisibility(View.GONE);
			okLayout.setVisibility(View.VISIBLE);
			sparkleViewImage.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			// The crop view was hidden just above, so the snapshot holds only the base image, with
			// its brightness filter, and the sparkles, which together become the image to crop.
			mainContainer.setDrawingCacheEnabled(true);
			Bitmap drawingBmp = Bitmap.createBitmap(mainContainer.getDrawingCache());
			mainContainer.setDrawingCacheEnabled(false);
			cropImageView.setImageBitmap(drawingBmp);
			cropImageView.setVisibility(View.VISIBLE);
			cropRatioLayout.setVisibility(View.VISIBLE);
			cropLayout.setClickable(false);

			break;

		case R.id.resetLayout:
			// Clears only the sparkle overlay; the brightness filter on the base image stays.
			sparkleViewImage.resetDrawing();
			sparkleViewImage.invalidate();
			break;

		case R.id.eraseLayout:
			// Red bar colours mark erase mode, and clear = true tells the overlay to erase the
			// strokes it draws.
			seekSize.setThumbColor(Color.parseColor("#ffcc0000"), Color.parseColor("#ffcc0000"));
			seekSize.setScrubberColor(Color.parseColor("#ffcc0000"));
			seekSize.invalidate();
			setAllViewVisibilityGone();
			applyLayout.setVisibility(View.VISIBLE);
			resetLayout.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			cropLayout.setClickable(true);
			sparkleViewImage.setVisibility(View.VISIBLE);
			seekSize.setVisibility(View.VISIBLE);
			sparkleViewImage.clear = true;
			break;

		case R.id.drawLayout:
			// Green bar colours mark draw mode, and clear = false puts the overlay back to adding
			// sparkles.
			seekSize.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
			seekSize.setScrubberColor(Color.parseColor("#ff669900"));
			seekSize.invalidate();
			setAllViewVisibilityGone();
			applyLayout.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			cropLayout.setClickable(true);
			sparkleViewImage.setVisibility(View.VISIBLE);
			resetLayout.setVisibility(View.VISIBLE);
			seekSize.setVisibility(View.VISIBLE);
			sparkleViewImage.clear = false;
			break;

		case R.id.brightnessLayout:
			setAllViewVisibilityGone();
			applyLayout.setVisibility(View.VISIBLE);
			brigtnessSeek.setVisibility(View.VISIBLE);
			resetLayout.setVisibility(View.VISIBLE);
			originalImage.setVisibility(View.VISIBLE);
			sparkleViewImage.setVisibility(View.VISIBLE);
			cropLayout.setClickable(true);
			break;

		}

	}

	/**
	 * Asks the media scanner to index the new file; passing null for MIME types and callback lets
	 * it infer the type and report nothing.
	 */
	private void updateMedia(String filepath) {
		MediaScannerConnection.scanFile(getActivity(), new String[] { filepath }, null, null);
	}

	/**
	 * Saves the bitmap as a PNG named by the time to the second, in <external
	 * storage>/<app_name>/Temp. It then asks the media scanner to index the file and opens
	 * FinalSaveActivity with the path in FILE_NAME; a failed write says so and stays.
	 */
	class SaveImage extends AsyncTask<Void, Void, Void> {

		boolean isSaved = false;
		Bitmap bmp = null;
		boolean isShare = false;
		String fileName = null;
		/**
		 * Created when the task is constructed, on the caller's thread, so the dialog already
		 * shows before execute; onPostExecute dismisses it.
		 */
		private ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please Wait", "Saving your picture", true);

		public SaveImage(Bitmap finalBitmap, boolean shareImage) {
			isShare = shareImage;
			// The task keeps its own mutable copy, so the bitmap it saves does not depend on what
			// the caller does with its own.
			bmp = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			File file = new File(Environment.getExternalStorageDirectory().toString() + "/"
					+ getResources().getString(R.string.app_name) + "/Temp");
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				// The name only goes down to the second, so two saves within the same second write
				// to the same file.
				SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				Date date = new Date();
				fileName = file.getAbsolutePath() + "/" + s.format(date) + ".png";
			} catch (Exception e) {
			}

			// If fileName was never set or the stream cannot open, fos stays null; the close in
			// finally then throws, and catch Throwable swallows that, leaving isSaved false.
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileName);
				// Quality 100 is ignored for PNG, which is lossless. isSaved records whether
				// compress succeeded; the file is opened only if it did.
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				try {
					fos.close();
				} catch (Throwable t) {
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The dialog is dismissed first; if the fragment is no longer attached, there is no
			// activity to show a toast or start a screen.
			if (getActivity() == null) {
				return;
			}
			if (!isSaved) {
				Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_SHORT).show();
				return;
			}
			updateMedia(fileName);
			Intent i = new Intent(getActivity(), FinalSaveActivity.class);
			i.putExtra("FILE_NAME", fileName);
			startActivity(i);

		}
	}

	/**
	 * The two lists are told apart by adapter class, comparing against a throwaway adapter built
	 * only to obtain its class.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

		if (parent.getAdapter().getClass() == new ColorSelectorAdapter(view.getContext()).getClass()) {
			new ColorChangerAsync(pos).execute();
		}

		if (parent.getAdapter().getClass() == new EffectAdapter(view.getContext()).getClass()) {
			// Positions 0 to 5 replace the fragment in fragFrames; positions 6 and 7 pass this
			// test but match no case, so the transaction is never committed. Position 4 replaces
			// this screen with a new SparkleDrawing.
			if (pos < 8) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				switch (pos) {

				case 0:
					ft.replace(R.id.fragFrames, new ColorTone(), "NewFragmentTag");
					ft.commit();
					break;

				case 1:
					ft.replace(R.id.fragFrames, new PixellateDraw(), "NewFragmentTag");
					ft.commit();
					break;

				case 2:
					ft.replace(R.id.fragFrames, new PerspectiveFragment(), "NewFragmentTag");
					ft.commit();
					break;

				case 3:
					ft.replace(R.id.fragFrames, new MirrorFragment(), "NewFragmentTag");
					ft.commit();
					break;

				case 4:
					ft.replace(R.id.fragFrames, new SparkleDrawing(), "NewFragmentTag");
					ft.commit();
					break;

				case 5:
					ft.replace(R.id.fragFrames, new Firework(), "NewFragmentTag");
					ft.commit();
					break;
				}

			}

		}

	}

	/**
	 * Hides every mode widget, including both bars and the crop controls; applyLayout and
	 * backlayout are left alone, so each caller chooses whether to show Apply.
	 */
	public void setAllViewVisibilityGone() {

		okLayout.setVisibility(View.GONE);
		resetLayout.setVisibility(View.GONE);
		originalImage.setVisibility(View.GONE);
		sparkleViewImage.setVisibility(View.GONE);
		cropImageView.setVisibility(View.GONE);
		EffectListLayout.setVisibility(View.GONE);
		colorSelector.setVisibility(View.GONE);
		brigtnessSeek.setVisibility(View.GONE);
		seekSize.setVisibility(View.GONE);
		cropRatioLayout.setVisibility(View.GONE);

	}

	/**
	 * Example: moving the size bar to 40 sets the eraser width to 10 + 1 * 40 = 50. The brightness
	 * value filters only the base image, so the sparkle overlay keeps its colours.
	 */
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

		if (seekBar.getId() == R.id.seekSize) {

			progress = min + step * value;
			sparkleViewImage.erasePaint.setStrokeWidth(progress);
		}
		if (seekBar.getId() == R.id.brightnessSeek) {
			progressForBright=value;
			originalImage.setColorFilter(Effects2.adjustColor(5, value));
		}

	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

	}

	/**
	 * After either bar is released, the overlay's paint is rebuilt with the current r, g, b and
	 * the sparkle images are prepared again before a redraw.
	 */
	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

		sparkleViewImage.setPaint();
		sparkleViewImage.setPaintColor(r, g, b);
		SparkleDrawingView.sparklesImageInit();
		sparkleViewImage.invalidate();
	}

	/**
	 * Sets the sparkle colour in the background and redraws on the main thread; pos 100 reuses the
	 * current r, g, b, and any other value selects a palette entry.
	 */
	public class ColorChangerAsync extends AsyncTask<Void, Void, Void> {
		int pos;
		ProgressDialog pd;

		public ColorChangerAsync(int pos) {
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog that cannot be cancelled blocks further taps until onPostExecute dismisses
			// it.
			pd = new ProgressDialog(view.getContext());
			pd.setCancelable(false);
			pd.setMessage("Please Wait:");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (pos == 100) {
				sparkleViewImage.setPaint();
				sparkleViewImage.setPaintColor(r, g, b);
				sparkleViewImage.sparklesImageInit(r, g, b);
			} else {

				// hex2Rgb returns the red, green and blue parts in indices 0, 1 and 2; it is
				// called once for each part.
				r = ColorSelectorAdapter.hex2Rgb(ColorSelectorAdapter.array[pos])[0];
				g = ColorSelectorAdapter.hex2Rgb(ColorSelectorAdapter.array[pos])[1];
				b = ColorSelectorAdapter.hex2Rgb(ColorSelectorAdapter.array[pos])[2];
				sparkleViewImage.setPaint();
				sparkleViewImage.setPaintColor(r, g, b);
				sparkleViewImage.sparklesImageInit(r, g, b);
			}

			// The static sparklesImageInit runs after the per-colour call, in the same order
			// onStopTrackingTouch uses.
			SparkleDrawingView.sparklesImageInit();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Redrawing happens here on the main thread, because doInBackground changed the
			// overlay's paint off that thread.
			sparkleViewImage.invalidate();
			pd.dismiss();
		}

	}
}
