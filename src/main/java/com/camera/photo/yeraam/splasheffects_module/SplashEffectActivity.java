/*
 * Runs a photo editor screen that lays a shaped "splash" effect over one image, or lets the user
 * paint and erase between two layers. The screen starts from the foreground bitmap held by
 * UserObject and writes a JPEG copy to a cache file, which later steps reload as the base image.
 * curActivityMode decides what the eraser and paint buttons do: the shape view is swapped for a
 * ColorSplashView built from an upper and a lower bitmap. lowerBmp and upperBmp belong to the
 * activity and are recycled whenever they are replaced. The filter tab sends the image to an
 * external editor and loads the result back, and save captures the on-screen layout as a PNG.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.CreativeSdkActivityOther;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.utils.UserObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.lucasr.twowayview.TwoWayView;

/**
 * Gets shape choices and the "original" button through the EffectBarView listener callbacks
 * clickSplash and clickOriFunc; onClick handles only the white and black background swatches.
 */
public class SplashEffectActivity extends Activity implements EffectBarView.OnSplashBarChangeListener, View.OnClickListener {

    /**
     * Bottom-bar tab that brings back the shape effect toolbar; it starts highlighted when the
     * screen opens.
     */
    protected View btnBottomEffect;
    private View btnBottomColor;
    private ImageView btnTochange;
    private View btnTopEraser;
    private View btnTopPaint;
    /**
     * Holds the EffectBarView strip that addPhotoInPhotoEffectView builds; the eraser and paint
     * buttons are separate from it.
     */
    private FrameLayout toolBar;
    /**
     * Canvas area that holds exactly one editing view at a time, either the shape view or the
     * splash view; resetView empties it before every swap.
     */
    private FrameLayout lyContent;
    RelativeLayout layout_bottom;
    private PhotoInPhotoEffectView mPhotoInPhotoEffectView;
    private ColorSplashView mSplashView;

    private View filterbtn;
    private View borderbtn;
    private View textbtn;
    private View btnTopBack;
    private View btnTopShare;

    private ImageView iv_white;
    private ImageView iv_black;

    /**
     * move_layout, rl_changeBorder and relative_bottom are three bottom panels that the tab
     * handlers show and hide in turn.
     */
    private LinearLayout layout_move;
    private View rl_bor;
    private DiscreteSeekBar seekBarBorder;
    private RelativeLayout relative_layout_bottm;
    /**
     * Name of the cache file that holds the base image; getOriBitmapFromFile decodes it again on
     * every call, so each caller gets its own fresh bitmap.
     */
    public static final String oriCacheName = "xsplash_ori_img";
    /**
     * The plain modes: EFFECT shows the shape view, SPLASH shows grey over original with a
     * reversible mask, and COLOR is only compared against in the paint handler.
     */
    public static final int ACTIVITY_MODE_EFFECT = 0x0A01;
    public static final int ACTIVITY_MODE_SPLASH = 0x0A02;
    public static final int ACTIVITY_MODE_COLOR = 0x0A03;

    /**
     * Paint sub-modes, entered from EFFECT or from setColorViewBitmapToSplash; while in one of
     * them the eraser and paint buttons just flip the splash view between showing its lower and
     * upper layer.
     */
    public static final int ACTIVITY_MODE_EFFECT_PAINT_ERASER = 0x0A04;
    public static final int ACTIVITY_MODE_EFFECT_PAINT_COLOR = 0x0A05;
    public static final int ACTIVITY_MODE_COLOR_PAINT_ERASER = 0x0A06;
    public static final int ACTIVITY_MODE_COLOR_PAINT_COLOR = 0x0A07;

    /**
     * Passed only to resetTopBg to say which of the top buttons was pressed.
     */
    public static final int PAINT_MODE_NONE = 0x0B00;
    public static final int PAINT_MODE_ERASER = 0x0B01;
    public static final int PAINT_MODE_COLOR = 0x0B02;

    /**
     * Starts as EFFECT because onCreate opens on the shape toolbar; btnBottomEffectClick, the
     * eraser and paint buttons, clickSplash, clickOriFunc and setColorViewBitmapToSplash change
     * it.
     */
    private int curActivityMode = ACTIVITY_MODE_EFFECT;

