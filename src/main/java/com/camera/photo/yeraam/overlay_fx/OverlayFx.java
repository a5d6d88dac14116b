/*
 * Lets the user pick a colour effect for the foreground bitmap held in UserObject, shows the
 * result on a zoomable image over a blurred copy of it, and saves the composed screen. onCreate
 * binds the views and fills the thumbnail strip in getDrawablesList before setupUI hands that list
 * to the adapter. It then applies effect 1 through setFilterFirstTime, whose task opens
 * Magic_Activity once it finishes. Thumbnail clicks run the same background filtering, sharing the
 * pos field and storing each result in UserObject as the background bitmap, which the blur slider
 * later reblurs. The settings, border and blur panels swap visibility in onClick and the back
 * handlers, and the next button runs SaveImage.
 */
package com.camera.photo.yeraam.overlay_fx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.utils.CustomRelativeLayout;
import com.camera.photo.yeraam.utils.HorizontalView;
import com.camera.photo.yeraam.utils.Snippet;
import com.camera.photo.yeraam.utils.UserObject;
import com.example.jony_filters.Mix_Filters;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import pack.Effects.Effects_2;

/**
 * Screen that owns the effect strip, the preview and the border and blur panels, and that handles
 * clicks for the settings, colour, border and blur icons itself.
 */
public class OverlayFx extends Activity implements OnClickListener {
    LinearLayout ll_btn_back, ll_btn_next,showMenu;
    HorizontalView mListView;
    /**
     * Effect thumbnails built by getDrawablesList: one 70x70 bitmap for each effect index from 0
     * to 16 except 7, so 16 entries.
     */
    private List<Bitmap> drawables;
    Animation slideLeft,fadeIn;
    RelativeLayout rl_changeBorder,mainLayout,collectionOfTool;
    ImageViewTouch mImageView;
    ImageView iv_setting, iv_white, iv_black, iv_changeBorder, iv_changeBlur;
    DiscreteSeekBar seekBarBorder;
    DiscreteSeekBar seekBarforBlur;
    CustomRelativeLayout customRelative;
    /**
     * True while the tool collection is open or a border or blur panel has been opened; iv_setting
     * reads it to choose between opening and closing the tools.
     */
    boolean isShowMenu = false;
    HorizontalImageAdapterOverlay imageAdapter;
    /**
     * Effect index handed to the filters, which is the list position shifted past the skipped
     * effect 7; the background task reads this field rather than a local copy.
     */
    int pos;
    private FirebaseAnalytics mFirebaseAnalytics;
    AdView adView;
    AdRequest adRequest;

