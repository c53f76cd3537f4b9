package com.veltetor.teacher.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.UrlQuerySanitizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.AttachmentCreateRequest;
import com.veltetor.teacher.api.CommentAttachmentRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.WebAppInterface;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.NetworkChecker;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;
import com.veltetor.teacher.util.session.SessionHolder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The class board: the board web page of a course in a WebView, with the teacher session passed as
 * cookie "tinfo". The page reaches the app through the JavaScript bridge "Android" (BoardCallbacks):
 * it closes the screen, shows or hides the keyboard, takes over the back key, attaches a picked file
 * or video to a post or a file to a comment (uploaded here; the reply goes back to the page),
 * downloads attachments and plays videos.
 *
 * Extras: "cid" (course; the "uid" SelectCourseActivity also passes is not needed here); "board" =
 * true with "link" (a page path) opens that page instead of the board.
 */
public class BoardViewActivity extends Activity {

    private static final String TAG = "BoardViewActivity";
    private static final int filePickerRequestCode = 1;

    String baseUrl;
    String boardUrl;
    WebView webView;
    final Handler mainHandler = new Handler();
    Context activityContext;
    FrameLayout loadingLayout;
    private ProgressBar loadingProgressBar;
    boolean backPressHandledByWeb = false;
    HttpAuthHandler httpAuthHandler;

    AttachmentCreateRequest fileUploader;
    CommentAttachmentRequest commentUploader;
    boolean isCommentUpload = false;
    boolean isVideoUpload = false;
    /** Video uploads: transcode and upload progress, with a cancel button. */
    ProgressDialog fileProgressDialog;
    /** File uploads: a spinner with a cancel button. */
    ProgressDialog mainProgressDialog;
    VideoTranscoder videoTranscoder;
    /** Board post of the pending upload. */
    private String uploadCourseId;
    private String uploadBoardSeq;
    /** The page's own arguments of the pending upload, handed back with its reply. */
    private String uploadPageArgs;

    final List<Long> downloadIds = Collections.synchronizedList(new ArrayList<Long>());
    NotificationManager notificationManager;
    String pendingDownloadUrl;
    private DownloadManager downloadManager;

    private BroadcastReceiver actionReceiver;
    private BroadcastReceiver downloadReceiver;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        setContentView(R.layout.board_view_layout);

        // createInstance must come before any CookieSyncManager.getInstance() call.
        CookieSyncManager.createInstance(this);
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {}

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        loadingProgressBar.setMax(100);

        createProgressDialogs();

        fileUploader = new AttachmentCreateRequest(getApplicationContext(), new BoardViewRequestCallback(this), AppConstants.isDebugMode());
        commentUploader = new CommentAttachmentRequest(getApplicationContext(), new BoardViewRequestCallback(this), AppConstants.isDebugMode());
        videoTranscoder = new VideoTranscoder(getApplicationContext(), new TranscodeEventListener(this));

        baseUrl = AppConstants.isDebugMode() ? AppConstants.devAppTeacherBaseUrl : AppConstants.appTeacherBaseUrl;
        String courseId = getIntent().getStringExtra("cid");
        boardUrl = baseUrl + AppConstants.boardPath.replace("{cid}", courseId == null ? "" : courseId);

        setupWebView();

        // A push for a board post opens that post; the board itself stays the page to go back to.
        String link = getIntent().getStringExtra("link");
        if (getIntent().getBooleanExtra("board", false) && link != null && !link.isEmpty()) {
            openInBrowser(baseUrl + link);
        } else {
            openInBrowser(boardUrl);
        }

