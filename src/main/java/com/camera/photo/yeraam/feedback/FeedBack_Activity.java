/*
 * Shows a text field and a send button; trimmed, non-empty text becomes the body of a mail intent
 * with the app name as subject, offered through a chooser, and the screen then closes.
 */
package com.camera.photo.yeraam.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.camera.photo.yeraam.R;

/**
 * Feedback: the typed text goes to an e-mail app.
 */
public class FeedBack_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		final EditText text = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String feedback = text.getText().toString().trim();
				// Text of only spaces trims to empty, so a toast shows and nothing is sent.
				if (feedback.length() == 0) {
					Toast.makeText(FeedBack_Activity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent send = new Intent(Intent.ACTION_SEND);
				// This type limits the chooser to apps that take e-mail messages.
				send.setType("message/rfc822");
				send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				send.putExtra(Intent.EXTRA_TEXT, feedback);
				startActivity(Intent.createChooser(send, getString(R.string.feedback_send)));
				// The screen closes right after the chooser starts, so back from the mail app does
				// not return here.
				finish();
			}
		});
	}
}
