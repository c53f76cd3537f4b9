/*
 * Shows up to ten attachment rows in a dialog and acts on taps on them. setAttachments fills the
 * rows, setReadOnly switches the add and delete controls, and setListener supplies the
 * ActionListener that confirmDelete calls for new items. In read-only mode a row tap goes through
 * requestPermissionAndDownload, and onAttachmentClicked opens a link or an existing local copy, or
 * asks before downloading into public Downloads. In edit mode the delete icons lead to
 * confirmDelete, and selectedIndex holds the chosen row for the follow-up dialogs. Downloads are
 * queued with DownloadManager, and a completion receiver is registered only between onStart and
 * onStop.
 */
package com.veltetor.teacher.component;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.AttachmentInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.NetworkChecker;
import com.veltetor.teacher.util.PermissionRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class AttachmentDialog extends Dialog {

    /**
     * Starts true, so until setReadOnly(false) is called, row taps go to the download path and
     * confirmDelete does nothing.
     */
    boolean readOnly = true;

    /**
     * Delete icons for rows 1 to 10. Each is wired to its own listener in the constructor, and
     * updateButtonVisibility shows or hides them all together.
     */
    private ImageView deleteButton1;
    private ImageView deleteButton2;
    private ImageView deleteButton3;
    private ImageView deleteButton4;
    private ImageView deleteButton5;
    private ImageView deleteButton6;
    private ImageView deleteButton7;
    private ImageView deleteButton8;
    private ImageView deleteButton9;
    private ImageView deleteButton10;

    private TextView emptyText;
    private TextView addButton;
    private TextView linkAddButton;

    Context context;
    private DownloadManager downloadManager;
    /**
     * Pixel size of 18dp, set in the constructor. It pads the thumbnails and, scaled by 3/2 and
     * 5/3, gives the link icon's size and padding.
     */
    private int iconPadding = 0;

    /**
     * Zero-based index of the row last chosen to delete or open; -1 until the first choice.
     */
    int selectedIndex = -1;

    /**
     * Created lazily on the first downloadFile call.
     */
    NotificationManager notificationManager;

    public AttachmentDialog(Context context) {
        super(context);
        this.context = context;
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.attachment_list_layout);

        iconPadding = ApplicationController.getInstance().dpToPx(18);

        linkIcon = IconDrawable.create(context.getResources(), R.xml.ic_link);
        linkIcon.setColor(context.getResources().getColor(R.color.white));
        // The icon size is 3/2 of the padding; for example, if 18dp maps to 54px, the link icon is
        // 81px.
        linkIcon.setIconSize(iconPadding * 3 / 2);

        // Must exist before downloadFile appends ids to it.
        downloadIds = new ArrayList<>();

        // Rows 1 to 10 each get their own listener, which passes a zero-based index: row 1 gives 0
        // and row 10 gives 9.
        findViewById(R.id.attachment1).setOnClickListener(new FirstItemClickListener(this));
        findViewById(R.id.attachment2).setOnClickListener(new ToggleClickListener(this));
        findViewById(R.id.attachment3).setOnClickListener(new FileOptionClickListener2(this));
        findViewById(R.id.attachment4).setOnClickListener(new FileOptionClickListener3(this));
        findViewById(R.id.attachment5).setOnClickListener(new FileOptionClickListener4(this));
        findViewById(R.id.attachment6).setOnClickListener(new FileOptionClickListener5(this));
        findViewById(R.id.attachment7).setOnClickListener(new FileOptionClickListener6(this));
        findViewById(R.id.attachment8).setOnClickListener(new FileOptionClickListener7(this));
        findViewById(R.id.attachment9).setOnClickListener(new FileOptionClickListener8(this));
        findViewById(R.id.attachment10).setOnClickListener(new TenthItemClickListener(this));


        TextView closeButton = (TextView) findViewById(R.id.attachment_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        // Kept in fields so updateButtonVisibility can flip them. Each delete listener maps its
        // row to a zero-based index, for example delete icon 1 to confirmDelete(0).
        deleteButton1 = (ImageView) findViewById(R.id.attachment_delete1);
        deleteButton2 = (ImageView) findViewById(R.id.attachment_delete2);
        deleteButton3 = (ImageView) findViewById(R.id.attachment_delete3);
        deleteButton4 = (ImageView) findViewById(R.id.attachment_delete4);
        deleteButton5 = (ImageView) findViewById(R.id.attachment_delete5);
        deleteButton6 = (ImageView) findViewById(R.id.attachment_delete6);
        deleteButton7 = (ImageView) findViewById(R.id.attachment_delete7);
        deleteButton8 = (ImageView) findViewById(R.id.attachment_delete8);
        deleteButton9 = (ImageView) findViewById(R.id.attachment_delete9);
        deleteButton10= (ImageView) findViewById(R.id.attachment_delete10);
        deleteButton1.setOnClickListener(new DeleteItem1Listener(this));
        deleteButton2.setOnClickListener(new DeleteItem2Listener(this));
        deleteButton3.setOnClickListener(new DeleteItem3Listener(this));
        deleteButton4.setOnClickListener(new DeleteItem4Listener(this));
        deleteButton5.setOnClickListener(new DeleteItem5Listener(this));
        deleteButton6.setOnClickListener(new DeleteItem6Listener(this));
        deleteButton7.setOnClickListener(new Option6ClickListener(this));
        deleteButton8.setOnClickListener(new Option7ClickListener(this));
        deleteButton9.setOnClickListener(new Option8ClickListener(this));
        deleteButton10.setOnClickListener(new Option9ClickListener(this));


        // The add buttons are collapsed or sized by updateButtonVisibility, so setReadOnly depends
        // on these lookups.
        emptyText = (TextView) findViewById(R.id.attachment_empty_text);
        addButton = (TextView) findViewById(R.id.attachment_add);
        addButton.setOnClickListener(new TrackClickListener(this));
        linkAddButton = (TextView) findViewById(R.id.link_add);
        linkAddButton.setOnClickListener(new TrackLinkClickListener(this));
        
    }


    /**
     * Must be set before confirmDelete reaches a new attachment, because it is called there
     * directly.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public ActionListener listener;

    /**
     * Stores the mode and re-applies it at once to the add and delete controls.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        updateButtonVisibility();
    }

    /**
     * INVISIBLE alone keeps a view's space, so the read-only branch also shrinks the add buttons'
     * width, height and margins to zero to free the layout. The edit branch restores 150x40dp with
     * 5dp margins. The new1..new10 badges are hidden in read-only mode but not re-shown here;
     * refreshAttachmentViews sets them per item.
     */
    private void updateButtonVisibility() {
        if(readOnly) {
            addButton.setVisibility(View.INVISIBLE);
            addButton.setClickable(false);
            ViewGroup.MarginLayoutParams params;
            params = (ViewGroup.MarginLayoutParams) addButton.getLayoutParams();
            params.width = 0;
            params.height = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            addButton.setLayoutParams(params);

            linkAddButton.setVisibility(View.INVISIBLE);
            linkAddButton.setClickable(false);
            ViewGroup.MarginLayoutParams linkParams = (ViewGroup.MarginLayoutParams) linkAddButton.getLayoutParams();
            linkParams.width = 0;
            linkParams.height = 0;
            linkParams.topMargin = 0;
            linkParams.bottomMargin = 0;
            linkAddButton.setLayoutParams(linkParams);


            deleteButton1.setVisibility(View.INVISIBLE);
            deleteButton1.setClickable(false);
            deleteButton2.setVisibility(View.INVISIBLE);
            deleteButton2.setClickable(false);
            deleteButton3.setVisibility(View.INVISIBLE);
            deleteButton3.setClickable(false);
            deleteButton4.setVisibility(View.INVISIBLE);
            deleteButton4.setClickable(false);
            deleteButton5.setVisibility(View.INVISIBLE);
            deleteButton5.setClickable(false);
            deleteButton6.setVisibility(View.INVISIBLE);
            deleteButton6.setClickable(false);
            deleteButton7.setVisibility(View.INVISIBLE);
            deleteButton7.setClickable(false);
            deleteButton8.setVisibility(View.INVISIBLE);
            deleteButton8.setClickable(false);
            deleteButton9.setVisibility(View.INVISIBLE);
            deleteButton9.setClickable(false);
            deleteButton10.setVisibility(View.INVISIBLE);
            deleteButton10.setClickable(false);

            // Hide the new-item badges on all ten rows.
            findViewById(R.id.new1).setVisibility(View.INVISIBLE);
            findViewById(R.id.new2).setVisibility(View.INVISIBLE);
            findViewById(R.id.new3).setVisibility(View.INVISIBLE);
            findViewById(R.id.new4).setVisibility(View.INVISIBLE);
            findViewById(R.id.new5).setVisibility(View.INVISIBLE);
            findViewById(R.id.new6).setVisibility(View.INVISIBLE);
            findViewById(R.id.new7).setVisibility(View.INVISIBLE);
            findViewById(R.id.new8).setVisibility(View.INVISIBLE);
            findViewById(R.id.new9).setVisibility(View.INVISIBLE);
            findViewById(R.id.new10).setVisibility(View.INVISIBLE);
        }
        else {
            addButton.setVisibility(View.VISIBLE);
            linkAddButton.setVisibility(View.VISIBLE);

            addButton.setClickable(true);
            ViewGroup.MarginLayoutParams params;
            params = (ViewGroup.MarginLayoutParams) addButton.getLayoutParams();
            params.width = ApplicationController.getInstance().dpToPx(150);
            params.height = ApplicationController.getInstance().dpToPx(40);
            params.topMargin = ApplicationController.getInstance().dpToPx(5);
            params.bottomMargin = ApplicationController.getInstance().dpToPx(5);
            addButton.setLayoutParams(params);

            linkAddButton.setClickable(true);
            ViewGroup.MarginLayoutParams linkParams = (ViewGroup.MarginLayoutParams) linkAddButton.getLayoutParams();
            linkParams.width = ApplicationController.getInstance().dpToPx(150);
            linkParams.height = ApplicationController.getInstance().dpToPx(40);
            linkParams.topMargin = ApplicationController.getInstance().dpToPx(5);
            linkParams.bottomMargin = ApplicationController.getInstance().dpToPx(5);
            linkAddButton.setLayoutParams(linkParams);

            deleteButton1.setVisibility(View.VISIBLE);
            deleteButton1.setClickable(true);
            deleteButton2.setVisibility(View.VISIBLE);
            deleteButton2.setClickable(true);
            deleteButton3.setVisibility(View.VISIBLE);
            deleteButton3.setClickable(true);
            deleteButton4.setVisibility(View.VISIBLE);
            deleteButton4.setClickable(true);
            deleteButton5.setVisibility(View.VISIBLE);
            deleteButton5.setClickable(true);
            deleteButton6.setVisibility(View.VISIBLE);
            deleteButton6.setClickable(true);
            deleteButton7.setVisibility(View.VISIBLE);
            deleteButton7.setClickable(true);
            deleteButton8.setVisibility(View.VISIBLE);
            deleteButton8.setClickable(true);
            deleteButton9.setVisibility(View.VISIBLE);
            deleteButton9.setClickable(true);
            deleteButton10.setVisibility(View.VISIBLE);
            deleteButton10.setClickable(true);
        }
    }

    /**
     * Called by CloseClickListener.
     */
    final void closeDialog() {
        dismiss();

    }

    /**
     * Looks up the finished download's URI and turns it into a file path through resolveFilePath.
     * It then exposes that file through the FileProvider authority "<package>.provider" so a
     * viewer app can read it. downloadManager is assigned only in downloadFile, so that call must
     * come first. If no app handles the type, openWithLinkedApp takes over.
     */
    void openDownloadedFile(long downloadId) {
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        downloadManager.getMimeTypeForDownloadedFile(downloadId);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String filePath = resolveFilePath(uri);
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
        // Grants the receiving app read access to the FileProvider URI; without it the viewer
        // could not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String strFileMimeType = getMimeType(filePath);
        intent.setDataAndType(fileUri, strFileMimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openWithLinkedApp(strFileMimeType);
        }
    }

    /**
     * Maps a content URI to a file path. With no cursor, the URI path is used as is. Otherwise the
     * DATA column of the first row is read, falling back to the URI path when that column is
     * absent. The cursor is closed before returning.
     */
    private String resolveFilePath(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String result;
        if (cursor == null) {
            result = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = idx < 0 ? uri.getPath() : cursor.getString(idx);
            cursor.close();
        }

        return result;
    }

    private void logDebug(String str) {
    }


    /**
     * Created with the dialog but registered only while the dialog is started.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    /**
     * Registers on every start, and onStop unregisters. Keeping the calls paired matters because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Class123", "context.registerReceiver(mCompleteReceiver, completeFilter);");
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, completeFilter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Class123", "context.unregisterReceiver(mCompleteReceiver);");
        context.unregisterReceiver(downloadReceiver);
    }


    /**
     * The menu key closes the dialog if it is showing and is always consumed; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (isShowing()) dismiss(); //close the dialog
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * which is zero-based and must be below attachments.size(). In read-only mode nothing happens.
     * A new item is reported straight to listener with resultCode123 and its id, without
     * confirmation. Any other item gets an OK/Cancel dialog that a tap outside cannot dismiss.
     */
    void confirmDelete(int which) {
        if(readOnly) return;

        // Recorded before the dialog is built, because the OK handler receives only this dialog
        // and must find the row through it.
        selectedIndex = which;
        if(attachments.get(selectedIndex).isNew()) {
            listener.onAction(getClass().getName(), AppConstants.resultCode123, attachments.get(selectedIndex).getId());
        }
        else {
            AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(context);
            builder.setOnKeyListener(new BackKeyListener2(this))
                    .setTitle(context.getText(R.string.NOTIFY)).setMessage(context.getString(R.string.CONFIRM_DELETE))
                    .setPositiveButton(context.getText(R.string.OK), new AttachmentDialogClickListener(this))
                    .setNegativeButton(context.getText(R.string.CANCEL), new NoOpDialogClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Asks for permission to write external storage, plus permission to read it from API 16 on,
     * with an explanatory message. The row index is handed to DownloadPermissionListener together
     * with this dialog.
     */
    void requestPermissionAndDownload(int which) {
        PermissionRequest request = new PermissionRequest(context,
                new DownloadPermissionListener(this, which));
        request = request.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) request = request.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        request.setMessage(context.getString(R.string.PERMISSION_INFO_DOWNLOAD));
        request.request();
    }

    void onAttachmentClicked(int which) {
        if(!readOnly) return;

        if("link".equals(attachments.get(which).getAttachmentType())) {
            String link = attachments.get(which).getLink();
            if(link == null) return;
            if(!link.startsWith("http")) link = "http://" + link;
            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                context.startActivity(openLinkIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), Toast.LENGTH_LONG).show();
            }
            return;
        }

        selectedIndex = which;
        // 기존 파일이 있으면 바로 열고, 기존 파일이 없으면 다운로드 받는다.
        if(checkExistingFile(attachments.get(selectedIndex).getUrl(), attachments.get(selectedIndex).getName(), 1, "")) return;

        // The confirmation text for a connection type equal to resultCode102 differs from the one
        // for any other type.
        String message;

        int networkType = NetworkChecker.getInstance().getConnectionType(context);
        if (AppConstants.resultCode102 == networkType) // wifi
            message = context.getString(R.string.CONFIRM_DOWNLOAD_FILE);
        else
            message = context.getString(R.string.CONFIRM_DOWNLOAD_FILE_NOT_WIFI);

        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(context);
        builder.setOnKeyListener(new BackKeyCancelListener(this))
                .setTitle(context.getText(R.string.NOTIFY)).setMessage(message)
                .setPositiveButton(context.getText(R.string.OK), new AttachmentOpenClickListener(this))
                .setNegativeButton(context.getText(R.string.CANCEL), new EmptyDialogClickListener(this));
        AlertDialog dialog = builder.create();
        // Touches outside do not cancel, so the user must pick OK or Cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Queues a download of url into the public Downloads folder under name, with a notification
     * when it completes, and records the id in downloadIds. isInsideDownloads checks the name
     * first, so a name like ../x is refused with a toast and nothing is queued. A ticker
     * notification is also built under the download id cast to int.
     */
    public void downloadFile(String url, String name) {
        Log.e("class123", url);
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        if (!isInsideDownloads(name)) {
            ApplicationController.getInstance().showToast(context.getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return;
        }

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setDescription("Class123");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Creates the Downloads folder if it is missing, so DownloadManager has a target
        // directory.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        request.setVisibleInDownloadsUi(true);
        // The file lands as Downloads/name, the same path checkExistingFile looks at. A later tap
        // therefore finds the copy instead of downloading it again.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

        Long downloadId = downloadManager.enqueue(request);
        downloadIds.add(downloadId);

        if(notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon_favicon_teacher)
                .setContentTitle(context.getString(R.string.APP_NAME))
                .setTicker(context.getString(R.string.INFO_DOWNLOAD_START));

        mBuilder.setAutoCancel(true);

        notificationManager.cancel(downloadId.intValue());
        notificationManager.notify(downloadId.intValue(), mBuilder.build());
        notificationManager.cancel(downloadId.intValue());

    }

    /**
     * Held by reference. The index-based methods read it, so it must be set before any row tap.
     * Only the first ten entries get rows.
     */
    ArrayList<AttachmentInfo> attachments;
    /**
     * Must not be null, because refreshAttachmentViews iterates over it.
     */
    public void setAttachments(ArrayList<AttachmentInfo> attachments) {
        this.attachments = attachments;
        refreshAttachmentViews();
    }

    private IconDrawable linkIcon;
    /**
     * Works in two passes. First, every row is collapsed to height 0 and its thumbnail and badge
     * cleared, so rows left from a longer earlier list vanish. Then each of the first ten
     * attachments gets a 60dp row, a badge if it is new, a name, and a thumbnail chosen by its
     * type. For example, three attachments leave rows 4 to 10 collapsed and hide the empty text.
     */
    private void refreshAttachmentViews() {
        for(int i = 1; i <= 10; i++) {
            LinearLayout item = (LinearLayout) findViewById(getViewId("attachment" + Integer.toString(i)));
            ViewGroup.LayoutParams p = item.getLayoutParams();
            p.height = 0;
            item.setLayoutParams(p);

            ImageView thumbnail = (ImageView) findViewById(getViewId("attachment_thumbnail" + Integer.toString(i)));
            thumbnail.setImageBitmap(null);

            View newView = findViewById(getViewId("new" + Integer.toString(i)));
            newView.setVisibility(View.INVISIBLE);
        }
        int thumbnailSize = ApplicationController.getInstance().dpToPx(60);

        int attachmentIndex = 0;
        for(AttachmentInfo info : attachments) {
            attachmentIndex++;
            // attachmentIndex is one-based here to match the view names; the eleventh item ends
            // the loop.
            if(attachmentIndex > 10) break;

            LinearLayout item = (LinearLayout) findViewById(getViewId("attachment" + Integer.toString(attachmentIndex)));
            ViewGroup.LayoutParams p = item.getLayoutParams();
            p.height = thumbnailSize;
            item.setLayoutParams(p);

            if(info.isNew()) {
                View newView = findViewById(getViewId("new" + Integer.toString(attachmentIndex)));
                newView.setVisibility(View.VISIBLE);
            }
            int thumbnailId = getViewId("attachment_thumbnail" + Integer.toString(attachmentIndex));
            // An image without a thumbnail URL falls back to the clip icon padded by iconPadding.
            // With a URL, the view is cleared and ImageLoadTask fills it asynchronously.
            if(info.isImage()) {
                if(info.getThumbnail() == null || info.getThumbnail().isEmpty()) {
                    ((ImageView) findViewById(thumbnailId)).setImageResource(R.drawable.img_clip);
                    ((ImageView) findViewById(thumbnailId)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    findViewById(thumbnailId).setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                }
                else {
                    findViewById(thumbnailId).setPadding(0, 0, 0, 0);
                    ((ImageView) findViewById(thumbnailId)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) findViewById(thumbnailId)).setImageBitmap(null);
                    new ImageLoadTask(this, (ImageView) findViewById(thumbnailId)).execute(info.getThumbnail());
                }
            }
            else if("link".equals(info.getAttachmentType())) {
                ((ImageView) findViewById(thumbnailId)).setImageDrawable(linkIcon);
                ((ImageView) findViewById(thumbnailId)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Link icons get 5/3 padding on the left and top and plain padding on the right
                // and bottom. At 54px padding that is 54*5/3 = 90px and 54px.
                findViewById(thumbnailId).setPadding(iconPadding * 5 / 3, iconPadding * 5 / 3, iconPadding, iconPadding);
            }
            else {
                ((ImageView) findViewById(thumbnailId)).setImageResource(R.drawable.img_clip);
                ((ImageView) findViewById(thumbnailId)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                findViewById(thumbnailId).setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            }
            ((TextView) findViewById(getViewId("attachment_name" + Integer.toString(attachmentIndex)))).setText(info.getName());
        }
        // With no attachments, the empty text gets 10dp margins and wraps its content. Otherwise
        // it collapses to height 0 with no margins, so it takes no space.
        if(attachmentIndex == 0) {
            emptyText.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyText.getLayoutParams();
            int verticalMargin = ApplicationController.getInstance().dpToPx(10);
            params.topMargin = verticalMargin;
            params.bottomMargin = verticalMargin;
            params.leftMargin = verticalMargin;
            params.rightMargin = verticalMargin;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyText.setLayoutParams(params);
        }
        else {
            emptyText.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyText.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 0;
            emptyText.setLayoutParams(params);
        }
    }

    /**
     * Resolves a view id from its name at run time. getIdentifier returns 0 for an unknown name,
     * so the layout must define attachment1 to attachment10 and the matching attachment_thumbnail,
     * new and attachment_name views.
     */
    private int getViewId(String attachmentId) {
        return context.getResources().getIdentifier(attachmentId, "id", context.getPackageName());
    }


    /**
     * Ids of the downloads queued by downloadFile, in the order they were queued.
     */
    ArrayList<Long> downloadIds;
    /**
     * Returns true when the tap was fully handled here, and false when the caller should download.
     * The filename query value, or else the last path segment, is URL-decoded and only checked for
     * emptiness; the local file is Downloads/name. For example, .../files/report.pdf gives
     * report.pdf, while a URL ending in / gives an empty name, a toast and true. An existing file
     * is opened for action 1 or offered in a dialog for action 2; any other action just returns
     * true.
     */
    private boolean checkExistingFile(String url, String name, int action, String message) {
        logDebug(url);

        // Parameters missing from the query come back null and are turned into empty strings
        // below.
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        String strFileName = sanitizer.getValue("filename");
        String strFileSize = sanitizer.getValue("filesize");
        if(strFileName == null) strFileName = "";
        if(strFileSize == null) strFileSize = "";

        if(strFileName.isEmpty()) { //no filename
            // If the URL has no / at all, lastIndexOf gives -1 and the whole URL is used.
            strFileName = url.substring(url.lastIndexOf("/") + 1);
        }
        logDebug("filename : " + strFileName);
        logDebug("filesize : " + strFileSize);

        // On UnsupportedEncodingException the undecoded name is kept.
        try {
            strFileName = URLDecoder.decode(strFileName, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        if(strFileName != null && !strFileName.isEmpty()) {
            if(!isInsideDownloads(name)) {
                ApplicationController.getInstance().showToast(context.getString(R.string.WARN_CAN_NOT_OPEN_FILE));
                return true;
            }
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            String localFileName = Environment.DIRECTORY_DOWNLOADS + "/" + name;
            // Resolved against the public Downloads directory, where downloadFile writes.
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + name).getAbsoluteFile();
            if(file.exists()) {
                logDebug("file exists!");

                // filesize must be a decimal number, because Long.parseLong throws
                // NumberFormatException otherwise. A size of 1024 against a 900-byte file returns
                // false, so the file is fetched again.
                if(!strFileSize.isEmpty() && Long.parseLong(strFileSize) != file.length())
                    return false;

                // Action 1 opens the file at once, showing message first if one is given. Action 2
                // asks first and hands the relative Downloads path to the OK handler.
                if(action == 1) {
                    if (!message.isEmpty()) {
                        ApplicationController.getInstance().showToast(message);
                    }
                    openFileWithIntent(Environment.getExternalStoragePublicDirectory(localFileName).getAbsolutePath());
                }
                else if(action == 2) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setOnKeyListener(new BackKeyCancelListener2(this))
                            .setTitle(context.getText(R.string.CONFIRM)).setMessage(message)
                            .setPositiveButton(context.getText(R.string.OK), new PublicStorageClickListener(this, localFileName))
                            .setNegativeButton(context.getText(R.string.CANCEL), new EmptyDialogClickListener2(this)).create();
                    dialog.setCanceledOnTouchOutside(false);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }

                return true;
            }
        }
        else {
            ApplicationController.getInstance().showToast(context.getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return true;
        }
        return false;
    }

    /**
     * Opens a local file path through the FileProvider authority "<package>.provider", with read
     * access granted and a MIME type guessed from the extension. When no activity accepts it,
     * openWithLinkedApp is tried.
     */
    void openFileWithIntent(String strFilePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File file = new File(strFilePath);

        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.setDataAndType(fileUri, getMimeType(strFilePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try{
            context.startActivity(intent);
        }
        catch(ActivityNotFoundException e) {
            openWithLinkedApp(getMimeType(strFilePath));
        }
    }

    /**
     * Chooses a fallback by MIME type, compared in lower case. The HWP and PDF types prompt to
     * install a viewer package; null or any other type shows a toast.
     */
    private void openWithLinkedApp(String strFileMimeType) {
        if(strFileMimeType != null && "application/x-hwp".equals(strFileMimeType.toLowerCase())) {
            promptInstallApp("com.tf.thinkdroid.viewer");
        }
        else if(strFileMimeType != null && "application/pdf".equals(strFileMimeType.toLowerCase())){
            promptInstallApp("com.google.android.apps.pdfviewer");
        }
        else {
            Toast.makeText(context, context.getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows an OK/Cancel prompt that cannot be dismissed by a tap outside; OK passes packageName
     * to InstallLinkedAppClickListener.
     */
    private void promptInstallApp(String packageName) {
        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(context);
        builder.setTitle(context.getText(R.string.CONFIRM)).setMessage(context.getText(R.string.CONFIRM_INSTALL_LINKED_APP))
                .setPositiveButton(context.getText(R.string.OK), new InstallLinkedAppClickListener(context, packageName))
                .setNegativeButton(context.getString(R.string.CANCEL), new EmptyDialogClickListener3(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks that name stays inside the public Downloads folder. Both paths are canonicalized,
     * which resolves .. and symbolic links, and the target must start with the Downloads path plus
     * a separator. sub/a.pdf passes and ../notes.txt does not. A null name or an I/O error gives
     * false.
     */
    private boolean isInsideDownloads(String name) {
        if (name == null) return false;
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Takes the text after the last dot as the extension and asks MimeTypeMap for its type, so
     * /x/report.pdf gives application/pdf. An unknown extension gives null. A path with no dot
     * uses the whole path as the extension.
     */
    private String getMimeType(String strFilePath) {
        String str  = strFilePath.substring(strFilePath.lastIndexOf(".") + 1);
        String type = null;
        if(str != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(str);
        }
        return type;
    }
}
