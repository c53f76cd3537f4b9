/*
 * Maps video transcoder events onto the board activity's upload flow. Cancellation and failure
 * dismiss the file progress dialog and post a toast task 10 ms later. Completion fills the bar and
 * uploads the output file. Progress events set the bar's value.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

import java.io.File;

class TranscodeEventListener implements ActionListener {

    final BoardViewActivity activity;

    TranscodeEventListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String s, int resultCode, String uri) {
        if (resultCode == AppConstants.resultCode137) {
            activity.dismissFileProgressDialog();
            activity.mainHandler.postDelayed(new VideoCancelledTask(this), 10L);
        } else if (resultCode == AppConstants.resultCode153) {
            activity.dismissFileProgressDialog();
            activity.mainHandler.postDelayed(new VideoTranscodeFailedTask(this), 10L);
        } else if (resultCode == AppConstants.resultCode130) {
            activity.fileProgressDialog.setProgress(100);
            activity.scheduleCallbackPost();
            String filePath = activity.videoTranscoder.getOutputPath();
            // The uri argument names the source file and getOutputPath names the transcoded file,
            // and both go to uploadTranscodedVideo.
            activity.uploadTranscodedVideo(new File(uri), new File(filePath));
        } else if (resultCode == AppConstants.resultCode135) {

            // Progress events carry the value as decimal text, so "42" sets the bar to 42, and
            // non-numeric text makes parseInt throw.
            activity.fileProgressDialog.setProgress(Integer.parseInt(uri));
            activity.logDebug(activity.fileProgressDialog.getProgress() + " / " + activity.fileProgressDialog.getMax());
        }
    }
}