    /**
     * Set by setImageContentSize: the factor from image pixels to view pixels, and the size of the
     * centred box the shape view gets in loadEffectShape.
     */
    private float imageScale;
    private float imageContentWidth;
    private float imageContentHeight;
    private float screenWidth;
    private float screenHeight;
    /**
     * Mirror the current visibility of the eraser and paint buttons so setTopEraserAndPaintShow
     * changes a button only when its state really differs.
     */
    private boolean isEraserVisible = true;
    private boolean isPaintVisable = true;
    /**
     * Flipped by each repeated clickOriFunc while in SPLASH mode; the eraser and paint handlers
     * read it to choose which layer to show.
     */
    private boolean isReverse = false;
    private Bitmap lut;
    private Bitmap saveBitmap;
    /**
     * Adapter of the digit or letter strip; it is replaced each time the strip changes, and the
     * item click listeners read it to move the selection mark.
     */
    AlphaNumAdapter aItems;
    private ImageView img_selector;
    /**
     * Pixel size of the base image, set in fitPicture; getEffectBitmap renders at this size, so
     * fitPicture must run before any eraser or paint switch.
     */
    private int oriHeight = 0;
    private int oriWidth = 0;
    Bitmap resultBitmap = null;
    /**
     * Null until addPhotoInPhotoEffectView; clickSplash and clickOriFunc call it without a null
     * check because those callbacks come from the bar itself.
     */
    private EffectBarView splashBar = null;
    /**
     * Top and bottom layers given to ColorSplashView; each is recycled by resetUpperToBitmap or
     * resetLowerToBitmap before it is replaced, and both are recycled in onDestroy.
     */
    Bitmap upperBmp = null;
    public Bitmap lowerBmp;
    /**
     * Path of the last file written for the external editor, or the location read back from
     * UserObject after the edit.
     */
    private String image_path;
    TwoWayView lvTest;
    private FirebaseAnalytics mFirebaseAnalytics;
    AdView adView;
    private View selectedRow;
    /**
     * Click counter for the digit and letter toggle button; only its parity matters.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asking for no title has to come before setContentView, which is why the window setup
        // goes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.splasheffect_activitysplash);
        // Stores this activity in a static field of TransferContext.
        TransferContext.splashContext = this;
        // Works on a mutable ARGB_8888 copy, so recycling lowerBmp later touches only this
        // activity's bitmap and not the one that UserObject holds.
        lowerBmp = UserObject.getForgroundBitmap()
                .copy(Bitmap.Config.ARGB_8888, true);
        screenWidth = screenWidth();
        screenHeight = screenWidth();

        // Order matters: views must be found before the shape view is attached, and
        // btnBottomEffectClick(true) builds the toolbar that fitPicture then scrolls to the chosen
        // shape.
        initView();
        initPhotoInPhotoEffectView();
        btnBottomEffectClick(true);
        fitPicture(lowerBmp);

        seekBarBorder = (DiscreteSeekBar) findViewById(R.id.seekBar_Border);
        seekBarBorder.setMax(100);
        // Progress 11 gives a scale of 0.97 through the listener formula, the same value initView
        // applies, so the picture does not jump on the first drag.
        seekBarBorder.setProgress(11);

        seekBarBorder.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                // i / 3 is integer division, so the scale moves in 1% steps across three progress
                // units; 0 gives 1.0, 11 gives (100-3)/100 = 0.97, 100 gives (100-33)/100 = 0.67.
                float border = (float) (100 - (i / 3)) / 100;
                // setScaleX and setScaleY exist only from API level 11, so older devices keep the
                // unscaled canvas.
                if (Build.VERSION.SDK_INT >= 11) {
                    lyContent.setScaleX(border);
                    lyContent.setScaleY(border);
                }
            }
        });
        // Brought to front so the banner stays above the content views that are added to the
        // layout later.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.bringToFront();
        // Reports the screen view once per creation, both to the app's analytics tracker and as a
        // Firebase select_content event.
        Tracker mTracker = ((Controller) getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("New Splash Effects Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundleFireBase = new Bundle();
        bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "New Splash Effects Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);
    }

    /**
     * Makes the bitmap the base image: it records its size, fits it to the screen, writes it to
     * the cache file, and loads a random shape. Every later step that reloads the original reads
     * that cache file.
     */
    private void fitPicture(final Bitmap bitmap) {
        lowerBmp = bitmap;
        oriWidth = bitmap.getWidth();
        oriHeight = bitmap.getHeight();
        setImageContentSize();
        putJPG(oriCacheName, lowerBmp);
        int initLoadShapeIndex = getRandomShapeNum();
        loadEffectShape(initLoadShapeIndex);
        // splashBar exists here after btnBottomEffectClick(true), and this marks and scrolls the
        // bar to the shape that was loaded at random.
        if (splashBar != null) {
            splashBar.resetButtonBarWithSelect(initLoadShapeIndex);
            splashBar.scrollToPos(initLoadShapeIndex);
        }
    }

    /**
     * The cast binds before %, so a value in [0,100) is cut to 0..99, then % 11 + 1 gives 1..11;
     * for example 0.537 gives 53.7, then 53, then 53 % 11 = 9, so shape 10.
     */
    public int getRandomShapeNum() {
        return (int) (float) (Math.random() * 100) % 11 + 1;
    }

