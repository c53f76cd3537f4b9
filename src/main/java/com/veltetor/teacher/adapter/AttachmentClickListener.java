/*
 * Tapping an attachment icon copies the PostInfo stored in the view's tag into the adapter's
 * selection, then asks the adapter to open that post's attachments.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.PostInfo;

class AttachmentClickListener implements View.OnClickListener {
        final MessageListAdapter adapter;

        AttachmentClickListener(MessageListAdapter a){
            adapter = a;
        }

        @Override
        public void onClick(View view)
        {
            adapter.selectedMessage = (PostInfo)view.getTag();
            adapter.showAttachments();
        }
    }
