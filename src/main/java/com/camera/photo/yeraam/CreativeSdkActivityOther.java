/*
 * Stand-in for the activity that wrapped an external photo-editor SDK, which cannot be had here:
 * it hands the image back unchanged, as a copy, through UserObject.setFileLocation.
 */
package com.camera.photo.yeraam;

import android.app.Activity;
import android.os.Bundle;

import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CreativeSdkActivityOther extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("IMAGE_DATA");
		try {
			// The timestamp gives each call its own file in the cache directory, so an earlier
			// copy is never overwritten.
			File copy = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".png");
			InputStream in = new FileInputStream(path);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the file, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			UserObject.setFileLocation(copy.getAbsolutePath());
			// The caller checks RESULT_OK and only then reads the path back from UserObject.
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null or missing path, comes back as RESULT_CANCELED with no
			// file location set.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
