/*
 * Reuses the swatch panel's list wiring but supplies frame thumbnails instead. On a click, it
 * decodes the full frame resource at that position into a drawable and hands it to the collage
 * fragment's setBackground.
 */
package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.camera.photo.yeraam.collage.adapter.BGFrameAdapter;

/**
 * Panel of background frames; a frame becomes the collage's background.
 */
public class BG_Frame_Layout extends BG_Layout {

	public BG_Frame_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	ListAdapter adapter() {
		return new BGFrameAdapter(getContext(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes BGFrameAdapter.mFrameIds directly, so the adapter must list frames
		// in that array's order.
		collageFragment().setBackground(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), BGFrameAdapter.mFrameIds[position])));
	}
}
