/*
 * Themed progress dialog tied to a BoardViewActivity. Its empty onBackPressed override means the
 * back key never dismisses it.
 */
package com.veltetor.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;

class ThemedNoBackDialog extends ProgressDialog {

    final BoardViewActivity activity;

    ThemedNoBackDialog(BoardViewActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {

    }
}
