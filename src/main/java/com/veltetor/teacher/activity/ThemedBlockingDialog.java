/*
 * Progress dialog built with a given theme resource for a BoardViewActivity. Its empty
 * onBackPressed override means the back key never dismisses it.
 */
package com.veltetor.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;

class ThemedBlockingDialog extends ProgressDialog {

    final BoardViewActivity activity;

    ThemedBlockingDialog(BoardViewActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {

    }
}
