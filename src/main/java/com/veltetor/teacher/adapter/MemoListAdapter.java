/*
 * Displays memo strings as list rows with one TextView each, recycling rows through a
 * MemoViewHolder kept in the view tag; item ids are list positions.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor.teacher.R;

import java.util.ArrayList;

public class MemoListAdapter extends BaseAdapter {

	private ArrayList<String> memos;
	private LayoutInflater inflater;

	public MemoListAdapter(Context context, ArrayList<String> memos) {
		this.memos = memos;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemoViewHolder holder = null;

		// A row is inflated only when none is offered for reuse, and the holder spares later
		// lookups of the memo view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.memo_list_item_layout, parent, false);

			holder = new MemoViewHolder();
			holder.memoView = (TextView) convertView.findViewById(R.id.memo);

			convertView.setTag(holder);
		} else {
			holder = (MemoViewHolder) convertView.getTag();
		}

		String memo = (String) memos.get(position);

		holder.memoView.setText((CharSequence) memo);

		// Set on every bind, so the memo's color does not depend on the layout's default.
		holder.memoView.setTextColor(convertView.getResources().getColor(R.color.dark_gray_font_color));

		return convertView;
	}

	@Override
	public int getCount() {
		return memos.size();
	}

	@Override
	public Object getItem(int position) {
		return memos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
