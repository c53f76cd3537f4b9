/*
 * Binds the records of one checklist group to list rows and sends each change a teacher makes to
 * the server. Each row shows one input widget, chosen by the group's type string. Every row's
 * buttons carry its RecordInfo as a view tag, and the click listeners and the dialog listener each
 * hold a reference back to the adapter. The update methods find the record by the id of
 * selectedItem, change it in memory and send it through one reused ChecklistRecordRequest. They
 * then redraw the list and raise ACTION_CHECKLIST_UPDATE through eventSender. The last row also
 * carries a count and per-value statistics computed over all records.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ChecklistRecordRequest;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.component.InputTextDialog;
import com.veltetor.teacher.model.GroupInfo;
import com.veltetor.teacher.model.RecordInfo;
import com.veltetor.teacher.util.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row position equals record index in the group: getItem, getItemId and the statistics loop all
 * use the position directly, so the row order follows the group's record order.
 */
public class ChecklistAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private GroupInfo checklist;
    /**
     * The record the update methods act on, matched by id rather than by reference. Nothing in
     * this adapter assigns it. While it is null, every update method returns at once, with no
     * request, no redraw and no event.
     */
    RecordInfo selectedItem;
    /**
     * A gap of 4 dp converted to pixels once. It is used as the left margin between neighbouring
     * statistics columns on the last row.
     */
    private int pixelMargin;
    /**
     * Receives ACTION_CHECKLIST_UPDATE and ACTION_CHECKLIST_REFRESH. It starts null, and the
     * update methods and sendRefreshEvent call it without a check, so setEventSender must run
     * before any row can be edited.
     */
    private ActionListener eventSender;
    /**
     * One request object reused for every send. Each send goes through the same order: reset,
     * members, value, then sendForChecklist with the group id.
     */
    private ChecklistRecordRequest requestSender;
    /**
     * Handed to requestSender at construction; the RequestCallback is built around this adapter.
     */
    private ResultCallback responseCallback;
    /**
     * A single dialog shared by the score prompt and the text prompt, which is why each show
     * method sets its input type again.
     */
    InputTextDialog inputDialog;

    /**
     * Builds every collaborator up front. The response callback comes first, because the request
     * sender is constructed with it, then the inflater, the request sender and the shared dialog.
     * The username and the debug flag from AppConstants go only to the request sender.
     */
    public ChecklistAdapter(Context context, GroupInfo checklist, String username) {
        /* Initialize member variables */
        this.pixelMargin = ApplicationController.getInstance().dpToPx(4);
        this.responseCallback = new RequestCallback(this);

        /* Set member variables */
        this.context = context;
        this.checklist = checklist;
        /* Get a LayoutInflater */
        this.inflater = (LayoutInflater)this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        /* Allocate checklist request */
        this.requestSender = new ChecklistRecordRequest(this.context, this.responseCallback,
            AppConstants.isDebugMode(), username);

        /* Allocate input text dialog */
        this.inputDialog = new InputTextDialog(context);
        // Keeps a touch outside the dialog from cancelling the prompt.
        this.inputDialog.setCanceledOnTouchOutside(false);
        // Number input is the starting type; showTitleDialog switches the dialog to text and
        // showScoreDialog switches it back.
        this.inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The dialog result listener is given this adapter.
        this.inputDialog.setListener(new DialogResultListener(this));
    }

    /**
     * Replaces any earlier sender, so only one receiver gets the action events.
     */
    public void setEventSender(ActionListener sender) {
        this.eventSender = sender;
    }

    /**
     * Uses the view-holder pattern: views are looked up and listeners attached only when a row is
     * first inflated, and every later bind reuses them from the tag. A row view can show any
     * record over its life, so the record is attached as a tag on each bind rather than captured
     * by the listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChecklistItemHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.checklist_item_layout, parent, false);

            holder = new ChecklistItemHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.checklist_item_name);
            holder.fourGradeLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_4grade_type_layout);
            holder.checkLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_check_type_layout);
            holder.fiveGradeLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_5grade_type_layout);
            holder.scoreLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_score_type_layout);
            holder.textLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_text_type_layout);
            holder.emptyLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_empty_layout);
            holder.oxLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_ox_type_layout);
            /* Check */
            holder.checkButton = (ImageView)convertView.findViewById(R.id.checkbutton);
            // Each listener gets only the adapter. Which record a click acts on comes from the
            // view's tag, which is set further down on every bind.
            holder.checkButton.setOnClickListener(new SubmitClickListener(this));
            /* OX */
            holder.oButton = (ImageView)convertView.findViewById(R.id.o_ox);
            holder.xButton = (ImageView)convertView.findViewById(R.id.x_ox);
            // oButton gets ToggleTwoListener and xButton gets ToggleOneListener. This matches the
            // binding below, where oxValue 2 lights the O button and oxValue 1 lights the X
            // button.
            holder.oButton.setOnClickListener(new ToggleTwoListener(this));
            holder.xButton.setOnClickListener(new ToggleOneListener(this));
            /* 4 grades */
            holder.grade1 = (ImageView)convertView.findViewById(R.id.first_4grade);
            holder.grade2 = (ImageView)convertView.findViewById(R.id.second_4grade);
            holder.grade3 = (ImageView)convertView.findViewById(R.id.third_4grade);
            holder.grade4 = (ImageView)convertView.findViewById(R.id.fourth_4grade);
            // The order is reversed: grade1 gets Menu4ClickListener and grade4 gets
            // Menu1ClickListener. Likewise, the binding below lights grade1 for fourGrade 4 and
            // grade4 for fourGrade 1.
            holder.grade1.setOnClickListener(new Menu4ClickListener(this));
            holder.grade2.setOnClickListener(new Menu3ClickListener(this));
            holder.grade3.setOnClickListener(new Menu2ClickListener(this));
            holder.grade4.setOnClickListener(new Menu1ClickListener(this));
            /* 5 grades */
            holder.rating1 = (TextView)convertView.findViewById(R.id.one_5grade);
            holder.rating2 = (TextView)convertView.findViewById(R.id.two_5grade);
            holder.rating3 = (TextView)convertView.findViewById(R.id.three_5grade);
            holder.rating4 = (TextView)convertView.findViewById(R.id.four_5grade);
            holder.rating5 = (TextView)convertView.findViewById(R.id.five_5grade);
            holder.rating1.setOnClickListener(new Option1ClickListener(this));
            holder.rating2.setOnClickListener(new Option2ClickListener(this));
            holder.rating3.setOnClickListener(new Option3ClickListener(this));
            holder.rating4.setOnClickListener(new Option4ClickListener(this));
            holder.rating5.setOnClickListener(new Option5ClickListener(this));
            /* Score */
            holder.scoreText = (TextView)convertView.findViewById(R.id.score);
            holder.scoreText.setOnClickListener(new ScoreClickListener(this));
            /* Text */
            holder.textValue = (TextView)convertView.findViewById(R.id.text);
            holder.textValue.setOnClickListener(new ReportClickListener(this));
            /* Count row */
            holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.checklist_item_bottom);
            holder.deleteButton = (LinearLayout)convertView.findViewById(R.id.checklist_delete);
            // The delete area gets a RefreshClickListener. It sits in the bottom layout, which
            // only has height on the last row.
            holder.deleteButton.setOnClickListener(new RefreshClickListener(this));
            holder.countText = (TextView)convertView.findViewById(R.id.checklist_count);
            /* Status row */
            holder.statusLayout = (LinearLayout)convertView.findViewById(R.id.status_layout);
            holder.status1 = (TextView)convertView.findViewById(R.id.status1);
            holder.status2 = (TextView)convertView.findViewById(R.id.status2);
            holder.status3 = (TextView)convertView.findViewById(R.id.status3);
            holder.status4 = (TextView)convertView.findViewById(R.id.status4);
            holder.status5 = (TextView)convertView.findViewById(R.id.status5);
            /* Status bar layout */
            holder.statusBarLayout = (LinearLayout)convertView.findViewById(R.id.status_bar_layout);
            holder.statusBar1 = (TextView)convertView.findViewById(R.id.statusbar1);
            holder.statusBar2 = (TextView)convertView.findViewById(R.id.statusbar2);
            holder.statusBar3 = (TextView)convertView.findViewById(R.id.statusbar3);
            holder.statusBar4 = (TextView)convertView.findViewById(R.id.statusbar4);
            holder.statusBar5 = (TextView)convertView.findViewById(R.id.statusbar5);

            // Storing the holder on the row lets the else branch skip every findViewById when a
            // view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ChecklistItemHolder)convertView.getTag();
        }

        /* Set record object to corresponding component */
        RecordInfo record = (RecordInfo)this.getItem(position);
        // Tags are set on every bind, including recycled rows, so a click always resolves to the
        // record now shown in that row.
        holder.checkButton.setTag(record);
        holder.rating1.setTag(record);
        holder.rating2.setTag(record);
        holder.rating3.setTag(record);
        holder.rating4.setTag(record);
        holder.rating5.setTag(record);
        holder.grade1.setTag(record);
        holder.grade2.setTag(record);
        holder.grade3.setTag(record);
        holder.grade4.setTag(record);
        holder.oButton.setTag(record);
        holder.xButton.setTag(record);
        holder.scoreText.setTag(record);
        holder.textValue.setTag(record);

        /* Set visibility of element */
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.fourGradeLayout.getLayoutParams();
        LinearLayout.LayoutParams lpBtn1 = (LinearLayout.LayoutParams)holder.checkLayout.getLayoutParams();
        LinearLayout.LayoutParams lpBtn2 = (LinearLayout.LayoutParams)holder.fiveGradeLayout.getLayoutParams();
        LinearLayout.LayoutParams lpBtn3 = (LinearLayout.LayoutParams)holder.scoreLayout.getLayoutParams();
        LinearLayout.LayoutParams lpBtn5 = (LinearLayout.LayoutParams)holder.emptyLayout.getLayoutParams();
        LinearLayout.LayoutParams lpBtn6 = (LinearLayout.LayoutParams)holder.oxLayout.getLayoutParams();
        LinearLayout.LayoutParams lpBtn4 = (LinearLayout.LayoutParams)holder.textLayout.getLayoutParams();

        /* Set visibility */
        lp.weight = 0;
        lpBtn1.weight = 0;
        lpBtn2.weight = 0;
        lpBtn3.weight = 0;
        lpBtn5.weight = 0;
        lpBtn6.weight = 0;
        lpBtn4.weight = 0;
        // "O-X" selects the four-grade layout, not the O and X buttons, which belong to "OX".
        // "1-5" gets the five ratings, "V" the check button, "0-100" the score box and "TEXT" the
        // text box.
        if ("O-X".equals(this.checklist.getType())) {
            /* Show layout */
            lp.weight = 2;
        } else if ("1-5".equals(this.checklist.getType())) {
            lpBtn2.weight = 2;
        } else if ("V".equals(this.checklist.getType())) {
            lpBtn1.weight = 2;
        } else if ("".equals(this.checklist.getType())) {
            // An empty type gets the empty layout here and, further down, no count or statistics
            // rows at all.
            lpBtn5.weight = 2;
        } else if ("0-100".equals(this.checklist.getType())) {
            lpBtn3.weight = 2;
        } else if ("TEXT".equals(this.checklist.getType())) {
            lpBtn4.weight = 2;
        } else if ("OX".equals(this.checklist.getType())) {
            lpBtn6.weight = 2;
        }else {
            // Any unknown type also gets the empty layout, but unlike the empty type it still
            // shows the count row on the last position.
            lpBtn5.weight = 2;
        }
        holder.fourGradeLayout.setLayoutParams(lp);
        holder.checkLayout.setLayoutParams(lpBtn1);
        holder.fiveGradeLayout.setLayoutParams(lpBtn2);
        holder.scoreLayout.setLayoutParams(lpBtn3);
        holder.textLayout.setLayoutParams(lpBtn4);
        holder.emptyLayout.setLayoutParams(lpBtn5);
        holder.oxLayout.setLayoutParams(lpBtn6);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.bottomLayout.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams)holder.statusLayout.getLayoutParams();
        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams)holder.statusBarLayout.getLayoutParams();
        // The count, status and status-bar rows are collapsed to height 0 on every bind and
        // reopened only for the last position, because a recycled view may have been the last row
        // before.
        lp1.height = 0;
        lp4.height = 0;
        lp5.height = 0;
        // With 3 records, only position 2 shows these rows; a group of type "" never does.
        // updateStatistics fills the texts from all records, not only from this row.
        if (position == (this.getCount() - 1) && !"".equals(this.checklist.getType())) {
            this.updateStatistics(holder);

            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            /* Show status and status bar layout */
            lp4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp5.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            /* Status layout */
            LinearLayout.LayoutParams lpStatusBar1 = (LinearLayout.LayoutParams)holder.status1.getLayoutParams();
            LinearLayout.LayoutParams lpStatusBar2 = (LinearLayout.LayoutParams)holder.status2.getLayoutParams();
            LinearLayout.LayoutParams lpStatusBar3 = (LinearLayout.LayoutParams)holder.status3.getLayoutParams();
            LinearLayout.LayoutParams lpStatusBar4 = (LinearLayout.LayoutParams)holder.status4.getLayoutParams();
            LinearLayout.LayoutParams lpStatusBar5 = (LinearLayout.LayoutParams)holder.status5.getLayoutParams();
            /* Status bar Layout */
            LinearLayout.LayoutParams lpVal1 = (LinearLayout.LayoutParams)holder.statusBar1.getLayoutParams();
            LinearLayout.LayoutParams lpVal2 = (LinearLayout.LayoutParams)holder.statusBar2.getLayoutParams();
            LinearLayout.LayoutParams lpVal3 = (LinearLayout.LayoutParams)holder.statusBar3.getLayoutParams();
            LinearLayout.LayoutParams lpVal4 = (LinearLayout.LayoutParams)holder.statusBar4.getLayoutParams();
            LinearLayout.LayoutParams lpVal5 = (LinearLayout.LayoutParams)holder.statusBar5.getLayoutParams();
            /* Margins */
            ViewGroup.MarginLayoutParams marginParamsStatus1 = (ViewGroup.MarginLayoutParams)holder.status1.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsStatus2 = (ViewGroup.MarginLayoutParams)holder.status2.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsStatus3 = (ViewGroup.MarginLayoutParams)holder.status3.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsStatus4 = (ViewGroup.MarginLayoutParams)holder.status4.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsStatus5 = (ViewGroup.MarginLayoutParams)holder.status5.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsVal1 = (ViewGroup.MarginLayoutParams)holder.statusBar1.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsVal2 = (ViewGroup.MarginLayoutParams)holder.statusBar2.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsVal3 = (ViewGroup.MarginLayoutParams)holder.statusBar3.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsVal4 = (ViewGroup.MarginLayoutParams)holder.statusBar4.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParamsVal5 = (ViewGroup.MarginLayoutParams)holder.statusBar5.getLayoutParams();

            if ("O-X".equals(this.checklist.getType())) {
                // Four columns, coloured in the same order as the four-grade buttons. status1
                // matches grade1 (fourGrade 4), and so on down to status4, which matches grade4
                // (fourGrade 1).
                holder.status1.setTextColor(this.context.getResources().getColor(R.color.checklist_lightseagreen));
                holder.status2.setTextColor(this.context.getResources().getColor(R.color.checklist_lightgreen));
                holder.status3.setTextColor(this.context.getResources().getColor(R.color.checklist_yellow));
                holder.status4.setTextColor(this.context.getResources().getColor(R.color.checklist_lightpink));
                holder.statusBar1.setBackgroundResource(R.color.checklist_lightseagreen);
                holder.statusBar2.setBackgroundResource(R.color.checklist_lightgreen);
                holder.statusBar3.setBackgroundResource(R.color.checklist_yellow);
                holder.statusBar4.setBackgroundResource(R.color.checklist_lightpink);

                lpStatusBar1.weight = 1;
                lpStatusBar2.weight = 1;
                lpStatusBar3.weight = 1;
                lpStatusBar4.weight = 1;
                lpStatusBar5.weight = 0;
                lpVal1.weight = 1;
                lpVal2.weight = 1;
                lpVal3.weight = 1;
                lpVal4.weight = 1;
                lpVal5.weight = 0;

                // The first column has no left margin, and each later visible column is offset by
                // pixelMargin. This puts a gap between columns rather than before the first one.
                marginParamsStatus1.leftMargin = 0;
                marginParamsStatus2.leftMargin = pixelMargin;
                marginParamsStatus3.leftMargin = pixelMargin;
                marginParamsStatus4.leftMargin = pixelMargin;
                marginParamsStatus5.leftMargin = 0;
                marginParamsVal1.leftMargin = 0;
                marginParamsVal2.leftMargin = pixelMargin;
                marginParamsVal3.leftMargin = pixelMargin;
                marginParamsVal4.leftMargin = pixelMargin;
                marginParamsVal5.leftMargin = 0;
            } else if ("1-5".equals(this.checklist.getType())) {
                // All five columns share one colour. status1 shows the count of rating 5 and
                // status5 the count of rating 1, as filled in by updateStatistics.
                lpStatusBar1.weight = 1;
                lpStatusBar2.weight = 1;
                lpStatusBar3.weight = 1;
                lpStatusBar4.weight = 1;
                lpStatusBar5.weight = 1;
                lpVal1.weight = 1;
                lpVal2.weight = 1;
                lpVal3.weight = 1;
                lpVal4.weight = 1;
                lpVal5.weight = 1;

                marginParamsStatus1.leftMargin = 0;
                marginParamsStatus2.leftMargin = pixelMargin;
                marginParamsStatus3.leftMargin = pixelMargin;
                marginParamsStatus4.leftMargin = pixelMargin;
                marginParamsStatus5.leftMargin = pixelMargin;
                marginParamsVal1.leftMargin = 0;
                marginParamsVal2.leftMargin = pixelMargin;
                marginParamsVal3.leftMargin = pixelMargin;
                marginParamsVal4.leftMargin = pixelMargin;
                marginParamsVal5.leftMargin = pixelMargin;

                holder.status1.setTextColor(this.context.getResources().getColor(R.color.checklist_blue));
                holder.status2.setTextColor(this.context.getResources().getColor(R.color.checklist_blue));
                holder.status3.setTextColor(this.context.getResources().getColor(R.color.checklist_blue));
                holder.status4.setTextColor(this.context.getResources().getColor(R.color.checklist_blue));
                holder.status5.setTextColor(this.context.getResources().getColor(R.color.checklist_blue));
                holder.statusBar1.setBackgroundResource(R.color.checklist_blue);
                holder.statusBar2.setBackgroundResource(R.color.checklist_blue);
                holder.statusBar3.setBackgroundResource(R.color.checklist_blue);
                holder.statusBar4.setBackgroundResource(R.color.checklist_blue);
                holder.statusBar5.setBackgroundResource(R.color.checklist_blue);
            } else if ("V".equals(this.checklist.getType())) {
                // Only status1 is used; it holds the number of checked records, in the pink of a
                // checked button.
                lpStatusBar1.weight = 1;
                lpStatusBar2.weight = 0;
                lpStatusBar3.weight = 0;
                lpStatusBar4.weight = 0;
                lpStatusBar5.weight = 0;
                lpVal1.weight = 1;
                lpVal2.weight = 0;
                lpVal3.weight = 0;
                lpVal4.weight = 0;
                lpVal5.weight = 0;

                marginParamsStatus1.leftMargin = 0;
                marginParamsStatus2.leftMargin = 0;
                marginParamsStatus3.leftMargin = 0;
                marginParamsStatus4.leftMargin = 0;
                marginParamsStatus5.leftMargin = 0;
                marginParamsVal1.leftMargin = 0;
                marginParamsVal2.leftMargin = 0;
                marginParamsVal3.leftMargin = 0;
                marginParamsVal4.leftMargin = 0;
                marginParamsVal5.leftMargin = 0;

                holder.status1.setTextColor(this.context.getResources().getColor(R.color.checklist_pink));
                holder.statusBar1.setBackgroundResource(R.color.checklist_pink);
            } else if ("0-100".equals(this.checklist.getType())) {
                // Only status1 is used; it holds the average score, in the green of a filled score
                // box.
                lpStatusBar1.weight = 1;
                lpStatusBar2.weight = 0;
                lpStatusBar3.weight = 0;
                lpStatusBar4.weight = 0;
                lpStatusBar5.weight = 0;
                lpVal1.weight = 1;
                lpVal2.weight = 0;
                lpVal3.weight = 0;
                lpVal4.weight = 0;
                lpVal5.weight = 0;

                marginParamsStatus1.leftMargin = 0;
                marginParamsStatus2.leftMargin = 0;
                marginParamsStatus3.leftMargin = 0;
                marginParamsStatus4.leftMargin = 0;
                marginParamsStatus5.leftMargin = 0;
                marginParamsVal1.leftMargin = 0;
                marginParamsVal2.leftMargin = 0;
                marginParamsVal3.leftMargin = 0;
                marginParamsVal4.leftMargin = 0;
                marginParamsVal5.leftMargin = 0;

                holder.status1.setTextColor(this.context.getResources().getColor(R.color.checklist_green));
                holder.statusBar1.setBackgroundResource(R.color.checklist_green);
            } else if ("TEXT".equals(this.checklist.getType())) {
                // Only status1 is used; it holds the number of non-empty texts, in the light brown
                // of a filled text box.
                lpStatusBar1.weight = 1;
                lpStatusBar2.weight = 0;
                lpStatusBar3.weight = 0;
                lpStatusBar4.weight = 0;
                lpStatusBar5.weight = 0;
                lpVal1.weight = 1;
                lpVal2.weight = 0;
                lpVal3.weight = 0;
                lpVal4.weight = 0;
                lpVal5.weight = 0;

                marginParamsStatus1.leftMargin = 0;
                marginParamsStatus2.leftMargin = 0;
                marginParamsStatus3.leftMargin = 0;
                marginParamsStatus4.leftMargin = 0;
                marginParamsStatus5.leftMargin = 0;
                marginParamsVal1.leftMargin = 0;
                marginParamsVal2.leftMargin = 0;
                marginParamsVal3.leftMargin = 0;
                marginParamsVal4.leftMargin = 0;
                marginParamsVal5.leftMargin = 0;

                holder.status1.setTextColor(this.context.getResources().getColor(R.color.checklist_lightbrown));
                holder.statusBar1.setBackgroundResource(R.color.checklist_lightbrown);
            } else if ("OX".equals(this.checklist.getType())) {
                // Two columns: status1 in light green counts oxValue 2 (the O button), and status2
                // in light pink counts oxValue 1 (the X button).
                lpStatusBar1.weight = 1;
                lpStatusBar2.weight = 1;
                lpStatusBar3.weight = 0;
                lpStatusBar4.weight = 0;
                lpStatusBar5.weight = 0;
                lpVal1.weight = 1;
                lpVal2.weight = 1;
                lpVal3.weight = 0;
                lpVal4.weight = 0;
                lpVal5.weight = 0;

                marginParamsStatus1.leftMargin = 0;
                marginParamsStatus2.leftMargin = pixelMargin;
                marginParamsStatus3.leftMargin = 0;
                marginParamsStatus4.leftMargin = 0;
                marginParamsStatus5.leftMargin = 0;
                marginParamsVal1.leftMargin = 0;
                marginParamsVal2.leftMargin = pixelMargin;
                marginParamsVal3.leftMargin = 0;
                marginParamsVal4.leftMargin = 0;
                marginParamsVal5.leftMargin = 0;

                holder.status1.setTextColor(this.context.getResources().getColor(R.color.checklist_lightgreen));
                holder.status2.setTextColor(this.context.getResources().getColor(R.color.checklist_lightpink));
                holder.statusBar1.setBackgroundResource(R.color.checklist_lightgreen);
                holder.statusBar2.setBackgroundResource(R.color.checklist_lightpink);
            }

            // The params are written back so the views are laid out again with the new weights.
            // The margin calls below pass the same objects a second time.
            holder.status1.setLayoutParams(lpStatusBar1);
            holder.status2.setLayoutParams(lpStatusBar2);
            holder.status3.setLayoutParams(lpStatusBar3);
            holder.status4.setLayoutParams(lpStatusBar4);
            holder.status5.setLayoutParams(lpStatusBar5);
            holder.statusBar1.setLayoutParams(lpVal1);
            holder.statusBar2.setLayoutParams(lpVal2);
            holder.statusBar3.setLayoutParams(lpVal3);
            holder.statusBar4.setLayoutParams(lpVal4);
            holder.statusBar5.setLayoutParams(lpVal5);
            holder.status1.setLayoutParams(marginParamsStatus1);
            holder.status2.setLayoutParams(marginParamsStatus2);
            holder.status3.setLayoutParams(marginParamsStatus3);
            holder.status4.setLayoutParams(marginParamsStatus4);
            holder.status5.setLayoutParams(marginParamsStatus5);
            holder.statusBar1.setLayoutParams(marginParamsVal1);
            holder.statusBar2.setLayoutParams(marginParamsVal2);
            holder.statusBar3.setLayoutParams(marginParamsVal3);
            holder.statusBar4.setLayoutParams(marginParamsVal4);
            holder.statusBar5.setLayoutParams(marginParamsVal5);
        }

        // Applied outside the if, so the height 0 set above also reaches every row that is not
        // last.
        holder.bottomLayout.setLayoutParams(lp1);
        holder.statusLayout.setLayoutParams(lp4);
        holder.statusBarLayout.setLayoutParams(lp5);

        /* Set information */
        holder.nameText.setText(record.getName());

        /* Score */
        holder.scoreText.setText(record.getScore());
        // A null or empty score shows the disabled box. Any other text, even one that is not a
        // number, shows the green selected box.
        if ((record.getScore() == null) || record.getScore().isEmpty()) {
            holder.scoreText.setBackgroundResource(R.drawable.check_round_box_disabled);
        } else {
            holder.scoreText.setBackgroundResource(R.drawable.check_round_box_selected_green);
        }

        /* Text */
        holder.textValue.setText(record.getText());
        // The text box follows the same rule, showing the light brown box when filled.
        if ((record.getText() == null) || record.getText().isEmpty()) {
            holder.textValue.setBackgroundResource(R.drawable.check_round_box_disabled);
        } else {
            holder.textValue.setBackgroundResource(R.drawable.check_round_box_selected_lightbrown);
        }

        /* Set check of element */
        if (record.isChecked()) {
            holder.checkButton.setBackgroundResource(R.drawable.check_round_box_selected_pink);
        } else {
            holder.checkButton.setBackgroundResource(R.drawable.check_round_box_disabled);
        }

        /* Set 5 grades of element */
        holder.rating1.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.rating2.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.rating3.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.rating4.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.rating5.setBackgroundResource(R.drawable.check_round_box_disabled);

        // All five ratings were reset to disabled just above, so only the one for the current
        // value is lit. A value of 0, or one outside 1 to 5, leaves all five disabled.
        switch (record.getFiveGrade()) {
            case 1:
                holder.rating1.setBackgroundResource(R.drawable.check_round_box_selected_blue);
                break;
            case 2:
                holder.rating2.setBackgroundResource(R.drawable.check_round_box_selected_blue);
                break;
            case 3:
                holder.rating3.setBackgroundResource(R.drawable.check_round_box_selected_blue);
                break;
            case 4:
                holder.rating4.setBackgroundResource(R.drawable.check_round_box_selected_blue);
                break;
            case 5:
                holder.rating5.setBackgroundResource(R.drawable.check_round_box_selected_blue);
                break;
        }

        /* Set 4 grades */
        holder.grade1.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.grade2.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.grade3.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.grade4.setBackgroundResource(R.drawable.check_round_box_disabled);
        // Reversed mapping: fourGrade 1 lights grade4 in light pink and fourGrade 4 lights grade1
        // in light sea green. A value of 0 leaves all four disabled.
        switch (record.getFourGrade()) {
            case 1:
                holder.grade4.setBackgroundResource(R.drawable.check_round_box_selected_lightpink);
                break;
            case 2:
                holder.grade3.setBackgroundResource(R.drawable.check_round_box_selected_yellow);
                break;
            case 3:
                holder.grade2.setBackgroundResource(R.drawable.check_round_box_selected_lightgreen);
                break;
            case 4:
                holder.grade1.setBackgroundResource(R.drawable.check_round_box_selected_lightseagreen);
                break;
        }

        /* OX */
        holder.oButton.setBackgroundResource(R.drawable.check_round_box_disabled);
        holder.xButton.setBackgroundResource(R.drawable.check_round_box_disabled);
        // oxValue 1 lights the X button and oxValue 2 the O button; 0 leaves both disabled.
        switch (record.getOxValue()) {
            case 1:
                holder.xButton.setBackgroundResource(R.drawable.check_round_box_selected_lightpink);
                break;
            case 2:
                holder.oButton.setBackgroundResource(R.drawable.check_round_box_selected_lightgreen);
                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // One row per record. This count also decides which position is treated as last and so
        // carries the statistics.
        return this.checklist.getRecordCount();
    }

    @Override
    public Object getItem(int position) {
        // getView casts this result to RecordInfo, so the group must return RecordInfo objects.
        return this.checklist.getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the record, when records
        // are added or removed.
        return position;
    }

    /**
     * Stores a typed score on the selected record and sends it only if it differs from the stored
     * one. The score must be non-null, because equals is called on it before the null check below.
     * Example: a stored "70" and a new "" stores "" and sends "NULL". A new "70" finds no change
     * and sends nothing, yet the list still redraws and the event is still raised.
     */
    void updateScore(String score) {
        if (selectedItem == null) {
            return;
        }
        if ((this.checklist == null) || (this.checklist.getRecordCount() < 1)) {
            return;
        }

        // logID stays empty when no record matches or the value is unchanged, and that empty value
        // is what skips the request.
        String logID = "";
        for (int index = 0; index < this.checklist.getRecordCount(); index++) {
            // Matching by id means the record changed may be a different object from selectedItem.
            if (this.checklist.getRecord(index).getId().equals(selectedItem.getId())) {
                if (!(score.equals(this.checklist.getRecord(index).getScore()))) {
                    this.checklist.getRecord(index).setScore(score);
                    logID = this.checklist.getRecord(index).getId();
                }
                break;
            }
        }

        if (!(logID.isEmpty())) {
            // "NULL" is only what goes into the request; the record itself keeps the empty string
            // or "null" as typed.
            if ((score == null) || score.isEmpty() || "null".equals(score)) {
                score = "NULL";
            }
            this.requestSender.reset();
            this.requestSender.setMembers(logID);
            this.requestSender.setScore(score);
            this.requestSender.sendForChecklist(this.checklist.getId());
        }

        // The redraw and the event happen even when nothing was sent, so the receiver is told
        // after every call that passes the guards.
        this.notifyDataSetChanged();
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_UPDATE, "");
    }

    /**
     * Same flow as updateScore, but for the text field, sent with setText instead of setScore. The
     * report must be non-null for the same reason. Example: stored "late" and new "late" sends
     * nothing; a new "" stores "" and sends "NULL".
     */
    void updateText(String report) {
        if (selectedItem == null) {
            return;
        }
        if ((this.checklist == null) || (this.checklist.getRecordCount() < 1)) {
            return;
        }

        String logID = "";
        for (int index = 0; index < this.checklist.getRecordCount(); index++) {
            if (this.checklist.getRecord(index).getId().equals(selectedItem.getId())) {
                if (!(report.equals(this.checklist.getRecord(index).getText()))) {
                    this.checklist.getRecord(index).setText(report);
                    logID = this.checklist.getRecord(index).getId();
                }
                break;
            }
        }

        if (!(logID.isEmpty())) {
            if ((report == null) || report.isEmpty() || "null".equals(report)) {
                report = "NULL";
            }
            this.requestSender.reset();
            this.requestSender.setMembers(logID);
            this.requestSender.setText(report);
            this.requestSender.sendForChecklist(this.checklist.getId());
        }

        this.notifyDataSetChanged();
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_UPDATE, "");
    }

    /**
     * Opens the shared dialog for a number with the action code ACTION_CHECKLIST_UPDATE. message
     * and hintMessage are passed through to showWithInfo unchanged, and no negative image is
     * given.
     */
    void showScoreDialog(String message, String hintMessage) {
        String title = this.context.getString(R.string.CHECKLIST_INPUT_SCORE);
        String hint = this.context.getString(R.string.CHECKLIST_INPUT_NUMBER);
        String positive = this.context.getString(R.string.OK);
        Bitmap negative = null;
        /* Show dialog */
        this.inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.inputDialog.showWithInfo(title, hint, positive, negative, message, hintMessage, AppConstants.ACTION_CHECKLIST_UPDATE);
    }

    /* Show text input dialog */
    final void showTitleDialog(String text, String info) {
        // The title and hint come from the same string. This prompt passes ACTION_CHECKLIST_TEXT,
        // where the score prompt passes ACTION_CHECKLIST_UPDATE, and switches the dialog to text
        // input.
        String title = this.context.getString(R.string.CHECKLIST_INPUT_TITLE);
        String hint = this.context.getString(R.string.CHECKLIST_INPUT_TITLE);
        String positive = this.context.getString(R.string.OK);
        Bitmap negative = null;
        /* Show dialog */
        this.inputDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        this.inputDialog.showWithInfo(title, hint, positive, negative, text, info, AppConstants.ACTION_CHECKLIST_TEXT);
    }

    /**
     * Sets the O or X value of the selected record and clears it when the same value is chosen
     * twice. Unlike updateScore, it sends whenever the record is found. Example: stored 2 with
     * value 2 gives 0, which is stored and sent as "NULL". Stored 0 with value 1 stores 1 and
     * sends "1".
     */
    void updateOxValue(int value) {
        if (selectedItem == null) {
            return;
        }
        if ((this.checklist == null) || (this.checklist.getRecordCount() < 1)) {
            return;
        }

        String logID = "";
        for (int index = 0; index < this.checklist.getRecordCount(); index++) {
            if (this.checklist.getRecord(index).getId().equals(selectedItem.getId())) {
                // Choosing the current value again toggles it off.
                if (this.checklist.getRecord(index).getOxValue() == value) {
                    value = 0;
                }
                this.checklist.getRecord(index).setOxValue(value);
                logID = this.checklist.getRecord(index).getId();
                break;
            }
        }

        if (!(logID.isEmpty())) {
            String score = Integer.toString(value);
            if (value == 0) {
                score = "NULL";
            }
            this.requestSender.reset();
            this.requestSender.setMembers(logID);
            this.requestSender.setScore(score);
            this.requestSender.sendForChecklist(this.checklist.getId());
        }

        this.notifyDataSetChanged();
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_UPDATE, "");
    }

    /**
     * Sends one value for every member using the member key "ALL". It changes no local record,
     * does not redraw and raises no event. Example: 0 sends "NULL" and 3 sends "3".
     */
    public void applyToAll(int value) {
        String score = Integer.toString(value);
        if (value == 0) {
            score = "NULL";
        }
        this.requestSender.reset();
        this.requestSender.setMembers("ALL");
        this.requestSender.setScore(score);
        this.requestSender.sendForChecklist(this.checklist.getId());
    }

    /**
     * Flips the checked flag of the selected record. It sends "1" when the record is now checked
     * and "NULL" when it is now cleared, on every call that finds the record.
     */
    final void toggleChecked() {
        if (selectedItem == null) {
            return;
        }
        if ((this.checklist == null) || (this.checklist.getRecordCount() < 1)) {
            return;
        }

        String logID = "";
        String checked = "";
        for (int index = 0; index < this.checklist.getRecordCount(); index++) {
            if (this.checklist.getRecord(index).getId().equals(selectedItem.getId())) {
                this.checklist.getRecord(index).setChecked(!(this.checklist.getRecord(index).isChecked()));
                logID = this.checklist.getRecord(index).getId();
                checked = this.checklist.getRecord(index).isChecked() ? "1" : "0";
                break;
            }
        }
        if (!(logID.isEmpty())) {
            // An unchecked state is sent as "NULL", the same way the grade and OX methods send a
            // value of 0.
            if ("0".equals(checked)) {
                checked = "NULL";
            }
            this.requestSender.reset();
            this.requestSender.setMembers(logID);
            this.requestSender.setScore(checked);
            this.requestSender.sendForChecklist(this.checklist.getId());
        }

        this.notifyDataSetChanged();
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_UPDATE, "");
    }

    /**
     * Same toggle rule as updateOxValue, applied to the five-point rating: a repeated value
     * becomes 0 and is sent as "NULL". Example: stored 3 with value 5 stores and sends "5"; stored
     * 5 with value 5 stores 0.
     */
    final void update5Grade(int value) {
        if (selectedItem == null) {
            return;
        }
        if ((this.checklist == null) || (this.checklist.getRecordCount() < 1)) {
            return;
        }

        String logID = "";
        for (int index = 0; index < this.checklist.getRecordCount(); index++) {
            if (this.checklist.getRecord(index).getId().equals(selectedItem.getId())) {
                if (this.checklist.getRecord(index).getFiveGrade() == value) {
                    value = 0;
                }
                this.checklist.getRecord(index).setFiveGrade(value);
                logID = this.checklist.getRecord(index).getId();
                break;
            }
        }
        if (!(logID.isEmpty())) {
            String score = Integer.toString(value);
            if (value == 0) {
                score = "NULL";
            }
            this.requestSender.reset();
            this.requestSender.setMembers(logID);
            this.requestSender.setScore(score);
            this.requestSender.sendForChecklist(this.checklist.getId());
        }

        this.notifyDataSetChanged();
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_UPDATE, "");
    }

    /**
     * Same toggle rule for the four-grade value. The value is the grade number 1 to 4, which
     * getView shows on the buttons in reverse order. Example: stored 4 with value 4 stores 0 and
     * sends "NULL"; stored 0 with value 2 sends "2".
     */
    final void update4Grade(int value) {
        if (selectedItem == null) {
            return;
        }
        if ((this.checklist == null) || (this.checklist.getRecordCount() < 1)) {
            return;
        }

        String logID = "";
        for (int index = 0; index < this.checklist.getRecordCount(); index++) {
            if (this.checklist.getRecord(index).getId().equals(selectedItem.getId())) {
                if (this.checklist.getRecord(index).getFourGrade() == value) {
                    value = 0;
                }
                this.checklist.getRecord(index).setFourGrade(value);
                logID = this.checklist.getRecord(index).getId();
                break;
            }
        }
        if (!(logID.isEmpty())) {
            String score = Integer.toString(value);
            if (value == 0) {
                score = "NULL";
            }
            this.requestSender.reset();
            this.requestSender.setMembers(logID);
            this.requestSender.setScore(score);
            this.requestSender.sendForChecklist(this.checklist.getId());
        }

        this.notifyDataSetChanged();
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_UPDATE, "");
    }

    /**
     * Only raises ACTION_CHECKLIST_REFRESH; it changes no record and sends no request.
     */
    final void sendRefreshEvent() {
        this.eventSender.onAction("", AppConstants.ACTION_CHECKLIST_REFRESH, "");
    }

    /**
     * A null message is treated as empty. Only an exact match with the network status text gets
     * the network toast. Anything else goes through ApiClient.release() and shows the
     * generic service error toast.
     */
    public void onError(Throwable e, String errorMessage) {
        if (errorMessage == null) { errorMessage = ""; }

        // The comparison uses the localized resource string, so the network case is recognised
        // only when the error text equals that same string.
        if (errorMessage.equals(this.context.getString(R.string.ERROR_NETWORK_STATUS))) {
            ApplicationController.getInstance().showToast(this.context.getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApiClient.release();
            ApplicationController.getInstance().showToast(this.context.getString(R.string.ERROR_SERVICE));
        }
    }

    /**
     * Checks the server reply. A result other than "SUCCESS" shows the service error toast, and an
     * absent "referer" or "result" key lands in the catch with the same toast. A successful reply
     * changes nothing here, whether or not its referer matches the request path, because the local
     * records were already updated before the send.
     */
    public void onResponse(JSONObject response) {
        // Logs the whole response at error level under a fixed tag.
        Log.e("class123", response.toString());

        try {
            String referer = response.getString("referer");
            String result = response.getString("result");
            if (!("SUCCESS".equals(result))) {
                ApplicationController.getInstance().showToast(this.context.getString(R.string.ERROR_SERVICE));
                return;
            } else if (referer.equals(this.requestSender.getPath())) {
                return;
            }
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(this.context.getString(R.string.ERROR_SERVICE));
        }
    }

    /**
     * Walks every record once, counting those that hold a value for the group's type and tallying
     * each value in counts at index value minus 1. It then writes "answered / total" and the
     * per-value texts into the holder. Grades and OX values must stay within 1 to 5, since a
     * larger one would index past counts. Example for "O-X" with fourGrades 4, 4, 1, 0: count 3,
     * counts {1,0,0,2,0}, text "3 / 4", status1 "2" and status4 "1".
     */
    private void updateStatistics(ChecklistItemHolder holder) {
        int total = this.getCount();
        float sum = 0;
        int count = 0;
        // Five slots cover the largest scale, "1-5"; the four-grade type uses the first four slots
        // and the OX type the first two.
        int[] counts = {0, 0, 0, 0, 0};
        if (total > 0) {
            for (int index = 0; index < total; index++) {
                if ("1-5".equals(this.checklist.getType())){
                    if (this.checklist.getRecord(index).getFiveGrade() > 0) {
                        count++;
                        counts[this.checklist.getRecord(index).getFiveGrade() - 1]++;
                    }
                } else if ("O-X".equals(this.checklist.getType())) {
                    if (this.checklist.getRecord(index).getFourGrade() > 0) {
                        count++;
                        counts[this.checklist.getRecord(index).getFourGrade() - 1]++;
                    }
                } else if ("V".equals(this.checklist.getType())) {
                    if (this.checklist.getRecord(index).isChecked()) {
                        count++;
                    }
                } else if ("OX".equals(this.checklist.getType())) {
                    if (this.checklist.getRecord(index).getOxValue() > 0) {
                        count++;
                        counts[this.checklist.getRecord(index).getOxValue() - 1]++;
                    }
                } else if ("0-100".equals(this.checklist.getType())) {
                    if ((this.checklist.getRecord(index).getScore() != null) && !(this.checklist.getRecord(index).getScore().isEmpty())) {
                        count++;
                        // Scores must parse as floats, and their sum is averaged further down.
                        // Example: "80", "90" and "" give count 2, sum 170 and status1 "85.00".
                        sum += Float.parseFloat(this.checklist.getRecord(index).getScore());
                    }
                } else if ("TEXT".equals(this.checklist.getType())) {
                    if ((this.checklist.getRecord(index).getText() != null) && !(this.checklist.getRecord(index).getText().isEmpty())) {
                        count++;
                    }
                }
            }
        }

        /* Set number of check record */
        holder.countText.setText(String.format("%d / %d", count, total));

        /* Set statistics */
        if ("1-5".equals(this.checklist.getType())) {
            /* Set five grade */
            holder.status1.setText(Integer.toString(counts[4]));
            // Columns run from the highest value down: status1 shows how many records hold 5, and
            // status5 how many hold 1.
            holder.status2.setText(Integer.toString(counts[3]));
            holder.status3.setText(Integer.toString(counts[2]));
            holder.status4.setText(Integer.toString(counts[1]));
            holder.status5.setText(Integer.toString(counts[0]));
        } else if ("O-X".equals(this.checklist.getType())) {
            /* Set four grades */
            holder.status1.setText(Integer.toString(counts[3]));
            // The four grades use the same descending order, so each count sits under the colour
            // of its own button.
            holder.status2.setText(Integer.toString(counts[2]));
            holder.status3.setText(Integer.toString(counts[1]));
            holder.status4.setText(Integer.toString(counts[0]));
        } else if ("V".equals(this.checklist.getType())) {
            /* Set a text */
            holder.status1.setText(Integer.toString(count));
        } else if ("OX".equals(this.checklist.getType())) {
            /* Set OX checklist */
            holder.status1.setText(Integer.toString(counts[1]));
            holder.status2.setText(Integer.toString(counts[0]));
        }  else if ("0-100".equals(this.checklist.getType())) {
            /* Set score */
            if (count < 1) {
                // With no scored records the average shows "-" instead of dividing by zero.
                holder.status1.setText("-");
            } else {
                holder.status1.setText(String.format("%.2f", (sum / count)));
            }
        } else if ("TEXT".equals(this.checklist.getType())) {
            /* Set count */
            holder.status1.setText(Integer.toString(count));
        }
    }
}
