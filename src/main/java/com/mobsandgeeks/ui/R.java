package com.mobsandgeeks.ui;

public final class R {
	public static final class attr {
		public static final int customTypeface = 0x7f010241;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f02028b;
	}
	public static final class string {
		public static final int app_name = 0x7f090032;
	}
	public static final class styleable {
		public static final int[] TypefaceTextView;
		public static final int TypefaceTextView_customTypeface = 0;
		static {
			TypefaceTextView = new int[] {
				0x7f010241
			};
		}
	}
}
