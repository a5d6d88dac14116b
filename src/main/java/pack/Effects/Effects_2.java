package pack.Effects;

public class Effects_2 {
	
	 static {
		 // Native effect_lib must load before any apply method runs, else calls throw
		 // UnsatisfiedLinkError.
		 System.loadLibrary("effect_lib");
	 }

	public native static int[] applyInvert(int [] pixels);
	public native static int[] applySepia(int [] pixels);
	public native static int[] applyBlock(int [] pixels);
	public native static int[] applySaturation(int [] pixels);
	/**
	 * Takes two pixel arrays and returns a new int array.
	 */
	public native static int[] applyPencilSketch(int [] pixels1, int [] pixels2);
	/**
	 * A new array: each ARGB pixel soft-light blended with the colour r, g, b, alpha kept.
	 */
	public native static int[] applySoftLight(int r, int g, int b, int [] pixels);
	
}
