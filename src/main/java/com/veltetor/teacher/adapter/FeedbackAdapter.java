/*
 * Binds a list of AccountSettings records to feedback rows in a list, reusing recycled row views
 * through a FeedbackHolder kept as each view's tag. getView inflates feedback_list_item_layout
 * only when no recycled row is offered and caches its child views in the holder. It then fills the
 * name, date-time, text and owner. The record's positive, checked and checkable flags choose the
 * icon, button label and colour, the background and whether the check icon shows.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.AccountSettings;

import java.util.ArrayList;

public class FeedbackAdapter extends ArrayAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<AccountSettings> items = null;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call, so it only refers
	 * to the row currently being filled.
	 */
	private FeedbackHolder holder = null;

	public FeedbackAdapter(Context context, int itemLayout, ArrayList<AccountSettings> items){
		super(context, itemLayout, items);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * When the adapter is collected, clears the inflater, list and holder references before the
	 * superclass finalizer runs.
	 */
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
		// Reads the size of the same list passed to the constructor, so items the caller adds to
		// or removes from that list are counted directly.
		return this.items.size();
	}

	@Override
	public long getItemId(int position){
		// The position doubles as the row id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public Object getItem(int position){
		return getItemAt(position);
	}

	public AccountSettings getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// A null convertView means there is no recycled row, so one is inflated and its children
		// looked up once; otherwise the holder cached in the tag is reused and no findViewById
		// calls are needed.
		if(convertView == null){
			this.holder = new FeedbackHolder();

			LayoutInflater mInflater = inflater;

			// attachToRoot is false because the list adds the row itself, while parent still
			// supplies the layout params.
			convertView = mInflater.inflate(R.layout.feedback_list_item_layout, parent, false);

			holder.name = (TextView)convertView.findViewById(R.id.feedback_list_item_name);
			holder.datetime = (TextView)convertView.findViewById(R.id.feedback_list_item_datetime);
			holder.check = (ImageView)convertView.findViewById(R.id.feedback_list_item_check);
			holder.goodBad = (ImageView)convertView.findViewById(R.id.feedback_list_item_goodbad);
			holder.button = (TextView)convertView.findViewById(R.id.feedback_list_item_btn);
			holder.text = (TextView)convertView.findViewById(R.id.feedback_list_item_text);
			holder.owner = (TextView)convertView.findViewById(R.id.feedback_list_item_owner);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.feedback_list_item_layout);

			convertView.setTag(holder);
		} else{			
			holder = (FeedbackHolder)convertView.getTag();
		}

		AccountSettings getItem = getItemAt(position);

		holder.name.setText(getItem.getName());
		holder.datetime.setText(getItem.getDateTime());
		holder.text.setText(getItem.getText());
		
		// Each branch sets the icon, the label text and the label colour, because a recycled row
		// would otherwise keep the previous record's positive or negative look.
		if(getItem.isPositive()){ // positive feedback.
			holder.goodBad.setImageResource(R.drawable.img_card_star);
			holder.button.setText(R.string.GOOD);
			holder.button.setTextColor(convertView.getResources().getColor(R.color.positive_view_background_color));
		} else{
			holder.goodBad.setImageResource(R.drawable.img_card_cloud);
			holder.button.setText(R.string.BAD);
			holder.button.setTextColor(convertView.getResources().getColor(R.color.negative_view_background_color));
		}
		
		if(getItem.isChecked()){
			holder.layout.setBackgroundResource(R.drawable.default_item_button_active);
			holder.check.setImageResource(R.drawable.member_check_active);
		}else{
			holder.layout.setBackgroundResource(R.drawable.default_item_button_normal);
			holder.check.setImageResource(R.drawable.member_check_normal);
		}
		
		holder.owner.setText(getItem.getOwner());
		
		// Non-checkable rows hide the check with INVISIBLE rather than GONE, so the icon keeps its
		// space and the row's layout does not shift.
		if( !getItem.isCheckable()){
			holder.check.setVisibility(View.INVISIBLE);
		} else{
			holder.check.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
