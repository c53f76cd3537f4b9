/*
 * Binds a list of NoteInfo items to checklist rows, picking an icon and background box for each
 * item type. It also switches rows between a normal layout, which shows an add control, and an
 * edit layout, which shows move and delete controls. getView inflates a row once, caches its views
 * in an ItemFieldHolder, and on every bind tags the clickable views with the current item. The
 * click listeners read that tag into the shared selectedItem field, then call fireEditAction or
 * fireViewAction, which report the item's title, a result code and its id to the registered
 * ActionListener.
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
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.NoteInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

public class ChecklistAdapter2 extends ArrayAdapter<NoteInfo> {
	
	/**
	 * Base unit for the control widths set in getView; one shown control is ten units wide.
	 */
	private final int itemPadding = ApplicationController.getInstance().dpToPx(5);
	
	private LayoutInflater inflater = null;
	private ArrayList<NoteInfo> items = null;
	private Context context = null;
	/**
	 * Read only inside getView, so a change takes effect on each row as it is next bound.
	 */
	private boolean editMode = false;
	private ActionListener actionListener;
	
	/**
	 * Set by the click listeners just before they call a fire method; both fire methods do nothing
	 * while it is null.
	 */
	NoteInfo selectedItem;
	
	public ChecklistAdapter2(Context context, int textViewResourceId, ArrayList<NoteInfo> objects) {
		super(context, textViewResourceId, objects);			
		
		inflater = LayoutInflater.from(context);
		// Kept by reference, so getCount and getItemAt read the caller's list directly.
		items = objects;
		this.context = context;
	}
	
	@Override
	protected void finalize() throws Throwable {
		clearReferences();
		super.finalize();
	}
	
	private void clearReferences() {
		inflater = null;
		context=null;
	}
	
	/**
	 * With no listener set, clicks on the add and delete controls still update selectedItem but
	 * report nothing.
	 */
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NoteInfo getItem(int position) {
		return getItemAt(position);
	}

	public NoteInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemFieldHolder holder; 
		
		// Only a freshly inflated row gets its views looked up and its click listeners attached; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ItemFieldHolder(this);
			
			convertView = inflater.inflate(R.layout.checklist_template_item_layout, parent, false);					
			holder.container= (LinearLayout) convertView.findViewById(R.id.checklist_template_item_layout);
			
			holder.title = (TextView) convertView.findViewById(R.id.checklist_template_item_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.checklist_template_item_type);
			
			holder.subtitle = (TextView) convertView.findViewById(R.id.checklist_template_item_add);
			// Each new row gets its own listener instance, and every instance points back to this
			// adapter.
			holder.subtitle.setOnClickListener( new ChecklistAddClickListener2(this) );
			
			holder.image = (ImageView) convertView.findViewById(R.id.checklist_template_item_move);
			
			holder.button = (ImageView) convertView.findViewById(R.id.checklist_template_item_delete);
			holder.button.setOnClickListener( new ChecklistDeleteClickListener2(this) );
			
			convertView.setTag(holder);
		} 
		else {
		    holder = (ItemFieldHolder) convertView.getTag();
		}

		NoteInfo itemInfo = getItemAt(position);
		// Tags are reset on every bind because a recycled row may still carry the item it showed
		// before, and the listeners act on whatever tag they find.
		holder.subtitle.setTag( itemInfo );
		holder.image.setTag( itemInfo );
		holder.button.setTag( itemInfo );
		holder.title.setText( itemInfo.getTitle() );
		
		// icon and background box depend on the item's data type
		int iconId = -1;
		// Any type other than the six below keeps this plain box and shows no icon; for example
		// "1-5" gives the five-grade icon on the blue box.
		int boxId=R.drawable.checklist_white_border_box;
		String dataType=itemInfo.getType();
		if("1-5".equals(dataType)) {
			iconId=R.drawable.taskicon_5grade_white_220;
			boxId=R.drawable.check_round_box_selected_blue;
		}
		else if("0-100".equals(dataType)) {
			iconId=R.drawable.taskicon_score_white_220;
			boxId=R.drawable.check_round_box_selected_green;
		}
		else if("TEXT".equals(dataType)) {
			iconId=R.drawable.taskicon_text_white_220;
			boxId=R.drawable.check_round_box_selected_lightbrown;
		}
		else if("V".equals(dataType)) {
			iconId=R.drawable.taskicon_check_white_220;
			boxId=R.drawable.check_round_box_selected_pink;
		}
		else if("OX".equals(dataType)) {
			iconId=R.drawable.taskicon_ox_white_220;
			boxId=R.drawable.check_round_box_selected_yellow;
		}
		else if("O-X".equals(dataType)) {
			iconId=R.drawable.taskicon_double_o_white_220;
			boxId=R.drawable.check_round_box_selected_lightseagreen;
		}		
		// Clearing the image keeps a recycled row from showing the previous item's icon.
		if (iconId==-1) {
			holder.icon.setImageBitmap(null);
		} else {
			holder.icon.setImageResource(iconId);
		}
		
		holder.container.setBackgroundResource(boxId);
		
		// Edit mode collapses the add control to zero width and gives the move and delete controls
		// ten units each, with one unit of right margin on the move control. Normal mode does the
		// reverse. With a unit of 10 px, for example, each shown control is 100 px wide.
		ViewGroup.LayoutParams titleLp = holder.subtitle.getLayoutParams();
		ViewGroup.MarginLayoutParams moveLp = (ViewGroup.MarginLayoutParams) holder.image.getLayoutParams();
		ViewGroup.LayoutParams delLp = holder.button.getLayoutParams();
		if(editMode) {
			titleLp.width = 0;
			moveLp.width = 10 * itemPadding;
			moveLp.rightMargin = itemPadding;
			delLp.width = 10 * itemPadding;
		}
		else {
			titleLp.width = 10 * itemPadding;
			moveLp.width = 0;
			moveLp.rightMargin = 0;
			delLp.width = 0;
		}
		// The params are set again so that the changed widths are applied.
		holder.subtitle.setLayoutParams(titleLp);
		holder.image.setLayoutParams(moveLp);
		holder.button.setLayoutParams(delLp);
		
		return convertView;
	}
	
	/**
	 * Reports the selected item with resultCode146; the add control's listener calls this.
	 */
	final void fireEditAction() {
		if (this.actionListener!=null && this.selectedItem!=null) {
			actionListener.onAction( 
					this.selectedItem.getTitle(), 
					AppConstants.resultCode146, 
					this.selectedItem.getId());
		}
	}
	
	/**
	 * Same report with resultCode148; the listener on the delete control calls this.
	 */
	final void fireViewAction() {
		if (this.actionListener!=null && this.selectedItem!=null) {
			actionListener.onAction( 
					this.selectedItem.getTitle(), 
					AppConstants.resultCode148, 
					this.selectedItem.getId());
		}
	}

	/**
	 * Rows already on screen keep their layout until they are bound again.
	 */
	public void setEditMode(boolean status) {
		this.editMode=status;
	}

}
