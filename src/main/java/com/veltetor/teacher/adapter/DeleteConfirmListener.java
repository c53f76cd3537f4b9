/*
 * When the delete confirmation's positive button is pressed, reports resultCodeDeleteConfirm with
 * the selected post's id to the adapter's listener, naming this class as emitter; the button index
 * is not checked.
 */
package com.veltetor.teacher.adapter;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class DeleteConfirmListener implements DialogInterface.OnClickListener
    {
        final MessageListAdapter adapter;

        DeleteConfirmListener(MessageListAdapter a){
            adapter = a;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            adapter.actionListener.onAction(getClass().getName(), AppConstants.resultCodeDeleteConfirm, adapter.selectedMessage.getId());
        }
    }
