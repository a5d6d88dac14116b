/*
 * Shows the picture from UserObject pixelated, lets the user paint parts of it back to the
 * original or crop it, and saves the result or switches to another effect. mainContainer, inside
 * the zoom container, stacks three layers. mainImage holds the pixelated render of copybmp,
 * uperImage (a PixellateImageView) holds the strokes drawn over it, and cropImageView appears only
 * while cropping. The toolbar buttons in onClick switch modes by toggling which layers, seek bars
 * and panels are visible. Releasing a seek bar either sets the stroke width or re-renders the
 * pixelation through the static BitmapFilter.size. Apply snapshots the visible layers and passes
 * them to SaveImageFinal, which writes a PNG off the main thread and then opens FinalSaveActivity.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.FinalSaveActivity;
import com.camera.photo.yeraam.magicEffectsNew.RGB.ColorTone;
import com.camera.photo.yeraam.magicEffectsNew.utils.UserObject;
import com.camera.photo.yeraam.utils.HorizontalListView;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@TargetApi(13)
public class PixellateDraw extends Fragment implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These views are static, so every instance shares them and they point at the views made by
     * the latest onCreateView. Reopening PixellateDraw from the effect list reassigns them.
     */
    public static ImageView mainImage;
    public static  PixellateImageView uperImage;
    public static DiscreteSeekBar seekPixelSize, seekDrawSize;
    public static RelativeLayout mainContainer, okLayout, applyLayout, drawLayout, eraserLayout;
    /**
     * Draw-size bar mapping: width = min + progress * step, which covers 12 to 50 over the bar's
     * 38 steps.
     */
    int step = 1, max = 50, min = 12;
    /**
     * Pixel-size bar mapping: size = min1 + progress * step1, which covers 3 to 40 over 37 steps.
     */
    int step1 = 1, max1 = 40, min1 = 3;
    /**
     * Pixel size used for the first render and reapplied after a crop.
     */
    int pixelSize = 8;
    public static RelativeLayout parent;
    /**
     * The current unfiltered picture: the full image at first and the cropped image after a
     * confirmed crop. Every pixelated render and every crop snapshot starts from it.
     */
    private Bitmap copybmp;
    public static RelativeLayout zoomContainer;
    public static CropImageView cropImageView;
    public static LinearLayout cropRatioLayout;
    public static RelativeLayout pixelLayout, cropLayout;
    TextView original, square, two_three, three_four, sixteen_nine;
    /**
     * Holds the last capture of mainContainer that was passed to SaveImageFinal.
     */
    private Bitmap capturedScreen;

    public static HorizontalListView effectlist;

    View view;
    public ZoomView zoomView;

    public static RelativeLayout backLayout,EffectListLayout, magisLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int x = size.x;
        int y = size.y;

        view = inflater.inflate(R.layout.magic_frag_pixellate, container, false);

        // lock the screen to portrait mode
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // copybmp is dereferenced below to size the layers, so UserObject must already hold a
        // picture when this fragment is created.
        copybmp = UserObject.getFullBitmap();

        seekDrawSize = (DiscreteSeekBar) view.findViewById(R.id.seekDrawSize);
        // Progress 5 stands for width 17, but nothing is applied until the user releases the bar.
        // Until then strokes use the 25 px width that brushSetup sets.
        seekDrawSize.setMax((max - min) / step);
        seekDrawSize.setProgress(5);
        seekDrawSize.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
        seekDrawSize.setScrubberColor(Color.parseColor("#ff669900"));
        seekDrawSize.invalidate();

        // to decide the size of the pixels
        seekPixelSize = (DiscreteSeekBar) view.findViewById(R.id.seekPixelSize);
        // Progress 10 stands for size 13, yet the first render uses pixelSize 8 until the bar is
        // released.
        seekPixelSize.setMax((max1 - min1) / step1);
        seekPixelSize.setProgress(10);
        seekPixelSize.setThumbColor(Color.parseColor("#ff0099cc"), Color.parseColor("#ff0099cc"));
        seekPixelSize.setScrubberColor(Color.parseColor("#ff0099cc"));
        seekPixelSize.invalidate();

        seekPixelSize.setOnProgressChangeListener(this);
        seekDrawSize.setOnProgressChangeListener(this);

        // the pixel size seekbar is shown by default
        seekPixelSize.setVisibility(View.VISIBLE);
        seekDrawSize.setVisibility(View.INVISIBLE);

        parent = (RelativeLayout) view.findViewById(R.id.parent);

        EffectListLayout = (RelativeLayout) view.findViewById(R.id.EffectlistLayout);
        backLayout = (RelativeLayout) view.findViewById(R.id.backLayout);
        cropRatioLayout = (LinearLayout) view.findViewById(R.id.cropRatioLAyout);

        zoomContainer = (RelativeLayout) view.findViewById(R.id.zoom_container);
        zoomView = (ZoomView) view.findViewById(R.id.zoomView);

        applyLayout = (RelativeLayout) view.findViewById(R.id.applyLayout);

        magisLayout = (RelativeLayout) view.findViewById(R.id.magiclayout);
        pixelLayout = (RelativeLayout) view.findViewById(R.id.pixelLayout);
        eraserLayout = (RelativeLayout) view.findViewById(R.id.eraseLayout);
        cropLayout = (RelativeLayout) view.findViewById(R.id.croplayout);
        drawLayout = (RelativeLayout) view.findViewById(R.id.drawLayout);

        okLayout = (RelativeLayout) view.findViewById(R.id.okLayout);

        // for pixelled image view
        uperImage = new PixellateImageView(view.getContext(), copybmp);

        mainImage = new ImageView(view.getContext());

        mainContainer = new RelativeLayout(view.getContext());

        cropImageView = new CropImageView(view.getContext());

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams1.addRule(RelativeLayout.ABOVE, R.id.listLayout);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.header);
        mainContainer.setLayoutParams(layoutParams1);

        zoomContainer.addView(mainContainer);

        // All three layers share these params, sized to the bitmap in pixels and centred, so
        // overlay strokes and crop coordinates line up with mainImage.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(copybmp.getWidth(), copybmp.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mainImage.setLayoutParams(layoutParams);
        uperImage.setLayoutParams(layoutParams);
        cropImageView.setLayoutParams(layoutParams);

        // BitmapFilter.size is static and changeStyle reads it, so it is set right before each
        // render.
        BitmapFilter.size = pixelSize;
        mainImage.setImageBitmap(BitmapFilter.changeStyle(copybmp, BitmapFilter.PIXELATE_STYLE));

        // Add order sets the stacking: mainImage at the bottom, the stroke overlay above it, the
        // crop view on top.
        mainContainer.addView(mainImage);
        mainContainer.addView(uperImage);
        mainContainer.addView(cropImageView);

        two_three = (TextView) view.findViewById(R.id.twobythree);
        original = (TextView) view.findViewById(R.id.OriginalText);
        square = (TextView) view.findViewById(R.id.squarre);
        three_four = (TextView) view.findViewById(R.id.threebyfour);
        sixteen_nine = (TextView) view.findViewById(R.id.sixteenbynine);

        two_three.setOnClickListener(this);
        original.setOnClickListener(this);
        square.setOnClickListener(this);
        three_four.setOnClickListener(this);
        sixteen_nine.setOnClickListener(this);
        okLayout.setOnClickListener(this);

        effectlist = (HorizontalListView) view.findViewById(R.id.listviewEffect);
        effectlist.setAdapter(new EffectAdapter(view.getContext()));
        effectlist.setOnItemClickListener(this);

        backLayout.setOnClickListener(this);

        applyLayout.setOnClickListener(this);

        magisLayout.setOnClickListener(this);

        pixelLayout.setOnClickListener(this);

        eraserLayout.setOnClickListener(this);

        cropLayout.setOnClickListener(this);

        drawLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each mode button shows its own controls and hides the rest. Every mode except crop makes
        // the crop button clickable again.
        switch (v.getId()) {
        case R.id.backLayout:
            getActivity().onBackPressed();
            break;
        // crop confirmed
        case R.id.okLayout:
        	// The crop is taken in the coordinates of the snapshot made on entering crop mode. All
        	// layers are resized to its size so they stay aligned.
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cropImageView.getCroppedImage().getWidth(), cropImageView.getCroppedImage().getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Restores the last applied pixel size in the static filter before the cropped picture
            // is re-rendered.
            BitmapFilter.size = pixelSize;
            mainImage.setLayoutParams(layoutParams);
            uperImage.setLayoutParams(layoutParams);
            cropImageView.setLayoutParams(layoutParams);

        	
            // From here the cropped picture replaces copybmp, so later pixel-size changes and
            // crops work on it. The eraser's source copy is replaced just below as well.
            copybmp = cropImageView.getCroppedImage();
            okLayout.setVisibility(View.INVISIBLE);
            mainImage.setImageBitmap(BitmapFilter.changeStyle(copybmp, BitmapFilter.PIXELATE_STYLE));
            uperImage.mainBitmap = copybmp.copy(Bitmap.Config.ARGB_8888, true);
            // first makes the overlay's next onDraw only show its bitmap, without stamping the
            // current stroke path into it.
            uperImage.first = true;
            uperImage.invalidate();

        	okLayout.setVisibility(View.INVISIBLE);
            cropRatioLayout.setVisibility(View.INVISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);

            mainImage.setVisibility(View.VISIBLE);
            uperImage.setVisibility(View.VISIBLE);
            // Re-enabled here because entering crop mode disabled it.
            cropLayout.setClickable(true);
            applyLayout.setVisibility(View.VISIBLE);
            seekPixelSize.setVisibility(View.VISIBLE);
            break;

        case R.id.applyLayout:
            // Dropping the old cache forces a fresh capture of what is on screen: the pixelated
            // layer with the overlay's strokes on top.
            mainContainer.destroyDrawingCache();
            mainContainer.setDrawingCacheEnabled(true);
            mainContainer.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
            // Copied because disabling the drawing cache on the next line releases the cached
            // bitmap.
            this.capturedScreen = mainContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            mainContainer.setDrawingCacheEnabled(false);

            // The progress dialog opens while the task is constructed here on the main thread; the
            // file is written in the background.
            new SaveImageFinal(this.capturedScreen, true).execute();
            break;

        case R.id.OriginalText:
            // Original lets the crop box take any shape.
            cropImageView.setFixedAspectRatio(false);
            break;

        case R.id.twobythree:
            // The ratio is passed as width then height, so this box is 3 wide by 2 tall.
            // sixteenbynine below passes 9 by 16, which gives a tall box.
            cropImageView.setAspectRatio(3, 2);
            cropImageView.setFixedAspectRatio(true);
            break;
        case R.id.squarre:
            cropImageView.setAspectRatio(1, 1);
            cropImageView.setFixedAspectRatio(true);
            break;
        case R.id.threebyfour:
            cropImageView.setAspectRatio(4, 3);
            cropImageView.setFixedAspectRatio(true);
            break;
        case R.id.sixteenbynine:
            cropImageView.setAspectRatio(9, 16);
            cropImageView.setFixedAspectRatio(true);
            break;
        // Magic mode shows the effect list, whose items open other effect fragments through
        // onItemClick.
        case R.id.magiclayout:
            seekDrawSize.setVisibility(View.INVISIBLE);
            seekPixelSize.setVisibility(View.INVISIBLE);
            EffectListLayout.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);
            cropRatioLayout.setVisibility(View.INVISIBLE);

            mainImage.setVisibility(View.VISIBLE);
            uperImage.setVisibility(View.VISIBLE);
            cropLayout.setClickable(true);

            okLayout.setVisibility(View.INVISIBLE);
            applyLayout.setVisibility(View.VISIBLE);
            break;
        // Crop mode hides the pixelated layers and feeds the crop view a plain snapshot of copybmp
        // as mainImage draws it; mainImage then gets its pixelated picture back.
        case R.id.croplayout:
            applyLayout.setVisibility(View.INVISIBLE);
            EffectListLayout.setVisibility(View.INVISIBLE);
            seekDrawSize.setVisibility(View.INVISIBLE);
            seekPixelSize.setVisibility(View.INVISIBLE);
            okLayout.setVisibility(View.VISIBLE);

            uperImage.setVisibility(View.INVISIBLE);

            // Keeping the pixelated drawable lets it be put back without running the filter again.
            Drawable pixelated = mainImage.getDrawable();
            mainImage.setImageBitmap(copybmp);
            mainImage.setDrawingCacheEnabled(true); // Enable drawing cache
            // createBitmap copies the cache, which matters because disabling it on the next line
            // releases it. The snapshot has mainImage's laid-out size.
            Bitmap snapshot = Bitmap.createBitmap(mainImage.getDrawingCache());
            mainImage.setDrawingCacheEnabled(false); // Disable drawing cache
            mainImage.setImageDrawable(pixelated);
            cropImageView.setImageBitmap(snapshot);

            cropImageView.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.INVISIBLE);

            cropRatioLayout.setVisibility(View.VISIBLE);

            // Crop stays disabled until another mode or the crop OK enables it again, so a second
            // tap cannot retake the snapshot mid-crop.
            cropLayout.setClickable(false);

            break;
        case R.id.pixelLayout:
            EffectListLayout.setVisibility(View.INVISIBLE);
            seekDrawSize.setVisibility(View.INVISIBLE);
            seekPixelSize.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);
            cropRatioLayout.setVisibility(View.INVISIBLE);

            mainImage.setVisibility(View.VISIBLE);
            uperImage.setVisibility(View.VISIBLE);
            cropLayout.setClickable(true);

            okLayout.setVisibility(View.INVISIBLE);
            applyLayout.setVisibility(View.VISIBLE);
            break;

        case R.id.eraseLayout:
            // A red bar marks eraser mode; draw mode switches it back to green.
            seekDrawSize.setThumbColor(Color.parseColor("#ffcc0000"), Color.parseColor("#ffcc0000"));
            seekDrawSize.setScrubberColor(Color.parseColor("#ffcc0000"));
            seekDrawSize.invalidate();
            EffectListLayout.setVisibility(View.INVISIBLE);
            seekDrawSize.setVisibility(View.VISIBLE);
            seekPixelSize.setVisibility(View.INVISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);
            // eraserSetup swaps only the shader and blend mode. Stroke width, style, cap and join
            // stay as brushSetup and the draw-size bar last set them.
            uperImage.eraserSetup();
            cropRatioLayout.setVisibility(View.INVISIBLE);

            mainImage.setVisibility(View.VISIBLE);
            uperImage.setVisibility(View.VISIBLE);
            cropLayout.setClickable(true);

            applyLayout.setVisibility(View.VISIBLE);
            okLayout.setVisibility(View.INVISIBLE);
            break;

        case R.id.drawLayout:

            seekDrawSize.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
            seekDrawSize.setScrubberColor(Color.parseColor("#ff669900"));
            seekDrawSize.invalidate();
            EffectListLayout.setVisibility(View.INVISIBLE);
            seekDrawSize.setVisibility(View.VISIBLE);
            seekPixelSize.setVisibility(View.INVISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);
            cropRatioLayout.setVisibility(View.INVISIBLE);

            // brushSetup also resets the widths to 25 and 23, so a width chosen earlier on the bar
            // is lost until the bar is released again.
            uperImage.brushSetup();
            okLayout.setVisibility(View.INVISIBLE);

            mainImage.setVisibility(View.VISIBLE);
            uperImage.setVisibility(View.VISIBLE);
            cropLayout.setClickable(true);

            applyLayout.setVisibility(View.VISIBLE);
            break;

        default:
            break;

        }
    }

    /**
     * Writes the captured image as a timestamped PNG in the app's Temp folder on external storage,
     * then opens the result screen; a failed write says so and stays.
     */
    class SaveImageFinal extends AsyncTask<Void, Void, Void> {
        boolean isSaved = false;
        Bitmap bmp = null;
        boolean isShare = false;
        String fileName = null;
        /**
         * Shown as soon as the task is constructed, on the main thread, and dismissed in
         * onPostExecute.
         */
        private ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please Wait", "Saving your picture", true);

        public SaveImageFinal(Bitmap finalBitmap, boolean share) {
            isShare = share;

            {
                bmp = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The file goes under the external storage root, in a Temp folder inside a folder
            // named after the app. mkdirs also creates any missing parent folder.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name)
                    + "/Temp");
            if (!file.exists()) {
                file.mkdirs();
            }

            try {
                SimpleDateFormat parser = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date fileDate = new Date();
                // The name follows the pattern yyyy_MM_dd_HH_mm_ss, so names are unique only to
                // the second.
                String str = parser.format(fileDate);
                fileName = file.getAbsolutePath() + "/" + str + ".png";
            } catch (Exception e) {
            }

            FileOutputStream out = null;

            try {
                // If the folder could not be created this throws, the catch logs it, and isSaved
                // stays false.
                out = new FileOutputStream(fileName);
                // compress returns false on failure, which also leaves isSaved false. The quality
                // value has no effect on lossless PNG output.
                isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // A stream that never opened makes close throw; that, like any other close
                    // error, is ignored.
                    out.close();
                } catch (Throwable ignore) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The fragment may have been detached while saving, and then there is no activity to
            // show a toast or start a screen from.
            if (getActivity() == null) {
                return;
            }
            if (!isSaved) {
                Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            // Scanning lists the new file in the media store before the result screen opens with
            // its path.
            updateMedia(fileName);
            Intent i = new Intent(getActivity(), FinalSaveActivity.class);
            i.putExtra("FILE_NAME", fileName);
            startActivity(i);

        }
    }

    private void updateMedia(String filepath) {
        // No MIME types or completion callback are passed, so the scan runs without reporting
        // back.
        MediaScannerConnection.scanFile(getActivity(), new String[] { filepath }, null, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // condition/s checked for an adapter which have effects created

        if ((parent.getAdapter().getClass() == (new EffectAdapter(this.view.getContext())).getClass()) && position < 8) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Each item swaps the fragment in fragFrames. Position 1 reopens this screen, which
            // rebuilds it from UserObject's picture and reassigns the static views.
            switch (position) {
            case 0:
                ft.replace(R.id.fragFrames, new ColorTone(), "NewFragmentTag");
                ft.commit();
                break;
            case 1:
                ft.replace(R.id.fragFrames, new PixellateDraw(), "NewFragmentTag");
                ft.commit();
                break;
            case 2:
                ft.replace(R.id.fragFrames, new PerspectiveFragment(), "NewFragmentTag");
                ft.commit();
                break;
            case 3:
                ft.replace(R.id.fragFrames, new MirrorFragment(), "NewFragmentTag");
                ft.commit();
                break;

            case 4:
                ft.replace(R.id.fragFrames, new SparkleDrawing(), "NewFragmentTag");
                ft.commit();
                
                break;
            case 5:
                ft.replace(R.id.fragFrames, new Firework(), "NewFragmentTag");
                ft.commit();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Nothing happens during a drag; sizes are applied only on release, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        int size = seekBar.getProgress();
        // Brush size val modifier seekbar
        if (seekBar == seekDrawSize) {
            // For example, progress 5 gives 12 + 5 = 17. The stroke is 17 px and the grey trail 15
            // px, kept 2 px narrower so the next stroke pass covers it.
            size = min + (seekBar.getProgress() * step);
            uperImage.mainErasePaint.setStrokeWidth(size);
            uperImage.mPaint.setStrokeWidth(size-2);

        } else if (seekBar == seekPixelSize) {
            // changing pixel size

            size = (min1 + (seekBar.getProgress() * step1));
            Bitmap showBmp = null;
            // size is always at least min1 (3) here, so the filtered branch is the one that runs.
            if (size > 0) {
                // For example, progress 10 gives 3 + 10 = 13. It is stored in pixelSize so a later
                // crop re-renders at the same size.
                BitmapFilter.size = size;
                pixelSize = size;
                // Rendered from copybmp, the current plain or cropped picture, so pixel sizes
                // never stack. The overlay's strokes are left as they are.
                showBmp = BitmapFilter.changeStyle(copybmp, BitmapFilter.PIXELATE_STYLE);
            } else {
                showBmp = copybmp.copy(Bitmap.Config.ARGB_8888, true);
            }
            mainImage.setImageBitmap(showBmp);
        }
    }
}
