/*
 * Feeds an adapter view with colour swatches, one per hex string in array. Each cell is inflated
 * once, tagged with a ViewHolder and reused, and its background is set to the colour at that
 * position.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

public class ColorSelectorAdapter extends BaseAdapter
{
  /**
   * Palette in "#RRGGBB" form; a view position indexes this array directly.
   */
  public static String[] array = { "#FFFFFF", "#D9D9D9", "#A8A8A8", "#545454", "#262626", "#000000", "#AC1919", "#FF422D", "#FF7A33", "#FF9311", "#FBB334", "#FFDE7D", "#FFCF69", "#FFFF00", "#FFFFA3", "#DCFF5A", "#8BFF16", "#23D70D", "#1AA437", "#248325", "#06583C", "#6BD6A1", "#7CE0FF", "#27CCFF", "#3BA4FF", "#1673FF", "#0244CC", "#0D2D94", "#5B1EE5", "#5727A2", "#BC54F0", "#CB78FF", "#BE00E7", "#D430B3", "#F571DA", "#FF4E89", "#FF7FA0", "#FFA1C5", "#796947", "#683300", "#381B00" };
  Context context;

  public ColorSelectorAdapter(Context con)
  {
    this.context = con;
  }

  /**
   * Reads two hex digits per channel after the '#', so "#FF7A33" gives {255, 122, 51}. A string
   * shorter than seven characters throws StringIndexOutOfBoundsException, and non-hex digits throw
   * NumberFormatException.
   */
  public static int[] hex2Rgb(String colorStr)
  {
    return new int[] { Integer.valueOf(colorStr.substring(1, 3), 16), Integer.valueOf(colorStr.substring(3, 5), 16), Integer.valueOf(colorStr.substring(5, 7), 16) };
  }

  public int getCount()
  {
    return array.length;
  }

  public Object getItem(int pos)
  {
    return array.length;
  }

  public long getItemId(int pos)
  {
    return array.length;
  }

  public View getView(int pos, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.magic_adapter_colorimage, null);
      holder = new ViewHolder();
      holder.imageView = ((ImageView)convertView.findViewById(R.id.imageView1));
      convertView.setTag(holder);
    }
    else
    {
      // A recycled view already carries its holder, so only the colour is set again.
      holder = (ViewHolder)convertView.getTag();
    }
    // Alpha is fixed at 255, so every swatch is opaque.
    holder.imageView.setBackgroundColor(Color.argb(255, hex2Rgb(array[pos])[0], hex2Rgb(array[pos])[1], hex2Rgb(array[pos])[2]));
    return convertView;
  }

  private class ViewHolder
  {
    ImageView imageView;

    private ViewHolder()
    {
    }
  }
}
