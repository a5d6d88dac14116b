/*
 * Shows a remote image named by the "IMAGE_LINK" extra and lets the user save it and pass it to
 * the system "set as" chooser. On creation, ImageDownloadTask fetches and decodes the link in the
 * background, with a spinner visible until it finishes, then shows the bitmap. The wallpaper
 * button starts an ImageLoadTask that downloads the same link again into a timestamped .jpg under
 * external storage and reports percentages to the dialog built in onCreateDialog. The saved path
 * travels through the shared fileName field to onPostExecute, which builds an ACTION_ATTACH_DATA
 * intent. Each creation also logs one screen view to Google Analytics and one event to Firebase.
 */
package com.camera.photo.yeraam.flickr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The edit button only closes this screen, returning to whatever activity launched it.
 */
public class View_Image extends Activity {


    ImageView mImage;
    /**
     * Assigned only after a successful decode, so it stays null while the download runs or if it
     * fails.
     */
    Bitmap mFinalbitmap;
    /**
     * Read by both tasks: ImageDownloadTask uses it directly, and ImageLoadTask copies it when
     * each task is built.
     */
    String imageLink;

    ProgressBar mProgress;
    /**
     * Created by onCreateDialog and read by ImageLoadTask's progress and completion callbacks, so
     * showDialog must run before those callbacks.
     */
    ProgressDialog progDialog;

    Button mEdit;
    Button mSetaswallpaper;

    /**
     * The id that showDialog and dismissDialog pass in, and that onCreateDialog matches on.
     */
    static final int progress_bar_type = 0;


    /**
     * Written on ImageLoadTask's background thread and read on the UI thread in onPostExecute; it
     * is null after a failed save.
     */
    public String fileName;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.flicker_view);

        mProgress = (ProgressBar) findViewById(R.id.progressBar1);
        mImage = (ImageView) findViewById(R.id.mImageViewBig);
        mEdit = (Button) findViewById(R.id.editorbutton);
        mSetaswallpaper = (Button) findViewById(R.id.setwallpaperbutton);


        Bundle extras = getIntent().getExtras();
        // Without extras, no download starts and imageLink stays null.
        if (extras != null) {
            imageLink = extras.getString("IMAGE_LINK");
            ImageDownloadTask imagetask = new ImageDownloadTask();
            imagetask.execute();

        }

        // The cast requires the application class to be Controller.
        Tracker t = ((Controller) this.getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Set Wallpaper Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundleFireBase = new Bundle();
        bundleFireBase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Set Wallpaper Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFireBase);

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mSetaswallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new task from the link in imageLink. An AsyncTask instance can
                // run only once.
                ImageLoadTask imageLoadTask = new ImageLoadTask(imageLink);
                imageLoadTask.execute();

            }
        });

    }


    /**
     * Showing Dialog
     **/
    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this only the first time an id is used; later calls reuse the cached
        // dialog, so progDialog is assigned once.
        switch (id) {
            case progress_bar_type:
                progDialog = new ProgressDialog(this);
                progDialog.setMessage("Downloading file. Please wait...");
                progDialog.setIndeterminate(false);
                // The maximum of 100 matches the whole percentages that ImageLoadTask publishes.
                progDialog.setMax(100);
                progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back can dismiss the dialog, but nothing here cancels the task, so the save goes
                // on.
                progDialog.setCancelable(true);
                progDialog.show();
                return progDialog;

            default:
                return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Background Async Task to download file
     **/

    public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * If an exception is thrown before decoding, this stays null and onPostExecute shows the
         * error toast.
         */
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                Log.e("ImageLink is:", "" + imageLink);
                // A null link throws MalformedURLException here, which the catch below logs.
                URL url = new URL(imageLink);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Decoding consumes the stream, so the loop below only drains the bytes the
                // decoder left unread.
                bitmap = BitmapFactory.decodeStream(input);
                byte[] data = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // With 200000 bytes reported and 50000 read, the value passed is 25.
                    setProgress((int) ((total * 100) / lenghtOfFile));

                }
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return bitmap;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap1) {

            // A cancelled task is treated like a failed one and gets the error toast.
            if (isCancelled()) {
                bitmap1 = null;
            }
            if (bitmap1 != null) {
                mFinalbitmap = bitmap1;
                // Image set in imageview
                mImage.setImageBitmap(mFinalbitmap);

            } else {

                Toast.makeText(getApplicationContext(),
                        "Error in download", Toast.LENGTH_SHORT).show();
            }
            // The spinner is hidden after both success and failure.
            mProgress.setVisibility(View.GONE);
        }

    }

    public class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        Bitmap myBitmap;
        int vposition;
        int count = 0;
        int total = 0;
        int i = 0;
        int maxTime = 100;
        String photoLink;


        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Progress arrives as decimal strings such as "42" and is parsed back to an int for
            // the bar.
            progDialog.setProgress(Integer.parseInt(progress[0]));

        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog exists before any
            // progress update.
            showDialog(progress_bar_type);
        }

        public ImageLoadTask(String photoLink) {

            // The link is fixed when the task is built, so a click always saves the link that was
            // current at that moment.
            this.photoLink = photoLink;
        }


        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                URL url = new URL(photoLink);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);


                // mkdirs below also creates missing parent folders. If that fails, opening the
                // file fails too.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + "AIO_Photo_Editor/" + "Flickr");

                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String ts = "";
                try {
                    // The name is the year, month, day, hour, minute and second joined by
                    // underscores. Two saves in the same second get the same name, and the later
                    // one overwrites the earlier.
                    SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    Date dt = new Date();
                    ts = s.format(dt);
                    fileName = mediaStorageDir.getAbsolutePath()
                            + "/" + ts + ".jpg";
                    Log.e("file Name", fileName);
                } catch (Exception e) {
                }

                FileOutputStream output = null;
                try {
                    // If opening fails, output stays null, and the first write throws into the
                    // outer catch, which clears fileName.
                    output = new FileOutputStream(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                byte[] data = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output

                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // nothing whole was saved, so no path is offered, not even an earlier save's
                fileName = null;
            }
            // The returned bitmap is ignored. onPostExecute works only from fileName.
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap1) {
            super.onPostExecute(bitmap1);


            // If the user already dismissed the dialog with back, it is not showing and is left
            // alone.
            if (progDialog.isShowing()) {
                dismissDialog(progress_bar_type);
            }

            String absolutepath = fileName;
            // nothing was saved, so there is nothing to share
            if (absolutepath == null) {
                Toast.makeText(View_Image.this, R.string.not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            MimeTypeMap map = MimeTypeMap.getSingleton();
            // For a name ending in ".jpg", ext is "jpg" and MimeTypeMap gives "image/jpeg".
            String ext = absolutepath.substring(absolutepath.lastIndexOf('.') + 1);
            String type = map.getMimeTypeFromExtension(ext);
            Uri uri = Uri.fromFile(new File(absolutepath));
            intent.setDataAndType(uri, type);
            intent.putExtra("mimeType", type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lists apps that accept ACTION_ATTACH_DATA for this type, such as
            // wallpaper or contact-photo setters.
            startActivity(Intent.createChooser(intent, "set as"));

        }

    }


}