    /**
     * Looks up every view and wires all the tab and button handlers; it must run before anything
     * touches lyContent, toolBar or the buttons.
     */
    private void initView() {
        btnTochange = (ImageView) findViewById(R.id.changer);
        toolBar = (FrameLayout) findViewById(R.id.toolbar);
        lyContent = (FrameLayout) findViewById(R.id.ly_content);
        layout_bottom = (RelativeLayout) findViewById(R.id.main_layout);
        relative_layout_bottm = (RelativeLayout) findViewById(R.id.relative_bottom);
        layout_move = (LinearLayout) findViewById(R.id.move_layout);

        btnTopBack = findViewById(R.id.ly_top_back);

        btnTopShare = findViewById(R.id.save);
        btnBottomEffect = findViewById(R.id.ly_bottom_effect);
        iv_white = (ImageView) findViewById(R.id.iv_white);
        iv_black = (ImageView) findViewById(R.id.iv_black);

        rl_bor = findViewById(R.id.rl_changeBorder);

        btnTopEraser = findViewById(R.id.eraser);
        btnTopPaint = findViewById(R.id.redraw);
        lyContent = (FrameLayout) findViewById(R.id.ly_content);
        filterbtn = findViewById(R.id.filter);
        borderbtn = findViewById(R.id.border);
        textbtn = findViewById(R.id.text);

        iv_white.setOnClickListener(this);
        iv_black.setOnClickListener(this);
        // Starts the canvas at 97% scale, the same value the border seek bar gives for its first
        // progress of 11.
        float border = (float) 97 / 100;
        if (Build.VERSION.SDK_INT >= 11) {
            lyContent.setScaleX(border);
            lyContent.setScaleY(border);
        }
        // Switches the shape strip between letters and digits; each switch builds a new adapter
        // and listener, so any earlier selection mark is dropped.
        btnTochange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Odd counts show the digit set, and even counts show the letter set. The text
                // tab shows the digits and sets count to 1, so this button starts with letters.
                count++;
                if (count % 2 == 0) {
                    btnTochange.setImageResource(R.drawable.a1_normal);
                    // The plain and highlighted lists must have the same length and order, because
                    // the adapter picks the highlighted image by the same position.
                    ArrayList<Integer> itemschar = new ArrayList<Integer>();
                    itemschar.add(R.drawable.splash_alpha_1);
                    itemschar.add(R.drawable.splash_alpha_2);
                    itemschar.add(R.drawable.splash_alpha_3);
                    itemschar.add(R.drawable.splash_alpha_4);
                    itemschar.add(R.drawable.splash_alpha_5);
                    itemschar.add(R.drawable.splash_alpha_6);
                    itemschar.add(R.drawable.splash_alpha_7);
                    itemschar.add(R.drawable.splash_alpha_8);
                    itemschar.add(R.drawable.splash_alpha_9);
                    itemschar.add(R.drawable.splash_alpha_10);
                    itemschar.add(R.drawable.splash_alpha_11);
                    itemschar.add(R.drawable.splash_alpha_12);
                    itemschar.add(R.drawable.splash_alpha_13);
                    itemschar.add(R.drawable.splash_alpha_14);
                    itemschar.add(R.drawable.splash_alpha_15);
                    itemschar.add(R.drawable.splash_alpha_16);
                    itemschar.add(R.drawable.splash_alpha_17);
                    itemschar.add(R.drawable.splash_alpha_18);
                    itemschar.add(R.drawable.splash_alpha_19);
                    itemschar.add(R.drawable.splash_alpha_20);
                    itemschar.add(R.drawable.splash_alpha_21);
                    itemschar.add(R.drawable.splash_alpha_22);
                    itemschar.add(R.drawable.splash_alpha_23);
                    itemschar.add(R.drawable.splash_alpha_24);
                    itemschar.add(R.drawable.splash_alpha_25);
                    itemschar.add(R.drawable.splash_alpha_26);

                    ArrayList<Integer> itemscharHover = new ArrayList<Integer>();
                    itemscharHover.add(R.drawable.splash_alpha_s_1);
                    itemscharHover.add(R.drawable.splash_alpha_s_2);
                    itemscharHover.add(R.drawable.splash_alpha_s_3);
                    itemscharHover.add(R.drawable.splash_alpha_s_4);
                    itemscharHover.add(R.drawable.splash_alpha_s_5);
                    itemscharHover.add(R.drawable.splash_alpha_s_6);
                    itemscharHover.add(R.drawable.splash_alpha_s_7);
                    itemscharHover.add(R.drawable.splash_alpha_s_8);
                    itemscharHover.add(R.drawable.splash_alpha_s_9);
                    itemscharHover.add(R.drawable.splash_alpha_s_10);
                    itemscharHover.add(R.drawable.splash_alpha_s_11);
                    itemscharHover.add(R.drawable.splash_alpha_s_12);
                    itemscharHover.add(R.drawable.splash_alpha_s_13);
                    itemscharHover.add(R.drawable.splash_alpha_s_14);
                    itemscharHover.add(R.drawable.splash_alpha_s_15);
                    itemscharHover.add(R.drawable.splash_alpha_s_16);
                    itemscharHover.add(R.drawable.splash_alpha_s_17);
                    itemscharHover.add(R.drawable.splash_alpha_s_18);
                    itemscharHover.add(R.drawable.splash_alpha_s_19);
                    itemscharHover.add(R.drawable.splash_alpha_s_20);
                    itemscharHover.add(R.drawable.splash_alpha_s_21);
                    itemscharHover.add(R.drawable.splash_alpha_s_22);
                    itemscharHover.add(R.drawable.splash_alpha_s_23);
                    itemscharHover.add(R.drawable.splash_alpha_s_24);
                    itemscharHover.add(R.drawable.splash_alpha_s_25);
                    itemscharHover.add(R.drawable.splash_alpha_s_26);
                    aItems = new AlphaNumAdapter(getApplicationContext(), itemschar, itemscharHover);
                    TwoWayView lvTest = (TwoWayView) findViewById(R.id.lvItems);
                    lvTest.setAdapter(aItems);
                    lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            if (mPhotoInPhotoEffectView != null) {
                                // Letter shapes use ids 39 to 64 (positions 0..25 plus 39), right
                                // after the digit ids 29 to 38.
                                mPhotoInPhotoEffectView.loadSplashShape(position + 39);
                                aItems.selected_mark_pos = position;
                                aItems.notifyDataSetChanged();
                            }
                        }

                    });

                } else {
                    btnTochange.setImageResource(R.drawable.a1_hover);

                    // Digit items are the same ten drawables that the text tab loads.
                    final ArrayList<Integer> items = new ArrayList<Integer>();
                    items.add(R.drawable.splash_num_0);
                    items.add(R.drawable.splash_num_1);
                    items.add(R.drawable.splash_num_2);
                    items.add(R.drawable.splash_num_3);
                    items.add(R.drawable.splash_num_4);
                    items.add(R.drawable.splash_num_5);
                    items.add(R.drawable.splash_num_6);
                    items.add(R.drawable.splash_num_7);
                    items.add(R.drawable.splash_num_8);
                    items.add(R.drawable.splash_num_9);
                    final ArrayList<Integer> itemsHover = new ArrayList<Integer>();
                    itemsHover.add(R.drawable.splash_num_s_0);
                    itemsHover.add(R.drawable.splash_num_s_1);
                    itemsHover.add(R.drawable.splash_num_s_2);
                    itemsHover.add(R.drawable.splash_num_s_3);
                    itemsHover.add(R.drawable.splash_num_s_4);
                    itemsHover.add(R.drawable.splash_num_s_5);
                    itemsHover.add(R.drawable.splash_num_s_6);
                    itemsHover.add(R.drawable.splash_num_s_7);
                    itemsHover.add(R.drawable.splash_num_s_8);
                    itemsHover.add(R.drawable.splash_num_s_9);
                    aItems = new AlphaNumAdapter(getApplicationContext(), items, itemsHover);
                    TwoWayView lvTest = (TwoWayView) findViewById(R.id.lvItems);
                    lvTest.setAdapter(aItems);
                    lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            if (mPhotoInPhotoEffectView != null) {
                                // Digit shapes use ids 29 to 38: position 0 (digit 0) gives 29 and
                                // position 9 gives 38.
                                mPhotoInPhotoEffectView.loadSplashShape(position + 29);
                                aItems.selected_mark_pos = position;
                                aItems.notifyDataSetChanged();
                            }
                        }

                    });

                }

            }
        });

        // Filter tab: writes the current base image to a file and opens the external editor; the
        // result comes back through onActivityResult.
        filterbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeBackgroundColor(filterbtn);
                new SaveTempBitmap().execute();

            }
        });

        // Border tab: hides the shape toolbar and the digit strip and shows the scale seek bar
        // panel.
        borderbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeBackgroundColor(borderbtn);
                relative_layout_bottm.setVisibility(View.GONE);
                layout_move.setVisibility(View.VISIBLE);
                toolBar.setVisibility(View.INVISIBLE);
                rl_bor.setVisibility(View.VISIBLE);
            }
        });

        // Text tab: always opens on the digit set and resets count to 1, so the toggle button's
        // next press moves to letters.
        textbtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                changeBackgroundColor(textbtn);
                count = 1;

                btnTochange.setVisibility(View.VISIBLE);
                rl_bor.setVisibility(View.GONE);
                toolBar.setVisibility(View.INVISIBLE);
                relative_layout_bottm.setVisibility(View.VISIBLE);
                final ArrayList<Integer> items = new ArrayList<Integer>();
                items.add(R.drawable.splash_num_0);
                items.add(R.drawable.splash_num_1);
                items.add(R.drawable.splash_num_2);
                items.add(R.drawable.splash_num_3);
                items.add(R.drawable.splash_num_4);
                items.add(R.drawable.splash_num_5);
                items.add(R.drawable.splash_num_6);
                items.add(R.drawable.splash_num_7);
                items.add(R.drawable.splash_num_8);
                items.add(R.drawable.splash_num_9);
                final ArrayList<Integer> itemsHover = new ArrayList<Integer>();
                itemsHover.add(R.drawable.splash_num_s_0);
                itemsHover.add(R.drawable.splash_num_s_1);
                itemsHover.add(R.drawable.splash_num_s_2);
                itemsHover.add(R.drawable.splash_num_s_3);
                itemsHover.add(R.drawable.splash_num_s_4);
                itemsHover.add(R.drawable.splash_num_s_5);
                itemsHover.add(R.drawable.splash_num_s_6);
                itemsHover.add(R.drawable.splash_num_s_7);
                itemsHover.add(R.drawable.splash_num_s_8);
                itemsHover.add(R.drawable.splash_num_s_9);
                aItems = new AlphaNumAdapter(getApplicationContext(), items, itemsHover);
                TwoWayView lvTest = (TwoWayView) findViewById(R.id.lvItems);
                lvTest.setAdapter(aItems);
                lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (mPhotoInPhotoEffectView != null) {
                            mPhotoInPhotoEffectView.loadSplashShape(position + 29);
                            aItems.selected_mark_pos = position;
                            aItems.notifyDataSetChanged();
                        }
                    }

                });

            }
        });

        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Saves the whole visible layout and not the raw bitmap, so the background colour and
        // border scale appear in the output.
        btnTopShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                new SaveImage(true).execute();
            }
        });

        // Returns to the shape toolbar and hides the border and digit panels, then lets
        // btnBottomEffectClick decide whether the views need to be rebuilt.
        btnBottomEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackgroundColor(btnBottomEffect);
                // The filter and text tabs are unlocked again only when TransferContext.show is
                // true; otherwise they stay as setDisable left them.
                if (TransferContext.show == true) {
                    setEnable();
                }
                relative_layout_bottm.setVisibility(View.GONE);
                layout_move.setVisibility(View.VISIBLE);
                rl_bor.setVisibility(View.GONE);

                toolBar.setVisibility(View.VISIBLE);
                btnBottomEffectClick(false);
            }
        });

        // Eraser: locks the filter and text tabs and then acts by mode. From EFFECT it builds a
        // splash view with grey below and the rendered effect above, showing the lower layer, so
        // painting brings the grey back.
        btnTopEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackgroundColor(btnTopEraser);
                setDisable();
                setTopEraserAndPaintShow(true, true);
                resetTopBg(PAINT_MODE_ERASER);

                // In SPLASH mode isReverse swaps which layer the eraser exposes; the paint handler
                // makes the opposite choice for each state.
                if (curActivityMode == ACTIVITY_MODE_SPLASH) {
                    if (isReverse) {
                        mSplashView.setShowLowerMode();
                    } else {
                        mSplashView.setShowUpperMode();
                    }

                } else if (curActivityMode == ACTIVITY_MODE_EFFECT_PAINT_COLOR || curActivityMode == ACTIVITY_MODE_COLOR_PAINT_COLOR) {
                    mSplashView.setShowUpperMode();

                } else if (curActivityMode == ACTIVITY_MODE_EFFECT_PAINT_ERASER || curActivityMode == ACTIVITY_MODE_COLOR_PAINT_ERASER) {
                    mSplashView.setShowLowerMode();

                } else if (curActivityMode == ACTIVITY_MODE_EFFECT) {
                    // The effect must be rendered by getEffectBitmap before resetView destroys the
                    // shape view it draws from.
                    resetLowerToBitmap(getGreyBitmap());
                    resetUpperToBitmap(getEffectBitmap());
                    resetView();
                    initSplashView();
                    mSplashView.setSrcBitmap(upperBmp, lowerBmp);
                    mSplashView.setShowLowerMode();
                    curActivityMode = ACTIVITY_MODE_EFFECT_PAINT_ERASER;
                }

            }
        });

        // Paint: unlike the eraser, it does not change the visibility of the top buttons. From
        // EFFECT the lower layer is the cached original instead of grey, giving
        // EFFECT_PAINT_COLOR.
        btnTopPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackgroundColor(btnTopPaint);
                setDisable();
                resetTopBg(PAINT_MODE_COLOR);

                if (curActivityMode == ACTIVITY_MODE_SPLASH) {
                    if (isReverse) {
                        mSplashView.setShowUpperMode();
                    } else {
                        mSplashView.setShowLowerMode();
                    }

                } else if (curActivityMode == ACTIVITY_MODE_EFFECT_PAINT_COLOR || curActivityMode == ACTIVITY_MODE_COLOR_PAINT_COLOR) {
                    mSplashView.setShowLowerMode();
                } else if (curActivityMode == ACTIVITY_MODE_EFFECT_PAINT_ERASER || curActivityMode == ACTIVITY_MODE_COLOR_PAINT_ERASER) {
                    mSplashView.setShowUpperMode();
                } else if (curActivityMode == ACTIVITY_MODE_EFFECT) {
                    // resetLowerToBitmap recycles the old lowerBmp, which is safe because the new
                    // lower layer is a fresh decode of the cache file.
                    resetLowerToBitmap(getOriBitmapFromFile());
                    resetUpperToBitmap(getEffectBitmap());
                    resetView();
                    initSplashView();
                    mSplashView.setSrcBitmap(upperBmp, lowerBmp);
                    mSplashView.setShowLowerMode();
                    curActivityMode = ACTIVITY_MODE_EFFECT_PAINT_COLOR;
                } else if (curActivityMode == ACTIVITY_MODE_COLOR) {

                }
            }
        });
    }

    public void resetTopBg(int mode) {
    }

    /**
     * Rebuilds the bar and a new shape view with a random shape only on first load or when coming
     * from a paint mode; when the mode is EFFECT or SPLASH, the current views stay as they are.
     */
    public void btnBottomEffectClick(boolean isFirstLoad) {
        if (isFirstLoad || (curActivityMode != ACTIVITY_MODE_EFFECT && curActivityMode != ACTIVITY_MODE_SPLASH)) {
            addPhotoInPhotoEffectView();
            // resetView runs after the bar is built and before initPhotoInPhotoEffectView, because
            // initPhotoInPhotoEffectView does nothing while a shape view still exists.
            resetView();
            initPhotoInPhotoEffectView();

            int index = getRandomShapeNum();
            loadEffectShape(index);
            if (splashBar != null) {
                splashBar.resetButtonBarWithSelect(index);
                splashBar.scrollToPos(index);
            }
            curActivityMode = ACTIVITY_MODE_EFFECT;
        }
    }

    /**
     * Replaces the toolbar contents with a new EffectBarView that reports to this activity, then
     * slides it up into place.
     */
    public void addPhotoInPhotoEffectView() {
        resetToolView();
        splashBar = new EffectBarView(this);
        splashBar.setOnSplashBarChangeListener(this);
        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) splashBar.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lf.gravity = Gravity.CENTER;
        if (toolBar.indexOfChild(splashBar) < 0) {
            toolBar.addView(splashBar, lf);
        }
        // Starts 110 dp below its final place and slides up over 200 ms; with a density of 2.0,
        // dip2px gives 220 px.
        TranslateAnimation myAnimation = new TranslateAnimation(0, 0, dip2px(this, 110), 0);
        myAnimation.setDuration(200);
        splashBar.startAnimation(myAnimation);
    }

    /**
     * Renders the current shape effect at the base image's full pixel size rather than the
     * on-screen size. It needs fitPicture to have set oriWidth and oriHeight, because a zero size
     * makes createBitmap throw.
     */
    public Bitmap getEffectBitmap() {
        Bitmap tempBitmap = Bitmap.createBitmap(oriWidth, oriHeight, Bitmap.Config.ARGB_8888);
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            Canvas tempCanvas = new Canvas(tempBitmap);
            mPhotoInPhotoEffectView.drawImage(tempCanvas);
        }
        return tempBitmap;
    }

    /**
     * Empties the canvas, which also detaches any splash view, and destroys the shape view.
     * Afterwards mPhotoInPhotoEffectView is null, so loadEffectShape does nothing until
     * initPhotoInPhotoEffectView runs.
     */
    public void resetView() {
        lyContent.removeAllViews();
        if (mPhotoInPhotoEffectView != null) {
            mPhotoInPhotoEffectView.setImageBitmap(null, 0);
            mPhotoInPhotoEffectView.destroy();
            mPhotoInPhotoEffectView = null;
        }
    }

    /**
     * Clears the toolbar and drops the bar; addPhotoInPhotoEffectView then builds a new one.
     */
    public void resetToolView() {
        toolBar.removeAllViews();
        if (splashBar != null) {
            splashBar.removeAllViews();
            splashBar = null;
        }
    }

    /**
     * Creates and attaches a shape view only when none exists, so callers run resetView first
     * whenever they need a fresh one.
     */
    private void initPhotoInPhotoEffectView() {
        if (mPhotoInPhotoEffectView == null) {
            mPhotoInPhotoEffectView = new PhotoInPhotoEffectView(this);
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mPhotoInPhotoEffectView.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lf.gravity = Gravity.CENTER;
            mPhotoInPhotoEffectView.setLayoutParams(lf);
            lyContent.addView(mPhotoInPhotoEffectView);
        }
    }

    /**
     * Gives the shape view a fresh decode of the base image with the fit scale, then sizes it to
     * the fitted box from setImageContentSize and centres it.
     */
    public void loadEffectShape(int index) {
        if (mPhotoInPhotoEffectView != null) {
            mPhotoInPhotoEffectView.setImageBitmap(getOriBitmapFromFile(), imageScale);
            mPhotoInPhotoEffectView.loadSplashShape(index);

            FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams((int) imageContentWidth,
                    (int) imageContentHeight);
            ly.gravity = Gravity.CENTER;
            mPhotoInPhotoEffectView.setLayoutParams(ly);
        }
    }

    /**
     * Tears down the views first, then recycles the bitmaps this activity owns.
     */
    @Override
    protected void onDestroy() {
        resetToolView();
        resetView();
        recycleBitmap(resultBitmap);
        recycleBitmap(lowerBmp);
        recycleBitmap(upperBmp);
        super.onDestroy();
    }

    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Creates a new splash view each time and adds it to lyContent; callers empty lyContent
     * through resetView beforehand so that only one view is shown.
     */
    private void initSplashView() {
        mSplashView = new ColorSplashView(this);
        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mSplashView.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lf.gravity = Gravity.CENTER;
        mSplashView.setLayoutParams(lf);
        lyContent.addView(mSplashView);
        // Sized as a square with the display width as its side, whatever the image's shape.
        mSplashView.getLayoutParams().width = screenWidth();
        mSplashView.getLayoutParams().height = screenWidth();
        mSplashView.setPaintBrushStyle(4);
    }

    /**
     * Applies the requested visibility only when it differs from the cached flag; hidden buttons
     * use INVISIBLE, so the layout keeps their space.
     */
    public void setTopEraserAndPaintShow(boolean eraser, boolean paint) {
        if (isEraserVisible != eraser) {
            isEraserVisible = eraser;
            if (eraser) {
                btnTopEraser.setVisibility(View.VISIBLE);
            } else {
                btnTopEraser.setVisibility(View.INVISIBLE);
            }
        }

        if (isPaintVisable != paint) {
            isPaintVisable = paint;
            if (paint) {
                btnTopPaint.setVisibility(View.VISIBLE);
            } else {
                btnTopPaint.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Fits the image inside the screen area while keeping its aspect ratio, and records the scale
     * from image pixels to view pixels. It does nothing while lowerBmp is null or recycled.
     */
    public void setImageContentSize() {
        float screenWHRatio = screenWidth / screenHeight;
        if (lowerBmp != null && !lowerBmp.isRecycled()) {
            float srcWHRatio = (float) lowerBmp.getWidth() / lowerBmp.getHeight();
            // Example with both screen fields at 1080 and a 2000x1000 image: 1.0 < 2.0, so the box
            // is 1080 by 540 and the scale is 1080/2000 = 0.54.
            if (screenWHRatio < srcWHRatio) {
                imageContentWidth = (int) (screenWidth);
                imageContentHeight = (int) (screenWidth / srcWHRatio);
                imageScale = screenWidth / lowerBmp.getWidth();
            } else {
                imageContentWidth = (int) (screenHeight * srcWHRatio);
                imageContentHeight = (int) (screenHeight);
                imageScale = screenHeight / lowerBmp.getHeight();
            }
        }
    }

    /**
     * Shape chosen on the bar. Outside EFFECT mode it restores lowerBmp from the cache file and
     * builds a new shape view; inside EFFECT mode it only swaps the shape on the existing view.
     */
    @Override
    public void clickSplash(int index) {
        if (curActivityMode != ACTIVITY_MODE_EFFECT) {
            curActivityMode = ACTIVITY_MODE_EFFECT;
            resetView();
            resetLowerToBitmap(getOriBitmapFromFile());
            initPhotoInPhotoEffectView();
            loadEffectShape(index);
        } else if (mPhotoInPhotoEffectView != null) {
            mPhotoInPhotoEffectView.loadSplashShape(index);
        }
        // Reports which function is active on the bar: true for a shape, false for the original
        // button in clickOriFunc.
        splashBar.changeOriBg(true);
    }

    /**
     * Puts the given bitmap above a grey copy of the base image and opens in COLOR_PAINT_ERASER
     * mode; the activity takes ownership of bmp and recycles it when upperBmp is replaced.
     */
    public void setColorViewBitmapToSplash(Bitmap bmp) {
        resetLowerToBitmap(getGreyBitmap());
        resetUpperToBitmap(bmp);
        resetView();
        initSplashView();
        mSplashView.setSrcBitmap(upperBmp, lowerBmp);
        mSplashView.setShowLowerMode();
        curActivityMode = ACTIVITY_MODE_COLOR_PAINT_ERASER;
    }

    /**
     * The first press enters SPLASH mode with grey above and the original below; each later press
     * hands the current isReverse to the view and then flips it.
     */
    @Override
    public void clickOriFunc() {
        if (curActivityMode != ACTIVITY_MODE_SPLASH) {
            curActivityMode = ACTIVITY_MODE_SPLASH;
            resetView();
            resetUpperToBitmap(getGreyBitmap());
            resetLowerToBitmap(getOriBitmapFromFile());
            initSplashView();
            mSplashView.setSrcBitmap(upperBmp, lowerBmp);
            resetTopBg(PAINT_MODE_COLOR);
        } else {
            mSplashView.setReverse(isReverse);
            mSplashView.setReversePathMode();
            isReverse = !isReverse;
        }
        splashBar.changeOriBg(false);
    }

    /**
     * Width in physical pixels of the current display configuration; it changes with orientation.
     */
    public int screenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; for example 110 dp at density
     * 1.5 gives 165.5, which becomes 165.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Takes ownership of bmp after recycling the previous layer; passing the bitmap already held
     * would recycle it, so callers pass fresh bitmaps or copies.
     */
    public void resetUpperToBitmap(Bitmap bmp) {
        recycleBitmap(upperBmp);
        upperBmp = bmp;
    }

    /**
     * Same ownership rule as resetUpperToBitmap, applied to the lower layer.
     */
    public void resetLowerToBitmap(Bitmap bmp) {
        recycleBitmap(this.lowerBmp);
        this.lowerBmp = bmp;
    }

    /**
     * Returns null when the cache file is missing or cannot be decoded.
     */
    public Bitmap getOriBitmapFromFile() {
        return getBitmap(oriCacheName);
    }

    /**
     * Writes bmp as a JPEG at top quality under the cache directory, using key as the file name
     * with no extension. Returns the path, or null if any step throws; the JPEG keeps no alpha
     * channel.
     */
    public String putJPG(String key, Bitmap bmp) {
        try {
            synchronized (bmp) {
                String fn = cachDir() + "/" + key;
                FileOutputStream out = new FileOutputStream(fn);
                int quality = 100;
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
                out.close();
                return fn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates only the last folder level; File.getAbsolutePath drops the trailing slash, which is
     * why callers add "/" before the key.
     */
    public String cachDir() {
        final String CHACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/.tmpb/";
        final File sdRoot = new File(CHACHE_DIR);
        if (!sdRoot.exists()) {
            sdRoot.mkdir();
        }
        return sdRoot.getAbsolutePath();
    }

    /**
     * inScaled = false keeps the decoded bitmap at the file's pixel size with no density scaling,
     * so it matches oriWidth and oriHeight.
     */
    public Bitmap getBitmap(String key) {
        String filename = cachDir() + "/" + key;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeFile(filename, options);

    }

    /**
     * Draws a fresh decode of the base image through a zero-saturation colour matrix into a new
     * bitmap of the same size and config; returns null when the cache file cannot be read.
     */
    public Bitmap getGreyBitmap() {
        Bitmap tempBmp = getOriBitmapFromFile();
        Bitmap newBitmap = null;
        if (tempBmp != null && !tempBmp.isRecycled()) {
            newBitmap = Bitmap.createBitmap(tempBmp.getWidth(), tempBmp.getHeight(), tempBmp.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(tempBmp, 0, 0, paint);
        }
        return newBitmap;

    }

    /**
     * Sets the canvas background to white or black and highlights the chosen swatch, resetting the
     * other swatch to its own colour.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_white:
                layout_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
                iv_black.setBackgroundColor(Color.parseColor("#000000"));
                iv_white.setBackgroundColor(Color.parseColor("#ffce76"));
                break;
            case R.id.iv_black:
                layout_bottom.setBackgroundColor(Color.parseColor("#000000"));
                iv_white.setBackgroundColor(Color.parseColor("#ffffff"));
                iv_black.setBackgroundColor(Color.parseColor("#ffce76"));

                break;

            default:
                break;
        }

    }

    /**
     * Unlocks the filter and text tabs and restores their normal icons.
     */
    protected void setEnable() {
        filterbtn.setClickable(true);
        ((ImageView) findViewById(R.id.filterImage)).setImageResource(R.drawable.edit_icon);

        textbtn.setClickable(true);
        ((ImageView) findViewById(R.id.textImage)).setImageResource(R.drawable.text_icon);

    }

    /**
     * Locks the filter and text tabs with red icons while the eraser or paint tools are in use.
     */
    protected void setDisable() {
        filterbtn.setClickable(false);
        ((ImageView) findViewById(R.id.filterImage)).setImageResource(R.drawable.edit_red);

        textbtn.setClickable(false);
        ((ImageView) findViewById(R.id.textImage)).setImageResource(R.drawable.text_icon_red);

    }

    /**
     * Highlights the tab whose id matches and clears the other three; #00ffce76 has zero alpha, so
     * it is fully transparent.
     */
    protected void changeBackgroundColor(View view) {
        switch (view.getId()) {
            case R.id.ly_bottom_effect:
                findViewById(R.id.ly_bottom_effect).setBackgroundColor(Color.parseColor("#ffce76"));
                findViewById(R.id.filter).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.border).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.text).setBackgroundColor(Color.parseColor("#00ffce76"));
                break;

            case R.id.filter:
                findViewById(R.id.ly_bottom_effect).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.filter).setBackgroundColor(Color.parseColor("#ffce76"));
                findViewById(R.id.border).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.text).setBackgroundColor(Color.parseColor("#00ffce76"));
                break;

            case R.id.border:
                findViewById(R.id.ly_bottom_effect).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.filter).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.border).setBackgroundColor(Color.parseColor("#ffce76"));
                findViewById(R.id.text).setBackgroundColor(Color.parseColor("#00ffce76"));
                break;

            case R.id.text:
                findViewById(R.id.ly_bottom_effect).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.filter).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.border).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.text).setBackgroundColor(Color.parseColor("#ffce76"));
                break;

            // Any other id, such as the eraser or paint button, leaves all four tabs without a
            // highlight.
            default:
                findViewById(R.id.ly_bottom_effect).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.filter).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.border).setBackgroundColor(Color.parseColor("#00ffce76"));
                findViewById(R.id.text).setBackgroundColor(Color.parseColor("#00ffce76"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10005 is the request code that SaveTempBitmap uses to start the external editor. A
        // cancelled editor changes nothing.
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            new ImageCompressionAsyncTask().execute();
        }
    }

    /**
     * Turns a content URI into a file path through the media store and falls back to the string
     * itself. It decodes at full size and returns null when decoding fails or runs out of memory.
     */
    public Bitmap compressImage(String imageUri) {
        String filePath = getRealPathFromURI(imageUri);
        if (filePath == null)
            filePath = imageUri;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        try {

            scaledBitmap = BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        return scaledBitmap;
    }

    /**
     * Reads the DATA column of the first row the resolver returns; when the resolver gives no
     * cursor, it uses the URI's own path part.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    /**
     * Loads the externally edited image off the main thread and installs it as the new base image
     * on the main thread.
     */
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... arg0) {

            // Reads the edited image's location from UserObject, not from the path that
            // SaveTempBitmap wrote.
            image_path = UserObject.getFileLocation();
            return compressImage(image_path);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);
            if (result != null) {
                // The edit becomes the base image, which later shapes, modes and edits start from.
                putJPG(oriCacheName, result);
                // lowerBmp gets a copy because result itself is handed to the shape view, so
                // recycling lowerBmp later does not touch what that view draws.
                resetLowerToBitmap(result.copy(Bitmap.Config.ARGB_8888, true));
                mPhotoInPhotoEffectView.setImageBitmap(result, imageScale);
                mPhotoInPhotoEffectView.invalidate();

            }
        }

    }

    /**
     * Adapter for the horizontal digit and letter strip; each item is a drawable resource id,
     * shown from the highlighted list at the selected position.
     */
    public class AlphaNumAdapter extends BaseAdapter {
        /**
         * -1 means nothing is selected; the strip's click listeners set it directly and then call
         * notifyDataSetChanged.
         */
        private int selected_mark_pos = -1;
        private Context mContext;
        private ArrayList<Integer> imageAlphaNum;
        private ArrayList<Integer> imageAlphaNumHover;
        LayoutInflater inflater;

        public AlphaNumAdapter(Context context, ArrayList<Integer> imageAlphaNum, ArrayList<Integer> imageAlphaNumHover) {
            mContext = context;
            this.imageAlphaNum = imageAlphaNum;
            this.imageAlphaNumHover = imageAlphaNumHover;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return imageAlphaNum.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and sets the image on every call,
         * because a reused row may still show another position's picture.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.simple_list_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (selected_mark_pos == position)
                holder.imageView.setImageResource(imageAlphaNumHover.get(position));
            else
                holder.imageView.setImageResource(imageAlphaNum.get(position));

            return convertView;
        }


        private class ViewHolder {
            ImageView imageView;
        }


    }

    /**
     * Pauses and resumes the banner with the activity lifecycle.
     */
    @Override
    protected void onPause() {

        super.onPause();
        adView.pause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        adView.resume();

    }
    /**
     * Asks before leaving; Yes finishes the activity and No only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialogBox = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.duwte)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).setNegativeButton("No", null);
        dialogBox.show();

    }

    /**
     * Writes lowerBmp as a PNG for the external editor and starts that editor with request code
     * 10005 once the write succeeds.
     */
    class SaveTempBitmap extends AsyncTask<Void, Void, Void> {
        boolean isSaved = false;

        @Override
        protected Void doInBackground(Void... voids) {

            // Creates the folder and any missing parents before writing.
            File file = new File(Environment.getExternalStorageDirectory().toString()
                    + "/Pictures/AIO_Photo_Editor/Download");
            if (!file.exists()) {

                file.mkdirs();
            }
            String fileName = null;
            FileOutputStream out = null;
            try {
                // Names follow aviary_yyyy_MM_dd_HH_mm_ss.png, so two saves in the same second
                // share a name and the later one overwrites the earlier.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                fileName = file.getAbsolutePath() + "/aviary_" + formatter.format(now) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out = new FileOutputStream(fileName);
                // Writes a copy of lowerBmp; Android ignores the quality value of 90 for PNG,
                // which is lossless.
                Bitmap savepicbmp = lowerBmp.copy(Bitmap.Config.ARGB_8888, true);
                isSaved = savepicbmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The catch also absorbs the case where out is still null because the stream never
                // opened.
                try {
                    // The path is recorded even if the write failed; onPostExecute then does not
                    // start the editor.
                    image_path = fileName;
                    out.close();
                } catch (Throwable ignore) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isSaved) {
                Toast.makeText(getApplicationContext(), R.string.not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            // Passes the saved file's path under IMAGE_DATA; the result arrives in
            // onActivityResult with request code 10005.
            Intent myIntent1 = new Intent(SplashEffectActivity.this, CreativeSdkActivityOther.class);
            myIntent1.putExtra("IMAGE_DATA", image_path);
            startActivityForResult(myIntent1, 10005);
        }
    }

    /**
     * Saves what the user sees: it captures the layout on the main thread, writes a PNG in the
     * background, then registers the file and opens the final screen.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        String fileName;
        boolean isSaved = false;
        Bitmap savepicbmp = null;
        boolean isShare = false;
        public SaveImage(boolean isShare) {
            super();
            this.isShare = isShare;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The dialog stays up until onPostExecute, whatever the outcome.
            pd = new ProgressDialog(SplashEffectActivity.this);
            pd.setTitle("Please Wait:");
            pd.setMessage("Your Image is Saving.......");
            pd.show();
            try {
                // The drawing cache must be read on the main thread, so the capture happens here
                // rather than in doInBackground. Copying it keeps the bitmap usable after the
                // cache is turned off.
                layout_bottom.setDrawingCacheEnabled(true);
                layout_bottom.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                savepicbmp = layout_bottom.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                layout_bottom.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected Void doInBackground(Void... arg0) {
            // Writes to a Temp folder named after the app, with timestamped PNG names to the
            // second.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/"
                    + getResources().getString(R.string.app_name) + "/Temp");
            if (!file.exists()) {

                file.mkdirs();
            }
            FileOutputStream out = null;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                fileName = file.getAbsolutePath() + "/" + formatter.format(now) + ".png";
            } catch (Exception e) {
            }
            try {
                out = new FileOutputStream(fileName);
                // If the capture failed, savepicbmp is null, the call throws, and isSaved stays
                // false.
                isSaved = savepicbmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A failed write keeps the user on this screen, told that nothing was saved.
            if (!isSaved) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), R.string.not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Picture Is Saved!", Toast.LENGTH_SHORT).show();

            // A media scan makes the new file show up in gallery apps before the final screen
            // opens with its path.
            updateMedia(fileName);
            pd.dismiss();
            Intent i = new Intent(SplashEffectActivity.this, FinalSaveActivity.class);
            i.putExtra("FILE_NAME", fileName);
            startActivity(i);

        }

        void updateMedia(String filepath) {
            MediaScannerConnection.scanFile(SplashEffectActivity.this, new String[]{filepath}, null, null);

        }
    }
}
