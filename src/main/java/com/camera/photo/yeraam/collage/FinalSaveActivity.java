/*
 * Shows the result of an edit. When the FILE_NAME extra names an existing regular file, that image
 * is shown with a message giving its path. When the extra is absent or names no regular file, the
 * image is hidden and a not-saved message appears.
 */
package com.camera.photo.yeraam.collage;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.photo.yeraam.R;

import java.io.File;

/**
 * The screen every editor ends on: the saved picture, named by the extra FILE_NAME.
 */
public class FinalSaveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_save);
		String fileName = getIntent().getStringExtra("FILE_NAME");
		ImageView image = (ImageView) findViewById(R.id.iv_saved);
		TextView message = (TextView) findViewById(R.id.tv_saved);
		// isFile rejects both missing paths and directories, so only an existing regular file is
		// decoded.
		if (fileName != null && new File(fileName).isFile()) {
			image.setImageBitmap(BitmapFactory.decodeFile(fileName));
			message.setText(getString(R.string.saved_to, fileName));
		} else {
			image.setVisibility(View.GONE);
			message.setText(R.string.not_saved);
		}
	}
}