    /**
     * Builds the screen in a fixed order: views and sliders first, then the thumbnails and
     * adapter, then the initial blurred background and foreground, and only then the first filter
     * run, whose completion step needs imageAdapter to exist.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.overlay_activity_overlayfx);
        customRelative = (CustomRelativeLayout) findViewById(R.id.imageviewcontainer_rl);
        mListView = (HorizontalView) findViewById(R.id.gallery);
        mImageView = (ImageViewTouch) findViewById(R.id.image);
        mImageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        ll_btn_back = (LinearLayout) findViewById(R.id.btn_back);
        ll_btn_next = (LinearLayout) findViewById(R.id.btn_next);
        showMenu= (LinearLayout)findViewById(R.id.showMenu);
        seekBarforBlur = (DiscreteSeekBar) findViewById(R.id.seekBarforblur);
        // The blur slider is hidden until iv_changeBlur opens it; its range is 0 to 40, and the
        // chosen value becomes the blur radius.
        seekBarforBlur.setVisibility(View.INVISIBLE);
        seekBarforBlur.setMax(40);
        seekBarforBlur.setProgress(12);
        mainLayout= (RelativeLayout) findViewById(R.id.mainLayout);
        collectionOfTool= (RelativeLayout) findViewById(R.id.collectionOfTool);
        rl_changeBorder = (RelativeLayout) findViewById(R.id.rl_changeBorder);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        iv_white = (ImageView) findViewById(R.id.iv_white);
        iv_white.setOnClickListener(this);
        iv_black = (ImageView) findViewById(R.id.iv_black);
        iv_black.setOnClickListener(this);
        iv_changeBorder = (ImageView) findViewById(R.id.iv_changeBorder);
        iv_changeBorder.setOnClickListener(this);
        iv_changeBlur = (ImageView) findViewById(R.id.iv_changeBlur);
        iv_changeBlur.setOnClickListener(this);
        seekBarBorder = (DiscreteSeekBar) findViewById(R.id.seekBar_Border);
        // Border slider range 0 to 100, starting at 11, which maps to the same 0.97 scale set on
        // the container just below.
        seekBarBorder.setMax(100);
        seekBarBorder.setProgress(11);

        // View.setScaleX and setScaleY exist only from Honeycomb on, so older devices keep the
        // container at full size.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            customRelative.setScaleX(.97f);
            customRelative.setScaleY(.97f);
        }
        seekBarBorder.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                Log.e("abcd", "inside border SeekBar");
                // Integer division shrinks the image container by one percent for every 3 steps.
                // For example, progress 11 gives 11/3 = 3, so the scale is 0.97; progress 100
                // gives 0.67; progress 0 gives 1.0.
                float value = (float) (100 - (progress / 3)) / 100;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    customRelative.setScaleX(value);
                    customRelative.setScaleY(value);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in);
        fadeIn= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
        // Obtain the shared Tracker instance.
        Controller application = (Controller) getApplication();
        Tracker mTracker = application.getTracker(Controller.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Overlay Effects Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle mFireBaseBundle = new Bundle();
        mFireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Overlay Effects Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mFireBaseBundle);
        // getDrawablesList must run before setupUI, because the adapter is built from the
        // drawables list.
        getDrawablesList();
        setupUI();
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // View.setBackground needs Jelly Bean; older versions use setBackgroundDrawable. Both show
        // the stored background bitmap blurred with radius 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            customRelative.setBackground(new BitmapDrawable(getResources(), Snippet.GetBlurredBitmap(UserObject.getBackgroundBitmap(), 20)));

        } else {
            customRelative.setBackgroundDrawable(new BitmapDrawable(getResources(), Snippet.GetBlurredBitmap(UserObject.getBackgroundBitmap(), 20)));

        }
        mImageView.setImageBitmap(UserObject.getForgroundBitmap());
        // Applies effect index 1, which is below 7 and so is not shifted, and then opens
        // Magic_Activity when it is done.
        setFilterFirstTime(1);
        seekBarforBlur.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The background is blurred again only when the user lets go of the slider, not on
                // every step, using the slider value as the radius on UserObject's current
                // background bitmap.
                customRelative.setBackgroundDrawable(new BitmapDrawable(getResources(), Snippet.GetBlurredBitmap(UserObject.getBackgroundBitmap(), seekBar.getProgress())));
            }
        });
        ll_btn_next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // true is passed as the share flag. SaveImage must be constructed here on the UI
                // thread because its progress dialog is created along with the object.
                new SaveImage(true).execute();
            }
        });
        ll_btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open border or blur panel and returns to the menu. Only
                // when neither is open does it ask whether to leave the screen.
                if (rl_changeBorder.getVisibility() == View.VISIBLE) {
                    rl_changeBorder.setVisibility(View.INVISIBLE);
                    showMenu.setVisibility(View.VISIBLE);
                    showMenu.startAnimation(slideLeft);
                } else if (seekBarforBlur.getVisibility() == View.VISIBLE) {
                    seekBarforBlur.setVisibility(View.INVISIBLE);
                    showMenu.setVisibility(View.VISIBLE);
                    showMenu.startAnimation(slideLeft);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            OverlayFx.this);
                    builder.setMessage(getResources().getString(R.string.duwte))
                            .setPositiveButton(getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            // Only the positive button finishes the activity; the
                                            // negative button has no listener and just dismisses
                                            // the dialog.
                                            finish();

                                        }
                                    }).setNegativeButton(getResources().getString(R.string.no), null);
                    AlertDialog ad = builder.show();
                }
            }

        });
        mListView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> l, View v,
                                    final int position, long id) {
                // Resets the blur slider to 15 for each new effect, although the new background
                // below is blurred with a fixed radius of 20.
                seekBarforBlur.setProgress(15);
                // the list omits effect 7, so later positions shift by one
                pos = position;
                // Worked example: list position 6 keeps pos 6, while position 7 becomes pos 8 and
                // the last position, 15, becomes 16.
                if (pos >= 7) {
                    pos = position + 1;
                }

                AsyncTask<Void, Void, Void> asy = new AsyncTask<Void, Void, Void>() {
                    Bitmap filteredBitmap;

                    int[] pixels;
                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Filters a mutable ARGB_8888 copy, so the foreground bitmap in UserObject
                        // stays unfiltered and every effect starts from the same source.
                        filteredBitmap = UserObject.getForgroundBitmap().copy(Bitmap.Config.ARGB_8888, true);

                        // Indices below 17 go to Mix_Filters as a whole bitmap. Indices 17 to 20
                        // work on a raw ARGB pixel array of width*height ints read with a stride
                        // equal to the width.
                        if (pos < 17) {
                            filteredBitmap = Mix_Filters.getSlumberEffect(filteredBitmap, pos);
                        } else {
                            pixels = new int[UserObject.getForgroundBitmap().getWidth() * UserObject.getForgroundBitmap().getHeight()];
                            UserObject.getForgroundBitmap().getPixels(pixels, 0, UserObject.getForgroundBitmap().getWidth(), 0, 0, UserObject.getForgroundBitmap().getWidth(), UserObject.getForgroundBitmap().getHeight());
                            switch (pos) {
                                case 17:
                                    Effects_2.applyBlock(pixels);
                                    break;
                                case 18:
                                    Effects_2.applySaturation(pixels);
                                    break;
                                case 19:
                                    Effects_2.applySepia(pixels);
                                    break;
                                case 20:
                                    Effects_2.applySaturation(pixels);
                                    // The pencil sketch needs two inputs: the saturated pixels
                                    // kept in this copy, and an inverted and blurred version that
                                    // is built in place in pixels.
                                    int[] saurationArray = Arrays.copyOf(pixels, pixels.length);
                                    Effects_2.applyInvert(pixels);

                                    Snippet.GetBlurredBitmap(pixels, 15, UserObject.getForgroundBitmap().getWidth(), UserObject.getForgroundBitmap().getHeight());
                                    pixels = Effects_2.applyPencilSketch(saurationArray, pixels);
                                    break;
                                // Any other index leaves the array as read, so the copy is written
                                // back unchanged.
                                default:
                                    break;
                            }
                            // Writes the processed pixels over the whole mutable copy, with the
                            // same stride and size as the read.
                            filteredBitmap.setPixels(pixels, 0, UserObject.getForgroundBitmap().getWidth(), 0, 0, UserObject.getForgroundBitmap().getWidth(),
                                    UserObject.getForgroundBitmap().getHeight());
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (filteredBitmap != null)
                            mImageView.setImageBitmap(filteredBitmap);
                        // Stores the filtered image as the background bitmap, so the blur slider
                        // afterwards blurs the filtered result, not the original.
                        UserObject.setBackgroundBitmap(filteredBitmap);
                        customRelative.setBackgroundDrawable(new BitmapDrawable(getResources(), Snippet.GetBlurredBitmap(filteredBitmap, 20)));
                        // The highlight uses the list position, not the shifted effect index, so
                        // it matches the thumbnail that was tapped.
                        imageAdapter.selected_mark_pos = position;
                        imageAdapter.notifyDataSetChanged();
                    }
                };
                asy.execute((Void[]) null);
            }

        });
    }

    /**
     * Connects the thumbnail bitmaps to the horizontal strip; drawables must already be filled.
     */
    private void setupUI() {
        imageAdapter = new HorizontalImageAdapterOverlay(this, drawables);

        mListView.setAdapter(imageAdapter);

    }

