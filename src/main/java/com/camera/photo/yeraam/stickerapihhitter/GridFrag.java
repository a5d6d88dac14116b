/*
 * Shows one sticker category as a grid of thumbnails inside the picker pager and hands the chosen
 * image's name back to the calling screen. newInstance calls request before any view exists.
 * request takes the category's XML from a shared map keyed by URL, or fetches it with Volley and
 * stores it there. Parsing waits for onCreateView, which builds the spinner and grid and then
 * passes any held XML to parseXml. parseXml runs on a worker thread and builds one ImageValues and
 * one thumbnail view per Image element. It posts the view additions and adapter refreshes to the
 * UI thread, where DynamicImageAdapter serves imageViews to the grid.
 */
package com.camera.photo.yeraam.stickerapihhitter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.camera.photo.yeraam.Controller;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.SaveNewFragment;
import com.camera.photo.yeraam.collage.adapter.StickerAdapter;
import com.camera.photo.yeraam.frame_module.FrameActivity;
import com.camera.photo.yeraam.parse.XMLPARSE_NEW;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GridFrag extends Fragment implements AdapterView.OnItemClickListener{


    /**
     * Target thumbnail width and gap in pixels; the layout listener divides the grid width by
     * their sum to choose the column count.
     */
    protected int mImageThumbSpacing = 4;
    protected int mImageThumbSize = 30;
    /**
     * Backing list for DynamicImageAdapter: one thumbnail view per parsed image, appended on the
     * UI thread in XML order.
     */
    public ArrayList<View> imageViews = new ArrayList<>();


    int density = 0;
    GridView gridView;
    DynamicImageAdapter dynamicAdapter;
    /**
     * Parsed records for this category, appended from the parse thread; onItemClick publishes the
     * whole list to StickerAdapter.
     */
    ArrayList<ImageValues> imageValues = new ArrayList<>();
    String objectVal = null;
    ImageView pbBar;
    RotateAnimation rotateAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        super.onCreateView(inflater, container, savedInstanceState);
        View rootView =  inflater.inflate(R.layout.grid_frag_layout, container, false);
        // The spinner turns around its own centre once every 500 ms, forever, until a response or
        // onResume cancels it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(500);

        pbBar = (ImageView)  rootView.findViewById(R.id.pb);
        pbBar.startAnimation(rotateAnimation);


        // Screen density in dpi (for example 480), used only to size new thumbnails in parseXml.
        density = getActivity().getResources().getDisplayMetrics().densityDpi;

        gridView = (GridView)rootView.findViewById(R.id.gridView_bckgrndChsr);
        dynamicAdapter = new DynamicImageAdapter(getActivity());
        gridView.setAdapter(dynamicAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setVerticalScrollBarEnabled(false);

        try {
            gridView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Integer division already rounds down, so floor changes nothing: a grid 340
                    // px wide gives 340 / (30 + 4) = 10 columns.
                    final int numColumns = (int) Math.floor(gridView.getWidth() / (mImageThumbSize + mImageThumbSpacing));
                    // a grid narrower than one thumbnail (hidden, no width yet) has no column to size
                    if (numColumns > 0) {
                        // Continuing the example, 340 / 10 - 4 = 30 px, which becomes the row
                        // height so cells match their column width.
                        int columnWidth = (gridView.getWidth() / numColumns) - mImageThumbSpacing;
                        dynamicAdapter.setNumColumns(numColumns);
                        dynamicAdapter.setItemHeight(columnWidth);
                    }
                }
            });

        }catch(ArithmeticException ex){

            Log.e("abcd", "ArithmeticException",ex);
        }

        gridView.setOnItemClickListener(this);
        // Parses XML that arrived before the view existed, then clears it so a later onCreateView
        // on this instance does not parse it again and add duplicate views.
        if (cachedXml != null) { parseXml(cachedXml); cachedXml = null; }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views already exist when a parsed category is shown again, so the spinner started in
        // onCreateView is stopped at once.
        if(imageViews.size() > 0){

            rotateAnimation.cancel();
            pbBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }

        // valid means the XML reached this fragment before its view existed, from the cache or
        // from an early response, so the spinner is hidden here too.
        if(valid == true){

            rotateAnimation.cancel();
            pbBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // The tag is the ImageValues set in parseXml. Its ImageName goes to FrameActivity when
        // that screen opened the picker, and to SaveNewFragment otherwise.
        if(FrameActivity.stickerCaller){
            FrameActivity.pathSticker = ((ImageValues)view.getTag()).ImageName;

        }else{

            SaveNewFragment.path = ((ImageValues)view.getTag()).ImageName;
        }

        // Publishes the whole category list along with the choice before the picker activity
        // closes.
        StickerAdapter.pic = imageValues;
        getActivity().finish();

    }

    /**
     * Loading starts in the factory, before the fragment is attached, so request must not touch
     * views or getActivity on the cached path.
     */
    public static GridFrag  newInstance(String pos, ArrayMap<String, String> perCategory) {

        GridFrag fragment = new GridFrag();
        fragment.request(pos, perCategory);
        return fragment;
    }

    /**
     * Set when the XML reached this fragment before its view; onResume then hides the spinner.
     */
    private boolean valid = false;
    /**
     * XML waiting for onCreateView to parse it; null once parsed or while nothing has arrived.
     */
    private String cachedXml;


    /**
     * perCategory is the app-wide cache passed in by the pager, keyed by the full request URL for
     * category id pos.
     */
    private void request(final String pos, final ArrayMap<String, String> perCategory) {

        // A null entry means this category was never fetched, so it is fetched now; otherwise the
        // stored XML is reused without network.
        if(perCategory.get("http://www.stickerhost.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + pos ) == null) {

            Log.d("abcd", "inner");
            StringRequest stringRequest = new StringRequest("http://www.stickerhost.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + pos,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Cached first, so any later GridFrag for the same category takes the
                            // cached branch even if this fragment's view is gone.
                            perCategory.put("http://www.stickerhost.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + pos, response);
                            if (gridView == null) {
                                // no view yet: onCreateView parses it, as it does a cached category
                                valid = true;
                                cachedXml = response;
                                return;
                            }
                            // The view exists: stop the spinner and show the grid before parsing
                            // fills it.
                            rotateAnimation.cancel();
                            pbBar.setVisibility(View.INVISIBLE);
                            gridView.setVisibility(View.VISIBLE);
                            parseXml(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // the picker may be closed before the request fails
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
            // Queued on the app-wide Volley queue from Controller, tagged XML_REQUEST.
            Controller.getInstance().addToRequestQueue(stringRequest, "XML_REQUEST");
        }else{

            valid = true;
            // parsed once the view exists: the parser adds views made with getActivity()
            cachedXml = perCategory.get("http://www.stickerhost.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + pos);
        }
    }


    /**
     * Each call starts a new thread. Each Image element yields one ImageValues and one view, and
     * the view add and adapter refresh are posted to the UI thread in that order, so the grid
     * grows one item at a time.
     */
    private void parseXml(final String xml) {

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        Document document;
                        // Background priority keeps the parse from competing with the UI thread.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        try {
                            // parsed as the app's other server XML is: no entity is expanded or read
                            document = new XMLPARSE_NEW().getDomElement(xml);

                            // Every Image element anywhere in the document, in document order.
                            NodeList nl = document.getElementsByTagName("Image");

                            for (int i = 0; i < nl.getLength(); i++) {

                                Node node = nl.item(i);

                                if (node.getNodeType() == Node.ELEMENT_NODE) {

                                    Element element = (Element) node;

                                    // If a child tag is missing or empty, getValue throws and the
                                    // outer catch ends the loop, so the images after it are
                                    // dropped.
                                    ImageValues singleImageValues = new ImageValues(getValue("ImageId", element), getValue("CategoryId", element), getValue("Thumbnail", element), getValue("ImageName", element));

                                    imageValues.add(singleImageValues);

                                    try {
                                        // Once the fragment is detached, getActivity() is null and
                                        // a NullPointerException here or at runOnUiThread is
                                        // caught below. The image then has no view, although its
                                        // ImageValues was already added.
                                        final CustomImageView imageView = new CustomImageView(getActivity());
                                        imageView.setBackgroundResource(R.drawable.border_image_circle);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        imageView.setPadding(40,40,40,40);
                                        // Placeholder size only: getView replaces these params
                                        // with the adapter's full-width, row-height params when
                                        // the view is bound.
                                        imageView.setLayoutParams(new AbsListView.LayoutParams(density * 30, density * 30));

                                        if (imageView != null) {
                                            //load image
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //load thumb image
                                                    Picasso.with(getActivity()).load(singleImageValues.getThumbnail())
                                                            .placeholder(R.drawable.pe_circle).fit().noFade()
                                                            .into(imageView == null ? new ImageView(getActivity()) : imageView);

                                                }
                                            });
                                        }

                                        // onItemClick reads this tag to find which image was
                                        // chosen.
                                        imageView.setTag(singleImageValues);

                                        if(imageView != null && imageViews != null){
                                            // the grid's adapter reads imageViews on the UI thread, so it grows there, before the notify below
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    imageViews.add(imageView);
                                                }
                                            });
                                        }



                                    } catch (NullPointerException ex) {
                                        Log.e("abcd", ex.toString());
                                    }

                                    // Posted after the add above on the same UI queue, so the
                                    // adapter sees the new count; it is skipped once the fragment
                                    // is detached.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dynamicAdapter != null)
                                                    dynamicAdapter.notifyDataSetChanged();
                                            }
                                        });

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

    }

    private static String getValue(String tname, Element element) {

        // Returns the text of the first tname descendant, so <Thumbnail>u</Thumbnail> gives u. A
        // missing tag, or an element with no child, throws NullPointerException.
        NodeList nl = element.getElementsByTagName(tname).item(0).getChildNodes();
        Node node = nl.item(0);

        return node.getNodeValue();
    }

    /**
     * Serves the ready-made views in imageViews directly and ignores convertView, so each position
     * always returns its own view.
     */
    public class DynamicImageAdapter extends BaseAdapter {
        private int mItemHeight = 0;
        private int mNumColumns = 0;
        private AbsListView.LayoutParams mImageViewLayoutParams;
        Context ctx;

        public DynamicImageAdapter(Activity act) {
            ctx = act;
        }

        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
        }

        public int getNumColumns() {
            return mNumColumns;
        }

        /**
         * The layout listener calls this on every layout pass. Returning on an unchanged height
         * stops the notify from causing another layout and another notify.
         */
        public void setItemHeight(int height) {

            if (height == mItemHeight) {
                return;
            }

            mItemHeight = height;
            // One params object is shared by all cells; each cell takes its column's width.
            mImageViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a record; the record for a position is its view's tag.
            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Before the first layout mItemHeight is 0, so cells have height 0 until setItemHeight
            // runs.
            if (mImageViewLayoutParams == null) {
                mImageViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
                imageViews.get(position).setLayoutParams(mImageViewLayoutParams);
            } else {
                imageViews.get(position).setLayoutParams(mImageViewLayoutParams);
            }

            return imageViews.get(position);

        }

    }

}
