package com.veltetor.teacher.activity;

import android.content.Intent;

/**
 * A screen that leaves with a result code and hands an intent back to its caller; the push
 * broadcast receiver CourseReportReceiver closes any such screen.
 */
interface ResultIntentFinisher {
    void finishWithResultIntent(int result, Intent intent);
}
