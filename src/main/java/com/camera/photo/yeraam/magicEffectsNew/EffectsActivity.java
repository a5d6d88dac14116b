package com.camera.photo.yeraam.magicEffectsNew;

import android.app.Activity;
import android.os.Bundle;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.magicEffectsNew.RGB.ColorTone;
import com.camera.photo.yeraam.magicEffectsNew.utils.UserObject;

/**
 * Host of the effect tools, which replace each other in fragFrames. It starts with the curves on
 * the photo picked on the home screen.
 */
public class EffectsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_effects_new);
		// Copies the home photo into this module's own UserObject, a different class of the same
		// name.
		UserObject.setFullBitmap(com.camera.photo.yeraam.utils.UserObject.getForgroundBitmap());
		// Only on first creation, as a restored activity gets its fragment back.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.fragFrames, new ColorTone()).commit();
		}
	}
}
