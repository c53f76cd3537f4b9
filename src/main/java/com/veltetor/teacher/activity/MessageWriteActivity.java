/*
 * Composes a notice or a private message on a single screen. onCreate reads the intent extras into
 * fields, creates one request object per server call, all sharing one MessageWriteRequestCallback,
 * and asks for a draft token when the intent carries none. User actions such as send, save,
 * attach, delete and cancel schedule fill the matching request and show a progress dialog that
 * cannot be cancelled. handleResponse and handleError close that dialog; handleResponse then acts
 * on the reply's referer. Files queued in pendingFiles are uploaded one request at a time, each
 * one only after the previous reply succeeds, and any failure drops the rest of the queue.
 */
package com.veltetor.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.CancelScheduleRequest;
import com.veltetor.teacher.api.ClearMessageAttachmentRequest;
import com.veltetor.teacher.api.CreateAttachmentLinkRequest;
import com.veltetor.teacher.api.CreateMessageAttachmentRequest;
import com.veltetor.teacher.api.CreateMessageRequest;
import com.veltetor.teacher.api.DeleteMessageAttachmentRequest;
import com.veltetor.teacher.api.MessageTokenRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.UpdateMessageRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.AttachmentDialog;
import com.veltetor.teacher.component.InputLinkDialog;
import com.veltetor.teacher.component.MemberSelectDialog;
import com.veltetor.teacher.component.MinutePickerDialog;
import com.veltetor.teacher.model.AttachmentInfo;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.PermissionRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes or modifies a notice (isNotice) or a private message. Attachments and links go to the
 * draft token first; the message itself is sent by create (new or reply) or update (isModify).
 * Results: flagBit256 on a new message (private: + "mid"), flagBit32768 on a reply (+
 * "replyMessageId", "messageId"), flagBit512 on a modify, flagBit8 on back, flagBit4 on an auth
 * failure.
 */
public class MessageWriteActivity extends Activity {
    /**
     * Minutes are the finest unit kept; onScheduleTimeSet sets seconds to zero before formatting
     * with this pattern.
     */
    private static final String scheduleFormat = "yyyy-MM-dd HH:mm";

    ProgressDialog progressDialog;
    DatePickerDialog datePicker;
    Calendar scheduleCalendar;
    /**
     * Empty string when no schedule is set, never null, because onCreate passes the extra through
     * valueOf; every check uses isEmpty.
     */
    String scheduleDatetime;
    Dialog cancelScheduleDialog;
    private AlertDialog registerDialog;
    private AlertDialog backDialog;

    View rootView;
    private View headerLayout;
    EditText contentEdit;
    private TextView infoTextView;
    private TextView scheduleCancelButton;
    private ImageView commentCheckImage;
    /**
     * Sent as allowComment on create and update, and drawn by updateCommentCheck.
     */
    boolean commentChecked;

    CompoundButton parentsCheckBox;
    CompoundButton studentCheckBox;
    ImageView parentsCustomCheck;
    ImageView studentCustomCheck;
    private RadioButton parentsRadio;
    private RadioButton studentRadio;
    ImageView parentsRadioImage;
    ImageView studentRadioImage;

    private MemberSelectDialog memberDialog;
    private AttachmentDialog attachmentDialog;
    InputLinkDialog linkDialog;

    /**
     * When true, sendMessage updates messageId instead of creating a message, the save button can
     * be hidden, and onBackResult never clears attachments.
     */
    private boolean isModify;
    private boolean isNotice;
    /**
     * True only for a modify that arrived with a schedule, and set back to false once the server
     * confirms the cancel; onScheduleCancel reads it to choose between a server call and a local
     * clear.
     */
    private boolean scheduledOnServer;
    private String classId;
    /**
     * With isModify set, this is the message to update; otherwise a non-empty value marks a reply
     * to that message request. Empty means a new message.
     */
    private String messageId;
    /**
     * Member ids joined by ","; empty until receivers are chosen for a new private message.
     */
    private String receiver;
    /**
     * The text the editor starts with; onBackPressed compares the current text against it to
     * decide whether to ask before leaving.
     */
    private String initialContent;
    private ArrayList<MemberInfo> memberList;
    private ArrayList<AttachmentInfo> attachments;
    /** Files picked in the gallery and not yet uploaded; they go up one at a time. */
    private final ArrayList<String> pendingFiles = new ArrayList<String>();
    /**
     * Sent with the gallery intent in addFile; onActivityResult ignores results that carry any
     * other code.
     */
    private final int galleryRequestCode = 1;

