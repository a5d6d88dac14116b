/*
 * Shows one collage photo in a touchable image view beside two hidden ones: duplicateImage holds
 * the scaled, flipped or rotated bitmap on display, and originalImage holds a counterpart that
 * flips and rotations also change. Bitmaps are scaled by the larger of width/bitmapWidth and
 * height/bitmapHeight, so setLayoutPostion must run first. A tap toggles selection through the
 * owning DynamicCollageFragment, and a long press dropped on another cell swaps all three images
 * through static CollageImageDetails fields. SaveTempBitmap writes the duplicate to a PNG and
 * opens the editor, and ImageCompressionAsyncTask reloads the edited file.
 */
package com.camera.photo.yeraam.collage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.camera.photo.yeraam.CreativeSdkActivityOther;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.CollageTouchView;
import com.camera.photo.yeraam.collage.Constant;
import com.camera.photo.yeraam.collage.fragment.DynamicCollageFragment;
import com.camera.photo.yeraam.collage.util.Util;
import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class CustomFrameLayout extends FrameLayout {

    /**
     * The visible, touchable image; its drawable is what the user sees and what a drop swaps.
     */
    public CollageTouchView imageViewTouch;
    public float angle;
    public float Ax, Ay;
    public float Bx, By;
    public float Cx, Cy;
    public float Dx, Dy;
    int firstValue;
    int secondValue;
    public ImageView originalImage;
    public ImageView duplicateImage;
    /**
     * Selection flag flipped on each ACTION_UP over imageViewTouch: going from false to true shows
     * the tick and the fragment's top bar for this frame_id, and going from true to false hides
     * both.
     */
    public boolean isTouch = false;
    /**
     * Cell size used as the cover target by every scaling step; both stay 0 until setLayoutPostion
     * is called.
     */
    private float width, height;
    int width1, height1;
    /**
     * Identifies this cell to the fragment when showTopBar is called on selection.
     */
    private int frame_id;
    private Bitmap scaled_bitmap;
    float scaleX, scaleY;
    int x, y;
    /**
     * Path shared by the two tasks: SaveTempBitmap stores the PNG it wrote, or null on failure,
     * and ImageCompressionAsyncTask overwrites it with UserObject's file location and deletes that
     * file after loading it.
     */
    private String image_path;
    Context context;
    Activity activity;
    int firstWidth = -1;
    int firstHeight = -1;
    /**
     * Quarter-turn counter advanced by rotateImage, cycling through 90, 180, 270 and 360, then
     * back to 90.
     */
    private int rotation = 0;
    private boolean imageAttach = false;

    public boolean isImageAttach() {
        return imageAttach;
    }

    public int getFrame_id() {
        return frame_id;
    }

    public void setFrame_id(int frame_id) {
        this.frame_id = frame_id;
    }

    Fragment fragment;
    ImageView tick;

    public CustomFrameLayout(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_custom_framelayout, this, true);
        // This constructor wires only the tick and imageViewTouch, so duplicateImage,
        // originalImage, fragment and all listeners stay unset for cells built with it.
        tick = (ImageView) findViewById(R.id.image_add_photo);
        imageViewTouch = (CollageTouchView) findViewById(R.id.image);
    }

    public CustomFrameLayout(Context context, final DynamicCollageFragment fragment) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_custom_framelayout, this, true);
        this.context = context;
        activity = fragment.getActivity();
        tick = (ImageView) findViewById(R.id.image_add_photo);
        this.fragment = fragment;
        imageViewTouch = (CollageTouchView) findViewById(R.id.image);
        duplicateImage = (ImageView) findViewById(R.id.duplicateimage);
        originalImage = (ImageView) findViewById(R.id.originalimage);

        // Forces software rendering for this whole cell on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        imageViewTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP changes state, so one full tap toggles selection once; returning
                // false leaves the event unconsumed, so the view's own touch handling and the
                // long-click listener still run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if (!isTouch) {
                            fragment.removealllayout();
                            fragment.showTopBar(frame_id);
                            tick.setVisibility(VISIBLE);
                            isTouch = true;
                        } else {
                            isTouch = false;
                            tick.setVisibility(INVISIBLE);
                            fragment.removeTopBar();
                        }

                        break;
                    }
                }
                return false;
            }
        });
        imageViewTouch.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stashes the drag source's views and images in static fields, because startDrag
                // gets no ClipData and the target cell's drop handler reads them from there. The
                // cast below requires duplicateImage to already hold a BitmapDrawable set by
                // setBitmapInCollageView or a later edit.
                CollageImageDetails.currentImageView = imageViewTouch;
                CollageImageDetails.currentDrawable = imageViewTouch.getDrawable();

                CollageImageDetails.duplicateImageView = duplicateImage;
                CollageImageDetails.duplicateBitmap = ((BitmapDrawable) duplicateImage.getDrawable()).getBitmap();
                CollageImageDetails.originalImageView = originalImage;
                // A mutable ARGB_8888 copy, so the stashed original is a separate bitmap from
                // whatever the drop later assigns to this cell's originalImage.
                CollageImageDetails.originalBitmap = getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true);
                DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        imageViewTouch);
                // The source view is passed as local state, and the shadow is drawn from
                // imageViewTouch.
                v.startDrag(null, shadowBuilder, v, 0);

                return false;
            }
        });

        imageViewTouch.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning true for every action, including ACTION_DRAG_STARTED, keeps this cell
                // receiving drag events, so each cell can act as a drop target.
                final int action = event.getAction();
                // Handles each of the expected events
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.d("abcd", "Drag event started");
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.d("abcd", "Drag event entered into " + v.toString());
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.d("abcd", "Drag event exited from " + v.toString());
                        break;
                    case DragEvent.ACTION_DROP:
                        Log.d("abcd", "Dropped");
                        // Swap order: the source view takes this cell's drawable first, then this
                        // cell takes the drawable stashed at long-press time, so nothing is lost
                        // although the source was overwritten a line earlier. Dropping a cell on
                        // itself leaves it showing the same images.
                        CollageImageDetails.currentImageView.setImageDrawable(imageViewTouch.getDrawable());
                        imageViewTouch.setImageDrawable(CollageImageDetails.currentDrawable);

                        // The hidden duplicate and original bitmaps are swapped the same way, so
                        // later flips, rotations and saves in each cell work on the image it now
                        // shows.
                        CollageImageDetails.duplicateImageView.setImageBitmap(((BitmapDrawable) duplicateImage.getDrawable()).getBitmap());
                        duplicateImage.setImageBitmap(CollageImageDetails.duplicateBitmap);
                        CollageImageDetails.originalImageView.setImageBitmap(getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true));
                        originalImage.setImageBitmap(CollageImageDetails.originalBitmap);

                        // Both cells switch to CENTER_CROP so the swapped bitmaps, which were
                        // cover-scaled for the other cell's size, still fill their new frames.
                        CollageImageDetails.currentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CollageImageDetails.currentImageView.invalidate();
                        imageViewTouch.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViewTouch.invalidate();
                        fragment.removealllayout();
                        fragment.removeTopBar();
                        // falls through to log the end of the drag

                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.d("abcd", "Drag ended");
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Stores only the cell's size and angle; x and y are not kept. Width and height become the
     * cover target for all later scaling, so this must run before any bitmap is set.
     */
    public void setLayoutPostion(int x, int y, float width, float height, float angle) {
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    public void setBitmapInCollageView(Bitmap bitmap, int left, int top) {
        getBitmapOffset(CustomFrameLayout.this, true);
        imageViewTouch.setVisibility(View.VISIBLE);

        // Takes the larger factor so the scaled bitmap covers the cell in both directions.
        // Example: a 300x200 cell and a 600x600 bitmap give scaleX 0.5 and scaleY about 0.333, so
        // 0.5 is used and the result is 300x300, overflowing in height only.
        scaleX = this.width / bitmap.getWidth();
        scaleY = this.height / bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY)
            matrix.setScale(scaleX, scaleX);
        else
            matrix.setScale(scaleY, scaleY);
        // One scaled bitmap is shared by all three views, so the displayed, duplicate and original
        // images start out identical.
        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageViewTouch.setImageBitmap(scaled_bitmap);
        duplicateImage.setImageBitmap(scaled_bitmap);
        originalImage.setImageBitmap(scaled_bitmap);
    }

    public Bitmap getOriginalBitmap() {
        return ((BitmapDrawable) originalImage.getDrawable()).getBitmap();
    }

    /**
     * Same cover scaling as setBitmapInCollageView, but only the displayed image changes;
     * duplicateImage and originalImage keep their bitmaps, so a later flip, rotate, save or drag
     * works from those instead.
     */
    public void suffle_BitmapInCollageView(Bitmap bitmap, int left, int top) {
        getBitmapOffset(CustomFrameLayout.this, true);
        imageViewTouch.setVisibility(View.VISIBLE);

        scaleX = this.width / bitmap.getWidth();
        scaleY = this.height / bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY)
            matrix.setScale(scaleX, scaleX);
        else
            matrix.setScale(scaleY, scaleY);
        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageViewTouch.setImageBitmap(scaled_bitmap);
    }

    /**
     * Returns {top, left}: index 0 is the vertical offset and index 1 the horizontal one. With
     * includeLayout the view's top and left padding plus its margins are added, which requires its
     * layout params to be MarginLayoutParams, or the cast throws ClassCastException.
     */
    public static int[] getBitmapOffset(View img, Boolean includeLayout) {
        int[] offset = new int[2];
        float[] values = new float[9];

        offset[0] = (int) values[Matrix.MTRANS_Y];
        offset[1] = (int) values[Matrix.MTRANS_X];

        if (includeLayout) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
            int paddingTop = img.getPaddingTop();
            int paddingLeft = img.getPaddingLeft();

            offset[0] += paddingTop + lp.topMargin;
            offset[1] += paddingLeft + lp.leftMargin;
        }
        return offset;
    }

    public void hideTick() {
        tick.setVisibility(INVISIBLE);
    }

    /**
     * Works from the duplicate rather than the displayed drawable, so the result builds on earlier
     * flips and rotations. Since the duplicate already covers the cell, the factor is normally 1:
     * a 300x300 duplicate in a 300x200 cell gives max(1, 0.667) = 1.
     */
    public void flipImage() {

        Bitmap scaled_bitmap = ((BitmapDrawable) duplicateImage.getDrawable()).getBitmap();

        float scaleX = this.width / scaled_bitmap.getWidth();
        float scaleY = this.height / scaled_bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY)
            matrix.setScale(scaleX, scaleX);
        else
            matrix.setScale(scaleY, scaleY);

        scaled_bitmap = Util.flip(scaled_bitmap, Util.FLIP_HORIZONTAL);
        scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix, true);
        imageViewTouch.setImageBitmap(scaled_bitmap);
        duplicateImage.setImageBitmap(scaled_bitmap);
        imageViewTouch.invalidate();
        // The original is flipped too and scaled by the same matrix, which was derived from the
        // duplicate's size, then kept in originalBitmap and shown in originalImage.
        originalBitmap = ((BitmapDrawable) originalImage.getDrawable()).getBitmap();
        originalBitmap = Util.flip(originalBitmap, Util.FLIP_HORIZONTAL);
        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        originalImage.setImageBitmap(originalBitmap);
    }

    Bitmap originalBitmap;

    /*** Rotate Image **/
    public void rotateImage() {
        Bitmap scaled_bitmap = ((BitmapDrawable) duplicateImage.getDrawable()).getBitmap();
        // Wraps before adding, so after any call the counter holds 90, 180, 270 or 360 and never
        // 0.
        if (rotation == 360) {
            rotation = 0;
        }
        rotation = rotation + 90;
        float scaleX = this.width / scaled_bitmap.getWidth();
        float scaleY = this.height / scaled_bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY)
            matrix.setScale(scaleX, scaleX);
        else
            matrix.setScale(scaleY, scaleY);
        // The matrix applied is a 90-degree rotation, so createBitmap returns a new bitmap with
        // width and height swapped, e.g. 300x200 becomes 200x300.
        matrix.setRotate(90);
        scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix, true);

        imageViewTouch.setImageBitmap(scaled_bitmap);
        duplicateImage.setImageBitmap(scaled_bitmap);

        // The original gets the same quarter turn, so duplicate and original stay in step.
        originalBitmap = ((BitmapDrawable) originalImage.getDrawable()).getBitmap();
        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        originalImage.setImageBitmap(originalBitmap);
    }


    /***
     * Getting Image Path **/
    public String getBitmapPath() {
        // The save runs in the background and the editor is started from its onPostExecute, not by
        // the caller; the returned string is image_path as it stands when the task is queued.
        new SaveTempBitmap().execute();
        return image_path;
    }

    /***
     * Compressing Image Path **/
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Log.i("I am", "true" + image_path);
            image_path = UserObject.getFileLocation();
            return compressImage(image_path);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap, from a missing file or a failed decode, leaves the views unchanged
            // and the file in place.
            if (bitmap != null) {
                scaled_bitmap = bitmap;
                float scaleX = width / scaled_bitmap.getWidth();
                float scaleY = height / scaled_bitmap.getHeight();
                Matrix matrix = new Matrix();
                if (scaleX > scaleY)
                    matrix.setScale(scaleX, scaleX);
                else
                    matrix.setScale(scaleY, scaleY);
                scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix, true);
                imageViewTouch.setImageBitmap(scaled_bitmap);
                duplicateImage.setImageBitmap(scaled_bitmap);
                originalImage.setImageBitmap(scaled_bitmap);
                // The file is deleted only after its pixels have been decoded and set, since the
                // views then hold the bitmap itself.
                deleteFileNoThrow(image_path);
            }
        }
    }

    public void setBitmapFromAviaryPath() {
        new ImageCompressionAsyncTask().execute();
    }

    /**
     * Save BitMap **/
    class SaveTempBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Saves go under the Pictures folder of external storage, and the folder chain is
            // created on first use.
            File filesDir = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/AIO_Photo_Editor/Download");
            if (!filesDir.exists())
                filesDir.mkdirs();
            String imageFilePath = null;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                // The timestamp only goes down to the second, so two saves within the same second
                // write the same file name.
                String fileName = "/aviary_" + formatter.format(now) + ".png";
                imageFilePath = filesDir.getAbsolutePath() + fileName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(imageFilePath);
                // Saves the duplicate, which carries any flips and rotations, rather than the
                // displayed drawable.
                BitmapDrawable drawable = (BitmapDrawable) duplicateImage.getDrawable();
                // PNG is lossless, so the quality argument 90 has no effect; a false return from
                // compress marks the save as failed.
                if (!drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, fout))
                    imageFilePath = null;
            } catch (Exception e) {
                e.printStackTrace();
                imageFilePath = null;
            } finally {
                // The path is recorded as null if writing failed. The close call sits inside the
                // catch, so a null stream from a failed open is swallowed.
                try {
                    image_path = imageFilePath;
                    fout.close();
                } catch (Throwable ignore) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread; a null path means the save failed, and only a toast is shown.
            if (image_path == null) {
                Toast.makeText(getContext(), R.string.not_saved, Toast.LENGTH_SHORT).show();
                return;
            }

            // Started through the fragment so its onActivityResult receives REQUESTED_CODE_AVIARY;
            // the editor gets the file path as the IMAGE_DATA extra.
            Intent intent = new Intent(getContext(), CreativeSdkActivityOther.class);
            intent.putExtra("IMAGE_DATA", image_path);
            fragment.startActivityForResult(intent, Constant.REQUESTED_CODE_AVIARY);
        }
    }

    /**
     * Decode the image at the given URI or path **/
    public Bitmap compressImage(String imageUri) {
        // Tries to resolve a content URI to a file path first; a null result means the string is
        // used as a plain file path.
        String filePath = getRealPathFromURI(imageUri);
        if (filePath == null) {
            filePath = imageUri;
        }

        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // Decodes the whole file at full size; an OutOfMemoryError is caught and printed, and
            // the method then returns null, as it does when decodeFile cannot decode the file.
            scaledBitmap = BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        try {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        return scaledBitmap;
    }


    /**
     * Returns the URI's own path when the resolver gives no cursor. Otherwise it reads the
     * MediaStore DATA column of the first row, or null when there is no row or no such column.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContext().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
            } finally {
                // The finally block closes the cursor on every return path, including when the
                // column is missing.
                cursor.close();
            }
        }
    }

    /**
     * Returns true only when an existing file was deleted; a missing file gives false, and a null
     * name, which makes File's constructor throw NullPointerException, is caught and also gives
     * false.
     */
    private boolean deleteFileNoThrow(String fileName) {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                return file.delete();
            } else {
                return false;
            }
        } catch (NullPointerException npex) {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Records the size the parent measured and sets the same dimensions again, so measurement
        // itself is unchanged.
        firstWidth = this.getMeasuredWidth();
        firstHeight = this.getMeasuredHeight();
        setMeasuredDimension(firstWidth, firstHeight);
    }

    /**
     * Sets only the displayed and duplicate images; originalImage keeps its previous bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        imageViewTouch.setImageBitmap(bitmap);
        duplicateImage.setImageBitmap(bitmap);
    }
}
