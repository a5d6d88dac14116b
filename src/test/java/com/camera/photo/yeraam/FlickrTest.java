/*
 * Opens the picture viewer View_Image with an IMAGE_LINK extra built from the test server address
 * that TestSupport.server() returns, then checks display, the set-as flow and failure handling.
 * "/flickr/photo.png" is a path with a picture behind it and "/flickr/none.png" one without.
 * Set-as shows a progress dialog, saves the download under the Pictures folder and offers an
 * ACTION_ATTACH_DATA chooser. A blocked folder or a dead link ends with the dialog hidden and
 * nothing started.
 */
package com.camera.photo.yeraam;

import static com.camera.photo.yeraam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.camera.photo.yeraam.flickr.View_Image;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlickrTest {

	private View_Image open(String path) throws Exception {
		Intent intent = new Intent().putExtra("IMAGE_LINK", server() + path);
		return Robolectric.buildActivity(View_Image.class, intent).setup().get();
	}

	@Test
	public void linkedPictureShowsAndTheBarHides() throws Exception {
		View_Image activity = open("/flickr/photo.png");
		View bar = activity.findViewById(R.id.progressBar1);
		ImageView image = (ImageView) activity.findViewById(R.id.mImageViewBig);
		// The download is asynchronous. Once the picture shows, the progress bar must be GONE, and
		// pixel (32, 24) must hold the served file's colour.
		waitFor(() -> image.getDrawable() != null);
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(0xFF2E7D32, b.getPixel(32, 24));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void setAsSavesToTheFlickrFolderAndOffersTheChooserAndEditCloses() throws Exception {
		View_Image activity = open("/flickr/photo.png");
		activity.findViewById(R.id.setwallpaperbutton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		// The dialog must already be dismissed when the chooser starts. The chooser wraps the
		// attach intent in EXTRA_INTENT, and that intent's data is the saved file.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(dialog.isShowing());
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		File saved = new File(attach.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/AIO_Photo_Editor/Flickr"), saved.getParentFile());
		// The saved bytes must match stubs/content/flickr/photo.png exactly, so the download is
		// stored without re-encoding.
		assertArrayEquals(Files.readAllBytes(new File("stubs/content/flickr/photo.png").toPath()), Files.readAllBytes(saved.toPath()));
		// The edit button finishes the viewer.
		activity.findViewById(R.id.editorbutton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setAsWithTheFolderUnmadeOffersNoChooserAndSaysNotSaved() throws Exception {
		// With the save folder blocked, set-as must show the not_saved toast and start no
		// activity.
		folderBlocked("Pictures/AIO_Photo_Editor/Flickr");
		View_Image activity = open("/flickr/photo.png");
		activity.findViewById(R.id.setwallpaperbutton).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deadLinkGivesTheErrorToastAndSetAsOffersNothing() throws Exception {
		// With nothing at this path the load toasts "Error in download", and set-as then hides its
		// dialog without starting anything.
		View_Image activity = open("/flickr/none.png");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error in download", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.setwallpaperbutton).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
