/*
 * List item click handler that passes the tapped row position to MemoListDialog.sendMemo, which
 * reports that memo and closes the dialog.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

class MemoItemClickListener implements AdapterView.OnItemClickListener {

    final MemoListDialog memoDialog;

    MemoItemClickListener(MemoListDialog memoDialog2) {
        this.memoDialog = memoDialog2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        memoDialog.sendMemo(position);
    }

}
