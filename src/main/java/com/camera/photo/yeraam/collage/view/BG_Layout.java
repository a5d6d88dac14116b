/*
 * Shows background choices in the list view with id bgListView, which is found among the panel's
 * children after inflation. A clicked item is routed to the CollageFragment in the activity's
 * content frame. Subclasses change the choices by overriding adapter and onItemClick.
 */
package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.CollageFragment;
import com.camera.photo.yeraam.collage.adapter.ColorAdapter;

/**
 * Panel of colour swatches; a swatch becomes the collage's background.
 */
public class BG_Layout extends FrameLayout implements AdapterView.OnItemClickListener {

	public BG_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs in onFinishInflate because the list is a child from the layout and exists only once
		// inflation is done; the cast assumes that child is an AdapterView.
		AdapterView<ListAdapter> list = (AdapterView<ListAdapter>) findViewById(R.id.bgListView);
		list.setAdapter(adapter());
		list.setOnItemClickListener(this);
	}

	ListAdapter adapter() {
		return new ColorAdapter(getContext());
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes ColorAdapter.COLOR_CODE, whose entries must be strings that
		// Color.parseColor accepts.
		collageFragment().setBackgroundColor(Color.parseColor(ColorAdapter.COLOR_CODE[position]));
	}

	CollageFragment collageFragment() {
		// The context must be a FragmentActivity whose content_frame holds a CollageFragment.
		return (CollageFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
