/*
 * Shows members as rows with a name, parent and student icons, and a checkbox whose visibility
 * depends on the filter string. A row is enabled, with dark text and a visible checkbox, only when
 * the filter is "PARENTS" and the member has parents, "STUDENT" and the member has a student, or
 * another non-empty value and the member has either; every other row is grayed with its checkbox
 * hidden. Selection is read from MemberInfo and drawn as a yellow row and a ticked box.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.MemberInfo;

import java.util.ArrayList;

/**
 * 生徒をリスト表示するクラス
 *
 */
public class MemberListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MemberInfo> members;
	private LayoutInflater inflater;
	/**
	 * Starts empty, and an empty filter grays every row until setFilter supplies a value.
	 */
	private String filter = "";

	public MemberListAdapter(Context context, ArrayList<MemberInfo> members) {
		this.context = context;
		this.members = members;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Takes effect on the next getView, so the list must redraw after a change.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter() {
		return this.filter;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemberListViewHolder holder = null;

		// A row is inflated only when none is offered for reuse; its views are cached in the
		// holder on the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.member_list_item_layout, parent, false);

			holder = new MemberListViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.member_list_item_name);
			holder.selectButton = (ImageView) convertView.findViewById(R.id.member_list_item_select_btn);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.member_list_item_layout);
			holder.parentsIcon = (ImageView) convertView.findViewById(R.id.exist_parents);
			holder.studentIcon = (ImageView) convertView.findViewById(R.id.exist_student);

			convertView.setTag(holder);
		} else {
			holder = (MemberListViewHolder) convertView.getTag();
		}

		MemberInfo info = (MemberInfo) members.get(position);

		holder.nameView.setText((CharSequence) info.getName());

		// Tagged on every bind, so a handler on the checkbox finds the member now shown in this
		// row.
		holder.selectButton.setTag(info);

		if (info.isExistParents()) {
			holder.parentsIcon.setImageResource(R.drawable.img_message_home_active);
		} else {
			holder.parentsIcon.setImageResource(R.drawable.img_message_home);
		}

		if (info.isExistStudent()) {
			holder.studentIcon.setImageResource(R.drawable.img_message_student_active);
		} else {
			holder.studentIcon.setImageResource(R.drawable.img_message_student);
		}

		// Selected rows turn yellow and others are reset to white, since a recycled row may have
		// been selected.
		if (info.getSelected()) {
			holder.rowLayout.setBackgroundColor(Color.parseColor("#FFF8a3"));
		} else {
			holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// For a member with parents but no student, filter "PARENTS" enables the row, while
		// "STUDENT" and the empty filter gray it.
		if ((!info.isExistParents() && !info.isExistStudent())
			|| ("PARENTS".equals(filter) && !info.isExistParents())
			|| ("STUDENT".equals(filter) && !info.isExistStudent())
			|| filter.isEmpty()) {
			holder.nameView.setTextColor(convertView.getResources().getColor(R.color.mild_gray_font_color));
			holder.selectButton.setVisibility(View.INVISIBLE);
		} else {
			holder.nameView.setTextColor(convertView.getResources().getColor(R.color.dark_gray_font_color));
			holder.selectButton.setVisibility(View.VISIBLE);
			// The checkbox image is set only while the box is visible.
			if (info.getSelected()) {
				holder.selectButton.setImageResource(R.drawable.btn_checkbox_select);
			} else {
				holder.selectButton.setImageResource(R.drawable.btn_checkbox);
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are list positions, not member ids.
		return position;
	}

}
