/*
 * Dialog that shows the comments for a message, sends a new comment after a confirmation alert,
 * and deletes comments when the list adapter asks. The list, write and delete requests share one
 * callback, so every successful answer goes through handleWriteResponse. That method uses the
 * response's referer path to choose among notifying the listener of a list load, removing the
 * pending deleted comment, or appending the new one. setComments and setListener must run before
 * any answer arrives, since those paths use comments and listener directly.
 */
package com.veltetor.teacher.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.CommentAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CreateMessageCommentRequest;
import com.veltetor.teacher.api.DeleteMessageCommentRequest;
import com.veltetor.teacher.api.ReadMessageCommentRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.ContentInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 답글 목록을 보여주는 레이어.
 */
public class CommentDialog extends Dialog {

  /**
   * Activity와 연결.
   */
  private Context context;

  /**
   * 답글 목록 요청 api.
   */
  private ReadMessageCommentRequest listRequest;

  /**
   * 답글 등록 요청 api.
   */
  private CreateMessageCommentRequest writeRequest;

  /**
   * 메시지 삭제 요청 api.
   */
  private DeleteMessageCommentRequest deleteRequest;

  /**
   * Package-private so DismissProgressTask2 can check and dismiss it.
   */
  ProgressDialog progressDialog;

  /**
   * The caller's list, held by reference from setComments; new and deleted comments are applied to
   * it in place.
   */
  private ArrayList<ContentInfo> comments;
  /**
   * Backing list handed to the adapter, so it must only be changed in place; assigning a new list
   * would leave the adapter showing the old one.
   */
  private ArrayList<ContentInfo> displayedComments;
  private ListView commentList;

  /**
   * 답글 등록할 양식.
   */
  private EditText writeForm;

  /**
   * 제목.
   */
  private TextView titleView;

  /**
   * 답글 등록 버튼.
   */
  private TextView writeButton;

  /**
   * 그룹아이디.
   */
  private String courseId;

  /**
   * 강의 아이디.
   */
  private String lessonId;

  /**
   * 대상아이디.
   */
  private String targetId;

  /**
   * 삭제 대상.
   */
  private String pendingDeleteSeq;

  /**
   * 이벤트 연결.
   */
  public ActionListener listener;

  /**
   * One callback instance is passed to all three request objects.
   */
  private ResultCallback callback = new CommentCallback(this);

  /**
   * A Handler built this way binds to the looper of the thread that constructs the dialog, which
   * is where dismissProgress runs its task.
   */
  private final Handler handler = new Handler();

  /**
   * 생성자.
   * 
   * @param context Activity.
   */
  public CommentDialog(Context context) {
    super(context, android.R.style.Theme);

    this.context = context;
    progressDialog = ApplicationController.createProgressDialog(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.comment_list_layout);
    getWindow().getAttributes().windowAnimations = android.R.style.Animation_Toast;

    // 답글 목록셋팅
    commentList = (ListView) this.findViewById(R.id.comment_list);
    // The field has no initializer, so the list is created here before the adapter takes it.
    if (displayedComments == null) {
      displayedComments = new ArrayList<ContentInfo>();
    }
    // The adapter reports delete taps through DeleteActionListener, which calls back into
    // requestDelete.
    CommentAdapter commentAdapter =
        new CommentAdapter(context, R.layout.comment_item_layout, displayedComments, new DeleteActionListener(this));
    commentList.setAdapter(commentAdapter);

    // 답글 입력폼 셋팅
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    writeForm = (EditText) this.findViewById(R.id.comment_write_form);
    titleView = (TextView) this.findViewById(R.id.comment_write_title);
    writeButton = (TextView) this.findViewById(R.id.comment_write_btn);
    // A tap opens the confirmation alert; the comment is only sent from that alert's OK button.
    writeButton.setOnClickListener(new WriteClickListener(this));
  }

  /**
   * 진행 다이얼로그를 닫아줌.
   */
  private void dismissProgress() {
    // Dismissal is posted rather than done directly, so it runs on the handler's thread whatever
    // thread the response arrives on.
    handler.post(new DismissProgressTask2(this));
  }

  /**
   * 대상 아이디 셋팅함.
   * 
   * @param targetId 대상 아이디.
   */
  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  /**
   * 강의그룹 아이디 셋팅함.
   * 
   * @param courseId 강의그룹 아이디.
   */
  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  public void setLessonId(String lessonId) {
    this.lessonId = lessonId;
  }

  public void setTitle2(String title) {
    // Writes to the layout's own title view, because the window was created without a title bar.
    this.titleView.setText(title);
  }

