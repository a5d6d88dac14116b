/*
 * Checks on Android M and later that both storage-read and camera permissions are granted, and
 * requests any that are missing. The request goes out either at once or after a yes/no explanation
 * dialog. The return value only says whether both were already granted at call time. A later grant
 * arrives through the activity's permission-result callback under request code 123.
 */
package com.camera.photo.yeraam.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.camera.photo.yeraam.R;

public class Permission_Utility {

	/**
	 * Request code sent by both request paths, covering camera as well as storage; the activity's
	 * result handler must match it.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean checkPermission(Context context,
			final Activity currentActivity, boolean withoutConfirmation) {
		boolean result = true;
		String message;

		message = currentActivity.getResources().getString(R.string.permission_message);
		
		// Below M, permissions are granted at install, so the method returns true without
		// checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// The dialog appears only when the system says a rationale is due for either
				// permission and the caller did not pass withoutConfirmation.
				if ((ActivityCompat
						.shouldShowRequestPermissionRationale(
								currentActivity,
								android.Manifest.permission.READ_EXTERNAL_STORAGE)
						|| ActivityCompat
								.shouldShowRequestPermissionRationale(
										currentActivity,
										android.Manifest.permission.CAMERA))
						&& !withoutConfirmation) {

					// Show an explanation to the user *asynchronously* --
					// don't block
					// this thread waiting for the user's response! After the
					// user
					// sees the explanation, try again to request the
					// permission.

					AlertDialog.Builder alert;
					alert = new AlertDialog.Builder(currentActivity);
					alert.setCancelable(true);

					// The last setCancelable call wins, so back or an outside touch cannot dismiss
					// the dialog and the user must pick yes or no.
					alert.setCancelable(false);
					alert.setMessage(message + "?");
					alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Declining closes the calling activity.
							currentActivity.finish();
						}
					});
					alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						public void onClick(DialogInterface dialog,
								int which) {

							ActivityCompat
									.requestPermissions(
											currentActivity,
											new String[] {
													android.Manifest.permission.READ_EXTERNAL_STORAGE,
													android.Manifest.permission.CAMERA },
											MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

						}
					});

					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				} else {
					// No explanation needed, we can request the permission.
					ActivityCompat
							.requestPermissions(
									currentActivity,
									new String[] {
											android.Manifest.permission.READ_EXTERNAL_STORAGE,
											android.Manifest.permission.CAMERA },
									MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
				}
				// False whenever either permission was missing, even if the user grants it moments
				// later.
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}
}
