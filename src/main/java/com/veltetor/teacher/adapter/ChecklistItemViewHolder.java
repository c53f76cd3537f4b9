/*
 * Caches the child views of one checklist template row for the drag-and-drop list and wires up the
 * row's click handlers. The drag library gets the adapter's grab handle id and long-press setting.
 * Delete taps and row taps go to listeners that act through this holder's adapter.
 */
package com.veltetor.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.woxthebox.draglistview.DragItemAdapter;

public class ChecklistItemViewHolder extends DragItemAdapter.ViewHolder {

	final ChecklistTemplateAdapter adapter;
	LinearLayout itemLayout;
	TextView titleView;
	
	ImageView typeIcon;
	TextView addButton;
	ImageView moveHandle;
	ImageView deleteButton;
	
	public ChecklistItemViewHolder(ChecklistTemplateAdapter adapter, View view) {
		// The adapter's grabHandleId and dragOnLongPress must already be set when a holder is
		// made, as the adapter's constructor does before any view is created.
		super(view, adapter.grabHandleId, adapter.dragOnLongPress);
		
		this.adapter = adapter;
		
		itemLayout = (LinearLayout)view.findViewById(R.id.checklist_template_item_layout);
		titleView = (TextView)view.findViewById(R.id.checklist_template_item_title);
		
		typeIcon = (ImageView)view.findViewById(R.id.checklist_template_item_type);
		addButton = (TextView)view.findViewById(R.id.checklist_template_item_add);
		moveHandle = (ImageView)view.findViewById(R.id.checklist_template_item_move);
		deleteButton = (ImageView)view.findViewById(R.id.checklist_template_item_delete);
		
		// Each listener reads the row's NoteInfo from the clicked view's tag at click time, so a
		// holder rebound to another row needs no new listeners.
		deleteButton.setOnClickListener(new ChecklistDeleteClickListener(this, adapter));
		itemLayout.setOnClickListener(new ChecklistAddClickListener(this, adapter));
	}

	@Override
	public void onItemClicked(View view) {
		
	}

	/**
	 * Returning true consumes the long click.
	 */
	@Override
	public boolean onItemLongClicked(View view) {

		return true;
	}
}
