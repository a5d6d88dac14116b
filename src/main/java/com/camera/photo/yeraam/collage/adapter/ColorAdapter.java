/*
 * Shows a palette of colour swatches, where each position is a bare RelativeLayout whose
 * background is the hex colour at the same index in COLOR_CODE. getItem and getItemId return null
 * and 0, so a chosen colour is found by indexing COLOR_CODE with the position.
 */
package com.camera.photo.yeraam.collage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

public class ColorAdapter extends BaseAdapter {
    Context context;

    public ColorAdapter(Context c) {
        context = c;
    }
    /**
     * Every entry must be a #RRGGBB string that Color.parseColor accepts; a bad entry throws
     * IllegalArgumentException when its swatch is bound.
     */
    public static String COLOR_CODE[] = new String[]{"#FFFFFF", "#D9D9D9", "#A8A8A8", "#545454", "#262626", "#000000", "#AC1919",
            "#FF422D", "#FF7A33", "#FF9311", "#FBB334", "#FFDE7D", "#FFCF69",
            "#FFFF00", "#FFFFA3", "#DCFF5A", "#8BFF16", "#23D70D",
            "#1AA437", "#248325", "#06583C", "#6BD6A1", "#7CE0FF",
            "#27CCFF", "#3BA4FF", "#1673FF", "#0244CC", "#0D2D94",
            "#5B1EE5", "#5727A2", "#BC54F0", "#CB78FF", "#BE00E7",
            "#D430B3", "#F571DA", "#FF4E89", "#FF7FA0", "#FFA1C5",
            "#796947", "#683300", "#381B00"};


    @Override
    public int getCount() {
        return COLOR_CODE.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout curView = null;

        if (convertView == null) {
            curView = new RelativeLayout(context);
            // 55 by 80 are raw pixels, not dp, so the swatches look smaller on denser screens.
            curView.setLayoutParams(new ViewGroup.LayoutParams(55, 80));

        } else {
            curView = (RelativeLayout) convertView;
        }

        curView.setBackgroundColor(Color.parseColor(COLOR_CODE[position]));

        return curView;
    }
}
