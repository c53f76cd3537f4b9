/*
 * Lists ProfileInfo entries as good or bad cards, each with a selection count and a minus button,
 * plus special add-item cards. The constructor prepares a plus icon and pixel paddings once.
 * getView inflates the caller's layout, caches its children in a GoodBadHolder, and paints either
 * a blank add card or a labelled card coloured by the adapter-wide positive flag. A tap on minus
 * goes through MinusClickListener into decrementSiblingCounts. That method lowers the count of
 * each non-add item sharing the tapped item's key, refreshes the list and reports resultCode126 to
 * the registered ActionListener.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.ProfileInfo;

import java.util.ArrayList;

public class GoodBadAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater = null;
	private ArrayList<ProfileInfo> items = null;
	private GoodBadHolder holder = null;
	private int  itemLayout;
	private ActionListener callback;
	/**
	 * Adapter-wide flag set through setPositive; getView reads it on every bind, so it colours
	 * every card alike rather than per item.
	 */
	private boolean positive = true;
	private boolean selectable = true;
	private IconDrawable drawable;
	/**
	 * Pixels per dp from ApplicationController, used to give the minus button 15 dp of side
	 * padding.
	 */
	private int paddingUnit = 0;
	private Context context;
	/**
	 * Pixel size of font_padding_15, used as the gap between the plus icon and the add-feedback
	 * text and as the base of that label's left padding.
	 */
	private int iconPadding = 0; 

	public GoodBadAdapter(Context context, int itemLayout, ArrayList<ProfileInfo> items){
		super(context, itemLayout, items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.itemLayout = itemLayout;
		this.context = context;
		
		if (paddingUnit == 0) {
			paddingUnit = ApplicationController.getInstance().dpToPx(1);
		}
		iconPadding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

		// A single plus icon is built here and shared by the add-feedback label of every inflated
		// row.
		drawable = IconDrawable.create(context.getResources(), R.xml.ic_plus);
		drawable.setColor(context.getResources().getColor(R.color.dark_gray_font_color));
		drawable.setSize((float) dpToPx(25));
		
	}
	
	public void setCallback(ActionListener callback){
		this.callback = callback;
	}
	
	public void setSelectable(boolean select){
		this.selectable = select;
	}
	
	public void setPositive(boolean positive){
		this.positive = positive;
	}
	
	public boolean isPositive() {
		return positive;
	}
	
	protected void finalize() throws Throwable {
		clearReferences();
		super.finalize();
	}

	private void clearReferences() {
		this.inflater = null;
		this.items = null;
		this.holder = null;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public Object getItem(int position){
		return getItemAt(position);
	}
	
	public ProfileInfo getItemAt(int position) {
		return this.items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// Retries the dp-to-pixel lookup while it still holds 0, since the minus padding below is
		// a multiple of it.
		if (this.paddingUnit == 0) {
			this.paddingUnit = ApplicationController.getInstance().dpToPx(1);
		}
		
		if(convertView == null){
			this.holder = new GoodBadHolder();
						
			LayoutInflater mInflater = inflater;
			
			// Inflates the layout id passed to the constructor, which must contain every
			// good_bad_item_* id looked up below.
			convertView = mInflater.inflate(this.itemLayout, parent, false);

			this.holder.image = (ImageView)convertView.findViewById(R.id.good_bad_item_image);
			this.holder.label = (TextView)convertView.findViewById(R.id.good_bad_item_label);
			this.holder.layout = (LinearLayout)convertView.findViewById(R.id.good_bad_item_layout);
			this.holder.frame = (FrameLayout)convertView.findViewById(R.id.good_bad_item_frame);
			this.holder.selectCount = (TextView)convertView.findViewById(R.id.good_bad_item_select_count);
			this.holder.selectLayout = (LinearLayout)convertView.findViewById(R.id.good_bad_item_select_layout);
			this.holder.countPlus = (ImageView)convertView.findViewById(R.id.good_bad_item_count_plus);
			this.holder.countMinus = (ImageView)convertView.findViewById(R.id.good_bad_item_count_minus);
			this.holder.addFeedback = (TextView)convertView.findViewById(R.id.good_bad_item_add_feedback);
			
			// setCompoundDrawables draws the icon at the bounds it already has rather than its
			// intrinsic size. The left padding is one and a half iconPadding with integer
			// division, so 15 px gives 45 / 2 = 22 px.
			this.holder.addFeedback.setCompoundDrawables(drawable, null, null, null);
			this.holder.addFeedback.setCompoundDrawablePadding(iconPadding);
			this.holder.addFeedback.setPadding(iconPadding*3/2, 0, 0, 0);
			
			convertView.setTag(holder);
		} else{			
			this.holder = (GoodBadHolder)convertView.getTag();
		}
		
		ProfileInfo getItem = getItemAt(position);
		
		// Add cards blank the label, image and count and hide the selection overlay, so a recycled
		// row shows nothing of the previous profile.
		if (getItem.isAddItem()) {
			holder.addFeedback.setVisibility(View.VISIBLE);
			
			this.holder.label.setText("");
			this.holder.image.setImageBitmap(null);
			this.holder.selectCount.setText("");
			this.holder.layout.setBackgroundResource(R.drawable.board_gray_border_round_box);
			this.holder.selectLayout.setVisibility(View.INVISIBLE);
		} else {
			this.holder.layout.setBackgroundResource(R.drawable.white_round_box);
			this.holder.addFeedback.setVisibility(View.INVISIBLE);
			
			this.holder.frame.setBackgroundResource(R.color.good_bad_background_color);
			this.holder.label.setText(getItem.getLabel());
			
			// The colour scheme comes from the adapter's positive flag, not from the item, so all
			// cards share it.
			if (isPositive()) {
				this.holder.selectLayout.setBackgroundResource(R.drawable.positive_selected_round_box);
				this.holder.countPlus.setBackgroundResource(R.color.positive_header_color_90);
				this.holder.countMinus.setBackgroundResource(R.drawable.positive_half_round_button);
				this.holder.selectCount.setBackgroundResource(R.drawable.positive_count_round_box);
			} else {
				this.holder.selectLayout.setBackgroundResource(R.drawable.negative_selected_round_box);
				this.holder.countPlus.setBackgroundResource(R.color.negative_header_color_90);
				this.holder.countMinus.setBackgroundResource(R.drawable.negative_half_round_button);
				this.holder.selectCount.setBackgroundResource(R.drawable.negative_count_round_box);
			}
			
			// 15 dp on each side; with paddingUnit 3 this is 45 px left and right.
			this.holder.countMinus.setPadding(15 * paddingUnit, 0, 15 * paddingUnit, 0);
			
			if(getItem.isSelected()){
				holder.selectLayout.setVisibility(View.VISIBLE);
			} else {
				holder.selectLayout.setVisibility(View.INVISIBLE);
			}

			this.holder.selectCount.setText(Integer.toString(getItem.getCount()));
			this.holder.image.setImageBitmap(getItem.getBitmap());
			
			// The item rides on the minus button's tag so the listener can tell which profile was
			// tapped; a fresh listener is attached on each bind.
			this.holder.countMinus.setTag(getItem);
			this.holder.countMinus.setOnClickListener(new MinusClickListener(this));
		}
		
		return convertView;
	}
	
	/**
	 * Lowers by one the count of every non-add item whose key equals the tapped item's key, the
	 * tapped item included. Counts are clamped at 0, and any item that reaches 0 is deselected.
	 * For example, counts 2 and 1 under one key become 1 and 0, and the second is deselected. The
	 * method is package-private so MinusClickListener can call it.
	 */
	void decrementSiblingCounts(ProfileInfo item) {
		for (ProfileInfo other : items) {
			if (!other.isAddItem() && other.getKey().equals(item.getKey())) {
				int count = other.getCount() - 1;
				
				if (count < 0)
					count = 0;
				
				other.setCount(count);
				if (count == 0)
					other.setSelected(false);
			}
		}
		
		// Rebinds the visible rows so the new counts and selection states appear.
		notifyDataSetChanged();
		
		// The callback is optional; when it is set, it receives this class's name, resultCode126
		// and an empty string after the counts change.
		if(callback != null){
			callback.onAction(
					this.getClass().getName(), 
					AppConstants.resultCode126, 
					"");
		}
	}
	
	/**
	 * Converts dp to pixels with the context's display metrics and truncates the result toward
	 * zero, so 25 dp at density 2 gives 50 px.
	 */
	private int dpToPx(int dp)
	{
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);       
	    return px;
	}
}
