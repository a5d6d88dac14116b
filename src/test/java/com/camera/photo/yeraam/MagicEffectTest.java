/*
 * Exercises the MagicEffect editing screen and its native curve routine under Robolectric. Most
 * tests seed a flat 200 x 100 photo through UserObject and open one tool by its button. They then
 * act on it with synthetic clicks and touches and check the shown bitmaps or the static
 * TransferUtilPhoto.mainImageBmp, which the asserts show is updated by header_apply. Each batch of
 * clicks is followed by a 100 ms advance of the main looper. The static helpers here are also
 * imported by MagicNewTest, so changing one changes both suites.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.mellemex.BackgroundChanger.DrawViewBackgroundChanger;
import com.camera.photo.yeraam.mellemex.MagicEffectActivity;
import com.camera.photo.yeraam.mellemex.TransferUtilPhoto;
import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import mellemex.rgb.Effect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicEffectTest {

	@Before
	public void setUp() throws Exception {
		homeReady();
		// The working image lives in a static field; clearing it keeps a value set before this
		// test from passing for one the screen should produce.
		TransferUtilPhoto.mainImageBmp = null;
	}

	static void idle() {
		// Advances the paused main looper's clock by 100 ms and runs everything due by then,
		// delayed posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static Bitmap shown(ImageView view) {
		// Throws ClassCastException when the view's drawable is not a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void homeOpensMagicWithThePhotoAndABSwapsOriginalAndWorkingImage() throws Exception {
		MagicEffectActivity magic = fromHome(R.id.ib_melleMex, MagicEffectActivity.class);
		ImageView main = (ImageView) magic.findViewById(R.id.mainImage);
		assertEquals(Color.RED, shown(main).getPixel(10, 10));
		// assertSame checks identity: the first A/B click must show the original bitmap instance
		// itself, and the second the working one.
		magic.findViewById(R.id.mainAandB).performClick();
		assertSame(TransferUtilPhoto.originalMainImageBmp, shown(main));
		magic.findViewById(R.id.mainAandB).performClick();
		assertSame(TransferUtilPhoto.mainImageBmp, shown(main));
	}

	/** The tool started by its home button with a picked red photo. */
	static <T extends Activity> T fromHome(int button, Class<T> tool) throws Exception {
		T opened = Robolectric.buildActivity(tool, pickedFromHome(button, png(Color.RED, 60, 40))).setup().get();
		idle();
		return opened;
	}

	static MagicEffectActivity magic(Bitmap photo) {
		UserObject.setForgroundBitmap(photo);
		// No intent is passed; the screen gets its photo from the foreground bitmap set just
		// above.
		MagicEffectActivity magic = Robolectric.buildActivity(MagicEffectActivity.class).setup().get();
		idle();
		return magic;
	}

	static Bitmap photo(int color) {
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	static Bitmap draw(View view) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Rendering also runs the view's onDraw; the tests do this once before touching a view.
		view.draw(new Canvas(b));
		return b;
	}

	static void touch(View view, int action, float x, float y) {
		// Actions are raw MotionEvent codes: 0 down, 1 up, 2 move. Down time and event time are
		// both 0.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * On a photo of rgb(100, 150, 200): dragging the red curve's middle point up left lifts red
	 * (127 goes to 207); holding A/B shows the original; reset undoes the red curve.
	 */
	static ImageView curveHoldAndReset(Activity activity, int reset) {
		View red = activity.findViewById(R.id.drawcurve_red);
		ImageView image = (ImageView) activity.findViewById(R.id.imageViewRGB);
		draw(red);
		// Down at (100, 60), then a move and up at (60, 30), which lifts red from 100 to 162 while
		// green and blue stay.
		touch(red, 0, 100, 60);
		touch(red, 2, 60, 30);
		touch(red, 1, 60, 30);
		assertEquals(Color.rgb(162, 150, 200), shown(image).getPixel(5, 5));
		View ab = activity.findViewById(R.id.rgbAorB);
		// While A/B is held down the original shows, and lifting the finger brings the edit back.
		touch(ab, 0, 1, 1);
		assertEquals(Color.rgb(100, 150, 200), shown(image).getPixel(5, 5));
		touch(ab, 1, 1, 1);
		assertEquals(Color.rgb(162, 150, 200), shown(image).getPixel(5, 5));
		click(activity, reset, 1);
		assertEquals(Color.rgb(100, 150, 200), shown(image).getPixel(5, 5));
		return image;
	}

	@Test
	public void curveDragChangesTheChannelResetAndHoldCompareWorkAndApplyKeepsIt() {
		MagicEffectActivity magic = magic(photo(Color.rgb(100, 150, 200)));
		click(magic, R.id.RGBTool, 1);
		ImageView image = curveHoldAndReset(magic, R.id.resetRGB);
		click(magic, R.id.blue_button, 1);
		View blue = magic.findViewById(R.id.drawcurve_blue);
		draw(blue);
		// Dragging the blue curve from (200, 100) to (250, 120) lowers blue from 200 to 169; red
		// is back at 100 after the reset.
		touch(blue, 0, 200, 100);
		touch(blue, 2, 250, 120);
		touch(blue, 1, 250, 120);
		assertEquals(Color.rgb(100, 150, 169), shown(image).getPixel(5, 5));
		// Apply writes the edited pixels into the static working image.
		magic.findViewById(R.id.header_apply).performClick();
		assertEquals(Color.rgb(100, 150, 169), TransferUtilPhoto.mainImageBmp.getPixel(5, 5));
	}

	static void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			// All clicks go in before one idle, so the work they post runs together afterwards.
			activity.findViewById(id).performClick();
		}
		idle();
	}

	@Test
	public void wheelsTiltTheImageTheAxisSwitchKeepsTheTiltResetUndoesItAndApplyKeepsIt() {
		MagicEffectActivity magic = magic(photo(Color.GREEN));
		android.widget.TextView degree = (android.widget.TextView) magic.findViewById(R.id.textDegreePerspective);
		click(magic, R.id.perspectiveTool, 1);
		// Thirty clicks reach -12.0 degrees, so each click tilts by 0.4 degrees.
		click(magic, R.id.scroll_minus_H, 30);
		assertEquals("-12.0\u00b0", degree.getText().toString());
		// The screen shows each tilt before the next step takes its picture.
		View shownTilt = magic.findViewById(R.id.perspectiveImageLayout);
		draw(shownTilt);
		click(magic, R.id.effectPerspectiveVertical, 1);
		// After the axis switch the label starts again at 0.0 for the vertical wheel, and 30
		// clicks take it to 12.0.
		assertEquals("0.0\u00b0", degree.getText().toString());
		click(magic, R.id.scroll_plus_V, 30);
		assertEquals("12.0\u00b0", degree.getText().toString());
		draw(shownTilt);
		click(magic, R.id.header_apply, 1);
		Bitmap tilted = TransferUtilPhoto.mainImageBmp;
		// After apply the centre and top-left stay green, while the top-right and bottom-left
		// corners are transparent.
		assertEquals(Color.GREEN, tilted.getPixel(100, 50));
		assertEquals(0, Color.alpha(tilted.getPixel(195, 2)));
		assertEquals(Color.GREEN, tilted.getPixel(2, 2));
		assertEquals(0, Color.alpha(tilted.getPixel(2, 97)));

		click(magic, R.id.perspectiveTool, 1);
		click(magic, R.id.scroll_plus_H, 10);
		// Reset drops the ten unapplied clicks and shows the applied bitmap instance again.
		click(magic, R.id.resetImage, 1);
		assertEquals("0.0\u00b0", degree.getText().toString());
		assertSame(tilted, shown((ImageView) magic.findViewById(R.id.perspectiveImage)));
	}

	static int[] quarters(Bitmap b, boolean alongRow) {
		int[] c = new int[4];
		for (int i = 0; i < 4; i++) {
			// For 200 x 100: along a row it samples x = 25, 75, 125, 175 at y = 25; down a column
			// it samples y = 12, 37, 62, 87 at x = 50.
			c[i] = alongRow ? b.getPixel(b.getWidth() * (2 * i + 1) / 8, b.getHeight() / 4) : b.getPixel(b.getWidth() / 4, b.getHeight() * (2 * i + 1) / 8);
		}
		return c;
	}

	/** 200 x 100: red, blue over green, yellow. */
	static Bitmap quadrants() {
		// Starts red, but every pixel is then set, so the starting colour has no effect.
		Bitmap photo = photo(Color.RED);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				photo.setPixel(x, y, y < 50 ? (x < 100 ? Color.RED : Color.BLUE) : (x < 100 ? Color.GREEN : Color.YELLOW));
			}
		}
		return photo;
	}

	/** The first style shows, then each other style button gives its mirror of quadrants(). */
	static void mirrorStyles(Activity activity, View panes, int mr2, int mr3, int mr4) {
		int r = Color.RED, b = Color.BLUE, g = Color.GREEN;
		// Each expected pattern is symmetric: row samples red, blue, blue, red; then blue, red,
		// red, blue; then column samples green, red, red, green; then red, green, green, red.
		assertArrayEquals(new int[] { r, b, b, r }, quarters(draw(panes), true));
		click(activity, mr2, 1);
		assertArrayEquals(new int[] { b, r, r, b }, quarters(draw(panes), true));
		click(activity, mr3, 1);
		assertArrayEquals(new int[] { g, r, r, g }, quarters(draw(panes), false));
		click(activity, mr4, 1);
		assertArrayEquals(new int[] { r, g, g, r }, quarters(draw(panes), false));
	}

	@Test
	public void mirrorStylesReflectTheImageAndApplyKeepsIt() {
		MagicEffectActivity magic = magic(quadrants());
		click(magic, R.id.mirrorTool, 1);
		mirrorStyles(magic, magic.findViewById(R.id.imageViewMirror), R.id.mr2, R.id.mr3, R.id.mr4);
		click(magic, R.id.header_apply, 1);
		// Apply keeps the last style picked (mr4) at the photo's width of 200.
		assertArrayEquals(new int[] { Color.RED, Color.GREEN, Color.GREEN, Color.RED }, quarters(TransferUtilPhoto.mainImageBmp, false));
		assertEquals(200, TransferUtilPhoto.mainImageBmp.getWidth());
	}

	@Test
	public void eraserSizesUndoAndAPaletteColourFillTheErasedPartAndApplyKeepsIt() {
		MagicEffectActivity magic = magic(photo(Color.GREEN));
		click(magic, R.id.backgroundChangerTool, 1);
		DrawViewBackgroundChanger eraser = (DrawViewBackgroundChanger) magic.findViewById(R.id.imageBackgroundChanger);
		draw(eraser);
		// The handle sits 45 px right of and 90 px below the eraser, which starts at the centre
		// (the photo's 100,50; it shows 1.6 times larger).
		float x = eraser.getWidth() / 2 + 45, y = eraser.getHeight() / 2 + 90;
		// The two drags use different eraser sizes, picked by sixth_image and then by first_image.
		click(magic, R.id.sixth_image, 1);
		draw(eraser);
		touch(eraser, 0, x, y);
		// Dragging the handle moves the eraser. At 1.6 times scale, this 80 px move spans 50 photo
		// pixels, and the later 64 px move spans 40.
		touch(eraser, 2, x + 80, y);
		touch(eraser, 1, x + 80, y);
		click(magic, R.id.first_image, 1);
		draw(eraser);
		touch(eraser, 0, x + 80, y);
		touch(eraser, 2, x + 80, y + 64);
		touch(eraser, 1, x + 80, y + 64);
		draw(eraser);
		Bitmap erased = DrawViewBackgroundChanger.result;
		// (125, 60) is fully erased, (150, 85) only partly, and (166, 85) not at all.
		assertEquals(0, Color.alpha(erased.getPixel(125, 60)));
		assertTrue(Color.alpha(erased.getPixel(150, 85)) < 128);
		assertEquals(255, Color.alpha(erased.getPixel(166, 85)));
		// Undo removes only the last stroke: (150, 85) is opaque again, while (125, 60) stays
		// erased and is filled blue after apply.
		click(magic, R.id.undoBackgroundChanger, 1);
		draw(eraser);
		assertEquals(255, Color.alpha(DrawViewBackgroundChanger.result.getPixel(150, 85)));
		// A tap away from the handle moves the eraser there (over the photo's 40,80) and erases nothing.
		touch(eraser, 0, x - 96, y + 48);
		touch(eraser, 1, x - 96, y + 48);
		draw(eraser);
		click(magic, R.id.moreColorBgChanger, 1);
		org.lucasr.twowayview.TwoWayView palette = (org.lucasr.twowayview.TwoWayView) magic.findViewById(R.id.hrzColor);
		// Picks palette entry 35 with no item view; the asserts after apply show that it fills the
		// erased part blue.
		palette.performItemClick(null, 35, 35);
		click(magic, R.id.header_apply, 1);
		assertEquals(Color.BLUE, TransferUtilPhoto.mainImageBmp.getPixel(125, 60));
		assertEquals(Color.GREEN, TransferUtilPhoto.mainImageBmp.getPixel(150, 85));
		assertEquals(Color.GREEN, TransferUtilPhoto.mainImageBmp.getPixel(40, 80));
	}

	@Test
	public void importDialogGalleryAndCameraReplaceTheWorkingImage() throws Exception {
		MagicEffectActivity magic = magic(photo(Color.RED));
		final ImageView main = (ImageView) magic.findViewById(R.id.mainImage);
		click(magic, R.id.header_import, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(magic).getNextStartedActivityForResult().intent;
		// A result without a data URI must be refused with a toast.
		shadowOf(magic).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("Impossible to find image.", ShadowToast.getTextOfLatestToast());
		shadowOf(magic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(Color.BLUE, 60, 40))));
		// The picked file is loaded asynchronously, so the test waits for the blue picture rather
		// than asserting at once.
		waitFor(() -> shown(main).getPixel(1, 1) == Color.BLUE);
		assertFalse(dialog.isShowing());
		assertEquals(Color.BLUE, TransferUtilPhoto.originalMainImageBmp.getPixel(1, 1));

		click(magic, R.id.header_import, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(magic).getNextStartedActivityForResult().intent;
		// The camera intent carries an output URI. The test writes a yellow PNG at its path and
		// returns null data, so the shot must be read from that file.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(png(Color.YELLOW, 60, 40).toPath(), new File(shot.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(magic).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> shown(main).getPixel(1, 1) == Color.YELLOW);
		// The camera shot becomes the working bitmap instance on display.
		assertSame(TransferUtilPhoto.mainImageBmp, shown(main));
	}

	@Test
	public void backClosesAnOpenToolElseAsksToLeaveAndSaveOpensTheFinalScreenWithThePng() throws Exception {
		MagicEffectActivity magic = magic(photo(Color.RED));
		click(magic, R.id.mirrorTool, 1);
		// Back with a tool open only closes that tool and returns to the main image.
		magic.onBackPressed();
		assertEquals(View.INVISIBLE, magic.findViewById(R.id.mirrorLayout).getVisibility());
		assertEquals(View.VISIBLE, magic.findViewById(R.id.mainImageLayout).getVisibility());
		click(magic, R.id.header_back, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(magic.getString(R.string.duwte), shadowOf(ask).getMessage().toString());
		// Confirming the leave dialog finishes the screen.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(magic.isFinishing());

		// A plain file where the output folder goes: the save fails, the screen stays and says so.
		final MagicEffectActivity failing = magic(photo(Color.RED));
		File folder = folderBlocked(failing.getString(R.string.app_name) + "/Temp");
		click(failing, R.id.header_Save, 1);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(failing.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
		// No next screen is started when the write fails.
		assertNull(shadowOf(failing).getNextStartedActivity());
		// Removing the blocking file lets later saves write.
		assertTrue(folder.delete());

		Bitmap saved = saved(magic(photo(Color.RED)), R.id.header_Save);
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	/** Clicks the save button; FinalSaveActivity opens with the PNG written, which is returned. */
	static Bitmap saved(final Activity activity, int save) throws Exception {
		click(activity, save, 1);
		// The save ends later, so the test waits for the next screen's start before taking it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(FinalSaveActivity.class.getName(), done.getComponent().getClassName());
		// The started intent names the written PNG in its FILE_NAME extra.
		return BitmapFactory.decodeFile(done.getStringExtra("FILE_NAME"));
	}

	@Test
	public void nativeCurvePassesItsThreePointsOnOneChannelAndEditsAddUp() {
		int[] grey = { 0xff000000, 0xff404040, 0xff7f7f7f, 0xffc8c8c8, 0xffffffff };
		Bitmap from = Bitmap.createBitmap(grey, 5, 1, Bitmap.Config.ARGB_8888);
		Bitmap into = from.copy(Bitmap.Config.ARGB_8888, true);
		// getChangedBitmap writes into its second argument and returns that same instance. The
		// expected pixels show that channel 1 acts on red and channel 3 on blue.
		assertSame(into, Effect.getChangedBitmap(from, into, 127, 1));
		Effect.getChangedBitmap(from, into, 200, 1);
		Effect.getChangedBitmap(from, into, 50, 3);
		int[] got = new int[5];
		into.getPixels(got, 0, 5, 0, 0, 5, 1);
		// The calls add up. The middle grey (127) reads red 200, from the second red call, and
		// blue 50, from the blue call, while green stays 127. Black and white stay fixed as the
		// curve's end points.
		assertArrayEquals(new int[] { 0xff000000, Color.rgb(100, 64, 25), Color.rgb(200, 127, 50), Color.rgb(231, 200, 166), 0xffffffff }, got);
	}
}
