/*
 * Binds a list of MemberInfo entries to attendance cards, one card per member. The constructor
 * loads a fallback avatar bitmap once. setRole stores a role string, and getView compares it
 * against AppConstants.mediaPhoto to pick one of two card layouts and avatar styles. Each getView
 * inflates or recycles a card, then rewrites its margins, sizes, name texts, avatar and attendance
 * label from the member at that position, using dpToPx for every size.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.CircularBitmapDrawable;
import com.veltetor.teacher.component.FontFitTextView;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

public class AttendanceAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ArrayList<MemberInfo> members;
  private Context context;
  /**
   * Shared fallback avatar, decoded once in the constructor and wrapped in a new
   * CircularBitmapDrawable for each member without an avatar in the mediaPhoto role.
   */
  private Bitmap defaultPhoto;
  /**
   * Null until setRole is called; a null or any other role selects the non-mediaPhoto layout,
   * because equals on the constant then returns false.
   */
  private String role;
  private int padding = 00;

  public AttendanceAdapter(Context context, ArrayList<MemberInfo> items) {
    this.context = context;
    members = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    padding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

    // Context.getDrawable(int) exists only from API 21, so older devices go through
    // Resources.getDrawable; both paths cast to BitmapDrawable, so the resource must be a bitmap.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      BitmapDrawable b = (BitmapDrawable) context.getDrawable(R.drawable.img_profile_none_220);
      defaultPhoto = b.getBitmap();
    } else {
      defaultPhoto = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.img_profile_none_220)).getBitmap();
    }
  }

  /**
   * Does not refresh the list; rows pick up the new role only when getView next binds them.
   */
  public void setRole(String role) {
    this.role = role;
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

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CardViewHolder holder;

    // Views are looked up once per inflated card and cached in the tag holder, so recycled cards
    // skip findViewById.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.attendance_item_layout, parent, false);
      holder = new CardViewHolder();
      holder.frontFrame = (FrameLayout) convertView.findViewById(R.id.grid_item_frame);
      holder.backFrame = (FrameLayout) convertView.findViewById(R.id.grid_item_layout);
      holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.grid_item_image_layout);
      holder.titleText = (FontFitTextView) convertView.findViewById(R.id.grid_item_label);
      // The cap is passed already converted from dp, so 16 dp at density 2.0 arrives as 32.
      holder.titleText.setMaxTextSize(dpToPx(16));
      holder.subtitleText = (FontFitTextView) convertView.findViewById(R.id.grid_item_label_sub);
      holder.subtitleText.setMaxTextSize(dpToPx(14));
      holder.iconView = (ImageView) convertView.findViewById(R.id.grid_item_image);
      holder.labelText = (TextView) convertView.findViewById(R.id.grid_item_attendance);
      convertView.setTag(holder);
    } else {
      holder = (CardViewHolder) convertView.getTag();
    }

    MemberInfo member = members.get(position);

    // Gravity, margins and heights are reset on every bind because a recycled card keeps whatever
    // the previous member set.
    holder.titleText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    holder.subtitleText.setGravity(Gravity.TOP | Gravity.RIGHT);

    // mediaPhoto uses a 55 by 55 dp box, shifted left 5 dp and down 11 dp with bottom gravity; the
    // other role uses a taller 55 by 85 dp box, shifted left 16 dp and up 8 dp, with centered
    // content.
    if (AppConstants.mediaPhoto.equals(role)) {
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).leftMargin = dpToPx(-5);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).topMargin = dpToPx(11);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).bottomMargin = dpToPx(4);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).width = dpToPx(55);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).height = dpToPx(55);
      holder.infoLayout.setGravity(Gravity.BOTTOM);

      ((LinearLayout.LayoutParams) holder.titleText.getLayoutParams()).leftMargin = dpToPx(30);
      ((LinearLayout.LayoutParams) holder.subtitleText.getLayoutParams()).leftMargin = dpToPx(30);

      holder.infoLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
      holder.infoLayout.setClickable(false);
    } else {
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).leftMargin = dpToPx(-16);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).topMargin = dpToPx(-8);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).bottomMargin = dpToPx(4);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).width = dpToPx(55);
      ((FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams()).height = dpToPx(85);
      holder.infoLayout.setGravity(Gravity.CENTER);

      ((LinearLayout.LayoutParams) holder.titleText.getLayoutParams()).leftMargin = dpToPx(30);
      ((LinearLayout.LayoutParams) holder.subtitleText.getLayoutParams()).leftMargin = dpToPx(30);

      holder.infoLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
      holder.infoLayout.setClickable(false);
    }

    ((LinearLayout.LayoutParams) holder.subtitleText.getLayoutParams()).bottomMargin = dpToPx(0);
    // With no last name, the full name fills a 40 dp title over an empty 21 dp subtitle; otherwise
    // first and last names split 33 dp and 28 dp. Both cases total 61 dp, so the text block keeps
    // the same height.
    if (member.getLastName().isEmpty()) {
      holder.titleText.setText(member.getName());
      holder.subtitleText.setText("");
      holder.titleText.getLayoutParams().height = dpToPx(40);
      holder.subtitleText.getLayoutParams().height = dpToPx(21);
    } else {
      holder.titleText.setText(member.getFirstName());
      holder.subtitleText.setText(member.getLastName());
      holder.titleText.getLayoutParams().height = dpToPx(33);
      holder.subtitleText.getLayoutParams().height = dpToPx(28);
    }

    holder.iconView.setPadding(0, 0, 0, 0);

    // Only the mediaPhoto role crops avatars into circles and substitutes the default photo for a
    // null avatar; the other role passes the bitmap as is, and a null bitmap clears the image.
    if (AppConstants.mediaPhoto.equals(role)) {
      if (member.getAvatarImage() == null) {
        holder.iconView.setImageDrawable(new CircularBitmapDrawable(defaultPhoto));
      } else {
        holder.iconView.setImageDrawable(new CircularBitmapDrawable(member.getAvatarImage()));
      }
    } else {
      holder.iconView.setImageBitmap(member.getAvatarImage());
    }

    String status = member.getAttendance();
    String label = "";
    // These defaults hold for presence and for any unmatched status, null included: mint
    // background and white text, with an empty label unless the status is presence.
    int background = R.drawable.attendance_half_round_button_mint;
    int textcolor = R.color.white;

    if ("presence".equals(status)) {
      label = context.getResources().getString(R.string.ATTENDANCE_PRESENCE);
    } else if ("absence".equals(status)) {
      background = R.drawable.attendance_half_round_button_red;
      label = context.getResources().getString(R.string.ATTENDANCE_ABSENCE);
    } else if ("lateness".equals(status)) {
      background = R.drawable.attendance_half_round_button_yellow;
      label = context.getResources().getString(R.string.ATTENDANCE_LATENESS);
      // Lateness is the only status that changes the text color, to gray.
      textcolor = R.color.gray_font_color;
    } else if ("early_leave".equals(status)) {
      background = R.drawable.attendance_half_round_button_blue;
      label = context.getResources().getString(R.string.ATTENDANCE_EARLY_LEAVE);
    }

    holder.labelText.setText(label);
    holder.labelText.setBackgroundResource(background);
    holder.labelText.setTextColor(convertView.getResources().getColor(textcolor));

    return convertView;
  }

  /**
   * applyDimension returns a float and the cast truncates toward zero: 15 dp at density 1.5 is
   * 22.5, giving 22, and -5 dp gives -7.
   */
  private int dpToPx(int dp) {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
