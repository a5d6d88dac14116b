/*
 * Checks the home screen, MainActivity, and the screens it opens. These cover the two-page tool
 * pager and its dots, the permission wait, the latest-photo preview from the media provider and
 * the splash. They also cover the side menu, the notification badge and list, the menu links,
 * feedback and an image shared into the app. Each test builds the home with home(), which idles
 * the main looper so posted work has run, after setUp has prepared the environment with
 * homeReady(). Outgoing intents are read from Robolectric's started-activity queue, and the next
 * screen is often built from them to follow the flow through.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.collage.Get_Notification;
import com.camera.photo.yeraam.feedback.FeedBack_Activity;
import com.camera.photo.yeraam.utils.UserSession;
import com.camera.photo.yeraam.utils.Utils;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * homeReady() comes from TestSupport. menuOpen is a static flag, so it is cleared here so that
	 * each test starts with the menu closed.
	 */
	@Before
	public void setUp() throws Exception {
		homeReady();
		SuperAwesomeCardFragmentnew.menuOpen = false;
	}

	private MainActivity home() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Same centre-pixel read as CollageTest.centre, for the bitmap an ImageView shows.
	 */
	private static int centre(ImageView view) {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void launcherShowsHomeWithToolPagerAndPageDots() {
		MainActivity activity = home();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerToolA);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView dot1 = (ImageView) activity.findViewById(R.id.miniCircle1);
		ImageView dot2 = (ImageView) activity.findViewById(R.id.miniCircle2);
		// Moving to page 1 must empty the first dot and fill the second; each dot is checked by
		// the drawable resource it was created from.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.dot_empty, shadowOf(dot1.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_fill, shadowOf(dot2.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void toolPagesShowInTheNewPagerWhenTheHomeIsShownAgain() {
		MainActivity activity = home();
		// A permission result with request code 123 and empty arrays makes the home show again;
		// the overlay tool must then be found and shown inside the new pager.
		activity.onRequestPermissionsResult(123, new String[0], new int[0]);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerToolA);
		View overlay = pager.findViewById(R.id.ib_overlay);
		assertNotNull(overlay);
		assertTrue(overlay.isShown());
	}

	@Test
	public void launcherWaitsForThePermissionsBeforeTheHome() {
		// With CAMERA denied, the home layout is not set and a permission request is made. The
		// result alone, with empty arrays, lets the home appear.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(activity.findViewById(R.id.pagerToolA));
		assertNotNull(shadowOf(activity).getLastRequestedPermission());
		activity.onRequestPermissionsResult(123, new String[0], new int[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.pagerToolA));
	}

	@Test
	public void latestPhotoFillsTheHomeOverItsBlurAndATapShowsTheNext() throws Exception {
		// The third entry is an empty temporary file, which cannot be decoded as an image.
		File unreadable = File.createTempFile("photo", ".png");
		mediaStore(png(Color.RED, 60, 40), png(Color.BLUE, 60, 40), unreadable);
		MainActivity activity = home();
		ImageView photo = (ImageView) activity.findViewById(R.id.imgDoge);
		// The first photo, RED, fills the preview, and the backdrop bitmap is RED at (30, 20).
		assertEquals(Color.RED, centre(photo));
		Bitmap backdrop = ((BitmapDrawable) activity.findViewById(R.id.baselayout).getBackground()).getBitmap();
		assertEquals(Color.RED, backdrop.getPixel(30, 20));
		photo.performClick();
		assertEquals(Color.BLUE, centre(photo));
		// The third photo cannot be read, so the preview's BitmapDrawable holds a null bitmap
		// while the backdrop keeps one.
		photo.performClick();
		assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) activity.findViewById(R.id.baselayout).getBackground()).getBitmap());
	}

	@Test
	public void aPhotoWithoutAThumbnailIsSkippedNotShownAsTheOneBefore() throws Exception {
		// Three photos are served; the provider below removes one thumbnail row, and the test
		// expects the GREEN photo to be skipped, so a tap goes from RED straight to BLUE.
		FakeMediaStore.photos = new File[] { png(Color.RED, 60, 40), png(Color.GREEN, 60, 40), png(Color.BLUE, 60, 40) };
		Robolectric.setupContentProvider(NoSecondThumbnail.class, "media");
		ImageView photo = (ImageView) home().findViewById(R.id.imgDoge);
		assertEquals(Color.RED, centre(photo));
		photo.performClick();
		assertEquals(Color.BLUE, centre(photo));
	}

	/** The MediaStore stand-in with no thumbnail for its second photo. */
	public static class NoSecondThumbnail extends FakeMediaStore {
		/**
		 * Only thumbnail queries that already have a selection get " AND image_id <> 2" appended;
		 * every other query passes through unchanged.
		 */
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			boolean thumbnails = uri.getPath().contains("thumbnails") && selection != null;
			return super.query(uri, projection, thumbnails ? selection + " AND image_id <> 2" : selection, args, sort);
		}
	}

	@Test
	public void splashShowsOnFirstCreationOnlyAndHidesAfterSevenSeconds() {
		// On a first run the splash and loading text show and are hidden after seven seconds of
		// main-looper time; the next home built shows no splash.
		Utils.setForFirstTime(true);
		MainActivity first = home();
		View splash = first.findViewById(R.id.iv_splashScreen);
		View loading = first.findViewById(R.id.tv_loading);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
		MainActivity second = home();
		assertEquals(View.GONE, second.findViewById(R.id.iv_splashScreen).getVisibility());
	}

	@Test
	public void menuButtonOpensAndClosesTheMenu() {
		MainActivity activity = home();
		View menu = activity.findViewById(R.id.menu_layout);
		// Two taps: the menu becomes VISIBLE, then INVISIBLE rather than GONE.
		activity.findViewById(R.id.iv_menu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.findViewById(R.id.iv_menu).performClick();
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void badgeCountsNewMessagesAndTheListShowsThem() throws Exception {
		// The badge is filled asynchronously. With no count saved it reads 3, and after "1" is
		// saved a new home reads 2 (3 - 1).
		final TextView badge = (TextView) home().findViewById(R.id.tv_notificationnumber);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		MainActivity activity = home();
		new UserSession(activity).saveNotificationCount("1");
		final TextView later = (TextView) home().findViewById(R.id.tv_notificationnumber);
		waitFor(() -> later.getVisibility() == View.VISIBLE);
		assertEquals("2", later.getText().toString());

		MainActivity seen = home();
		// Opening the list starts Get_Notification. A home built after that sets its badge text
		// but keeps the badge GONE.
		seen.findViewById(R.id.btn_notification).performClick();
		Intent next = shadowOf(seen).getNextStartedActivity();
		assertEquals(Get_Notification.class.getName(), next.getComponent().getClassName());
		final TextView none = (TextView) home().findViewById(R.id.tv_notificationnumber);
		Thread.sleep(500);
		waitFor(() -> none.getText().length() > 0);
		assertEquals(View.GONE, none.getVisibility());

		// The list screen is built from the started intent; it must list 3 rows, and row 1 shows
		// the second message and its date.
		Get_Notification list = Robolectric.buildActivity(Get_Notification.class, next).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listViewnotifications);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(3, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("The sticker shop has new categories & more stickers.",
				((TextView) row.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("2026-11-20", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void emptyNotificationListGivesItsToast() throws Exception {
		// A content server over an empty temporary directory has no notifications to serve, so the
		// list screen toasts "No Category".
		File empty = Files.createTempDirectory("content").toFile();
		Controller.serverBase = new ContentServer(empty).start();
		Robolectric.buildActivity(Get_Notification.class).setup();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("No Category", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuLinksSendTheirIntents() {
		MainActivity activity = home();
		// Invite opens a chooser whose wrapped ACTION_SEND text carries the app's package id.
		activity.findViewById(R.id.btn_invitefriends).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.camera.photo.yeraam"));

		// checkActivities(true) makes startActivity fail for intents that nothing resolves. So a
		// browser entry is first registered for this exact store intent, and checking is turned
		// off again afterwards.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.camera.photo.yeraam"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btn_rateus).performClick();
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// Privacy policy opens a link containing "privacy-policy", and more apps uses the market
		// scheme.
		activity.findViewById(R.id.btn_privacypolicy).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("privacy-policy"));
		activity.findViewById(R.id.btn_moreapps).performClick();
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheTypedOne() {
		MainActivity activity = home();
		activity.findViewById(R.id.btn_feedback).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		FeedBack_Activity feedback = Robolectric.buildActivity(FeedBack_Activity.class, next).setup().get();
		// Send with no text toasts feedback_empty and starts nothing. With text, it starts a
		// chooser wrapping ACTION_SEND that carries the text.
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feedback).getNextStartedActivity());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("Nice frames");
		feedback.findViewById(R.id.btn_send).performClick();
		Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Nice frames", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharedImageEndsOnTheFinalScreenAndAMissingOneGivesTheToast() throws Exception {
		File photo = png(Color.GREEN, 30, 30);
		// A shared file URI makes the home start the editor with the file path under IMAGE_DATA.
		// The editor in turn starts FinalSaveActivity, which must show the GREEN photo.
		Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(photo.getPath(), edit.getStringExtra("IMAGE_DATA"));
		CreativeSdkActivity editor = Robolectric.buildActivity(CreativeSdkActivity.class, edit).setup().get();
		Intent done = shadowOf(editor).getNextStartedActivity();
		FinalSaveActivity last = Robolectric.buildActivity(FinalSaveActivity.class, done).setup().get();
		assertEquals(Color.GREEN, centre((ImageView) last.findViewById(R.id.iv_saved)));

		// The same intent with a URI to a missing file toasts "Impossible to find image." and
		// starts nothing.
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///no/such/photo.png"));
		MainActivity missing = Robolectric.buildActivity(MainActivity.class, share).setup().get();
		assertEquals("Impossible to find image.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(missing).getNextStartedActivity());
	}
}
