/*
 * Shows a caller-supplied set of drawable ids as image rows, one per entry. The constructor copies
 * the array into singleRow, and getCount, getItem and getView all read that list, so an empty
 * array gives an adapter with no rows.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

import java.util.ArrayList;

public class FramesAdapter extends BaseAdapter
{
	ArrayList<Integer > singleRow;
	Context context;
    int [] imageIds;
    public FramesAdapter(Context context, int[] arr)
    {
    	this.imageIds = arr;
    	this.context = context;
    	singleRow = new ArrayList<Integer >();
    	for(int i =0;i<imageIds.length;i++)
    	{
    		singleRow.add(imageIds[i]);
    	}
        
    }
	@Override
	public int getCount() 
	{
		return singleRow.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return singleRow.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is ignored; the annotation silences the
	 * lint warning about that. Passing parent with false applies its layout params without
	 * attaching the row.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = mInflater.inflate(R.layout.magic_adapter_image, parent,false);
	   	ImageView image = (ImageView)row.findViewById(R.id.img_vw);
		int single=singleRow.get(position);
		
		image.setImageResource(single);
		return row;
	}
	class SingleRow
	{
        int image;
        
        SingleRow(int image){
        	this.image=image;
        }
	}
}
