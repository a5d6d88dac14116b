package com.example.easyanimation;

public final class R {
	public static final class attr {
		public static final int siArrowPosition = 0x7f010043;
		public static final int siBorderType = 0x7f010044;
		public static final int siStrokeCap = 0x7f010045;
		public static final int siStrokeJoin = 0x7f010046;
		public static final int siSquare = 0x7f0101d8;
		public static final int siBorderColor = 0x7f0101d9;
		public static final int siBorderWidth = 0x7f0101da;
		public static final int siBorderAlpha = 0x7f0101db;
		public static final int siForeground = 0x7f0101dc;
		public static final int siRadius = 0x7f0101dd;
		public static final int siTriangleHeight = 0x7f0101de;
		public static final int siShape = 0x7f0101df;
		public static final int siStrokeMiter = 0x7f0101e0;
		public static final int dotSize1 = 0x7f01017b;
		public static final int spacing1 = 0x7f01017c;
		public static final int inactiveDot1 = 0x7f010179;
		public static final int activeDot1 = 0x7f01017a;
		public static final int jumpingSpeed1 = 0x7f01017d;
		public static final int emptyDotsColor1 = 0x7f010177;
		public static final int activeDotColor1 = 0x7f010178;
		public static final int activeDotIndex1 = 0x7f01017e;
		public static final int rv_alpha = 0x7f0101b7;
		public static final int rv_framerate = 0x7f0101b8;
		public static final int rv_rippleDuration = 0x7f0101b9;
		public static final int rv_zoomDuration = 0x7f0101ba;
		public static final int rv_color = 0x7f0101bb;
		public static final int rv_centered = 0x7f0101bc;
		public static final int rv_type = 0x7f0101bd;
		public static final int rv_ripplePadding = 0x7f0101be;
		public static final int rv_zoom = 0x7f0101bf;
		public static final int rv_zoomScale = 0x7f0101c0;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f02028b;
	}
	public static final class id {
		public static final int left = 0x7f110035;
		public static final int right = 0x7f110036;
		public static final int fill = 0x7f110037;
		public static final int stroke = 0x7f110038;
		public static final int butt = 0x7f110039;
		public static final int round = 0x7f11003a;
		public static final int square = 0x7f11003b;
		public static final int bevel = 0x7f11003c;
		public static final int miter = 0x7f11003d;
		public static final int doubleRipple = 0x7f110070;
		public static final int rectangle = 0x7f110071;
		public static final int simpleRipple = 0x7f110072;
	}
	public static final class string {
		public static final int hello_world = 0x7f090116;
		public static final int action_settings = 0x7f090028;
		public static final int app_name = 0x7f090032;
	}
	public static final class styleable {
		public static final int[] ShaderImageView;
		public static final int ShaderImageView_siArrowPosition = 0;
		public static final int ShaderImageView_siBorderType = 1;
		public static final int ShaderImageView_siStrokeCap = 2;
		public static final int ShaderImageView_siStrokeJoin = 3;
		public static final int ShaderImageView_siSquare = 4;
		public static final int ShaderImageView_siBorderColor = 5;
		public static final int ShaderImageView_siBorderWidth = 6;
		public static final int ShaderImageView_siBorderAlpha = 7;
		public static final int ShaderImageView_siForeground = 8;
		public static final int ShaderImageView_siRadius = 9;
		public static final int ShaderImageView_siTriangleHeight = 10;
		public static final int ShaderImageView_siShape = 11;
		public static final int ShaderImageView_siStrokeMiter = 12;
		public static final int[] DottedProgressBar;
		public static final int DottedProgressBar_emptyDotsColor1 = 0;
		public static final int DottedProgressBar_activeDotColor1 = 1;
		public static final int DottedProgressBar_inactiveDot1 = 2;
		public static final int DottedProgressBar_activeDot1 = 3;
		public static final int DottedProgressBar_dotSize1 = 4;
		public static final int DottedProgressBar_spacing1 = 5;
		public static final int DottedProgressBar_jumpingSpeed1 = 6;
		public static final int DottedProgressBar_activeDotIndex1 = 7;
		public static final int[] RippleView;
		public static final int RippleView_rv_alpha = 0;
		public static final int RippleView_rv_framerate = 1;
		public static final int RippleView_rv_rippleDuration = 2;
		public static final int RippleView_rv_zoomDuration = 3;
		public static final int RippleView_rv_color = 4;
		public static final int RippleView_rv_centered = 5;
		public static final int RippleView_rv_type = 6;
		public static final int RippleView_rv_ripplePadding = 7;
		public static final int RippleView_rv_zoom = 8;
		public static final int RippleView_rv_zoomScale = 9;
		static {
			ShaderImageView = new int[] {
				0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f0101d8, 0x7f0101d9, 0x7f0101da, 0x7f0101db,
				0x7f0101dc, 0x7f0101dd, 0x7f0101de, 0x7f0101df, 0x7f0101e0
			};
			DottedProgressBar = new int[] {
				0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a, 0x7f01017b, 0x7f01017c, 0x7f01017d, 0x7f01017e
			};
			RippleView = new int[] {
				0x7f0101b7, 0x7f0101b8, 0x7f0101b9, 0x7f0101ba, 0x7f0101bb, 0x7f0101bc, 0x7f0101bd, 0x7f0101be,
				0x7f0101bf, 0x7f0101c0
			};
		}
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a0025;
		public static final int activity_vertical_margin = 0x7f0a006a;
	}
	public static final class color {
		public static final int rippelColor = 0x7f1000a9;
	}
}
