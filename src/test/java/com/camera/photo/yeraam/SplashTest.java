/*
 * Exercises the splash screen: shape and text masks that keep the photo in colour inside and grey
 * outside, the manual brush that paints colour back, border and swatches, the external editor
 * round trip, save and back. Pictures are checked through colour(), which turns every pixel into 1
 * or 0, so masks are compared as strings and an inverted mask is the same string with its digits
 * swapped. Most tests start from open, which puts a red photo into UserObject before building the
 * activity without an intent. Views are turned into bitmaps by render after the main looper is
 * idled, so posted work has run first.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.splasheffects_module.CreSplashView;
import com.camera.photo.yeraam.splasheffects_module.PhotoInPhotoEffectView;
import com.camera.photo.yeraam.splasheffects_module.SplashEffectActivity;
import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		// Permissions are granted before every test.
		grantPermissions();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The splash screen on a red w x h photo, laid out (320 px wide screen). */
	private static SplashEffectActivity open(int w, int h) {
		Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		UserObject.setForgroundBitmap(photo);
		SplashEffectActivity activity = Robolectric.buildActivity(SplashEffectActivity.class).setup().get();
		// Runs work posted during setup so the views are laid out before anything is read.
		idle();
		return activity;
	}

	private static SplashEffectActivity open() {
		return open(300, 200);
	}

	private static PhotoInPhotoEffectView effect(Activity a) {
		idle();
		// The effect view is taken as the first child of ly_content after an idle.
		return (PhotoInPhotoEffectView) ((ViewGroup) a.findViewById(R.id.ly_content)).getChildAt(0);
	}

	private static CreSplashView brush(Activity a) {
		idle();
		CreSplashView view = (CreSplashView) a.findViewById(R.id.creSplashImageView);
		// Draws the brush view once before returning it.
		render(view);
		return view;
	}

	private static Bitmap render(View view) {
		// The view must already have a nonzero size, because createBitmap rejects zero width or
		// height.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	private static boolean red(int pixel) {
		// Red must beat green by more than 100; pure red gives 255 and passes, and any grey has
		// red equal to green and fails.
		return Color.red(pixel) - Color.green(pixel) > 100;
	}

	/** Where the picture is in colour (1) or grey (0), row by row. */
	private static String colour(Bitmap b) {
		StringBuilder s = new StringBuilder();
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				int p = b.getPixel(x, y);
				// Takes the larger of red and blue, so a blue edited photo counts as colour too:
				// pure blue gives 255 - 0 and is 1, and grey (128,128,128) gives 0. The string is
				// row-major, width times height characters long, which coloured() relies on.
				s.append(Math.max(Color.red(p), Color.blue(p)) - Color.green(p) > 100 ? '1' : '0');
			}
		}
		return s.toString();
	}

	private static String insideOut(String colour) {
		// The placeholder x stops the second swap undoing the first: "10" becomes "x0", then "x1",
		// then "01".
		return colour.replace('1', 'x').replace('0', '1').replace('x', '0');
	}

	/** One touch event of pointers at x0, y0, x1, y1, ... */
	private static void touch(View view, int action, float... xy) {
		// Coordinates come in x, y pairs; with an odd count, integer division drops the last
		// value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Each pointer id equals its index, so pointer 1 in a later event is the same finger.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// pointerCount n, metaState 0, buttonState 0, x and y precision 1, and device, edge flags,
		// source and flags all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A one-finger stroke down the view at x, drawn frame by frame. */
	private static void stroke(View view, float x, float y0, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x, y0);
		// Moves in 10 px steps and draws after each, as a device would between frames; 150 to 220
		// gives seven moves, at 160 to 220, then the up.
		for (float y = y0 + 10; y <= y1; y += 10) {
			touch(view, MotionEvent.ACTION_MOVE, x, y);
			render(view);
		}
		touch(view, MotionEvent.ACTION_UP, x, y1);
	}

	@Test
	public void splashButtonOpensThePickedPhotoWithAShapeEffect() throws Exception {
		homeReady();
		Intent next = pickedFromHome(R.id.ib_splash, png(Color.RED, 60, 40));
		assertEquals(SplashEffectActivity.class.getName(), next.getComponent().getClassName());
		SplashEffectActivity splash = Robolectric.buildActivity(SplashEffectActivity.class, next).setup().get();
		idle();
		Bitmap shown = render(effect(splash));
		assertTrue(colour(shown).contains("1"));
		int corner = shown.getPixel(1, 1);
		// Outside the shape the photo turns grey, red equal to green, not black.
		assertTrue(Color.red(corner) == Color.green(corner) && Color.red(corner) > 0);
	}

	@Test
	public void eachShapeRendersItsShapeAndASecondTapTurnsItInsideOut() {
		SplashEffectActivity a = open();
		Set<String> seen = new HashSet<String>();
		String shape = null;
		// Taps shapes 28 down to 1, so the loop ends on shape1 and the next tap on shape1 is a
		// second tap.
		for (int i = 28; i >= 1; i--) {
			a.findViewById(a.getResources().getIdentifier("shape" + i, "id", a.getPackageName())).performClick();
			shape = colour(render(effect(a)));
			assertTrue(shape.contains("1") && shape.contains("0"));
			seen.add(shape);
		}
		// All 28 masks must differ from each other.
		assertEquals(28, seen.size());
		a.findViewById(R.id.shape1).performClick();
		assertEquals(insideOut(shape), colour(render(effect(a))));
	}

	@Test
	public void textTabRendersDigitsAndAfterTheChangerLetters() {
		SplashEffectActivity a = open();
		String before = colour(render(effect(a)));
		a.findViewById(R.id.text).performClick();
		TwoWayView items = (TwoWayView) a.findViewById(R.id.lvItems);
		// The text tab lists 10 digits; after the changer it lists 26 letters.
		assertEquals(10, items.getAdapter().getCount());
		items.performItemClick(null, 3, 3);
		String digit = colour(render(effect(a)));
		a.findViewById(R.id.changer).performClick();
		assertEquals(26, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		String letter = colour(render(effect(a)));
		assertNotEquals(before, digit);
		assertNotEquals(digit, letter);
		assertTrue(letter.contains("1") && letter.contains("0"));
	}

	@Test
	public void manualSplashGreysThePhotoStrokesBringColourBackAndASecondTapReverses() {
		SplashEffectActivity a = open();
		// The first ly_ori tap turns on the manual splash, which greys the photo.
		a.findViewById(R.id.ly_ori).performClick();
		CreSplashView view = brush(a);
		assertFalse(red(view.getResultBitmap().getPixel(150, 100)));
		// Result-bitmap positions differ from view positions; the x values fit the 320 px view
		// over the 300 px photo: 160 × 300/320 = 150, and 100 × 300/320 ≈ 94.
		stroke(view, 160, 150, 220);
		assertTrue(red(view.getResultBitmap().getPixel(150, 100)));
		assertFalse(red(view.getResultBitmap().getPixel(20, 20)));
		// A stroke of the transparent brush reverses as the others do.
		view.setPaintBrushStyle(2);
		stroke(view, 100, 150, 220);
		assertTrue(red(view.getResultBitmap().getPixel(94, 100)));
		// A second ly_ori tap swaps the result: stroked spots turn grey and the untouched corner
		// turns red.
		a.findViewById(R.id.ly_ori).performClick();
		render(view);
		assertFalse(red(view.getResultBitmap().getPixel(150, 100)));
		assertFalse(red(view.getResultBitmap().getPixel(94, 100)));
		assertTrue(red(view.getResultBitmap().getPixel(20, 20)));
		// After the reset, the centre checked above is red again.
		view.resetColorSplash();
		assertTrue(red(view.getResultBitmap().getPixel(150, 100)));
	}

	@Test
	public void eraserAndPaintBrushOverTheShapeWithZoomPanAndMagnifier() {
		SplashEffectActivity a = open();
		a.findViewById(R.id.shape12).performClick();
		a.findViewById(R.id.eraser).performClick();
		CreSplashView view = brush(a);
		// Shape 12 leaves the centre in colour, so the eraser has colour to take away.
		assertTrue(red(view.getResultBitmap().getPixel(150, 100)));
		ImageView magnifier = (ImageView) a.findViewById(R.id.previewImageView);
		touch(view, MotionEvent.ACTION_DOWN, 160, 150);
		touch(view, MotionEvent.ACTION_MOVE, 160, 170);
		render(view);
		// The magnifier shows only while the finger moves, holds visible pixels at its centre, and
		// hides again on release.
		assertEquals(View.VISIBLE, magnifier.getVisibility());
		Bitmap zoomed = ((BitmapDrawable) magnifier.getDrawable()).getBitmap();
		assertNotEquals(0, Color.alpha(zoomed.getPixel(zoomed.getWidth() / 2, zoomed.getHeight() / 2)));
		touch(view, MotionEvent.ACTION_UP, 160, 170);
		assertEquals(View.INVISIBLE, magnifier.getVisibility());
		stroke(view, 160, 150, 220);
		assertFalse(red(view.getResultBitmap().getPixel(150, 100)));

		// After redraw, the same stroke paints the colour back.
		a.findViewById(R.id.redraw).performClick();
		stroke(view, 160, 150, 220);
		assertTrue(red(view.getResultBitmap().getPixel(150, 100)));

		// Points 0 and 2 are read as the left and right x of the drawn image, so their difference
		// is its width.
		float width = view.m_transformedPoints[2] - view.m_transformedPoints[0];
		float centre = view.m_transformedPoints[0] + width / 2;
		touch(view, MotionEvent.ACTION_DOWN, 100, 160);
		// The second finger goes down at index 1, shifted into the action's pointer-index bits.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 160, 220, 160);
		touch(view, MotionEvent.ACTION_MOVE, 100, 160, 220, 160);
		touch(view, MotionEvent.ACTION_MOVE, 60, 160, 260, 160);
		touch(view, MotionEvent.ACTION_MOVE, 90, 160, 290, 160);
		float zoom = (view.m_transformedPoints[2] - view.m_transformedPoints[0]) / width;
		// The fingers spread from 120 px apart to 200 px apart; the expected zoom is 1 + (200/120
		// - 1) × 320 / width, so a 320 px wide image would end at about 1.667.
		assertEquals(1 + (200f / 120 - 1) * 320 / width, zoom, 0.001);
		// After the last move the image's centre must sit 10 px left of where it started.
		assertEquals(centre - 10, view.m_transformedPoints[0] + zoom * width / 2, 0.01);
	}

	@Test
	public void shapeTappedAfterTheBrushShowsTheRightWayOut() {
		SplashEffectActivity a = open();
		a.findViewById(R.id.shape12).performClick();
		a.findViewById(R.id.eraser).performClick();
		a.findViewById(R.id.shape2).performClick();
		Bitmap shown = render(effect(a));
		// A shape tapped after the brush must show its centre in colour, not inverted.
		assertTrue(red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
	}

	@Test
	public void borderBarShrinksThePhotoAndTheSwatchesColourTheBorder() {
		SplashEffectActivity a = open();
		View photo = a.findViewById(R.id.main_layout);
		a.findViewById(R.id.border).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_changeBorder).getVisibility());
		a.findViewById(R.id.iv_black).performClick();
		// Picking black before the bar moves leaves the corner unchanged, since there is no border
		// yet.
		assertNotEquals(Color.BLACK, render(photo).getPixel(20, 20));
		((DiscreteSeekBar) a.findViewById(R.id.seekBar_Border)).setProgress(100);
		Bitmap framed = render(photo);
		// At progress 100 the corner is black border, while the point at x 60, halfway down, is
		// still not black.
		assertEquals(Color.BLACK, framed.getPixel(20, 20));
		assertNotEquals(Color.BLACK, framed.getPixel(60, framed.getHeight() / 2));
		a.findViewById(R.id.iv_white).performClick();
		assertEquals(Color.WHITE, render(photo).getPixel(20, 20));
	}

	@Test
	public void filterSendsThePhotoToTheEditorAndShowsWhatComesBack() throws Exception {
		final SplashEffectActivity a = open();
		// A plain file where the editor's folder goes: the copy fails and no editor opens.
		File folder = folderBlocked("Pictures/AIO_Photo_Editor/Download");
		a.findViewById(R.id.filter).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// While the folder is blocked, filter only shows not_saved and starts no editor.
		assertEquals(a.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertTrue(folder.delete());
		a.findViewById(R.id.filter).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CreativeSdkActivityOther.class.getName(), edit.getComponent().getClassName());
		Robolectric.buildActivity(CreativeSdkActivityOther.class, edit).setup();
		// Once the editor activity is built, the file UserObject points to decodes to the red
		// photo.
		assertEquals(Color.RED, BitmapFactory.decodeFile(UserObject.getFileLocation()).getPixel(5, 5));
		UserObject.setFileLocation(png(Color.BLUE, 300, 200).getPath());
		// The editor's return is faked by pointing UserObject at a blue PNG and delivering
		// RESULT_OK.
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
		waitFor(() -> Color.blue(coloured(render(effect(a)))) == 255);
		// A cancelled editor changes nothing; the edit is what the next edit and a shape after
		// the manual splash start from.
		UserObject.setFileLocation(png(Color.GREEN, 300, 200).getPath());
		shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.filter).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		assertEquals(255, Color.blue(coloured(render(effect(a)))));
		edit = shadowOf(a).getNextStartedActivityForResult().intent;
		// The next editor launch receives the blue edit, not the green file left behind by the
		// cancelled result.
		assertEquals(Color.BLUE, BitmapFactory.decodeFile(edit.getStringExtra("IMAGE_DATA")).getPixel(5, 5));
		a.findViewById(R.id.ly_ori).performClick();
		a.findViewById(R.id.shape2).performClick();
		int shown = coloured(render(effect(a)));
		// A shape after the manual splash starts from the blue edit: blue exceeds red by more than
		// 200.
		assertTrue(Color.blue(shown) - Color.red(shown) > 200);
	}

	/** The first pixel of the picture that is in colour, or 0 if none is. */
	private static int coloured(Bitmap shown) {
		int i = colour(shown).indexOf('1');
		// Maps the row-major index back to a position; with width 300, index 605 is (5, 2). The 0
		// returned for a fully grey picture has a blue of 0, so blue checks fail.
		return i < 0 ? 0 : shown.getPixel(i % shown.getWidth(), i / shown.getWidth());
	}

	@Test
	public void saveWritesTheLayoutPngAndOpensTheFinalScreenAndBackAsksToExit() throws Exception {
		final SplashEffectActivity a = open();
		a.findViewById(R.id.save).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(FinalSaveActivity.class.getName(), done.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("FILE_NAME"));
		View photo = a.findViewById(R.id.main_layout);
		// The saved PNG has exactly the size of main_layout.
		assertEquals(photo.getWidth(), saved.getWidth());
		assertEquals(photo.getHeight(), saved.getHeight());
		assertTrue(colour(saved).contains("1"));
		a.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back asks with the duwte text; the positive button finishes the screen after an idle.
		assertEquals(a.getString(R.string.duwte), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void shapeIndicesOneToSixtyFourLoadTheirOwnMaskAtThePhotosSizeAndAThirdLoadTurnsBack() {
		PhotoInPhotoEffectView view = effect(open());
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Set<String> seen = new HashSet<String>();
		String shape = null;
		// Masks 1 to 64 are drawn straight into a 300x200 bitmap, the photo's size, and all 64
		// must differ.
		for (int i = 1; i <= 64; i++) {
			view.loadSplashShape(i);
			view.drawImage(new Canvas(b));
			shape = colour(b);
			assertTrue("shape " + i, shape.contains("1") && shape.contains("0"));
			seen.add(shape);
		}
		assertEquals(64, seen.size());
		// Loading 64 again inverts it, and a third load restores it.
		view.loadSplashShape(64);
		view.drawImage(new Canvas(b));
		assertEquals(insideOut(shape), colour(b));
		view.loadSplashShape(64);
		view.drawImage(new Canvas(b));
		assertEquals(shape, colour(b));
	}

	@Test
	public void wideAndTallPhotosKeepTheirShapeInTheSquare() {
		View wide = effect(open(300, 200));
		assertEquals(320, wide.getWidth());
		// A 300x200 photo fits the 320 px square as 320 by 213, since 320 × 200/300 = 213.3
		// truncates to 213; the tall photo swaps the sides.
		assertEquals(213, wide.getHeight());
		View tall = effect(open(200, 300));
		assertEquals(213, tall.getWidth());
		assertEquals(320, tall.getHeight());
	}
}
