/*
 * Exercises the EffectsActivity host and the six tools in its effect list under Robolectric,
 * reusing MagicEffectTest's static helpers for clicks, touches, rendering and saving. The host
 * helper seeds the foreground bitmap, opens the screen and switches to a tool by its index in the
 * list. The tests drive each tool with synthetic gestures and read pixels from static views that
 * the tool classes expose. Gesture helpers turn coordinates in a target view's own space into
 * events sent to an enclosing zoom container. The last tests cover failed and late saves and the
 * Effects_2 pixel routines.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.MagicEffectTest.*;
import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.camera.photo.yeraam.magicEffectsNew.EffectsActivity;
import com.camera.photo.yeraam.magicEffectsNew.RGB.ColorTone;
import com.camera.photo.yeraam.magicEffectsNew.tools.Firework;
import com.camera.photo.yeraam.magicEffectsNew.tools.MirrorFragment;
import com.camera.photo.yeraam.magicEffectsNew.tools.PerspectiveFragment;
import com.camera.photo.yeraam.magicEffectsNew.tools.PixellateDraw;
import com.camera.photo.yeraam.magicEffectsNew.tools.SparkleDrawing;
import com.camera.photo.yeraam.magicEffectsNew.utils.UserObject;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import pack.Effects.Effects_2;

@RunWith(RobolectricTestRunner.class)
public class MagicNewTest {

	@Before
	public void setUp() throws Exception {
		homeReady();
	}

	static EffectsActivity host(Bitmap photo, int tool) {
		// The photo goes into the utils UserObject, while the tests read the working picture from
		// the magicEffectsNew UserObject, a different class.
		com.camera.photo.yeraam.utils.UserObject.setForgroundBitmap(photo);
		EffectsActivity host = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		idle();
		// The first test's class list shows the indices: 0 curves, 1 pixellate, 2 perspective, 3
		// mirror, 4 sparkles, 5 firework.
		pick(host, tool);
		return host;
	}

	static Fragment tool(Activity host) {
		// The current tool is the fragment held in the fragFrames container.
		return host.getFragmentManager().findFragmentById(R.id.fragFrames);
	}

	/** Taps an entry of a list: the effect list (opened by its button) or another. */
	static void pick(Activity host, int position) {
		click(host, R.id.magiclayout, 1);
		item(host, R.id.listviewEffect, position);
	}

	static void item(Activity host, int list, int position) {
		TwoWayView view = (TwoWayView) host.findViewById(list);
		// The item view is built fresh by the adapter rather than taken from the list's children,
		// so any position can be clicked, on screen or not.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	/** A finger put down and lifted at the bar's place of a value. */
	static void slide(SeekBar bar, int value) {
		// Maps a value onto the track between the paddings; for example, width 300, paddings of
		// 10, max 100 and value 37 give 10 + 280 * 37 / 100 = 113.6.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
		touch(bar, MotionEvent.ACTION_DOWN, x, 1);
		touch(bar, MotionEvent.ACTION_UP, x, 1);
		idle();
	}

	/** A one-finger stroke given to the container, at the target view's coordinates. */
	static void stroke(View container, View target, float x0, float y0, float x1, float y1) {
		int[] c = new int[2], t = new int[2];
		container.getLocationInWindow(c);
		target.getLocationInWindow(t);
		// The offset of the target inside the container in window pixels; for example, container
		// at (0, 100) and target at (20, 150) give dx 20 and dy 50.
		float dx = t[0] - c[0], dy = t[1] - c[1];
		touch(container, MotionEvent.ACTION_DOWN, x0 + dx, y0 + dy);
		touch(container, MotionEvent.ACTION_MOVE, x1 + dx, y1 + dy);
		touch(container, MotionEvent.ACTION_UP, x1 + dx, y1 + dy);
	}

	/** A two-finger event: the first finger at (x0, y0), the second at (x1, y1). */
	static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		// Pointer index 1 is ORed into every action. A move stays a move once masked, while a down
		// or up becomes the second finger's.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Crops to the square ratio; the image view then shows a square picture. */
	static void cropSquare(Activity host, ImageView image) {
		click(host, R.id.croplayout, 1);
		click(host, R.id.squarre, 1);
		click(host, R.id.okLayout, 1);
		// A square crop must give a bitmap whose width equals its height.
		assertEquals(shown(image).getWidth(), shown(image).getHeight());
	}

	@Test
	public void homeOpensTheCurvesOnThePhotoAndTheEffectListSwitchesToEachTool() throws Exception {
		EffectsActivity host = fromHome(R.id.ib_effects, EffectsActivity.class);
		assertTrue(tool(host) instanceof ColorTone);
		assertEquals(Color.RED, shown((ImageView) host.findViewById(R.id.imageViewRGB)).getPixel(1, 1));
		Class<?>[] tools = { ColorTone.class, PixellateDraw.class, PerspectiveFragment.class, MirrorFragment.class, SparkleDrawing.class, Firework.class };
		// Walks the list from the last tool back to the first, so every pick leaves the tool
		// already open, which starts as the curves.
		for (int i = tools.length - 1; i >= 0; i--) {
			pick(host, i);
			assertEquals(tools[i], tool(host).getClass());
			// Each tool switch must keep the full working picture as the red photo.
			assertEquals(Color.RED, UserObject.getFullBitmap().getPixel(1, 1));
		}
	}

	@Test
	public void curvesChangeTheChannelResetAndHoldToCompareAndApplyAfterASecondVisit() throws Exception {
		EffectsActivity host = host(photo(Color.rgb(100, 150, 200)), 0);
		click(host, R.id.green_button, 1);
		View green = host.findViewById(R.id.drawcurve_green);
		draw(green);
		// The green drag gets no up event before the tool is left and opened again.
		touch(green, 0, 100, 60);
		touch(green, 2, 60, 30);
		pick(host, 1);
		pick(host, 0);
		click(host, R.id.red_button, 1);
		// On return the green channel reads 150 throughout these checks, so the unfinished drag
		// left no mark.
		curveHoldAndReset(host, R.id.resetRGB1);
		Bitmap saved = saved(host, R.id.applyLayout);
		// After the reset, the saved centre is the photo's own colour.
		assertEquals(Color.rgb(100, 150, 200), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	@Test
	public void pixelSizeBarEraseAndDrawBrushesBrushSizeAndCrop() {
		Bitmap photo = photo(0);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				// Each pixel encodes its position as rgb(x, y, 0), so pixels in any two blocks of
				// the pixelation differ.
				photo.setPixel(x, y, Color.rgb(x, y, 0));
			}
		}
		EffectsActivity host = host(photo, 1);
		ImageView pixels = PixellateDraw.mainImage;
		// Default blocks are 8 px: (0, 0) and (7, 7) share a block, while (7, 0) and (8, 0) do
		// not.
		assertEquals(shown(pixels).getPixel(0, 0), shown(pixels).getPixel(7, 7));
		assertNotEquals(shown(pixels).getPixel(7, 0), shown(pixels).getPixel(8, 0));
		// Bar value 37 gives 40 px blocks, checked the same way at 39 and 40.
		slide(PixellateDraw.seekPixelSize, 37);
		assertEquals(shown(pixels).getPixel(0, 0), shown(pixels).getPixel(39, 39));
		assertNotEquals(shown(pixels).getPixel(39, 0), shown(pixels).getPixel(40, 0));

		// The erase brush, 50 wide, paints the photo back; the draw brush, 25 wide, pixelates.
		View zoom = host.findViewById(R.id.zoomView), overlay = PixellateDraw.uperImage;
		click(host, R.id.eraseLayout, 1);
		slide(PixellateDraw.seekDrawSize, 38);
		draw(overlay);
		stroke(zoom, overlay, 20, 50, 180, 50);
		draw(overlay);
		Bitmap shownNow = draw(PixellateDraw.mainContainer);
		// The stroke runs along y = 50, so with a 50 px brush both (100, 50) and (100, 70), which
		// is 20 px off, show the photo, while (100, 5) stays pixelated.
		assertEquals(Color.rgb(100, 50, 0), shownNow.getPixel(100, 50));
		assertEquals(Color.rgb(100, 70, 0), shownNow.getPixel(100, 70));
		assertEquals(shown(pixels).getPixel(100, 5), shownNow.getPixel(100, 5));
		click(host, R.id.drawLayout, 1);
		stroke(zoom, overlay, 20, 50, 180, 50);
		draw(overlay);
		shownNow = draw(PixellateDraw.mainContainer);
		// The 25 px draw brush repixelates the line, but it reaches only 12.5 px either side, so
		// (100, 70) stays as erased.
		assertEquals(shown(pixels).getPixel(100, 50), shownNow.getPixel(100, 50));
		assertEquals(Color.rgb(100, 70, 0), shownNow.getPixel(100, 70));
		// A second finger turns a stroke into a pinch: the next stroke draws no trail from where it stopped.
		int[] c = new int[2], t = new int[2];
		zoom.getLocationInWindow(c);
		overlay.getLocationInWindow(t);
		float dx = t[0] - c[0], dy = t[1] - c[1];
		touch(zoom, MotionEvent.ACTION_DOWN, 120 + dx, 90 + dy);
		touch(zoom, MotionEvent.ACTION_MOVE, 160 + dx, 90 + dy);
		// (160, 50) lies halfway between where the first finger stopped, (160, 90), and where the
		// second comes down, (160, 10).
		touch2(zoom, MotionEvent.ACTION_POINTER_DOWN, 160 + dx, 90 + dy, 160 + dx, 10 + dy);
		touch(zoom, MotionEvent.ACTION_UP, 160 + dx, 90 + dy);
		touch(zoom, MotionEvent.ACTION_DOWN, 120 + dx, 10 + dy);
		touch(zoom, MotionEvent.ACTION_MOVE, 160 + dx, 10 + dy);
		draw(overlay);
		touch(zoom, MotionEvent.ACTION_UP, 160 + dx, 10 + dy);
		assertEquals(0, Color.alpha(draw(overlay).getPixel(160, 50)));
		// Leaving the crop unconfirmed for the pixel bar keeps the picture pixelated.
		click(host, R.id.croplayout, 1);
		// Going to the pixel bar closes the crop without confirming it.
		click(host, R.id.pixelLayout, 1);
		assertEquals(shown(pixels).getPixel(0, 0), shown(pixels).getPixel(39, 39));
		// The crop keeps the pixel size of the size bar (40), whatever the brush size bar did.
		cropSquare(host, pixels);
		// After the crop, the blocks are still 40 px: (0, 0) and (39, 0) match, and (39, 0) and
		// (40, 0) differ.
		assertEquals(shown(pixels).getPixel(0, 0), shown(pixels).getPixel(39, 0));
		assertNotEquals(shown(pixels).getPixel(39, 0), shown(pixels).getPixel(40, 0));
	}

	@Test
	public void horizontalAndVerticalTiltTheAxisSwitchKeepsTheTiltAndResetDropsIt() {
		EffectsActivity host = host(photo(Color.GREEN), 2);
		ImageView image = (ImageView) host.findViewById(R.id.image1);
		View layout = host.findViewById(R.id.imageLayout);
		slide(PerspectiveFragment.seekBarH, 0);
		draw(layout);
		click(host, R.id.verticalLayout, 1);
		Bitmap tilted = shown(image);
		// The horizontal bar at 0 leaves the top-right corner transparent and the top-left green.
		assertEquals(0, Color.alpha(tilted.getPixel(195, 2)));
		assertEquals(Color.GREEN, tilted.getPixel(2, 2));
		slide(PerspectiveFragment.seekBarV, 140);
		draw(layout);
		click(host, R.id.horizontalLayout, 1);
		tilted = shown(image);
		assertEquals(0, Color.alpha(tilted.getPixel(2, 97)));
		assertEquals(0, Color.alpha(tilted.getPixel(195, 2)));
		click(host, R.id.resetLayout, 1);
		// Reset shows the full bitmap instance again and puts the horizontal bar back at 100.
		assertSame(UserObject.getFullBitmap(), shown(image));
		assertEquals(100, PerspectiveFragment.seekBarH.getProgress());
	}

	@Test
	public void mirrorStylesAndADragPansTheStrip() throws Exception {
		EffectsActivity host = host(quadrants(), 3);
		View panes = MirrorFragment.imageViewMirror;
		mirrorStyles(host, panes, R.id.Mirror2, R.id.Mirror3, R.id.Mirror4);
		click(host, R.id.Mirror1, 1);
		// The sequence starts with an up event, then moves from x 100 to x 50, a 50 px drag to the
		// left.
		touch(panes, MotionEvent.ACTION_UP, 0, 0);
		touch(panes, MotionEvent.ACTION_MOVE, 100, 10);
		touch(panes, MotionEvent.ACTION_MOVE, 50, 10);
		idle();
		int b = Color.BLUE;
		// After the drag, every row sample of the first style reads blue.
		assertArrayEquals(new int[] { b, b, b, b }, quarters(draw(panes), true));
	}

	@Test
	public void sparklesDrawEraseRecolourResizeBrightenResetAndCrop() throws Exception {
		EffectsActivity host = host(photo(Color.rgb(60, 60, 60)), 4);
		// The sparkles get their first colour 300 ms after the screen opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Waits for the dialog shown while the tool opens to close.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		View zoom = SparkleDrawing.zoomView, sparkles = SparkleDrawing.sparkleViewImage;
		click(host, R.id.drawLayout, 1);
		// Sparkles 20 wide (the first size) stay near the stroke; 100 wide ones reach 25 px off it.
		stroke(zoom, sparkles, 50, 50, 150, 50);
		int line = draw(sparkles).getPixel(100, 50);
		// The stroke runs along y = 50; its centre is reddish, and 25 px off it nothing is drawn
		// at the first size.
		assertTrue(Color.alpha(line) > 0 && Color.red(line) > Color.blue(line));
		assertEquals(0, Color.alpha(draw(sparkles).getPixel(100, 75)));
		// With the size bar at 90, sparkles reach (100, 75), 25 px off the same stroke.
		slide(SparkleDrawing.seekSize, 90);
		stroke(zoom, sparkles, 50, 50, 150, 50);
		int sparkle = draw(sparkles).getPixel(100, 75);
		assertTrue(Color.alpha(sparkle) > 0 && Color.red(sparkle) > Color.blue(sparkle));

		click(host, R.id.colorLayout, 1);
		// Colour entry 25 gives bluish sparkles, as the next stroke shows.
		item(host, R.id.colorSelector, 25);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(host, R.id.resetLayout, 1);
		// Reset clears all sparkles.
		assertEquals(0, Color.alpha(draw(sparkles).getPixel(100, 75)));
		click(host, R.id.drawLayout, 1);
		stroke(zoom, sparkles, 50, 50, 150, 50);
		sparkle = draw(sparkles).getPixel(100, 75);
		assertTrue(Color.blue(sparkle) > Color.red(sparkle));
		click(host, R.id.eraseLayout, 1);
		stroke(zoom, sparkles, 50, 50, 150, 50);
		assertEquals(0, Color.alpha(draw(sparkles).getPixel(100, 75)));

		click(host, R.id.brightnessLayout, 1);
		slide(SparkleDrawing.brigtnessSeek, 220);
		// The brightness bar at 220 lifts grey 60 to 170.
		assertEquals(Color.rgb(170, 170, 170), draw(SparkleDrawing.originalImage).getPixel(100, 50));
		// The crop holds the brightness already: it is not applied a second time.
		cropSquare(host, SparkleDrawing.originalImage);
		// (50, 50) is read from the square crop; it keeps 170.
		assertEquals(Color.rgb(170, 170, 170), draw(SparkleDrawing.originalImage).getPixel(50, 50));
	}

	@Test
	public void fireworkIsPlacedMovedScaledTurnedRecolouredFadedDeletedAndCropped() {
		EffectsActivity host = host(photo(Color.rgb(60, 60, 60)), 5);
		View stickers = Firework.fireSticker;
		item(host, R.id.fireListView, 0);
		// Item 0 places a sticker that covers (30, 50) in 0xffc0c0c0 grey.
		assertEquals(0xffc0c0c0, draw(stickers).getPixel(30, 50));
		touch(stickers, MotionEvent.ACTION_DOWN, 100, 50);
		touch(stickers, MotionEvent.ACTION_MOVE, 140, 50);
		touch(stickers, MotionEvent.ACTION_UP, 140, 50);
		// A 40 px drag right uncovers (30, 50) and covers (190, 50).
		assertEquals(0, Color.alpha(draw(stickers).getPixel(30, 50)));
		assertEquals(0xffc0c0c0, draw(stickers).getPixel(190, 50));
		// The second finger goes from 40 px right of the first to 60 px below it.
		touch(stickers, MotionEvent.ACTION_DOWN, 140, 50);
		touch2(stickers, MotionEvent.ACTION_POINTER_DOWN, 140, 50, 180, 50);
		touch2(stickers, MotionEvent.ACTION_MOVE, 140, 50, 140, 110);
		touch2(stickers, MotionEvent.ACTION_POINTER_UP, 140, 50, 140, 110);
		touch(stickers, MotionEvent.ACTION_UP, 140, 50);
		// The finger gap grows from 40 px to 60 px, so the scale is 60 / 40 = 1.5. The line
		// between the fingers turns from pointing right to pointing down, a quarter turn of pi /
		// 2.
		assertEquals(1.5f, Firework.fireSticker.dropCurrentScale.x, 0.01f);
		assertEquals(Math.PI / 2, Firework.fireSticker.dropCurrentAngle, 0.01);

		click(host, R.id.colorLayout, 1);
		item(host, R.id.colorSelector, 25);
		int colour = draw(stickers).getPixel(120, 80);
		assertTrue(Color.blue(colour) > Color.red(colour));
		click(host, R.id.opacityLayot, 1);
		slide(Firework.opacitySeek, 0);
		// Opacity bar 0 leaves the sticker's alpha at 50, give or take 1.
		assertEquals(50, Color.alpha(draw(stickers).getPixel(120, 80)), 1);
		click(host, R.id.deleteLayout, 1);
		// Delete removes the sticker from the list of images.
		assertEquals(0, Firework.fireSticker.mImages.size());
		cropSquare(host, Firework.mainImage);
	}

	@Test
	public void applyInEveryToolSavesThePngForTheFinalScreenAFailedWriteStaysAndBackLeaves() throws Exception {
		EffectsActivity host = host(photo(Color.RED), 0);
		// A plain file where the Temp folder goes: each tool says the picture was not saved and stays.
		File temp = folderBlocked("AIO Photo Editor/Temp");
		for (int i = 0; i < 6; i++) {
			pick(host, i);
			// Clears earlier toasts, so the wait and assert see only this tool's message.
			ShadowToast.reset();
			click(host, R.id.applyLayout, 1);
			// Waits until the save either reports a failure or starts a screen.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(host).peekNextStartedActivity() != null);
			assertEquals("The picture was not saved", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(host).getNextStartedActivity());
		}
		assertTrue(temp.delete());
		for (int i = 0; i < 6; i++) {
			pick(host, i);
			Bitmap saved = saved(host, R.id.applyLayout);
			assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		}
		click(host, R.id.backLayout, 1);
		assertTrue(host.isFinishing());
	}

	@Test
	public void aSaveThatEndsAfterTheScreenIsGoneOpensNothing() throws Exception {
		// Holds every background task until runAll is called.
		PausedExecutorService saving = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(saving);
		com.camera.photo.yeraam.utils.UserObject.setForgroundBitmap(photo(Color.RED));
		for (int i = 0; i < 6; i++) {
			ActivityController<EffectsActivity> screen = Robolectric.buildActivity(EffectsActivity.class).setup();
			idle();
			pick(screen.get(), i);
			click(screen.get(), R.id.applyLayout, 1);
			// Runs the queued background work while the screen is still alive; the completion it
			// posts is left for the idle below.
			saving.runAll();
			// The screen is destroyed before the idle that delivers the save's completion.
			screen.pause().stop().destroy();
			idle();
			assertNull(shadowOf(screen.get()).getNextStartedActivity());
		}
	}

	@Test
	public void effectLibFiltersAndBlendsEachPixelKeepingAlpha() {
		int[] pixels = { 0x80c0c0c0, 0xff000000, 0xffffffff, 0xffc86400 };
		// applySoftLight returns a new array, since the input's first pixel is unchanged
		// afterwards. Its alpha of 0x80 carries into the result.
		assertArrayEquals(new int[] { 0x8098bbef, 0xff000000, 0xffffffff, 0xffa45e00 }, Effects_2.applySoftLight(22, 115, 255, pixels));
		assertEquals(0x80c0c0c0, pixels[0]);
		// Each channel becomes 255 minus itself, alpha kept: 0xc8, 0x64, 0x00 become 0x37, 0x9b,
		// 0xff.
		assertArrayEquals(new int[] { 0x803f3f3f, 0xffffffff, 0xff000000, 0xff379bff }, Effects_2.applyInvert(pixels.clone()));
		// Light grey goes to white and orange to black, with alpha kept.
		assertArrayEquals(new int[] { 0x80ffffff, 0xff000000, 0xffffffff, 0xff000000 }, Effects_2.applyBlock(pixels.clone()));
		// Orange becomes grey 0x77, while greys, black and white are left as they are.
		assertArrayEquals(new int[] { 0x80c0c0c0, 0xff000000, 0xffffffff, 0xff777777 }, Effects_2.applySaturation(pixels.clone()));
		assertEquals(0xffffffee, Effects_2.applySepia(pixels.clone())[2]);
		assertArrayEquals(new int[] { 0xffff7f00 }, Effects_2.applyPencilSketch(new int[] { 0xff646400 }, new int[] { 0xff9b3700 }));
	}
}
