package com.camera.photo.yeraam.mellemex.Perspective;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.camera.photo.yeraam.mellemex.MagicEffectActivity;

/**
 * Turns the view in 3D from one angle to another around the pivot (centerX, centerY): around the
 * X axis when MagicEffectActivity.rotationXY is "X", else around Y. The far side shrinks as seen
 * by a camera DEPTH pixels away, the side at the pivot stays in place.
 */
public class Flip3dAnimation extends Animation {

	static final float DEPTH = 576;
	private final float mFromDegrees, mToDegrees, mCenterX, mCenterY;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		double radians = Math.toRadians(mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime);
		// Dividing sin by DEPTH makes it the perspective term; at 90 degrees cos is 0 and the view
		// flattens onto the pivot line.
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians) / DEPTH;
		Matrix matrix = t.getMatrix();
		if (aroundX()) {
			matrix.setValues(new float[] { 1, 0, 0, 0, cos, 0, 0, sin, 1 });
		} else {
			matrix.setValues(new float[] { cos, 0, 0, 0, 1, 0, -sin, 0, 1 });
		}
		// Moves the pivot to the origin before the turn and back after it, so the pivot line stays
		// in place.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}

	protected boolean aroundX() {
		return "X".equals(MagicEffectActivity.rotationXY);
	}
}
