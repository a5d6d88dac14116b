package com.camera.photo.yeraam;

/**
 * Second page of tool buttons, with the same pick-and-start path as the first.
 */
public class MainToolB extends MainToolA {

	public static MainToolB newInstance(int position) {
		return withPosition(new MainToolB(), position);
	}

	@Override
	int getLayout() {
		// The ids in this layout go through the same onClick as the first page.
		return R.layout.main_tool_b;
	}
}