        actionReceiver = new ActionIntentReceiver(this);
        IntentFilter actionFilter = new IntentFilter("com.veltetor.teacher.action.BOARD");
        actionFilter.addAction("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
        actionFilter.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
        actionFilter.addAction("com.veltetor.teacher.action.START_CLASS");
        downloadReceiver = new DownloadCompleteReceiver(this);
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The app's own broadcasts stay inside the app; the download provider is another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(downloadReceiver, downloadFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(actionReceiver, actionFilter);
            registerReceiver(downloadReceiver, downloadFilter);
        }
    }

    private void createProgressDialogs() {
        fileProgressDialog = new NoBackProgressDialog(this, this);
        fileProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        fileProgressDialog.setMax(100);
        fileProgressDialog.setCanceledOnTouchOutside(false);
        fileProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.CANCEL), new ConfirmClickListener(this));

        mainProgressDialog = new BlockingProgressDialog(this, this);
        mainProgressDialog.setIndeterminate(true);
        mainProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mainProgressDialog.setMessage(getText(R.string.IN_PROGRESS));
        mainProgressDialog.setCanceledOnTouchOutside(false);
        mainProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.CANCEL), new CloseClickListener(this));
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportMultipleWindows(true);

        webView.setWebChromeClient(new BoardViewChromeClient(this));
        webView.setWebViewClient(new BoardViewWebClient(this));

        WebAppInterface webAppInterface = new WebAppInterface(this);
        webAppInterface.setWebViewErrorHandler(new BackNavigationCallback(this));
        webAppInterface.setWebViewHandler(new BoardCallbacks(this));
        // Page scripts reach the bridge as the global object "Android".
        webView.addJavascriptInterface(webAppInterface, "Android");
    }

    /**
     * Loads url into the board WebView, with the session cookie set and synced first.
     */
    final void openInBrowser(String url) {
        CookieManager.getInstance().setCookie(baseUrl, "tinfo=" + SessionHolder.getTeacherInfo());
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {}

        webView.loadUrl(url);
    }

    final void logDebug(String message) {
        if (AppConstants.debugEnabled) {
            Log.d(TAG, message);
        }
    }

    /*************************
     * Page and bridge
     *************************/
    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        setLoadingProgress(0);
    }

    final void hideLoading() {
        mainHandler.postDelayed(new BoardViewHideRunnable(this), 200L);
    }

    final void setLoadingProgress(int progress) {
        loadingProgressBar.setProgress(progress);
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }

    /**
     * Returns "" when the package info can't be found.
     */
    final String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    final void sendMail(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.SEND_MAIL)));
    }

    /**
     * Terms and privacy pages open in the app's popup screen.
     */
    final void openPopupUrl(String url) {
        Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Any other page a board link opens in a new window goes to the app that views it.
     */
    final void openUriInViewer(String url) {
        openViewer(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    final void openVideoPlayer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        openViewer(intent);
    }

    private void openViewer(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP));
        }
    }

    final void finishWithResultCode(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }

    final void finishWithResultIntent(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    /*************************
     * Attachments: JS uploadBoard / uploadBoardComment
     *************************/
    final void checkStoragePermissionForAttachment(String cid, String boardSeq, long arg1, long arg2, long arg3) {
        new PermissionRequest(this, new ConfirmVideoAttachListener(this, cid, boardSeq, arg1, arg2, arg3))
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setMessage(getString(R.string.PERMISSION_INFO_FILE_ATTACHMENT))
                .request();
    }

    final void checkStoragePermissionForUpload(String cid, String postingSeq, String writerType, String relationSeq, long arg1, long arg2) {
        new PermissionRequest(this, new ConfirmFileAttachListener(this, cid, postingSeq, writerType, relationSeq, arg1, arg2))
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setMessage(getString(R.string.PERMISSION_INFO_FILE_ATTACHMENT))
                .request();
    }

    /**
     * A file or video for board post boardSeq of course cid: the picked file is uploaded as a file,
     * a picked video through the transcoder as a video. The page's three numbers are not read
     * here; they go back to the page with the reply, in CompleteUploadBoard.
     */
    final void handleUploadModeSelected(String cid, String boardSeq, long arg1, long arg2, long arg3) {
        uploadCourseId = cid;
        uploadBoardSeq = boardSeq;
        uploadPageArgs = JSONObject.quote(cid) + ", " + JSONObject.quote(boardSeq) + ", " + arg1 + ", " + arg2 + ", " + arg3;
        isCommentUpload = false;
        pickFile();
    }

    /**
     * A file for a comment (posting_seq, writer_type, relation_seq of the comment request). cid
     * and the page's two numbers go back to the page with the reply, in CompleteUploadBoardComment.
     */
    final void handleCommentUploadMode(String cid, String postingSeq, String writerType, String relationSeq, long arg1, long arg2) {
        commentUploader.reset();
        commentUploader.setPostingSeq(postingSeq);
        commentUploader.setWriterType(writerType);
        commentUploader.setRelationSeq(relationSeq);
        uploadPageArgs = JSONObject.quote(cid) + ", " + JSONObject.quote(postingSeq) + ", " + JSONObject.quote(writerType)
                + ", " + JSONObject.quote(relationSeq) + ", " + arg1 + ", " + arg2;
        isCommentUpload = true;
        pickFile();
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, filePickerRequestCode);
        } catch (ActivityNotFoundException e) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != filePickerRequestCode || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String name = getDisplayName(uri);
        String mimeType = getContentResolver().getType(uri);
        if (mimeType == null) {
            mimeType = getMimeType(name);
        }
        // Comments take any file as a file; a board post takes a video as a video.
        isVideoUpload = !isCommentUpload && mimeType != null && mimeType.startsWith("video/");
        if (isVideoUpload) {
            mainHandler.post(new ShowVideoProgressTask(this, true));
            videoTranscoder.start(uri, new File(prepareUploadDir(), name));
        } else {
            uploadFile(uri, name);
        }
    }

    private void uploadFile(Uri uri, String name) {
        InputStream in;
        try {
            in = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            in = null;
        }
        if (in == null) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        if (!isFinishing()) {
            mainProgressDialog.show();
        }
        if (isCommentUpload) {
            // posting_seq, writer_type and relation_seq were set when the page asked.
            commentUploader.setFile(in, name);
            commentUploader.send();
        } else {
            fileUploader.reset();
            fileUploader.setFile(in, name);
            fileUploader.setVideoMode(false);
            fileUploader.sendForBoard(uploadCourseId, uploadBoardSeq);
        }
    }

    /**
     * After the transcoder: the video with a thumbnail of its source. video_encoding is Y: the app
     * sends the video encoded again (see VideoTranscoder).
     */
    final void uploadTranscodedVideo(File source, File transcoded) {
        fileUploader.reset();
        fileUploader.setVideoFiles(transcoded, createThumbnail(source, new File(transcoded.getParentFile(), "thumbnail.jpg")));
        fileUploader.setVideoMode(true);
        fileUploader.setVideoEncoding(true);
        fileUploader.sendForBoard(uploadCourseId, uploadBoardSeq);
    }

    /**
     * Returns null when no frame can be taken; the thumbnail is optional.
     */
    private File createThumbnail(File video, File thumbnail) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        try {
            OutputStream out = new FileOutputStream(thumbnail);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
            return thumbnail;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The cache folder of the video being uploaded, emptied of the previous one.
     */
    private File prepareUploadDir() {
        File dir = new File(getCacheDir(), "board_upload");
        dir.mkdirs();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return dir;
    }

    /**
     * After the transcoder: the progress dialog turns to the upload.
     */
    final void scheduleCallbackPost() {
        mainHandler.post(new ShowUploadProgressTask(this));
    }

    final void stopVideoTranscode() {
        videoTranscoder.stop();
        isVideoUpload = false;
    }

    final void dismissFileProgressDialog() {
        mainHandler.post(new DismissProgressTask(this));
    }

    /**
     * Cancel on the video progress dialog while the video is uploading.
     */
    final void resetFileUploadUi() {
        cancelPendingUploads();
        dismissFileProgressDialog();
    }

    /**
     * Stops the uploads under way; their replies are no longer awaited.
     */
    final void cancelPendingUploads() {
        if (isVideoUpload) {
            ApplicationController.getInstance().showToast(getString(R.string.BOARD_VIDEO_CANCELLED));
        }
        fileUploader.cancel();
        fileUploader.reset();
        commentUploader.cancel();
        commentUploader.reset();
        isCommentUpload = false;
        isVideoUpload = false;
        mainHandler.post(new ProgressDismissTask(this));
    }

    /**
     * SUCCESS hands the whole reply (with "attachment") to the page:
     * CompleteUploadBoard(cid, boardSeq, n1, n2, n3, reply) or
     * CompleteUploadBoardComment(cid, postingSeq, writerType, relationSeq, n1, n2, reply).
     */
    final void handleUploadResult(JSONObject response) {
        mainHandler.post(new ProgressDismissTask(this));
        String result = response.optString("result");
        logDebug(response.toString());
        if ("SUCCESS".equals(result)) {
            String function = isCommentUpload ? "CompleteUploadBoardComment" : "CompleteUploadBoard";
            String script = "javascript:" + function + "(" + uploadPageArgs + ", " + response.toString() + ");";
            // A javascript: URL is percent-decoded before it runs.
            mainHandler.post(new LoadUrlTask(this, script.replace("%", "%25")));
        } else if ("FAILURE_AUTH".equals(result)) {
            finishWithResultCode(AppConstants.flagBit4);
        } else {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
        }
    }

    final void handleUploadError(Throwable e, String response) {
        mainHandler.post(new ProgressDismissTask(this));
        logDebug(e + " " + response);
        if (NetworkChecker.getInstance().getConnectionType(this) == AppConstants.resultCode100) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
        }
    }

    private String getDisplayName(Uri uri) {
        String name = null;
        if ("file".equals(uri.getScheme())) {
            name = new File(uri.getPath()).getName();
        } else {
            Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        // Only the last part: a name is never a path.
        name = name == null ? "" : new File(name).getName();
        return name.isEmpty() || name.equals(".") || name.equals("..") ? "file" : name;
    }

    /**
     * From the extension; null when there is none or it is unknown.
     */
    private String getMimeType(String fileName) {
        int pos = fileName.lastIndexOf('.');
        if (pos < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(pos + 1).toLowerCase());
    }

    /*************************
     * Downloads: JS downloadFile, attachment links, playVideo
     *************************/
    final void checkStoragePermissionForDownload(String url) {
        new PermissionRequest(this, new ConfirmDownloadListener(this, url))
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setMessage(getString(R.string.PERMISSION_INFO_DOWNLOAD))
                .request();
    }

    /**
     * A file already in Downloads opens at once; otherwise the user is asked, with a word on mobile
     * data, and OK downloads it.
     */
    final void confirmDownload(String url) {
        if (launchFilePicker(url, 1, "")) {
            return;
        }
        pendingDownloadUrl = url;
        String message;
        if (NetworkChecker.getInstance().getConnectionType(this) == AppConstants.resultCode102) {
            message = getString(R.string.CONFIRM_DOWNLOAD_FILE);
        } else {
            message = getString(R.string.CONFIRM_DOWNLOAD_FILE_NOT_WIFI);
        }
        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
        builder.setOnKeyListener(new BackKeyCancelListener(this))
                .setTitle(getText(R.string.NOTIFY)).setMessage(message)
                .setPositiveButton(getText(R.string.OK), new RetryClickListener(this))
                .setNegativeButton(getText(R.string.CANCEL), new NoOpClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called off the main thread (RetryThread). The file goes to the public Downloads folder under
     * its own name; DownloadCompleteReceiver hears when it is done.
     */
    final void enqueueDownload(String url) {
        String fileName = getDownloadFileName(url);
        if (fileName.isEmpty()) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription(getString(R.string.APP_NAME));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadIds.add(downloadManager.enqueue(request));
        ApplicationController.getInstance().showToast(getString(R.string.INFO_DOWNLOAD_START));
    }

    /**
     * A finished download of this screen: offered to open when it succeeded.
     */
    final void onDownloadCompleted(Long downloadId) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId.longValue()));
        if (cursor == null) {
            return;
        }
        int status = DownloadManager.STATUS_FAILED;
        String url = null;
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
        }
        cursor.close();
        if (status == DownloadManager.STATUS_SUCCESSFUL && url != null && launchFilePicker(url, 2, getString(R.string.INFO_DOWNLOAD_FINISH))) {
            return;
        }
        ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
    }

    /**
     * Looks for the file of url in Downloads. When it is there: mode 1 opens it (after the toast
     * message, if any), mode 2 asks with message first. Returns true when the file was there (or
     * its name unusable, with a toast), false when it still has to be downloaded.
     */
    final boolean launchFilePicker(String url, int mode, String message) {
        String fileName = getDownloadFileName(url);
        if (fileName.isEmpty()) {
            ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return true;
        }
        File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (!localFile.isFile()) {
            return false;
        }
        if (mode == 1) {
            if (!message.isEmpty()) {
                ApplicationController.getInstance().showToast(message);
            }
            openDownloadedFile(localFile.getAbsolutePath());
        } else {
            // A path under the public storage folder, as StoragePathDialogListener resolves it.
            String localPath = Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
            AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
            builder.setOnKeyListener(new BackKeyFilterListener(this))
                    .setTitle(getText(R.string.CONFIRM)).setMessage(message)
                    .setPositiveButton(getText(R.string.OK), new StoragePathDialogListener(this, localPath))
                    .setNegativeButton(getText(R.string.CANCEL), new NoOpDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
        return true;
    }

    /**
     * Name from the "filename" query parameter, else the last part of the path; URL-decoded, and
     * only its last part (never a path). "" when there is none.
     */
    private String getDownloadFileName(String url) {
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        sanitizer.parseUrl(url);
        String fileName = sanitizer.getValue("filename");
        if (fileName == null || fileName.isEmpty()) {
            String path = Uri.parse(url).getPath();
            fileName = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        }
        try {
            fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        fileName = new File(fileName).getName();
        return fileName.equals(".") || fileName.equals("..") ? "" : fileName;
    }

    final void openDownloadedFile(String path) {
        Uri fileUri;
        try {
            fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(path));
        } catch (IllegalArgumentException e) {
            // Outside the folders the provider shares.
            ApplicationController.getInstance().showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(fileUri, getMimeType(path));
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openViewer(openIntent);
    }

    /*************************
     * Activity lifecycle
     *************************/
    /**
     * While the page has taken the back key (setUserBackButton), back goes to the page's
     * OnUserBackButton(); otherwise back through the page history, then the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (backPressHandledByWeb) {
            webView.loadUrl("javascript:OnUserBackButton();");
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResultCode(AppConstants.flagBit8);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {}
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {}
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(actionReceiver);
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {}
        videoTranscoder.stop();
        fileUploader.cancel();
        commentUploader.cancel();
        mainHandler.removeCallbacksAndMessages(null);
        if (fileProgressDialog.isShowing()) fileProgressDialog.dismiss();
        if (mainProgressDialog.isShowing()) mainProgressDialog.dismiss();
        ViewUtils.releaseViews(getWindow().getDecorView());
    }
}
