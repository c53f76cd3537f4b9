/*
 * Binds ImageInfo entries to rows of a caller-supplied layout that shows a bitmap and a label.
 * getView inflates the layout only when no recycled view is given and caches its image and text
 * views in an ImageTextHolder tag. It then sets both views from the item at that position.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.ImageInfo;

import java.util.ArrayList;

public class ImageTextAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater = null;
	private ArrayList<ImageInfo> items = null;
	private ImageTextHolder holder = null;
	/**
	 * Layout inflated for every row; it must contain views with the ids image and text.
	 */
	private int			itemLayout;
	
	public ImageTextAdapter(Context context, int itemLayout, ArrayList<ImageInfo> items)
	{
		super(context, itemLayout, items);
		
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.itemLayout = itemLayout;
	}
	
	protected void finalize() throws Throwable {
		releaseReferences();
		super.finalize();
	}
	
	private void releaseReferences() {
		this.inflater = null;
		this.items = null;
		this.holder = null;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public ImageInfo getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// The holder is created only for a new row and stored in its tag, so later binds of
			// that row skip the findViewById lookups.
			this.holder = new ImageTextHolder();
			convertView = inflater.inflate(this.itemLayout, parent, false);
			
			this.holder.image = (ImageView) convertView.findViewById(R.id.image);			
			this.holder.text = (TextView) convertView.findViewById(R.id.text);
			
			convertView.setTag(this.holder);
		} else {
			this.holder = (ImageTextHolder) convertView.getTag();
		}
		
		ImageInfo info = getItemAt(position);
		// Both views are set on every bind, so a recycled row never keeps the previous bitmap or
		// label; a null bitmap leaves the image empty.
		this.holder.image.setImageBitmap(info.getBitmap());
		this.holder.text.setText(info.getLabel());
		
		return convertView;
	}
}
