/*
 * Shows the home fragment in the activity's content area, either straight after a permission check
 * that passes or once a permission answer comes back.
 */
package com.camera.photo.yeraam;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.camera.photo.yeraam.utils.Permission_Utility;

/**
 * The launcher: asks for the storage and camera permissions, then hosts the home.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored activity gets its fragment back from the fragment manager, so the home is
		// built only on a fresh start.
		if (savedInstanceState == null && Permission_Utility.checkPermission(this, this, false)) {
			showHome();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The home is shown whatever the grant results are, so a refusal still opens it.
		showHome();
	}

	private void showHome() {
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, SuperAwesomeCardFragmentnew.newInstance(0)).commit();
	}
}
