/*
 * Shows a list of ItemInfo entries as rows, each with a message text and an optional image. Rows
 * reuse recycled views through a holder stored in the view tag. Glide loads an image when a row
 * has an image path and clears the image when it does not.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.veltetor.teacher.R;
import com.veltetor.teacher.model.ItemInfo;

import java.util.ArrayList;

public class AlarmCenterAdapter extends BaseAdapter {

	private ArrayList<ItemInfo> items;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The list is held by reference, so later changes show up only after the caller notifies the
	 * adapter.
	 */
	public AlarmCenterAdapter(Context context, ArrayList<ItemInfo> items) {
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;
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
		// The position doubles as the id, so ids are not stable when items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final LabelImageHolder holder;
		View view = convertView;

		// A view is inflated only when there is none to recycle, and its child lookups are cached
		// in the holder.
		if (view == null) {
			view = inflater.inflate(R.layout.alarm_center_list_item_layout, parent, false);
			holder = new LabelImageHolder();

			holder.label = (TextView) view.findViewById(R.id.message);
			holder.image = (ImageView) view.findViewById(R.id.image);

			view.setTag(holder);
		} else {
			// A recycled view was always tagged with a holder when it was first inflated above.
			holder = (LabelImageHolder)view.getTag(); 
		}

		// 메세지
		String message = items.get(position).getMessage();
		holder.label.setText(message);
		holder.label.setTextColor(view.getResources().getColor(
				R.color.dark_gray_font_color));
		
		// 이미지
		String path = items.get(position).getImagePath();
		
		// A null or empty path counts as no image.
		if(path != null && !path.isEmpty()){
			 loadImage(path, holder.image);
		}else{
			// Clearing cancels any pending Glide load for this view, so a recycled row does not
			// later show the previous row's image.
			Glide.clear(holder.image);
			holder.image.setImageDrawable(null);
		}

		return view;
	}

	/**
	 * Loads the image from the given url into the view, center-cropped to the view's bounds.
	 */
	private void loadImage(String url, ImageView imageView){
 
		  Glide.with(context)
		    .load(url)
			.bitmapTransform(new CenterCrop(context))
			.into(imageView);
	}
}
