/*
 * Supplies thirteen firework thumbnails to a list or grid and draws one position in its selected
 * form. getCount follows array. getView takes the image from selectedarray when the position
 * equals checkPoint, and from array otherwise. Rows are reused through a holder kept in the view's
 * tag.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

public class FireworkAdapter extends BaseAdapter 
{
	Context context;
	public FireworkAdapter(Context con) 
	{
		context = con;
	}
	
	/**
	 * Normal images, indexed by position. getCount returns this length, so selectedarray needs at
	 * least as many entries or getView would index past its end.
	 */
	public int[] array = {R.drawable.fire_t1,R.drawable.fire_t2,R.drawable.fire_t3,R.drawable.fire_t4,
			 R.drawable.fire_t5,R.drawable.fire_t6,R.drawable.fire_t7,R.drawable.fire_t8,R.drawable.fire_t9,
			 R.drawable.fire_t10,R.drawable.fire_t11,R.drawable.fire_t12,R.drawable.fire_t13};

	public int[] selectedarray = {R.drawable.fire_s1,R.drawable.fire_s2,R.drawable.fire_s3,R.drawable.fire_s4,
								  R.drawable.fire_s5,R.drawable.fire_s6,R.drawable.fire_s7,R.drawable.fire_s8,
								  R.drawable.fire_s9,R.drawable.fire_s10,R.drawable.fire_s11,R.drawable.fire_s12,
								  R.drawable.fire_s13};
	
				
	@Override
	public int getCount() 
	{
		return array.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return array.length;
	}

	@Override
	public long getItemId(int position) 
	{
		return array.length;
	}
    
	/**
	 * Position drawn with its selected image. -1 matches no position, so every row shows its
	 * normal image until a caller sets this field.
	 */
	public int checkPoint=-1;
	
	@Override
	public View getView(final int pos, View view, ViewGroup parent) 
	{
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A recycled view already carries its holder in the tag, so only fresh rows pay for
		// inflation and the findViewById lookup.
		if (view == null) 
		{
			view = inflater.inflate(R.layout.magic_adapter_firework, null);
			holder = new ViewHolder();
			holder.imageView =  (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);
			
		}
		
		else 
		{
			holder = (ViewHolder) view.getTag();
		}
		// Both branches set an image because a recycled view may still show the selected picture
		// it had at another position.
		if (checkPoint==pos) 
		{
			holder.imageView.setImageResource(selectedarray[pos]);
		}
		else 
		{
			holder.imageView.setImageResource(array[pos]);
		}
		
		return view;
		

	}
	
	private class ViewHolder
	{
		ImageView imageView;
	}

}
