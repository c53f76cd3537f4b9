/*
 * Routes taps on the error dialog's retry and close buttons to the dialog's ActionListener, each
 * with its own result code and an empty payload; other views are ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class ErrorClickListener implements android.view.View.OnClickListener {
    final ErrorDialog errorDialog;

   ErrorClickListener(ErrorDialog errordialog) {
        super();
        errorDialog = errordialog;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {

        case R.id.retry:
            // The sender name passed is this listener's class name, not the dialog's.
            errorDialog.listener.onAction(getClass().getName(), AppConstants.resultCode112, "");
            break;

        case R.id.close:
            errorDialog.listener.onAction(getClass().getName(), AppConstants.resultCode110, "");
            break;

        default:
        	break;
        }
    }
}