    /**
     * Decodes the sample resource afresh on each pass and scales it to 70x70, so every thumbnail
     * starts from an unfiltered image before effect i is applied. Index 7 is skipped, which is why
     * click positions from 7 on are shifted by one.
     */
    @SuppressLint("NewApi")
    private void getDrawablesList() {
        drawables = new ArrayList<Bitmap>();
        Bitmap imageBitmap;
        for (int i = 0; i < 17; i++) {
            if (i != 7) {// remove eight index effect
                Bitmap scalledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.effect_png), 70, 70, true);
                imageBitmap = null;
                if (i < 17) {
                    imageBitmap = Mix_Filters.getSlumberEffect(scalledBitmap, i);
                }
                drawables.add(imageBitmap);
            }
        }

    }

    /**
     * Forwards the activity lifecycle to the banner ad, so it resumes and pauses together with the
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    /**
     * Same filtering as a thumbnail click, with the same shift past index 7, run once from
     * onCreate. Its completion step also updates the preview, the stored background, the blurred
     * container and the highlight, and then starts Magic_Activity on top of this screen.
     */
    private void setFilterFirstTime(int position) {
        pos = position;
        if (pos >= 7) {
            pos = position + 1;
        }
        AsyncTask<Void, Void, Void> asy = new AsyncTask<Void, Void, Void>() {
            Bitmap filteredBitmap;

            int[] pixels;
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {
                filteredBitmap = UserObject.getForgroundBitmap().copy(Bitmap.Config.ARGB_8888, true);

                if (pos < 17) {
                    filteredBitmap = Mix_Filters.getSlumberEffect(filteredBitmap, pos);
                } else {
                    pixels = new int[UserObject.getForgroundBitmap().getWidth() * UserObject.getForgroundBitmap().getHeight()];
                    UserObject.getForgroundBitmap().getPixels(pixels, 0, UserObject.getForgroundBitmap().getWidth(), 0, 0, UserObject.getForgroundBitmap().getWidth(), UserObject.getForgroundBitmap().getHeight());
                    switch (pos) {
                        case 17:
                            Effects_2.applyBlock(pixels);
                            break;
                        case 18:
                            Effects_2.applySaturation(pixels);
                            break;
                        case 19:
                            Effects_2.applySepia(pixels);
                            break;
                        case 20:
                            Effects_2.applySaturation(pixels);
                            int[] saurationArray = Arrays.copyOf(pixels, pixels.length);
                            Effects_2.applyInvert(pixels);
                            Snippet.GetBlurredBitmap(pixels, 15, UserObject.getForgroundBitmap().getWidth(), UserObject.getForgroundBitmap().getHeight());
                            pixels = Effects_2.applyPencilSketch(saurationArray, pixels);
                            break;
                        default:
                            break;
                    }
                    filteredBitmap.setPixels(pixels, 0, UserObject.getForgroundBitmap().getWidth(), 0, 0, UserObject.getForgroundBitmap().getWidth(),
                            UserObject.getForgroundBitmap().getHeight());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The null check covers only the display-type call; the lines after it run in
                // every case.
                if (filteredBitmap != null)
                    mImageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
                mImageView.setImageBitmap(filteredBitmap);
                UserObject.setBackgroundBitmap(filteredBitmap);
                customRelative.setBackgroundDrawable(new BitmapDrawable(getResources(), Snippet.GetBlurredBitmap(filteredBitmap, 20)));
                imageAdapter.selected_mark_pos = position;
                imageAdapter.notifyDataSetChanged();
                Intent magicActivityIntent = new Intent(OverlayFx.this, Magic_Activity.class);
                startActivity(magicActivityIntent);
            }
        };
        asy.execute((Void[]) null);
    }

    /**
     * Asks the media scanner to index the saved file so that other apps can find it; no path MIME
     * type or callback is passed.
     */
    private void updateMedia(String newFileName) {
        MediaScannerConnection.scanFile(this,
                new String[]{newFileName}, null, null);
    }

    /**
     * Handles the colour swatches and the three tool icons registered in onCreate. Panels are
     * swapped by toggling visibility and playing the loaded animations.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_black:
                // The chosen swatch gets the highlight colour #ffce76, and the other swatch goes
                // back to its own colour. The white swatch case does the same with the roles
                // swapped.
                mainLayout.setBackgroundColor(Color.BLACK);
                iv_white.setBackgroundColor(Color.parseColor("#ffffff"));
                iv_black.setBackgroundColor(Color.parseColor("#ffce76"));
                break;
            case R.id.iv_white:
                mainLayout.setBackgroundColor(Color.WHITE);
                iv_black.setBackgroundColor(Color.parseColor("#000000"));
                iv_white.setBackgroundColor(Color.parseColor("#ffce76"));
                break;
            case R.id.iv_changeBorder:
                // Opening the border or blur panel hides the menu and sets isShowMenu, so the next
                // settings tap closes the tools.
                showMenu.startAnimation(fadeIn);
                showMenu.setVisibility(View.INVISIBLE);
                rl_changeBorder.setVisibility(View.VISIBLE);
                rl_changeBorder.startAnimation(slideLeft);
                isShowMenu = true;
                break;
            case R.id.iv_changeBlur:
                showMenu.startAnimation(fadeIn);
                showMenu.setVisibility(View.INVISIBLE);
                seekBarforBlur.setVisibility(View.VISIBLE);
                seekBarforBlur.startAnimation(slideLeft);
                isShowMenu = true;
                break;
            case R.id.iv_setting:
                // When closed, all panels are reset to hidden and the tool container and menu are
                // shown. When open, only the first visible of menu, border panel and blur slider
                // is faded out, in that order.
                if (!isShowMenu) {
                    showMenu.setVisibility(View.INVISIBLE);
                    rl_changeBorder.setVisibility(View.INVISIBLE);
                    seekBarforBlur.setVisibility(View.INVISIBLE);
                    collectionOfTool.setVisibility(View.VISIBLE);
                    showMenu.setVisibility(View.VISIBLE);
                    showMenu.startAnimation(slideLeft);
                    isShowMenu = true;

                } else {
                    if (showMenu.getVisibility() == View.VISIBLE) {
                        showMenu.startAnimation(fadeIn);
                        showMenu.setVisibility(View.INVISIBLE);
                    } else if (rl_changeBorder.getVisibility() == View.VISIBLE) {
                        rl_changeBorder.startAnimation(fadeIn);
                        rl_changeBorder.setVisibility(View.INVISIBLE);
                    } else if (seekBarforBlur.getVisibility() == View.VISIBLE) {
                        seekBarforBlur.startAnimation(fadeIn);
                        seekBarforBlur.setVisibility(View.INVISIBLE);
                    }
                    // Hiding the tool container is delayed by 500 ms so the fade started above can
                    // play before the container is removed from the layout.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            collectionOfTool.setVisibility(View.GONE);
                        }
                    }, 500);
                    isShowMenu = false;
                }
                break;
        }
    }

    /**
     * Follows the same rules as the on-screen back button: close the open border or blur panel
     * first, and otherwise confirm before finishing.
     */
    @Override
    public void onBackPressed() {
        if (rl_changeBorder.getVisibility() == View.VISIBLE) {
            rl_changeBorder.setVisibility(View.INVISIBLE);
            showMenu.setVisibility(View.VISIBLE);
            showMenu.startAnimation(slideLeft);
        } else if (seekBarforBlur.getVisibility() == View.VISIBLE) {
            seekBarforBlur.setVisibility(View.INVISIBLE);
            showMenu.setVisibility(View.VISIBLE);
            showMenu.startAnimation(slideLeft);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    OverlayFx.this);
            builder.setMessage(getResources().getString(R.string.duwte))
                    .setPositiveButton(getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    finish();

                                }
                            }).setNegativeButton(getResources().getString(R.string.no), null);
            AlertDialog ad = builder.show();
        }
    }

    /**
     * Saves the visible layout as a PNG, then opens FinalSaveActivity with the file path; if the
     * write fails it says so and stays. The
     * progress dialog is shown when this object is constructed, so it must be created on the UI
     * thread.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        /**
         * isSaved becomes true only when compress reports success; onPostExecute uses it to choose
         * between the error toast and opening FinalSaveActivity.
         */
        boolean isSaved = false;
        private ProgressDialog dialog = ProgressDialog.show(OverlayFx.this,
                "Please Wait", "Saving your picture", true);
        Bitmap bmp = null;
        boolean isShare = false;
        String fileName = null;

        public SaveImage(boolean isShareing) {
            isShare = isShareing;
        }

        /**
         * Runs on the UI thread, where the view hierarchy may be read. The cached drawing is
         * copied before the cache is turned off, because disabling it releases the cached bitmap.
         * If the capture throws, bmp stays null.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.setDrawingCacheEnabled(true);
                bmp = mainLayout.getDrawingCache(true)
                        .copy(Bitmap.Config.ARGB_8888, false);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mainLayout.setDrawingCacheEnabled(false);
                mainLayout.setDrawingCacheEnabled(false);
            }

        }

        protected Void doInBackground(Void... unused) {
            FileOutputStream out = null;
            // Output goes to a Temp folder named after the app under external storage; mkdirs
            // creates any missing parent folders.
            File file = new File(Environment.getExternalStorageDirectory()
                    .toString()
                    + "/"
                    + getResources().getString(R.string.app_name) + "/Temp");
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                // The file name is the current time down to the second, so two saves within the
                // same second use the same path and the later one overwrites the earlier.
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                fileName = file.getAbsolutePath() + "/" + formatter.format(now)
                        + ".png";

            } catch (Exception e) {
            }

            try {
                out = new FileOutputStream(fileName);

                // If the capture failed, bmp is null and this call throws; the catch leaves
                // isSaved false, so the user sees the not-saved toast.
                isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // out is null when the stream could not be opened; catching Throwable also
                    // absorbs that case.
                    out.close();
                } catch (Throwable ignore) {
                }
            }

            return null;
        }

        /**
         * The dialog is dismissed on both outcomes. The file is handed to the media scanner and
         * passed to FinalSaveActivity under FILE_NAME only after a successful write.
         */
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            dialog.dismiss();
            if (!isSaved) {
                Toast.makeText(OverlayFx.this, R.string.not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            updateMedia(fileName);
            Intent collageActivityIntent = new Intent(OverlayFx.this,
                    FinalSaveActivity.class);
            collageActivityIntent.putExtra("FILE_NAME", fileName);
            startActivity(collageActivityIntent);
        }
    }
}
