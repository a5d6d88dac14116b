/*
 * Collage panel view that inflates collage_top_bar_layout into itself when created from XML,
 * making that layout's children its direct contents.
 */
package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.camera.photo.yeraam.R;

public class FrameLayout_Top extends FrameLayout {

    public FrameLayout_Top(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_top_bar_layout, this, true);
    }
}
