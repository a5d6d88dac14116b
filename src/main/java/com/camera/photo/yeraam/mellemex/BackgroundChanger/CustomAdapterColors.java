/*
 * Supplies colour swatches to an adapter-backed view, one cell per entry of the static hex array,
 * each inflated from a layout and painted with its colour. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag, so findViewById runs only once per inflated cell.
 */
package com.camera.photo.yeraam.mellemex.BackgroundChanger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

public class CustomAdapterColors extends BaseAdapter {
    Context context;
    /**
     * Each entry is parsed with Color.parseColor in getView, so every string must stay in
     * "#rrggbb" form or drawing that cell throws.
     */
    public static String[] arrayColors = {"#ffffff", "#000000", "#191919", "#333333", "#4c4c4c",
            "#666666", "#ff2200", "#ff4400", "#ff6600", "#ff8800", "#ffaa00", "#ffcc00", "#ffee00",
            "#efff00", "#cdff00", "#abff00", "#89ff00", "#67ff00", "#45ff00", "#23ff00", "#00ff00",
            "#00ff22", "#00ff44", "#00ff66", "#00ff88", "#00ffaa", "#00ffcc", "#00ffee", "#00efff",
            "#00cdff", "#00abff", "#0089ff", "#0067ff", "#0045ff", "#0023ff", "#0000ff", "#2200ff",
            "#4400ff", "#6600ff", "#8800ff", "#aa00ff", "#cc00ff", "#ee00ff", "#ff00ef", "#ff00cd",
            "#ff00ab", "#ff0089", "#ff0067", "#ff0045", "#ff0023"};

    public CustomAdapterColors(Context con) {
        context = con;
    }

    @Override
    public int getCount() {
        return arrayColors.length;
    }

    @Override
    public Object getItem(int pos) {
        return arrayColors.length;
    }

    @Override
    public long getItemId(int arg0) {
        return arrayColors.length;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder mViewHolder = null;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder is attached as the tag; otherwise the tag set here earlier is read back.
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the layout's root element are not
            // applied against the grid.
            convertView = mInflater.inflate(R.layout.customadaptercolor, null);
            mViewHolder = new ViewHolder();
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageupper);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // pos stays below getCount, which is the array length, so the index cannot run past the
        // array.
        mViewHolder.imageView.setBackgroundColor(Color.parseColor(arrayColors[pos]));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }
}
