package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.util.AppConstants;

class TrackClickListener implements View.OnClickListener {
    TrackClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Reports an empty detail (add a file); TrackLinkClickListener sends "link" with the same code.
        owner.listener.onAction(getClass().getName(), AppConstants.resultCode122,"");
    }

    final AttachmentDialog owner;
}
