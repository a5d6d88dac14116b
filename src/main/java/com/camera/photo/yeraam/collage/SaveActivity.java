/*
 * Hosts SaveNewFragment in content_frame and forwards the "path" intent extra to it as a fragment
 * argument. The back button finishes the activity, and the save button calls the fragment's save.
 * The "doit" extra, with a default of 1111, selects the heading text. The activity loads a banner
 * ad that pauses and resumes with the activity and logs the screen to analytics. The system back
 * key first asks the fragment's stopDialog and finishes only when that returns false.
 */
package com.camera.photo.yeraam.collage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SaveActivity extends FragmentActivity {
	SaveNewFragment saveFragment;
	LinearLayout imageView2;
	FrameLayout fl_back,fl_save;
	public static AdRequest adRequest ;
	private FirebaseAnalytics mFirebaseAnalytics;
	public static int doit;
	AdView adView;
	TextView text_heading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The feature request still comes before setContentView, which is the order Android
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_save);

		// --- get default tracker
		Controller application = (Controller) this.getApplication();
		Tracker mTracker = application.getTracker(Controller.TrackerName.APP_TRACKER);
		mTracker.enableAdvertisingIdCollection(true);

		mTracker.setScreenName("Sticker Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Firebase Google analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundleFireBase = new Bundle();
		bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sticker Screen");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);


		saveFragment = new SaveNewFragment();

		Bundle bundle = new Bundle();
		// Null when the extra is absent; the value is passed through to the fragment unchanged.
		String fileName = getIntent().getStringExtra("path");
		bundle.putString("path", fileName);
		saveFragment.setArguments(bundle);

		fl_back = (FrameLayout) findViewById(R.id.fl_back);
		fl_save = (FrameLayout) findViewById(R.id.fl_save);

		imageView2=(LinearLayout)findViewById(R.id.imageView2);

		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		text_heading=(TextView)findViewById(R.id.text_heading);

		// Stored in a static field, so other classes can read the last value set by any instance.
		doit=getIntent().getIntExtra("doit",1111);

		// Codes 1111 and 1919 both show STICKER, 4444 shows PIP and 3333 shows INSTA MAG; any
		// other code keeps the heading text from the layout.
		switch (doit) {
		case 1111:
			text_heading.setText("STICKER");
			break;
		case 1919:
			text_heading.setText("STICKER");
			break;
		case 4444:
			text_heading.setText("PIP");
			break;

		case 3333:
			text_heading.setText("INSTA MAG");
			break;


		default:
			break;
		}

		fl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		fl_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				saveFragment.save();
			}
		});

		// replace is committed without addToBackStack, so back-stack pops cannot remove this
		// fragment.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_frame, saveFragment).commit();

	}// end of onCreate

	/**
	 * popBackStackImmediate removes the top back-stack entry synchronously, so the fragment then
	 * found in content_frame is the one beneath it; that fragment is cast to SaveNewFragment
	 * before addStricker is called.
	 */
	public void addStickerToSaveFragment() {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStackImmediate();
		SaveNewFragment saveFragment = (SaveNewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		saveFragment.addStricker();

	}


	@Override
	public void onBackPressed() {
		// Check whether sticker options open

		boolean isDialogOpen = ((SaveNewFragment)getSupportFragmentManager()
				.findFragmentById(R.id.content_frame)).stopDialog();
		if(!isDialogOpen){
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The ad is paused and resumed with the activity, so it stops refreshing while the
		// activity is in the background.
		adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

}
