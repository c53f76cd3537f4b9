/*
 * Renders a flat list of Credentials as two-line rows, with the username in one text view and the
 * getPassword value in the other, both coloured by isRemembered. The same ArrayList backs the
 * ArrayAdapter base and the summaries field, and getCount and getItem read summaries directly.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.Credentials;

import java.util.ArrayList;

public class CourseReportSummaryAdapter extends ArrayAdapter {
    private LayoutInflater          inflater      = null;
    /**
     * Reassigned on each getView; the holder that belongs to a row is the one stored in that row's
     * tag.
     */
    private TextItemHolder          viewHolder    = null;
    private ArrayList<Credentials>  summaries     = null;
    private int                     itemLayoutRes;

    protected void finalize() throws Throwable {
        releaseResources();
        super.finalize();
    }

    private void releaseResources() {
        inflater   = null;
        summaries  = null;
        viewHolder = null;
    }

    /**
     * viewResourceId is also the layout inflated for each row in getView, so it must contain the
     * three ids looked up there.
     */
    public CourseReportSummaryAdapter(Context context, int viewResourceId,
        ArrayList<Credentials> summaries) {
        super(context, viewResourceId, summaries);
        inflater = LayoutInflater.from(context);
        this.summaries = summaries;
        this.itemLayoutRes = viewResourceId;
    }

    /**
     * Returns the Credentials at the position, the same object getView binds for that row.
     */
    public Object getItem(int position) {
        return getSummary(position);
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Credentials getSummary(int position) {
        return summaries.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A new row is inflated with attachToRoot false and gets its holder as the tag; a recycled
        // row reuses the holder from its tag.
        if(view == null) {
            viewHolder = new TextItemHolder();
            view = inflater.inflate(itemLayoutRes, parent, false);

            viewHolder.subtitle = (TextView)view.
                findViewById(R.id.course_report_summary_feedback_name_text);
            viewHolder.title = (TextView)view.
                findViewById(R.id.course_report_summary_point_text);
            viewHolder.layout = (LinearLayout)view.
                findViewById(R.id.course_report_summary_item_layout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (TextItemHolder)view.getTag();
        }

        Credentials summary = getSummary(position);

        viewHolder.subtitle.setText(summary.getUsername());
        viewHolder.title.setText(summary.getPassword());

        // Remembered entries show both lines in the positive colour, and all others in the
        // negative colour.
        if(summary.isRemembered()) {
            viewHolder.subtitle.setTextColor(
                view.getResources().getColor(R.color.positive_color));
            viewHolder.title.setTextColor(
                view.getResources().getColor(R.color.positive_color));
        } else {
            viewHolder.subtitle.setTextColor(
                view.getResources().getColor(R.color.negative_color));
            viewHolder.title.setTextColor(
                view.getResources().getColor(R.color.negative_color));
        }

        return view;
    }
}
