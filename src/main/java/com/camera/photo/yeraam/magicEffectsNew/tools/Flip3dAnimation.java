package com.camera.photo.yeraam.magicEffectsNew.tools;

/**
 * The 3D tilt of PerspectiveFragment: around X when its rotationXY is "X", else around Y.
 */
public class Flip3dAnimation extends com.camera.photo.yeraam.mellemex.Perspective.Flip3dAnimation {

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		super(fromDegrees, toDegrees, centerX, centerY);
	}

	@Override
	protected boolean aroundX() {
		// Putting the constant first makes a null rotationXY return false, so an unset value means
		// rotation around Y.
		return "X".equals(PerspectiveFragment.rotationXY);
	}
}
