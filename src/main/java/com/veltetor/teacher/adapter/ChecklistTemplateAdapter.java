/*
 * Adapts a list of NoteInfo checklist templates to a draggable list. Each row shows a title, a
 * type icon and a background color chosen by the item's type string. Tapping a row stores it in
 * selectedItem and opens the shared InputTextDialog. ChecklistTitleCallback then calls renameItem,
 * which reports a changed title as resultCode147. Tapping delete stores the row the same way and
 * reports resultCode148 through notifyListener.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.component.InputTextDialog;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.model.NoteInfo;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class ChecklistTemplateAdapter extends DragItemAdapter<NoteInfo, ChecklistItemViewHolder> {

	/**
	 * Shared with the click listeners and renameItem. It holds the row last tapped and stays null
	 * until a row is tapped.
	 */
	NoteInfo selectedItem;
	private ActionListener listener;
	InputTextDialog dialog;
	Context context;
	
	boolean dragOnLongPress;
	private int layoutResId;
	int grabHandleId;
	/**
	 * About 5 dp in pixels. The action button widths and the handle margin are derived from it.
	 */
	private int baseWidth;

	public ChecklistTemplateAdapter(Context context, ArrayList<NoteInfo> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
		this.baseWidth = ApplicationController.getInstance().dpToPx(5);
		this.context = context;
		this.layoutResId = layoutId;
		this.grabHandleId = grabHandleId;
		this.dragOnLongPress = dragOnLongPress;

		// Stable ids come from parsing NoteInfo ids, so every id must be a numeric string or
		// getUniqueItemId throws NumberFormatException.
		setHasStableIds(true);
		setItemList(list);
		
		// A single dialog is shared by all rows. Touching outside it does not close it.
		dialog = new InputTextDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new ChecklistTitleCallback(this));
	}

	@Override
	public long getUniqueItemId(int position) {
		return Long.parseLong(mItemList.get(position).getId());
	}

	@Override
	public ChecklistItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return new ChecklistItemViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(ChecklistItemViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		NoteInfo item = mItemList.get(position);
		// Every bind logs the title at error level.
		Log.e("teacherapp", item.getTitle());
		// Tagging every clickable child with the item lets the click listeners find the row
		// without a position lookup.
		holder.itemLayout.setTag(item);
		holder.addButton.setTag(item);
		holder.moveHandle.setTag(item);
		holder.deleteButton.setTag(item);
		
		holder.titleView.setText(item.getTitle());
		
		int iconId = -1;
		int layoutId = -1;
		String type = item.getType();
		
		// Each known type string gets an icon and a colored background. An unknown or null type
		// keeps iconId at -1 and gets a plain white bordered box.
		if("1-5".equals(type)){
			iconId = R.drawable.taskicon_5grade_white_220;
			layoutId = R.drawable.check_round_box_selected_blue;
		}else if("0-100".equals(type)){
			iconId = R.drawable.taskicon_score_white_220;
			layoutId = R.drawable.check_round_box_selected_green;
		}else if("TEXT".equals(type)){
			iconId = R.drawable.taskicon_text_white_220;
			layoutId = R.drawable.check_round_box_selected_lightbrown;
		}else if("V".equals(type)){
			iconId = R.drawable.taskicon_check_white_220;
			layoutId = R.drawable.check_round_box_selected_pink;
		}else if("OX".equals(type)){
			iconId = R.drawable.taskicon_ox_white_220;
			layoutId = R.drawable.check_round_box_selected_yellow;
		}else if("O-X".equals(type)){
			iconId = R.drawable.taskicon_double_o_white_220;
			layoutId = R.drawable.check_round_box_selected_lightseagreen;
		}else{
			layoutId = R.drawable.checklist_white_border_box;
		}
			
		// A null bitmap clears any icon left from a previously bound row.
		if(iconId == -1){
			holder.typeIcon.setImageBitmap(null);
		}else{
			holder.typeIcon.setImageResource(iconId);
		}
		holder.itemLayout.setBackgroundResource(layoutId);
		
		ViewGroup.LayoutParams addParams = holder.addButton.getLayoutParams();
		ViewGroup.MarginLayoutParams moveParams = (ViewGroup.MarginLayoutParams)holder.moveHandle.getLayoutParams();
		ViewGroup.LayoutParams delParams = holder.deleteButton.getLayoutParams();
		
		// The add button is always collapsed to zero width.
		addParams.width = 0;
		// The multiplication happens first: baseWidth 15 gives 15*45/5 = 135 px and
		// baseWidth 8 gives 8*45/5 = 72 px.
		moveParams.width = baseWidth * 45 / 5;
		moveParams.rightMargin = baseWidth;
		// The handle and delete icons get the same width, nine times baseWidth.
		delParams.width = baseWidth * 45 / 5;
		
		holder.addButton.setLayoutParams(addParams);
		holder.moveHandle.setLayoutParams(moveParams);
		holder.deleteButton.setLayoutParams(delParams);
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing unless both a listener and a selected item exist.
	 */
	final void notifyListener() {

		if (listener != null && null != selectedItem) {
			listener.onAction(this.selectedItem.getTitle(), AppConstants.resultCode148,	this.selectedItem.getId());
		}

	}
	
	/**
	 * selectedItem must have been set by a row tap, and the listener must have been set through
	 * setListener, because neither is checked here. A null title does nothing.
	 */
	void renameItem(String title){
		if(title == null){
			return;
		}
		
		// Whitespace is trimmed before comparing. For example, " Math " against a current title
		// "Math" reports nothing, while "Art" reports resultCode147 with "Art" and the item's id.
		String originTitle = title.trim();
		if(!originTitle.equals(selectedItem.getTitle())){
			listener.onAction(originTitle, AppConstants.resultCode147,	this.selectedItem.getId());
		}
	}

}
