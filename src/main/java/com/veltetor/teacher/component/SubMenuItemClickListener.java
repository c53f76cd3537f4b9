/*
 * Turns a row tap in SubMenuDialog into a SUB_MENU_ITEM_SELECTED action, then closes the dialog.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.util.AppConstants;

class SubMenuItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SubMenuDialog dialog;

    SubMenuItemClickListener(SubMenuDialog submenudialog)
    {
        dialog = submenudialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The position goes out as decimal text, e.g. row 2 as "2", with this listener's class
        // name as sender.
        dialog.listener.onAction(getClass().getName(), AppConstants.SUB_MENU_ITEM_SELECTED, Integer.toString(i));
        dialog.dismiss();
    }
}
