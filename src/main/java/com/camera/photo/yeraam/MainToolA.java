/*
 * Turns a page of tool buttons into a pick-then-launch flow. A click records the chosen tool and
 * opens the system image picker. The picked image is decoded to screen size, stored in UserObject
 * and used to start that tool. The tool class is kept in a field between the two calls, so a
 * result is acted on only when a tool was chosen first. Subclasses reuse the whole path and change
 * only the layout through getLayout.
 */
package com.camera.photo.yeraam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.SaveActivity;
import com.camera.photo.yeraam.magicEffectsNew.EffectsActivity;
import com.camera.photo.yeraam.magzine_module.MagzineActivity;
import com.camera.photo.yeraam.mellemex.MagicEffectActivity;
import com.camera.photo.yeraam.overlay_fx.OverlayFx;
import com.camera.photo.yeraam.pip_module.PIPActivity;
import com.camera.photo.yeraam.splasheffects_module.SplashEffectActivity;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.ImageLoadingUtils;
import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.io.IOException;

/**
 * First page of tool buttons. A tool button opens the system picker for a photo, which is set
 * with UserObject before the tool starts.
 */
public class MainToolA extends Fragment implements View.OnClickListener {

	/**
	 * Request code that ties the picker's result back to pickFor; results with any other request
	 * code are ignored in onActivityResult.
	 */
	static final int PICK_IMAGE = 2001;
	/**
	 * Set by pickFor and read in onActivityResult; it stays null until a picker-opening button is
	 * clicked.
	 */
	private Class<?> tool;

	public static MainToolA newInstance(int position) {
		return withPosition(new MainToolA(), position);
	}

	/**
	 * Shared by the subclasses' newInstance methods, so every page carries its index under the
	 * "position" argument.
	 */
	static <T extends Fragment> T withPosition(T fragment, int position) {
		Bundle b = new Bundle();
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	int getLayout() {
		return R.layout.main_tool_a;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each direct child of the layout root gets this fragment as click listener, so every
		// top-level button is wired without being named; buttons nested deeper are not wired.
		ViewGroup view = (ViewGroup) inflater.inflate(getLayout(), container, false);
		for (int i = 0; i < view.getChildCount(); i++) {
			view.getChildAt(i).setOnClickListener(this);
		}
		return view;
	}

	public void onClick(View v) {
		// Ids not listed here fall through and do nothing. The collage button skips the picker and
		// opens the collage screen directly.
		switch (v.getId()) {
		case R.id.ib_mag: pickFor(MagzineActivity.class); break;
		case R.id.ib_pip: pickFor(PIPActivity.class); break;
		case R.id.ib_overlay: pickFor(OverlayFx.class); break;
		case R.id.ib_splash: pickFor(SplashEffectActivity.class); break;
		case R.id.ib_collage: startActivity(new Intent(getActivity(), Collage_MainActivity.class)); break;
		case R.id.ib_sticker: pickFor(SaveActivity.class); break;
		case R.id.ib_melleMex: pickFor(MagicEffectActivity.class); break;
		case R.id.ib_effects: pickFor(EffectsActivity.class); break;
		}
	}

	/** Opens the system picker; the picked photo then starts the tool. */
	void pickFor(Class<?> tool) {
		this.tool = tool;
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(Intent.createChooser(pick, getString(R.string.select_picture)), PICK_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early on a cancelled pick, a foreign request code, a missing intent or no
		// recorded tool.
		if (requestCode != PICK_IMAGE || resultCode != android.app.Activity.RESULT_OK || data == null || tool == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// An IOException from decoding leaves bitmap null, and the toast below reports that.
			bitmap = new ImageLoadingUtils(getActivity()).decodeScaledToScreen(data.getData());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(getActivity(), R.string.picture_error, Toast.LENGTH_SHORT).show();
			return;
		}
		UserObject.setForgroundBitmap(bitmap);
		// The overlay tool gets the same bitmap as both its foreground and its background.
		if (tool == OverlayFx.class) {
			UserObject.setBackgroundBitmap(bitmap);
		}
		Intent intent = new Intent(getActivity(), tool);
		// The sticker screen reads its photo from a file path, so the bitmap is written to a
		// temporary PNG in the cache dir. If that write fails, the tool still starts, but without
		// the path and doit extras.
		if (tool == SaveActivity.class) {
			try {
				File copy = File.createTempFile("sticker", ".png", getActivity().getCacheDir());
				FileUtils.saveBitmapPNG(copy.getPath(), bitmap);
				intent.putExtra("path", copy.getPath()).putExtra("doit", 1919);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		startActivity(intent);
	}
}
