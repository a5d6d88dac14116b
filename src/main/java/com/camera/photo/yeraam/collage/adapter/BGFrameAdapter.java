/*
 * Feeds an AdapterView with ten background-frame choices. Each position shows the small icon from
 * mFrameIconIds, while the item count comes from mFrameIds, so one position index selects both the
 * icon and the matching full frame drawable. Row views are recycled, and each row's ImageView is
 * cached in a ViewHolder stored as the view's tag.
 */
package com.camera.photo.yeraam.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

public class BGFrameAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * The count comes from this array but the icons are read from mFrameIconIds, so the two arrays
	 * must keep equal length and matching order; a frame without an icon makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Integer[] mFrameIds = new Integer[] { R.drawable.bg_frame_1,
		R.drawable.bg_frame_2,
		R.drawable.bg_frame_3,
		R.drawable.bg_frame_4,
		R.drawable.bg_frame_5,
		R.drawable.bg_frame_6,
		R.drawable.bg_frame_7,
		R.drawable.bg_frame_8,
		R.drawable.bg_frame_9,	
		R.drawable.bg_frame_10
		};
	public static Integer[] mFrameIconIds = new Integer[] { R.drawable.bg_frame_icon_1,
		R.drawable.bg_frame_icon_2,
		R.drawable.bg_frame_icon_3,
		R.drawable.bg_frame_icon_4,
		R.drawable.bg_frame_icon_5,
		R.drawable.bg_frame_icon_6,
		R.drawable.bg_frame_icon_7,
		R.drawable.bg_frame_icon_8,
		R.drawable.bg_frame_icon_9,	
		R.drawable.bg_frame_icon_10
		};
	private Context mContext;

	private int imageWidth;

	public int getCount() {
		return mFrameIds.length;
	}

	/**
	 * Returns the boxed position rather than a drawable id, so callers index the arrays with it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	public BGFrameAdapter(Context c, int width) {
		this.mContext = c;
		this.imageWidth = width;
		this.inflater = LayoutInflater.from(c);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null )  {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collage_background_list_item, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(viewHolder);
		}else {
            viewHolder = (ViewHolder) convertView.getTag();
		}
			// Set on every call, not only on inflation, because a recycled view still shows the
			// icon of the position it last held.
			viewHolder.imageView.setImageResource(mFrameIconIds[position]);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}
	private static class ViewHolder {
		ImageView imageView;
	}
}
