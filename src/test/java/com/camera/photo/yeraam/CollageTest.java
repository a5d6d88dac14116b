/*
 * Exercises the grid collage screen end to end under Robolectric and holds the helpers that the
 * other collage tests import statically. collage() builds the screen, puts PNGs of the given
 * colours into the static Collage_MainActivity.ImageList, inserts them and waits until one cell
 * per colour shows a bitmap. grid(), shown(), colors() and sizes() read the grid fragment's cells
 * back as bitmaps, centre colours and dimensions. render() and touch() drive layout and input, and
 * waitFor from TestSupport polls for conditions that background loading makes true later.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.SaveActivity;
import com.camera.photo.yeraam.collage.fragment.CustomGalleryFragment;
import com.camera.photo.yeraam.collage.fragment.DynamicCollageFragment;
import com.camera.photo.yeraam.collage.view.CollageImageDetails;
import com.camera.photo.yeraam.collage.view.CustomFrameLayout;
import com.camera.photo.yeraam.utils.UserObject;
import com.camera.photo.yeraam.CreativeSdkActivityOther;
import com.camera.photo.yeraam.utils.Utils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

	/**
	 * Five distinct colours; the style test takes the first n for n from 2 to 5, so every cell can
	 * be told apart by its centre pixel.
	 */
	static final int[] COLORS = { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN };

	/**
	 * server() and grantPermissions() come from TestSupport, and clearing the first-run flag keeps
	 * the first-run splash (see HomeTest) from showing.
	 */
	@Before
	public void setUp() throws Exception {
		server();
		grantPermissions();
		Utils.setForFirstTime(false);
	}

	/** The home with its second page of tools shown. */
	static MainActivity pageB() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The looper is idled after creation and again after the page change, so views on the
		// second page, such as ib_collage, exist when callers look them up.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewPager) home.findViewById(R.id.pagerToolA)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** The collage screen past the picker, with photos of these colours. */
	static Collage_MainActivity collage(int... colors) throws Exception {
		// The paths go into the static ImageList after the activity is built. InstertPhoto is then
		// called directly with an empty Bundle, skipping the picker; each PNG is 90 by 60.
		final Collage_MainActivity activity = Robolectric.buildActivity(Collage_MainActivity.class).setup().get();
		for (int c : colors) {
			Collage_MainActivity.ImageList.add(png(c, 90, 60).getPath());
		}
		activity.InstertPhoto(new Bundle());
		// Loading is asynchronous, so the wait ends only once the grid fragment exists and as many
		// cells show a bitmap as colours were given.
		waitFor(() -> grid(activity) != null && colors(grid(activity)).size() == colors.length);
		return activity;
	}

	/**
	 * Returns null until the fragment tagged "grid" has been added.
	 */
	static DynamicCollageFragment grid(Collage_MainActivity activity) {
		return (DynamicCollageFragment) activity.getSupportFragmentManager().findFragmentByTag("grid");
	}

	/**
	 * Null when the cell has no drawable yet; a drawable of any other type throws
	 * ClassCastException.
	 */
	static Bitmap shown(CustomFrameLayout cell) {
		BitmapDrawable d = (BitmapDrawable) cell.imageViewTouch.getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/**
	 * For a 90 by 60 bitmap this reads pixel (45, 30).
	 */
	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The centre colours of the cells, in cell order. */
	static List<Integer> colors(DynamicCollageFragment grid) {
		List<Integer> found = new ArrayList<Integer>();
		for (CustomFrameLayout cell : grid.customFrameLayouts) {
			// Empty cells are skipped, so the list can be shorter than the cell list; callers
			// compare its size to tell when loading has finished.
			if (shown(cell) != null) {
				found.add(centre(shown(cell)));
			}
		}
		return found;
	}

	/**
	 * One "WxH " entry per cell, trailing space included; it is compared before and after a layout
	 * change.
	 */
	static String sizes(DynamicCollageFragment grid) {
		String sizes = "";
		for (CustomFrameLayout cell : grid.customFrameLayouts) {
			sizes += cell.getWidth() + "x" + cell.getHeight() + " ";
		}
		return sizes;
	}

	/**
	 * Idles the main looper first so pending layout runs, then draws the view at its current size.
	 * Bitmap.createBitmap throws for a zero width or height, so the view must already be laid out.
	 */
	static Bitmap render(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	/**
	 * Down time, event time and meta state are all 0, and x and y are in the coordinates of the
	 * view the event is dispatched to.
	 */
	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The live threads with a frame of this class on their stacks. */
	private static long runningIn(Class<?> type) {
		// Frames match by class-name prefix, so nested and anonymous classes such as Type$1 count
		// too. The result is a count of threads, not frames.
		return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(type.getName()))).count();
	}

	@Test
	public void homeOpensThePickerWhereGridGalleryAndCameraAddPhotosAndCrossRemovesOne() throws Exception {
		mediaStore(png(Color.RED, 80, 60), png(Color.BLUE, 60, 80));
		MainActivity home = pageB();
		home.findViewById(R.id.ib_collage).performClick();
		Intent start = shadowOf(home).getNextStartedActivity();
		final Collage_MainActivity activity = Robolectric.buildActivity(Collage_MainActivity.class, start).setup().get();
		final GridView photos = (GridView) activity.findViewById(R.id.gridGallery);
		waitFor(() -> photos.getAdapter().getCount() == 2);
		// Next with nothing chosen leaves the gallery fragment in the content frame; the wait then
		// lets that fragment's background threads finish before gallery items are clicked.
		activity.findViewById(R.id.btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CustomGalleryFragment);
		waitFor(() -> runningIn(CustomGalleryFragment.class) == 0);

		final LinearLayout tray = (LinearLayout) activity.findViewById(R.id.toadd);
		TextView count = (TextView) activity.findViewById(R.id.btn_noOfPics);
		// Tapping gallery position 1 adds a tray entry whose second child is the cross; clicking
		// it removes the entry and empties ImageList.
		photos.performItemClick(null, 1, 1);
		waitFor(() -> tray.getChildCount() == 1);
		assertEquals("1/5 Photos Selected", count.getText().toString());
		((ViewGroup) tray.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(0, tray.getChildCount());
		assertEquals("0/5 Photos Selected", count.getText().toString());
		assertTrue(Collage_MainActivity.ImageList.isEmpty());

		ShadowActivity shadow = shadowOf(activity);
		File picked = png(Color.GREEN, 50, 50);
		// The sliding button's result is answered with -1 (RESULT_OK) and a file URI as its data.
		activity.findViewById(R.id.sliding).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> tray.getChildCount() == 1);
		activity.findViewById(R.id.ll_camera).performClick();
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, so the photo must be at the EXTRA_OUTPUT path the
		// screen chose; the YELLOW PNG is moved there before the result is delivered.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(Color.YELLOW, 40, 40).renameTo(new File(shot.getPath()));
		shadow.receiveResult(camera, -1, null);
		waitFor(() -> tray.getChildCount() == 2);
		assertEquals("2/5 Photos Selected", count.getText().toString());
		// ImageList keeps selection order: the picked file first, the camera shot second.
		assertEquals(picked.getPath(), Collage_MainActivity.ImageList.get(0));
		assertEquals(shot.getPath(), Collage_MainActivity.ImageList.get(1));
		activity.findViewById(R.id.btn_next).performClick();
		waitFor(() -> grid(activity) != null && colors(grid(activity)).size() == 2);
		// Compared as sets, because the test does not fix which cell takes which photo.
		assertEquals(new HashSet<Integer>(List.of(Color.GREEN, Color.YELLOW)), new HashSet<Integer>(colors(grid(activity))));
	}

	@Test
	public void gridsOfTwoToFiveShowEveryPhotoAndStylesDividersAndShuffleRearrangeThem() throws Exception {
		int[] styles = { 6, 17, 16, 16 };
		for (int n = 2; n <= 5; n++) {
			Collage_MainActivity activity = collage(java.util.Arrays.copyOf(COLORS, n));
			// Loading must leave the test thread at the default thread priority.
			assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
			final DynamicCollageFragment grid = grid(activity);
			List<Integer> order = colors(grid);
			assertEquals(n, new HashSet<Integer>(order).size());
			AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.styleListView);
			assertEquals(styles[n - 2], list.getAdapter().getCount());
			render(DynamicCollageFragment.addframeLayout);
			String sizes = sizes(grid);
			// The drag moves 30 px on each axis, from (150, 150) to (180, 180) in the divider's
			// own coordinates.
			View divider = DynamicCollageFragment.addframeLayout.getChildAt(0);
			touch(divider, MotionEvent.ACTION_DOWN, 150, 150);
			touch(divider, MotionEvent.ACTION_MOVE, 180, 180);
			render(DynamicCollageFragment.addframeLayout);
			assertNotEquals(sizes, sizes(grid));
			sizes = sizes(grid);
			activity.findViewById(R.id.shuffleLL).performClick();
			// Shuffle must change the order but keep the same set of colours.
			assertNotEquals(order, colors(grid));
			assertEquals(new HashSet<Integer>(order), new HashSet<Integer>(colors(grid)));
			list.performItemClick(null, 1, 1);
			// A new style can rebuild the cells, so the wait is for every cell to be filled again.
			waitFor(() -> colors(grid).size() == grid.customFrameLayouts.size());
			render(DynamicCollageFragment.addframeLayout);
			assertNotEquals(sizes, sizes(grid));
		}
	}

	@Test
	public void ratioDesignBorderAndBackgroundToolsChangeTheCollage() throws Exception {
		Collage_MainActivity activity = collage(Color.RED, Color.BLUE);
		View base = activity.findViewById(R.id.base_layout);
		int side = base.getWidth();
		((DiscreteSeekBar) activity.findViewById(R.id.seekBar_portrait)).setProgress(100);
		// side is the starting width. Portrait at 100 sets the width to side - 100, and landscape
		// at 250 then sets the height to that same value.
		assertEquals(side - 100, base.getLayoutParams().width);
		((DiscreteSeekBar) activity.findViewById(R.id.seekBar_landscape)).setProgress(250);
		assertEquals(side - 100, base.getLayoutParams().height);
		((DiscreteSeekBar) activity.findViewById(R.id.seekBar_outer)).setProgress(60);
		// The outer bar at 60 gives scale 0.8; opening the frame panel later changes it to 0.89.
		assertEquals(0.8f, DynamicCollageFragment.addframeLayout.getScaleX(), 0.001);
		// Each bar must change the rendered pixels; the corner-rounding bar gets 40, the others
		// 20.
		for (int bar : new int[] { R.id.seekBar_inner, R.id.seekBar_round, R.id.seekBar_border_border, R.id.seekBar_shadow_border }) {
			Bitmap before = render(base);
			((DiscreteSeekBar) activity.findViewById(bar)).setProgress(bar == R.id.seekBar_round ? 40 : 20);
			assertFalse(before.sameAs(render(base)));
		}
		// Position 6 of the colour list sets a ColorDrawable background on the base layout. Frame
		// 0 then paints the checked colour at corner pixel (2, 2).
		activity.findViewById(R.id.btn_grid_bg).performClick();
		AdapterView<?> colors = (AdapterView<?>) activity.findViewById(R.id.bg_bar).findViewById(R.id.bgListView);
		colors.performItemClick(null, 6, 6);
		assertEquals(Color.parseColor("#AC1919"), ((ColorDrawable) base.getBackground()).getColor());
		activity.findViewById(R.id.btn_frame_bg).performClick();
		assertEquals(0.89f, DynamicCollageFragment.addframeLayout.getScaleX(), 0.001);
		AdapterView<?> frames = (AdapterView<?>) activity.findViewById(R.id.bg_frame_bar).findViewById(R.id.bgListView);
		frames.performItemClick(null, 0, 0);
		assertEquals(0xffe91e63, render(base).getPixel(2, 2));
	}

	@Test
	public void aSelectedCellRotatesFlipsTakesEachFilterAnEffectAndSwapsByDrag() throws Exception {
		Collage_MainActivity activity = collage(Color.rgb(200, 120, 40), Color.BLUE);
		DynamicCollageFragment grid = grid(activity);
		CustomFrameLayout cell = grid.customFrameLayouts.get(0), other = grid.customFrameLayouts.get(1);
		// A down and up at (5, 5) selects the cell and brings up the filter bar.
		touch(cell.imageViewTouch, MotionEvent.ACTION_DOWN, 5, 5);
		touch(cell.imageViewTouch, MotionEvent.ACTION_UP, 5, 5);
		AdapterView<?> filters = (AdapterView<?>) activity.findViewById(R.id.hrzImageFilter);
		assertEquals(View.VISIBLE, filters.getVisibility());
		assertEquals(20, filters.getAdapter().getCount());
		int photo = centre(shown(cell));
		// The filters are applied one after another to the same cell, and after each one the
		// centre colour must differ from the unfiltered photo's.
		for (int i = 0; i < 19; i++) {
			filters.performItemClick(null, i, i);
			assertNotEquals("filter " + i, photo, centre(shown(cell)));
		}
		Bitmap shown = shown(cell);
		// Rotate swaps the width and height of the shown bitmap.
		activity.findViewById(R.id.imgbtn_rotate).performClick();
		assertEquals(shown.getWidth(), shown(cell).getHeight());
		assertEquals(shown.getHeight(), shown(cell).getWidth());
		// A 2 by 1 bitmap, GREEN on the left and RED on the right. After flip, the rightmost pixel
		// must have more green than red; channels are compared rather than exact colours.
		cell.setBitmapInCollageView(Bitmap.createBitmap(new int[] { Color.GREEN, Color.RED }, 2, 1, Bitmap.Config.ARGB_8888), 0, 0);
		activity.findViewById(R.id.imgbtn_flip).performClick();
		int right = shown(cell).getPixel(shown(cell).getWidth() - 1, 0);
		assertTrue(Color.green(right) > Color.red(right));

		// Entry 19 starts CreativeSdkActivityOther for a result. The effect button then starts
		// another editor, and that second one is the one answered.
		filters.performItemClick(null, 19, 19);
		ShadowActivity shadow = shadowOf(activity);
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent effect = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CreativeSdkActivityOther.class.getName(), effect.getComponent().getClassName());
		activity.findViewById(R.id.imgbtn_effect).performClick();
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		effect = shadow.getNextStartedActivityForResult().intent;
		// The editor is built, the MAGENTA PNG is written to UserObject.getFileLocation() and
		// result -1 is delivered; the cell must then show MAGENTA once loading completes.
		Robolectric.buildActivity(CreativeSdkActivityOther.class, effect).setup();
		Bitmap edited = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		edited.eraseColor(Color.MAGENTA);
		edited.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(UserObject.getFileLocation()));
		shadow.receiveResult(effect, -1, null);
		waitFor(() -> centre(shown(cell)) == Color.MAGENTA);

		// With image details cleared, a press moved 40 px up and held for 1.1 s must leave no
		// current image view set.
		CollageImageDetails.clearImageInfo();
		touch(cell.imageViewTouch, MotionEvent.ACTION_DOWN, 60, 60);
		touch(cell.imageViewTouch, MotionEvent.ACTION_MOVE, 60, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNull(CollageImageDetails.currentImageView);
		touch(cell.imageViewTouch, MotionEvent.ACTION_UP, 60, 20);
		// A long press starts a drag, and a drop on the other cell swaps the two photos: the first
		// cell now shows BLUE and the second the edited MAGENTA one.
		cell.imageViewTouch.performLongClick();
		other.imageViewTouch.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
		assertEquals(Color.BLUE, centre(shown(cell)));
		assertEquals(Color.MAGENTA, centre(shown(other)));
	}

	@Test
	public void saveOpensTheStickerScreenWithTheCollage() throws Exception {
		Collage_MainActivity activity = collage(Color.RED, Color.BLUE);
		activity.findViewById(R.id.fl_save).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("path"));
		View cell = grid(activity).customFrameLayouts.get(1);
		assertEquals(Color.BLUE, saved.getPixel(cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2));
	}
}
