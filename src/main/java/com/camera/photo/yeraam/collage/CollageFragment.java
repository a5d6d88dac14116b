/*
 * Runs the collage editing screen. On creation it inflates the toolbar and settings panels and
 * puts a grid collage fragment, tagged "grid", into the collage_frame container. A popup menu then
 * swaps that container between new grid, free and strip fragments. CURRENT_OPTION records the
 * active mode, and Save uses it to pick which fragment's save to call. Button clicks go to
 * onClick, which mostly changes which settings panel is visible. Seek bar moves go to
 * onProgressChanged, which turns each value into a scale, corner, margin or ratio change on the
 * active fragment.
 */
package com.camera.photo.yeraam.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.Ragnarok.ImageFilterEffect;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.adapter.CollageImageFilterAdapter;
import com.camera.photo.yeraam.collage.fragment.DynamicCollageFragment;
import com.camera.photo.yeraam.collage.fragment.FilmStrip;
import com.camera.photo.yeraam.collage.fragment.FreeCollage;
import com.camera.photo.yeraam.collage.view.BG_Frame_Layout;
import com.camera.photo.yeraam.collage.view.BG_Layout;
import com.camera.photo.yeraam.collage.view.BorderLayout;
import com.camera.photo.yeraam.collage.view.DesignLayout;
import com.camera.photo.yeraam.collage.view.FrameLayout_FreeOptions;
import com.camera.photo.yeraam.collage.view.FrameLayout_Top;
import com.camera.photo.yeraam.collage.view.Free_BorderLayout;
import com.camera.photo.yeraam.collage.view.Free_DesignLayout;
import com.camera.photo.yeraam.collage.view.RatioLayout;
import com.camera.photo.yeraam.collage.view.Strip_StrokeLayout;
import com.camera.photo.yeraam.collage.view.StyleLayout;
import com.camera.photo.yeraam.utils.HorizontalListView;
import com.camera.photo.yeraam.utils.HorizontalView;
import com.example.jony_filters.Mix_Filters;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The fragment is the listener for both clicks and seek bar changes, so one onClick and one
 * onProgressChanged handle most controls and tell them apart by view id.
 */
