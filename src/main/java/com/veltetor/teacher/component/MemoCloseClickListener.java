/*
 * Click handler for the close button that dismisses the MemoListDialog without picking a memo.
 */
package com.veltetor.teacher.component;

import android.view.View;

class MemoCloseClickListener implements View.OnClickListener {

    final MemoListDialog memoDialog;

    MemoCloseClickListener(MemoListDialog memoDialog3) {
        memoDialog = memoDialog3;
    }

    @Override
    public void onClick(View v) {
        memoDialog.dismiss();
    }

}
