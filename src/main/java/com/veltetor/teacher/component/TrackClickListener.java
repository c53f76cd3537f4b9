package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.util.AppConstants;

class TrackClickListener implements View.OnClickListener {
    TrackClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Logs an empty detail; TrackLinkClickListener sends "link" with the same code.
        owner.listener.log(getClass().getName(), AppConstants.resultCode122,"");
    }

    final AttachmentDialog owner;
}
