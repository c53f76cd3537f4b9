/*
 * Tells the dialog's listener to add a link: it passes this class name, the resultCode122 code and
 * the detail "link".
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.util.AppConstants;

class TrackLinkClickListener implements View.OnClickListener {
    TrackLinkClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        owner.listener.onAction(getClass().getName(), AppConstants.resultCode122, "link");

    }

    final AttachmentDialog owner;
}
