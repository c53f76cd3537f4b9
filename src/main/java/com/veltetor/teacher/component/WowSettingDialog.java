/*
 * Dialog for a single yes/no course setting, shown as an allow and a not-allow button with the
 * current choice highlighted. A click that changes the choice updates allowed and the highlight at
 * once, shows a progress dialog and sends an UpdateCourseSettingRequest. The reply comes back
 * through WowRequestCallback to handleResult or handleError, and both of them post the progress
 * dismissal. Only a SUCCESS reply whose referer matches the request path tells the listener,
 * passing ACTION_CODE_126 with "Y" or "N". setAllowed seeds the initial state; otherwise allowed
 * starts false.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.UpdateCourseSettingRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public class WowSettingDialog extends Dialog {

    /**
     * Progress dismissal is posted here, so it runs on the thread that built the dialog even if a
     * result arrives on another thread.
     */
    private final Handler handler = new Handler();

    private Context context;
    private String courseId;
    public ActionListener listener;
    private UpdateCourseSettingRequest request;
    /**
     * Package-visible so ProgressDismissTask can check and close it.
     */
    ProgressDialog progressDialog;

    private int paddingPx;
    private TextView allowButton;
    private TextView notAllowButton;
    /**
     * The current choice, starting false. It is changed before the request is sent, and
     * handleResult reports it as Y or N.
     */
    boolean allowed;

    /**
     * Field initializers run before the constructor body, so this listener exists when the buttons
     * are wired.
     */
    View.OnClickListener clickListener = new WowClickListener(this);

    public WowSettingDialog(Context context, String courseId) {
        super(context);

        this.context = context;
        this.courseId = courseId;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_wow_setting_layout);

        TextView ok = (TextView) findViewById(R.id.close_btn);

        paddingPx = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

        IconDrawable icon = IconDrawable.fromResource(context.getResources(), R.xml.ic_times_circle);
        icon.setColor(Color.parseColor("#FFBE0E"));
        int cs = dpToPx(30);
        icon.setIconSize(cs);
        ok.setCompoundDrawables(null, null, icon, null);
        ok.setCompoundDrawablePadding(paddingPx);
        ok.setPadding(0, 2, paddingPx, 2);
        ok.setOnClickListener(clickListener);

        allowButton = (TextView) findViewById(R.id.allow_btn);
        notAllowButton = (TextView) findViewById(R.id.not_allow_btn);

        allowButton.setOnClickListener(clickListener);
        notAllowButton.setOnClickListener(clickListener);

        progressDialog = ApplicationController.createProgressDialog(context);

        final boolean testMode = AppConstants.isDebugMode();

        // The course id is fixed here for the life of the dialog; submitAllow resets and reuses
        // this request for each change.
        request = new UpdateCourseSettingRequest(context, new WowRequestCallback(this), testMode, courseId);
    }

    private void dismissProgress() {
        handler.post(new ProgressDismissTask(this));
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Updates only the state and the highlight; no request is sent.
     */
    public void setAllowed(boolean al) {
        allowed = al;
        updateButtons(allowed);
    }

    /**
     * The result is checked before the referer. A JSON error, FAILURE_AUTH, FAILURE_NOT_EXISTS or
     * any other non-SUCCESS result returns silently, so the listener is told only on success. The
     * value reported is the current allowed, e.g. "Y" after allow was submitted.
     */
    void handleResult(JSONObject results) {

        // Dismissal comes first, so every reply closes the progress dialog, including replies
        // ignored below.
        dismissProgress();

        Log.e("SchoolApp", results.toString());

        String result;

        try {
            result = results.getString("result");
        } catch (JSONException je) {
            return;
        }

        if ("FAILURE_AUTH".equals(result)) {
            return;
        }

        if ("FAILURE_NOT_EXISTS".equals(result)) {
            return;
        }

        if (!"SUCCESS".equals(result)) {
            return;
        }

        String refer = "";

        try {
            refer = results.getString("referer");
        } catch (JSONException je) {
            return;
        }

        if (refer.equals(request.getPath())) {

            listener.onAction("", AppConstants.ACTION_CODE_126, allowed ? "Y" : "N");
        }
    }

    /**
     * Network-status failures show that message; all others, including null content, show the
     * service error.
     */
    final void handleError(Throwable error, String message) {

        dismissProgress();

        if (message == null) {
            message = "";
        }

        if (message.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            //network problem
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
        }
        else {
            //server error
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
        }
    }

    /**
     * Swaps the active and normal backgrounds between the two buttons; both buttons keep the same
     * text color either way.
     */
    public void updateButtons(boolean allow) {

        if (allow) {

            allowButton.setBackgroundResource(R.drawable.yellow_border_box_active);
            notAllowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);

            allowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            notAllowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        }
        else {

            notAllowButton.setBackgroundResource(R.drawable.yellow_border_box_active);
            allowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);

            notAllowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            allowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        }
    }

    /**
     * The menu key dismisses the dialog while it is showing and is consumed regardless.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:

                if (isShowing()) {
                    dismissDialog();
                }

                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Closes without notifying the listener; only a successful reply does that.
     */
    final void dismissDialog() {
        dismiss();
    }

    /**
     * State and highlight update first. The reused request is then reset before the new value is
     * set on it, and the progress dialog is shown before send so that the reply's posted dismissal
     * finds it showing.
     */
    final void submitAllow(boolean al) {
        allowed = al;
        updateButtons(allowed);

        request.reset();
        request.setHomeWowAllowed(allowed);
        progressDialog.show();
        request.send();
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; 30 dp at density
     * 2.0 gives 60.
     */
    private int dpToPx(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

}
