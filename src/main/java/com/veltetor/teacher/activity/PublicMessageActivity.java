/*
 * Shows a course's notice list, pages it in from the server, and opens the write screen for new or
 * edited notices. onCreate reads the class id, user id and owner flag from the intent, builds the
 * list, delete and unread-count requests, and registers a broadcast receiver. The list and delete
 * requests share one result listener, so handleResponse sends each successful reply by its referer
 * path either to parseNoticeList, which appends PostInfo entries and advances messageCount as the
 * next skip offset, or to removeMessage. The messages list is also held by the adapter, so each
 * change to it ends in refreshList. An auth failure, from a reply or from a child screen, finishes
 * this screen with flagBit4.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.MessageListAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.model.AttachmentInfo;
import com.veltetor.teacher.model.PostInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicMessageActivity extends Activity {
    ProgressDialog progressDialog;
    ErrorDialog errorDialog;
    private String classId;
    private String userId;
    private Boolean isOwner;
    private LinearLayout headerLayout;
    private LinearLayout writeButtonLayout;
    private com.veltetor.teacher.component.MessageStatusDialog shareDialog;

    private AudioManager audioManager;


    private ListView listView;
    private TextView emptyInfoView;
    private com.veltetor.teacher.api.CourseMessageListRequest noticeRequest;
    private com.veltetor.teacher.api.DeleteMessageRequest messageRequest;
    private com.veltetor.teacher.api.GetCourseRequest unreadCounter;
    /**
     * Number of notices loaded so far. It is sent as the skip offset of the next page request,
     * reset to 0 to reload from the top, and lowered by one for each removed entry.
     */
    private int messageCount;
    /**
     * Backing list for the adapter, which receives this same list in initViews; changes show once
     * notifyDataSetChanged runs.
     */
    private ArrayList<PostInfo> messages;
    /**
     * Set on each parsed page from the reply's "more_messages" field, true only for "Y".
     */
    boolean hasMoreMessages;
    /**
     * Cleared whenever a notice list reply is parsed.
     */
    boolean hasPendingRefresh;
    /**
     * Set by parseUnreadCounts; true only when the server reports a count above zero.
     */
    private boolean hasUnreadThanks;
    private boolean hasUnreadRequests;
    private boolean unusedFlag = false;
    private BroadcastReceiver messageReceiver = new PublicMessageBroadcastReceiver(this);
    private com.veltetor.teacher.api.ResultCallback requestListener = new PublicMessageResponseHandler(this);

    // Accessors used by the helper classes in this package.
    static void access$2300(PublicMessageActivity activity, JSONObject object) {
        activity.parseUnreadCounts(object);
    }

    static void access$2600(PublicMessageActivity activity, String s) {
        activity.openModifyMessage(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.communication_public_fragment);
        this.messageCount = 0;
        this.hasMoreMessages = false;
        // The list and delete requests both report to requestListener, so replies must be told
        // apart by their referer path.
        this.noticeRequest = new com.veltetor.teacher.api.CourseMessageListRequest(getApplicationContext(), this.requestListener, AppConstants.isDebugMode());
        this.messageRequest = new com.veltetor.teacher.api.DeleteMessageRequest(getApplicationContext(), this.requestListener, AppConstants.isDebugMode());
        this.progressDialog = ApplicationController.createProgressDialog(this);
        this.shareDialog = new com.veltetor.teacher.component.MessageStatusDialog(this);
        this.errorDialog = new com.veltetor.teacher.component.ErrorDialog(this);
        this.errorDialog.setCanceledOnTouchOutside(false);
        this.errorDialog.setListener(new PublicMessageEventListener(this));
        this.hasUnreadThanks = false;
        this.hasUnreadRequests = false;
        // The unread-count request has its own callback, separate from requestListener.
        this.unreadCounter = new com.veltetor.teacher.api.GetCourseRequest(getApplicationContext(), new PublicMessageJsonCallback(this), AppConstants.isDebugMode());

        String headerTitle = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            headerTitle = extras.getString("title");
            // The two-argument getString falls back to "" when the key is absent, so classId is
            // never null here.
            this.classId = extras.getString("cid", "");
            this.userId = extras.getString("uid");
            if (this.userId == null) {
                this.userId = "";
            }
            // getBoolean yields false when the key is absent.
            this.isOwner = Boolean.valueOf(extras.getBoolean("isOwner"));
            if (this.isOwner == null) {
                this.isOwner = Boolean.valueOf(false);
            }
        } else {
            this.classId = "";
            this.isOwner = Boolean.valueOf(false);
        }

        // Unread counts are only requested when a class id was supplied.
        if (!this.classId.isEmpty()) {
            this.unreadCounter.setShowUnread(true);
            this.unreadCounter.sendForCourse(this.classId);
        }

        this.headerLayout = (LinearLayout) findViewById(R.id.common_header_layout);
        getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        TextView headerTitleView = (TextView) this.headerLayout.findViewById(R.id.common_header_title);
        headerTitleView.setText(headerTitle);

        ImageView backButton = (ImageView) this.headerLayout.findViewById(R.id.common_header_back_btn);
        backButton.setOnClickListener(new PublicMessageCloseClickListener(this));

        ImageView menuButton = (ImageView) this.headerLayout.findViewById(R.id.common_header_menu_btn);
        // Clears the menu button's image.
        menuButton.setImageBitmap(null);

        this.audioManager = ((AudioManager) getSystemService("audio"));
        // The hardware volume keys act on the same stream number that onKeyDown adjusts.
        setVolumeControlStream(3);

        initViews();

        // The receiver listens for these four actions; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
        filter.addAction("com.veltetor.teacher.action.BOARD");
        filter.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
        filter.addAction("com.veltetor.teacher.action.START_CLASS");

        registerReceiver(this.messageReceiver, filter);
    }

    /**
     * Updates the two unread flags from a server reply. If "result" is missing, the flags are left
     * unchanged. "FAILURE_AUTH" finishes the screen, and any other non-SUCCESS result changes
     * nothing. A missing count key sets its flag false. For example, unread_thanks_count 3 gives
     * true and 0 gives false. A count that is not an integer throws, and both flags are then reset
     * to false.
     */
    void parseUnreadCounts(JSONObject jsonObject) {
        String result;
        try {
            result = jsonObject.getString("result");
        } catch (JSONException e) {
            return;
        }

        if ("FAILURE_AUTH".equals(result)) {
            finishWithCode(AppConstants.flagBit4);
            return;
        }

        if (!"SUCCESS".equals(result)) {
            return;
        }

        try {
            if (jsonObject.has("unread_thanks_count")) {
                int unreadThanksCount = jsonObject.getInt("unread_thanks_count");
                this.hasUnreadThanks = unreadThanksCount > 0;
            } else {
                this.hasUnreadThanks = false;
            }

            if (jsonObject.has("unread_message_request_count")) {
                int unreadRequestCount = jsonObject.getInt("unread_message_request_count");
                this.hasUnreadRequests = unreadRequestCount > 0;
            } else {
                this.hasUnreadRequests = false;
            }
        } catch (JSONException e) {
            this.hasUnreadThanks = false;
            this.hasUnreadRequests = false;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored.
            unregisterReceiver(this.messageReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered
        }
        if ((this.errorDialog != null) && (this.errorDialog.isShowing())) {
            this.errorDialog.dismiss();
        }
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        ViewUtils.releaseView(getWindow().getDecorView());
        System.gc();
    }

    public String getClassId() {
        return this.classId;
    }

    /**
     * Hands resultCode back with an empty intent, finishes, and replaces the exit animation.
     */
    public void finishWithCode(int resultCode) {
        setResult(resultCode, new Intent());
        super.finish();
        overridePendingTransition(17432576, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // flagBit4 is checked before the request code, so an auth failure from any child screen
        // also closes this one.
        if (resultCode == AppConstants.flagBit4) {
            finishWithCode(resultCode);
            return;
        }
        // Only the write screen is launched with resultCode208. flagBit256 marks a new notice and
        // flagBit512 an edit; other codes are ignored.
        if (requestCode == AppConstants.resultCode208) {
            if (resultCode == AppConstants.flagBit256) {
                onWriteDone();
            } else if (resultCode == AppConstants.flagBit512) {
                onModifyDone();
            }
        }
    }

    public void expandHeader() {
        // A measured height of 0 marks the collapsed state. The same is true before the first
        // layout, so a call at that point also sets the height to 50dp.
        if (this.headerLayout.getHeight() != 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.headerLayout.getLayoutParams();
        layoutParams.height = ApplicationController.getInstance().dpToPx(50);
        this.headerLayout.setLayoutParams(layoutParams);
    }

    public void collapseHeader() {
        if (this.headerLayout.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.headerLayout.getLayoutParams();
        layoutParams.height = 0;
        this.headerLayout.setLayoutParams(layoutParams);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default handling does not run as well. The first
        // two cases raise or lower the volume by one step.
        switch (keyCode) {
            case 24:
                this.audioManager.adjustStreamVolume(3, 1, 5);
                return true;
            case 25:
                this.audioManager.adjustStreamVolume(3, -1, 5);
                return true;
            case 82:
                trackMenuEvent("menu_button");
                onMenuButton();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean firstStart = true;

    @Override
    public void onStart() {
        super.onStart();
        // firstStart makes the first page load only once per activity instance. Later restarts
        // keep the loaded list, and onResume only refreshes the view.
        if (this.firstStart) {
            loadNotices();
            this.firstStart = false;
        }
        boolean featureEnabled = AppConstants.featureEnabled;
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean featureEnabled = AppConstants.featureEnabled;
    }

    private void onMenuButton() {
    }

    private void trackMenuEvent(String action) {
        boolean featureEnabled = AppConstants.featureEnabled;
    }

    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        super.finish();
        overridePendingTransition(17432576, 0);
    }

    private void logDebug(String msg) {
    }

    /**
     * The handler is created with the activity on the main thread, so posted tasks run there after
     * the current work finishes.
     */
    private final Handler handler = new Handler();

    private void showDialogLater() {
        this.handler.post(new PublicMessageShowDialogTask(this));
    }

    private void dismissDialogLater() {
        this.handler.post(new PublicMessageDismissDialogTask(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs list and empty-view visibility with the data. Before the first reply the list is
        // empty, so the empty-info view is shown.
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        this.emptyInfoView = ((TextView) findViewById(R.id.empty_info));
        this.emptyInfoView.setVisibility(View.INVISIBLE);
        // An existing list is kept so the adapter and the parsing code keep sharing one instance.
        if (this.messages == null) {
            this.messages = new ArrayList();
        }
        this.listView = ((ListView) findViewById(R.id.public_message_list));
        MessageListAdapter adapter = new MessageListAdapter(this, R.layout.message_item_layout, this.messages, new PublicMessageEventHandler(this));
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(new PublicMessageScrollListener(this));
        this.listView.setDivider(null);
        this.writeButtonLayout = ((LinearLayout) findViewById(R.id.write_message_btn));
        this.writeButtonLayout.setOnClickListener(new PublicMessageClickListener(this));
    }

    public void showShareDialog(String messageId, boolean isParent) {
        this.shareDialog.setMessageId(messageId);
        this.shareDialog.setParent(Boolean.valueOf(isParent));
        // The class id is passed as the sender id.
        this.shareDialog.setSenderId(this.classId);
        this.shareDialog.showDialog();
    }

    public void expandWriteButton() {
        // The null check covers calls made before initViews assigns the layout.
        if (this.writeButtonLayout == null) {
            return;
        }
        if (this.writeButtonLayout.getHeight() != 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.writeButtonLayout.getLayoutParams();
        layoutParams.height = ApplicationController.getInstance().dpToPx(50);
        this.writeButtonLayout.setLayoutParams(layoutParams);
    }

    public void collapseWriteButton() {
        if (this.writeButtonLayout == null) {
            return;
        }
        if (this.writeButtonLayout.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.writeButtonLayout.getLayoutParams();
        layoutParams.height = 0;
        this.writeButtonLayout.setLayoutParams(layoutParams);
    }

    /**
     * Picks one of four templates. A temporary post uses the temp template, or the scheduled one
     * when isScheduled is also true. Otherwise a negative count selects the write template, and
     * any other count uses the regular template with "number". createDate must follow the
     * yyyy-MM-dd layout: characters 5–7 give the month and 8–10 the day, so "03" and "07" become
     * month 3 and day 7. A shorter string or non-digits there throw.
     */
    private String buildTitle(String createDate, int messageCount, boolean isTemporary, boolean isScheduled) {
        MessageFormatter formatter;

        if (isTemporary) {
            String templateKey = getString(R.string.COMMUNICATION_PUBLIC_TITLE_TEMP);
            if (isScheduled) {
                templateKey = getString(R.string.COMMUNICATION_PUBLIC_TITLE_SCHEDULED);
            }
            formatter = MessageFormatter.from(templateKey);
            int createMonth = Integer.parseInt(createDate.substring(5, 7));
            int createDay = Integer.parseInt(createDate.substring(8, 10));
            return formatter.put("month", createMonth)
                    .put("day", createDay)
                    .format().toString();
        }

        if (messageCount < 0) {
            formatter = MessageFormatter.from(getString(R.string.COMMUNICATION_PUBLIC_TITLE_WRITE));
            int createMonth = Integer.parseInt(createDate.substring(5, 7));
            int createDay = Integer.parseInt(createDate.substring(8, 10));
            return formatter.put("month", createMonth)
                    .put("day", createDay)
                    .format().toString();
        }

        formatter = MessageFormatter.from(getString(R.string.COMMUNICATION_PUBLIC_TITLE));
        int createMonth = Integer.parseInt(createDate.substring(5, 7));
        int createDay = Integer.parseInt(createDate.substring(8, 10));
        return formatter.put("month", createMonth)
                .put("day", createDay)
                .put("number", messageCount)
                .format().toString();
    }

    /**
     * Today's date, in yyyy-MM-dd form with the default locale, goes through buildTitle with count
     * -1, which selects the write template.
     */
    final void openWriteMessage() {
        String dateFormat = "yyyy-MM-dd";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String today = formatter.format(calendar.getTime());

        String infoText = buildTitle(today, -1, false, false);

        // Defaults for a new notice: shared with parents and students, comments off,
        // temporary-saved flag set, no schedule and no attachments.
        String defaultSharing = "PARENTS,STUDENT";
        String additionalSharing3 = "";

        boolean allowComment = false;
        int attachmentCount = 0;
        boolean isTemporary = true;

        ArrayList<AttachmentInfo> attachments = new ArrayList<>();

        Intent intent = new Intent(this, MessageWriteActivity.class);
        intent.putExtra("isModify", false);
        intent.putExtra("isNotice", true);
        intent.putExtra("cid", getClassId());
        intent.putExtra("infoText", infoText);
        intent.putExtra("sharingTarget", defaultSharing);
        intent.putExtra("allowComment", allowComment);
        intent.putExtra("temporarySaved", isTemporary);
        intent.putExtra("scheduleDatetime", additionalSharing3);
        intent.putExtra("attachmentCount", attachmentCount);
        intent.putExtra("attachmentList", attachments);
        startActivityForResult(intent, AppConstants.resultCode208);
    }

    void openModifyMessage(String messageId) {
        PostInfo target = null;
        // Linear search by id. If the id is not among the loaded notices, nothing is opened.
        for (PostInfo info : this.messages) {
            if (info.getId().equals(messageId)) {
                target = info;
                break;
            }
        }
        if (target == null) {
            return;
        }

        String infoText = buildTitle(target.getDate(), target.getNumber(), target.isTemporarySaved(), target.isScheduled());

        Intent intent = new Intent(this, MessageWriteActivity.class);
        intent.putExtra("isModify", true);
        intent.putExtra("isNotice", true);
        intent.putExtra("messageId", messageId);
        intent.putExtra("cid", getClassId());
        intent.putExtra("content", target.getContent());
        intent.putExtra("infoText", infoText);
        intent.putExtra("sharingTarget", target.getSharingTarget());
        intent.putExtra("allowComment", target.isAllowComment());
        intent.putExtra("temporarySaved", target.isTemporarySaved());

        // A schedule datetime is only passed for scheduled posts; otherwise an empty string is
        // sent.
        if (target.isScheduled()) {
            intent.putExtra("scheduleDatetime", target.getScheduleDatetime());
        } else {
            intent.putExtra("scheduleDatetime", "");
        }

        intent.putExtra("token", target.getToken());
        intent.putExtra("attachmentCount", target.getAttachmentCount());
        intent.putExtra("attachmentList", target.getAttachments());
        startActivityForResult(intent, AppConstants.resultCode208);
    }

    final void loadNotices() {
        // Skips the dialog and request once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // reset is called before the kind, skip offset and attachment-link option are set again
        // for this send.
        this.noticeRequest.reset();
        this.noticeRequest.setKind("NOTICE");
        // Skipping messageCount entries fetches the next page. For example, after 20 loaded
        // notices the next call asks for skip 20.
        this.noticeRequest.setSkip(this.messageCount);
        this.noticeRequest.setEnableAttachmentLink(true);
        this.noticeRequest.sendForCourse(getClassId());
    }

    /**
     * Each element of "messages" becomes a PostInfo tagged NOTICE. Every key read with get* is
     * required. On any JSONException a service-error toast is shown and the method returns before
     * refreshList, so entries appended earlier in this pass stay in the list and are counted in
     * messageCount.
     */
    private void parseNoticeList(JSONObject jsonObject) {
        try {
            JSONArray messagesArray = jsonObject.getJSONArray("messages");
            if (this.hasPendingRefresh) {
                this.hasPendingRefresh = false;
            }
            this.hasMoreMessages = "Y".equals(jsonObject.getString("more_messages"));

            // An empty or missing page only refreshes the view.
            if ((messagesArray == null) || (messagesArray.length() < 1)) {
                refreshList();
                return;
            }

            // A messageCount of 0 marks a first page or a reload, so the old entries are dropped
            // before appending.
            if (this.messageCount == 0) {
                this.messages.clear();
            }

            for (int i = 0; i < messagesArray.length(); i++) {
                PostInfo info = new PostInfo();
                JSONObject messageJson = (JSONObject) messagesArray.get(i);
                logDebug(messageJson.toString());

                info.setMessageType("NOTICE");
                info.setCreatedDatetime(messageJson.getString("created_datetime"));
                info.setId(messageJson.getString("id"));
                info.setUpdateRevision(messageJson.getInt("update_revision"));
                info.setUpdatedDatetime(messageJson.getString("updated_datetime"));
                info.setMessageRevision(messageJson.getInt("message_revision"));
                info.setReadCount(messageJson.getInt("read_count"));
                info.setParentReadCount(messageJson.getInt("parent_read_count"));
                info.setStudentReadCount(messageJson.getInt("student_read_count"));
                info.setScheduled("Y".equals(messageJson.getString("is_scheduled")));
                info.setScheduleDatetime(messageJson.getString("schedule_datetime"));
                info.setTemporarySaved("Y".equals(messageJson.getString("is_temporary_save")));
                info.setSharingTarget(messageJson.getString("sharing_target"));
                info.setAllowComment("Y".equals(messageJson.getString("is_allow_comment")));

                // token is optional and defaults to "".
                if (messageJson.has("token")) {
                    info.setToken(messageJson.getString("token"));
                } else {
                    info.setToken("");
                }

                info.setContent(messageJson.getString("content").trim());
                info.setAttachmentCount(messageJson.getInt("attachment_count"));

                ArrayList<AttachmentInfo> attachmentInfos = new ArrayList();
                JSONArray attachmentsArray = null;
                // The attachments array is optional; when it is absent or empty, the post gets an
                // empty list.
                if (messageJson.has("attachments")) {
                    attachmentsArray = messageJson.getJSONArray("attachments");
                }

                if ((attachmentsArray != null) && (attachmentsArray.length() >= 1)) {
                    int j = 0;
                    while (j < attachmentsArray.length()) {
                        JSONObject attachmentJson = attachmentsArray.getJSONObject(j);
                        AttachmentInfo attachment = new AttachmentInfo();
                        attachment.setAttachmentType(attachmentJson.getString("attachment_type"));
                        attachment.setId(attachmentJson.getString("id"));
                        attachment.setName(attachmentJson.getString("name"));

                        // Link attachments carry only a link. Others need url, type, size and
                        // is_image, and the thumbnail falls back to "".
                        if ("link".equals(attachment.getAttachmentType())) {
                            attachment.setLink(attachmentJson.getString("link"));
                        } else {
                            attachment.setUrl(attachmentJson.getString("url"));
                            attachment.setType(attachmentJson.getString("type"));
                            attachment.setSize(attachmentJson.getLong("size"));
                            attachment.setImage("Y".equals(attachmentJson.getString("is_image")));
                            if (attachmentJson.has("thumbnail")) {
                                attachment.setThumbnail(attachmentJson.getString("thumbnail"));
                            } else {
                                attachment.setThumbnail("");
                            }
                        }
                        attachmentInfos.add(attachment);

                        j++;
                    }
                }
                info.setAttachments(attachmentInfos);
                this.messages.add(info);
                // Keeps the skip offset equal to the number of entries held.
                this.messageCount += 1;
            }
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            logDebug(e.toString());
            logDebug(jsonObject.toString());
            return;
        }
        refreshList();
    }

    public void handleResponse(JSONObject jsonObject) {
        // Posting the dismissal first closes the progress dialog on every outcome, including
        // malformed replies.
        dismissDialogLater();

        String referer;
        String result;
        try {
            referer = jsonObject.getString("referer");
            result = jsonObject.getString("result");
        } catch (JSONException e) {
            logDebug(e.toString());
            logDebug(jsonObject.toString());
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }

        if ("FAILURE_AUTH".equals(result)) {
            logDebug(jsonObject.toString());

            finishWithCode(AppConstants.flagBit4);
            return;
        }

        if (!"SUCCESS".equals(result)) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }

        // The referer is compared with each request's path. A reply matching neither is ignored.
        if (referer.equals(this.noticeRequest.getPath())) {
            parseNoticeList(jsonObject);
        } else if (referer.equals(this.messageRequest.getPath())) {
            // The id is read back from the delete request object, the one it last carried.
            String messageId = this.messageRequest.getMessageId();
            removeMessage(messageId);
        }
    }

    private void removeMessage(String messageId) {
        // A null id becomes "" so the equals call below cannot throw.
        if (messageId == null) {
            messageId = "";
        }
        boolean removed = false;
        Iterator<PostInfo> iterator = this.messages.iterator();
        // Removes every entry with a matching id and lowers messageCount for each. For example,
        // with 20 loaded and one removed, the next page asks for skip 19.
        while (iterator.hasNext()) {
            PostInfo info = iterator.next();
            if (messageId.equals(info.getId())) {
                iterator.remove();
                this.messageCount -= 1;
                removed = true;
            }
        }
        // The view is only refreshed when something was removed.
        if (removed) {
            refreshList();
        }
    }

    public void onRequestError(Throwable throwable, String response) {
        dismissDialogLater();
        logDebug(throwable.toString());
        logDebug(response);
        if (response == null) {
            response = "";
        }
        // A network-status response is shown as is. Any other failure releases the ApiClient and
        // shows the generic service error.
        if (response.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
            this.errorDialog.setErrorMessage(getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApiClient.release();
            this.errorDialog.setErrorMessage(getString(R.string.ERROR_SERVICE));
        }
        showDialogLater();
    }

    private void refreshList() {
        // Shows either the list or the empty-info view, then tells the adapter the shared list
        // changed.
        if (this.messages.size() > 0) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyInfoView.setVisibility(View.INVISIBLE);
        } else {
            this.listView.setVisibility(View.INVISIBLE);
            this.emptyInfoView.setVisibility(View.VISIBLE);
        }
        ((MessageListAdapter) this.listView.getAdapter()).notifyDataSetChanged();
    }

    final void loadMessage(String messageId) {
        // The dialog is skipped when finishing or already visible, but the request is sent in
        // every case.
        if (!isFinishing() && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        this.messageRequest.sendForMessage(messageId);
    }

    public void reloadNotices() {
        // With messageCount at 0, loadNotices asks for skip 0 and parseNoticeList clears the old
        // entries before filling in the new page.
        this.messageCount = 0;
        this.listView.setSelectionAfterHeaderView();
        this.listView.smoothScrollToPosition(0);
        loadNotices();

        long maxMemory = Runtime.getRuntime().maxMemory() / 1024L / 1024L;
        logDebug("demoapp 알림장 refresh max memory : " + Long.toString(maxMemory));

        long usedMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L / 1024L;
        logDebug("demoapp 알림장 refresh used memory : " + Long.toString(usedMemory));

        long freeMemory = Runtime.getRuntime().freeMemory() / 1024L / 1024L;
        logDebug("demoapp 알림장 refresh free memory : " + Long.toString(freeMemory));
    }

    public void onModifyDone() {
        // Reloads from the top so the edited notice shows its new content, then confirms with a
        // toast.
        reloadNotices();
        ApplicationController.getInstance().showToast(getString(R.string.COMMUNICATION_PUBLIC_MODITY_DONE));
    }

    public void onWriteDone() {
        reloadNotices();
        ApplicationController.getInstance().showToast(getString(R.string.COMMUNICATION_PUBLIC_WRITE_DONE));
    }
}
