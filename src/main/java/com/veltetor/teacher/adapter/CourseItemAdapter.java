/*
 * Feeds a drag-reorderable course list in which each ScheduleInfo is bound either as the special
 * add row (isAddItem) or as a normal course row. Both kinds share one recycled
 * CourseItemViewHolder type, so every bind rewrites sizes, visibility and click listeners. Clicks
 * come back through small listener classes that call the package-private methods here. Those
 * methods forward an action constant and a string argument to the ActionListener given to
 * setNavigator. The navigator must be set before any row is tapped, and editMode changes only show
 * once rows are rebound.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.model.ScheduleInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class CourseItemAdapter extends DragItemAdapter {
    private Context          context;
    /**
     * Base spacing unit in pixels, the value ApplicationController.dpToPx returns for 10; every
     * size in bindCourseItem is a multiple or fraction of it.
     */
    private int              dpUnit       = ApplicationController.getInstance().
            dpToPx(10);
    /**
     * When true, course rows give the reorder and delete icons a width; it is read only while
     * binding.
     */
    private boolean          editMode     = false;
    /**
     * Read when holders are built: layoutRes is inflated for every row, and the other two go to
     * the DragItemAdapter.ViewHolder base.
     */
    int                      layoutRes;
    int                      dragHandleId;
    boolean                  dragOnLongPress;
    private IconDrawable     envelopeIcon, chevronIcon;
    /**
     * Receives every action this adapter and its row listeners emit; it stays null until
     * setNavigator is called.
     */
    ActionListener           navigator;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    //region DragItemAdapter Implementation
    // **********************************************
    // DragItemAdapter Implementation
    // **********************************************

    @Override
    public long getUniqueItemId(int position) {
        // Stable ids are switched on in the constructor, so each ScheduleInfo id, the add row's
        // included, has to be distinct within the list.
        return getCourse(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        // Every holder is a CourseItemViewHolder, which is what lets both onBindViewHolder
        // overloads cast safely to it.
        return createCourseViewHolder(p, viewType);
    }

    /**
     * Both overloads route to bindCourseItem, so a row is bound the same way whichever signature
     * gets called.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourseItem((CourseItemViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        bindCourseItem((CourseItemViewHolder) holder, position);
    }

    //endregion

    //region Instantiation

    public CourseItemAdapter(Context context, ArrayList<ScheduleInfo> courseInfos,
                             int layoutRes, int dragHandleId, boolean dragOnLongPress) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.dragHandleId = dragHandleId;
        this.dragOnLongPress = dragOnLongPress;

        // With ids from getUniqueItemId, RecyclerView can match each row to its item by
        // ScheduleInfo id instead of by position.
        setHasStableIds(true);
        // The list goes to the base adapter and is read back through getItemList; getCourse's cast
        // assumes it holds only ScheduleInfo.
        setItemList(courseInfos);

        editMode = false;

        //region Set Icon
        envelopeIcon = IconDrawable.fromXml(context.getResources(), R.xml.ic_envelope);
        envelopeIcon.setColor(context.getResources().getColor(R.color.message_icon_color));
        chevronIcon  = IconDrawable.fromXml(context.getResources(), R.xml.ic_chevron_right);
        chevronIcon.setSize((float)ApplicationController.getInstance().dpToPx(20));
        chevronIcon.setColor(Color.parseColor("#C5C4C0"));
        //endregion
    }

    //endregion

    //region Course Interface
    // **********************************************
    // Course Interface
    // **********************************************

    public CourseItemViewHolder createCourseViewHolder(ViewGroup p, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView, not the inflater, adds the row to
        // its parent.
        View v = LayoutInflater.from(p.getContext()).inflate(layoutRes, p, false);
        return new CourseItemViewHolder(this, v);
    }

    private ScheduleInfo getCourse(int courseIndex) {
        // Items come back as Object from the raw DragItemAdapter list, hence the cast; an
        // out-of-range index throws.
        return (ScheduleInfo) getItemList().get(courseIndex);
    }

    public void bindCourseItem(CourseItemViewHolder holder, int position) {
        // Runs DragItemAdapter's own binding for the holder before the row-specific layout below
        // is applied.
        super.onBindViewHolder(holder, position);

        // Both tags carry the row's ScheduleInfo: CourseItemViewHolder.onItemClicked reads the
        // button layout's tag, and CourseItemClickListener reads the delete icon's tag.
        holder.buttonLayout.setTag(getCourse(position));
        holder.deleteIcon.setTag(getCourse(position));

        // Holders move between add and course rows, so each branch resets every size, visibility
        // and listener the other branch sets.
        if (getCourse(position).isAddItem()) {
            //region Course Add Button
            ViewGroup.MarginLayoutParams lp1 =
                    (ViewGroup.MarginLayoutParams) holder.button.getLayoutParams();

            // With dpUnit 30 the add button is 600 by 180 pixels; the margins multiply before the
            // integer division, so dpUnit 25 gives 125 / 2 = 62 pixels.
            lp1.width  = dpUnit * 20;
            lp1.height = dpUnit * 6;
            lp1.topMargin = dpUnit * 5 / 2;
            lp1.bottomMargin = dpUnit * 5 / 2;
            holder.button.setLayoutParams(lp1);
            holder.button.setBackgroundResource(R.drawable.checklist_border_box);
            holder.buttonText.setText("");
            holder.buttonText.setTextColor(Color.parseColor("#555555"));
            // The Gravity flags occupy separate bits, so adding them gives the same value as
            // OR-ing them.
            holder.buttonText.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            //endregion

            //region Course Reorder and Delete Icon
            ViewGroup.MarginLayoutParams lp2 =
                    (ViewGroup.MarginLayoutParams) holder.reorderIcon.getLayoutParams();

            // The icons are hidden here and given zero width further down, and the delete listener
            // is cleared so a holder reused from a course row cannot send a delete for the add
            // row.
            holder.reorderIcon.setVisibility(View.INVISIBLE);
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            holder.deleteIcon.setOnClickListener(null);

            // Only the add row wires the add area; a new listener is made per bind and holds
            // nothing but this adapter.
            holder.addLayout.setVisibility(View.VISIBLE);
            CourseAddClickListener listener1 = new CourseAddClickListener(this);
            holder.addLayout.setOnClickListener(listener1);
            //endregion

            //region Course NEW Message Icon
            holder.newBadge.setVisibility(View.INVISIBLE);
            //endregion

            //region Course Bottom Button
            ViewGroup.LayoutParams lp4 = holder.bottomLayout.getLayoutParams();
            // Only the add row expands the bottom area holding the download-guide and
            // teacher-resources buttons and wires their clicks.
            lp4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.bottomLayout.setLayoutParams(lp4);

            DownloadGuideClickListener listener2 = new DownloadGuideClickListener(this);
            holder.downloadGuide.setOnClickListener(listener2);

            TeacherResourcesClickListener listener3 = new TeacherResourcesClickListener(this);
            holder.teacherResources.setOnClickListener(listener3);
            //endregion

            //region Reorder or Delete Icon Visibility
            ViewGroup.LayoutParams lp6 = holder.reorderIcon.getLayoutParams();
            ViewGroup.LayoutParams lp7 = holder.deleteIcon.getLayoutParams();
            // Zero width keeps the icons from taking space on the add row whatever editMode is.
            lp6.width = 0;
            lp7.width = 0;
            holder.reorderIcon.setLayoutParams(lp6);
            holder.deleteIcon.setLayoutParams(lp7);
            //endregion
         }
        else {
            //region Course Title Button
            ViewGroup.MarginLayoutParams lp1 =
                    (ViewGroup.MarginLayoutParams) holder.button.getLayoutParams();

            // With dpUnit 30 a course button fills the row width, is 240 pixels tall and has
            // 15-pixel margins above and below.
            lp1.width  = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = dpUnit * 8;
            lp1.topMargin = dpUnit / 2;
            lp1.bottomMargin = dpUnit/2;

            holder.button.setLayoutParams(lp1);
            holder.button.setBackgroundResource(R.drawable.white_round_box);
            holder.buttonText.setText(getCourse(position).getName());
            holder.buttonText.setTextColor(Color.parseColor("#555555"));
            holder.buttonText.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            //endregion

            //region Course New Message Icon
            int newCount = getCourse(position).getNewPostCount()
                         + getCourse(position).getNewCommentCount()
                         + getCourse(position).getNewMessageCount()
                         + getCourse(position).getNewReportCount()
                         + getCourse(position).getNewAlbumCount();

            // The badge shows the sum of the five new-item counters, for example 2 posts + 1
            // comment + 0 others = 3; a sum of zero or less hides it.
            if (newCount > 0) {
                holder.newBadge.setText(Integer.toString(newCount));
                holder.newBadge.setVisibility(View.VISIBLE);
            }
            else {
                holder.newBadge.setVisibility(View.INVISIBLE);
            }
            //endregion

            //region Course Reorder and Delete Icon
            holder.reorderIcon.setVisibility(View.VISIBLE);
            // Visible on every course row, but the widths set below decide whether they take
            // space; tapping delete hands the tagged course to CourseItemClickListener.
            holder.deleteIcon.setVisibility(View.VISIBLE);

            CourseItemClickListener courseItemClickListener =
                    new CourseItemClickListener(this);
            holder.deleteIcon.setOnClickListener(courseItemClickListener);

            // The add area is hidden and unwired so a holder reused from the add row stops opening
            // the add action.
            holder.addLayout.setVisibility(View.INVISIBLE);
            holder.addLayout.setOnClickListener(null);
            //endregion

            //region Course Bottom Button
            ViewGroup.LayoutParams lp4 = holder.bottomLayout.getLayoutParams();
            // Zero height collapses the bottom buttons on course rows, and their listeners are
            // cleared for the same recycling reason.
            lp4.height = 0;
            holder.bottomLayout.setLayoutParams(lp4);

            holder.downloadGuide.setOnClickListener(null);
            holder.teacherResources.setOnClickListener(null);
            //endregion

            //region Reorder or Delete Icon Visibility
            ViewGroup.LayoutParams lp6 = holder.reorderIcon.getLayoutParams();
            ViewGroup.LayoutParams lp7 = holder.deleteIcon.getLayoutParams();

            // Edit mode gives each icon dpUnit * 7 / 2 pixels, which is 105 with dpUnit 30;
            // otherwise both widths are 0 while the icons stay VISIBLE.
            if (editMode) {
                lp6.width = dpUnit * 7 / 2;
                lp7.width = dpUnit * 7 / 2;
            }
            else {
                lp6.width = 0;
                lp7.width = 0;
            }

            holder.reorderIcon.setLayoutParams(lp6);
            holder.deleteIcon.setLayoutParams(lp7);
            //endregion
        }
    }

    /**
     * Only stores the flag; rows already on screen change only after the caller makes them rebind,
     * for example by notifying the adapter of a data change.
     */
    public void setEditMode(boolean editMode) { this.editMode = editMode; }

    //endregion

    //region Send Course information

    ScheduleInfo selectedCourse;

    /**
     * Sends the delete action with the channel id of selectedCourse, which CourseItemClickListener
     * sets just before calling; a null selection sends nothing.
     */
    final void sendCourseSelected() {
        if (selectedCourse == null)
            return;

        navigator.onAction("",
                AppConstants.actionCourseDelete, selectedCourse.getChannelId());

    }

    /**
     * Navigation targets are plain string keys handed to the navigator; openTeacherResources below
     * works the same way.
     */
    final void openDownloadGuides() {

        navigator.onAction("",
                AppConstants.actionNavigate, "download_guides");
    }

    final void openTeacherResources() {

        navigator.onAction("",
                AppConstants.actionNavigate, "teacher_resources");
    }

    /**
     * Must be called before any row is tapped, since every click path dereferences navigator
     * without a null check.
     */
    public void setNavigator(ActionListener listener) {
        this.navigator = listener;
    }

    //endregion
}