    /** Draft token the attachments belong to. */
    String messageTargetId;
    /**
     * The delete reply removes every attachment whose id equals this field. deleteAttachment does
     * not set it, so it must already hold that id when the reply is handled.
     */
    String deleteTargetId;

    /**
     * There is one request object per server call. handleResponse tells replies apart by comparing
     * their referer with each object's getPath, so no two paths may be equal.
     */
    private MessageTokenRequest tokenRequest;
    private CreateMessageRequest createRequest;
    private UpdateMessageRequest updateRequest;
    private CreateMessageAttachmentRequest fileAttachRequest;
    CreateAttachmentLinkRequest linkAttachRequest;
    private DeleteMessageAttachmentRequest deleteAttachRequest;
    private ClearMessageAttachmentRequest clearAttachRequest;
    private CancelScheduleRequest cancelScheduleRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_write_layout);

        Intent intent = getIntent();
        isModify = intent.getBooleanExtra("isModify", false);
        isNotice = intent.getBooleanExtra("isNotice", false);
        // valueOf turns missing extras into "", so later code tests isEmpty instead of null.
        classId = valueOf(intent.getStringExtra("cid"));
        messageId = valueOf(intent.getStringExtra("messageId"));
        receiver = valueOf(intent.getStringExtra("receiver"));
        messageTargetId = valueOf(intent.getStringExtra("token"));
        scheduleDatetime = valueOf(intent.getStringExtra("scheduleDatetime"));
        // Only a modified message can already have a schedule on the server; a new message's
        // schedule exists only in scheduleDatetime until it is sent.
        scheduledOnServer = isModify && !scheduleDatetime.isEmpty();
        commentChecked = intent.getBooleanExtra("allowComment", false);
        String sharingTarget = valueOf(intent.getStringExtra("sharingTarget"));
        // memberList may be null; memberDialog is then never created, and showMemberDialog returns
        // without doing anything.
        memberList = (ArrayList<MemberInfo>) intent.getSerializableExtra("memberList");
        attachments = (ArrayList<AttachmentInfo>) intent.getSerializableExtra("attachmentList");
        // Defaults to an empty list, so the size and isEmpty checks further down need no null
        // test.
        if (attachments == null) {
            attachments = new ArrayList<AttachmentInfo>();
        }
        // A reply starts with the quoted original below the cursor.
        initialContent = valueOf(intent.getStringExtra("content")) + valueOf(intent.getStringExtra("originalMessage"));

        // One callback serves every request below, so replies must be routed by content rather
        // than by callback.
        ResultCallback callback = new MessageWriteRequestCallback(this);
        tokenRequest = new MessageTokenRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        createRequest = new CreateMessageRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        updateRequest = new UpdateMessageRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        fileAttachRequest = new CreateMessageAttachmentRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        linkAttachRequest = new CreateAttachmentLinkRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        deleteAttachRequest = new DeleteMessageAttachmentRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        clearAttachRequest = new ClearMessageAttachmentRequest(getApplicationContext(), callback, AppConstants.isDebugMode());
        cancelScheduleRequest = new CancelScheduleRequest(getApplicationContext(), callback, AppConstants.isDebugMode());

        progressDialog = ApplicationController.createProgressDialog(this);
        // Back cannot close it. handleResponse and handleError both post
        // MessageWriteDialogDismissTask first.
        progressDialog.setCancelable(false);

        // This dialog is built without a message; showConfirmDialog sets the message before each
        // show.
        registerDialog = ApplicationController.createAlertDialogBuilder(this)
                .setTitle(getText(R.string.CONFIRM))
                .setOnKeyListener(new MessageWriteCancelKeyListener(this))
                .setPositiveButton(getText(R.string.OK), new MessageWriteDiscardClickListener(this))
                .setNegativeButton(getText(R.string.CANCEL), new MessageWriteNoOpClickListener(this)).create();
        // Shown by onBackPressed only when the editor text differs from initialContent.
        backDialog = ApplicationController.createAlertDialogBuilder(this)
                .setTitle(getText(R.string.CONFIRM)).setMessage(getText(R.string.CONFIRM_WRITE_CANCEL))
                .setOnKeyListener(new MessageWriteDialogKeyListener2(this))
                .setPositiveButton(getText(R.string.OK), new MessageWriteConfirmClickListener2(this))
                .setNegativeButton(getText(R.string.CANCEL), new MessageWriteNoOpClickListener2(this)).create();
        cancelScheduleDialog = ApplicationController.createAlertDialogBuilder(this)
                .setTitle(getText(R.string.CONFIRM)).setMessage(getText(R.string.CONFIRM_CANCEL_SCHEDULE))
                .setPositiveButton(getText(R.string.OK), new MessageWriteConfirmClickListener(this))
                .setNegativeButton(getText(R.string.CANCEL), new MessageWriteDialogClickListener(this)).create();

        attachmentDialog = new AttachmentDialog(this);
        attachmentDialog.setListener(new MessageWriteResultCallback(this));
        attachmentDialog.setReadOnly(false);
        // setAttachments is called again after each change to attachments, in showAttachDialog and
        // in handleResponse.
        attachmentDialog.setAttachments(attachments);
        linkDialog = new InputLinkDialog(this);
        linkDialog.setListener(new MessageWriteSubmitCallback(this));
        // Without a member list there is no receiver picker, which onReceiverSelected and
        // showMemberDialog rely on.
        if (memberList != null) {
            memberDialog = new MemberSelectDialog(this, memberList);
            memberDialog.setSelectionListener(new MessageWriteActionCallback(this));
        }

        rootView = findViewById(R.id.write_message_root);
        headerLayout = findViewById(R.id.write_message_header);
        contentEdit = (EditText) findViewById(R.id.write_message_content);
        contentEdit.setText(initialContent);
        infoTextView = (TextView) findViewById(R.id.write_message_info_text);
        infoTextView.setText(intent.getStringExtra("infoText"));

        View.OnClickListener clickListener = new MessageWriteOnClickListener(this);
        findViewById(R.id.common_header_back_btn).setOnClickListener(clickListener);
        findViewById(R.id.write_message_form_submit).setOnClickListener(clickListener);
        findViewById(R.id.write_message_form_save).setOnClickListener(clickListener);
        findViewById(R.id.write_message_change_to).setOnClickListener(clickListener);
        findViewById(R.id.write_message_form_cancel).setOnClickListener(clickListener);
        findViewById(R.id.write_message_form_attach).setOnClickListener(clickListener);
        scheduleCancelButton = (TextView) findViewById(R.id.write_message_form_schedule_cancel);
        scheduleCancelButton.setOnClickListener(clickListener);
        // The schedule button gets its own listener, not the shared clickListener used by the form
        // buttons above.
        findViewById(R.id.write_message_form_schedule).setOnClickListener(new MessageWriteSaveClickListener(this));

        parentsCheckBox = (CheckBox) findViewById(R.id.write_message_parents_check);
        studentCheckBox = (CheckBox) findViewById(R.id.write_message_student_check);
        parentsCustomCheck = (ImageView) findViewById(R.id.write_message_parents_check_image);
        studentCustomCheck = (ImageView) findViewById(R.id.write_message_student_check_image);
        parentsCheckBox.setOnCheckedChangeListener(new MessageWriteFirstCheckListener(this));
        studentCheckBox.setOnCheckedChangeListener(new MessageWriteSecondCheckListener(this));
        findViewById(R.id.write_message_parents_check_layout).setOnClickListener(new MessageWriteFirstToggleClickListener(this));
        findViewById(R.id.write_message_student_check_layout).setOnClickListener(new MessageWriteSecondToggleClickListener(this));

        parentsRadio = (RadioButton) findViewById(R.id.write_message_parents_radio);
        studentRadio = (RadioButton) findViewById(R.id.write_message_student_radio);
        parentsRadioImage = (ImageView) findViewById(R.id.write_message_parents_radio_image);
        studentRadioImage = (ImageView) findViewById(R.id.write_message_student_radio_image);
        parentsRadio.setOnCheckedChangeListener(new MessageWriteRadioCheckListener(this));
        studentRadio.setOnCheckedChangeListener(new MessageWriteRadioCheckListener2(this));
        findViewById(R.id.write_message_parents_radio_layout).setOnClickListener(new MessageWriteSendClickListener(this));
        findViewById(R.id.write_message_student_radio_layout).setOnClickListener(new MessageWriteAttachClickListener(this));

        commentCheckImage = (ImageView) findViewById(R.id.write_message_comment_image);
        findViewById(R.id.write_message_comment_layout).setOnClickListener(new MessageWriteToggleClickListener(this));
        // Draws the check box to match the allowComment extra read earlier.
        updateCommentCheck();

        // A notice is shared with parents and/or students (check boxes) and may be scheduled; a
        // private message goes to the parents or the student (radios) of the chosen receivers.
        if (isNotice) {
            // contains matches both a single value and the joined form: "PARENTS,STUDENT" checks
            // both boxes.
            parentsCheckBox.setChecked(sharingTarget.contains("PARENTS"));
            studentCheckBox.setChecked(sharingTarget.contains("STUDENT"));
            findViewById(R.id.write_message_radio_layout).setVisibility(View.GONE);
            findViewById(R.id.write_message_change_to).setVisibility(View.GONE);
        } else {
            // These are exact matches, so the joined "PARENTS,STUDENT" leaves both radios
            // unchecked for a private message.
            parentsRadio.setChecked("PARENTS".equals(sharingTarget));
            studentRadio.setChecked("STUDENT".equals(sharingTarget));
            findViewById(R.id.write_message_check_layout).setVisibility(View.GONE);
            findViewById(R.id.write_message_form_schedule).setVisibility(View.GONE);
            // The receiver can be chosen only for a new message, not for a reply or a modify.
            if (isModify || !messageId.isEmpty()) {
                findViewById(R.id.write_message_change_to).setVisibility(View.GONE);
            }
        }
        // A message already posted cannot go back to being a draft.
        if (isModify && !intent.getBooleanExtra("temporarySaved", false)) {
            findViewById(R.id.write_message_form_save).setVisibility(View.GONE);
        }
        // onScheduleTimeSet later overwrites the hour and minute of this calendar and sets its
        // seconds to zero.
        scheduleCalendar = Calendar.getInstance();
        // The schedule button is shown only if the intent brought an existing schedule.
        updateScheduleView();

        // The editor's height is known only after the first layout.
        rootView.post(() -> rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new MessageWriteLayoutListener(this, contentEdit.getHeight())));

        // When the intent has no token, a new one is requested at once; handleResponse stores it
        // in messageTargetId.
        if (messageTargetId.isEmpty()) {
            tokenRequest.send();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing, so it does not outlive the activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps null to "" and returns other strings as they are.
     */
    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    final void logDebug(String message) {
        if (AppConstants.isDebugMode()) {
            Log.d("MessageWriteActivity", message);
        }
    }

    final void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    final void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    final void updateCommentCheck() {
        commentCheckImage.setImageResource(commentChecked ? R.drawable.btn_checkbox_select : R.drawable.btn_checkbox);
    }

    final void checkParents() {
        parentsRadio.setChecked(true);
        studentRadio.setChecked(false);
    }

    final void checkStudent() {
        studentRadio.setChecked(true);
        parentsRadio.setChecked(false);
    }

    /**
     * Notice: "PARENTS", "STUDENT" or "PARENTS,STUDENT" from the check boxes; private: the
     * checked radio. "NONE" when nothing is chosen.
     */
    private String getSharingTarget() {
        // A notice reads the check boxes and a private message reads the radios; the hidden set of
        // controls is ignored.
        boolean parents = isNotice ? parentsCheckBox.isChecked() : parentsRadio.isChecked();
        boolean student = isNotice ? studentCheckBox.isChecked() : studentRadio.isChecked();
        // Both checked gives "PARENTS,STUDENT"; one checked gives its own name; none gives "NONE".
        if (parents && student) {
            return "PARENTS,STUDENT";
        } else if (parents) {
            return "PARENTS";
        } else if (student) {
            return "STUDENT";
        }
        return "NONE";
    }

    /**
     * In group mode the dialog's selection goes straight on to the register confirmation.
     */
    final void showMemberDialog(boolean group) {
        // Without memberList there is nothing to choose from.
        if (memberDialog == null) {
            return;
        }
        // "NONE" leaves the dialog's type unchosen.
        String type = getSharingTarget();
        memberDialog.setRecipientType("NONE".equals(type) ? "" : type);
        // Preselects the current receiver ids, so an earlier choice is kept when the dialog opens
        // again.
        memberDialog.selectMembersByIds(receiver);
        memberDialog.setGroupMode(group);
        memberDialog.show();
    }

    /**
     * ids: member ids joined by ",", as MemberSelectDialog reports them.
     */
    final void onReceiverSelected(String ids) {
        // The new ids replace the old receiver completely; onRegisterClicked treats an empty value
        // as not yet chosen.
        receiver = ids;
        // The dialog's recipient type sets the radios; any other type leaves them as they were.
        if ("PARENTS".equals(memberDialog.getRecipientType())) {
            checkParents();
        } else if ("STUDENT".equals(memberDialog.getRecipientType())) {
            checkStudent();
        }
        String names = "";
        // Names come from each memberList item whose selected flag is set, in list order: if A and
        // B are selected, the text gets "A, B".
        for (MemberInfo item : memberList) {
            if (item.getSelected()) {
                names = names.isEmpty() ? item.getName() : names + ", " + item.getName();
            }
        }
        infoTextView.setText(MessageFormatter.of(getString(R.string.COMMUNICATION_PARENTS_INFO_TEXT1))
                .put("name", names)
                .build().toString());
    }

    final void showConfirmDialog(String message) {
        registerDialog.setMessage(message);
        registerDialog.show();
    }

    final void onRegisterClicked() {
        // trim makes content that is only whitespace count as empty.
        if (contentEdit.getText().toString().trim().isEmpty()) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_WRITE_CONTENTS));
            return;
        }
        // A modified message keeps the receiver it was sent to.
        if (!isNotice && !isModify && receiver.isEmpty()) {
            // Returns here; in group mode the confirmation follows from the member dialog's
            // selection instead.
            showMemberDialog(true);
            return;
        }
        // A notice may be sent with "NONE"; a private message needs one radio checked.
        if (!isNotice && "NONE".equals(getSharingTarget())) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_SELECT_RECEIVER));
            return;
        }
        showConfirmDialog(getString(R.string.CONFIRM_WRITE_REGISTER));
    }

    /**
     * The save button keeps the message as a draft.
     */
    final void onSendClicked() {
        // Same content check as register, but a draft needs no receiver, no target and no
        // confirmation.
        if (contentEdit.getText().toString().trim().isEmpty()) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_WRITE_CONTENTS));
            return;
        }
        sendMessage(true);
    }

    /**
     * A reply (messageId without isModify) answers the message request messageId.
     */
    final void sendMessage(boolean temporarySave) {
        // The content is sent exactly as typed, without trimming.
        String content = contentEdit.getText().toString();
        // A modify goes to updateRequest for messageId; cid, kind, receiver and the message
        // request id are set only on create.
        if (isModify) {
            // The request object is reused across attempts and is reset before it is filled each
            // time.
            updateRequest.reset();
            updateRequest.setContent(content);
            updateRequest.setSharingTarget(getSharingTarget());
            updateRequest.setAllowComment(commentChecked);
            updateRequest.setTemporarySave(temporarySave);
            updateRequest.setToken(messageTargetId);
            // The schedule is sent only when one is set; otherwise the field is not set at all.
            if (!scheduleDatetime.isEmpty()) {
                updateRequest.setScheduleDatetime(scheduleDatetime);
            }
            updateRequest.sendForMessage(messageId);
        } else {
            createRequest.reset();
            createRequest.setCid(classId);
            createRequest.setKind(isNotice ? "NOTICE" : "MESSAGE");
            if (!isNotice) {
                createRequest.setReceiver(receiver);
            }
            // A non-empty messageId without isModify marks this message as a reply.
            if (!messageId.isEmpty()) {
                createRequest.setMessageRequestId(messageId);
            }
            createRequest.setContent(content);
            createRequest.setSharingTarget(getSharingTarget());
            createRequest.setAllowComment(commentChecked);
            createRequest.setTemporarySave(temporarySave);
            createRequest.setToken(messageTargetId);
            if (!scheduleDatetime.isEmpty()) {
                createRequest.setScheduleDatetime(scheduleDatetime);
            }
            createRequest.send();
        }
        // The dialog stays up until the reply or the failure arrives.
        showProgress();
    }

    private void showProgress() {
        // Never shown on a finishing activity and never shown twice.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Compares the final text only: typing and then deleting back to the starting text leaves
        // without asking.
        if (contentEdit.getText().toString().equals(initialContent)) {
            onBackResult(AppConstants.flagBit8);
        } else {
            backDialog.show();
        }
    }

    /**
     * Attachments uploaded for a message that was never created are dropped from the draft.
     */
    final void onBackResult(int result) {
        // Applies only to a new message that has at least one uploaded attachment and a token; a
        // modify never sends the clear.
        if (!isModify && !attachments.isEmpty() && !messageTargetId.isEmpty()) {
            clearAttachRequest.sendForToken(messageTargetId);
        }
        // The caller gets an empty Intent, which carries only the result code.
        finishWithResult(result, new Intent());
    }

    private void finishWithResult(int result, Intent data) {
        setResult(result, data);
        super.finish();
        // The exit uses a fade-in transition with no exit animation.
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    final void showAttachDialog() {
        // Attachments need the draft token; without it, ask again and let the user retry.
        if (messageTargetId.isEmpty()) {
            // The progress dialog runs until the token reply arrives; the attachment dialog is not
            // opened afterwards, so the user taps attach again.
            showProgress();
            tokenRequest.send();
            return;
        }
        // Refreshes the dialog from the current list before showing it.
        attachmentDialog.setAttachments(attachments);
        attachmentDialog.show();
    }

    final void requestStoragePermission() {
        new PermissionRequest(this, new MessageWritePermissionCallback(this))
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setRationale(getString(R.string.PERMISSION_INFO_FILE_ATTACHMENT))
                .request();
    }

    /**
     * Picks up to the dialog's ten slots in the gallery; onActivityResult uploads them.
     */
    final void addFile() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // Free slots out of ten, but never fewer than one: 3 attachments allow 7 more; 10 or more
        // still allow 1.
        intent.putExtra("maxCount", Math.max(1, 10 - attachments.size()));
        startActivityForResult(intent, galleryRequestCode);
    }

    final void addLink() {
        linkDialog.showInput(getString(R.string.INPUT_LINK_TITLE), getString(R.string.OK),
                getString(R.string.INPUT_LINK_URL), getString(R.string.INPUT_LINK_NAME), AppConstants.resultCode138);
    }

    final void deleteAttachment(String attachmentId) {
        // The list is updated from deleteTargetId, not from attachmentId, when the reply arrives.
        deleteAttachRequest.sendForAttachment(messageTargetId, attachmentId);
        showProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results without data are ignored.
        if (requestCode != galleryRequestCode || data == null) {
            return;
        }
        // The gallery returns picked paths with RESULT_OK, a camera shot as resultCode217 + Uri.
        if (resultCode == Activity.RESULT_OK && data.getStringArrayListExtra("filePathList") != null) {
            // Picked paths are appended behind any files still waiting.
            pendingFiles.addAll(data.getStringArrayListExtra("filePathList"));
        } else if (resultCode == AppConstants.resultCode217 && data.getData() != null) {
            pendingFiles.add(data.getData().getPath());
        }
        // Starts the queue; if nothing was added and the queue is empty, this does nothing.
        uploadNextFile();
    }

    private void uploadNextFile() {
        // Sends at most one file per call. Files that cannot be opened are skipped with a toast;
        // the first file that opens is sent, and the method returns. With the queue [a, missing,
        // c], this call sends a; the reply for a calls here again, which shows a toast for missing
        // and sends c.
        while (!pendingFiles.isEmpty()) {
            // remove(0) keeps uploads in the order the files were picked.
            File file = new File(pendingFiles.remove(0));
            try {
                fileAttachRequest.reset();
                fileAttachRequest.setFile(new FileInputStream(file), file.getName());
            } catch (FileNotFoundException e) {
                ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
                continue;
            }
            fileAttachRequest.sendForToken(messageTargetId);
            showProgress();
            return;
        }
    }

    /**
     * Date first (MessageWriteDateSetListener), then the time in ten-minute steps.
     */
    final void showDatePicker() {
        Calendar now = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // A minimum date one second before now lets today be picked while earlier days are
        // blocked.
        datePicker.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.OK), new MessageWriteDateSetListener(this));
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.CANCEL), new MessageWriteDatePickerCancelListener(this));
        datePicker.setOnKeyListener(new MessageWriteDatePickerKeyListener(this));
        datePicker.setOnCancelListener(new MessageWriteCancelListener(this));
        datePicker.setOnDismissListener(new MessageWriteDismissListener(this));
        datePicker.show();
    }

    final void showTimePicker() {
        Calendar now = Calendar.getInstance();
        // The picker opens at the current time, and the chosen values go to onScheduleTimeSet.
        MinutePickerDialog timePicker = new MinutePickerDialog(this, this::onScheduleTimeSet,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePicker.setOnKeyListener(new MessageWriteDialogKeyListener(this));
        timePicker.setOnCancelListener(new MessageWriteCancelListener2(this));
        timePicker.setOnDismissListener(new MessageWriteDismissListener2(this));
        timePicker.show();
    }

    private void onScheduleTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the time fields are set here; the date is whatever scheduleCalendar already holds.
        scheduleCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        scheduleCalendar.set(Calendar.MINUTE, minute);
        scheduleCalendar.set(Calendar.SECOND, 0);
        // Locale.US keeps the digits and separators fixed no matter what the device locale is.
        scheduleDatetime = new SimpleDateFormat(scheduleFormat, Locale.US).format(scheduleCalendar.getTime());
        updateScheduleView();
    }

    private void updateScheduleView() {
        if (scheduleDatetime.isEmpty()) {
            scheduleCancelButton.setVisibility(View.GONE);
            return;
        }
        // The schedule text is followed by a cross sign; tapping the button goes through the
        // shared click listener.
        scheduleCancelButton.setText(scheduleDatetime + "  \u2715");
        scheduleCancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * A schedule the server already holds is cancelled there; a new one is only dropped here.
     */
    final void onScheduleCancel() {
        // A schedule already held by the server is cancelled there, and the local fields are
        // cleared only when the reply confirms it.
        if (scheduledOnServer) {
            cancelScheduleRequest.sendForMessage(messageId);
            showProgress();
            return;
        }
        // Clears the schedule locally, so the next send carries no schedule.
        scheduleDatetime = "";
        updateScheduleView();
    }

    private AttachmentInfo parseAttachment(JSONObject data) throws JSONException {
        AttachmentInfo attachment = new AttachmentInfo();
        // getString throws on a missing key; handleResponse catches that and shows a service error
        // instead of adding a partial attachment.
        attachment.setAttachmentType(data.getString("attachment_type"));
        attachment.setId(data.getString("id"));
        attachment.setName(data.getString("name"));
        // A link attachment has only its link; every other type carries the file fields.
        if ("link".equals(attachment.getAttachmentType())) {
            attachment.setLink(data.getString("link"));
        } else {
            attachment.setUrl(data.getString("url"));
            attachment.setType(data.getString("type"));
            attachment.setSize(data.getLong("size"));
            // Only the exact value "Y" means an image; any other value means not an image.
            attachment.setImage("Y".equals(data.getString("is_image")));
            // thumbnail is optional and defaults to "".
            attachment.setThumbnail(data.optString("thumbnail", ""));
        }
        return attachment;
    }

    /**
     * Replies are told apart by their "referer", compared with each request's path.
     */
    final void handleResponse(JSONObject json) {
        // Posted before any check, so the progress dialog closes for every reply, including
        // malformed ones.
        runOnUiThread(new MessageWriteDialogDismissTask(this));

        String referer;
        String result;
        try {
            // A reply without referer or result gets the service error toast and nothing else
            // happens.
            referer = json.getString("referer");
            result = json.getString("result");
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }
        logDebug(json.toString());
        // An auth failure closes the screen right away, whatever the request was.
        if ("FAILURE_AUTH".equals(result)) {
            finishWithResult(AppConstants.flagBit4, new Intent());
            return;
        } else if (!"SUCCESS".equals(result)) {
            // Any other result drops the queued files, so no upload follows a failed one.
            pendingFiles.clear();
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }

        try {
            // Stores the draft token that later attachments, create and update use.
            if (referer.equals(tokenRequest.getPath())) {
                messageTargetId = json.getString("token");
            } else if (referer.equals(createRequest.getPath())) {
                Intent data = new Intent();
                // The create outcomes are checked in this order: notice, reply, then new private
                // message.
                if (isNotice) {
                    finishWithResult(AppConstants.flagBit256, data);
                } else if (!messageId.isEmpty()) {
                    data.putExtra("replyMessageId", json.getString("id"));
                    data.putExtra("messageId", messageId);
                    finishWithResult(AppConstants.flagBit32768, data);
                } else {
                    // mid carries the receiver string of comma-joined ids.
                    data.putExtra("mid", receiver);
                    finishWithResult(AppConstants.flagBit256, data);
                }
            } else if (referer.equals(updateRequest.getPath())) {
                finishWithResult(AppConstants.flagBit512, new Intent());
            } else if (referer.equals(fileAttachRequest.getPath()) || referer.equals(linkAttachRequest.getPath())) {
                // File and link replies are parsed the same way; uploadNextFile then sends the
                // next queued file, or does nothing when the queue is empty.
                attachments.add(parseAttachment(json.getJSONObject("attachment")));
                attachmentDialog.setAttachments(attachments);
                uploadNextFile();
            } else if (referer.equals(deleteAttachRequest.getPath())) {
                // Removing through the iterator drops every matching entry without a
                // ConcurrentModificationException.
                Iterator<AttachmentInfo> it = attachments.iterator();
                while (it.hasNext()) {
                    if (it.next().getId().equals(deleteTargetId)) {
                        it.remove();
                    }
                }
                attachmentDialog.setAttachments(attachments);
            } else if (referer.equals(cancelScheduleRequest.getPath())) {
                // After this, onScheduleCancel only clears locally, because the server holds no
                // schedule any more.
                scheduledOnServer = false;
                scheduleDatetime = "";
                updateScheduleView();
            }
        } catch (JSONException e) {
            // A known reply that is missing a field shows the service error; the list and the
            // dialog stay as they were.
            logDebug(e.toString());
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
        }
    }

    final void handleError(Throwable error, String content) {
        // Closes the progress dialog on the UI thread, as handleResponse does.
        runOnUiThread(new MessageWriteDialogDismissTask(this));
        logDebug(error + " / " + content);
        // A failed request stops the upload queue, just like a non-success reply; the screen stays
        // open with no result set.
        pendingFiles.clear();
        ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
    }
}
