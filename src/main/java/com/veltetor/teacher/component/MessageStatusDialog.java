package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.MessageStatusAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.MessageStatusRequest;
import com.veltetor.teacher.model.StatusInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read status of a notice for its parents or its students. showDialog() fetches the status and the
 * dialog appears once the reply has been parsed.
 *
 * Reply of GET /course/{cid}/message/{msg}/status?type=PARENT|STUDENT:
 * <pre>
 * {"referer": "/course/{cid}/message/{msg}/status", "result": "SUCCESS",
 *  "members": [{"id": "7", "name": "Kim", "type": "PARENT" | "STUDENT",
 *               "is_connected": "Y" | "N", "is_read": "Y" | "N",
 *               "read_datetime": "yyyy-MM-dd HH:mm:ss" (shown as is when is_read is "Y")}]}
 * </pre>
 */
public class MessageStatusDialog extends Dialog {

    /** Recipients shown; the adapter holds this same list. */
    private ArrayList<StatusInfo> statuses;

    private Context context;

    private MessageStatusRequest statusRequest;

    private ListView statusList;

    /** Shown when the notice has no recipients of the chosen type. */
    private TextView emptyView;

    private TextView titleView;

    /** Keeps a second showDialog from sending while a fetch runs. */
    private boolean loading = false;

    private String messageId;

    /** true - parents, false - students. */
    private boolean parent = false;

    /** Course id the notice belongs to. */
    private String courseId;

    public MessageStatusDialog(Context context) {
        super(context);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_status_layout);
        statusRequest = new MessageStatusRequest(context.getApplicationContext(), new MessageStatusCallback(this),
                AppConstants.isDebugMode());
        statuses = new ArrayList<>();

        titleView = (TextView)findViewById(R.id.message_status_title);
        emptyView = (TextView)findViewById(R.id.message_status_empty_info);
        statusList = (ListView)findViewById(R.id.message_status_list);
        statusList.setAdapter(new MessageStatusAdapter(context, statuses));

        ImageView closeButton = (ImageView)findViewById(R.id.message_status_close);
        closeButton.setOnClickListener(new MessageStatusCloseListener(this));
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * A null value counts as students.
     */
    public void setParent(Boolean parent) {
        this.parent = parent != null && parent.booleanValue();
    }

    /**
     * @param cid
     *            course id of the notice
     */
    public void setSenderId(String cid) {
        this.courseId = cid;
    }

    /**
     * Fetches the read status for the message, course and recipient type set before.
     */
    public void showDialog() {
        if (loading) {
            return;
        }
        loading = true;

        titleView.setText(context.getString(parent ? R.string.PARENT : R.string.STUDENT));
        statuses.clear();
        ((MessageStatusAdapter)statusList.getAdapter()).notifyDataSetChanged();

        statusRequest.reset();
        statusRequest.setType(parent ? "PARENT" : "STUDENT");
        statusRequest.sendForCourseMessage(courseId, messageId);
    }

    void onRequestError(Throwable e, String result) {
        loading = false;
        String response = result != null ? result : "";

        if (response.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApiClient.release();
            showToast(context.getString(R.string.ERROR_SERVICE));
        }
    }

    private void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    void handleResponse(JSONObject json) {
        String path;
        try {
            path = json.getString("referer");
        } catch (JSONException e) {
            loading = false;
            ApiClient.release();
            return;
        }
        if (path.equals(statusRequest.getPath())) {
            parseStatuses(json);
        }
    }

    private void parseStatuses(JSONObject json) {
        loading = false;
        String result;
        try {
            result = json.getString("result");
        } catch (JSONException e) {
            ApiClient.release();
            return;
        }
        if (!"SUCCESS".equals(result)) {
            showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }

        statuses.clear();
        try {
            JSONArray members = json.has("members") ? json.getJSONArray("members") : new JSONArray();
            for (int i = 0; i < members.length(); i++) {
                // A malformed entry ends parsing; the entries before it are kept.
                JSONObject member = members.getJSONObject(i);
                StatusInfo info = new StatusInfo();
                info.setName(member.getString("name"));
                info.setHome("PARENT".equals(member.optString("type", parent ? "PARENT" : "STUDENT")));
                info.setConnected("Y".equals(member.optString("is_connected")));
                info.setRead("Y".equals(member.optString("is_read")));
                info.setReadStatusText(member.optString("read_datetime"));
                statuses.add(info);
            }
        } catch (JSONException e) {
        }

        ((MessageStatusAdapter)statusList.getAdapter()).notifyDataSetChanged();
        if (statuses.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            statusList.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            statusList.setVisibility(View.VISIBLE);
        }
        show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            if (isShowing()) {
                dismiss();
            }
            // The menu key is always consumed, even when the dialog is not showing.
            return true;
        default:

        }
        return super.onKeyDown(keyCode, event);
    }

}
