/*
 * Progress dialog tied to a BoardViewActivity. Its empty onBackPressed override means the back key
 * never dismisses it.
 */
package com.veltetor.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;

class BlockingProgressDialog extends ProgressDialog {

    final BoardViewActivity activity;

    BlockingProgressDialog(BoardViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {

    }
}
