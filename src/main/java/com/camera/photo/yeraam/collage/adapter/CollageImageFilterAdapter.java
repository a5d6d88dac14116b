/*
 * Shows a strip of filter preview bitmaps followed by one extra tile with the add_more drawable,
 * so positions run from 0 up to the list size inclusive. The public selected_mark_pos turns on the
 * background mark for one tile, and the default of -1 marks none. Each tile gets a name from the
 * blendlist string array, but the name view is then hidden.
 */
package com.camera.photo.yeraam.collage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.photo.yeraam.R;

import java.util.List;

public class CollageImageFilterAdapter extends BaseAdapter {
    Context context;
    public int selected_mark_pos = -1;
    private List<Bitmap> filterImages;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every instance; it is reassigned at the start of each getView and
     * only read within that call.
     */
    private static ViewHolder holder;
    private String[] strings;

    public CollageImageFilterAdapter(Context context, List<Bitmap> results) {
        filterImages = results;
        inflater = LayoutInflater.from(context);
        strings = context.getResources().getStringArray(R.array.blendlist);
        this.context = context;
    }

    public int getCount() {
        // One more than the number of bitmaps, for the trailing add tile: an empty list still
        // gives one tile, the add tile at position 0.
        return filterImages.size()+1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.overlay_collagefilterlist_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.select_mark = (ImageView)convertView.findViewById(R.id.icon_background);
            holder.mEffectName =((TextView)convertView.findViewById(R.id.effects_text));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (selected_mark_pos == position) {
            holder.select_mark.setVisibility(View.VISIBLE);
        } else {
            holder.select_mark.setVisibility(View.GONE);
        }
            // The string array is indexed by position, including the add tile, so blendlist needs
            // at least size plus one entries or this throws ArrayIndexOutOfBoundsException.
            holder.mEffectName.setText(strings[position]);
      holder.mEffectName.setVisibility(View.GONE);
        // With three bitmaps, positions 0 to 2 show them and position 3 shows add_more.
        if(position != filterImages.size()) {
            holder.imageView.setImageBitmap(filterImages.get(position));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        else if(position == filterImages.size()){
            // The drawable is decoded again on every bind of the last tile.
            holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.add_more));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView select_mark;
        TextView mEffectName;
    }
}
