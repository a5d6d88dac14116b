/*
 * Drives the collage screen's free, strip and grid modes through the controls a user would touch,
 * then checks the views and the saved PNG. Each test builds a screen with CollageTest.collage and
 * switches mode through the popup menu with mode(). It then moves seek bars and picks from list
 * panels, and ends with save(), which decodes the file handed to SaveActivity. Helpers from
 * CollageTest and TestSupport are imported statically, and free mode is read back through
 * FreeCollage's static fields.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.CollageTest.*;
import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.camera.photo.yeraam.collage.CollageTouchView;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.SaveActivity;
import com.camera.photo.yeraam.collage.fragment.FilmStrip;
import com.camera.photo.yeraam.collage.fragment.FreeCollage;
import com.camera.photo.yeraam.collage.view.FreeImageItem;
import com.camera.photo.yeraam.utils.UserObject;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class CollageModesTest {

	/**
	 * Runs CollageTest's setup on a throwaway instance, so both classes start with the same server
	 * call, granted permissions and not-first-run flag.
	 */
	@Before
	public void setUp() throws Exception {
		new CollageTest().setUp();
	}

	/**
	 * Switches mode the way a tap would: it opens the popup and fires its click listener with the
	 * chosen item id. It then idles the main looper so work queued by the switch runs before the
	 * caller looks for the new views.
	 */
	static void mode(Collage_MainActivity activity, int item) {
		activity.findViewById(R.id.popup_button).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Save: the PNG that the sticker screen is opened with. */
	static Bitmap save(final Collage_MainActivity activity) throws Exception {
		// The started activity may appear only after the click returns, so it is polled for rather
		// than read at once; it must name SaveActivity and carry the PNG path under "path".
		activity.findViewById(R.id.fl_save).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
		return BitmapFactory.decodeFile(next.getStringExtra("path"));
	}

	/**
	 * bgListView is looked up inside the given panel because callers pass both bg_bar and
	 * bg_frame_bar here; the row is clicked by position, with the id equal to the position.
	 */
	static void pick(Collage_MainActivity activity, int panel, int position) {
		((AdapterView<?>) activity.findViewById(panel).findViewById(R.id.bgListView)).performItemClick(null, position, position);
	}

	/**
	 * Centre pixel of the bitmap an ImageView shows; a drawable that is not a BitmapDrawable
	 * throws ClassCastException.
	 */
	static int centre(ImageView view) {
		return CollageTest.centre(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/**
	 * Free mode gets one item per photo, first photo first, and the outer bar at 100 shrinks the
	 * container to 0.75 scale.
	 */
	@Test
	public void freePhotosMoveScaleRotateAndTakeTheDesignBorderCropEffectBackgroundAndSave() throws Exception {
		Collage_MainActivity activity = collage(Color.RED, Color.BLUE, Color.GREEN);
		mode(activity, R.id.btn_free);
		assertEquals(3, FreeCollage.stickerImgList.size());
		FreeImageItem item = FreeCollage.stickerImgList.get(0);
		assertEquals(Color.RED, centre(item.imageV_main));
		((DiscreteSeekBar) activity.findViewById(R.id.free_seekBar_outer)).setProgress(100);
		assertEquals(0.75f, FreeCollage.rl_imagesContainer.getScaleX(), 0.001);
		// render idles and draws the item so its size and screen location are real before touches
		// are aimed at it.
		render(item);
		View window = activity.getWindow().getDecorView();
		int[] at = new int[2];
		item.getLocationOnScreen(at);
		float x = item.getX(), y = item.getY();
		// Touches go to the decor view, as a finger would. The move is 60 by 30 screen pixels,
		// which at the container's 0.75 scale is 80 by 40 in the item's own coordinates (60 / 0.75
		// = 80, 30 / 0.75 = 40).
		touch(window, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
		touch(window, MotionEvent.ACTION_MOVE, at[0] + 70, at[1] + 40);
		assertEquals(x + 80, item.getX(), 0.01);
		assertEquals(y + 40, item.getY(), 0.01);
		// The dragged item becomes the selected view and moves to the end of the three-item list,
		// index 2, and the free tool panel shows.
		assertSame(item, Collage_MainActivity.getSelectedView());
		assertSame(item, FreeCollage.stickerImgList.get(2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.freeToolSetting).getVisibility());
		item.getLocationOnScreen(at);
		// half is the item's on-screen half width, used for both axes. The press lands at (out,
		// out) from the centre and the move at (-2out, 2out), so the distance from the centre
		// doubles (√2·out to 2√2·out) and the angle turns from 45° to 135°, giving scale 2 and
		// rotation 90.
		float half = item.getWidth() * 0.75f / 2, cx = at[0] + half, cy = at[1] + half, out = half * 0.8f;
		touch(window, MotionEvent.ACTION_DOWN, cx + out, cy + out);
		touch(window, MotionEvent.ACTION_MOVE, cx - 2 * out, cy + 2 * out);
		assertEquals(2, item.getScaleX(), 0.01);
		assertEquals(90, item.getRotation(), 0.01);

		// The inner bar at 40 widens the item's layout by 20 px, and the border bar at 10 gives 20
		// px of padding.
		int size = item.getLayoutParams().width;
		((DiscreteSeekBar) activity.findViewById(R.id.free_seekBar_inner)).setProgress(40);
		assertEquals(size + 20, item.getLayoutParams().width);
		((DiscreteSeekBar) activity.findViewById(R.id.seekBar_free_border)).setProgress(10);
		assertEquals(20, item.getPaddingLeft());
		// Crop toggles touch mode on the item's image: the first click turns it on, the second
		// turns it off.
		activity.findViewById(R.id.cropImage).performClick();
		assertTrue(item.imageV_main.touchMode);
		activity.findViewById(R.id.cropImage).performClick();
		assertFalse(item.imageV_main.touchMode);

		// The effect button starts an editor for a result, and the editor is built from that
		// intent. The MAGENTA PNG is written where UserObject.getFileLocation() points, and result
		// code -1 (Activity.RESULT_OK) is delivered, after which the item must show the edited
		// photo.
		activity.findViewById(R.id.freebtn_effect).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent effect = shadow.getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(CreativeSdkActivityOther.class, effect).setup();
		Bitmap edited = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		edited.eraseColor(Color.MAGENTA);
		edited.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(UserObject.getFileLocation()));
		shadow.receiveResult(effect, -1, null);
		assertEquals(Color.MAGENTA, centre(item.imageV_main));

		// The border background goes first: position 6 of the colour list fills the selected item.
		// Then the canvas gets colour position 5 (BLACK), and frame 0 replaces that with a bitmap.
		View canvas = activity.findViewById(R.id.base_layout);
		activity.findViewById(R.id.bnt_free_border_bg).performClick();
		pick(activity, R.id.bg_bar, 6);
		assertEquals(Color.parseColor("#AC1919"), ((ColorDrawable) item.getBackground()).getColor());
		activity.findViewById(R.id.bnt_free_bg).performClick();
		pick(activity, R.id.bg_bar, 5);
		assertEquals(Color.BLACK, ((ColorDrawable) canvas.getBackground()).getColor());
		pick(activity, R.id.bg_frame_bar, 0);
		assertTrue(canvas.getBackground() instanceof BitmapDrawable);
		// The saved PNG is as wide as the canvas and carries the frame's colour at corner pixel
		// (2, 2).
		Bitmap saved = save(activity);
		assertEquals(canvas.getWidth(), saved.getWidth());
		assertEquals(0xffe91e63, saved.getPixel(2, 2));
	}

	/**
	 * Strip mode lays the photos out top to bottom in stripViewVertical. The Horizontal style
	 * button hides that strip and shows stripViewHorizontal, with the photos left to right.
	 */
	@Test
	public void stripShowsThePhotosDownThenAcrossWithStrokeBarsBackgroundAndSave() throws Exception {
		Collage_MainActivity activity = collage(Color.RED, Color.BLUE);
		mode(activity, R.id.btn_strips);
		// The strip fragment is found by its "strips" tag, and its image lists are read directly.
		FilmStrip strip = (FilmStrip) activity.getSupportFragmentManager().findFragmentByTag("strips");
		render(strip.stripViewVertical);
		CollageTouchView first = strip.verticalImageList.get(0), second = strip.verticalImageList.get(1);
		assertEquals(Color.RED, centre(first));
		assertEquals(Color.BLUE, centre(second));
		assertTrue(strip.stripViewVertical.isShown());
		assertTrue(second.getTop() > first.getBottom());
		activity.findViewById(R.id.bnt_strips_styles_Horizontal).performClick();
		render(strip.stripViewHorizontal);
		assertFalse(strip.stripViewVertical.isShown());
		first = strip.horizontalImageList.get(0);
		second = strip.horizontalImageList.get(1);
		assertEquals(Color.BLUE, centre(second));
		assertTrue(second.getLeft() > first.getRight());

		((DiscreteSeekBar) activity.findViewById(R.id.strip_seekBar_outer)).setProgress(50);
		// The outer bar at 50 scales the horizontal strip to 0.75, and the inner bar at 40 sets
		// the second image's progress field to 10.
		assertEquals(0.75f, strip.stripViewHorizontal.getScaleX(), 0.001);
		((DiscreteSeekBar) activity.findViewById(R.id.strip_seekBar_inner)).setProgress(40);
		assertEquals(10, second.progress);
		activity.findViewById(R.id.btn_strip_bg).performClick();
		pick(activity, R.id.bg_bar, 6);
		// The saved PNG is as wide as the horizontal strip and has the picked background at (1,
		// 1). It shows BLUE at the second image's centre, so strip view coordinates map straight
		// onto saved pixels.
		Bitmap saved = save(activity);
		assertEquals(strip.stripViewHorizontal.getWidth(), saved.getWidth());
		assertEquals(Color.parseColor("#AC1919"), saved.getPixel(1, 1));
		assertEquals(Color.BLUE, saved.getPixel(second.getLeft() + second.getWidth() / 2, second.getTop() + second.getHeight() / 2));
	}

	/**
	 * Cycles through free, strip and grid modes, then checks that the grid fills both cells again
	 * and saves at the base layout's width.
	 */
	@Test
	public void switchingGridFreeStripGridKeepsWorkingAndAReopenedScreenSavesItsGrid() throws Exception {
		final Collage_MainActivity activity = collage(Color.RED, Color.BLUE);
		mode(activity, R.id.btn_free);
		mode(activity, R.id.btn_strips);
		mode(activity, R.id.btn_grid);
		waitFor(() -> colors(grid(activity)).size() == 2);
		assertEquals(activity.findViewById(R.id.base_layout).getWidth(), save(activity).getWidth());
		// The first screen is left in free mode before a second screen is built. The second
		// screen's save must still hold its own grid, with YELLOW in its second cell.
		mode(activity, R.id.btn_free);
		Collage_MainActivity again = collage(Color.GREEN, Color.YELLOW);
		Bitmap saved = save(again);
		View cell = grid(again).customFrameLayouts.get(1);
		assertEquals(Color.YELLOW, saved.getPixel(cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2));
	}
}
