package com.camera.photo.yeraam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the program: the content server, then the launcher (or the activity named by
 * -Dactivity=class, with a sample photo as its picked one) at phone size; writes target/screens/NAME.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// The server comes up first, so requests made while the activity starts find it.
		TestSupport.server();
		TestSupport.grantPermissions();
		TestSupport.mediaStore();
		// The photo an editor started from the home's picker would have.
		Bitmap photo = android.graphics.BitmapFactory.decodeFile("stubs/content/flickr/photo.png");
		com.camera.photo.yeraam.utils.UserObject.setForgroundBitmap(photo);
		com.camera.photo.yeraam.utils.UserObject.setBackgroundBitmap(photo);
		// Defaults to MainActivity; asSubclass throws if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(System.getProperty("activity", MainActivity.class.getName()))
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Runs 8 s of looper time, so delayed posts and loads happen before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File out = new File("target/screens/" + type.getSimpleName() + ".png");
		// Creates target/screens on the first run.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screen " + type.getSimpleName() + " (" + screen.getWidth() + "x" + screen.getHeight() + "): " + out);
		for (TextView text : TestSupport.views(root, TextView.class)) {
			// Button extends TextView, so buttons are listed here and told apart by instanceof.
			System.out.println((text instanceof Button ? "button: " : "text: ") + text.getText());
		}
	}
}
