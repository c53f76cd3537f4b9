/*
 * Lays out one grid cell per MemberInfo: a name split over two lines, an avatar image and a
 * coloured score. Two switches shape each cell, compactLayout fixed at construction and viewMode
 * set later through setViewMode. getView rewrites every margin, size and gravity those switches
 * touch, so a recycled cell keeps nothing from its last member. Photo mode draws avatars as
 * circles and falls back to one placeholder bitmap loaded in the constructor, while other modes
 * set the raw avatar bitmap.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.CircularBitmapDrawable;
import com.veltetor.teacher.component.FontFitTextView;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

public class MemberGridAdapter extends ArrayAdapter {
    private Context                 context;
    private int                     padding       = 0;
    private MemberGridViewHolder    holder        = null;
    private LayoutInflater          inflater      = null;
    private ArrayList<MemberInfo>   members       = null;
    private String                  viewMode;
    /**
     * Fixed at construction; when true, the image column collapses to zero width and the names are
     * centred.
     */
    private boolean                 compactLayout;

    private Bitmap                  placeholderBitmap;

    protected void finalize() throws Throwable {
        releaseResources();
        super.finalize();
    }

    /**
     * Drops references and clears compactLayout; it is called only from finalize.
     */
    private void releaseResources() {
        inflater      = null;
        members       = null;
        holder        = null;
        compactLayout = false;
    }

    public MemberGridAdapter(Context context, int viewResourceId,
        ArrayList<MemberInfo> members, boolean flag) {
        super(context, viewResourceId, members);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.members = members;
        this.compactLayout = flag;
        this.padding = context.getResources().
            getDimensionPixelSize(R.dimen.font_padding_15);

        // Context.getDrawable exists from API 21, and older releases use the Resources method;
        // either way the drawable must be a BitmapDrawable for the cast to work.
        if(Build.VERSION.SDK_INT >= 21) {
            placeholderBitmap = ((BitmapDrawable)context.getDrawable(R.drawable.img_profile_none_220)).
                getBitmap();
        } else {
            placeholderBitmap = ((BitmapDrawable)context.getResources().
                getDrawable(R.drawable.img_profile_none_220)).getBitmap();
        }
    }

    public Object getItem(int position) {
        return getMember(position);
    }

    /**
     * Only stores the mode, which cells pick up when their views are next requested; a null mode
     * counts as non-photo because the comparisons put the constant first.
     */
    public void setViewMode(String mode) {
        viewMode = mode;
    }

    @Override
    public int getCount() {
        // Reads members directly, the same list given to the ArrayAdapter base.
        return members.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MemberInfo getMember(int position) {
        return members.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // New cells always inflate course_report_item_layout, and the text size limits below are
        // set only once per inflated view.
        if(view == null) {
            holder = new MemberGridViewHolder(this);
            view = inflater.inflate(R.layout.course_report_item_layout,
                parent, false);

            holder.image = (ImageView)view.
                findViewById(R.id.course_report_grid_item_image);
            holder.name = (FontFitTextView)view.
                findViewById(R.id.course_report_grid_item_name);
            // Passes 16 dp converted to pixels as the maximum text size, while the score below is
            // sized directly in dp units.
            holder.name.setMaxTextSize(dpToPx(16));
            holder.subName = (FontFitTextView)view.
                findViewById(R.id.course_report_grid_item_name_sub);
            holder.subName.setMaxTextSize(dpToPx(14));
            holder.score = (TextView)view.
                findViewById(R.id.course_report_grid_item_score);
            holder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            holder.imageLayout = (LinearLayout)view.
                findViewById(R.id.course_report_grid_item_image_layout);
            view.setTag(holder);
        } else {
            holder = (MemberGridViewHolder)view.getTag();
        }

        MemberInfo member = getMember(position);

        // An empty last name puts the whole getName on the first line and blanks the second;
        // otherwise first and last names go on separate lines.
        if(member.getLastName().isEmpty()) {
            holder.name.setText(member.getName());
            holder.subName.setText("");
        } else {
            holder.name.setText(member.getFirstName());
            holder.subName.setText(member.getLastName());
        }

        holder.image.setPadding(0, 0, 0, 0);

        // In photo mode a null avatar is replaced by the shared placeholder, and each is wrapped
        // in a new CircularBitmapDrawable; other modes set the avatar bitmap as given, null
        // included.
        if(AppConstants.mediaPhoto.equals(viewMode)) {
            if(member.getAvatarImage() == null) {
                holder.image.setImageDrawable(
                        new CircularBitmapDrawable(placeholderBitmap));
            } else {
                holder.image.setImageDrawable(
                    new CircularBitmapDrawable(member.getAvatarImage()));
            }
        } else {
            holder.image.setImageBitmap(member.getAvatarImage());
        }

        // Each branch writes the same five image-layout fields (three margins, width, height); the
        // casts require imageLayout to sit in a FrameLayout and the name views in a LinearLayout.
        if(compactLayout) {
            ((FrameLayout.LayoutParams)
                holder.imageLayout.getLayoutParams()).leftMargin = dpToPx(-16);
            ((FrameLayout.LayoutParams)
                holder.imageLayout.getLayoutParams()).topMargin = dpToPx(-8);
            ((FrameLayout.LayoutParams)
                holder.imageLayout.getLayoutParams()).bottomMargin = dpToPx(0);
            ((FrameLayout.LayoutParams)
                holder.imageLayout.getLayoutParams()).width = 0;
            ((FrameLayout.LayoutParams)
                holder.imageLayout.getLayoutParams()).height = dpToPx(85);

            ((LinearLayout.LayoutParams)
                holder.name.getLayoutParams()).leftMargin = dpToPx(5);
            ((LinearLayout.LayoutParams)
                holder.subName.getLayoutParams()).leftMargin = dpToPx(5);

            // Compact cells hide the image column with zero width and centre both name lines, the
            // first against the bottom and the second against the top.
            holder.name.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            holder.subName.setGravity(Gravity.CENTER | Gravity.TOP);

            // The image background is fully transparent in every branch.
            holder.imageLayout.setBackgroundColor(
                Color.parseColor("#00FFFFFF"));
        } else {
            ((FrameLayout.LayoutParams)
                holder.imageLayout.getLayoutParams()).width =
                    ApplicationController.getInstance().dpToPx(55);

            ((LinearLayout.LayoutParams)
                holder.name.getLayoutParams()).leftMargin =
                    ApplicationController.getInstance().dpToPx(25);
            ((LinearLayout.LayoutParams)
                holder.subName.getLayoutParams()).leftMargin =
                    ApplicationController.getInstance().dpToPx(25);

            // Non-compact cells right-align the names; the width and name margins set just above
            // are then replaced by the values of the photo or non-photo branch.
            holder.name.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            holder.subName.setGravity(Gravity.RIGHT | Gravity.TOP);

            // Photo mode gives a 55 by 55 dp image with 11 dp above and below; other modes use a
            // 55 dp wide, 85 dp tall column pulled 16 dp left and 8 dp up.
            if(AppConstants.mediaPhoto.equals(viewMode)) {
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).leftMargin = dpToPx(-5);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).topMargin = dpToPx(11);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).bottomMargin = dpToPx(11);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).width = dpToPx(55);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).height = dpToPx(55);

                ((LinearLayout.LayoutParams)
                    holder.name.getLayoutParams()).leftMargin = dpToPx(30);
                ((LinearLayout.LayoutParams)
                    holder.subName.getLayoutParams()).leftMargin = dpToPx(30);

                holder.imageLayout.setBackgroundColor(
                    Color.parseColor("#00FFFFFF"));
                holder.imageLayout.setClickable(false);
            } else {
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).leftMargin = dpToPx(-16);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).topMargin = dpToPx(-8);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).bottomMargin = dpToPx(0);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).width = dpToPx(55);
                ((FrameLayout.LayoutParams)
                    holder.imageLayout.getLayoutParams()).height = dpToPx(85);

                ((LinearLayout.LayoutParams)
                    holder.name.getLayoutParams()).leftMargin = dpToPx(30);
                ((LinearLayout.LayoutParams)
                    holder.subName.getLayoutParams()).leftMargin = dpToPx(30);

                holder.imageLayout.setBackgroundColor(
                    Color.parseColor("#00FFFFFF"));
                holder.imageLayout.setClickable(false);
            }
        }

        ((LinearLayout.LayoutParams)
            holder.subName.getLayoutParams()).bottomMargin = dpToPx(0);

        // The score is always shown as its decimal string, so -2 appears as "-2".
        holder.score.setVisibility(View.VISIBLE);
        String scoreText = String.valueOf(member.getScore());
        holder.score.setText(scoreText);
        int scoreId = R.color.score_zero;

        // The colour follows the sign: score_plus above zero, score_minus below zero and
        // score_zero at exactly zero.
        if(member.getScore() > 0) {
            scoreId = R.color.score_plus;
        } else if(member.getScore() < 0) {
            scoreId = R.color.score_minus;
        }

        holder.score.setTextColor(context.getResources().getColor(scoreId));

        if(member.getLastName().isEmpty()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                holder.name.getLayoutParams();
            lp.topMargin = dpToPx(15);
            lp.bottomMargin = dpToPx(3);
            holder.name.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams)holder.subName.getLayoutParams();
            lp.height = 0;
            holder.subName.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                holder.name.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            holder.name.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams)holder.subName.getLayoutParams();
            lp.height = dpToPx(18);
            holder.subName.setLayoutParams(lp);
        }

        return view;
    }

    /**
     * applyDimension multiplies dp by the display density, and the int cast truncates toward zero:
     * at density 2.75, 16 dp is 44 pixels and -5 dp is -13.75, stored as -13.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics =
            context.getResources().getDisplayMetrics();
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp, displayMetrics);
        return px;
    }
}
