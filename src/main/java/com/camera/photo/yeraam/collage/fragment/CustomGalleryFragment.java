/*
 * Lets the user pick up to five photos for a collage. onCreateView sets up Universal Image Loader,
 * builds the grid, and fills it from MediaStore on a background thread, posting the result back
 * through the handler. Each grid tap appends the path to Collage_MainActivity.ImageList and starts
 * a Picasso load into target. On success the target adds a thumbnail tile with a remove button to
 * the toadd strip; on failure it rolls the pick back. The static totalSelected and ImageList move
 * together: taps raise both, removals and failed loads lower both, and Next resets the count
 * before handing the fragment arguments to the activity.
 */
package com.camera.photo.yeraam.collage.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.Constant;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the count outlives a single fragment instance; it holds the number of accepted
     * picks checked against the limit of five.
     */
    public static int totalSelected = 0;
    View.OnClickListener mOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String[] allPath = null;
            ArrayList<CustomGallery> selected = adapter.getSelected();
            allPath = new String[selected.size()];
            for (int i = 0; i < allPath.length; i++) {
                allPath[i] = selected.get(i).sdcardPath;
            }
        }
    };
    Button btnGalleryOk;
    Bundle saveInstance;
    LinearLayout sliding;
    LinearLayout ll_camera;
    ImageView next;
    Collage_MainActivity collage_MainActivity;
    LayoutInflater inflate;
    Handler handler;
    GridView gridGallery;
    GalleryAdapter adapter;
    ImageView imgNoMedia;
/**
 * Path of the load in flight, copied from clickedPath before Picasso starts so that the finished
 * tile's cross button is tagged with the right path; it is set back to null once the tile is
 * added.
 */
