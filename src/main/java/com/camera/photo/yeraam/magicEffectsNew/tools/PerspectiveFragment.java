/*
 * Implements a perspective tilt tool: the user's full image is shown, and two discrete seek bars
 * tilt it sideways or up and down through a Flip3dAnimation around an edge pivot. Switching
 * between the horizontal and vertical bars snapshots the tilted layout into image1, so tilts
 * stack, and returns both bars to their midpoints. Apply captures the image layout and writes it
 * as a PNG on a background task, then opens FinalSaveActivity with the file path. The effect list
 * swaps this fragment for other effect fragments in the same container. Many views and the slider
 * state are static, so every instance shares them.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.magicEffectsNew.RGB.ColorTone;
import com.camera.photo.yeraam.utils.ImageLoadingUtils;
import com.camera.photo.yeraam.magicEffectsNew.utils.UserObject;
import com.camera.photo.yeraam.utils.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint("NewApi")
public class PerspectiveFragment extends Fragment implements View.OnClickListener,
		DiscreteSeekBar.OnProgressChangeListener, AdapterView.OnItemClickListener {

	ImageButton back;
	public static HorizontalListView effectlist;

	public static DiscreteSeekBar seekBarH;
	public static DiscreteSeekBar seekBarV;

	
	String image_URI, IMAGE_PATH;
	int diffWidth, diffHeight, mainWidth, mainHeight, imageWidth, imageHeight,
			newImageHeight, newImageWidth;
	ImageView image1;
	ImageLoadingUtils utils;

	Bitmap bmp, bmp1;
	float percent;
	TextView sixteen_nine, three_four, two_three, square, original;


	public static RelativeLayout EffectListLayout, listLayout, magicLayout,
			backlayout;
	public static LinearLayout cropRatioLayout;
	ImageButton resetImage;

	public static RelativeLayout verticalLayout,horizontalLayout,zoomContainer;
	
	RelativeLayout imageLayout;
	public static RelativeLayout okLayout,resetLayout,applyLayout;

	Bitmap capturedScreen;
	ImageView imageCanvas;
	Bitmap saveBitmap;
	View view;
	ImageButton gallery,done,saveImage;
	ImageView upperView;
	/**
	 * Last mapped tilt amounts from the two bars, kept static so they are shared across instances;
	 * each is negative for one tilt direction, zero at the bar's midpoint and positive for the
	 * other.
	 */
	static int progressH=0,progressV=0;
	Bitmap currentBitmap;
	/**
	 * Records which axis the last moved bar drives: "Y" for the horizontal bar, "X" for the
	 * vertical one.
	 */
	static String rotationXY=null;
	
	private static final int REQUEST_GALLERY = 1;

	/**
	 * Inflates the layout, wires every clickable container and both seek bars to this fragment,
	 * then calls startTool to load the image and centre the bars.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		view = inflater.inflate(R.layout.magic_frag_perspective, container,
				false);
		// Locks the activity to portrait while this tool is shown.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		EffectListLayout = (RelativeLayout) view
				.findViewById(R.id.EffectlistLayout);
		listLayout = (RelativeLayout) view.findViewById(R.id.listLayout);
		
		okLayout=(RelativeLayout)view.findViewById(R.id.okLayout);
		resetLayout=(RelativeLayout)view.findViewById(R.id.resetLayout);
		magicLayout=(RelativeLayout)view.findViewById(R.id.magiclayout);
		backlayout=(RelativeLayout)view.findViewById(R.id.backLayout);
		applyLayout=(RelativeLayout)view.findViewById(R.id.applyLayout);
		cropRatioLayout=(LinearLayout)view.findViewById(R.id.cropRatioLAyout);
		
		
		horizontalLayout=(RelativeLayout)view.findViewById(R.id.horizontalLayout);
		verticalLayout=(RelativeLayout)view.findViewById(R.id.verticalLayout);
		
		okLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		magicLayout.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		
		
		verticalLayout.setOnClickListener(this);
		horizontalLayout.setOnClickListener(this);
	
		imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
		image1 = (ImageView) view.findViewById(R.id.image1);
		imageCanvas = (ImageView) view.findViewById(R.id.imageCanvas);
		
		effectlist = (HorizontalListView) view.findViewById(R.id.listviewEffect);
		effectlist.setAdapter(new EffectAdapter(view.getContext()));
		effectlist.setOnItemClickListener(this);
		
		seekBarH = (DiscreteSeekBar)view. findViewById(R.id.seekBarH);
		
		seekBarH.setOnProgressChangeListener(this);
		
		seekBarH.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
		seekBarH.setScrubberColor(Color.parseColor("#ff669900"));
        seekBarH.invalidate();
        
		seekBarV = (DiscreteSeekBar)view. findViewById(R.id.seekBarV);
		
		seekBarV.setOnProgressChangeListener(this);
		
		seekBarV.setThumbColor(Color.parseColor("#ff0099cc"), Color.parseColor("#ff0099cc"));
		seekBarV.setScrubberColor(Color.parseColor("#ff0099cc"));
        seekBarV.invalidate();

		// The horizontal bar starts as the active control; the vertical bar stays invisible but
		// keeps its layout space.
		seekBarH.setVisibility(View.VISIBLE);
		seekBarV.setVisibility(View.INVISIBLE);
		
		startTool();
		return view;

	}


	/**
	 * Also serves as the reset action, so it reloads the full bitmap into both image views and
	 * puts both bars back at their no-tilt midpoints.
	 */
	public void startTool() {

		// TransferUtilPhoto.bitmap must be non-null here, because its width and height are read
		// below.
		TransferUtilPhoto.bitmap=UserObject.getFullBitmap();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageCanvas
				.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageCanvas.setLayoutParams(params);
		imageCanvas.setScaleType(ScaleType.FIT_XY);
		
		image1
		.setImageBitmap(TransferUtilPhoto.bitmap);

		// imageCanvas receives the result of UseMesh.drawTransformHorizontal, while image1 holds
		// the plain bitmap that the tilt animations act on.
		imageCanvas
				.setImageBitmap(UseMesh
						.drawTransformHorizontal(TransferUtilPhoto.bitmap));

	
		RelativeLayout.LayoutParams imgvwMargin = new RelativeLayout.LayoutParams(
				TransferUtilPhoto.bitmap.getWidth(),
				TransferUtilPhoto.bitmap.getHeight());

		imgvwMargin = (RelativeLayout.LayoutParams) imageCanvas
				.getLayoutParams();
		imgvwMargin.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		imageCanvas.setLayoutParams(imgvwMargin);
		imageCanvas.setScaleType(ScaleType.FIT_CENTER);

	
		// The horizontal range 0..200 has its neutral point at 100; onProgressChanged treats that
		// value as no tilt.
		seekBarH.setMax(200);
		seekBarH.setProgress(100);
		// 70 is the neutral point of the vertical range 0..140.
		seekBarV.setProgress(70);
		seekBarV.setMax(140);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.horizontalLayout:
			
			EffectListLayout.setVisibility((View.INVISIBLE));
			seekBarH.setVisibility(View.VISIBLE);
			seekBarV.setVisibility(View.INVISIBLE);
			
			// Snapshot the current result and crop it to the canvas area
			imageLayout.setDrawingCacheEnabled(true);
			imageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			// The drawing cache belongs to the view and is released once caching is turned off, so
			// a mutable copy is taken before disabling it.
			currentBitmap = imageLayout.getDrawingCache()
					.copy(Config.ARGB_8888, true);
			imageLayout.setDrawingCacheEnabled(false);
					
	// Crops the snapshot to the canvas area, centred in the layout; for example a 1080-wide layout
	// and a 900-wide canvas give a left offset of (1080-900)/2 = 90.
	currentBitmap=Bitmap.createBitmap(currentBitmap,(currentBitmap.getWidth()-imageCanvas.getWidth())/2,(currentBitmap.getHeight()-imageCanvas.getHeight())/2, imageCanvas.getWidth(),imageCanvas.getHeight());
			// Putting the snapshot into image1 makes the next tilt start from the already tilted
			// result instead of the original image.
			image1.setImageBitmap(currentBitmap);
			image1.invalidate();
			// Bars return to their midpoints so the new base image starts untilted.
			seekBarV.setProgress(70);
			seekBarH.setProgress(100);
			
		break;
		case R.id.verticalLayout:
			
			EffectListLayout.setVisibility((View.INVISIBLE));
			seekBarH.setVisibility(View.INVISIBLE);
			seekBarV.setVisibility(View.VISIBLE);
			
			// Snapshot the current result and crop it to the canvas area
			imageLayout.setDrawingCacheEnabled(true);
			imageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			currentBitmap = imageLayout.getDrawingCache()
					.copy(Config.ARGB_8888, true);
			imageLayout.setDrawingCacheEnabled(false);
			currentBitmap=Bitmap.createBitmap(currentBitmap,(currentBitmap.getWidth()-imageCanvas.getWidth())/2,(currentBitmap.getHeight()-imageCanvas.getHeight())/2, imageCanvas.getWidth(),imageCanvas.getHeight());
			image1.setImageBitmap(currentBitmap);
			image1.invalidate();
			seekBarH.setProgress(100);
			seekBarV.setProgress(70);

			break;
	
		case R.id.backLayout:
			getActivity().onBackPressed();

			break;
		case  R.id.applyLayout:
			
			
			// Dropping the old cache forces a fresh capture that includes the current animation
			// state.
			imageLayout.destroyDrawingCache();

			imageLayout.setDrawingCacheEnabled(true);
			imageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			capturedScreen = imageLayout.getDrawingCache()
					.copy(Config.ARGB_8888, true);
			imageLayout.setDrawingCacheEnabled(false);
			
			// The captured bitmap is written on a background thread; the task itself shows a
			// progress dialog when it is constructed.
			new SaveImageFinal(capturedScreen,true).execute();
			break;
			
		// Hides both bars completely and shows the effect list in their place.
		case R.id.magiclayout:
			seekBarH.setVisibility((View.GONE));
			seekBarV.setVisibility(View.GONE);
			EffectListLayout.setVisibility((View.VISIBLE));
			
			break;
		case R.id.resetLayout:
			startTool();
			
			break;
		
			
		}
	}

	/**
	 * tiltDirection selects the pivot edge: 1 pivots on the right edge, 2 on the left edge. With 0 the
	 * pivot stays at the left edge.
	 */
	private void applyRotationHorizontal(float position, float y) {

		// Pivot on the right edge when tilting one way, on the left edge the other way
		float centerX = 0;
		
		if(tiltDirection==1){
			
			centerX = image1.getWidth();
			
		}
		else if(tiltDirection==2){
			
			centerX=0;
		}
		
		
		// Find the center of image height
		float centerY = image1.getHeight() / 2;
		// Create a new 3D rotation with the supplied parameter
		Flip3dAnimation rotation = new Flip3dAnimation(position, y, centerX,
				centerY);
		// Keeps the final rotation applied after the animation ends, so the tilt stays visible at
		// rest.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		image1.startAnimation(rotation);
	}

	/**
	 * tiltDirection 1 pivots on the top edge and 2 on the bottom edge. The pivot is centred
	 * horizontally.
	 */
	private void applyRotationVertical(float position, float y) {

		// Find the center of image
		float centerX = image1.getWidth() / 2;
		// With tiltDirection 0 the pivot stays at the top edge.
		float centerY =0;
		
		if(tiltDirection==1){
			
			centerY = 0;
			
		}
		else if(tiltDirection==2){
			centerY =image1.getHeight();
		}

		// Create a new 3D rotation with the supplied parameter
		Flip3dAnimation rotation = new Flip3dAnimation(position, y, centerX,
				centerY);
		// Keeps the final rotation applied once the animation ends.
		rotation.setFillAfter(true);
		rotation.setRepeatCount(0); 
		rotation.setInterpolator(new AccelerateInterpolator());
		image1.startAnimation(rotation);
	}
	/**
	 * Asks the media scanner to index the saved file so gallery apps can find it; no MIME type or
	 * completion callback is passed.
	 */
	private void updateMedia(String fileName) {
		MediaScannerConnection.scanFile(getActivity(), new String[] { fileName },
				null, null);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Acts only for EffectAdapter lists and positions below 8; positions 6 and 7 match no case
		// below, so no fragment is replaced for them.
		if(parent.getAdapter().getClass()==new EffectAdapter(view.getContext()).getClass() && position<8){
				
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				switch (position) {
				case 0:
					ft.replace(R.id.fragFrames, new ColorTone(), "NewFragmentTag");
					ft.commit();
					break;
				case 1:
					ft.replace(R.id.fragFrames, new PixellateDraw(), "NewFragmentTag");
					ft.commit();
					break;
				case 2:
					// Picking this tool again replaces it with a fresh instance, which reloads the
					// full bitmap and resets both bars.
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
	/**
	 * Pivot selector set by onProgressChanged just before the rotation methods read it: 0 at the
	 * midpoint, 1 above it, 2 below it.
	 */
	int tiltDirection=0;
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value,
			boolean fromUser) {
		
		switch (seekBar.getId()) {
		
		case R.id.seekBarH:
			rotationXY = "Y";

			// Maps 0..200 onto a signed tilt of -200..200; for example 150 gives (150-100)*2 = 100
			// with direction 1, and 40 gives (100-40)*2 = 120, negated to -120, with direction 2.
			progressH = seekBarH.getProgress();

			if (progressH > 100) {

				progressH = (progressH - 100) * 2;
				tiltDirection=1;
			} else if (progressH < 100) {

				progressH = (100 - progressH) * 2;

			
				// Subtracting twice the value negates it, so tilts below the midpoint are
				// negative.
				progressH -= progressH * 2;
				tiltDirection=2;
				
			}
			else if(progressH==100){
				
				progressH=0;
				tiltDirection=0;
			}

			// Integer division scales the tilt to -20..20 before it is converted to float; 100
			// becomes 10 and -120 becomes -12, passed as both animation arguments.
			applyRotationHorizontal(progressH /10, progressH /10);

			break;

		case R.id.seekBarV:
			rotationXY = "X";

			 // Same mapping around the midpoint 70: 140 gives 140 and then 14, while 0 gives -140
			 // and then -14, so the vertical tilt spans -14..14.
			 progressV = seekBarV.getProgress();

			if (progressV > 70) {

				progressV = (progressV - 70) * 2;
				tiltDirection=1;
			} else if (progressV< 70) {

				progressV = (70 - progressV) * 2;
				progressV -= progressV * 2;
				tiltDirection=2;
			}
			else if (progressV== 70) {

				progressV=0;
				tiltDirection=0;
			}
			applyRotationVertical(progressV /10, progressV /10);

			break;

	}
				
		
	}
	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		
	}
	/**
	 * Writes one bitmap to a timestamped PNG, then either reports failure or opens the final
	 * screen; isSaved stays false on any failure.
	 */
	class SaveImageFinal extends AsyncTask<Void, Void, Void> {
		boolean isSaved = false;
		Bitmap bmp = null;
		/**
		 * The dialog is created when the task object is built, so it appears before execute is
		 * called and is dismissed in onPostExecute.
		 */
		private ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please Wait",
				"Saving your picture", true);
		boolean isShare = false;
		String fileName = null;

		public SaveImageFinal(Bitmap finalBitmap, boolean share) {
			isShare = share;
			// Works on its own copy of the captured bitmap.
			bmp = finalBitmap.copy(Config.ARGB_8888, true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Target folder is <external storage>/<app_name>/Temp, created with any missing parent
			// folders.
			File file = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/"
					+ getResources().getString(R.string.app_name)
					+ "/Temp");
			if (!file.exists())
				file.mkdirs();

			try {

				// Names files by timestamp to the second, such as 2020_01_31_14_05_09.png, so two
				// saves in the same second would use the same name.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date resultdate = new Date(System.currentTimeMillis());
				fileName = file.getAbsolutePath() + "/"
						+ sdf.format(resultdate) + ".png";
			} catch (Exception et) {
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileName);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If opening the stream failed, out is null and the resulting exception from close
				// is swallowed here.
				try {
					out.close();
				} catch (Throwable ignore) {
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the detached check so it never stays on screen.
			dialog.dismiss();
			// The fragment may be detached by the time saving finishes; then no toast or activity
			// start is attempted.
			if (getActivity() == null) {
				return;
			}
			if (!isSaved) {
				Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_SHORT).show();
				return;
			}
			
			updateMedia(fileName);
			// The saved path goes to FinalSaveActivity under the "FILE_NAME" extra.
			Intent i = new Intent(getActivity(), FinalSaveActivity.class);
			i.putExtra("FILE_NAME", fileName);
			startActivity(i);
		}

	}


}