public class CollageFragment extends Fragment implements View.OnClickListener,
		DiscreteSeekBar.OnProgressChangeListener {
	/**
	 * Mode values held in CURRENT_OPTION; the save branch of onClick switches on them to choose
	 * the fragment to save.
	 */
	public static final int GRID = 0;
	public static final int FREE = 1;
	public static final int STRIP = 2;

	/**
	 * Screen width in pixels; a third of it is the maximum of the free and strip inner seek bars.
	 */
	private int displayWidth;
	/**
	 * Static, so every instance and any other class reading it sees the mode last set by
	 * onCreateView or the popup menu.
	 */
	public static int CURRENT_OPTION = GRID;

	/**
	 * Strip-mode buttons for the two strip orientations, the stroke panel and the background
	 * panel.
	 */
	LinearLayout bnt_strips_styles_Horizontal;
	LinearLayout bnt_strips_styles_Vertical;
	LinearLayout btn_strip_Stroke;
	LinearLayout btn_strip_Bg;
	public Strip_StrokeLayout strip_strokeLayout;

    /**
     * Buttons inside the free-mode option bar; both are routed to onClick.
     */
    LinearLayout free_option_effect;
	LinearLayout free_option_crop;

	/**
	 * Buttons on the grid top bar; each calls effect, rotate or flip on the grid fragment.
	 */
	LinearLayout img_btn_effect;
	LinearLayout img_btn_rotate;
	LinearLayout img_btn_flip;

	LinearLayout btnBorder;
	LinearLayout btnFreeBorder;

	LinearLayout btnNext;
	LinearLayout btnBack;
	LinearLayout btnGridRatio;
	LinearLayout btnGridStyle;
	LinearLayout btnGridEffect;
	LinearLayout btnFreeEfect;
	LinearLayout btnGridBG;
	LinearLayout btnFrameBG;
	LinearLayout btnFreeBg;
	LinearLayout btnFreeBorderBg;
	LinearLayout free_panel;
	LinearLayout strips_panel;
	LinearLayout grid_panel;
	/**
	 * Assigned only when the popup menu picks Free or Strip, so code that reaches these depends on
	 * that mode having been chosen.
	 */
	FreeCollage freeCollage;
	FilmStrip filmStrip;
	DisplayMetrics displayMetrics;
	Button mPopUp;
	/**
	 * Static views are shared by every instance; the static showFreeOptions works only through
	 * these fields.
	 */
	public static RelativeLayout collage_frame11;
	public static BG_Layout bg_Layout;
	public BG_Frame_Layout bg_Frame_Layout;
	public BorderLayout borderLayout;
	public static Free_BorderLayout free_borderLayout;
	public RatioLayout ratioLayout;
	public DesignLayout designLayout;
	public static Free_DesignLayout free_designLayout;
	public StyleLayout styleLayout;
	public FrameLayout_Top frameLayout_top;
	public static FrameLayout_FreeOptions free_option_bar;
	/**
	 * Created in onCreateView and again on each Grid choice; after switching to Free or Strip it
	 * still refers to the last grid fragment, which many handlers keep calling removealllayout and
	 * removeTopBar on.
	 */
	DynamicCollageFragment dynamicCollageFragment;
	FrameLayout btnHideStyle;
	FrameLayout btnHide;
	FrameLayout btnHideFrame;
	FrameLayout btnHideEffect;
	FrameLayout btnHideRatio;
	FrameLayout btnHideBorder;
	FrameLayout btnHideFreeBorder;
	FrameLayout btnHide_Free_designLayout;
	public ImageView gridToolSetting;
	public ImageView mToolsClose;
	/**
	 * Free-mode settings icon and close icon; the close icon is shown while the option bar is
	 * open, and the settings icon is shown while it is closed.
	 */
	public static ImageView freeToolSetting;
	public static ImageView freemToolsClose;
	ImageView save_icon;
	TextView save_text;
	
	public HorizontalListView hrzImageFilter;
	/**
	 * Static copy of the host activity, set in onCreateView and used to load the slide animation
	 * and reach the application for analytics.
	 */
	static Activity activity;
	/**
	 * Filter thumbnails built by getDrawablesList; it holds 19 entries because one filter index is
	 * skipped.
	 */
	public List<Bitmap> drawablesList;
	public FrameLayout inner_round_layout_pager;
	FrameLayout btnHide_Strip_strokeLayout;
	/**
	 * Seek bars for the ratio, border, free, strip and grid design panels, each found inside its
	 * own panel layout so that ids can be reused across panels.
	 */
	DiscreteSeekBar seekBar_Landscape;
	DiscreteSeekBar seekBar_Portrait;
	DiscreteSeekBar aroundBorderSeekbar;
	DiscreteSeekBar aroundShadowSeekbar;
	DiscreteSeekBar freeBorderSeekbar;
	DiscreteSeekBar free_seekBarBorder;
	DiscreteSeekBar free_seekBarInnerBorder;
	DiscreteSeekBar strip_seekBarBorder;
	DiscreteSeekBar strip_seekBarInnerBorder;
	DiscreteSeekBar seekBarBorder;
	DiscreteSeekBar seekBarInnerBorder;
	DiscreteSeekBar seekBarInnerRound;
	
	private HorizontalView frame_listView;
	Animation slideLeft;
	/**
	 * Last values of the three grid design bars, written in onCreateView, on the frame background
	 * button and in onProgressChanged.
	 */
	int seekBarBorderProgress;
	int seekBarInnerBorderProgress;
	int seekBarInnerRoundProgress;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_collage, container,
				false);
		
		collage_frame11 = (RelativeLayout) view.findViewById(R.id.collage_frame11);
		
		activity = getActivity();
		// a new screen opens on the grid, and Save saves what it shows
		CURRENT_OPTION = GRID;
		// Used by the grid settings icon to slide in the top bar and its close icon.
		slideLeft = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_in);
		displayMetrics = getActivity().getResources().getDisplayMetrics();
		displayWidth = displayMetrics.widthPixels;

		// The first grid fragment gets an "index" argument of 2; the "grid" tag is what
		// setBackground and setBackgroundColor match to route calls to it.
		dynamicCollageFragment = new DynamicCollageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 2);
		dynamicCollageFragment.setArguments(bundle);
		getActivity().getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.collage_frame, dynamicCollageFragment,
				"grid").commit();
		
		// Sends a screen view for this screen through the application's Analytics tracker, with
		// advertising ID collection turned on.
		Tracker t = ((Controller) activity.getApplication())
		.getTracker(Controller.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("Collage Screen");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		// Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        
        // Logs the same screen name to Firebase as a select_content event.
        Bundle bundleFireBase = new Bundle();
        bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Collage Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);
        
		btnBack = (LinearLayout) view.findViewById(R.id.fl_back);
		btnNext = (LinearLayout) view.findViewById(R.id.fl_save);
		save_text = (TextView) view.findViewById(R.id.save_Text);
		save_icon = (ImageView) view.findViewById(R.id.save_icon);
		
		btnGridRatio = (LinearLayout) view.findViewById(R.id.btn_grid_ratio);
		btnGridStyle = (LinearLayout) view.findViewById(R.id.btn_grid_styles);
		btnGridEffect = (LinearLayout) view.findViewById(R.id.btn_grid_effect);
		btnGridBG = (LinearLayout) view.findViewById(R.id.btn_grid_bg);
		btnBorder = (LinearLayout) view
				.findViewById(R.id.btn_grid_border_styles);
		btnFrameBG = (LinearLayout) view.findViewById(R.id.btn_frame_bg);
		btnFreeBg = (LinearLayout) view.findViewById(R.id.bnt_free_bg);
		btnFreeBorderBg = (LinearLayout) view
				.findViewById(R.id.bnt_free_border_bg);
		btnFreeBorder = (LinearLayout) view
				.findViewById(R.id.btn_free_border_styles);
		btnFreeEfect = (LinearLayout) view.findViewById(R.id.btn_free_effect);
		bnt_strips_styles_Horizontal = (LinearLayout) view
				.findViewById(R.id.bnt_strips_styles_Horizontal);
		bnt_strips_styles_Vertical = (LinearLayout) view
				.findViewById(R.id.bnt_strips_styles_Vertical);
		btn_strip_Stroke = (LinearLayout) view
				.findViewById(R.id.btn_strip_stroke);
		btn_strip_Bg = (LinearLayout) view.findViewById(R.id.btn_strip_bg);
		
		borderLayout = (BorderLayout) view.findViewById(R.id.borderLayout);
		// Grid border and shadow bars run 0 to 25 and start at 0; onProgressChanged passes their
		// values to border and inner on the grid fragment.
		aroundBorderSeekbar = (DiscreteSeekBar) borderLayout
				.findViewById(R.id.seekBar_border_border);
		aroundBorderSeekbar.setMax(25);
		aroundBorderSeekbar.setProgress(0);
		aroundShadowSeekbar = (DiscreteSeekBar) borderLayout
				.findViewById(R.id.seekBar_shadow_border);
		aroundShadowSeekbar.setMax(25);
		aroundShadowSeekbar.setProgress(0);
		btnHideBorder = (FrameLayout) borderLayout
				.findViewById(R.id.btn_Hide_border);
		btnHideBorder.setOnClickListener(this);
		aroundBorderSeekbar.setOnProgressChangeListener(this);
		aroundShadowSeekbar.setOnProgressChangeListener(this);

		ratioLayout = (RatioLayout) view.findViewById(R.id.ratioLayout);
		// The portrait bar runs 0 to 250 and the landscape bar 0 to 400, starting at 150; each
		// move sends both bars' values to the grid fragment.
		seekBar_Portrait = (DiscreteSeekBar) ratioLayout
				.findViewById(R.id.seekBar_portrait);
		seekBar_Portrait.setMax(250);
		seekBar_Portrait.setProgress(0);

		seekBar_Landscape = (DiscreteSeekBar) ratioLayout
				.findViewById(R.id.seekBar_landscape);
		seekBar_Landscape.setMax(400);
		seekBar_Landscape.setProgress(150);
		btnHideRatio = (FrameLayout) ratioLayout
				.findViewById(R.id.btn_Hide_ratio);
		btnHideRatio.setOnClickListener(this);
		seekBar_Portrait.setOnProgressChangeListener(this);
		seekBar_Landscape.setOnProgressChangeListener(this);

		// Moving the free border bar sets the margin of the last sticker to twice the value, so 25
		// gives a margin of 50.
		free_borderLayout = (Free_BorderLayout) view
				.findViewById(R.id.freeBorderLayout);
		freeBorderSeekbar = (DiscreteSeekBar) free_borderLayout
				.findViewById(R.id.seekBar_free_border);
		freeBorderSeekbar.setMax(25);
		freeBorderSeekbar.setProgress(0);
		freeBorderSeekbar.setOnProgressChangeListener(this);
		btnHideFreeBorder = (FrameLayout) free_borderLayout
				.findViewById(R.id.btn_Hide_freeborder);
		btnHideFreeBorder.setOnClickListener(this);

		free_designLayout = (Free_DesignLayout) view
				.findViewById(R.id.free_designLayout);
		free_seekBarBorder = (DiscreteSeekBar) free_designLayout
				.findViewById(R.id.free_seekBar_outer);
		// Starts at 1, which scales the free container by 100 - 1/4 = 100 percent, so no visible
		// change.
		free_seekBarBorder.setMax(100);
		free_seekBarBorder.setProgress(1);
		free_seekBarBorder.setOnProgressChangeListener(this);
		free_seekBarInnerBorder = (DiscreteSeekBar) free_designLayout
				.findViewById(R.id.free_seekBar_inner);
		// The maximum follows the screen: 1080 px wide gives 360, which onProgressChanged divides
		// by 4 for a child size of up to 90.
		free_seekBarInnerBorder.setMax(displayWidth / 3);
		free_seekBarInnerBorder.setProgress(8);
		free_seekBarInnerBorder.setOnProgressChangeListener(this);
		btnHide_Free_designLayout = (FrameLayout) free_designLayout
				.findViewById(R.id.btn_Hide_free_design);
		btnHide_Free_designLayout.setOnClickListener(this);

		strip_strokeLayout = (Strip_StrokeLayout) view
				.findViewById(R.id.strip_strokeLayout);
		strip_seekBarBorder = (DiscreteSeekBar) strip_strokeLayout
				.findViewById(R.id.strip_seekBar_outer);
		// The strip bars use the same ranges and start values as the free bars, but the outer bar
		// divides by 2 rather than 4.
		strip_seekBarBorder.setMax(100);
		strip_seekBarBorder.setProgress(1);
		strip_seekBarBorder.setOnProgressChangeListener(this);
		strip_seekBarInnerBorder = (DiscreteSeekBar) strip_strokeLayout
				.findViewById(R.id.strip_seekBar_inner);
		strip_seekBarInnerBorder.setMax(displayWidth / 3);
		strip_seekBarInnerBorder.setProgress(8);
		strip_seekBarInnerBorder.setOnProgressChangeListener(this);
		btnHide_Strip_strokeLayout = (FrameLayout) strip_strokeLayout
				.findViewById(R.id.btn_Hide_strip_stroke);
		btnHide_Strip_strokeLayout.setOnClickListener(this);
		
		
		designLayout = (DesignLayout) view.findViewById(R.id.designLayout);
		inner_round_layout_pager = (FrameLayout) designLayout.findViewById(R.id.layout_pager);
		
		seekBarBorder = (DiscreteSeekBar) designLayout
				.findViewById(R.id.seekBar_outer);
		// Listeners are attached further down, so these setProgress calls do not reach
		// onProgressChanged; the matching grid fragment fields are set by hand right after each
		// call.
		seekBarBorder.setMax(100);

		seekBarBorder.setProgress(15);
		seekBarBorderProgress = 15;
		if (dynamicCollageFragment != null) {
			dynamicCollageFragment.scale = 1f;
		}
		seekBarInnerBorder = (DiscreteSeekBar) designLayout
				.findViewById(R.id.seekBar_inner);
		seekBarInnerBorder.setMax(100);

		seekBarInnerBorder.setProgress(0);
		seekBarInnerBorderProgress = 0;
		if (dynamicCollageFragment != null) {
			// The fragment's inner value starts at 8 while the bar shows 0, and the inner bar is
			// marked as the last one moved.
			dynamicCollageFragment.innerProgress = 8;
			dynamicCollageFragment.lastMovedBar = DynamicCollageFragment.SEEKBAR_INNER;
		}
		seekBarInnerRound = (DiscreteSeekBar) designLayout
				.findViewById(R.id.seekBar_round);
		seekBarInnerRound.setMax(100);

		seekBarInnerRound.setProgress(0);
		seekBarInnerRoundProgress = 0;
		if (dynamicCollageFragment != null) {
			dynamicCollageFragment.roundProgress = 0;
		}
		// Each of these four panels holds its own view with the id btn_Hide, found within that
		// panel; all four reach the single btn_Hide case in onClick, which hides every panel.
		bg_Layout = (BG_Layout) view.findViewById(R.id.bg_bar);
		btnHide = (FrameLayout) bg_Layout.findViewById(R.id.btn_Hide);
		bg_Frame_Layout = (BG_Frame_Layout) view.findViewById(R.id.bg_frame_bar);
		btnHideFrame = (FrameLayout) bg_Frame_Layout.findViewById(R.id.btn_Hide);
		
		btnHideEffect = (FrameLayout) designLayout.findViewById(R.id.btn_Hide);
		styleLayout = (StyleLayout) view.findViewById(R.id.styleLayout);
		btnHideStyle = (FrameLayout) styleLayout.findViewById(R.id.btn_Hide);
		
		frame_listView = (HorizontalView) styleLayout
				.findViewById(R.id.styleListView);
		// Only one of the three mode panels is visible at a time; the popup menu switches between
		// them.
		grid_panel = (LinearLayout) view.findViewById(R.id.grid_panel);
		free_panel = (LinearLayout) view.findViewById(R.id.free_panel);
		strips_panel = (LinearLayout) view.findViewById(R.id.strips_panel);
		mPopUp = (Button) view.findViewById(R.id.popup_button);
		
		frameLayout_top = (FrameLayout_Top) view
				.findViewById(R.id.top_layout_bar);
		mToolsClose = (ImageView) view.findViewById(R.id.mtoolclose);
		gridToolSetting = (ImageView) view.findViewById(R.id.gridToolSetting);
		img_btn_effect = (LinearLayout) frameLayout_top
				.findViewById(R.id.imgbtn_effect);
		img_btn_rotate = (LinearLayout) frameLayout_top
				.findViewById(R.id.imgbtn_rotate);
		img_btn_flip = (LinearLayout) frameLayout_top
				.findViewById(R.id.imgbtn_flip);
		
		// Shuffle clears the grid fragment's overlays before it reorders the images.
		View shuffleLL = frameLayout_top.findViewById(R.id.shuffleLL);
		shuffleLL.setOnClickListener(this);
		
		// Closes the grid top bar by clearing the grid fragment's overlays and removing the bar.
		mToolsClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
			}
		});
		// hrzImageFilter is assigned later in onCreateView, but this click can only happen after
		// onCreateView returns, so the filter list is set by then.
		gridToolSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				gridToolSetting.setVisibility(View.INVISIBLE);
				frameLayout_top.setVisibility(View.VISIBLE);
				frameLayout_top.startAnimation(slideLeft);
				mToolsClose.setVisibility(View.VISIBLE);
				mToolsClose.startAnimation(slideLeft);
				hrzImageFilter.setVisibility(View.GONE);

			}
		});

		free_option_bar = (FrameLayout_FreeOptions) view
				.findViewById(R.id.free_option_bar);
		freemToolsClose = (ImageView) view.findViewById(R.id.freemtoolclose);
		free_option_effect = (LinearLayout) free_option_bar
				.findViewById(R.id.freebtn_effect);
		free_option_crop = (LinearLayout) free_option_bar
				.findViewById(R.id.cropImage);

		// Closing the free option bar turns off touch mode and hides the controls of the last
		// sticker in stickerImgList; it assumes that list is not empty.
		freemToolsClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				freemToolsClose.setVisibility(View.INVISIBLE);
				free_option_bar.setVisibility(View.INVISIBLE);
				FreeCollage.stickerImgList.get(
						FreeCollage.stickerImgList.size() - 1).imageV_main.touchMode = false;
				FreeCollage.stickerImgList.get(
						FreeCollage.stickerImgList.size() - 1).setControlItemsHidden(
						true);

			}
		});
		// Opening the free options swaps the settings icon for the option bar and its close icon,
		// the reverse of the close handler above.
		freeToolSetting = (ImageView) view.findViewById(R.id.freeToolSetting);
		freeToolSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				freeToolSetting.setVisibility(View.INVISIBLE);
				free_option_bar.setVisibility(View.VISIBLE);
				freemToolsClose.setVisibility(View.VISIBLE);
			}
		});

		// Each menu choice follows the same order: set the mode and label, hide free-mode controls
		// and the other panels, clear the grid fragment's overlays, then replace the container
		// with a new fragment under its tag.
		mPopUp.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(getActivity(), mPopUp);
				// Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.buttons_xml,
						popup.getMenu());

				// registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						switch (item.getItemId()) {
						case R.id.btn_grid: {
							CURRENT_OPTION = GRID;
							mPopUp.setText("Grid");
							frameLayout_top.setVisibility(View.INVISIBLE);
							invisibleFreeBtn();
							grid_panel.setVisibility(View.VISIBLE);
							strips_panel.setVisibility(View.GONE);
							free_panel.setVisibility(View.GONE);
							styleLayout.setVisibility(View.INVISIBLE);
							designLayout.setVisibility(View.INVISIBLE);
							borderLayout.setVisibility(View.INVISIBLE);
							bg_Layout.setVisibility(View.INVISIBLE);
							
							// Overlays are removed before the replacement, because once a new
							// fragment is committed these calls would go to an instance that is no
							// longer shown.
							dynamicCollageFragment.removealllayout();
							dynamicCollageFragment.removeTopBar();

							// Unlike the first grid fragment, this one is created without an
							// arguments bundle.
							dynamicCollageFragment = new DynamicCollageFragment();
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.collage_frame,
											dynamicCollageFragment, "grid")
									.commit();
							break;
						}
						case R.id.btn_free: {
							CURRENT_OPTION = FREE;
							mPopUp.setText("Free");
							frameLayout_top.setVisibility(View.INVISIBLE);
							invisibleFreeBtn();
							grid_panel.setVisibility(View.GONE);
							strips_panel.setVisibility(View.GONE);
							free_panel.setVisibility(View.VISIBLE);
							styleLayout.setVisibility(View.INVISIBLE);
							designLayout.setVisibility(View.INVISIBLE);
							borderLayout.setVisibility(View.INVISIBLE);
							bg_Layout.setVisibility(View.INVISIBLE);
							bg_Frame_Layout.setVisibility(View.INVISIBLE);

							// dynamicCollageFragment is not replaced here, so it keeps pointing at
							// the previous grid fragment while the container shows the free
							// collage.
							dynamicCollageFragment.removealllayout();
							dynamicCollageFragment.removeTopBar();

							freeCollage = new FreeCollage();
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.collage_frame, freeCollage,
											"free").commit();
							break;
						}

						case R.id.btn_strips: {
							CURRENT_OPTION = STRIP;
							mPopUp.setText("Strip");
							frameLayout_top.setVisibility(View.INVISIBLE);
							invisibleFreeBtn();
							grid_panel.setVisibility(View.GONE);
							strips_panel.setVisibility(View.VISIBLE);
							free_panel.setVisibility(View.GONE);
							styleLayout.setVisibility(View.INVISIBLE);
							designLayout.setVisibility(View.INVISIBLE);
							borderLayout.setVisibility(View.INVISIBLE);
							bg_Layout.setVisibility(View.INVISIBLE);

							dynamicCollageFragment.removealllayout();
							dynamicCollageFragment.removeTopBar();

							filmStrip = new FilmStrip();
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.collage_frame, filmStrip,
											"strips").commit();

							break;
						}
						}
						// Runs for every menu item, including any that match no case, so the ratio
						// panel never stays open across a mode change.
						ratioLayout.setVisibility(View.GONE);
						// Returning true marks the menu click as handled.
						return true;
					}
				});

				popup.show();// showing popup menu

			}
		});

		// button onclick
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnGridRatio.setOnClickListener(this);
		btnGridStyle.setOnClickListener(this);
		btnGridEffect.setOnClickListener(this);
		btnGridBG.setOnClickListener(this);
		btnFrameBG.setOnClickListener(this);
		btnBorder.setOnClickListener(this);
		btnFreeBg.setOnClickListener(this);
		btnFreeBorderBg.setOnClickListener(this);
		btnFreeBorder.setOnClickListener(this);
		btnFreeEfect.setOnClickListener(this);
		bnt_strips_styles_Horizontal.setOnClickListener(this);
		bnt_strips_styles_Vertical.setOnClickListener(this);
		btn_strip_Stroke.setOnClickListener(this);
		btn_strip_Bg.setOnClickListener(this);
		btnHide.setOnClickListener(this);
		btnHideFrame.setOnClickListener(this);
		btnHideEffect.setOnClickListener(this);
		btnHideStyle.setOnClickListener(this);

		// seekbar
		seekBarBorder.setOnProgressChangeListener(this);
		seekBarInnerRound.setOnProgressChangeListener(this);
		seekBarInnerBorder.setOnProgressChangeListener(this);

		img_btn_effect.setOnClickListener(this);
		img_btn_rotate.setOnClickListener(this);
		img_btn_flip.setOnClickListener(this);

		free_option_effect.setOnClickListener(this);
		free_option_crop.setOnClickListener(this);

		// Picking a grid style asks the host activity to apply it; any exception is swallowed,
		// including the cast failing on another host. Afterwards the seek bars return to their
		// start values and the background returns to white.
		frame_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					((Collage_MainActivity) getActivity()).onClickStyle(position);
				} catch (Exception e) {
				}
				setDefaultProgressOfSeekBar();
				setBackgroundColor(Color.WHITE);
			}

		});
		
		//Filter thumbnails horizontal list
		getDrawablesList(BitmapFactory.decodeResource(getResources(), R.drawable.effect_png));
		hrzImageFilter = (HorizontalListView) view.findViewById(R.id.hrzImageFilter);
		
		CollageImageFilterAdapter imageFilterAdapter = new CollageImageFilterAdapter(getActivity(), drawablesList);
		hrzImageFilter.setAdapter(imageFilterAdapter);
		
		hrzImageFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Undoes the skip of filter index 7 in getDrawablesList: list position 7 is filter
				// 8, position 18 is filter 19. Since the list holds only 19 items (positions
				// 0..18), filterIndex reaches at most 19 here and the 20 branch is not reached from
				// this list. Note that imageFilterOnItemClick receives the raw position, not
				// filterIndex.
				int filterIndex = position > 7 ? position + 1 : position;
				if(filterIndex !=20){
					dynamicCollageFragment.imageFilterOnItemClick(position);
				}else if(filterIndex == 20){
					//Aviary Filters
					dynamicCollageFragment.ImageEffectAviary();
				}
			}
		});

		return view;
	}

	/**
	 * Dispatches every view registered with this listener by id. Panel buttons show one settings
	 * panel and hide the others, and grid panel buttons also clear the grid fragment's overlays
	 * and top bar.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fl_back:
			getActivity().onBackPressed();
			break;
		// Grid overlays are removed before saving in every mode; with no matching mode nothing is
		// saved.
		case R.id.fl_save:
			dynamicCollageFragment.removealllayout();
			switch (CURRENT_OPTION) {
			case GRID: {
				dynamicCollageFragment.save();
				break;
			}
			case STRIP: {
				filmStrip.save();
				break;
			}
			case FREE:{
				freeCollage.save();
				break;
			}
			}
			return;
		// Also reached from the style, background, frame background and design panels, which share
		// the btn_Hide id.
		case R.id.btn_Hide:
			bg_Layout.setVisibility(View.GONE);
			bg_Frame_Layout.setVisibility(View.GONE);
			designLayout.setVisibility(View.GONE);
			borderLayout.setVisibility(View.GONE);
			styleLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_Hide_border:
			bg_Layout.setVisibility(View.GONE);
			bg_Frame_Layout.setVisibility(View.GONE);
			designLayout.setVisibility(View.GONE);
			borderLayout.setVisibility(View.GONE);
			styleLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_grid_ratio: {
			ratioLayout.setVisibility(View.VISIBLE);
			styleLayout.setVisibility(View.INVISIBLE);
			designLayout.setVisibility(View.INVISIBLE);
			borderLayout.setVisibility(View.INVISIBLE);
			bg_Layout.setVisibility(View.INVISIBLE);
			bg_Frame_Layout.setVisibility(View.INVISIBLE);
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;
		}

		case R.id.btn_grid_styles: {
			ratioLayout.setVisibility(View.INVISIBLE);

			// The style panel opens only when more than one image is loaded; with a single image
			// the button just closes the other panels.
			if (Collage_MainActivity.ImageList.size() > 1) {
				styleLayout.setVisibility(View.VISIBLE);
			}
			designLayout.setVisibility(View.INVISIBLE);
			borderLayout.setVisibility(View.INVISIBLE);
			borderLayout.setVisibility(View.INVISIBLE);
			bg_Layout.setVisibility(View.INVISIBLE);
			bg_Frame_Layout.setVisibility(View.INVISIBLE);
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;
		}
		case R.id.btn_grid_effect:

		{
			ratioLayout.setVisibility(View.INVISIBLE);
			styleLayout.setVisibility(View.INVISIBLE);
			designLayout.setVisibility(View.VISIBLE);
			borderLayout.setVisibility(View.INVISIBLE);
			bg_Layout.setVisibility(View.INVISIBLE);
			bg_Frame_Layout.setVisibility(View.INVISIBLE);
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;
		}
		case R.id.btn_grid_border_styles:

		{
			ratioLayout.setVisibility(View.INVISIBLE);
			styleLayout.setVisibility(View.INVISIBLE);
			designLayout.setVisibility(View.INVISIBLE);
			borderLayout.setVisibility(View.VISIBLE);
			bg_Layout.setVisibility(View.INVISIBLE);
			bg_Frame_Layout.setVisibility(View.INVISIBLE);
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;
		}
		case R.id.btn_grid_bg:

		{
			ratioLayout.setVisibility(View.INVISIBLE);
			styleLayout.setVisibility(View.INVISIBLE);
			designLayout.setVisibility(View.INVISIBLE);
			borderLayout.setVisibility(View.INVISIBLE);
			bg_Layout.setVisibility(View.VISIBLE);
			bg_Frame_Layout.setVisibility(View.INVISIBLE);
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;
		}
		case R.id.btn_frame_bg:

		{
			ratioLayout.setVisibility(View.INVISIBLE);
			styleLayout.setVisibility(View.INVISIBLE);
			designLayout.setVisibility(View.INVISIBLE);
			borderLayout.setVisibility(View.INVISIBLE);
			bg_Layout.setVisibility(View.INVISIBLE);
			bg_Frame_Layout.setVisibility(View.VISIBLE);
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			// The explicit 0.89 is what the outer bar's formula gives for 35: 35 / 3 = 11 in
			// integer division, 100 - 11 = 89, 89 / 100 = 0.89.
			seekBarBorder.setProgress(35);
			seekBarBorderProgress = 35;
			float scale = 0.89f;
			// setScaleX and setScaleY exist from API 11 (Honeycomb), so on older systems only the
			// bar and its stored progress change.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dynamicCollageFragment.scale = scale;
				DynamicCollageFragment.addframeLayout.setScaleX(scale);
				DynamicCollageFragment.addframeLayout.setScaleY(scale);
			}
			break;
		}

		// Free-mode panel buttons close the option bar and its icons, then hide the controls of
		// the last sticker so they do not cover the panel.
		case R.id.btn_free_effect:
		{
			bg_Layout.setVisibility(View.INVISIBLE);
			free_borderLayout.setVisibility(View.INVISIBLE);
			free_designLayout.setVisibility(View.VISIBLE);
			freemToolsClose.setVisibility(View.INVISIBLE);
			free_option_bar.setVisibility(View.INVISIBLE);
			freeToolSetting.setVisibility(View.INVISIBLE);
			FreeCollage.stickerImgList.get(
					FreeCollage.stickerImgList.size() - 1).setControlItemsHidden(
					true);
			break;
		}
		case R.id.btn_free_border_styles:

		{
			bg_Layout.setVisibility(View.INVISIBLE);
			free_borderLayout.setVisibility(View.VISIBLE);
			free_designLayout.setVisibility(View.INVISIBLE);
			freemToolsClose.setVisibility(View.INVISIBLE);
			free_option_bar.setVisibility(View.INVISIBLE);
			freeToolSetting.setVisibility(View.INVISIBLE);
			FreeCollage.stickerImgList.get(
					FreeCollage.stickerImgList.size() - 1).setControlItemsHidden(
					true);
			break;
		}
		case R.id.bnt_free_border_bg:

		{
			bg_Layout.setVisibility(View.VISIBLE);
			free_borderLayout.setVisibility(View.INVISIBLE);
			free_designLayout.setVisibility(View.INVISIBLE);
			// Both free background buttons open the same bg_Layout; this flag is the only
			// difference between them and is left for the free collage to read.
			freeCollage.btn_bgBorder = true;
			freemToolsClose.setVisibility(View.INVISIBLE);
			free_option_bar.setVisibility(View.INVISIBLE);
			freeToolSetting.setVisibility(View.INVISIBLE);
			FreeCollage.stickerImgList.get(
					FreeCollage.stickerImgList.size() - 1).setControlItemsHidden(
					true);
			break;
		}

		case R.id.bnt_free_bg:

		{
			bg_Layout.setVisibility(View.VISIBLE);
			free_borderLayout.setVisibility(View.INVISIBLE);
			free_designLayout.setVisibility(View.INVISIBLE);
			freeCollage.btn_bgBorder = false;
			freemToolsClose.setVisibility(View.INVISIBLE);
			free_option_bar.setVisibility(View.INVISIBLE);
			freeToolSetting.setVisibility(View.INVISIBLE);
			FreeCollage.stickerImgList.get(
					FreeCollage.stickerImgList.size() - 1).setControlItemsHidden(
					true);
			break;
		}
		// Strip stroke and strip background share the screen area, so showing one hides the other.
		case R.id.btn_strip_stroke: {
			bg_Layout.setVisibility(View.INVISIBLE);
			strip_strokeLayout.setVisibility(View.VISIBLE);
			break;

		}
		case R.id.btn_strip_bg: {
			bg_Layout.setVisibility(View.VISIBLE);
			strip_strokeLayout.setVisibility(View.INVISIBLE);
			break;

		}

		// Orientation changes go to the strip fragment first; the grid fragment's overlays are
		// then cleared as in the other panel buttons.
		case R.id.bnt_strips_styles_Vertical: {
			filmStrip.button_verticalClicked();
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;

		}

		case R.id.bnt_strips_styles_Horizontal: {
			filmStrip.button_HorizontalClicked();
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.removeTopBar();
			break;

		}
		// Hides the free background, border and design panels together, whichever of them was
		// open.
		case R.id.btn_Hide_free_design: {
			bg_Layout.setVisibility(View.GONE);
			free_borderLayout.setVisibility(View.GONE);
			free_designLayout.setVisibility(View.GONE);
			break;

		}

		case R.id.cropImage: {
			// Toggles touch mode on the current sticker and then calls setFitCenter(false)
			// whichever way it went.
			if (!FreeCollage.stickerImgList
					.get(FreeCollage.stickerImgList.size() - 1).imageV_main.touchMode) {
				FreeCollage.stickerImgList.get(
						FreeCollage.stickerImgList.size() - 1).imageV_main.touchMode = true;
			} else {
				FreeCollage.stickerImgList.get(
						FreeCollage.stickerImgList.size() - 1).imageV_main.touchMode = false;
			}
			FreeCollage.stickerImgList.get(
					FreeCollage.stickerImgList.size() - 1).setFitCenter(false);
			break;

		}

		// The effect action for the selected free image is handled entirely by the free collage.
		case R.id.freebtn_effect: {

			freeCollage.clickEffect();
			break;

		}

		case R.id.btn_Hide_strip_stroke: {
			bg_Layout.setVisibility(View.GONE);
			strip_strokeLayout.setVisibility(View.GONE);
			break;

		}

		case R.id.shuffleLL: {
			dynamicCollageFragment.removealllayout();
			dynamicCollageFragment.shuffleImages();
			break;

		}


		// These act on whatever image the grid fragment has selected; the top bar holding them is
		// opened through the grid settings icon.
		case R.id.imgbtn_effect: {
			dynamicCollageFragment.ImageEffectAviary();
			break;

		}

		case R.id.imgbtn_rotate: {

			dynamicCollageFragment.rotateImage();
			break;

		}

		case R.id.imgbtn_flip: {
			dynamicCollageFragment.flipImage();
			break;

		}
		// Same hiding as the free design panel's hide button.
		case R.id.btn_Hide_freeborder: {

			bg_Layout.setVisibility(View.GONE);
			free_borderLayout.setVisibility(View.GONE);
			free_designLayout.setVisibility(View.GONE);

			break;

		}
		// Only the ratio panel closes; the ratio values already sent to the grid fragment stay in
		// place.
		case R.id.btn_Hide_ratio: {

			ratioLayout.setVisibility(View.GONE);

			break;

		}
		default:
			break;
		}

	}

	/**
	 * Looks up the fragment now in collage_frame and routes by the tag used when it was committed;
	 * at most one of the three tags can match.
	 */
	public void setBackground(BitmapDrawable bitmapDrawable) {
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.collage_frame);
		if (fragment.getTag().contentEquals("grid")) {
			dynamicCollageFragment.setBackground(bitmapDrawable);
		}
		if (fragment.getTag().contentEquals("free")) 
			freeCollage.setBackground(bitmapDrawable);
		if (fragment.getTag().contentEquals("strips")) 
			filmStrip.setBackground(bitmapDrawable);
	}

	/**
	 * Same routing as setBackground, for a solid color; the style list uses it to reset to white.
	 */
	public void setBackgroundColor(int parseColor) {
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.collage_frame);
		if (fragment.getTag().contentEquals("grid")) {
			dynamicCollageFragment.setBackgroundColor(parseColor);
		}
		if (fragment.getTag().contentEquals("free")) 
			freeCollage.setBackgroundColor(parseColor);
		if (fragment.getTag().contentEquals("strips")) 
			filmStrip.setBackgroundColor(parseColor);
	}

	/**
	 * Converts each bar's value into a change on the fragment that owns it. Grid bars write into
	 * the grid fragment's fields as well as calling its methods, so values stay available to it
	 * after the bar moves.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seekBar_border_border:// round_border
			dynamicCollageFragment.border(value);

			break;
		case R.id.seekBar_shadow_border:// inner_border
			dynamicCollageFragment.inner(value);
			break;
			
		case R.id.seekBar_outer:
			seekBarBorderProgress = value;
			// Integer division first: 15 gives 100 - 5 = 95, so 0.95; the maximum 100 gives 100 -
			// 33 = 67, so 0.67.
			int scalePercent = (100 - value / 3);
			float scale = scalePercent / (float) 100;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dynamicCollageFragment.scale = scale;
				DynamicCollageFragment.addframeLayout.setScaleX(scale);
				DynamicCollageFragment.addframeLayout.setScaleY(scale);
			}
			break;
		
		case R.id.seekBar_inner:
			// lastMovedBar SEEKBAR_INNER marks the inner-border bar as the last one moved and
			// SEEKBAR_ROUND marks the round bar; the grid fragment holds this value.
			dynamicCollageFragment.lastMovedBar = DynamicCollageFragment.SEEKBAR_INNER;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dynamicCollageFragment.innerProgress = value;
				dynamicCollageFragment.roundCorners(value);
			}
			seekBarInnerBorderProgress = value;
			// The inner and round bars are kept at the same value, since each one sets the other's
			// progress to its own.
			seekBarInnerRound.setProgress(value);	
			break;
		case R.id.seekBar_round:
			dynamicCollageFragment.lastMovedBar = DynamicCollageFragment.SEEKBAR_ROUND;
			dynamicCollageFragment.roundProgress = value;
			dynamicCollageFragment.squareCorners(value);
			seekBarInnerRoundProgress = value;
			seekBarInnerBorder.setProgress(value);
			break;

		case R.id.free_seekBar_outer:

			// A quarter of the value comes off the scale: 100 gives 100 - 25 = 75 percent; 1 to 3
			// leave it at 100 percent.
			int scalePercentFree = (100 - value / 4);
			float scaleFree = scalePercentFree / (float) 100;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				FreeCollage.rl_imagesContainer.setScaleX(scaleFree);
				FreeCollage.rl_imagesContainer.setScaleY(scaleFree);
			}
			break;
		case R.id.free_seekBar_inner:
			// Resizes the children of the last sticker by a quarter of the value; the start value
			// 8 gives 2.
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
				FreeCollage.stickerImgList
						.get(FreeCollage.stickerImgList.size() - 1)
						.resizeChildren(value / 4);
			}
			break;

		case R.id.strip_seekBar_outer:
			// Half the value comes off the scale, so 100 gives 0.5; both orientations are scaled
			// so the scale holds after switching between them.
			int stripScalePercent = (100 - value / 2);
			float stripScale = stripScalePercent / (float) 100;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				filmStrip.stripViewVertical.setScaleX(stripScale);
				filmStrip.stripViewVertical.setScaleY(stripScale);
				filmStrip.stripViewHorizontal.setScaleX(stripScale);
				filmStrip.stripViewHorizontal.setScaleY(stripScale);
			}
			break;
		case R.id.strip_seekBar_inner:
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {

				// The value divided by 4 is stored on the strip and copied into every image of
				// both orientation lists; invalidate makes each image redraw with the new value.
				filmStrip.roundProgress = value / 4;
				for (int i = 0; i < filmStrip.verticalImageList.size(); i++) {
					filmStrip.verticalImageList.get(i).progress = value / 4;
					filmStrip.verticalImageList.get(i).invalidate();
				}
				for (int i = 0; i < filmStrip.horizontalImageList.size(); i++) {
					filmStrip.horizontalImageList.get(i).progress = value / 4;
					filmStrip.horizontalImageList.get(i).invalidate();
				}
			}

			break;
		case R.id.seekBar_free_border:
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
				// The margin changes only while a view is selected, and it always goes to the last
				// sticker in the list.
				if (Collage_MainActivity.getSelectedView() != null) {
					FreeCollage.stickerImgList
							.get(FreeCollage.stickerImgList.size() - 1)
							.setMargin(value * 2);
				}
			}
			break;

		case R.id.seekBar_portrait: {
			// Each ratio bar sends its own value together with the other bar's current progress,
			// so the grid fragment always receives a full pair.
			dynamicCollageFragment.changeRatioWidth(value,
					seekBar_Landscape.getProgress());

			break;
		}
		case R.id.seekBar_landscape: {
			dynamicCollageFragment.changeRatioHeight(value,
					seekBar_Portrait.getProgress());

			break;
		}

		default:
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

	}
	
	/**
	 * Filter ids 0 to 19 are tried and 7 is skipped, giving 19 thumbnails: ids up to 16 (15 of
	 * them without 7) come from the indexed mixed filter, then HDR, lomo and soft glow. List
	 * position p shows id p below 7 and id p + 1 from 7 on.
	 */
	public void getDrawablesList(Bitmap bmp){

        drawablesList = new ArrayList<Bitmap>();

        for( int i = 0; i < 20; i++)
        {
                if( i!=7 )
                {
                    // A fresh 70 by 70 copy is made for each id, so every filter starts from the
                    // unfiltered thumbnail.
                    Bitmap thumbnail = Bitmap.createScaledBitmap(bmp, 70, 70, true);
                    Bitmap filtered = null;
                    if(i<17)
                    {
                        filtered = Mix_Filters.getSlumberEffect(thumbnail, i);
                    }
                    else if( i==17 )
                    {
                        filtered = ImageFilterEffect.changeToHDR( thumbnail );
                    }
                    else if( i==18 )
                    {
                        // Integer arithmetic before widening: (70 / 2) * 95 / 100 = 3325 / 100 =
                        // 33, so the radius is 33.0.
                        double radius = ( thumbnail.getWidth() / 2 ) * 95 / 100;
                        filtered = ImageFilterEffect.changeToLomo( thumbnail, radius);
                    }
                    else if( i==19 )
                    {
                    	filtered = ImageFilterEffect.softGlowFilter( thumbnail, 0.6);
                    }
                    drawablesList.add(filtered);
                }
        }
	}

	/**
	 * Returns every seek bar to the start value onCreateView gives it; the ratio bars are not
	 * reset.
	 */
	void setDefaultProgressOfSeekBar() {

		aroundBorderSeekbar.setProgress(0);
		aroundShadowSeekbar.setProgress(0);
		freeBorderSeekbar.setProgress(0);

		free_seekBarBorder.setProgress(1);
		free_seekBarInnerBorder.setProgress(8);
		strip_seekBarBorder.setProgress(1);
		strip_seekBarInnerBorder.setProgress(8);
		seekBarBorder.setProgress(15);
		seekBarInnerBorder.setProgress(0);
		seekBarInnerRound.setProgress(0);

	}

	/**
	 * Static, so it acts on the views of the most recently created instance; it closes the free
	 * panels and option bar and leaves only the settings icon showing.
	 */
	public static void showFreeOptions() {
		bg_Layout.setVisibility(View.INVISIBLE);
		free_borderLayout.setVisibility(View.INVISIBLE);
		free_designLayout.setVisibility(View.INVISIBLE);
		free_option_bar.setVisibility(View.INVISIBLE);
		freemToolsClose.setVisibility(View.INVISIBLE);
		freeToolSetting.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides all free-mode controls before a mode switch. Touch mode is turned off on the last
	 * sticker only while a view is selected.
	 */
	public void invisibleFreeBtn() {
		bg_Layout.setVisibility(View.INVISIBLE);
		free_borderLayout.setVisibility(View.INVISIBLE);
		free_designLayout.setVisibility(View.INVISIBLE);
		freemToolsClose.setVisibility(View.INVISIBLE);
		free_option_bar.setVisibility(View.INVISIBLE);
		freeToolSetting.setVisibility(View.INVISIBLE);
		if (Collage_MainActivity.getSelectedView() != null) {

			FreeCollage.stickerImgList.get(
					FreeCollage.stickerImgList.size() - 1).imageV_main.touchMode = false;
		}
	}
	/**
	 * Assigned in onCreateView before the screen event is logged.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;

}
