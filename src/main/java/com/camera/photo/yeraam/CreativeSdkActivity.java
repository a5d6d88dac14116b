/*
 * Stand-in for the activity that wrapped an external photo-editor SDK, which cannot be had here:
 * it hands the shared image on, unchanged, to the final screen.
 */
package com.camera.photo.yeraam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.camera.photo.yeraam.collage.FinalSaveActivity;

public class CreativeSdkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, FinalSaveActivity.class);
		// The path comes in as IMAGE_DATA and goes out as FILE_NAME, the extra the final screen
		// reads.
		i.putExtra("FILE_NAME", getIntent().getStringExtra("IMAGE_DATA"));
		startActivity(i);
		// Finishing here keeps this screen out of the back stack, so back returns past it.
		finish();
	}
}
