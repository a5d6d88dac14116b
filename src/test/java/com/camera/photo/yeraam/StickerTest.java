/*
 * Drives the sticker tool end to end under Robolectric, from the home's sticker button through the
 * online sticker picker to the saved file. Each test starts SaveActivity, then builds
 * StickerAPIcaller from the intent SaveActivity started. Downloads answer asynchronously, so the
 * tests pump the main looper with waitFor. TestSupport's server() and serverDown() switch the app
 * between the stub content server and a closed port. TransferBitmap.zoomAdjstrArray and
 * SaveNewFragment.path are static state, read to see what was placed.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.collage.SaveActivity;
import com.camera.photo.yeraam.collage.SaveNewFragment;
import com.camera.photo.yeraam.collage.TransferBitmap;
import com.camera.photo.yeraam.stickerapihhitter.StickerAPIcaller;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	@Before
	public void setUp() throws Exception {
		new CollageTest().setUp();
		mediaStore();
	}

	@Test
	public void homeStickerPickerClosesWithTheServerDownThenDownloadsAStickerPlacesItAddsFromTheStripStopsOnBackAndSaves() throws Exception {
		Intent start = pickedFromHome(R.id.ib_sticker, png(Color.GRAY, 120, 80));
		assertEquals(1919, start.getIntExtra("doit", 0));
		ActivityController<SaveActivity> controller = Robolectric.buildActivity(SaveActivity.class, start).setup();
		SaveActivity save = controller.get();
		assertEquals("STICKER", ((TextView) save.findViewById(R.id.text_heading)).getText().toString());
		View canvas = save.findViewById(R.id.m_collage);
		// The input is a uniform 120x80 grey picture, so the canvas centre shows grey before any
		// sticker lands.
		assertEquals(Color.GRAY, CollageTest.render(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

		// With the server down the picker cannot load its categories and has to finish by itself;
		// waitFor throws after about thirty seconds if it never does.
		serverDown();
		save.findViewById(R.id.download).performClick();
		ActivityController<StickerAPIcaller> down = Robolectric.buildActivity(StickerAPIcaller.class, shadowOf(save).getNextStartedActivity()).setup();
		waitFor(down.get()::isFinishing);
		down.pause().stop().destroy();
		// server() reuses the server already started, so later pickers again see the stub
		// categories, named after their folders.
		server();
		assertEquals(List.of("LOVE", "PARTY"), pickSticker(save, 1));
		// A pause and resume makes SaveActivity act on the picked sticker, and its progress view
		// shows while the download runs.
		controller.pause().resume();
		View progress = save.findViewById(R.id.progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Back during the download hides the progress but keeps the activity open. After half a
		// second and an idle looper nothing has been placed, so the cancelled sticker never
		// arrives.
		save.onBackPressed();
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertFalse(save.isFinishing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, TransferBitmap.zoomAdjstrArray.size());

		// Index 0 of the first tab is the first file, by name, of the first category folder
		// served.
		pickSticker(save, 0);
		assertTrue(SaveNewFragment.path.endsWith("/stickers/love/1.png"));
		controller.pause().resume();
		waitFor(() -> TransferBitmap.zoomAdjstrArray.size() == 1);
		assertEquals(0xffe53935, CollageTest.render(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
		final AdapterView<?> strip = (AdapterView<?>) save.findViewById(R.id.stickerlistView);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(2, strip.getAdapter().getCount());
		// A strip click adds a second sticker; the centre pixel then shows the second sticker's
		// colour, drawn over the first.
		strip.performItemClick(null, 1, 1);
		waitFor(() -> TransferBitmap.zoomAdjstrArray.size() == 2);
		assertEquals(0xffec407a, CollageTest.render(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

		save.findViewById(R.id.fl_save).performClick();
		waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
		Intent done = shadowOf(save).getNextStartedActivity();
		assertEquals(FinalSaveActivity.class.getName(), done.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra("FILE_NAME"));
		assertEquals(0xffec407a, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		// A successful save removes the input photo named by the start intent's path extra.
		assertFalse(new File(start.getStringExtra("path")).exists());
		save.onBackPressed();
		assertTrue(save.isFinishing());
	}

	@Test
	public void pickerLaysOutAGridNarrowerThanAThumbnailAndAPageFailingAfterItClosedFindsNoPicker() throws Exception {
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class, pickedFromHome(R.id.ib_sticker, png(Color.GRAY, 120, 80))).setup().get();
		save.findViewById(R.id.download).performClick();
		StickerAPIcaller picker = Robolectric.buildActivity(StickerAPIcaller.class, shadowOf(save).getNextStartedActivity()).setup().get();
		final ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter().getCount() == 2);
		final AdapterView<?> grid = (AdapterView<?>) pager.findViewById(R.id.gridView_bckgrndChsr);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// Forcing the grid to 20 pixels, narrower than a thumbnail, checks that layout still
		// completes at that width.
		grid.getLayoutParams().width = 20;
		grid.requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(20, grid.getWidth());

		// Clearing the per-category data and stopping Volley's queue keeps the pages' requests
		// pending. Once the picker is destroyed, the server is pointed at a closed port and the
		// queue restarted, so the requests fail against a picker that no longer exists. The test
		// passes if that raises nothing.
		Controller.perCategorydata.clear();
		RequestQueue queue = Controller.getInstance().getRequestQueue();
		queue.stop();
		save.findViewById(R.id.download).performClick();
		ActivityController<StickerAPIcaller> closed = Robolectric.buildActivity(StickerAPIcaller.class, shadowOf(save).getNextStartedActivity()).setup();
		final ViewPager pages = (ViewPager) closed.get().findViewById(R.id.pager);
		waitFor(() -> pages.getChildCount() == 2);
		closed.pause().stop().destroy();
		serverDown();
		queue.start();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(closed.get().isDestroyed());
	}

	@Test
	public void aSaveThatCannotWriteSaysSoAndStaysWithTheInputKept() throws Exception {
		File input = png(Color.GRAY, 120, 80);
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class, new Intent().putExtra("path", input.getPath())).setup().get();
		File folder = SuperAwesomeCardFragmentnew.createFolders();
		// The first pass saves after folder.delete(), the second with a plain file where the
		// folder goes. Each must toast not_saved, start no activity and keep the input file.
		for (boolean plainFile : new boolean[] { false, true }) {
			folder.delete();
			if (plainFile) {
				assertTrue(folder.createNewFile());
			}
			ShadowToast.reset();
			save.findViewById(R.id.fl_save).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(save.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(save).getNextStartedActivity());
			assertTrue(input.exists());
		}
	}

	/** Opens the online sticker picker, picks a sticker of the first tab; returns the tab names. */
	static List<String> pickSticker(SaveActivity save, int index) throws Exception {
		save.findViewById(R.id.download).performClick();
		StickerAPIcaller picker = Robolectric.buildActivity(StickerAPIcaller.class, shadowOf(save).getNextStartedActivity()).setup().get();
		final ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
		// The pager holds one page per category, and the stub content serves two.
		waitFor(() -> pager.getAdapter().getCount() == 2);
		List<String> tabs = new ArrayList<String>();
		// Tab titles are the visible TextViews under the container, in view order.
		for (TextView tab : views(picker.findViewById(R.id.container), TextView.class)) {
			tabs.add(tab.getText().toString());
		}
		final AdapterView<?> grid = (AdapterView<?>) pager.findViewById(R.id.gridView_bckgrndChsr);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The grid's own view for that index is passed, so the click handler gets a real item
		// view; the picker must be finishing right after the pick.
		grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
		assertTrue(picker.isFinishing());
		return tabs;
	}
}
