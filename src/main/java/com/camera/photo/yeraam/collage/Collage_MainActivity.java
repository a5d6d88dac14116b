/*
 * Runs the collage flow. On create it resets the shared pick state, parses the grid layouts and
 * divider details from the asset file, and shows the picker fragment. Photos come back from the
 * gallery or camera into onActivityResult, which appends their paths to the static ImageList and
 * tells the picker fragment to refresh its thumbnails. InstertPhoto then swaps in the collage
 * fragment, which reads that list. The static fields let fragments and views reach this state, and
 * the running activity, without holding a reference.
 */
package com.camera.photo.yeraam.collage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.fragment.CustomGalleryFragment;
import com.camera.photo.yeraam.collage.fragment.DynamicCollageFragment;
import com.camera.photo.yeraam.collage.util.Json_Parser;
import com.camera.photo.yeraam.collage.util.Json_Parser_DividerDetails;
import com.camera.photo.yeraam.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The collage screen: the photo picker first, then the collage of the picked photos.
 */
public class Collage_MainActivity extends FragmentActivity {

	/**
	 * Request codes that tell onActivityResult whether a result came from the gallery chooser or
	 * from the camera.
	 */
	static final int PICK_GALLERY = 3001, PICK_CAMERA = 3002;
	static final String LAYOUTS = "grid_layouts.json";

	public static ArrayList<String> ImageList = new ArrayList<String>();
	public static ArrayList<Integer> StickerList = new ArrayList<Integer>();
	public static CustomGalleryFragment activityFragment;
	/** The free collage item last touched. */
	public static View selectedView;
	/**
	 * Set in onCreate so that the static callGallery and callCamera can start activities; both
	 * need onCreate to have run first.
	 */
	static Collage_MainActivity activity;
	/**
	 * The file the camera writes into through EXTRA_OUTPUT; onActivityResult takes its path after
	 * a camera result.
	 */
	static File cameraFile;

	public ArrayList<ArrayList<HashMap<String, String>>> pageList;
	public ArrayList<ArrayList<HashMap<String, String>>> dividerDetailsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_main);
		activity = this;
		// The static lists outlive the activity, so each new collage session clears what the last
		// one picked.
		ImageList.clear();
		selectedView = null;
		CustomGalleryFragment.totalSelected = 0;
		pageList = new Json_Parser(this).readJsonFile(LAYOUTS, "pageList");
		dividerDetailsList = new Json_Parser_DividerDetails(this).readJsonFile(LAYOUTS);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, CustomGalleryFragment.newInstance()).commit();
	}

	public static void callGallery() {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(Intent.createChooser(pick, activity.getString(R.string.select_picture)), PICK_GALLERY);
	}

	public static void callCamera() {
		try {
			// A failure creating the temp file or starting the camera is only logged, and no
			// camera opens.
			cameraFile = FileUtils.createTmpImageFile();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			activity.startActivityForResult(camera, PICK_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The count is checked before the new photo is added, so with five already picked a
		// further result is dropped; this caps the collage at five photos.
		if (resultCode != RESULT_OK || CustomGalleryFragment.totalSelected >= 5) {
			return;
		}
		String path = null;
		// A gallery result without a data URI, or a conversion that returns null, yields no path,
		// and nothing is added.
		if (requestCode == PICK_GALLERY && data != null && data.getData() != null) {
			path = FileUtils.getRealPathFromURI(data.getData(), this);
		} else if (requestCode == PICK_CAMERA) {
			path = cameraFile.getAbsolutePath();
		}
		if (path != null) {
			ImageList.add(path);
			CustomGalleryFragment.clickedPath = path;
			CustomGalleryFragment.totalSelected++;
			// activityFragment must have been set by the picker fragment before any result
			// arrives.
			activityFragment.showMiniPic();
		}
	}

	public static View getSelectedView() {
		return selectedView;
	}

	/** Next: the collage of the picked photos; with none picked the picker stays. */
	public void InstertPhoto(Bundle bundle) {
		if (ImageList.isEmpty()) {
			Toast.makeText(this, R.string.pick_photos, Toast.LENGTH_SHORT).show();
			return;
		}
		CollageFragment collageFragment = new CollageFragment();
		collageFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, collageFragment).commit();
	}

	/**
	 * Forwards a style choice to the grid collage, which must be present under the tag "grid".
	 */
	public void onClickStyle(int position) {
		((DynamicCollageFragment) getSupportFragmentManager().findFragmentByTag("grid")).onClickStyle(position);
	}
}
