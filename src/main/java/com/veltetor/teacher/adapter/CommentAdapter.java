/*
 * Shows comments as list rows with a writer label, date text and contents. A delete icon appears
 * only for deletable comments. Neighboring rows are pulled together with negative margins. Tapping
 * delete stores the comment in selectedComment and opens a confirmation dialog. Its OK button
 * reports resultCode123 with the comment id to the listener.
 */
package com.veltetor.teacher.adapter;

import android.app.AlertDialog;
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
import com.veltetor.teacher.model.ContentInfo;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter {

	/**
	 * Set by CommentDeleteClickListener and read by DeleteDialogConfirmListener, so it must stay
	 * set until the dialog is answered.
	 */
	ContentInfo selectedComment;
	ActionListener listener;

	// Declare ViewHolder
	private CommentItemHolder viewHolder = null;

	private LayoutInflater inflater = null;
	private ArrayList<ContentInfo> comments = null;
	private Context context = null;
	private int itemSpacing = 0;

	public CommentAdapter(Context context, int id, ArrayList<ContentInfo> list, ActionListener listener) {

		super(context, id, list);

		this.inflater = LayoutInflater.from(context);
		this.comments = list;
		this.context = context;
		this.listener = listener;

		// Negative spacing, about 3 dp, so that adjacent rows overlap instead of being spaced
		// apart.
		itemSpacing = ApplicationController.getInstance().dpToPx(3) * -1;
	}

	protected void finalize() throws Throwable {
		releaseResources();

		super.finalize();
	}

	/**
	 * Drops references so the list, views and context can be collected. getCount or getView after
	 * this would hit null fields.
	 */
	private void releaseResources() {

		inflater = null;
		comments = null;
		viewHolder = null;
		context = null;
	}

	@Override
	public Object getItem(int index) {
		return getComment(index);
	}

	/**
	 * Counts the list held by this class rather than the copy in ArrayAdapter, so both read the
	 * same list object.
	 */
	public int getCount() {

		return comments.size();
	}

	public ContentInfo getComment(int index) {
		return comments.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {

		if (convertView == null) {

			viewHolder = new CommentItemHolder(this);

			convertView = inflater.inflate(R.layout.comment_item_layout, parent, false);

			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_layout);
			viewHolder.writerView = (TextView) convertView.findViewById(R.id.comment_item_writer);
			viewHolder.dateTimeView = (TextView) convertView.findViewById(R.id.comment_item_datetime);
			viewHolder.contentsView = (TextView) convertView.findViewById(R.id.comment_item_contents);
			viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.comment_item_delete);
			
			// The listener is attached once per inflated view. It reads the tag at click time, so
			// recycled rows need no new listener.
			viewHolder.deleteButton.setOnClickListener(new CommentDeleteClickListener(this));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentItemHolder) convertView.getTag();
		}

		ContentInfo comment = getComment(index);

		viewHolder.writerView.setText(getWriterLabel(comment));
		viewHolder.contentsView.setText(comment.getContents());
		viewHolder.dateTimeView.setText(getDateTimeText(comment));
		
		// A null tag makes the delete click do nothing, even if the invisible icon receives a
		// click.
		if(!comment.isDeletable()){
			viewHolder.deleteButton.setVisibility(View.INVISIBLE);
			viewHolder.deleteButton.setTag(null);
		}else{
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setTag(comment);
		}

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams();

		int count = getCount();

		// Margins depend on position. With 3 rows and a spacing of -s, row 0 gets top 0 and bottom
		// -s, row 1 gets -s on both sides, and row 2 gets top -s and bottom 0. A single row gets 0
		// on both sides.
		if (count == 1) {
			layoutParams.topMargin = layoutParams.bottomMargin = 0;
		} else if (index == 0) {
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = itemSpacing;
		} else if (index == count - 1) {
			layoutParams.topMargin = itemSpacing;
			layoutParams.bottomMargin = 0;

		} else {
			layoutParams.topMargin = layoutParams.bottomMargin = itemSpacing;
		}

		viewHolder.rootLayout.setLayoutParams(layoutParams);

		return convertView;
	}

	/**
	 * OK reports the deletion, Cancel does nothing, and the key listener consumes the Back key
	 * release so the dialog stays open.
	 */
	final void showDeleteDialog(){
		
		AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(context);
		
		builder.setOnKeyListener(new DeleteDialogKeyListener(this))
			.setTitle(context.getText(R.string.NOTIFY))
			.setMessage(context.getString(R.string.CONFIRM_DELETE))
			.setPositiveButton(context.getText(R.string.OK), new DeleteDialogConfirmListener(this))
			.setNegativeButton(context.getText(R.string.CANCEL), new DeleteDialogCancelListener(this));
			
		AlertDialog unknownStudentDialog = builder.create();
		// With outside touches disabled, only the two buttons close the dialog.
		unknownStudentDialog.setCanceledOnTouchOutside(false);
		unknownStudentDialog.show();
	}
	
	private String getWriterLabel(ContentInfo comment) {

		// Any writer type other than TEACHER or STUDENT, including null, is labeled as a parent
		// with a relation.
		if ("TEACHER".equals(comment.getWriterType())) {
			return context.getString(R.string.TEACHER);
		}

		if ("STUDENT".equals(comment.getWriterType())) {
			return context.getString(R.string.STUDENT);
		}

		return context.getString(R.string.PARENT) + " (" + getRelationLabel(comment.getRelation()) + ")";
	}

	private String getRelationLabel(String relation) {

		// An unknown or null relation falls back to the generic family label.
		String result = context.getString(R.string.FAMILY_RELATION_ETC);

		if ("mother".equals(relation)) {
			result = context.getString(R.string.FAMILY_RELATION_MOTHER);
		} else if ("father".equals(relation)) {
			result = context.getString(R.string.FAMILY_RELATION_FATHER);
		} else if ("grandmother".equals(relation)) {
			result = context.getString(R.string.FAMILY_RELATION_GRANDMOTHER);
		} else if ("grandfather".equals(relation)) {
			result = context.getString(R.string.FAMILY_RELATION_GRANDFATHER);
		} else if ("brothers_sisters".equals(relation)) {
			result = context.getString(R.string.FAMILY_RELATION_BROTHER_SISTER);
		} else if ("uncle_aunt".equals(relation)) {
			result = context.getString(R.string.FAMILY_RELATION_UNCLE_AUNT);
		}

		return result;
	}

	private String getDateTimeText(ContentInfo comment) {
		return comment.getDateTime();
	}
}