  /**
   * 메시지 삭제 요청을 보냄.
   * 
   * @param commentSeq 메시지 아이디.
   */
  final void requestDelete(String commentSeq) {
    // Created on first use and reused for later deletes.
    if (deleteRequest == null) {
      deleteRequest = new DeleteMessageCommentRequest(context, callback, AppConstants.isDebugMode());
    }
    // Remembered so the delete answer can find the item to remove; a second delete sent before the
    // first answers overwrites it.
    pendingDeleteSeq = commentSeq;
    deleteRequest.sendForComment(commentSeq);
    // Only shown if not already visible, so overlapping requests share one progress dialog.
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  /**
   * 답글 등록 요청을 보냄.
   */
  final void submitComment() {
    // 입력된 내용을 가져옴.
    String content = writeForm.getText().toString();
    // Empty input shows a warning toast and sends nothing; whitespace-only text such as " " is not
    // empty and is sent.
    if (content == null || content.isEmpty()) {
      ApplicationController.getInstance().showToast(context.getString(R.string.WARN_WRITE_CONTENTS));
      return;
    }
    if (writeRequest == null) {
      writeRequest = new CreateMessageCommentRequest(context, callback, AppConstants.isDebugMode());
    }

    // The receiver is whatever setTargetId last stored, and stays null if it was never called.
    writeRequest.setWriterType("TEACHER");
    writeRequest.setContent(content);
    writeRequest.setReceiverSeq(targetId);
    writeRequest.send();
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  /**
   * 답글 등록 확인창 띄움.
   */
  final void confirmSubmit() {
    // 입력된 내용을 가져옴.
    String content = writeForm.getText().toString();
    // Same empty check as submitComment, so the alert is never shown for an empty form.
    if (content == null || content.isEmpty()) {
      ApplicationController.getInstance().showToast(context.getString(R.string.WARN_WRITE_CONTENTS));
      return;
    }
    AlertDialog.Builder builder = ApplicationController.createDialogBuilder(context);
    // With the back release consumed and outside touches disabled, the alert can only be closed by
    // its OK or Cancel button.
    DialogInterface.OnKeyListener listener = new BackKeyListener(this);
    builder.setOnKeyListener(listener).setTitle(context.getText(R.string.NOTIFY))
        .setMessage(context.getString(R.string.CONFIRM_WRITE_REGISTER))
        .setPositiveButton(context.getText(R.string.OK), new ConfirmPositiveListener(this))
        .setNegativeButton(context.getText(R.string.CANCEL), new CancelListener(this));
    AlertDialog alert = builder.create();
    alert.setCanceledOnTouchOutside(false);
    alert.show();
  }

  /**
   * 이벤트 리스너 등록.
   * 
   * @param listener 이벤트 리스너.
   */
  public void setListener(ActionListener listener) {
    this.listener = listener;
  }

  /**
   * (non-Javadoc)
   * 
   * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The menu key closes this dialog and is consumed even when the dialog is not showing.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      if (this.isShowing()) {
        this.dismiss();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 답글들을 넣어줌.
   * 
   * @param comments 답글 목록.
   */
  public void setComments(ArrayList<ContentInfo> comments) {
    // The adapter's list receives copies of the element references, so the two lists are separate
    // and later changes are applied to both.
    this.comments = comments;
    replaceItems(displayedComments, comments);
    refreshAdapter();
  }

  /**
   * Clearing and refilling keeps the same holder object the adapter already holds; an empty items
   * list leaves it empty.
   */
  private void replaceItems(ArrayList<ContentInfo> holder, ArrayList<ContentInfo> items) {
    holder.clear();
    for (ContentInfo info : items) {
      holder.add(info);
    }
  }

  /**
   * 답글 목록 api를 호출함.
   */
  public void loadComments() {
    // Unlike write and delete, loading shows no progress dialog; its answer still passes through
    // handleWriteResponse.
    if (listRequest == null) {
      listRequest = new ReadMessageCommentRequest(context, callback, AppConstants.isDebugMode());
    }
    listRequest.sendRead(courseId, lessonId);
  }

  /**
   * 답글 입력폼을 비활성/활성 함.
   * 
   * @param enable 활성여부.
   */
  public void setWriteEnabled(boolean enable) {
    if (enable) {
      writeForm.setEnabled(true);
      writeForm.setHint(context.getString(R.string.INFO_WRITE_COMMENT));
      writeForm.setTextColor(Color.BLACK);
      writeButton.setTextColor(Color.BLACK);
      writeButton.setClickable(true);
    } else {
      // Disabling also greys the button and blocks its clicks, so confirmSubmit cannot be reached
      // from it.
      writeForm.setEnabled(false);
      writeForm.setHint(context.getString(R.string.INFO_COMMENT_NOT_ALLOWED));
      writeButton.setTextColor(Color.GRAY);
      writeButton.setClickable(false);
    }
  }

  /**
   * 답글 등록 응답처리.
   * 
   * @param response 응답 결과.
   */
  public void handleWriteResponse(JSONObject response) {
    // Dismissed first so every outcome, including the early returns below, removes the progress
    // dialog.
    dismissProgress();

    Log.e("class123", response.toString());
    String result;
    String path;
    try {
      // A response missing result or referer throws here and ends with the generic service error
      // toast.
      result = response.getString("result");
      path = response.getString("referer");
    }
    catch (JSONException e1) {
      // Local Exception 발생 시 처리
      ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
      return;
    }

    // Any result other than "SUCCESS" is reported with the same generic service error toast.
    if (!"SUCCESS".equals(result)) {
      // Service Exception 발생 시 처리
      ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
      return;
    }

    // Paths are matched against request objects created so far; any referer that matches neither
    // the list nor the delete request is treated as a new comment. A list answer is not parsed
    // here: the listener gets resultCode121 with lessonId.
    if (listRequest != null && path.equals(listRequest.getPath())) {
      listener.onAction(this.getClass().getName(), AppConstants.resultCode121, lessonId);
    } else if (deleteRequest != null && path.equals(deleteRequest.getPath())) {
      removeDeletedComment();
    } else {
      // 등록된 답글을 목록에 추가하고 입력폼을 비워줌.
      try {
        // The content is read from the form when the answer arrives, while the other fields come
        // from the response.
        ContentInfo info = new ContentInfo();
        info.setContent(writeForm.getText().toString());
        info.setCommentSeq(response.getString("comment_seq"));
        info.setCreatedDatetime(response.getString("created_datetime"));
        info.setWriterName("");
        info.setEditable(true);
        info.setSecret(false);
        info.setWriterRelation(response.getString("writer_family_relations"));
        info.setWriterType(response.getString("writer_type"));
        info.setWriterLabel("");

        // Both lists get the new item because they are separate lists.
        displayedComments.add(info);
        comments.add(info);

        writeForm.setText("");
        listener.onAction(this.getClass().getName(), AppConstants.resultCode122, lessonId);
        refreshAdapter();
        // After the add, size minus one is the new item's index, e.g. 5 comments means position 4.
        commentList.smoothScrollToPosition(displayedComments.size() - 1);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(writeForm.getWindowToken(), 0);
      }
      catch (JSONException e) {
        // Local Exception 발생 시 처리
        ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
        return;
      }
    }
  }

  private void refreshAdapter() {
    // The cast holds because the constructor installed a CommentAdapter.
    CommentAdapter adapter = (CommentAdapter) commentList.getAdapter();
    adapter.notifyDataSetChanged();
  }

  private void removeDeletedComment() {
    // With nothing displayed, the delete answer is ignored and the listener is not notified.
    if (displayedComments.size() < 1) {
      return;
    }
    if (pendingDeleteSeq != null) {
      // Every item whose sequence matches is removed from both lists, so duplicates go too;
      // pendingDeleteSeq is not cleared afterwards.
      for (Iterator<ContentInfo> it = comments.iterator(); it.hasNext();) {
        ContentInfo info = it.next();
        if (info.getCommentSeq().equals(pendingDeleteSeq)) {
          it.remove();
        }
      }
      for (Iterator<ContentInfo> it = displayedComments.iterator(); it.hasNext();) {
        ContentInfo info = it.next();
        if (info.getCommentSeq().equals(pendingDeleteSeq)) {
          it.remove();
        }
      }
      refreshAdapter();
      listener.onAction(this.getClass().getName(), AppConstants.resultCode123, lessonId);
    }
  }

  /**
   * 에러 처리.
   * 
   * @param error 발생 에러.
   * @param responseMessage 서버응답 에러 메시지.
   * @param path 요청 api.
   */
  public void handleError(Throwable error, String responseMessage, String path) {
    dismissProgress();
    // A null server message is treated as an empty string, so the comparison below cannot throw.
    String message = responseMessage == null ? "" : responseMessage;
    // Only a message matching the network-status string keeps that text; anything else, such as a
    // timeout text, calls ApiClient.release() and shows the generic service error.
    if (message.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
      message = context.getString(R.string.ERROR_NETWORK_STATUS);
    } else {
      ApiClient.release();
      message = context.getString(R.string.ERROR_SERVICE);
    }
    ApplicationController.getInstance().showToast(message);
  }

}
