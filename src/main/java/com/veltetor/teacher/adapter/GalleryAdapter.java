/*
 * Shows LinkInfo images in an adapter view, loading each item's path through Glide and marking
 * checked items. getView reuses rows through a GalleryHolder kept in the view tag. The mode given
 * at construction chooses how a check is shown: mode 1 shows a single check icon, and any other
 * mode shows the item's checked number instead.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltetor.teacher.R;
import com.veltetor.teacher.model.LinkInfo;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<LinkInfo> items;
	private Context context;
	/**
	 * 1 selects the check-icon style; every other value, including the default 0, selects the
	 * numbered style.
	 */
	private int mode = 0;
	
	public GalleryAdapter(Context context, ArrayList<LinkInfo> items, int mode){
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkInfo item = items.get(position);
		
		GalleryHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.gallery_item_layout, parent, false);
			holder = new GalleryHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.board_gallery_item_image);
			holder.checked = (ImageView) convertView.findViewById(R.id.board_gallery_item_checked);
			holder.checkedNum = (TextView) convertView.findViewById(R.id.board_gallery_item_checked_num);
			convertView.setTag(holder);
		}else{
			holder = (GalleryHolder) convertView.getTag();
		}
		
		// Center-crop fills the whole cell and trims the image edges instead of leaving empty
		// bands.
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadImage(item, holder.image);
		
		// Both visibility states are set on every bind because rows are recycled. For example, a
		// checked item with checked number 3 in mode 2 shows "3", and an unchecked item also
		// clears the text when it hides the number.
		if (item.isChecked()) {
			// status is "checked".
			if (mode == 1) {
				holder.checked.setVisibility(View.VISIBLE);
			} else {
				holder.checkedNum.setVisibility(View.VISIBLE);
				holder.checkedNum.setText(Integer.toString(item.getCheckedNumber()));
			}
		} else {
			// hide "checked" image.
			if (mode == 1) {
				holder.checked.setVisibility(View.INVISIBLE);
			} else {
				holder.checkedNum.setVisibility(View.INVISIBLE);
				holder.checkedNum.setText("");
			}
		}
		
		return convertView;
	}
	
	/*
	 * load image.
	 */
	private void loadImage(LinkInfo item, ImageView image){
		// Glide loads the path asynchronously and replaces any earlier request on the same
		// ImageView, so a recycled cell ends up showing the current item's image.
		Glide.with(this.context)
		       .load(item.getPath()).into(image);
	}
	

}
