/*
 * Returns true, marking the event handled, only for a Back key release that was not canceled, so
 * Back does not close the dialog this is set on; every other key event returns false.
 */
package com.veltetor.teacher.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
        final MessageListAdapter adapter;

        BackKeyListener(MessageListAdapter a){
            adapter = a;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            return  ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled());
        }
    }
