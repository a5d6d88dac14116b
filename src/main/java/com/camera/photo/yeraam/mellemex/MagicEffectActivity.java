/*
 * Runs a photo-editing screen that shows one working image and lets the user open one of four
 * tools: perspective tilt, RGB curves, mirror, and background changer. Each tool has its own
 * layout and footer pair. Entering a tool hides the main layout and shows the tool's pair. Apply
 * renders the tool's result into the static TransferUtilPhoto.mainImageBmp, while Back returns to
 * the main layout without changing it. Tool handlers are inner classes with no state of their own;
 * they share the activity's fields and the static fields of TransferUtilPhoto and ChangeRGBEffect.
 * Save captures the displayed image on the UI thread, writes a PNG on a worker thread, and then
 * opens FinalSaveActivity.
 */
package com.camera.photo.yeraam.mellemex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.mellemex.BackgroundChanger.CustomAdapterColors;
import com.camera.photo.yeraam.mellemex.BackgroundChanger.DrawViewBackgroundChanger;
import com.camera.photo.yeraam.mellemex.BackgroundChanger.UserObjects;
import com.camera.photo.yeraam.mellemex.Mirror.MR1;
import com.camera.photo.yeraam.mellemex.Mirror.MR2;
import com.camera.photo.yeraam.mellemex.Mirror.MR3;
import com.camera.photo.yeraam.mellemex.Mirror.MR4;
import com.camera.photo.yeraam.mellemex.Perspective.Flip3dAnimation;
import com.camera.photo.yeraam.mellemex.Perspective.UseMesh;
import com.camera.photo.yeraam.mellemex.RGB.ChangeRGBEffect;
import com.camera.photo.yeraam.mellemex.RGB.SinWave;
import com.camera.photo.yeraam.mellemex.widget.ScrollSeek;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.HorizontalListView;
import com.camera.photo.yeraam.utils.UserObject;
import com.example.easyanimation.ScaleInAnimation;
import com.example.easyanimation.ScaleOutAnimation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MagicEffectActivity extends Activity implements OnClickListener {

	/**
	 * Index into CustomAdapterColors.arrayColors picked in the colour list and read when the
	 * background changer is applied; it starts at 0, so applying without picking a colour uses the
	 * first entry.
	 */
	int colorPositionBg;
	/**
	 * State of the A/B compare toggle; Back and Apply reset it to false so the icon and the shown
	 * bitmap stay in step.
	 */
	boolean showingOriginal = false;

	Bitmap mirrorBitmap;
	View viewMirror;

	/**
	 * Set to "Y" by the horizontal slider and "X" by the vertical one; it is public static, so
	 * code outside this class can read which axis the latest tilt used.
	 */
	public static String rotationXY = null;
	/**
	 * Last tilt values computed in OnValueChanged, in tenths of a degree before the division by
	 * ten.
	 */
	static float progressH = 0, progressV = 0;

	Bitmap perspectiveBitmap;

	public static ImageView mainImage;
	ImageView mainAorB, rgbAorB, imageCanvas, perspectiveImage;
	View mirrorFooter, backgroundChangerFooter;
	RelativeLayout perspectiveImageLayout;
	LinearLayout mirrorTool, backgroundChangerTool, perspectiveTool, rgbTool;
	View perspectiveFooter;
	LinearLayout horizontalSeekBar, verticalSeekBar, mr1, mr2, mr3, mr4;
	View mirrorLayout, backgroundChangerLayout, perspectiveLayout, rgbLayout;
	RelativeLayout mainImageLayout, mainFooter, imageViewMirror;
	LinearLayout headerBack, headerApply, headerImport, headerSave;
	AdRequest adRequest;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * 0 means no tilt, 1 a positive angle, 2 a negative angle; the rotation helpers use it to
	 * choose the pivot edge.
	 */
	int tiltDirection = 0;

	/**
	 * Snapshot of the perspective preview, taken when the user switches tilt axis so the next tilt
	 * is applied on top of the previous one.
	 */
	Bitmap currentBitmap;
	UserObjects _object;

	/**
	 * Static so the back-key listener and its delayed runnable can reach the same dialog instance
	 * that showdialog created.
	 */
	static Dialog dialog;

	/**
	 * Written just before the camera intent starts and read in onActivityResult to find the file
	 * the camera wrote.
	 */
	static String mCurrentPhotoPath;

	/**
	 * Request codes that onActivityResult switches on to tell a gallery result from a camera
	 * result.
	 */
	final int REQUEST_GALLERY = 1, REQUEST_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window flags and requestWindowFeature must come before setContentView; the framework
		// rejects feature requests after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.magiceffect_activitymagic);
		headerBack = (LinearLayout) findViewById(R.id.header_back);
		headerBack.setOnClickListener(this);
		headerImport = (LinearLayout) findViewById(R.id.header_import);
		headerImport.setOnClickListener(this);
		headerSave = (LinearLayout) findViewById(R.id.header_Save);
		headerSave.setOnClickListener(this);
		headerApply = (LinearLayout) findViewById(R.id.header_apply);
		headerApply.setOnClickListener(this);

		// The ad view is kept in a field because onPause and onResume must pause and resume it.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Reports one screen view through the application's Tracker, then logs a matching Firebase
		// event.
		Tracker t = ((Controller) getApplication())
				.getTracker(Controller.TrackerName.APP_TRACKER);

		t.enableAdvertisingIdCollection(true);
		t.setScreenName("Magic Effects Screen");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		//FireBase Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundleFireBase = new Bundle();
		bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Magic Effects Screen");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);

		mainAorB = (ImageView) findViewById(R.id.mainAandB);
		mainAorB.setOnClickListener(this);
		mainImageLayout = (RelativeLayout) findViewById(R.id.mainImageLayout);
		perspectiveLayout = findViewById(R.id.perspectiveLayout);
		rgbLayout = findViewById(R.id.rgbLayout);
		mirrorLayout = findViewById(R.id.mirrorLayout);
		backgroundChangerLayout = findViewById(R.id.backgroundChangerLayout);

		mainFooter = (RelativeLayout) findViewById(R.id.mainFooter);
		perspectiveFooter = findViewById(R.id.perspectiveFooter);
		rgbFooter = findViewById(R.id.rgbFooter);
		mirrorFooter = findViewById(R.id.mirrorFooter);
		backgroundChangerFooter = findViewById(R.id.backgroundChangerFooter);

		perspectiveTool = (LinearLayout) findViewById(R.id.perspectiveTool);
		perspectiveTool.setOnClickListener(this);
		rgbTool = (LinearLayout) findViewById(R.id.RGBTool);
		rgbTool.setOnClickListener(this);
		mirrorTool = (LinearLayout) findViewById(R.id.mirrorTool);
		mirrorTool.setOnClickListener(this);
		backgroundChangerTool = (LinearLayout) findViewById(R.id.backgroundChangerTool);
		backgroundChangerTool.setOnClickListener(this);
		// Tool views are looked up inside their own layout or footer, so ids that repeat across
		// layouts resolve to the right tool.
		imageCanvas = (ImageView) perspectiveLayout.findViewById(R.id.imageCanvas);
		perspectiveImage = (ImageView) perspectiveLayout.findViewById(R.id.perspectiveImage);
		horizontalSeekBar = (LinearLayout) perspectiveFooter.findViewById(R.id.horizontalSeekBar);
		verticalSeekBar = (LinearLayout) perspectiveFooter.findViewById(R.id.verticalSeekBar);

		seekbarH = (ScrollSeek) perspectiveFooter.findViewById(R.id.scroll_seekH);
		// Each listener is a fresh PerspectiveToolEffect instance; they hold no fields, so all
		// instances act on the same activity state.
		seekbarH.setOnWheelChangeListener(new PerspectiveToolEffect());

		seekbarV = (ScrollSeek) perspectiveFooter.findViewById(R.id.scroll_seekV);
		seekbarV.setOnWheelChangeListener(new PerspectiveToolEffect());

		scroll_minus_H = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_minus_H);
		scroll_minus_H.setOnClickListener(new PerspectiveToolEffect());
		scroll_plus_H = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_plus_H);
		scroll_plus_H.setOnClickListener(new PerspectiveToolEffect());
		scroll_minus_V = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_minus_V);
		scroll_minus_V.setOnClickListener(new PerspectiveToolEffect());
		scroll_plus_V = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_plus_V);
		scroll_plus_V.setOnClickListener(new PerspectiveToolEffect());
		resetImage = (ImageButton) perspectiveLayout.findViewById(R.id.resetImage);
		resetImage.setOnClickListener(new PerspectiveToolEffect());
		effectPerspectiveH = (ImageButton) perspectiveLayout.findViewById(R.id.effectPerspectiveHorizontal);
		effectPerspectiveH.setOnClickListener(new PerspectiveToolEffect());
		effectPerspectiveV = (ImageButton) perspectiveLayout.findViewById(R.id.effectPerspectiveVertical);
		effectPerspectiveV.setOnClickListener(new PerspectiveToolEffect());
		perspectiveImageLayout = (RelativeLayout) perspectiveLayout.findViewById(R.id.perspectiveImageLayout);
		textDegreePerspective = (TextView) perspectiveLayout.findViewById(R.id.textDegreePerspective);
		// The label starts at zero degrees, which matches the centre slider value of 50.
		textDegreePerspective.setText("0.0" + (char) 0x00B0);

		imageViewRGB = (ImageView) rgbLayout.findViewById(R.id.imageViewRGB);
		sinwavered = (SinWave) rgbLayout.findViewById(R.id.drawcurve_red);
		sinwavegreen = (SinWave) rgbLayout.findViewById(R.id.drawcurve_green);
		sinwaveblue = (SinWave) rgbLayout.findViewById(R.id.drawcurve_blue);
		// Channel 1 selects the red curve at start, which matches the red-first layout that
		// resetCurves restores.
		ChangeRGBEffect.channel = 1;
		redButton = (RadioButton) rgbLayout.findViewById(R.id.red_button);
		redButton.setOnClickListener(new RGBToolEffect());
		greenButton = (RadioButton) rgbLayout.findViewById(R.id.green_button);
		greenButton.setOnClickListener(new RGBToolEffect());
		blueButton = (RadioButton) rgbLayout.findViewById(R.id.blue_button);
		blueButton.setOnClickListener(new RGBToolEffect());
		resetRGB = (ImageButton) rgbFooter.findViewById(R.id.resetRGB);
		resetRGB.setOnClickListener(new RGBToolEffect());
		rgbAorB = (ImageView) rgbFooter.findViewById(R.id.rgbAorB);
		// A touch listener rather than a click listener, so the original shows only while the
		// button is held down.
		rgbAorB.setOnTouchListener(new RGBToolEffect());

		imageViewMirror = (RelativeLayout) mirrorLayout.findViewById(R.id.imageViewMirror);
		mr1 = (LinearLayout) mirrorFooter.findViewById(R.id.mr1);
		mr1.setOnClickListener(new MirrorToolEffect());
		mr2 = (LinearLayout) mirrorFooter.findViewById(R.id.mr2);
		mr2.setOnClickListener(new MirrorToolEffect());
		mr3 = (LinearLayout) mirrorFooter.findViewById(R.id.mr3);
		mr3.setOnClickListener(new MirrorToolEffect());
		mr4 = (LinearLayout) mirrorFooter.findViewById(R.id.mr4);
		mr4.setOnClickListener(new MirrorToolEffect());

		imageBackgroundChanger = (DrawViewBackgroundChanger) backgroundChangerLayout.findViewById(R.id.imageBackgroundChanger);
		firstImage = (ImageView) backgroundChangerLayout.findViewById(R.id.first_image);
		firstImage.setOnClickListener(new BackgroundChanger());
		secondImage = (ImageView) backgroundChangerLayout.findViewById(R.id.sec_image);
		secondImage.setOnClickListener(new BackgroundChanger());
		thirdImage = (ImageView) backgroundChangerLayout.findViewById(R.id.third_image);
		thirdImage.setOnClickListener(new BackgroundChanger());
		fourthImage = (ImageView) backgroundChangerLayout.findViewById(R.id.fourth_image);
		fourthImage.setOnClickListener(new BackgroundChanger());
		fifthImage = (ImageView) backgroundChangerLayout.findViewById(R.id.fifth_image);
		fifthImage.setOnClickListener(new BackgroundChanger());
		sixthImage = (ImageView) backgroundChangerLayout.findViewById(R.id.sixth_image);
		sixthImage.setOnClickListener(new BackgroundChanger());
		crossPic = (ImageView) backgroundChangerLayout.findViewById(R.id.cross_pic);
		crossPic.setOnClickListener(new BackgroundChanger());

		eraseBackgroundChanger = (LinearLayout) backgroundChangerFooter.findViewById(R.id.eraseBackgroundChanger);
		eraseBackgroundChanger.setOnClickListener(new BackgroundChanger());

		undoBackgroundChanger = (LinearLayout) backgroundChangerFooter.findViewById(R.id.undoBackgroundChanger);
		undoBackgroundChanger.setOnClickListener(new BackgroundChanger());

		moreBgChanger = (LinearLayout) backgroundChangerFooter.findViewById(R.id.moreColorBgChanger);
		moreBgChanger.setOnClickListener(new BackgroundChanger());
		// Singleton through which the working bitmap is handed to the background changer view when
		// that tool opens.
		_object = UserObjects.getInstance();

		// Preselects the third eraser size: its thumbnail is highlighted and the view's brush size
		// is set to match.
		new BackgroundChanger().showAllEraseImage(R.id.third_image);
		imageBackgroundChanger.setSize(R.id.third_image);

		// The colour list gets its adapter only when the more-colours button is pressed.
		horizontallistviewColor = (HorizontalListView) backgroundChangerLayout.findViewById(R.id.hrzColor);
		horizontallistviewColor.setDividerWidth(50);
		horizontallistviewColor.setOnItemClickListener(new BackgroundChanger());
		bgLayout = (RelativeLayout) backgroundChangerLayout.findViewById(R.id.bgLayout);

		mainImage = (ImageView) findViewById(R.id.mainImage);

		// Two separate mutable copies of the foreground bitmap: originalMainImageBmp stays fixed
		// for the A/B compare, and mainImageBmp is the working image that each Apply replaces.
		TransferUtilPhoto.originalMainImageBmp = UserObject.getForgroundBitmap().copy(Bitmap.Config.ARGB_8888, true);
		TransferUtilPhoto.mainImageBmp = UserObject.getForgroundBitmap().copy(Bitmap.Config.ARGB_8888, true);
		mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);

	}

	/**
	 * Builds a full-screen import dialog with camera and gallery choices; the chosen picture comes
	 * back through onActivityResult with REQUEST_CAMERA or REQUEST_GALLERY.
	 */
	public void showdialog(Context mContext) {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.custom_dialog);
		new ScaleInAnimation(dialog.findViewById(R.id.mPhoneImport)).animate();
		dialog.setCancelable(true);
		// A colour of 0 gives a fully transparent window background, so only the dialog's layout
		// is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LayoutParams lp = new LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		window.setAttributes(lp);
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back plays the scale-out animation and dismisses the dialog 500 ms later so the
				// animation can finish.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					new ScaleOutAnimation(dialog.findViewById(R.id.mPhoneImport)).animate();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
				// Returning true consumes every key event, so the default cancel-on-back never
				// runs; only the branch above closes the dialog.
				return true;
			}
		});

		dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f;
				try { // place where to store camera picture
					// The temp file is created first, and its path is stored for onActivityResult.
					// EXTRA_OUTPUT then tells the camera app to write the full image there. If
					// file creation throws, a toast is shown and the camera is not started.
					f = FileUtils.createTmpImageFile();
					MagicEffectActivity.mCurrentPhotoPath = f.getAbsolutePath();
					takePictureIntent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
					startActivityForResult(takePictureIntent,
							REQUEST_CAMERA); // start camera intent
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(
							getApplicationContext(),
							"Unable to create file!",
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		dialog.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for any image through a chooser using ACTION_GET_CONTENT; the content URI
				// arrives as data.getData() in onActivityResult.
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(i, "Choose Pic"), REQUEST_GALLERY);

			}
		});
		dialog.show();

	}

	/**
	 * A cancelled picker or camera returns early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK)
			return;

		Uri picUri;

		switch (requestCode) {

		case REQUEST_GALLERY:
			// Get user picture
			picUri = data.getData();
			// The string form of the picked URI, or null when the result carried no URI.
			image_URI = picUri == null ? null : picUri.toString();
			Log.d("selectedimage", "selectedimage ="+picUri);
			if (picUri == null) {
				Toast.makeText(
						getApplicationContext(),
						"Impossible to find image.", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Resolve the file path and compress the picked image
				String mpath = null;

				if (picUri.toString().startsWith("content://")) {
					mpath = GalleryAndCamera.getPath(this, picUri);
				} else if (picUri.toString().startsWith("file://")) {
					mpath = Uri.decode(picUri.toString()).replace("file://", "");
				} else {
					mpath = FileUtils.getRealPathFromURI(picUri, this);
				}
				// A path that cannot be resolved and a path whose file is absent produce different
				// messages; only an existing file reaches the compression task.
				if (mpath == null) {
					Toast.makeText(
							getApplicationContext(),
							"Error Fetching Image",
							Toast.LENGTH_SHORT)
							.show();
				} else if (mpath != null && !(new File(mpath)).exists()) {
					Toast.makeText(
							getApplicationContext(),
							"Impossible to find image.",
							Toast.LENGTH_SHORT)
							.show();
				} else if (Uri.parse(mpath) != null) {
					// GalleryAndCamera's compression task takes over from here with the resolved
					// path; what it does with the result is decided in that class.
					new GalleryAndCamera().new ImageCompressionAsyncTask(
							true, this).execute(mpath);

				}

			}
			break;
		case REQUEST_CAMERA:
			// An empty path shows the low-memory toast. A null path makes equals throw a
			// NullPointerException, which the outer catch only prints, so nothing happens on
			// screen.
			String mpath = mCurrentPhotoPath;
			try {
				if (mpath.equals("")) {
					Toast.makeText(
							this,
							"Memory is Low.",
							Toast.LENGTH_SHORT)
							.show();
				} else if (Uri.parse(mpath) != null) {
					try {
						new GalleryAndCamera().new ImageCompressionAsyncTask(
								true, this)
								.execute(mpath);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("CATCH", "ERROR");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves whichever tool is open without applying it. On the main screen it asks before
	 * finishing. Unlike the header back button, leaving the background changer here also clears
	 * its undo list.
	 */
	@Override
	public void onBackPressed() {
		// The A/B toggle may be showing the original, so the working image is put back first.
		mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
		mainAorB.setImageResource(R.drawable.aorb);
		showingOriginal = false;
		// Only one tool layout is visible at a time, because every tool entry hides the main
		// layout and shows just its own; the checks run in the order perspective, RGB, mirror,
		// background changer.
		if (perspectiveLayout.getVisibility() == View.VISIBLE) {
			mainImageLayout.setVisibility(View.VISIBLE);
			perspectiveLayout.setVisibility(View.INVISIBLE);
			mainFooter.setVisibility(View.VISIBLE);
			perspectiveFooter.setVisibility(View.INVISIBLE);
			headerSave.setVisibility(View.VISIBLE);
			headerApply.setVisibility(View.GONE);
			headerImport.setVisibility(View.VISIBLE);
		} else if (rgbLayout.getVisibility() == View.VISIBLE) {
			mainImageLayout.setVisibility(View.VISIBLE);
			rgbLayout.setVisibility(View.INVISIBLE);
			mainFooter.setVisibility(View.VISIBLE);
			rgbFooter.setVisibility(View.INVISIBLE);
			headerSave.setVisibility(View.VISIBLE);
			headerApply.setVisibility(View.GONE);
			headerImport.setVisibility(View.VISIBLE);
			// A throwaway RGBToolEffect is enough here because resetCurves acts only on activity
			// fields and ChangeRGBEffect statics.
			new RGBToolEffect().resetCurves();
		} else if (mirrorLayout.getVisibility() == View.VISIBLE) {
			mainImageLayout.setVisibility(View.VISIBLE);
			mirrorLayout.setVisibility(View.INVISIBLE);
			mainFooter.setVisibility(View.VISIBLE);
			mirrorFooter.setVisibility(View.INVISIBLE);
			headerSave.setVisibility(View.VISIBLE);
			headerApply.setVisibility(View.GONE);
			headerImport.setVisibility(View.VISIBLE);
		} else if (backgroundChangerLayout.getVisibility() == View.VISIBLE) {
			mainImageLayout.setVisibility(View.VISIBLE);
			backgroundChangerLayout.setVisibility(View.INVISIBLE);
			mainFooter.setVisibility(View.VISIBLE);
			backgroundChangerFooter.setVisibility(View.INVISIBLE);
			headerSave.setVisibility(View.VISIBLE);
			headerApply.setVisibility(View.GONE);
			headerImport.setVisibility(View.VISIBLE);
			imageBackgroundChanger.undoArray.clear();
		} else {
			// On confirmation the RGB visit flags and the working bitmap are cleared before
			// finishing, so the next session does not pick up stale static state.
			new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.duwte))
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ChangeRGBEffect.clickedGreen = false;
							ChangeRGBEffect.clickedBlue = false;
							TransferUtilPhoto.mainImageBmp = null;
							finish();
						}
					}).setNegativeButton("No", null).show();
		}
	}

	@Override
	public void onClick(View view) {
		// One dispatcher serves the header buttons, the A/B toggle and the four tool entries;
		// tool-internal controls use the inner listener classes.
		switch (view.getId()) {
		case R.id.header_import:
			showdialog(this);
			break;

		case R.id.header_back:

			mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
			mainAorB.setImageResource(R.drawable.aorb);
			showingOriginal = false;
			if (perspectiveLayout.getVisibility() == View.VISIBLE) {
				mainImageLayout.setVisibility(View.VISIBLE);
				perspectiveLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				perspectiveFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
			} else if (rgbLayout.getVisibility() == View.VISIBLE) {
				mainImageLayout.setVisibility(View.VISIBLE);
				rgbLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				rgbFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
				new RGBToolEffect().resetCurves();
			} else if (mirrorLayout.getVisibility() == View.VISIBLE) {
				mainImageLayout.setVisibility(View.VISIBLE);
				mirrorLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				mirrorFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
			} else if (backgroundChangerLayout.getVisibility() == View.VISIBLE) {
				mainImageLayout.setVisibility(View.VISIBLE);
				backgroundChangerLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				backgroundChangerFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
			} else {
				new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.duwte))
						.setPositiveButton(getResources().getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ChangeRGBEffect.clickedGreen = false;
										ChangeRGBEffect.clickedBlue = false;
										TransferUtilPhoto.mainImageBmp = null;
										finish();
									}
								})
						.setNegativeButton(getResources().getString(R.string.no),
								null).show();
			}

			break;

		// Toggles between the working image and the untouched original. Back or Apply from a tool
		// resets the toggle to the working image.
		case R.id.mainAandB:
			if (showingOriginal) {
				mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
				mainAorB.setImageResource(R.drawable.aorb);
				showingOriginal = false;

			} else {

				mainImage.setImageBitmap(TransferUtilPhoto.originalMainImageBmp);
				mainAorB.setImageResource(R.drawable.aorbhover);
				showingOriginal = true;
			}
			break;

		case R.id.perspectiveTool:
			mainImageLayout.setVisibility(View.INVISIBLE);
			perspectiveLayout.setVisibility(View.VISIBLE);
			mainFooter.setVisibility(View.INVISIBLE);
			perspectiveFooter.setVisibility(View.VISIBLE);
			headerSave.setVisibility(View.GONE);
			headerApply.setVisibility(View.VISIBLE);
			headerImport.setVisibility(View.INVISIBLE);
			// perspectiveImage receives the working bitmap and is the view that the tilt
			// animations rotate. imageCanvas receives a horizontal mesh transform of the same
			// bitmap from UseMesh, centred in its parent.
			RelativeLayout.LayoutParams originalImage = (RelativeLayout.LayoutParams) imageCanvas
					.getLayoutParams();
			originalImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageCanvas.setLayoutParams(originalImage);
			imageCanvas.setScaleType(ScaleType.FIT_XY);
			perspectiveImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
			imageCanvas.setImageBitmap(UseMesh.drawTransformHorizontal(TransferUtilPhoto.mainImageBmp));
			RelativeLayout.LayoutParams vwImage = new RelativeLayout.LayoutParams(
					TransferUtilPhoto.mainImageBmp.getWidth(),
					TransferUtilPhoto.mainImageBmp.getHeight());
			RelativeLayout.LayoutParams PerspectiveParam = (RelativeLayout.LayoutParams) imageCanvas
					.getLayoutParams();
			PerspectiveParam.addRule(
					RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			imageCanvas.setLayoutParams(PerspectiveParam);
			imageCanvas.setScaleType(ScaleType.FIT_CENTER);

			// Both sliders go back to 50, the value that maps to zero tilt in OnValueChanged.
			seekbarH.setValue(50);
			seekbarV.setValue(50);

			break;

		case R.id.RGBTool:
			mainImageLayout.setVisibility(View.INVISIBLE);
			rgbLayout.setVisibility(View.VISIBLE);
			mainFooter.setVisibility(View.INVISIBLE);
			rgbFooter.setVisibility(View.VISIBLE);
			headerSave.setVisibility(View.GONE);
			headerApply.setVisibility(View.VISIBLE);
			headerImport.setVisibility(View.INVISIBLE);

			imageViewRGB.setImageBitmap(TransferUtilPhoto.mainImageBmp);

			// Two copies for the RGB tool: originalBmpRGB backs the press-and-hold compare, and
			// currentBmpRGB is what Apply copies back into the working image.
			TransferUtilPhoto.originalBmpRGB = TransferUtilPhoto.mainImageBmp.copy(
					Bitmap.Config.ARGB_8888, true);
			TransferUtilPhoto.currentBmpRGB = TransferUtilPhoto.mainImageBmp.copy(
					Bitmap.Config.ARGB_8888, true);

			break;

		case R.id.mirrorTool:
			mainImageLayout.setVisibility(View.INVISIBLE);
			mirrorLayout.setVisibility(View.VISIBLE);
			mainFooter.setVisibility(View.INVISIBLE);
			mirrorFooter.setVisibility(View.VISIBLE);
			headerSave.setVisibility(View.GONE);
			headerApply.setVisibility(View.VISIBLE);
			headerImport.setVisibility(View.INVISIBLE);

			// The container is cleared before the default MR1 mirror view is built from the
			// working bitmap, so only one mirror view is shown.
			imageViewMirror.removeAllViews();
			viewMirror = new MR1(
					TransferUtilPhoto.mainImageBmp, this, imageViewMirror);

			imageViewMirror.addView(viewMirror);
			imageViewMirror.invalidate();

			break;

		case R.id.backgroundChangerTool:
			mainImageLayout.setVisibility(View.INVISIBLE);
			backgroundChangerLayout.setVisibility(View.VISIBLE);
			mainFooter.setVisibility(View.INVISIBLE);
			backgroundChangerFooter.setVisibility(View.VISIBLE);
			headerSave.setVisibility(View.GONE);
			headerApply.setVisibility(View.VISIBLE);
			headerImport.setVisibility(View.INVISIBLE);

			// The bitmap must be set on the singleton before afterGetBitmap, which is where the
			// view picks it up.
			_object.setBitmapForCropping(TransferUtilPhoto.mainImageBmp);
			imageBackgroundChanger.afterGetBitmap();
			break;

		case R.id.header_apply:

			// Apply always returns the A/B toggle to the working image, whichever tool is open.
			mainAorB.setImageResource(R.drawable.aorb);
			showingOriginal = false;
			if (perspectiveLayout.getVisibility() == View.VISIBLE) {
				// Renders the whole preview layout, including the animated tilt, into a drawing
				// cache. The cache is copied before it is disabled, because disabling destroys the
				// cached bitmap.
				perspectiveImageLayout.setDrawingCacheEnabled(true);
				perspectiveImageLayout
						.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				perspectiveBitmap = perspectiveImageLayout.getDrawingCache()
						.copy(Bitmap.Config.ARGB_8888, true);
				perspectiveImageLayout.setDrawingCacheEnabled(false);
				// Crops a centred rectangle the size of imageCanvas. For example, a 1080x1200
				// layout with a 900x1000 canvas gives offsets x=90 and y=100. createBitmap throws
				// if the canvas is larger than the layout, since the offsets would be negative.
				perspectiveBitmap = Bitmap.createBitmap(
						perspectiveBitmap,
						(perspectiveBitmap.getWidth() - imageCanvas.getWidth()) / 2,
						(perspectiveBitmap.getHeight() - imageCanvas.getHeight()) / 2,
						imageCanvas.getWidth(),
						imageCanvas.getHeight());

				TransferUtilPhoto.mainImageBmp = perspectiveBitmap.copy(
						Bitmap.Config.ARGB_8888, true);
				mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);

				mainImageLayout.setVisibility(View.VISIBLE);
				perspectiveLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				perspectiveFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
			} else if (rgbLayout.getVisibility() == View.VISIBLE) {
				// The RGB edits live in currentBmpRGB, so applying is a copy into the working
				// bitmap followed by the same layout switch as the other tools.
				TransferUtilPhoto.mainImageBmp = TransferUtilPhoto.currentBmpRGB.copy(
						Bitmap.Config.ARGB_8888, true);
				mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);

				mainImageLayout.setVisibility(View.VISIBLE);
				rgbLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				rgbFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
				// Curves are reset after applying so the next visit to the tool starts from
				// neutral curves on the new working image.
				new RGBToolEffect().resetCurves();
			} else if (mirrorLayout.getVisibility() == View.VISIBLE) {
				// The mirror container is rendered at its on-screen size and then resized to the
				// working bitmap's width and height, so applying the mirror keeps the image
				// dimensions.
				imageViewMirror.setDrawingCacheEnabled(true);
				imageViewMirror.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				mirrorBitmap = imageViewMirror.getDrawingCache().copy(
						Bitmap.Config.ARGB_8888, true);
				imageViewMirror.setDrawingCacheEnabled(false);
				mirrorBitmap = Methods.getResizedBitmap(mirrorBitmap, TransferUtilPhoto.mainImageBmp.getWidth(), TransferUtilPhoto.mainImageBmp.getHeight());

				TransferUtilPhoto.mainImageBmp = mirrorBitmap.copy(
						Bitmap.Config.ARGB_8888, true);
				mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);

				mainImageLayout.setVisibility(View.VISIBLE);
				mirrorLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				mirrorFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
			} else if (backgroundChangerLayout.getVisibility() == View.VISIBLE) {

				// The erased result from the view is combined with the colour at colorPositionBg
				// through Methods.getBitmapBgChng, giving the new working image.
				TransferUtilPhoto.mainImageBmp = Methods.getBitmapBgChng(imageBackgroundChanger.result.copy(Bitmap.Config.ARGB_8888, true),
						Color.parseColor(CustomAdapterColors.arrayColors[colorPositionBg]));

				mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);

				mainImageLayout.setVisibility(View.VISIBLE);
				backgroundChangerLayout.setVisibility(View.INVISIBLE);
				mainFooter.setVisibility(View.VISIBLE);
				backgroundChangerFooter.setVisibility(View.INVISIBLE);
				headerSave.setVisibility(View.VISIBLE);
				headerApply.setVisibility(View.GONE);
				headerImport.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.header_Save:
			// Saving runs as an AsyncTask; the progress dialog, file write and next screen are
			// handled in SaveImage.
			new SaveImage(true).execute();
			break;
		default:
			break;
		}
	}

	/*
			 * ================================================= Perspective Tool
			 * =================================================
			 */

	SinWave sinwavered, sinwavegreen, sinwaveblue;
	ImageButton resetImage;
	TextView textDegreePerspective;
	ImageButton scroll_minus_H, scroll_plus_H, scroll_minus_V, scroll_plus_V,
			effectPerspectiveH, effectPerspectiveV;
	RadioButton redButton, greenButton, blueButton;
	ScrollSeek seekbarH, seekbarV;

	/**
	 * Handles the perspective tool's step buttons, reset, axis switches and slider changes. Every
	 * slider change re-animates perspectiveImage to a fixed angle.
	 */
	class PerspectiveToolEffect implements View.OnClickListener, ScrollSeek.OnWheelChangeListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.scroll_minus_H:
				// The step buttons move a slider by one unit; OnValueChanged then turns the value
				// into an angle.
				seekbarH.setValue(seekbarH.getValue() - 1);
				break;
			case R.id.scroll_plus_H:
				seekbarH.setValue(seekbarH.getValue() + 1);
				break;
			case R.id.scroll_minus_V:
				seekbarV.setValue(seekbarV.getValue() - 1);
				break;
			case R.id.scroll_plus_V:
				seekbarV.setValue(seekbarV.getValue() + 1);
				break;
			// Reset drops any baked-in tilt by putting the working bitmap back on the preview and
			// centring both sliders.
			case R.id.resetImage:
				perspectiveImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
				perspectiveImage.invalidate();
				seekbarV.setValue(50);
				seekbarH.setValue(50);
				break;

			// Switching axis first bakes the visible tilt into currentBitmap, using the same
			// centred crop as Apply, and shows that snapshot as the new preview. Centring the
			// sliders then tilts the new axis from zero on top of the earlier tilt.
			case R.id.effectPerspectiveHorizontal:
				horizontalSeekBar.setVisibility(View.VISIBLE);
				verticalSeekBar.setVisibility(View.INVISIBLE);
				effectPerspectiveH.setImageResource(R.drawable.ic_perspective_h_normal);
				effectPerspectiveV.setImageResource(R.drawable.ic_perspective_v_disabled);

				perspectiveImageLayout.setDrawingCacheEnabled(true);
				perspectiveImageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				currentBitmap = perspectiveImageLayout.getDrawingCache().copy(
						Bitmap.Config.ARGB_8888, true);
				perspectiveImageLayout.setDrawingCacheEnabled(false);
				currentBitmap = Bitmap.createBitmap(
						currentBitmap,
						(currentBitmap.getWidth() - imageCanvas.getWidth()) / 2,
						(currentBitmap.getHeight() - imageCanvas.getHeight()) / 2,
						imageCanvas.getWidth(),
						imageCanvas.getHeight());

				perspectiveImage.setImageBitmap(currentBitmap);
				perspectiveImage.invalidate();
				seekbarV.setValue(50);
				seekbarH.setValue(50);
				break;
			case R.id.effectPerspectiveVertical:
				horizontalSeekBar.setVisibility(View.INVISIBLE);
				verticalSeekBar.setVisibility(View.VISIBLE);
				effectPerspectiveH.setImageResource(R.drawable.ic_perspective_h_disabled);
				effectPerspectiveV.setImageResource(R.drawable.ic_perspective_v_normal);

				perspectiveImageLayout.setDrawingCacheEnabled(true);
				perspectiveImageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				currentBitmap = perspectiveImageLayout.getDrawingCache().copy(
						Bitmap.Config.ARGB_8888, true);
				perspectiveImageLayout.setDrawingCacheEnabled(false);
				currentBitmap = Bitmap.createBitmap(
						currentBitmap,
                        (currentBitmap.getWidth() - imageCanvas.getWidth()) / 2,
                        (currentBitmap.getHeight() - imageCanvas.getHeight()) / 2,
                        imageCanvas.getWidth(),
                        imageCanvas.getHeight());

				perspectiveImage.setImageBitmap(currentBitmap);
				perspectiveImage.invalidate();
				seekbarH.setValue(50);
				seekbarV.setValue(50);
				break;
			default:
				break;
			}

		}

		/**
		 * Pivot for the horizontal tilt: the right edge when tiltDirection is 1 (positive
		 * angle), the left edge when it is 2 (negative angle). When it is 0 the pivot is x = 0,
		 * which does not matter because the angle is 0.
		 */
		private void applyRotationHorizontal(float start, float end) {

			float centerX = 0;
			if (tiltDirection == 1)
				centerX = perspectiveImage.getWidth();
			else if (tiltDirection == 2)
				centerX = 0;

			// Vertical pivot is the middle of the view, so a horizontal tilt swings about a
			// vertical edge at half height.
			float centerY = perspectiveImage.getHeight() / 2;
			Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
					centerY);
			// With fill-after the view keeps the final transform; without it the image would snap
			// back to flat when the animation ends.
			rotation.setFillAfter(true);

			rotation.setInterpolator(new AccelerateInterpolator());

			// Start and end are the same angle, so the animation holds a fixed tilt instead of
			// sweeping between angles.
			perspectiveImage.startAnimation(rotation);

		}

		/**
		 * Vertical counterpart of applyRotationHorizontal: the pivot is the horizontal centre, at
		 * the top edge for a positive angle and at the bottom edge for a negative one.
		 */
		private void applyRotationVertical(float start, float end) {

			// Find the center of the container
			float centerX = perspectiveImage.getWidth() / 2;
			float centerY = 0.0f;

			if (tiltDirection == 1)
				centerY = 0.0f;
			else if (tiltDirection == 2)
				centerY = perspectiveImage.getHeight();

			// Create a new 3D rotation with the supplied parameter
			Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
					centerY);
			// Fill-after keeps the tilted pose, and a repeat count of 0 plays the animation once.
			rotation.setFillAfter(true);
			rotation.setRepeatCount(0);
			rotation.setInterpolator(new AccelerateInterpolator());

			perspectiveImage.startAnimation(rotation);

		}

		@Override
		public void onStartTrackingTouch(ScrollSeek view) {

		}

		@Override
		public void OnValueChanged(ScrollSeek view, int value) {
			switch (view.getId()) {
			case R.id.scroll_seekH:
				// Horizontal: the value is doubled and centred on 100, then the offset is doubled
				// again. Example: 60 -> 120 -> 40 -> 4.0°. 40 -> 80 -> -40 -> -4.0°. 50 -> 0°. The
				// sign picks the pivot edge through tiltDirection.
				rotationXY = "Y";
				progressH = seekbarH.getValue();
				progressH *= 2.0f;
				if (progressH > 100.0f) {
					progressH = (progressH - 100.0f) * 2.0f;
					tiltDirection = 1;
				} else if (progressH < 100.0f) {
					progressH = (100.0f - progressH) * 2.0f;
					// Subtracting twice the value negates it, so values below the centre give a
					// negative angle.
					progressH = progressH - (progressH * 2);
					tiltDirection = 2;
				} else if (progressH == 100.0f) {
					progressH = 0.0f;
					tiltDirection = 0;
				}
				applyRotationHorizontal(progressH / 10.0f, progressH / 10.0f);
				textDegreePerspective.setText(Float.toString(progressH / 10.0f)
						+ (char) 0x00B0);
				break;
			// Vertical: the value is scaled by 1.4 and centred on 70, then the offset is doubled.
			// Example: 60 gives 84, then 28, so the rotation is 2.8. A value of 40 gives 56, then
			// -28, so the rotation is -2.8. A value of 50 gives 0.
			case R.id.scroll_seekV:
				rotationXY = "X";
				progressV = seekbarV.getValue();
				progressV *= 1.40f;
				if (progressV > 70.0f) {
					progressV = (progressV - 70.0f) * 2.0f;
					tiltDirection = 1;
				} else if (progressV < 70.0f) {
					progressV = (70.0f - progressV) * 2.0f;
					progressV = progressV - (progressV * 2);
					tiltDirection = 2;
				} else if (progressV == 70.0f) {
					progressV = 0.0f;
					tiltDirection = 0;
				}
				applyRotationVertical(progressV / 10.0f, progressV / 10.0f);
				
				// The label uses the same offset scaled by 20/14 rather than the rotation angle
				// itself. Example: 60 gives an offset of 28, times 20/14 is 40, so the label reads
				// 4.0 while the applied rotation is 2.8.
				float difference = 20.0f;
				float ratioPerspective = difference / 14f;

				float tmp = seekbarV.getValue();
				tmp *= 1.40f;
				if (tmp > 70.0f) {
					tmp = (tmp - 70.0f) * 2.0f;
				} else if (tmp < 70.0f) {
					tmp = (70.0f - tmp) * 2.0f;
					tmp = tmp - (tmp * 2);
				} else if (tmp == 70.0f) {
					tmp = 0.0f;
				}
				ratioPerspective = ratioPerspective * tmp;
				textDegreePerspective.setText(String.format("%.1f", ratioPerspective / 10.0f) + (char) 0x00B0);

				break;
			default:
				break;
			}
		}

		@Override
		public void onStopTrackingTouch(ScrollSeek view) {
			
		}

	}

	/*
			 * ================================================= RGB Tool
			 * =================================================
			 */

	public static ImageView imageViewRGB;
	View rgbFooter;
	ImageButton resetRGB;

	/**
	 * Handles channel selection, reset and the hold-to-compare button. Curve state is shared with
	 * ChangeRGBEffect through its static fields.
	 */
	class RGBToolEffect implements View.OnClickListener, View.OnTouchListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			// Reset clears only the curve of the channel currently selected, which
			// ChangeRGBEffect.channel records as 1 red, 2 green or 3 blue.
			case R.id.resetRGB:
				switch (ChangeRGBEffect.channel) {
				case 1:// If case is 1 means red button is clicked:
					sinwavered.callReset();
					break;
				case 2:// If case is 2 means green button is clicked:
					sinwavegreen.callReset();
					break;
				case 3:// If case is 3 means blue button is clicked:
					sinwaveblue.callReset();
					break;
				default:
					break;
				}
				ChangeRGBEffect.onTouchCanvas(127);
				break;

			// Selecting a channel shows only its curve and stores the other two curves' points in
			// ChangeRGBEffect before switching channel, so edits made on those curves are kept.
			case R.id.red_button:
				sinwavered.setVisibility(View.VISIBLE);
				sinwavegreen.setVisibility(View.GONE);
				sinwaveblue.setVisibility(View.GONE);

				imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);

				ChangeRGBEffect.GreenXY = sinwavegreen.XY;
				ChangeRGBEffect.BlueXY = sinwaveblue.XY;
				ChangeRGBEffect.checkValue = 100;
				ChangeRGBEffect.channel = 1;

				sinwavered.invalidate();

				break;
			case R.id.green_button:
				sinwavered.setVisibility(View.GONE);
				sinwavegreen.setVisibility(View.VISIBLE);
				sinwaveblue.setVisibility(View.GONE);
				imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
				ChangeRGBEffect.RedXY = sinwavered.XY;
				ChangeRGBEffect.BlueXY = sinwaveblue.XY;
				ChangeRGBEffect.checkValue = 100;
				ChangeRGBEffect.channel = 2;

				// Marks green as visited so resetCurves knows to reset the green curve too; the
				// flag is cleared only when the screen is exited.
				ChangeRGBEffect.clickedGreen = true;

				sinwavegreen.invalidate();

				break;
			case R.id.blue_button:
				sinwavered.setVisibility(View.GONE);
				sinwavegreen.setVisibility(View.GONE);
				sinwaveblue.setVisibility(View.VISIBLE);
				imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
				ChangeRGBEffect.RedXY = sinwavered.XY;
				ChangeRGBEffect.GreenXY = sinwavegreen.XY;
				ChangeRGBEffect.checkValue = 100;
				ChangeRGBEffect.channel = 3;

				ChangeRGBEffect.clickedBlue = true;

				sinwaveblue.invalidate();

				break;
			default:
				break;
			}
		}

		/**
		 * Returns all curves to neutral and reselects red. Red is always reset, and green and blue
		 * only if they were visited; each reset is followed by onTouchCanvas(127). The visit flags
		 * are left as they are.
		 */
		void resetCurves() {
			sinwavered.callReset();
			ChangeRGBEffect.onTouchCanvas(127);
			if (ChangeRGBEffect.clickedGreen) {
				sinwavegreen.callReset();
				ChangeRGBEffect.onTouchCanvas(127);
			}
			if (ChangeRGBEffect.clickedBlue) {
				sinwaveblue.callReset();
				ChangeRGBEffect.onTouchCanvas(127);
			}

			redButton.setChecked(true);
			sinwavered.setVisibility(View.VISIBLE);
			sinwavegreen.setVisibility(View.GONE);
			sinwaveblue.setVisibility(View.GONE);

			ChangeRGBEffect.GreenXY = sinwavegreen.XY;
			ChangeRGBEffect.BlueXY = sinwaveblue.XY;
			ChangeRGBEffect.checkValue = 100;
			ChangeRGBEffect.channel = 1;

			sinwavered.invalidate();
		}

		/**
		 * Pressing shows originalBmpRGB and releasing shows currentBmpRGB again. Other actions
		 * return false and are not consumed.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent mEvent) {
			boolean returnValue = true;
			switch (mEvent.getAction()) {

			case MotionEvent.ACTION_DOWN:

				imageViewRGB.setImageBitmap(TransferUtilPhoto.originalBmpRGB);
				rgbAorB.setImageResource(R.drawable.aorbhover);
				break;

			case MotionEvent.ACTION_UP:

				imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
				rgbAorB.setImageResource(R.drawable.aorb);
				break;

			default:
				returnValue = false;
				break;
			}
			return returnValue;
		}
	}

	/*
			 * ================================================= Mirror Tool
			 * =================================================
			 */

	class MirrorToolEffect implements View.OnClickListener {
		/**
		 * Each mirror button replaces the container's content with a different mirror variant
		 * built from the current working bitmap.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.mr1:
				imageViewMirror.removeAllViews();
				viewMirror = new MR1(
						TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this,
						imageViewMirror);
				imageViewMirror.invalidate();
				break;
			case R.id.mr2:
				imageViewMirror.removeAllViews();
				viewMirror = new MR2(
						TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this,
						imageViewMirror);
				imageViewMirror.invalidate();

				break;
			case R.id.mr3:
				imageViewMirror.removeAllViews();
				viewMirror = new MR3(
						TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this,
						imageViewMirror);
				imageViewMirror.invalidate();

				break;

			case R.id.mr4:
				imageViewMirror.removeAllViews();
				viewMirror = new MR4(
						TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this,
						imageViewMirror);
				imageViewMirror.invalidate();

				break;
			default:
				break;
			}
		}

	}

	/*
			 * ================================================= Background Changer
			 * Tool =================================================
			 */
	DrawViewBackgroundChanger imageBackgroundChanger;
	ImageView firstImage, secondImage, thirdImage, fourthImage, fifthImage,
			sixthImage, crossPic;
	LinearLayout eraseBackgroundChanger, undoBackgroundChanger,
			moreBgChanger;
	HorizontalListView horizontallistviewColor;
	RelativeLayout bgLayout;

	/**
	 * Drives the background changer: eraser size thumbnails, erase and colour modes, undo, and
	 * colour picking. Apply later reads the view's result together with colorPositionBg.
	 */
	class BackgroundChanger implements
			OnClickListener, OnItemClickListener {

		/**
		 * Highlights the thumbnail whose id is passed and sets every other thumbnail to its normal
		 * image. An id that matches none of the six leaves all of them normal. Every call decodes
		 * six resources.
		 */
		protected void showAllEraseImage(int id) {
			if (id != R.id.first_image) {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.first_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_30));
			} else {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.first_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_30_hover));

			}

			if (id != R.id.sec_image) {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.sec_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_40));
			} else {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.sec_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_40_hover));
			}

			if (id != R.id.third_image) {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.third_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_50));
			} else {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.third_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_50_hover));
			}

			if (id != R.id.fourth_image) {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.fourth_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_60));
			} else {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.fourth_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_60_hover));
			}

			if (id != R.id.fifth_image) {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.fifth_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_70));
			} else {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.fifth_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_70_hover));
			}

			if (id != R.id.sixth_image) {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.sixth_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_80));
			} else {
				((ImageView) backgroundChangerLayout
						.findViewById(R.id.sixth_image))
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.eraser_80_hover));
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Erase mode hides the colour list, shows the eraser footer and its close button, and
			// turns on showCIRCLE, which the view reads when it redraws.
			case R.id.eraseBackgroundChanger:
				horizontallistviewColor.setVisibility(View.GONE);
				backgroundChangerLayout
						.findViewById(R.id.cross_pic)
						.setVisibility(View.VISIBLE);
				backgroundChangerLayout
						.findViewById(R.id.footer_layoutBgChng)
						.setVisibility(View.VISIBLE);
				TransferUtilPhoto.showCIRCLE = true;
				imageBackgroundChanger.invalidate();
				break;
			case R.id.undoBackgroundChanger:
				imageBackgroundChanger.Undo();
				break;
			// Colour mode does the reverse of erase mode and attaches a new colour adapter each
			// time it is opened.
			case R.id.moreColorBgChanger:
				horizontallistviewColor.setVisibility(View.VISIBLE);
				backgroundChangerLayout
					.findViewById(R.id.cross_pic).setVisibility(View.GONE);
				backgroundChangerLayout
					.findViewById(R.id.footer_layoutBgChng)
					.setVisibility(View.GONE);
				TransferUtilPhoto.showCIRCLE = false;
				imageBackgroundChanger.invalidate();

				horizontallistviewColor.setAdapter(new CustomAdapterColors(getBaseContext()));
				break;
			// The close button hides the eraser footer but leaves showCIRCLE set.
			case R.id.cross_pic:
				backgroundChangerLayout
						.findViewById(R.id.cross_pic).setVisibility(View.GONE);
				backgroundChangerLayout
						.findViewById(R.id.footer_layoutBgChng)
						.setVisibility(View.GONE);
				imageBackgroundChanger.invalidate();
				break;
            // The view is given the clicked thumbnail's id and works out the brush size from it.
            case R.id.first_image:
				showAllEraseImage(R.id.first_image);
				imageBackgroundChanger.setSize(v.getId());
				break;
			case R.id.sec_image:
				showAllEraseImage(R.id.sec_image);
				imageBackgroundChanger.setSize(v.getId());
				break;
			case R.id.third_image:
				showAllEraseImage(R.id.third_image);
				imageBackgroundChanger.setSize(v.getId());
				break;
			case R.id.fourth_image:
				showAllEraseImage(R.id.fourth_image);
				imageBackgroundChanger.setSize(v.getId());
				break;
			case R.id.fifth_image:
				showAllEraseImage(R.id.fifth_image);
				imageBackgroundChanger.setSize(v.getId());
				break;
			case R.id.sixth_image:
				showAllEraseImage(R.id.sixth_image);
				imageBackgroundChanger.setSize(v.getId());
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The chosen index is stored for Apply, and the colour is previewed behind the image
			// right away.
			colorPositionBg = position;
			bgLayout.setBackgroundColor(Color
					.parseColor(CustomAdapterColors.arrayColors[position]));
		}
	}

	/**
	 * Saves the displayed image as a PNG. Capture happens on the UI thread in onPreExecute, the
	 * file write happens in doInBackground, and the result is reported in onPostExecute.
	 */
	class SaveImage extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;
		String fileName;

		/**
		 * Stays false unless compress reports success; onPostExecute decides between the error
		 * toast and the next screen from it.
		 */
		boolean isSaved = false;
		Bitmap savepicbmp = null;

		boolean isShare = false;

		public SaveImage(boolean isShare) {
			this.isShare = isShare;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fileName = null;

			pd = new ProgressDialog(MagicEffectActivity.this);
			pd.setTitle("Please Wait:");
			pd.setMessage("Your Image is Saving.......");
			pd.show();
			// The bitmap is taken from mainImage's drawing cache, so it has the view's on-screen
			// size rather than the working bitmap's size. If the capture throws, savepicbmp stays
			// null, compress fails in the background, and the not-saved message is shown.
			try {
				mainImage.setDrawingCacheEnabled(true);
				mainImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				savepicbmp = mainImage.getDrawingCache().copy(
						Bitmap.Config.ARGB_8888, true);
				mainImage.setDrawingCacheEnabled(false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(Void... params) {

			// Directory To Save Image
			File saveDir = new File(Environment
					.getExternalStorageDirectory().toString()
                    + "/"
                    + getResources().getString(R.string.app_name)
                    + "/Temp");
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();
				fileName = saveDir.getAbsolutePath() + "/"
						+ formatter.format(now) + ".png";

			} catch (Exception e) {

			}
			// Save new images
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(fileName);
				// PNG is lossless, so the quality argument of 90 has no effect on the output.
				isSaved = savepicbmp.compress(Bitmap.CompressFormat.PNG,
						90, output);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If the stream was never opened, close throws a NullPointerException that the
				// catch-all swallows, and isSaved stays false.
				try {
					output.close();
				} catch (Throwable ignore) {
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed write keeps the user on this screen, told that nothing was saved.
			if (!isSaved) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(), R.string.not_saved, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(
					getApplicationContext(),
					"Picture Is Saved!",
					Toast.LENGTH_SHORT)
					.show();

			// The media scan makes the new file appear in galleries.
			updateMedia(fileName);
			pd.dismiss();

			// The saved file's path is passed to FinalSaveActivity under the FILE_NAME extra.
			Intent i = new Intent(MagicEffectActivity.this,
					FinalSaveActivity.class);
			i.putExtra("FILE_NAME", fileName);
			startActivity(i);
		}

		/**
		 * Asks the media scanner to index one file; no MIME type or completion callback is given.
		 */
		void updateMedia(String filepath) {
			MediaScannerConnection.scanFile(MagicEffectActivity.this,
					new String[] { filepath }, null, null);
		}

	}

	/**
	 * Paused and resumed together with the activity in onPause and onResume.
	 */
	AdView adView;

	/**
	 * String form of the last gallery URI, or null when the pick returned none.
	 */
	String image_URI;

	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

}
