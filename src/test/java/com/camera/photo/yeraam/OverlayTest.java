/*
 * Drives the overlay screen under Robolectric, from the home screen's Overlay button through its
 * filter strip, border and blur bars, colour swatches, back handling and save, checking pixels
 * wherever it can. Each test calls open first; open stores the activity in the fx field that the
 * view, shown, backdrop and tap helpers read, so none of them may run before it. Expected colours
 * come from effect, which filters the shared foreground bitmap again and samples its centre, so
 * tests compare single centre pixels instead of whole images. Delays are passed by advancing the
 * main looper's clock with idleFor, not by sleeping.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.overlay_fx.Magic_Activity;
import com.camera.photo.yeraam.overlay_fx.OverlayFx;
import com.camera.photo.yeraam.utils.HorizontalView;
import com.camera.photo.yeraam.utils.Snippet;
import com.camera.photo.yeraam.utils.UserObject;
import com.example.jony_filters.Mix_Filters;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	/**
	 * The activity under test, set by open. It is an instance field, so it starts null in each
	 * test's fresh instance.
	 */
	private OverlayFx fx;

	/** Home, Overlay button, picked photo (a red circle on blue); waits until filter 1 shows. */
	private OverlayFx open() throws Exception {
		homeReady();
		Intent next = pickedFromHome(R.id.ib_overlay, new File("src/main/res/drawable/effect_png.png"));
		// The pick leaves one bitmap object as both foreground and background before the overlay
		// screen opens.
		assertSame(UserObject.getForgroundBitmap(), UserObject.getBackgroundBitmap());
		// the window focus a device gives; TwoWayView drops a tap without it
		fx = Robolectric.buildActivity(OverlayFx.class, next).setup().windowFocusChanged(true).get();
		// The screen starts the magic activity by itself once filter 1 is shown, so a pending
		// intent marks the end of opening. The helper peeks at that intent instead of taking it,
		// so the first test can still read it.
		waitFor(() -> shadowOf(fx).peekNextStartedActivity() != null);
		return fx;
	}

	private View view(int id) {
		return fx.findViewById(id);
	}

	/**
	 * Integer division takes the lower-right pixel of the middle four when a side is even; a 4x4
	 * bitmap, for example, is sampled at (2,2).
	 */
	private static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private int shown() {
		// The image view's drawable is cast to IBitmapDrawable, so any other drawable type there
		// fails with a ClassCastException, not an assertion.
		return centre(((IBitmapDrawable) ((ImageView) view(R.id.image)).getDrawable()).getBitmap());
	}

	private Bitmap backdrop() {
		// The bitmap itself is returned, not a copy, so assertSame can tell whether the backdrop
		// was replaced.
		return ((BitmapDrawable) view(R.id.imageviewcontainer_rl).getBackground()).getBitmap();
	}

	private static int effect(int n) {
		// Filters whatever foreground UserObject holds at the moment of the call, so the expected
		// value follows the photo, not the screen.
		return centre(Mix_Filters.getSlumberEffect(UserObject.getForgroundBitmap(), n));
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Single pointer, with down time and event time equal and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Scrolls the strip to a position and taps its row; returns the row. */
	private View tap(int position) {
		HorizontalView strip = (HorizontalView) view(R.id.gallery);
		// setSelection and then an idle make the strip lay out rows around the position before any
		// child is read.
		strip.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Only visible rows are children, so the child index is offset by the first visible
		// position; position 7 with first visible 5, for example, is child 2.
		View row = strip.getChildAt(position - strip.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		touch(strip, MotionEvent.ACTION_DOWN, x, y);
		touch(strip, MotionEvent.ACTION_UP, x, y);
		// Advances the clock by the pressed-state duration so tap handling posted with that delay
		// runs before the row is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
		return row;
	}

	@Test
	public void openShowsFilterOneOverItsBlurAndTheMagicPlaysAndCloses() throws Exception {
		open();
		assertEquals(effect(1), shown());
		// The backdrop must match the background blurred at radius 20 pixel for pixel, because
		// sameAs compares contents.
		assertTrue(backdrop().sameAs(Snippet.GetBlurredBitmap(UserObject.getBackgroundBitmap(), 20)));
		assertEquals(effect(1), centre(UserObject.getBackgroundBitmap()));

		Intent magic = shadowOf(fx).getNextStartedActivity();
		assertEquals(Magic_Activity.class.getName(), magic.getComponent().getClassName());
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every player reports a 300 ms clip with no preparation delay; the create listener
		// collects the shadows so the first player's state can be checked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Magic_Activity play = Robolectric.buildActivity(Magic_Activity.class, magic).create().start().resume().get();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertFalse(play.isFinishing());
		// Three seconds of looper time runs well past the 300 ms clip, after which the magic
		// screen must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(play.isFinishing());
	}

	@Test
	public void stripNamesItsSixteenFiltersAndATapFiltersThePhotoAndItsBackdrop() throws Exception {
		open();
		HorizontalView strip = (HorizontalView) view(R.id.gallery);
		assertEquals(16, strip.getAdapter().getCount());
		assertTrue(strip.getChildCount() > 1);
		assertEquals("Grey", ((TextView) strip.getChildAt(0).findViewById(R.id.effects_text)).getText().toString());
		View row = tap(2);
		// Polls because the filtered picture may not be shown right after the tap.
		waitFor(() -> shown() == effect(2));
		assertEquals(effect(2), centre(backdrop()));
		// The tapped row marks itself by showing its icon background.
		assertEquals(View.VISIBLE, row.findViewById(R.id.icon_background).getVisibility());
	}

	@Test
	public void fromPositionSevenTheStripSkipsEffectSevenAndEachTapStartsFromThePhoto() throws Exception {
		open();
		tap(6);
		waitFor(() -> shown() == effect(6));
		View row = tap(7);
		assertEquals("Vivid", ((TextView) row.findViewById(R.id.effects_text)).getText().toString());
		waitFor(() -> shown() == effect(8));
		tap(15);
		waitFor(() -> shown() == effect(16));
	}

	@Test
	public void borderBarScalesTheContainerAndBlurBarReblursOnRelease() throws Exception {
		open();
		View container = view(R.id.imageviewcontainer_rl);
		// The container starts at scale .97, and border progress 50 brings it to .84.
		assertEquals(.97f, container.getScaleX(), 1e-6);
		((org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) view(R.id.seekBar_Border)).setProgress(50);
		assertEquals(.84f, container.getScaleY(), 1e-6);

		view(R.id.iv_setting).performClick();
		view(R.id.iv_changeBlur).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View blur = view(R.id.seekBarforblur);
		Bitmap before = backdrop();
		// A touch at the bar's right edge; on press alone the backdrop must still be the same
		// bitmap object, so the blur has not run yet.
		touch(blur, MotionEvent.ACTION_DOWN, blur.getWidth(), blur.getHeight() / 2f);
		assertSame(before, backdrop());
		touch(blur, MotionEvent.ACTION_UP, blur.getWidth(), blur.getHeight() / 2f);
		// On release the backdrop is blurred again, at radius 40 for that right-edge position.
		assertTrue(backdrop().sameAs(Snippet.GetBlurredBitmap(UserObject.getBackgroundBitmap(), 40)));
	}

	@Test
	public void swatchesColourTheBackdropAndTheToolsButtonOpensAndClosesThePanels() throws Exception {
		open();
		View tools = view(R.id.collectionOfTool);
		view(R.id.iv_setting).performClick();
		assertEquals(View.VISIBLE, tools.getVisibility());
		assertEquals(View.VISIBLE, view(R.id.showMenu).getVisibility());
		view(R.id.iv_black).performClick();
		assertEquals(Color.BLACK, ((ColorDrawable) view(R.id.mainLayout).getBackground()).getColor());
		// The chosen black swatch highlights itself with 0xffffce76; choosing white restores
		// black's own background.
		assertEquals(0xffffce76, ((ColorDrawable) view(R.id.iv_black).getBackground()).getColor());
		view(R.id.iv_white).performClick();
		assertEquals(Color.WHITE, ((ColorDrawable) view(R.id.mainLayout).getBackground()).getColor());
		assertEquals(Color.BLACK, ((ColorDrawable) view(R.id.iv_black).getBackground()).getColor());

		view(R.id.iv_changeBorder).performClick();
		assertEquals(View.VISIBLE, view(R.id.rl_changeBorder).getVisibility());
		view(R.id.iv_setting).performClick();
		// Closing the tools hides the border bar at once, but the tool panel becomes GONE only
		// after 500 ms of looper time.
		assertEquals(View.INVISIBLE, view(R.id.rl_changeBorder).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, tools.getVisibility());
		view(R.id.iv_setting).performClick();
		view(R.id.iv_changeBlur).performClick();
		assertEquals(View.VISIBLE, view(R.id.seekBarforblur).getVisibility());
	}

	@Test
	public void backClosesAnOpenBarElseAsksBeforeLeaving() throws Exception {
		open();
		view(R.id.iv_setting).performClick();
		view(R.id.iv_changeBorder).performClick();
		// With a bar open, the on-screen back button closes only that bar, keeps the menu and
		// raises no dialog.
		view(R.id.btn_back).performClick();
		assertEquals(View.INVISIBLE, view(R.id.rl_changeBorder).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.showMenu).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no bar open, system back asks first; the negative button keeps the screen, and the
		// positive one finishes it after an idle.
		fx.onBackPressed();
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(ask).getMessage().toString());
		ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(fx.isFinishing());
		fx.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fx.isFinishing());
	}

	@Test
	public void saveWritesTheFilteredPhotoAndOpensTheFinalScreenAndAFailedWriteStays() throws Exception {
		open();
		// Takes the pending magic intent so later checks see only what save starts.
		shadowOf(fx).getNextStartedActivity();
		// A plain file where the Temp folder goes: the write fails, the screen says so and stays.
		File temp = folderBlocked("AIO Photo Editor/Temp");
		view(R.id.btn_next).performClick();
		// Waits for either outcome, so a wrong outcome fails on the assertions below instead of
		// timing out.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(fx).peekNextStartedActivity() != null);
		assertEquals("The picture was not saved", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fx).getNextStartedActivity());
		// Deleting the blocking file lets the second save create the folder and succeed.
		assertTrue(temp.delete());
		view(R.id.btn_next).performClick();
		waitFor(() -> shadowOf(fx).peekNextStartedActivity() != null);
		Intent next = shadowOf(fx).getNextStartedActivity();
		assertEquals(FinalSaveActivity.class.getName(), next.getComponent().getClassName());
		File saved = new File(next.getStringExtra("FILE_NAME"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "AIO Photo Editor/Temp"), saved.getParentFile());
		assertTrue(saved.getName().endsWith(".png"));
		// The saved PNG's centre equals filter 1 on the photo, the filter shown on opening.
		assertEquals(effect(1), centre(BitmapFactory.decodeFile(saved.getPath())));
	}
}