String loadingPath=null;
    private ImageLoader imageLoader;
    /**
     * Fixed to multiple pick, so onCreateView wires mItemMulClickListener; the single-pick branch
     * runs only if this changes before the view is created.
     */
    String action = Action.ACTION_MULTIPLE_PICK;

    /**
     * Static; the path of the most recently accepted tap.
     */
    public static String clickedPath;

    /**
     * The id, from and do arguments are not read in this class; Next passes the whole bundle
     * unchanged to InstertPhoto.
     */
    public static CustomGalleryFragment newInstance() {
        CustomGalleryFragment fragment = new CustomGalleryFragment();
        Bundle args = new Bundle();
        args.putInt("id", R.id.btn_grid);
        args.putString("from", Constant.GALLERY);
        args.putString("do", Constant.INSERT);
        fragment.setArguments(args);
        return fragment;
    }
 /**
  * Root view of this fragment, used by its listeners and the Picasso target.
  */
 View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    ProgressDialog dialog;
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shown by showMiniPic and dismissed by both target callbacks; it is not cancelable, so
        // the screen stays blocked until the load ends.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Please Wait...");
        dialog.setMessage("Adding View ....");
        dialog.setCancelable(false);
        view = inflater.inflate(R.layout.gallery, container, false);
        // Must run before the adapter and PauseOnScrollListener are built, since both take
        // imageLoader.
        initImageLoader();
        inflate=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler();
        sliding = (LinearLayout) view.findViewById(R.id.sliding);

        sliding.setOnClickListener(this);
        ll_camera = (LinearLayout) view.findViewById(R.id.ll_camera);
         ll_camera.setOnClickListener(this);
        next=(ImageView)view.findViewById(R.id.btn_next);
        next.setOnClickListener(this);

        gridGallery = (GridView) view.findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getActivity(), imageLoader);
        // Pauses image loading while the grid scrolls and while it flings, and resumes when it
        // stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);
        if (action.equalsIgnoreCase(Action.ACTION_MULTIPLE_PICK)) {
            gridGallery.setOnItemClickListener(mItemMulClickListener);
            adapter.setMultiplePick(true);
        } else if (action.equalsIgnoreCase(Action.ACTION_PICK)) {
            gridGallery.setOnItemClickListener(mItemSingleClickListener);
            adapter.setMultiplePick(false);
        }
        gridGallery.setAdapter(adapter);

        imgNoMedia = (ImageView) view.findViewById(R.id.imgNoMedia);
        // The query runs on this thread, which then ends; the adapter is filled on the UI thread
        // through the handler made there.
        new Thread() {

            @Override
            public void run() {
                final ArrayList<CustomGallery> photos = getGalleryPhotos();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.addAll(photos);
                        // Runs after addAll so the no-media image reflects the loaded list; an
                        // empty query result shows it.
                        checkImageStatus();
                    }
                });
            };
        }.start();


        return view;
    }

    private void initImageLoader() {
        try {
            // A hidden folder at the root of external storage; mkdirs creates it if missing and
            // does nothing if it already exists. Any exception in this method is swallowed, and in
            // that case imageLoader can still be null when the adapter is built.
            String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.temp_tmp";
            new File(cacheDirPath).mkdirs();

            File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getBaseContext(), cacheDirPath);
            // RGB_565 stores two bytes per pixel instead of four, halving thumbnail memory, and
            // WeakMemoryCache lets the garbage collector reclaim cached bitmaps.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    getActivity().getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    private void checkImageStatus() {
        if (adapter.isEmpty()) {
            imgNoMedia.setVisibility(View.VISIBLE);
        } else {
            imgNoMedia.setVisibility(View.GONE);
        }
    }


    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // Counts first and checks after: with five picks, a sixth tap raises the count to 6,
            // fails the test, and drops it back to 5 without adding anything.
            totalSelected++;
               if(totalSelected<=5) {
                   // The first entry of the list that selectDATA returns is taken as the tapped
                   // photo's path.
                   ArrayList<CustomGallery> selected = adapter.selectDATA(position);
                   clickedPath = selected.get(0).sdcardPath;
                // Added before the image is loaded, so a failed load must remove it again, which
                // deleteDamagePicDetails does.
                Collage_MainActivity.ImageList.add(clickedPath);
                   showMiniPic();
               }
               else
                   totalSelected--;
        }

    };

    AdapterView.OnItemClickListener mItemSingleClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            adapter.getItem(position);

        }
    };


    /**
     * The counter is read before the new tile exists, so with two tiles it shows 2/5 until
     * onBitmapLoaded updates it to 3/5.
     */
    public void showMiniPic() {
        dialog.show();
        ((TextView) view.findViewById(R.id.btn_noOfPics)).setText(((LinearLayout) view.findViewById(R.id.toadd)).getChildCount() + "/5 Photos Selected");
         loadingPath=clickedPath;
        // Keeping target as a field keeps it reachable for the whole load, since Picasso holds
        // targets only weakly.
        Picasso.with(getActivity())
                .load(clickedPath)
                .placeholder(R.drawable.place_holder)
                .noFade()
                .into(target);
    }
  /**
   * Removes the last entry in ImageList, which is the failed path because the tap appended it just
   * before its load began and the non-cancelable dialog stays up while that load runs.
   */
  public void deleteDamagePicDetails(){
      Collage_MainActivity.ImageList.remove(Collage_MainActivity.ImageList.size() - 1);
      totalSelected--;
  }
    Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable drawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // 90 dp: at density 1.5 the tile is 135 px, at 3.0 it is 270 px.
            float dpi = getActivity().getResources().getDisplayMetrics().density;
            // Starts as the tile size in pixels and is reused below as the scaled bitmap's height.
            int height=(int) (90* dpi);
            Log.e("abcd", "entered");
            // One LayoutParams object, 20 px narrower than the tile size, is given to both the
            // container and the image.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(height - 20,ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(5, 5, 0, 5);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            View v = inflate.inflate(R.layout.inflate_view, null);
            RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.rl_inflateView);
            rl.setLayoutParams(lp);
            rl.setBackgroundColor(Color.parseColor("#414141"));
            ImageView img = (ImageView) v.findViewById(R.id.image_inflateView);
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageView cross=(ImageView)v.findViewById(R.id.cross_inflateView);
            RelativeLayout.LayoutParams lpwrap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpwrap.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpwrap.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpwrap.setMargins(0,0,0,0);
            cross.setLayoutParams(lpwrap);
            cross.setEnabled(true);
            cross.setClickable(true);
            cross.setOnClickListener(crossClickListener);
            // The path tag lets the cross listener find this photo in ImageList.
            cross.setTag(loadingPath);
            // The id is the tile's index when it is added, for example 0 for the first tile, and
            // it is not renumbered when tiles are removed.
            cross.setId(((LinearLayout) view.findViewById(R.id.toadd)).getChildCount());
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // Scales so the longer side becomes 816 px and the other side keeps the aspect ratio
            // through integer division: 4000 by 3000 gives 816 by 612, 3000 by 4000 gives 612 by
            // 816, and a square gives 816 by 816.
            if ((imageWidth > imageHeight)
                    && (imageWidth != imageHeight)) { // landscape
                height = 816 * imageHeight / imageWidth;
                imageWidth = 816;

            } else if ((imageHeight > imageWidth)
                    && (imageHeight != imageWidth)) { // portrait
                imageWidth = 816 * imageWidth / imageHeight;
                height = 816;

            } else if ((imageWidth == imageHeight)) { // equal
                imageWidth = 816;
                height = 816;

            }
            // Scaling uses nearest-neighbour because filter is false. The tile container is then
            // detached from its inflated root, since a view that still has a parent cannot be
            // added to toadd.
            img.setImageBitmap(Bitmap.createScaledBitmap(bitmap, imageWidth, height, false));
            ((RelativeLayout)rl.getParent()).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.toadd)).addView(rl);
            ((LinearLayout)view.findViewById(R.id.toadd)).invalidate();
            ((TextView) view.findViewById(R.id.btn_noOfPics)).setText(((LinearLayout) view.findViewById(R.id.toadd)).getChildCount() + "/5 Photos Selected");
           // Cleared so the next load does not start with a stale path.
           loadingPath=null;
    dialog.dismiss();
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // A failed load adds no tile; the path and the count are rolled back and the dialog is
            // closed.
            Toast.makeText(getActivity(),"Failed", Toast.LENGTH_SHORT).show();
            deleteDamagePicDetails();
            dialog.dismiss();
        }
    };
    /**
     * The count text subtracts one because the tile is still a child when the count is read. The
     * cross's parent tile is then removed from its strip, and ImageList.remove drops the first
     * entry equal to the tag.
     */
    View.OnClickListener crossClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            totalSelected--;
            ((TextView) view.findViewById(R.id.btn_noOfPics)).setText((((LinearLayout) view.findViewById(R.id.toadd)).getChildCount() - 1) + "/5 Photos Selected");
            ((LinearLayout) ((RelativeLayout) v.getParent()).getParent()).removeView((RelativeLayout) v.getParent());
            ((LinearLayout)view.findViewById(R.id.toadd)).removeView(v);
            ((LinearLayout)view.findViewById(R.id.toadd)).invalidate();
             Collage_MainActivity.ImageList.remove(v.getTag().toString());
        }
    };

    /**
     * Reads the file path of every image in external MediaStore, ordered by ascending _ID, then
     * reverses the list so the highest _ID comes first. It runs on the background thread; if an
     * exception occurs it is printed, and whatever was read before it is still returned, reversed.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
        try {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;
            // managedQuery leaves the cursor's lifecycle to the activity, so the cursor is not
            // closed here.
            Cursor imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
            // A null or empty cursor yields an empty list.
            if (imagecursor != null && imagecursor.getCount() > 0) {
                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.sdcardPath = imagecursor.getString(dataColumnIndex);
                    galleryList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(galleryList);
        return galleryList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sliding:
                // The activity's static field is pointed at this fragment before the gallery or
                // camera opens, so results can be routed back to it.
                Collage_MainActivity.activityFragment=this;
                Collage_MainActivity.callGallery();
                break;
            case R.id.ll_camera:
                Collage_MainActivity.activityFragment = this;
                Collage_MainActivity.callCamera();
                break;
            case R.id.btn_next:
   // Next resets the pick count to zero before handing the fragment arguments to the activity.
   totalSelected=0;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.hide(this);
                ((Collage_MainActivity) getActivity()).InstertPhoto(getArguments());
                break;
        }
    }
}
