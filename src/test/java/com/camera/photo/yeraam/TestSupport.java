package com.camera.photo.yeraam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.camera.photo.yeraam.utils.Utils;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** What the tests share: the content server, a MediaStore stand-in, pictures and waiting. */
public class TestSupport {

	/**
	 * Static: one server for the whole run, started by the first call.
	 */
	private static String serverBase;

	/** Starts the content server on stubs/content once and points the app at it. */
	public static String server() throws IOException {
		if (serverBase == null) {
			serverBase = new ContentServer(new File("stubs/content")).start();
		}
		// Set on every call, since serverDown() may have pointed the app at the closed port.
		Controller.serverBase = serverBase;
		return serverBase;
	}

	/** Points the app at a closed local port: each request to the server fails. */
	public static void serverDown() {
		Controller.serverBase = "http://127.0.0.1:1";
	}

	/** A plain file where this external-storage folder goes, so the app cannot make it; delete it to let saves through. */
	public static File folderBlocked(String path) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// Fails if the path already exists, e.g. a block a test did not delete.
		assertTrue(file.createNewFile());
		return file;
	}

	/** The home ready to start: the server, the permissions, an empty MediaStore, no splash. */
	public static void homeReady() throws IOException {
		server();
		grantPermissions();
		mediaStore();
		Utils.setForFirstTime(false);
	}

	/** The home, a tool's button and this photo picked in the system picker: the intent that starts the tool. */
	public static Intent pickedFromHome(int button, File photo) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(button).performClick();
		// The picker is answered with RESULT_OK and the photo's file Uri; the next activity
		// started is the tool.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return shadowOf(home).getNextStartedActivity();
	}

	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Runs the main looper until the condition holds, for up to thirty seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 1200 × 25 ms sleeps make the thirty seconds; idling and the condition add to it.
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}

	/** A w x h PNG of one colour in a new temporary file. */
	public static File png(int color, int w, int h) throws IOException {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Registers the MediaStore stand-in holding these photos, newest first, each its own thumbnail. */
	public static void mediaStore(File... photos) {
		// Set first: onCreate, run by setupContentProvider, copies this array into the tables.
		FakeMediaStore.photos = photos;
		Robolectric.setupContentProvider(FakeMediaStore.class, "media");
	}

	/** The visible views of a tree that are of a type. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A hidden or gone view drops its whole subtree, visible children included.
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	public static View content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	/** MediaStore's files and thumbnails tables, in SQLite, over a list of photo files; ids count from 1. */
	public static class FakeMediaStore extends ContentProvider {
		static File[] photos = new File[0];
		private SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, media_type INTEGER, mime_type TEXT, title TEXT)");
			db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER)");
			for (int i = 0; i < photos.length; i++) {
				// date_added falls from 100 (photos[0] 100, then 99), so sorting it descending
				// keeps the given order.
				db.execSQL("INSERT INTO files VALUES (?, ?, ?, 1, 'image/png', ?)", new Object[] { i + 1, photos[i].getPath(), 100 - i, photos[i].getName() });
				// Each photo is its own mini thumbnail (kind 1), tied by image_id to the files
				// row.
				db.execSQL("INSERT INTO thumbnails VALUES (?, ?, ?, 1)", new Object[] { i + 1, photos[i].getPath(), i + 1 });
			}
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The table is chosen by path alone; selection and sort reach SQLite unchanged, so
			// they must name columns made above.
			return db.query(uri.getPath().contains("thumbnails") ? "thumbnails" : "files", projection, selection, args, null, null, sort);
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes are ignored; queries see only the rows made in onCreate.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
