/*
 * Horizontal strip of collage frame previews for the current photo count. Each count from 2 to 5
 * has its own array of raw resource ids. setupUI picks the array, getDrawablesList turns every id
 * into a Drawable, and a HorizontalFrameAdapter built on that list feeds the HorizontalView. When
 * the view is inflated inside Collage_MainActivity, the count comes from the size of that
 * activity's static ImageList.
 */
package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.adapter.HorizontalFrameAdapter;
import com.camera.photo.yeraam.utils.HorizontalView;

import java.util.ArrayList;
import java.util.List;

public class StyleLayout extends FrameLayout {
    private HorizontalView listView;
    private HorizontalFrameAdapter imageAdapter;
    private List<Drawable> drawables;
    /**
     * Each array's order becomes the order of the drawable list handed to the adapter.
     */
    int[] frame2 = {R.raw.g2_1, R.raw.g2_2, R.raw.g2_3, R.raw.g2_4, R.raw.g2_5, R.raw.g2_6};
    int[] frame3 = {R.raw.g3_4, R.raw.g3_4x, R.raw.g3_4y, R.raw.g3_4z, R.raw.g3_5, R.raw.g3_5x, R.raw.g3_5y, R.raw.g3_6, R.raw.g3_6x, R.raw.g3_6y, R.raw.g3_6z,
            R.raw.g3_1, R.raw.g3_2, R.raw.g3_3, R.raw.g3_3x, R.raw.g3_3y, R.raw.g3_3z};
    int[] frame4 = {R.raw.g4_1, R.raw.g4_2, R.raw.g4_2x, R.raw.g4_2y, R.raw.g4_2z, R.raw.g4_3, R.raw.g4_3x, R.raw.g4_4, R.raw.g4_4x, R.raw.g4_4y,
            R.raw.g4_5, R.raw.g4_7, R.raw.g4_7x, R.raw.g4_8, R.raw.g4_9, R.raw.g4_10};
    int[] frame5 = {R.raw.g5_2, R.raw.g5_2x, R.raw.g5_3, R.raw.g5_4, R.raw.g5_5, R.raw.g5_6, R.raw.g5_7, R.raw.g5_7x, R.raw.g5_8, R.raw.g5_9, R.raw.g5_9x,
            R.raw.g5_10, R.raw.g5_10x, R.raw.g5_11x, R.raw.g5_12, R.raw.g5_13};

    public StyleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.style_layout, this, true);
        listView = (HorizontalView) findViewById(R.id.styleListView);
        // In any other host context nothing is loaded until setupUI is called explicitly.
        if (context instanceof Collage_MainActivity)
            setupUI(Collage_MainActivity.ImageList.size());
    }

    /**
     * Counts outside 2 to 5 fall to default and leave the current list and adapter unchanged, so
     * the strip stays empty if nothing was loaded before.
     */
    public void setupUI(int photoCount) {
        switch (photoCount) {
            case 2:
                getDrawablesList(frame2);
                break;
            case 3:
                getDrawablesList(frame3);
                break;
            case 4:
                getDrawablesList(frame4);
                break;
            case 5:
                getDrawablesList(frame5);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new list and adapter on each call instead of adding to the old ones, so calling
     * setupUI again with another count replaces the strip's contents.
     */
    private void getDrawablesList(int[] frame) {
        drawables = new ArrayList<>();
        for (int i = 0; i < frame.length; i++) {
            drawables.add(getResources().getDrawable(frame[i]));
        }
        imageAdapter = new HorizontalFrameAdapter(getContext(), drawables);
        listView.setAdapter(imageAdapter);
    }

}
