/*
 * Tapping an attachment count does the same as tapping the icon: the view's PostInfo tag becomes
 * the adapter's selected post, then its attachments open.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.PostInfo;

class AttachmentCountClickListener implements View.OnClickListener {
        final MessageListAdapter adapter;

        AttachmentCountClickListener(MessageListAdapter a){
            adapter = a;
        }

        @Override
        public void onClick(View view)
        {
            adapter.selectedMessage = (PostInfo)view.getTag();
            adapter.showAttachments();
        }
    }
