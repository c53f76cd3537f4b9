/*
 * Lists members with a name and a male/female toggle pair, highlighting the toggle that matches
 * the gender code "M" or "F" and neither toggle for any other value. Each toggle carries its row's
 * member as its tag, and its click listener hands that member to setGender, which reports the new
 * code to the ActionListener. The adapter never edits the member itself, so the highlight changes
 * only after the caller updates the gender and the list redraws.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

public class GenderListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MemberInfo> members;
	private LayoutInflater inflater;
	/**
	 * Receives each gender change as the member id, AppConstants.resultCode138 and the new code.
	 */
	private ActionListener genderListener;

	public GenderListAdapter(Context context, ArrayList<MemberInfo> members, ActionListener listener) {
		this.context = context;
		this.members = members;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.genderListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GenderViewHolder holder = null;

		// A row is inflated only when none is offered for reuse, and its views are cached in a
		// GenderViewHolder on the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.member_gender_list_item_layout, parent, false);
	
			holder = new GenderViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.maleView = (TextView) convertView.findViewById(R.id.male);
			holder.femaleView = (TextView) convertView.findViewById(R.id.female);

			convertView.setTag(holder);
		} else {
			holder = (GenderViewHolder) convertView.getTag();
		}

		MemberInfo member = members.get(position);

		holder.nameView.setText(member.getName());

		if ("M".equals(member.getGender())) {
			holder.maleView.setBackgroundResource(R.drawable.default_item_button_active);
			holder.femaleView.setBackgroundResource(R.drawable.default_item_button_normal);
		} else if ("F".equals(member.getGender())) {
			holder.maleView.setBackgroundResource(R.drawable.default_item_button_normal);
			holder.femaleView.setBackgroundResource(R.drawable.default_item_button_active);
		} else {
			holder.maleView.setBackgroundResource(R.drawable.default_item_button_normal);
			holder.femaleView.setBackgroundResource(R.drawable.default_item_button_normal);
		}

		// Tags are set on every bind so a recycled row's toggles point at the member now shown
		// there.
		holder.maleView.setTag(member);
		holder.femaleView.setTag(member);

		holder.maleView.setOnClickListener(new GenderMaleClickListener(this));
		holder.femaleView.setOnClickListener(new GenderFemaleClickListener(this));

		return convertView;
	}

	final void setGender(boolean male, MemberInfo member) {
		String gender = male ? "M" : "F";

		// A tap on the gender already set sends nothing, while a member with no gender yet always
		// triggers a call.
		if (gender.equals(member.getGender())) {
			// 変更なし
			return;
		}

		this.genderListener.onAction(member.getId(), AppConstants.resultCode138, gender);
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
		return position;
	}

}
