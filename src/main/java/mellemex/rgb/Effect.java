package mellemex.rgb;

import android.graphics.Bitmap;

public class Effect {

	static {
		// Loads the native mellemex library when the class initializes, before any native
		// call.
		System.loadLibrary("mellemex");
	}

	public native static Bitmap getChangedBitmap(Bitmap from, Bitmap into, int changes, int channel);
	
}
