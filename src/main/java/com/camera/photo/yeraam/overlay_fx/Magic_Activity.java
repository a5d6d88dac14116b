/*
 * Shows a short effect after processing. A sound plays while a bubble animation runs; when that
 * ends, seven further views appear and animate together before the activity closes. Both
 * animations report to the same listener, which tells them apart by object identity, so the second
 * stage starts only from the end of the first. Leaving the screen stops the sound and ends the
 * activity early.
 */
package com.camera.photo.yeraam.overlay_fx;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

/**
 * Magic activity class to start the magic animation after processing image
 * 
 * Plays the sound and a two-stage animation, then closes itself.
 */
public class Magic_Activity extends Activity implements Animation.AnimationListener {
	MediaPlayer mediaPlayer;
	Animation viewsAnimation, bubbleAnimation;

	ImageView bottom_bubble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the effect runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.overlay_activity_magic);

		bottom_bubble = (ImageView) findViewById(R.id.imageView1);

		bubbleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animation);
		viewsAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animation1);

		// This activity listens to both animations, so onAnimationEnd must compare its argument to
		// decide which stage finished.
		viewsAnimation.setAnimationListener(this);
		bubbleAnimation.setAnimationListener(this);

		mediaPlayer = MediaPlayer.create(getApplicationContext(),
				R.raw.beauty_ok);
		mediaPlayer.start();
		bottom_bubble.startAnimation(bubbleAnimation);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A single shared Animation drives all seven views, so when its end is reported they are
		// hidden and the activity finishes.
		if (animation == viewsAnimation) {
			findViewById(R.id.view3).setVisibility(View.GONE);
			findViewById(R.id.view2).setVisibility(View.GONE);
			findViewById(R.id.View01).setVisibility(View.GONE);
			findViewById(R.id.view1).setVisibility(View.GONE);
			findViewById(R.id.view4).setVisibility(View.GONE);
			findViewById(R.id.View03).setVisibility(View.GONE);
			findViewById(R.id.View02).setVisibility(View.GONE);
			this.finish();
		}
		if (animation == bubbleAnimation) {
			// The views are made visible before the shared animation starts on each of them.
			findViewById(R.id.view3).setVisibility(View.VISIBLE);
			findViewById(R.id.view2).setVisibility(View.VISIBLE);
			findViewById(R.id.View01).setVisibility(View.VISIBLE);
			findViewById(R.id.view1).setVisibility(View.VISIBLE);
			findViewById(R.id.view4).setVisibility(View.VISIBLE);
			findViewById(R.id.View03).setVisibility(View.VISIBLE);
			findViewById(R.id.View02).setVisibility(View.VISIBLE);

			findViewById(R.id.view3).startAnimation(viewsAnimation);
			findViewById(R.id.view2).startAnimation(viewsAnimation);
			findViewById(R.id.View01).startAnimation(viewsAnimation);
			findViewById(R.id.view1).startAnimation(viewsAnimation);
			findViewById(R.id.view4).startAnimation(viewsAnimation);
			findViewById(R.id.View03).startAnimation(viewsAnimation);
			findViewById(R.id.View02).startAnimation(viewsAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop is called only while playing, and release then frees the player, which cannot be
		// used again, so the activity finishes here instead of coming back to it.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		finish();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the animation plays
	}
}
