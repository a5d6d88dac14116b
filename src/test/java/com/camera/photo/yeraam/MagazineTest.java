/*
 * Drives the magazine collage screen under Robolectric. Each test opens the screen from home with
 * a picked blue photo, then checks the page's rendered pixels against the bundled frame PNGs and
 * their window coordinates. Pixel checks go through at, which renders the page and maps a frame
 * pixel onto it, and assertFramed, which expects the frame's colour at its corner and blue at its
 * window's centre. The helpers are static and take the button id and frame data as arguments.
 * AsyncTask work runs inline, so each action's result is ready after one main-looper idle.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.camera.photo.yeraam.magzine_module.parser.Magzine_Parser;
import com.camera.photo.yeraam.magzine_module.parser.Sticker_Photo;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

	@Before
	public void setUp() throws Exception {
		homeReady();
		// Runs each AsyncTask's background work at once on the calling thread, so its result only
		// waits for a main-looper idle and not for another thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Home, the tool's button, a blue photo picked; the tool's screen. */
	static Activity open(int button) throws Exception {
		Intent next = pickedFromHome(button, png(Color.BLUE, 60, 40));
		// The screen to build is read from the intent's component, so the test follows whichever
		// activity the home button chose; setup takes it through create, start and resume.
		Activity tool = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return tool;
	}

	/** The page pixel at a point of the frame's own pixels; a square (PIP) frame is centred at the page's width. */
	static int at(Activity tool, Bitmap frame, int x, int y) {
		View page = tool.findViewById(R.id.page);
		Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(b));
		// A square frame is fitted to the page's width and centred vertically; any other frame
		// spans the whole page height. Example: a 100 x 100 frame on a 400 x 600 page gives h =
		// 400 and a top offset of (600 - 400) / 2 = 100.
		int h = frame.getWidth() == frame.getHeight() ? b.getWidth() : b.getHeight();
		// Continuing the example, frame point (50, 50) maps to x = 50 * 400 / 100 = 200 and y =
		// 100 + 50 * 400 / 100 = 300; integer division rounds down.
		return b.getPixel(x * b.getWidth() / frame.getWidth(), (b.getHeight() - h) / 2 + y * h / frame.getHeight());
	}

	/** The frame's colour outside its window x0:y0:x1:y1 and the photo inside it. */
	static void assertFramed(Activity tool, Bitmap frame, String cordinate) {
		// The window is given in frame pixels as x0:y0:x1:y1; for example "10:20:50:80" has its
		// centre at (30, 50).
		String[] c = cordinate.split(":");
		// Pixel (2, 2) is taken to lie in the frame outside the window, so the page must show the
		// frame's own colour there.
		assertEquals(frame.getPixel(2, 2), at(tool, frame, 2, 2));
		assertEquals(Color.BLUE, at(tool, frame, (Integer.parseInt(c[0]) + Integer.parseInt(c[2])) / 2, (Integer.parseInt(c[1]) + Integer.parseInt(c[3])) / 2));
	}

	static void tap(Activity tool, int position) {
		AdapterView<?> strip = (AdapterView<?>) tool.findViewById(R.id.frames_list);
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted; the position is also passed as the item id.
		strip.performItemClick(strip.getChildAt(position - strip.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void stripRecomposes(int button, int[] frames, String[] cordinates) throws Exception {
		Activity tool = open(button);
		for (int i = 0; i < frames.length; i++) {
			// Frame 0 is the one shown on opening, so only the later frames need a tap; frames and
			// cordinates are parallel arrays of equal length.
			if (i > 0) {
				tap(tool, i);
			}
			assertFramed(tool, BitmapFactory.decodeResource(tool.getResources(), frames[i]), cordinates[i]);
		}
	}

	/** A touch on v with a pointer at each x, y pair. */
	static void touch(View v, int action, float... xy) {
		// Each x, y pair is one pointer, so xy needs an even length; with n pairs the pointer ids
		// run from 0 to n - 1.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/** A drag to the left pans the photo in the window, a pinch zooms it; the frame stays over the rest. */
	static void panAndZoom(int button, int frame) throws Exception {
		Activity tool = open(button);
		Bitmap framePng = BitmapFactory.decodeResource(tool.getResources(), frame);
		View page = tool.findViewById(R.id.page);
		ImageViewTouch photo = views(page, ImageViewTouch.class).get(0);
		// The cell that takes touches is the photo view's grandparent; both gestures start at its
		// centre, taken from its left and top.
		View cell = (View) photo.getParent().getParent();
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		float left = photo.getBitmapRect().left;
		touch(page, MotionEvent.ACTION_DOWN, x, y);
		// Three moves of 10 px drag 30 px to the left, and the photo's bitmap rect must follow by
		// 30 px to within half a pixel.
		for (int dx = 10; dx <= 30; dx += 10) {
			touch(page, MotionEvent.ACTION_MOVE, x - dx, y);
		}
		touch(page, MotionEvent.ACTION_UP, x - 30, y);
		assertEquals(left - 30, photo.getBitmapRect().left, 0.5f);
		// Encodes pointer index 1 into the action, so the down and up events below belong to the
		// second finger.
		int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(page, MotionEvent.ACTION_DOWN, x, y);
		touch(page, MotionEvent.ACTION_POINTER_DOWN | pointer, x, y, x, y + 10);
		// The gap between the fingers grows from 10 px to 500 px in ten steps of 50; the test only
		// requires the scale to end above 2.
		for (int dy = 50; dy <= 500; dy += 50) {
			touch(page, MotionEvent.ACTION_MOVE, x, y, x, y + dy);
		}
		touch(page, MotionEvent.ACTION_POINTER_UP | pointer, x, y, x, y + 500);
		touch(page, MotionEvent.ACTION_UP, x, y);
		assertTrue(photo.getScale() > 2);
		assertEquals(framePng.getPixel(2, 2), at(tool, framePng, 2, 2));
	}

	/**
	 * More frames adds nothing while the server is down, then lists page 1 of the server, and page 2,
	 * past the end, adds nothing; two chosen frames show, and the next opening lists them first, the
	 * last chosen showing.
	 */
	static void moreFrames(int button, String folder) throws Exception {
		Activity tool = open(button);
		final AdapterView<?> strip = (AdapterView<?>) tool.findViewById(R.id.frames_list);
		// Number of frames present before any download; every later count is measured from it.
		final int bundled = strip.getCount();
		serverDown();
		tool.findViewById(R.id.btn_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(bundled, strip.getCount());
		server();
		// The first click lists the server's two frames, and the second asks for a page past the
		// end, so both passes expect bundled + 2.
		for (int page = 0; page < 2; page++) {
			tool.findViewById(R.id.btn_more).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(bundled + 2, strip.getCount());
		}
		// Downloaded entries are String arrays whose first element names the frame's folder under
		// stubs/content/<folder>, which holds frame.png and coordinates.txt.
		String[] chosen = { ((String[]) strip.getItemAtPosition(bundled))[0], ((String[]) strip.getItemAtPosition(bundled + 1))[0] };
		for (int i = 0; i < 2; i++) {
			tap(tool, bundled + i);
			shadowOf(Looper.getMainLooper()).idle();
			File dir = new File("stubs/content/" + folder + "/" + chosen[i]);
			assertFramed(tool, BitmapFactory.decodeFile(new File(dir, "frame.png").getPath()),
					new String(java.nio.file.Files.readAllBytes(new File(dir, "coordinates.txt").toPath())).trim());
		}
		// A second opening reads back the kept frames as Sticker_Photo entries, newest first, so
		// chosen[1] is at 0 and chosen[0] at 1.
		Activity again = open(button);
		AdapterView<?> saved = (AdapterView<?>) again.findViewById(R.id.frames_list);
		assertEquals(bundled + 2, saved.getCount());
		assertEquals(chosen[1], ((Sticker_Photo) saved.getItemAtPosition(0)).getImageId());
		assertEquals(chosen[0], ((Sticker_Photo) saved.getItemAtPosition(1)).getImageId());
		File dir = new File("stubs/content/" + folder + "/" + chosen[1]);
		assertEquals(BitmapFactory.decodeFile(new File(dir, "frame.png").getPath()).getPixel(2, 2),
				at(again, BitmapFactory.decodeFile(new File(dir, "frame.png").getPath()), 2, 2));
	}

	/** Save hands the composed picture, framed, to the sticker screen under its heading. */
	static void save(int button, int frame, String cordinate, String heading) throws Exception {
		Activity tool = open(button);
		tool.findViewById(R.id.btn_save).performClick();
		// Save starts the next screen directly, and the intent's path extra names the written
		// picture file.
		Intent next = shadowOf(tool).getNextStartedActivity();
		Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("path"));
		Bitmap framePng = BitmapFactory.decodeResource(tool.getResources(), frame);
		String[] c = cordinate.split(":");
		assertEquals(framePng.getPixel(2, 2), saved.getPixel(2, 2));
		// The window centre is scaled from frame pixels to the saved picture, evaluated left to
		// right in ints; for example, centre 30 with a frame 100 wide and a picture 400 wide gives
		// 30 * 400 / 100 = 120.
		assertEquals(Color.BLUE, saved.getPixel((Integer.parseInt(c[0]) + Integer.parseInt(c[2])) / 2 * saved.getWidth() / framePng.getWidth(),
				(Integer.parseInt(c[1]) + Integer.parseInt(c[3])) / 2 * saved.getHeight() / framePng.getHeight()));
		// The same intent is fed to SaveActivity so that its heading can be read.
		Activity stickers = Robolectric.buildActivity(com.camera.photo.yeraam.collage.SaveActivity.class, next).setup().get();
		assertEquals(heading, ((android.widget.TextView) stickers.findViewById(R.id.text_heading)).getText().toString());
	}

	@Test
	public void saveOpensTheStickerScreenWithTheComposedPage() throws Exception {
		// Uses the first frame and its window, the pair shown when the screen opens.
		save(R.id.ib_mag, Magzine_Parser.frames[0], Magzine_Parser.Frams_Cordinates[0], "INSTA MAG");
	}

	@Test
	public void opensWithThePhotoInTheFirstFrameAndEachFrameOfTheStripRecomposes() throws Exception {
		stripRecomposes(R.id.ib_mag, Magzine_Parser.frames, Magzine_Parser.Frams_Cordinates);
	}

	@Test
	public void thePhotoPansAndZoomsInTheWindow() throws Exception {
		panAndZoom(R.id.ib_mag, Magzine_Parser.frames[0]);
	}

	@Test
	public void moreFramesListsAPageAndChosenOnesAreKeptAndListedFirst() throws Exception {
		moreFrames(R.id.ib_mag, "magazine");
	}
}
