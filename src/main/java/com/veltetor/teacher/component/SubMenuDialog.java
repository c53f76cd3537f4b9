/*
 * Untitled dialog showing an optional title row above a list of ContentInfo2 entries gathered with
 * addItem and emptied with clearItems. A tap on a row is handled by SubMenuItemClickListener,
 * which reports the position to listener and closes the dialog, so setListener has to be called
 * before any row is tapped.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.SubMenuAdapter;
import com.veltetor.teacher.model.ContentInfo2;

import java.util.ArrayList;

public class SubMenuDialog extends Dialog
{

    public ActionListener listener;
    private ArrayList<ContentInfo2> items;
    private TextView titleTextView;
    private LinearLayout titleLayout;

    public SubMenuDialog(Context context)
    {
        super(context);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sub_menu_layout);
        titleTextView = (TextView)findViewById(R.id.sub_menu_title);
        ListView listview = (ListView)findViewById(R.id.sub_menu_list);
        titleLayout = (LinearLayout)findViewById(R.id.sub_menu_title_layout);
        items = new ArrayList<>();
        // The adapter is built over the same items list that addItem and clearItems change.
        listview.setAdapter(new SubMenuAdapter(context, R.id.sub_menu_item_sub_text, items));
        listview.setOnItemClickListener(new SubMenuItemClickListener(this));
    }

    public void addItem(ContentInfo2 contentinfo2)
    {
        items.add(contentinfo2);
    }

    public void clearItems()
    {
        items.clear();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // The menu key closes the dialog
        if (i == 82)
        {
            if (isShowing())
            {
                dismiss();
            }
            // The key is consumed even when the dialog is already hidden, so it never reaches the
            // default handling.
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

    public void setListener(ActionListener actionlistener)
    {
        listener = actionlistener;
    }

    public void setTitleText(String s)
    {
        titleTextView.setText(s);
        ViewGroup.LayoutParams layoutparams = titleLayout.getLayoutParams();
        if (layoutparams == null)
        {
            // Without layout params the text is still set, but the row keeps its current height.
            return;
        }
        // Hide the title row when there is no title
        if (s.isEmpty())
        {
            layoutparams.height = 0;
        } else
        {
            // -2 is WRAP_CONTENT, so the row sizes to the title; an empty string collapses it to
            // zero height instead.
            layoutparams.height = -2;
        }
        titleLayout.setLayoutParams(layoutparams);
    }

}
