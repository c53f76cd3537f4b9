/*
 * Binds MemberInfo items to grid cells, drawing each cell in one of three layouts chosen by the
 * compact flag and the mode string, with name labels, an avatar and a score whose format comes
 * from the stored "showPointOption" preference. A member flagged as the add-member item gets a
 * plain plus-icon cell and skips the rest of the binding. Because cells are recycled, getView
 * re-applies layout params, texts and tags on each bind instead of relying on what a reused view
 * last showed. setMode and setCompact affect only cells bound after the call.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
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
import com.veltetor.teacher.util.IconDrawable;

import java.util.ArrayList;

public class MemberGridAdapter2 extends BaseAdapter {

	/**
	 * Used for resources, for toPx and for reading shared preferences on each bind.
	 */
	private Context context;
	private ArrayList<MemberInfo> members;
	private LayoutInflater inflater;
	private boolean active;
	private String mode;
	private boolean compact;
	/**
	 * Pixel size of font_padding_15, used as the plus icon's gap and, times 3/2, as the add-member
	 * label's top padding.
	 */
	private int padding = 0;
	/**
	 * One icon, built once at 25dp, is shared by every add-member label.
	 */
	private IconDrawable plusIcon;
	/**
	 * Fallback bitmap for members without a profile image in photo mode.
	 */
	private Bitmap defaultAvatar;

	public MemberGridAdapter2(Context context, ArrayList<MemberInfo> members, boolean compact) {
		this.context = context;
		this.members = members;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.compact = compact;
		padding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

		plusIcon = IconDrawable.create(context.getResources(), R.xml.ic_plus);
		plusIcon.setColor(context.getResources().getColor(R.color.dark_gray_font_color));
		plusIcon.setSize((float) toPx(25));

		// Context.getDrawable exists only from Lollipop on, so older releases load the same
		// resource through Resources.getDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.defaultAvatar = ((BitmapDrawable)context.getDrawable(R.drawable.img_profile_none_220)).getBitmap();
		} else {
			this.defaultAvatar = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.img_profile_none_220)).getBitmap();
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Only equality with AppConstants.mediaPhoto matters in getView; any other value selects the
	 * non-photo layout.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemberGridViewHolder2 holder = null;

		// Lookups and one-time settings such as maximum text sizes and the plus icon happen only
		// here, and recycled cells carry them through the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.member_item_layout, parent, false);

			holder = new MemberGridViewHolder2();
			holder.frame = (FrameLayout) convertView.findViewById(R.id.grid_item_frame);
			holder.layout = (FrameLayout) convertView.findViewById(R.id.grid_item_layout);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.grid_item_image_layout);
			holder.label = (FontFitTextView) convertView.findViewById(R.id.grid_item_label);
			holder.label.setMaxTextSize(toPx(16));
			holder.subLabel = (FontFitTextView) convertView.findViewById(R.id.grid_item_label_sub);
			holder.subLabel.setMaxTextSize(toPx(14));
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
			holder.score = (TextView) convertView.findViewById(R.id.grid_item_score);
			holder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			holder.addMember = (TextView) convertView.findViewById(R.id.grid_item_add_member);
			holder.addMember.setCompoundDrawables(null, plusIcon, null, null);
			holder.addMember.setCompoundDrawablePadding(padding);
			// Integer arithmetic: a padding of 15 px gives a top padding of 22 px.
			holder.addMember.setPadding(0, padding * 3 / 2, 0, 0);

			convertView.setTag(holder);
		} else {
			holder = (MemberGridViewHolder2) convertView.getTag();
		}

		MemberInfo info = (MemberInfo) members.get(position);

		// The add-member cell blanks the labels, image and score a recycled member cell may hold,
		// clears the image layout's tag and returns early, so no layout or score logic below runs
		// for it.
		if (info.isAddMemberItem()) {
			holder.addMember.setVisibility(View.VISIBLE);

			holder.label.setText("");
			holder.subLabel.setText("");

			holder.image.setImageBitmap(null);

			holder.score.setText("");

			holder.layout.setBackgroundResource(R.drawable.board_gray_border_round_box);

			((LinearLayout) holder.imageLayout).setBackgroundColor(Color.parseColor("#00FFFFFF"));
			((LinearLayout) holder.imageLayout).setTag(null);
			holder.imageLayout.setClickable(false);

			return convertView;
		} else {
			// INVISIBLE keeps the plus label's layout space while hiding it.
			holder.addMember.setVisibility(View.INVISIBLE);
		}

		// Compact cells use an image box pulled 16dp left and 8dp up, 85dp tall with width 0,
		// centered labels and a 5dp label indent.
		if (compact) {
			((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).leftMargin = toPx(-16);
			((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).topMargin = toPx(-8);
			((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).bottomMargin = toPx(0);
			((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).width = 0;
			((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).height = toPx(85);

			((LinearLayout.LayoutParams)holder.label.getLayoutParams()).leftMargin = toPx(5);
			((LinearLayout.LayoutParams)holder.subLabel.getLayoutParams()).leftMargin = toPx(5);

			holder.label.setGravity( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );
			holder.subLabel.setGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL );

			((LinearLayout) holder.imageLayout).setBackgroundColor(Color.parseColor("#00FFFFFF"));
			holder.imageLayout.setClickable(false);
		} else {
			// Non-compact cells right-align labels with a 30dp indent; photo mode uses a 55dp
			// square image box inset 11dp top and bottom, other modes a 55 by 85dp box pulled 16dp
			// left and 8dp up.
			holder.label.setGravity( Gravity.BOTTOM | Gravity.RIGHT );
			holder.subLabel.setGravity( Gravity.TOP | Gravity.RIGHT );

			if (AppConstants.mediaPhoto.equals(mode)) {
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).leftMargin = toPx(-5);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).topMargin = toPx(11);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).bottomMargin = toPx(11);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).width = toPx(55);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).height = toPx(55);

				((LinearLayout.LayoutParams)holder.label.getLayoutParams()).leftMargin = toPx(30);
				((LinearLayout.LayoutParams)holder.subLabel.getLayoutParams()).leftMargin = toPx(30);

				((LinearLayout) holder.imageLayout).setBackgroundColor(Color.parseColor("#00FFFFFF"));
				holder.imageLayout.setClickable(false);
			} else {
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).leftMargin = toPx(-16);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).topMargin = toPx(-8);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).bottomMargin = toPx(0);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).width = toPx(55);
				((FrameLayout.LayoutParams)holder.imageLayout.getLayoutParams()).height = toPx(85);

				((LinearLayout.LayoutParams)holder.label.getLayoutParams()).leftMargin = toPx(30);
				((LinearLayout.LayoutParams)holder.subLabel.getLayoutParams()).leftMargin = toPx(30);

				((LinearLayout) holder.imageLayout).setBackgroundColor(Color.parseColor("#00FFFFFF"));
				holder.imageLayout.setClickable(false);
			}
		}

		((LinearLayout.LayoutParams)holder.subLabel.getLayoutParams()).bottomMargin = toPx(0);

		// getSubName() must not be null here; without a sub name the full name goes on the main
		// label, otherwise the name is split across both labels.
		if (info.getSubName().isEmpty()) {
			holder.label.setText(info.getName());
			holder.subLabel.setText("");
		} else {
			holder.label.setText(info.getMainName());
			holder.subLabel.setText(info.getSubName());
		}

		// Zeroed on every bind so no padding carries over from a recycled cell.
		holder.image.setPadding(0, 0, 0, 0);

		// Photo mode draws the avatar in a CircularBitmapDrawable, using the default avatar when
		// the member has none; other modes set the bitmap directly, which may be null.
		if (AppConstants.mediaPhoto.equals(mode)) {
			if (info.getProfileImage() == null) {
				holder.image.setImageDrawable(new CircularBitmapDrawable(defaultAvatar));
			} else {
				holder.image.setImageDrawable(new CircularBitmapDrawable(info.getProfileImage()));
			}
		} else {
			holder.image.setImageBitmap(info.getProfileImage());
		}

		// Read on every bind with AppConstants.sortKeySum as the default, so a changed setting
		// shows on the next redraw.
		String showPoint = context.getSharedPreferences(
						AppConstants.prefsName, Context.MODE_PRIVATE)
						.getString("showPointOption",
								AppConstants.sortKeySum);

		// The minus score gets a "-" prefix unless it is zero: 3 becomes "-3", 0 stays "0".
		String posScore = Integer.toString(info.getMinusScore().intValue());

		if (info.getMinusScore().intValue() != 0) {
			posScore = "-" + posScore;
		}

		// Made visible first because the hide option may have hidden this recycled view.
		holder.score.setVisibility(View.VISIBLE);

		// filterAll shows both scores as colored HTML, so plus 4 and minus 3 render as "4 / -3";
		// visibilityHide hides the score, reactionNono shows only the minus, reactionWow only the
		// plus, and any other value falls back to the total.
		if (AppConstants.filterAll.equals(showPoint)) {
			String display = "<font color='#2d9ee7'>" + info.getPlusScore() + "</font><font color='#aaaaaa'> / </font> <font color='#eb2f4e'>"
					+ posScore + "</font>";
			Spanned spanned = Html.fromHtml(display);
			holder.score.setText(spanned);
		} else if (AppConstants.visibilityHide.equals(showPoint)) {
			holder.score.setVisibility(View.INVISIBLE);	
		} else if (AppConstants.reactionNono.equals(showPoint)) {
			holder.score.setText(posScore);
			holder.score.setTextColor(convertView.getResources().getColor(R.color.score_minus));
		} else if (AppConstants.reactionWow.equals(showPoint)) {
			String display = String.valueOf(info.getPlusScore());
			holder.score.setText(display);
			holder.score.setTextColor(convertView.getResources().getColor(R.color.score_plus));
		} else {
			String display = String.valueOf(info.getTotalScore());
			holder.score.setText(display);

			int color;
			// The total's color follows its sign: 5 gives score_plus, -2 score_minus, 0
			// score_zero.
			if (info.getTotalScore().intValue() > 0) {
				color = R.color.score_plus;
			} else if (info.getTotalScore().intValue() < 0) {
				color = R.color.score_minus;
			} else {
				color = R.color.score_zero;
			}
			holder.score.setTextColor(convertView.getResources().getColor(color));
		}

		if (info.getSelected()) {
			holder.layout.setBackgroundResource(R.drawable.default_item_button_active);
		} else {
			// Reset the background only when it is not a transition drawable
			try {
				// The cast acts as a type test; a null background casts without error and is also
				// left as is.
				TransitionDrawable transitionBackground = (TransitionDrawable)holder.layout.getBackground();
			} catch (ClassCastException e) {
				holder.layout.setBackgroundResource(R.drawable.default_item_button_normal);
			}
		}

		// Without a sub name the sub label collapses to height 0 and the main label gets 15dp top
		// and 3dp bottom margins; with one, the sub label is 18dp tall and the main label's
		// margins are zero.
		if (info.getSubName().isEmpty()) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
			params.topMargin = toPx(15);
			params.bottomMargin = toPx(3);
			holder.label.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) holder.subLabel.getLayoutParams();
			params.height = 0;
			holder.subLabel.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
			params.topMargin = 0;
			params.bottomMargin = 0;
			holder.label.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) holder.subLabel.getLayoutParams();
			params.height = toPx(18);
			holder.subLabel.setLayoutParams(params);
		}

		// The image layout carries the member as its tag only in non-compact photo mode, and every
		// other case clears it so a recycled cell keeps no earlier member.
		if (AppConstants.mediaPhoto.equals(mode)) {
			if (!compact) {
				((LinearLayout) holder.imageLayout).setTag(info);
			} else {
				((LinearLayout) holder.imageLayout).setTag(null);
			}
		} else {
			((LinearLayout) holder.imageLayout).setTag(null);
		}

		// Runs after the selection block, so an inactive or disabled member's background replaces
		// a selected one, and its labels, score and image are dimmed.
		if (info.isInactive() || info.isDisabled()) {
			holder.label.setTextColor(convertView.getResources().getColor(R.color.score_zero));
			holder.subLabel.setTextColor(convertView.getResources().getColor(R.color.score_zero));
			holder.image.setColorFilter(convertView.getResources().getColor(R.color.black));
			holder.layout.setBackgroundResource(R.drawable.inactive_text_round);
			holder.score.setTextColor(convertView.getResources().getColor(R.color.score_zero));
		} else {
			// Restores label colors and clears the image filter, undoing dimming a recycled cell
			// may carry.
			holder.label.setTextColor(convertView.getResources().getColor(R.color.gridview_item_color));
			holder.subLabel.setTextColor(convertView.getResources().getColor(R.color.dark_gray_font_color));
			holder.image.setColorFilter(null);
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
		return position;
	}

	/**
	 * Converts dp to pixels for the current display, truncating toward zero: at density 1.5,
	 * toPx(25) gives 37 and toPx(-16) gives -24.
	 */
	private int toPx(int size) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
	}
}
