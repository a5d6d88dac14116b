/*
 * An Android fragment that lays firework sticker images over the current photo. The user can
 * recolour the stickers, fade them, crop the photo, jump to other effect fragments and save the
 * composited result as a PNG. onCreateView stacks three same-sized views (the photo, the sticker
 * layer and a cropper) inside one centred container. onClick then switches tools by hiding every
 * panel through setAllViewVisibilityGone and re-showing the ones each tool needs. Placed stickers
 * are tracked in fireSticker.mImages and in two parallel bitmap lists, all addressed by the static
 * lastCountedImage index. Apply snapshots the container and hands it to SaveImageFinal, which
 * writes the file off the UI thread and then opens FinalSaveActivity.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import pack.Effects.Effects_2;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint("NewApi")
public class Firework extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		DiscreteSeekBar.OnProgressChangeListener {
	View view;
	/**
	 * Sticker layer drawn over the photo; it is static, so each onCreateView replaces it and
	 * clears it for every instance.
	 */
	public static CollageViewMaker fireSticker;
	public static ImageView mainImage;
	public static CropImageView cropImageView;
	public static RelativeLayout mainContainer;
	public static RelativeLayout zoomContainer;
	public static LinearLayout cropRatioLayout;
	public static RelativeLayout okLayout;
	TextView  square, three_four,
			two_three, sixteen_nine, original;

	public static RelativeLayout zoom_container, EffectListLayout,
			opacityLayout, delete, back, apply, magic, color, firework,
			crop;
	EffectAdapter effectAdapter;
	public static HorizontalListView listviewEffect;
	public static DiscreteSeekBar opacitySeek;
	Bitmap bitmap;
	/**
	 * Opacity seek bar mapping: the bar's max is (255 - 50) / 1 = 205, and onStopTrackingTouch
	 * turns progress p into alpha 50 + p, so alpha stays within 50..255.
	 */
	int step = 1;
	int max = 255;
	int min = 50;
	public static HorizontalListView fireListView;
	FireworkAdapter fireAdapter;
	/**
	 * Snapshot of the whole composited container taken by the apply button before saving.
	 */
	public static Bitmap capturedScreen;
	public static Bitmap lastBitmap;
	/**
	 * Current bitmap of each placed sticker, in placement order; recolouring replaces the entry,
	 * and opacity changes are derived from it.
	 */
	ArrayList<Bitmap> MBitmapImage = new ArrayList<Bitmap>();
	/**
	 * Uncoloured bitmap of each placed sticker, kept parallel to MBitmapImage so that every colour
	 * pick starts again from the original rather than stacking tints.
	 */
	ArrayList<Bitmap> SelectedStickers = new ArrayList<Bitmap>();
	public static HorizontalListView colorListView;
	ColorSelectorAdapter colorList;
	public static Bitmap copybmp;
	/**
	 * Index of the sticker acted on by delete, colour and opacity, shared by fireSticker.mImages
	 * and both bitmap lists; those lists must stay the same length and order for it to be valid.
	 */
	static int lastCountedImage;
	/**
	 * Latched to true the first time a colour is picked while a sticker is selected; nothing here
	 * resets it.
	 */
	private boolean go = false;

	/**
	 * Drawable ids for the firework list; onItemClick indexes this array with the tapped position.
	 */
	public int[] array = { R.drawable.firework_set_01,
			R.drawable.firework_set_02, R.drawable.firework_set_03,
			R.drawable.firework_set_04, R.drawable.firework_set_05,
			R.drawable.firework_set_06, R.drawable.firework_set_07,
			R.drawable.firework_set_08, R.drawable.firework_set_09,
			R.drawable.firework_set_10, R.drawable.firework_set_11,
			R.drawable.firework_set_12, R.drawable.firework_set_13,

	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int x = size.x;
		int y = size.y;
		view = inflater.inflate(R.layout.magic_frag_firework, container, false);
		// The layout is built for portrait, so the activity is locked to it while this tool is
		// shown.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The full bitmap fixes the initial pixel size of all three stacked views.
		copybmp = UserObject.getFullBitmap();
		okLayout = (RelativeLayout) view.findViewById(R.id.okLayout);
		zoomContainer = (RelativeLayout) view
				.findViewById(R.id.zoom_container);
		cropRatioLayout = (LinearLayout) view
				.findViewById(R.id.cropRatioLAyout);
		zoom_container = (RelativeLayout) view
				.findViewById(R.id.zoom_container);
		EffectListLayout = (RelativeLayout) view
				.findViewById(R.id.EffectlistLayout);

		opacityLayout = (RelativeLayout) view.findViewById(R.id.opacityLayot);
		delete = (RelativeLayout) view.findViewById(R.id.deleteLayout);

		back = (RelativeLayout) view.findViewById(R.id.backLayout);
		apply = (RelativeLayout) view.findViewById(R.id.applyLayout);
		magic = (RelativeLayout) view.findViewById(R.id.magiclayout);
		color = (RelativeLayout) view.findViewById(R.id.colorLayout);
		firework = (RelativeLayout) view.findViewById(R.id.fireworklayout);
		crop = (RelativeLayout) view.findViewById(R.id.croplayout);

		
		// The opacity bar starts at its maximum (alpha 255) and stays hidden until the opacity
		// tool is opened.
		opacitySeek = (DiscreteSeekBar) view.findViewById(R.id.opacitySeek);
		opacitySeek.setMax((max - min) / step);
		opacitySeek.setProgress(opacitySeek.getMax());
		opacitySeek.setThumbColor(Color.parseColor("#ff0099cc"),
				Color.parseColor("#ff0099cc"));
		opacitySeek.setScrubberColor(Color.parseColor("#ff0099cc"));
		opacitySeek.invalidate();
		opacitySeek.setOnProgressChangeListener(this);
		opacitySeek.setVisibility(View.INVISIBLE);

		fireSticker = new CollageViewMaker(view.getContext());
		mainImage = new ImageView(view.getContext());
		mainContainer = new RelativeLayout(view.getContext());
		cropImageView = new CropImageView(view.getContext());

		// The container wraps its children and is centred, so it ends up exactly the photo's size;
		// the apply snapshot then holds only the photo area.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainContainer.setLayoutParams(params1);
		zoom_container.addView(mainContainer);

		// The same params are shared by the photo, sticker layer and cropper, so the three overlap
		// pixel for pixel.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				copybmp.getWidth(), copybmp.getHeight());
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainImage.setLayoutParams(params);

		fireSticker.setLayoutParams(params);
		cropImageView.setLayoutParams(params);

		mainImage.setImageBitmap(copybmp);

		// Add order sets the z-order: the photo is at the bottom, stickers above it, and the
		// cropper on top so it gets touches when visible.
		mainContainer.addView(mainImage);
		mainContainer.addView(fireSticker);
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
		okLayout.setOnClickListener(this);
		opacityLayout.setOnClickListener(this);

		

		fireListView = (HorizontalListView) view
				.findViewById(R.id.fireListView);

		colorListView = (HorizontalListView) view
				.findViewById(R.id.colorSelector);
		listviewEffect = (HorizontalListView) view
				.findViewById(R.id.listviewEffect);
		fireAdapter = new FireworkAdapter(view.getContext());
		colorList = new ColorSelectorAdapter(view.getContext());
		effectAdapter = new EffectAdapter(view.getContext());

		fireListView.setAdapter(fireAdapter);
		colorListView.setAdapter(colorList);
		listviewEffect.setAdapter(effectAdapter);
		colorListView.setOnItemClickListener(this);
		fireListView.setOnItemClickListener(this);
		listviewEffect.setOnItemClickListener(this);

		
		fireSticker.clear();

		delete.setOnClickListener(this);
		back.setOnClickListener(this);
		apply.setOnClickListener(this);
		magic.setOnClickListener(this);
		color.setOnClickListener(this);
		firework.setOnClickListener(this);
		crop.setOnClickListener(this);

		return view;

	}

	/**
	 * Each tool button first hides everything and then shows only its own controls. Tools other
	 * than crop re-enable the crop button, which crop disables while it is open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:

			getActivity().onBackPressed();

			break;
		case R.id.okLayout:

			// Confirming a crop resizes all three layers to the cropped bitmap and shows it as the
			// new photo, so stickers keep lining up with it.
			setAllViewVisibilityGone();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					cropImageView.getCroppedImage().getWidth(), cropImageView
					.getCroppedImage().getHeight());
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			fireSticker.setLayoutParams(params);
			cropImageView.setLayoutParams(params);
			mainImage.setLayoutParams(params);

			mainImage.setImageBitmap(cropImageView.getCroppedImage());
			apply.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			mainImage.setVisibility(View.VISIBLE);
			fireSticker.setVisibility(View.VISIBLE);
			startOpac = false;

			crop.setClickable(true);
			break;
		case R.id.applyLayout:
			// The drawing cache is copied into a mutable ARGB_8888 bitmap before the cache is
			// disabled, so the snapshot outlives the cache.
			mainContainer.setDrawingCacheEnabled(true);
			mainContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			capturedScreen = mainContainer.getDrawingCache().copy(
					Bitmap.Config.ARGB_8888, true);
			mainContainer.setDrawingCacheEnabled(false);
			new SaveImageFinal(capturedScreen, true).execute();

			break;
		case R.id.deleteLayout:

			// A position of -1 means no sticker is selected. Otherwise the sticker is deleted from
			// the view, and the same index is removed from both bitmap lists to keep them
			// parallel.
			if (fireSticker.position != -1) {
				fireSticker.deleteSelectedImage();
				MBitmapImage.remove(lastCountedImage);
				SelectedStickers.remove(lastCountedImage);
			
			
			opacitySeek.setVisibility(View.GONE);
			colorListView.setVisibility(View.GONE);
			}

			else {
				Toast.makeText(view.getContext(),
						"Please Tap On Firework First", Toast.LENGTH_SHORT)
						.show();
				break;

			}
			break;

		// The original button unlocks the crop ratio; each ratio button passes a pair of terms to
		// the cropper and locks it to that ratio.
		case R.id.OriginalText:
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

		// Opens the list of other effects; picking one is handled in onItemClick.
		case R.id.magiclayout:

			setAllViewVisibilityGone();
			apply.setVisibility(View.VISIBLE);
			EffectListLayout.setVisibility(View.VISIBLE);
			fireSticker.setVisibility(View.VISIBLE);
			mainImage.setVisibility(View.VISIBLE);
			startOpac = false;
			crop.setClickable(true);
			break;
		case R.id.fireworklayout:

			setAllViewVisibilityGone();
			apply.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			fireListView.setVisibility(View.VISIBLE);
			fireSticker.setVisibility(View.VISIBLE);
			mainImage.setVisibility(View.VISIBLE);
			startOpac = false;
			crop.setClickable(true);
			break;
		case R.id.colorLayout:

			// Colour and opacity only make sense once at least one sticker has been placed;
			// otherwise a toast is shown.
			if (fireSticker.mImages.size() > 0) {

				setAllViewVisibilityGone();
				delete.setVisibility(View.VISIBLE);
				apply.setVisibility(View.VISIBLE);
				colorListView.setVisibility(View.VISIBLE);
				fireSticker.setVisibility(View.VISIBLE);
				mainImage.setVisibility(View.VISIBLE);
				startOpac = false;
				crop.setClickable(true);
			}

			else {
				Toast.makeText(view.getContext(),
						"Please Select FireWork First", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.opacityLayot:
			// The bar is reset to full opacity on every opening, even when no sticker exists yet.
			opacitySeek.setProgress(opacitySeek.getMax());

			if (fireSticker.mImages.size() > 0) {
				setAllViewVisibilityGone();
				apply.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
				opacitySeek.setVisibility(View.VISIBLE);
				fireSticker.setVisibility(View.VISIBLE);
				mainImage.setVisibility(View.VISIBLE);
				// Only this tool sets startOpac, which lets onStopTrackingTouch apply the alpha.
				startOpac = true;
				crop.setClickable(true);
			}

			else {
				Toast.makeText(view.getContext(),
						"Please Select FireWork First", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// The cropper gets a snapshot of the photo view alone, without stickers, so the crop acts
		// on the current (possibly already cropped) photo. Apply is hidden until OK is tapped.
		case R.id.croplayout:
			setAllViewVisibilityGone();
			apply.setVisibility(View.INVISIBLE);
			okLayout.setVisibility(View.VISIBLE);
			mainImage.setDrawingCacheEnabled(true);
			Bitmap cropBitmap = Bitmap.createBitmap(mainImage.getDrawingCache());
			mainImage.setDrawingCacheEnabled(false);
			cropImageView.setImageBitmap(cropBitmap);
			cropImageView.setVisibility(View.VISIBLE);
			cropRatioLayout.setVisibility(View.VISIBLE);
			startOpac = false;
			crop.setClickable(false);
			break;

		}
	}

	/**
	 * Asks the media scanner to index the saved file so it shows up in gallery apps.
	 */
	private void updateMedia(String filepath) {
		MediaScannerConnection.scanFile(getActivity(),
				new String[] { filepath }, null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int pos,
			long id) {

		// The sending list is identified by its adapter's class, because all three lists share
		// this listener.
		if (adapterView.getAdapter().getClass() == fireAdapter.getClass()) {
			fireAdapter.checkPoint = pos;
			fireAdapter.notifyDataSetChanged();
			// Every firework is decoded and scaled to 200x200 and then placed at the container
			// centre with scale 1 and angle 0.
			bitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(getResources(), array[pos]),
					200, 200, true);

			float centerX = mainContainer.getWidth() / 2;
			float centerY = mainContainer.getHeight() / 2;
			fireSticker.loadImages(view.getContext(), bitmap, centerX, centerY,
					1, 1, 0);

			// Both branches append, because adding at index 0 of an empty list is the same as
			// adding at the end; the two lists grow together.
			if (MBitmapImage.size() == 0) {
				MBitmapImage.add(0, bitmap);
				SelectedStickers.add(0, bitmap);
			}

			else if (MBitmapImage.size() > 0) {
				MBitmapImage.add(bitmap);
				SelectedStickers.add(bitmap);

			}

		}

		// Recolours the sticker at lastCountedImage while keeping its centre, scale and angle.
		if (adapterView.getAdapter().getClass() == colorList.getClass()) {

			if (fireSticker.mImages.size() > 0) {
				if (fireSticker.position != -1) {
					go = true;
				}

				if (go) {
					// Read from SelectedStickers, the uncoloured copy, so a new colour replaces
					// the previous tint instead of blending with it.
					Bitmap fireImageColor = SelectedStickers.get(lastCountedImage);

					float centerX = fireSticker.mImages.get(lastCountedImage)
							.getCenterX();
					float centerY = fireSticker.mImages.get(lastCountedImage)
							.getCenterY();
					float scaleX = fireSticker.mImages.get(lastCountedImage)
							.getScaleX();
					float scaleY = fireSticker.mImages.get(lastCountedImage)
							.getScaleY();
					float angle = fireSticker.mImages.get(lastCountedImage)
							.getAngle();

					// The sticker's pixels are read row by row (stride = width), soft-light
					// blended with the palette colour's RGB channels, and rebuilt as a bitmap of
					// the same size.
					int[] fireImageColorPixels = new int[fireImageColor.getWidth()
							* fireImageColor.getHeight()];
					fireImageColor.getPixels(fireImageColorPixels, 0,
							fireImageColor.getWidth(), 0, 0,
							fireImageColor.getWidth(), fireImageColor.getHeight());

					fireImageColor = Bitmap
							.createBitmap(
									Effects_2.applySoftLight(
											ColorSelectorAdapter
													.hex2Rgb(ColorSelectorAdapter.array[pos])[0],
											ColorSelectorAdapter
													.hex2Rgb(ColorSelectorAdapter.array[pos])[1],
											ColorSelectorAdapter
													.hex2Rgb(ColorSelectorAdapter.array[pos])[2],
											fireImageColorPixels), fireImageColor
											.getWidth(), fireImageColor.getHeight(),
									Bitmap.Config.ARGB_8888);

					// insert the recoloured sticker at the same index and drop the old one
					fireSticker.loadImages(view.getContext(), fireImageColor,
							centerX, centerY, scaleX, scaleY, angle, lastCountedImage);
					fireSticker.mImages.remove(lastCountedImage + 1);
					// MBitmapImage is updated the same way, insert then drop the shifted old
					// entry, so a later opacity change fades the recoloured version;
					// SelectedStickers is left unchanged.
					MBitmapImage.add(lastCountedImage, fireImageColor);
					MBitmapImage.remove(lastCountedImage + 1);

				} else {
					Toast.makeText(view.getContext(),
							"Please Select Firework First", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

		if (adapterView.getAdapter().getClass() == effectAdapter.getClass()) {

			// Positions 0 to 5 each replace the frame with another effect fragment; position 5
			// loads a fresh Firework, whose onCreateView rebuilds the views and clears the
			// stickers. Positions 6 and 7 match no case and do nothing.
			if (pos < 8)
				switch (pos) {

				case 0:
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.replace(R.id.fragFrames, new ColorTone(),
							"NewFragmentTag");
					ft.commit();
					break;

				case 1:
					FragmentTransaction ft1 = getFragmentManager()
							.beginTransaction();
					ft1.replace(R.id.fragFrames, new PixellateDraw(),
							"NewFragmentTag");
					ft1.commit();
					break;
				case 2:
					FragmentTransaction ft2 = getFragmentManager()
							.beginTransaction();
					ft2.replace(R.id.fragFrames, new PerspectiveFragment(),
							"NewFragmentTag");
					ft2.commit();
					break;

				case 3:
					FragmentTransaction ft3 = getFragmentManager()
							.beginTransaction();
					ft3.replace(R.id.fragFrames, new MirrorFragment(),
							"NewFragmentTag");
					ft3.commit();
					break;

				case 4:
					FragmentTransaction ft4 = getFragmentManager()
							.beginTransaction();
					ft4.replace(R.id.fragFrames, new SparkleDrawing(),
							"NewFragmentTag");
					ft4.commit();
					break;
				case 5:
					FragmentTransaction ft6 = getFragmentManager()
							.beginTransaction();
					ft6.replace(R.id.fragFrames, new Firework(),
							"NewFragmentTag");
					ft6.commit();
					break;

				}
		}
	}

	/**
	 * Writes the snapshot to a PNG in the background and then opens FinalSaveActivity with its
	 * path. The progress dialog is shown when the task is constructed, on the calling thread.
	 */
	class SaveImageFinal extends AsyncTask<Void, Void, Void> {
		boolean isSaved = false;
		Bitmap bmp = null;
		boolean isShare = false;
		String fileName = null;
		private ProgressDialog dialog = ProgressDialog.show(getActivity(),
				"Please Wait", "Saving your picture", true);

		public SaveImageFinal(Bitmap finalBitmap, boolean share) {
			this.isShare = share;
			this.bmp = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The fragment may be detached by the time saving finishes; in that case there is no
			// activity for the toast or intent.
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

		@Override
		protected Void doInBackground(Void... params) {
			// Output folder is <external storage>/<app name>/Temp, created with any missing
			// parents.
			File file = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/"
					+ getResources().getString(R.string.app_name) + "/Temp");
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				// File names come from a second-resolution timestamp, so two saves in the same
				// second get the same path and the later one overwrites the earlier.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();

				fileName = file.getAbsolutePath() + "/" + formatter.format(now)
						+ ".png";
			} catch (Exception e) {
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileName);
				// isSaved reflects compress's result; for PNG the quality argument has no effect
				// since the format is lossless.
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally also runs when the stream never opened; the resulting
				// exception is caught by the Throwable handler.
				try {
					out.close();
				} catch (Throwable ignore) {
				}
			}
			return null;
		}

	}


	/**
	 * Hides the image layers and every tool panel, but not the apply, back or toolbar buttons;
	 * each caller re-shows what it needs.
	 */
	public void setAllViewVisibilityGone() {

		okLayout.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		mainImage.setVisibility(View.GONE);
		fireSticker.setVisibility(View.GONE);

		cropImageView.setVisibility(View.GONE);
		EffectListLayout.setVisibility(View.GONE);

		colorListView.setVisibility(View.GONE);
		fireListView.setVisibility(View.GONE);
		opacitySeek.setVisibility(View.GONE);

		cropRatioLayout.setVisibility(View.GONE);

	}

	/**
	 * Returns a new ARGB_8888 copy of src drawn with paint alpha value (0 to 255), which scales
	 * each pixel's own alpha; for example, 128 halves it.
	 */
	public Bitmap makeTransparent(Bitmap src, int value) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap transBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(transBitmap);
		canvas.drawARGB(0, 0, 0, 0);
		// config paint
		final Paint paint = new Paint();
		paint.setAlpha(value);
		canvas.drawBitmap(src, 0, 0, paint);
		return transBitmap;
	}

	/**
	 * Opacity is applied only when the thumb is released, not while dragging.
	 */
	@Override
	public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

	}

	private boolean startOpac = false;

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		if (startOpac) {
			// Example: progress 100 gives alpha 50 + 100 * 1 = 150.
			int alpha = min + (seekBar.getProgress() * step);
			float centerX = fireSticker.mImages
					.get(lastCountedImage).getCenterX();
			float centerY = fireSticker.mImages
					.get(lastCountedImage).getCenterY();
			float scaleX = fireSticker.mImages
					.get(lastCountedImage).getScaleX();
			float scaleY = fireSticker.mImages
					.get(lastCountedImage).getScaleY();
			float angle = fireSticker.mImages
					.get(lastCountedImage).getAngle();

			// The alpha is applied to the unfaded MBitmapImage entry each time, so repeated
			// releases set the opacity rather than compounding it, and any recolour is kept. The
			// faded sticker is inserted at the same index, which pushes the old one to index + 1
			// for removal.
			fireSticker.loadImages(view.getContext(), makeTransparent(
					MBitmapImage.get(lastCountedImage), alpha), centerX,
					centerY, scaleX, scaleY, angle, lastCountedImage);
			fireSticker.mImages.remove(lastCountedImage
					+ 1);
		}

		else {
			Toast.makeText(view.getContext(), "Please Select Firework",
					Toast.LENGTH_SHORT).show();
		}
	}
}
