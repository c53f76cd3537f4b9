/*
 * Shows a teacher's course list and a per-course menu as two layouts stacked in one FrameLayout,
 * swapped by paired slide animations. Every API request object shares one response listener, and
 * handleResponse routes each JSON reply by its "referer" to a handler that refills the course
 * list, updates the selected course's badges, the alarm badge, promotion banners, the teacher
 * profile or the push token. onResume re-sends all the list-level requests through refreshAll, and
 * each course list reply also carries out at most one action requested by launch extras.
 * selectedCourse must be set before the menu, the course-home handler or any course launcher runs,
 * because they read it without a null check.
 */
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.CourseItemAdapter;
import com.veltetor.teacher.admanager.AdvertisementLoader;
import com.veltetor.teacher.admanager.NativeAdModel;
import com.veltetor.teacher.api.AlarmStatusRequest;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseHomeRequest;
import com.veltetor.teacher.api.HideCourseRequest;
import com.veltetor.teacher.api.PromotionRequest;
import com.veltetor.teacher.api.PushRequest;
import com.veltetor.teacher.api.PushTokenRequest;
import com.veltetor.teacher.api.RecommendLinkRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.StartCourseRequest;
import com.veltetor.teacher.api.TeacherCourseListRequest;
import com.veltetor.teacher.api.TeacherHomeRequest;
import com.veltetor.teacher.api.UpdateCoursePriorityRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.AlarmCenterDialog;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.component.InstallLinkedAppClickListener;
import com.veltetor.teacher.component.MenuDialog;
import com.veltetor.teacher.component.PushSettingDialog;
import com.veltetor.teacher.model.ScheduleInfo;
import com.veltetor.teacher.model.ScoreInfo;
import com.veltetor.teacher.model.SessionInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.AppRatePrompt;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;
import com.woxthebox.draglistview.DragListView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the locale-less SimpleDateFormat built in showNextLayer and
 * showNextBanner, whose yyyyMMdd output is fed straight into Integer.parseInt.
 */
@SuppressLint("SimpleDateFormat")
public class SelectCourseActivity extends Activity {

    /**
     * Opened in bindViews. It holds the teacher name shown in the header and used in share text,
     * one layer_<view code> dismissal flag per layer, and the sample-course-opened flag read by
     * the course list handler.
     */
    private SharedPreferences prefs;

    private TextView teacherNameText;

    private DragListView courseListView;

    /**
     * Rows behind the drag list. The same ArrayList instance is handed to CourseItemAdapter in
     * initCourseListView, so handleCourseListResponse clears and refills it in place instead of
     * replacing it. After a list reply is parsed, the add-course row is always the last entry.
     */
    private ArrayList<ScheduleInfo> courses;

    private ImageView bannerImage;
    private TextView bannerText;
    ImageView topBannerImage;

    /**
     * The course that the menu and every course launcher act on. selectCourse and
     * selectCourseByUid set it. showCourseMenu, handleCourseHomeResponse, updateUnreadBadges and
     * the open* methods read it without a null check, so a course has to be picked before any of
     * them runs.
     */
    private ScheduleInfo selectedCourse;

    /**
     * Three consecutive codes, each derived from the one before: idle is 0, busy is 1 and done is
     * 2.
     */
    private final int stateIdle = 0;
    private final int stateBusy = stateIdle + 1;
    private final int stateDone = stateBusy + 1;

    private Animation slideInRightAnim;
    private Animation slideOutLeftAnim;
    private Animation slideInLeftAnim;
    private Animation slideOutRightAnim;
    /**
     * downloadFile creates it lazily and openDownloadedFile reads it. Opening a download therefore
     * needs this activity to have enqueued at least one file earlier in its lifetime.
     */
    private DownloadManager downloadManager;
    NotificationManager notificationManager;
    /**
     * Every id that DownloadManager.enqueue returns for a file started here, appended in the order
     * the files were enqueued.
     */
    ArrayList<Long> downloadIds;

    private TextView courseMenuName;
    private TextView boardUnreadCount;
    private ScrollView courseMenuScroll;
    private ImageView courseMenuBackBtn;
    private TextView privateMessageUnreadCount;
    private TextView homeWowUnreadCount;

    private AudioManager audioManager;

    ErrorDialog errorDialog;

    private ImageView alarmCenterIcon;
    private TextView alarmUnreadCount;

    /**
     * Holds the AlarmCenterDialog, which bindViews creates once. refreshAlarmCenter is the only
     * method that uses it, and it calls load on it.
     */
    private AlarmCenterDialog progressOverlay;

    /**
     * The edit and save controls share one row. applyEditModeLayout sets one of them to zero
     * width, so only the other takes space.
     */
    private LinearLayout editCourseList;
    private TextView    saveCourseList;

    /**
     * Created on the first successful teacher profile reply and then updated in place by every
     * later successful reply.
     */
    private SessionInfo teacherProfile;

    /**
     * Launch requests read from the intent in onCreate. handleCourseListResponse carries out the
     * first one that is set, checking board, thanks page, message menu and start class in that
     * order. It then clears both the flag and the intent extra, so a later refresh does not repeat
     * the action.
     */
    private boolean openBoardOnStart;
    private boolean startClassOnStart;
    private boolean viewThanksOnStart;
    private boolean viewMessageOnStart;
    /**
     * Uid of the course that a launch request targets. A missing extra becomes an empty string,
     * which selectCourseByUid rejects, so the request then does nothing.
     */
    private String courseUid;
    private boolean isRequest;
    /**
     * Board link passed along with a board launch request. It stays empty unless the board extra
     * was set.
     */
    private String link;
    /**
     * Starts true in onCreate and is overwritten by the is_owner value of each course-home reply.
     * openBoard and openEditCourse show an alert instead of acting when it is false, and the
     * course launchers pass it on as the isOwner extra.
     */
    private boolean isOwner;

    private Toast exitToast;
    // Toast.getView() is null for text toasts from API 30 on, so the time the exit toast goes
    // away is kept instead.
    private long exitToastHiddenAt;

    // Debug logging is disabled.
    void logMessage(String message) {
    }

    /**
     * Posts ShowDialogRunnable2 to the handler rather than running it inline. onRequestError calls
     * this after writing the error message into errorDialog.
     */
    private void postRefreshCourses() {
        handler.post(new ShowDialogRunnable2(this));
    }

    /**
     * Posts DismissDialogRunnable2 to the handler. handleResponse and onRequestError both call it
     * first, so it is queued for every reply, whether the reply succeeds or fails.
     */
    private void postListUpdate() {
        handler.post(new DismissDialogRunnable2(this));
    }

    PushSettingDialog noticeDialog;

    /**
     * Promotion entries from the last banner reply. Banners feed the image slot and layers feed
     * the slide-in strip. handleBannerResponse clears both lists at its start.
     */
    private ArrayList<ScoreInfo> banners = new ArrayList<>();
    private ArrayList<ScoreInfo> layers = new ArrayList<>();

    /**
     * Counts from the last successful alarm-status reply. updateAlarmBadge reads both of them.
     */
    private int unreadCount = 0;
    private int totalCount = 0;

    // Set while a course start request is pending
    boolean isEditing = false;

    /**
     * Holds the native-ad subscription made in loadAdBanner. onDestroy disposes it, so the ad
     * callbacks stop reaching views once the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler();
    /**
     * Every request object shares this one callback. handleResponse tells the replies apart by
     * their referer path, not by which listener received them.
     */
    private ResultCallback responseListener = new CourseRequestHandler(this);
    /**
     * The share link and feedback count from the recommend-link reply. shareCourses uses a default
     * link while the link is empty, and uses the long message only when the count is at least 100.
     */
    private String feedbackLink = "";
    private int feedbackCount = 0;
    /**
     * True while the course list is in edit mode. The back key resets it, and applyEditModeLayout
     * must run after every change so that the buttons and the adapter follow the new value.
     */
    boolean editMode = false;

    /**
     * One listener instance is attached to most header and menu views in bindViews and
     * initCourseListView.
     */
    View.OnClickListener clickListener = new CourseMenuClickListener(this);

    /**
     * viewReceiver is registered in onCreate for four app actions and unregistered in onDestroy.
     * downloadCompleteReceiver is registered only between onStart and onStop.
     */
    private BroadcastReceiver viewReceiver = new CourseActionReceiver(this);
    private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver2(this);

    @SuppressWarnings("deprecation")
    final void applyEditModeLayout() {
        // In edit mode the save control gets WRAP_CONTENT and the edit control gets width 0;
        // outside edit mode it is the reverse. Writing the params back with setLayoutParams is
        // what makes the new widths take effect.
        ViewGroup.LayoutParams editViewLayoutParams = editCourseList.getLayoutParams();
        ViewGroup.LayoutParams saveViewLayoutParams = saveCourseList.getLayoutParams();

        if (editMode) {
            saveViewLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            editViewLayoutParams.width = 0;

        } else {
            editViewLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            saveViewLayoutParams.width = 0;
        }

        editCourseList.setLayoutParams(editViewLayoutParams);
        saveCourseList.setLayoutParams(saveViewLayoutParams);

        // The button swap works even before the list is built. The adapter update only runs once
        // initCourseListView has set an adapter.
        if (courseListView == null) {
            return;
        }
        if (courseListView.getAdapter() == null) {
            return;
        }
        ((CourseItemAdapter) courseListView.getAdapter()).setEditMode(editMode);
        refreshCourseAdapter();

    }

    /**
     * Must run before initCourseListView, which uses the list view, progress dialog, prefs and
     * text views found here. It also builds every request object except the push ones, each tied
     * to the shared response listener and to the debug flag, which is read once.
     */
    private void bindViews() {

        alarmCenterIcon = (ImageView) findViewById(R.id.alarm_center_icon);
        alarmUnreadCount = (TextView) findViewById(R.id.alarm_center_unread_count);
        alarmCenterIcon.setOnClickListener(clickListener);
        alarmUnreadCount.setOnClickListener(clickListener);

        courseMenuScroll = (ScrollView) findViewById(R.id.course_menu_scroll);
        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);

        exitToast = Toast.makeText(this, getString(R.string.NOTIFY_APP_CLOSE), Toast.LENGTH_SHORT);

        LinearLayout pictureButton = (LinearLayout) findViewById(R.id.course_menu_picture_btn);
        pictureButton.setOnClickListener(clickListener);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        courses = new ArrayList<>();

        courseListView = (DragListView) findViewById(R.id.course_list_view);
        teacherNameText = (TextView) findViewById(R.id.teacher_name_text);
        teacherNameText.setBackgroundColor(getResources().getColor(R.color.white));
        topBannerImage = (ImageView) findViewById(R.id.topBannerIv);

        editCourseList = (LinearLayout) findViewById(R.id.edit_course_list);
        saveCourseList = (TextView) findViewById(R.id.save_course_list);
        editCourseList.setOnClickListener(new SelectCourseEnableClick(this));
        saveCourseList.setOnClickListener(new SelectCourseDisableClick(this));

        LinearLayout courseHeaderLayout = (LinearLayout) findViewById(R.id.course_header_layout);
        courseHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white));

        getResources().getDimensionPixelSize(R.dimen.font_padding_15);

        boardUnreadCount = (TextView) findViewById(R.id.course_menu_board_unread_count);
        privateMessageUnreadCount = (TextView) findViewById(R.id.course_menu_private_message_unread_count);
        homeWowUnreadCount = (TextView) findViewById(R.id.course_menu_home_wow_unread_count);
        courseMenuName = (TextView) findViewById(R.id.course_menu_coursename);
        courseMenuName.setBackgroundColor(getResources().getColor(R.color.gray_view_background_color));

        courseMenuBackBtn = (ImageView) findViewById(R.id.course_menu_header_back_btn);
        courseMenuBackBtn.setOnClickListener(clickListener);
        LinearLayout courseMenuStartBtn = (LinearLayout) findViewById(R.id.course_menu_start_btn);
        courseMenuStartBtn.setOnClickListener(clickListener);
        boardButton = (LinearLayout) findViewById(R.id.course_menu_board_btn);
        settingButton = (ImageView) findViewById(R.id.course_menu_setting_btn);

        boardButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);

        LinearLayout homeWowButton = (LinearLayout) findViewById(R.id.course_menu_home_wow_btn);
        homeWowButton.setOnClickListener(clickListener);
        LinearLayout privateMessagebutton = (LinearLayout) findViewById(R.id.course_menu_private_message_btn);
        privateMessagebutton.setOnClickListener(clickListener);
        LinearLayout publicMessageButton = (LinearLayout) findViewById(R.id.course_menu_public_message_btn);
        publicMessageButton.setOnClickListener(clickListener);

        ImageView menuHeaderButton = (ImageView) findViewById(R.id.course_header_menu_btn);
        menuHeaderButton.setOnClickListener(clickListener);

        Locale.getDefault().getLanguage();

        downloadIds = new ArrayList<Long>();

        errorDialog = new ErrorDialog(this);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setListener(new SelectCourseDialogListener(this));

        sideMenuDialog = new MenuDialog(this);
        sideMenuDialog.setAccountLayoutVisible(true);
        sideMenuDialog.setPushSettingLayoutVisible(true);
        sideMenuDialog.setAppCloseLayoutVisible(true);
        sideMenuDialog.setCallback(new SelectCourseEventListener(this));

        noticeDialog = new PushSettingDialog(this);

        // The null checks keep a dialog that already exists instead of building a second one.
        if (progressDialog == null) {
            progressDialog = ApplicationController.createProgressDialog(this);
        }

        if (progressOverlay == null) {
            progressOverlay = new AlarmCenterDialog(this);
        }

        // showCourseMenu pairs slide-out-left on the list with slide-in-left on the menu.
        // hideCourseMenu pairs slide-in-right on the list with slide-out-right on the menu. Each
        // animation has its own listener.
        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideInRightAnim.setAnimationListener(new SelectCourseFadeInListener(this));
        slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideOutLeftAnim.setAnimationListener(new SelectCourseFadeOutListener(this));
        slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInLeftAnim.setAnimationListener(new ShowViewAnimationListener(this));
        slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        slideOutRightAnim.setAnimationListener(new HideViewAnimationListener(this));

        boolean debugMode = AppConstants.isDebugMode();

        courseInfoRequest = new CourseHomeRequest(getApplicationContext(), responseListener, debugMode);
        courseListRequest = new TeacherCourseListRequest(getApplicationContext(), responseListener, debugMode);
        recommendLinkRequest = new RecommendLinkRequest(getApplicationContext(), responseListener, debugMode);
        courseUpdateRequest = new StartCourseRequest(getApplicationContext(), responseListener, debugMode);
        teacherProfileRequest = new TeacherHomeRequest(getApplicationContext(), responseListener, debugMode);
        courseOrderRequest = new UpdateCoursePriorityRequest(getApplicationContext(), responseListener, debugMode);
        courseDeleteRequest = new HideCourseRequest(getApplicationContext(), responseListener, debugMode);
        alarmCountRequest = new AlarmStatusRequest(getApplicationContext(), responseListener, debugMode);
        bannerRequest = new PromotionRequest(getApplicationContext(), responseListener, debugMode);

    }

    /**
     * Stores the layer_<view code> flag with commit, which writes synchronously, so showNextLayer
     * skips this entry from now on, even after a restart. It then slides the strip out toward the
     * bottom.
     */
    void dismissLayer(String eventCode) {
        prefs.edit().putBoolean("layer_" + eventCode, true).commit();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        animation.setAnimationListener(new HideOverlayAnimationListener(this));
        layerBanner.startAnimation(animation);
    }

    /**
     * Picks one layer and shows it unless that layer has no view code, has no text, was dismissed
     * or is past its due date. Each rejection hides the strip; no other entry is tried.
     */
    private void showNextLayer() {
        if (layers == null || layers.isEmpty()) {
            layerBanner.setVisibility(LinearLayout.INVISIBLE);
            return;
        }
        // Pick an entry by weight using the low digits of the current time
        long timeLong = System.currentTimeMillis();
        // The remainder keeps the last two decimal digits of the clock, from 0 to 99. Each factor
        // times 100 is added to a running total, and the first entry whose total reaches the
        // remainder wins. With factors 0.3 and 0.7 the totals are 30 and 100, so a remainder of 45
        // picks the second entry. If no total ever reaches the remainder, the first entry is used.
        if (timeLong > 100) {
            long t = 100;
            timeLong = timeLong - ((timeLong / t) * t);
        }

        int ptr = 0;
        int value = 0;
        for (int i = 0; i < layers.size(); i++) {
            ScoreInfo info = layers.get(i);
            int n = (int) (info.getFactor() * 100);
            value += n;
            if (timeLong <= value) {
                ptr = i;
                break;
            }
        }
        ScoreInfo info = layers.get(ptr);
        if (info.getViewLogCode().isEmpty()) {
            layerBanner.setVisibility(LinearLayout.INVISIBLE);
            return;
        }
        if (info.getText().isEmpty()) {
            layerBanner.setVisibility(LinearLayout.INVISIBLE);
            return;
        }
        if (prefs.getBoolean("layer_" + info.getViewLogCode(), false)) {
            layerBanner.setVisibility(LinearLayout.INVISIBLE);
            return;
        }
        String dueDate = info.getDueDate();

        // Dates compare as yyyyMMdd integers, so a later day is always a larger number. An entry
        // still shows on its due day and hides only from the next day on. A missing or empty due
        // date never expires.
        if (dueDate != null && !dueDate.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String today = formatter.format(new Date());
            logMessage("today : " + today + " , due_date : " + info.getDueDate());
            if (Integer.parseInt(today) > Integer.parseInt(info.getDueDate())) {
                logMessage("expired");
                layerBanner.setVisibility(LinearLayout.INVISIBLE);
                return;
            }
        }
        logEvent("view_layer", info.getViewLogCode());
        layerBannerText.setText(info.getText());
        // A tap on the strip goes to LayerClickListener and a tap on the close icon goes to
        // CourseClickListener; both listeners get this entry.
        layerBanner.setOnClickListener(new LayerClickListener(this, info));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        layerBanner.startAnimation(animation);
        layerBanner.setVisibility(LinearLayout.VISIBLE);

        layerBannerClose.setOnClickListener(new CourseClickListener(this, info));
    }

    /**
     * Uses the same weighted choice as showNextLayer at a finer scale: the remainder runs from 0
     * to 999 and each factor is multiplied by 1000. With factors 0.2, 0.5 and 0.3 the totals are
     * 200, 700 and 1000, so a remainder of 450 picks the second banner. Every rejection falls back
     * to showing the share-guide text in the banner slot.
     */
    private void showNextBanner() {
        if (banners == null || banners.isEmpty()) {
            bannerImage.setVisibility(ImageView.INVISIBLE);
            bannerText.setVisibility(TextView.VISIBLE);
            return;
        }
        // Pick an entry by weight using the low digits of the current time
        long timeLong = System.currentTimeMillis();
        if (timeLong > 1000) {
            long t = 1000;
            timeLong = timeLong - ((timeLong / t) * t);
        }

        int ptr = 0;
        int value = 0;
        for (int i = 0; i < banners.size(); i++) {
            ScoreInfo info = banners.get(i);
            int n = (int) (info.getFactor() * 1000);
            value += n;
            if (timeLong <= value) {
                ptr = i;
                break;
            }
        }
        ScoreInfo info = banners.get(ptr);
        if (info.getViewLogCode().isEmpty()) {
            bannerImage.setVisibility(ImageView.INVISIBLE);
            bannerText.setVisibility(TextView.VISIBLE);
            return;
        }
        if (info.getImageUrl().isEmpty()) {
            bannerImage.setVisibility(ImageView.INVISIBLE);
            bannerText.setVisibility(TextView.VISIBLE);
            return;
        }
        String dueDate = info.getDueDate();

        if (dueDate != null && !dueDate.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String today = formatter.format(new Date());
            logMessage("today : " + today + " , due_date : " + info.getDueDate());
            if (Integer.parseInt(today) > Integer.parseInt(info.getDueDate())) {
                logMessage("expired");
                bannerImage.setVisibility(ImageView.INVISIBLE);
                bannerText.setVisibility(TextView.VISIBLE);
                return;
            }
        }
        // The background colour string comes from the reply, or from the default that
        // handleBannerResponse writes. Glide loads with the application context, so the load
        // follows the application's lifecycle rather than this activity's.
        bannerImage.setBackgroundColor(Color.parseColor(info.getBackgroundColor()));
        Glide.with(getApplicationContext()).load(info.getImageUrl()).into(bannerImage);
        logEvent("view_banner", info.getViewLogCode());
        bannerImage.setOnClickListener(new BannerClickListener(this, info));
        bannerImage.setVisibility(ImageView.VISIBLE);
        bannerText.setVisibility(TextView.INVISIBLE);
    }

    private TextView layerBannerText;
    private ImageView layerBannerClose;

    LinearLayout layerBanner;

    /**
     * Relies on the views and dialogs created in bindViews. The adapter gets the shared courses
     * list, the row layout and the id of the reorder handle. Dragging is vertical only, and rows
     * cannot be dropped below the bottom row, which keeps the add-course row last.
     */
    private void initCourseListView() {
        int dimen = getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        IconDrawable icon = IconDrawable.fromXml(getResources(), R.xml.ic_heart);
        icon.setIconSize((float) dpToPx(20));
        IconDrawable.fromXml(getResources(), R.xml.ic_question_circle).setIconSize((float) dpToPx(25));
        layerBanner = (LinearLayout) findViewById(R.id.select_course_layer_banner);
        layerBannerText = (TextView) findViewById(R.id.select_course_layer_banner_text);
        layerBannerClose = (ImageView) findViewById(R.id.select_course_layer_banner_close);
        bannerImage = (ImageView) findViewById(R.id.select_course_banner);
        bannerImage.setOnClickListener(clickListener);
        bannerText = (TextView) findViewById(R.id.select_course_banner_text);
        bannerText.setCompoundDrawables(icon, null, null, null);
        bannerText.setCompoundDrawablePadding(dimen);
        bannerText.setPadding(dimen + 5, 0, 0, 0);

        bannerText.setText(getString(R.string.NOTIFY_SHARE_GUIDE));
        bannerText.setOnClickListener(clickListener);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.IN_PROGRESS));

        courseListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        courseListView.setDragListListener(new CourseDragListener(this));

        courseListView.setLayoutManager(new LinearLayoutManager(this));

        CourseItemAdapter courseItemAdapter = new CourseItemAdapter(SelectCourseActivity.this, courses, R.layout.select_course_item_layout, R.id.course_item_reorder, false);
        courseItemAdapter.setNavigator(new MenuItemCallback(SelectCourseActivity.this));
        courseListView.setAdapter(courseItemAdapter, false);
        courseListView.setCanDragHorizontally(false);
        courseListView.setCanNotDragAboveTopItem(false);
        courseListView.setCanNotDragBelowBottomItem(true);
        courseListView.setCustomDragItem(new CourseDragItem(this, R.layout.select_course_item_layout));

        // The header shows the name cached in prefs straight away. handleTeacherProfileResponse
        // overwrites it when the profile reply arrives.
        String compactString = getString(R.string.TEACHER_NAME);
        String teacherName = prefs.getString("teacherName", "");
        CharSequence text = MessageFormatter.create(compactString).put("name", teacherName).format();
        teacherNameText.setText(text.toString());

        courseMenuName.setText("");

        // editMode is still false here, so the edit control shows and the save control collapses.
        applyEditModeLayout();
    }

    // converts density-independent pixels to screen pixels
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds its parameter from the whole current order, not from the two positions it receives.
     * Cids are joined with commas in list order, and rows without a cid are skipped. Rows with
     * cids a and b plus one row without a cid give "a,b". handleResponse has no branch for this
     * reply, so nothing updates when it arrives.
     */
    void saveCourseOrder(int fromPosition, int toPosition) {
        if (courses == null || courses.size() < 1) {
            return;
        }
        String par = "";
        for (int i = 0; i < courses.size(); i++) {
            ScheduleInfo info = courses.get(i);
            if (info.getCid() == null || info.getCid().isEmpty()) {
                continue;
            }
            if (!par.isEmpty()) {
                par += ",";
            }
            par += info.getCid();
        }
        courseOrderRequest.setCourses(par);
        courseOrderRequest.send();
    }

    LinearLayout courseMenuLayout;
    LinearLayout selectCourseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long maxMemory = Runtime.getRuntime().maxMemory();
        long memorySize = maxMemory / 1024L / 1024L;
        logMessage("teacherapp SelectCourse onCreate max memory : " + Long.toString(memorySize));
        maxMemory = Runtime.getRuntime().totalMemory();
        long otherMemory = Runtime.getRuntime().freeMemory();
        memorySize = (maxMemory - otherMemory) / 1024L / 1024L;
        logMessage("teacherapp SelectCourse onCreate used memory : " + Long.toString(memorySize));

        maxMemory = Runtime.getRuntime().freeMemory();
        memorySize = maxMemory / 1024L / 1024L;
        logMessage("teacherapp SelectCourse onCreate free memory : " + Long.toString(memorySize));
        // requestWindowFeature has to come before setContentView, so the title bar is dropped
        // before the root layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        FrameLayout rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        isEditing = false;
        isOwner = true;
        // Each flag defaults to false when its extra is absent. The board link is read only when
        // the board flag is set.
        openBoardOnStart = getIntent().getBooleanExtra("board", false);
        startClassOnStart = getIntent().getBooleanExtra("start_class", false);
        viewThanksOnStart = getIntent().getBooleanExtra("view_thanks_page", false);
        viewMessageOnStart = getIntent().getBooleanExtra("view_message_menu", false);
        isRequest = getIntent().getBooleanExtra("isRequest", false);
        courseUid = getIntent().getStringExtra("course_uid");
        if (courseUid == null) {
            courseUid = "";
        }
        if (openBoardOnStart) {
            link = getIntent().getStringExtra("link");
        } else {
            link = "";
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        courseMenuLayout = (LinearLayout) inflater.inflate(R.layout.course_menu_layout, null);
        selectCourseLayout = (LinearLayout) inflater.inflate(R.layout.select_course_layout, null);
        if (selectCourseLayout != null) {
            selectCourseLayout.setVisibility(LinearLayout.VISIBLE);
        }
        if (courseMenuLayout != null) {
            courseMenuLayout.setVisibility(LinearLayout.INVISIBLE);
        }
        // The list is added first and the menu second, so the menu starts on top but invisible.
        // Showing and hiding later swap which layout is in front with bringToFront.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(selectCourseLayout, params);
        rootLayout.addView(courseMenuLayout, params);

        // This order matters: initCourseListView uses the views, prefs and progress dialog that
        // bindViews sets up.
        bindViews();
        initCourseListView();

        // These four actions reach viewReceiver for as long as the activity lives; onDestroy
        // unregisters it.
        IntentFilter viewIntentFilter = new IntentFilter("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
        viewIntentFilter.addAction("com.veltetor.teacher.action.BOARD");
        viewIntentFilter.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
        viewIntentFilter.addAction("com.veltetor.teacher.action.START_CLASS");

        registerReceiver(viewReceiver, viewIntentFilter);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Its reply is routed to handlePushResponse, which may then upload the device's current
        // token.
        tokenCheckRequest = new PushRequest(getApplicationContext(), responseListener, AppConstants.isDebugMode());
        tokenCheckRequest.send();
    }

    private void requestTeacherProfile() {
        teacherProfileRequest.send();
    }

    /**
     * Re-sends the profile, share link, course list, alarm and banner requests and reloads the ad.
     * It runs from onResume, after add, update or delete results, and after a delete reply. While
     * the menu layout is showing it goes through showCourseMenu, which needs selectedCourse to be
     * set.
     */
    final void refreshAll() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long memorySize = maxMemory / 1024L / 1024L;
        logMessage("teacherapp SelectCourse refresh max memory : " + Long.toString(memorySize));
        maxMemory = Runtime.getRuntime().totalMemory();
        long otherMemory = Runtime.getRuntime().freeMemory();
        memorySize = (maxMemory - otherMemory) / 1024L / 1024L;
        logMessage("teacherapp SelectCourse refresh used memory : " + Long.toString(memorySize));

        maxMemory = Runtime.getRuntime().freeMemory();
        memorySize = maxMemory / 1024L / 1024L;
        logMessage("teacherapp SelectCourse refresh free memory : " + Long.toString(memorySize));
        requestTeacherProfile();
        requestRecommendLink();
        requestCourseList();
        // While the list is visible, hideCourseMenu only hides the side menu's refresh row,
        // because its slide runs only when the list is invisible.
        if (selectCourseLayout.getVisibility() == View.VISIBLE) {
            hideCourseMenu();
        } else {
            showCourseMenu();
        }
        requestAlarmCount();
        requestBanners();
        loadAdBanner();
    }

    private void requestAlarmCount() {
        // The null check covers a call before bindViews has built this request.
        if (alarmCountRequest != null) {
            alarmCountRequest.setDevice(AppConstants.platformMobileApp);
            alarmCountRequest.send();
        }
    }

    private void requestBanners() {
        if (bannerRequest != null) {
            bannerRequest.setDevice(AppConstants.platformMobileApp);
            // Each banner request carries the language code of the device's default locale.
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            bannerRequest.setLanguage(language);
            bannerRequest.send();
        }
    }

    /**
     * On success showAd loads the ad image into the top banner. On any error the banner is set to
     * GONE so it takes no space. The subscription joins disposables, which onDestroy disposes.
     */
    private void loadAdBanner() {
        if (topBannerImage == null) {
            return;
        }

        final SelectCourseActivity activity = this;
        disposables.add(
                AdvertisementLoader.loadNativeAd(this)
                        .subscribe(ad -> activity.showAd(ad), (throwable) -> activity.hideTopBanner(throwable))
        );
    }

    private void showAd(NativeAdModel adModel) {
        Glide.with(this.getApplicationContext())
                .load(adModel.getImageUrl())
                .listener(new AdImageLoadListener(this, adModel))
                .into(topBannerImage);
    }

    private void hideTopBanner(Throwable throwable) {
        topBannerImage.setVisibility(View.GONE);
    }

    /**
     * The dialog is built but not shown while the activity is finishing, because there is no live
     * window left to attach it to. The OK button gets NoOpDialogClickListener.
     */
    private void showAlert(String message) {

        final SelectCourseActivity activity = this;

        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
        builder.setTitle(getText(R.string.NOTIFY))
                .setMessage(message)
                .setNeutralButton(getText(R.string.OK), new NoOpDialogClickListener(activity));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The result comes back to onActivityResult under addCourseRequestCode.
     */
    private void openAddCourse() {
        Intent openIntent = new Intent(this, AddCourseActivity.class);
        startActivityForResult(openIntent, AppConstants.addCourseRequestCode);
    }

    /**
     * With an empty list it does nothing. A null or empty uid opens add-course, an unknown uid
     * does nothing, and a matching uid goes through selectCourse.
     */
    void openCourseByUid(String courseUid) {

        if (courses == null || courses.size() < 1) {
            return;
        }

        if (courseUid == null || courseUid.isEmpty()) {
            openAddCourse();
            return;
        }

        int ptr = -1;
        for (int i = 0; i < courses.size(); i++) {
            ScheduleInfo item = courses.get(i);
            if (courseUid.equals(item.getUid())) {
                ptr = i;
                break;
            }
        }
        if (ptr < 0) {
            return;
        }
        selectCourse(ptr);
    }

    /**
     * The add-course row opens AddCourseActivity and a row without a cid is ignored. Any other row
     * becomes selectedCourse and opens the menu, which also requests that course's home data.
     */
    private void selectCourse(int ptr) {

        selectedCourse = courses.get(ptr);
        if (selectedCourse.isAddCourseItem()) {
            openAddCourse();
            return;
        }
        if (selectedCourse.getCid() == null) {
            return;
        }
        if (selectedCourse.hasFeedback()) {
            selectedCourse.getAutoOpen().booleanValue();
        }
        showCourseMenu();
    }

    PushRequest tokenCheckRequest;

    /**
     * Result codes are tested as bit sets and the first match wins, in the order written; the
     * request code is never looked at. A result carrying both the logout and the course-added bits
     * only logs out. The course-changed branch changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode & AppConstants.resultLogout) == AppConstants.resultLogout) {
            goToLogin(AppConstants.resultLogout);

        } else if ((resultCode & AppConstants.resultExitApp) == AppConstants.resultExitApp) {
            showFeedbackPrompt();

        } else if ((resultCode & AppConstants.resultAuthFailure) == AppConstants.resultAuthFailure) {
            goToLogin(AppConstants.resultAuthFailure);

        } else if ((resultCode & AppConstants.resultCourseChanged) == AppConstants.resultCourseChanged) {
            int courseRequestCode = AppConstants.courseRequestCode;

        } else if ((resultCode & AppConstants.resultCourseAdded) == AppConstants.resultCourseAdded) {
            refreshAll();

        } else if ((resultCode & AppConstants.resultCourseUpdated) == AppConstants.resultCourseUpdated) {
            refreshAll();

        } else if ((resultCode & AppConstants.resultCourseDeleted) == AppConstants.resultCourseDeleted) {
            refreshAll();

        } else if ((resultCode & AppConstants.resultOpenCourse) == AppConstants.resultOpenCourse) {
            Intent newIntent = new Intent(this, CourseActivity.class);
            Bundle bundle = new Bundle();
            // When the result asks to start a class, nothing is opened here.
            if (data.getBooleanExtra("start_class", false)) {
                return;
            }
            bundle.putString("cid", data.getStringExtra("cid"));
            bundle.putString("uid", data.getStringExtra("uid"));
            bundle.putString("title", data.getStringExtra("title"));
            // isOwner is always true here; the field is not consulted.
            bundle.putBoolean("isOwner", true);

            newIntent.putExtras(bundle);
            startActivityForResult(newIntent, AppConstants.courseRequestCode);

        } else if ((resultCode & AppConstants.resultShowCourseList) == AppConstants.resultShowCourseList) {
            hideCourseMenu();

        }
    }

    /**
     * The reason code reaches LoginActivity as "parameter", and this activity finishes so that
     * back does not return to the list. If the activity is already finishing nothing happens, so
     * two failing replies cannot open login twice.
     */
    void goToLogin(int parameter) {
        if (isFinishing()) {
            return;
        }
        Intent newIntent = new Intent(this, LoginActivity.class);
        newIntent.putExtra("parameter", parameter);
        startActivity(newIntent);
        finish();
    }

    private void requestCourseList() {
        // These three flags are set before every send of the course list request.
        courseListRequest.setShowUid(true);
        courseListRequest.setCheckPcUser(true);
        courseListRequest.setShowUnreadBoard(true);
        courseListRequest.send();
    }

    private void requestRecommendLink() {
        recommendLinkRequest.send();
    }

    private TeacherCourseListRequest courseListRequest;
    private RecommendLinkRequest recommendLinkRequest;
    private StartCourseRequest courseUpdateRequest;
    private TeacherHomeRequest teacherProfileRequest;
    private UpdateCoursePriorityRequest courseOrderRequest;
    HideCourseRequest courseDeleteRequest;
    private AlarmStatusRequest alarmCountRequest;
    private PromotionRequest bannerRequest;
    private LinearLayout boardButton;
    private ImageView settingButton;
    MenuDialog sideMenuDialog;

    ProgressDialog progressDialog;
    private CourseHomeRequest courseInfoRequest;

    /**
     * postListUpdate is queued first for every reply. A reply without a referer releases ApiClient
     * and stops. The order-update reply is matched only so that it is excluded, which is why the
     * remaining checks sit inside its else branch. A delete reply refreshes everything and shows a
     * toast. A referer that matches no request is ignored.
     */
    public void handleResponse(JSONObject response) {
        postListUpdate();
        String referer;
        try {
            referer = response.getString("referer");
        } catch (JSONException e) {
            ApiClient.release();
            return;
        }
        if (referer.equals(courseListRequest.getPath())) {
            handleCourseListResponse(response);
        } else if (referer.equals(courseInfoRequest.getPath())) {
            handleCourseHomeResponse(response);
        } else if (referer.equals(recommendLinkRequest.getPath())) {
            handleRecommendLinkResponse(response);
        } else if (referer.equals(tokenCheckRequest.getPath())) {
            handlePushResponse(response);
        } else if (referer.equals(courseUpdateRequest.getPath())) {
            handleCourseStartResponse(response);
        } else if (referer.equals(teacherProfileRequest.getPath())) {
            handleTeacherProfileResponse(response);
        } else if (!referer.equals(courseOrderRequest.getPath())) {
            if (referer.equals(courseDeleteRequest.getPath())) {
                refreshAll();
                ApplicationController.getInstance().showToast(getString(R.string.INFO_DELETE_DONE));
            } else if (referer.equals(alarmCountRequest.getPath())) {
                handleAlarmResponse(response);
            } else if (referer.equals(bannerRequest.getPath())) {
                handleBannerResponse(response);
            }
        }
    }

    /**
     * The lists are cleared before the result is checked. A failing or unreadable reply therefore
     * leaves them empty without re-running showNextBanner or showNextLayer, and the slots keep
     * whatever they already showed. A JSONException partway through keeps the entries parsed so
     * far and still shows them. A missing "banners" array also skips parsing the layers.
     */
    private void handleBannerResponse(JSONObject response) {
        logMessage(response.toString());
        banners.clear();
        layers.clear();
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            return;
        }
        try {
            JSONArray bannerArray = response.getJSONArray("banners");
            if (bannerArray != null && bannerArray.length() > 0) {
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject item = bannerArray.getJSONObject(i);
                    ScoreInfo info = new ScoreInfo();
                    info.setViewLogCode(item.getJSONObject("log_code").getString("view"));
                    info.setClickLogCode(item.getJSONObject("log_code").getString("click"));
                    info.setDueDate(item.getString("due_date"));
                    info.setFactor(item.getDouble("factor"));
                    info.setImageUrl(item.getString("image"));
                    // Entries without background_color get a fixed default colour string, which
                    // showNextBanner parses with Color.parseColor.
                    if (item.has("background_color")) {
                        info.setBackgroundColor(item.getString("background_color"));
                    } else {
                        info.setBackgroundColor("#F0EEE4");
                    }
                    info.setAction(item.getJSONObject("action").getString("link"));
                    banners.add(info);
                }
            }
            JSONArray layerArray = response.getJSONArray("layers");
            if (layerArray != null && layerArray.length() > 0) {
                for (int i = 0; i < layerArray.length(); i++) {
                    JSONObject item = layerArray.getJSONObject(i);
                    ScoreInfo info = new ScoreInfo();
                    info.setViewLogCode(item.getJSONObject("log_code").getString("view"));
                    info.setClickLogCode(item.getJSONObject("log_code").getString("click"));
                    info.setDueDate(item.getString("due_date"));
                    info.setFactor(item.getDouble("factor"));
                    info.setText(item.getString("text"));
                    info.setAction(item.getJSONObject("action").getString("link"));
                    layers.add(info);
                }
            }
        } catch (JSONException e) {
        }
        showNextBanner();
        showNextLayer();
    }

    /**
     * A successful reply that lacks either count sets both counts to zero, which hides the alarm
     * icon.
     */
    private void handleAlarmResponse(JSONObject response) {
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            return;
        }
        try {
            unreadCount = response.getInt("unread_count");
            totalCount = response.getInt("total_count");
        } catch (JSONException e) {
            unreadCount = 0;
            totalCount = 0;
        }
        updateAlarmBadge();
    }

    /**
     * The icon shows only when the total is above zero, and the count badge only when the unread
     * count is also above zero. A total of 4 with 0 unread shows the icon with an empty, hidden
     * badge. A total of 0 hides both, whatever the unread count says.
     */
    private void updateAlarmBadge() {
        if (totalCount > 0) {
            alarmCenterIcon.setVisibility(View.VISIBLE);
            if (unreadCount > 0) {
                alarmUnreadCount.setText(Integer.toString(unreadCount));
                alarmUnreadCount.setVisibility(View.VISIBLE);
            } else {
                alarmUnreadCount.setText("");
                alarmUnreadCount.setVisibility(View.INVISIBLE);
            }
        } else {
            alarmCenterIcon.setVisibility(View.INVISIBLE);
            alarmUnreadCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until bindViews has created the dialog.
     */
    final void refreshAlarmCenter() {
        if (progressOverlay != null) {
            progressOverlay.load();
        }
    }

    /**
     * Missing email, organization and phone become empty, a missing email-available flag becomes
     * false, and a missing language keeps its previous value. The name is required: if it is
     * missing, the JSONException stops parsing, so organization and phone keep their old values.
     * The name is then cached in prefs and redrawn in the header.
     */
    private void handleTeacherProfileResponse(JSONObject response) {
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            return;
        }
        if (teacherProfile == null) {
            teacherProfile = new SessionInfo();
        }
        try {
            if (response.has("email")) {
                teacherProfile.setEmail(response.getString("email"));
            } else {
                teacherProfile.setEmail("");
            }
            if (response.has("is_available_email")) {
                teacherProfile.setEmailAvailable("Y".equals(response.getString("is_available_email")));
            } else {
                teacherProfile.setEmailAvailable(false);
            }
            if (response.has("language")) {
                teacherProfile.setLanguage(response.getString("language"));
            }
            teacherProfile.setName(response.getString("name"));
            if (response.has("organization")) {
                teacherProfile.setOrganization(response.getString("organization"));
            } else {
                teacherProfile.setOrganization("");
            }
            if (response.has("phone")) {
                teacherProfile.setPhone(response.getString("phone"));
            } else {
                teacherProfile.setPhone("");
            }
        } catch (JSONException e) {
        }
        // commit writes synchronously, so initCourseListView and shareCourses read the new name
        // even if the process ends right after this.
        getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().putString("teacherName", teacherProfile.getName()).commit();
        CharSequence text = MessageFormatter.create(getString(R.string.TEACHER_NAME)).put("name", teacherProfile.getName()).format();
        teacherNameText.setText(text.toString());
    }

    /**
     * Only a SUCCESS reply opens CourseActivity for selectedCourse. Any other reply leaves the
     * user in the menu.
     */
    private void handleCourseStartResponse(JSONObject response) {
        // Any reply ends the pending start, so the menu takes taps again.
        isEditing = false;
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            return;
        }
        openCourseActivity();
    }

    /**
     * The local token is read before the result is branched on. FAILURE_NOT_EXISTS uploads it,
     * SUCCESS uploads it only when it differs from the server's token, and any other result does
     * nothing.
     */
    private void handlePushResponse(JSONObject response) {
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        String pushToken = ApplicationController.getInstance().getPushToken(getApplicationContext());
        if ("FAILURE_NOT_EXISTS".equals(result)) {
            updatePushToken(pushToken);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            return;
        }
        String serverToken;
        try {
            serverToken = response.getString("token");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if (!pushToken.equals(serverToken)) {
            updatePushToken(pushToken);
        }
    }

    /**
     * The link and count are stored before the result is checked, so any reply that has a link
     * field updates the share link even when it is not SUCCESS. A reply without a link stops
     * before the count is touched.
     */
    private void handleRecommendLinkResponse(JSONObject response) {
        logMessage(response.toString());
        String result;
        try {
            result = response.getString("result");
            feedbackLink = response.getString("link");
            if (response.has("feedback_count")) {
                feedbackCount = response.getInt("feedback_count");
            } else {
                feedbackCount = 0;
            }
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            logMessage(response.toString());
        }
    }

    /**
     * Needs selectedCourse to be set. The two board counts are required. The other unread counts
     * are optional and keep the values from the course list when absent, and both allowed flags
     * default to true. If is_owner or profile_type is missing, parsing stops with an error toast,
     * but the fields already written into selectedCourse stay.
     */
    private void handleCourseHomeResponse(JSONObject response) {
        selectedCourse.getUnreadThanksCount();
        selectedCourse.getUnreadMessageCommentCount();
        selectedCourse.getUnreadMessageRequestCount();
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }
        String profileType;
        try {
            selectedCourse.setUnreadBoardPostingCount(response.getInt("unread_board_posting_count"));
            selectedCourse.setUnreadBoardCommentCount(response.getInt("unread_board_comment_posting_count"));
            if (response.has("unread_thanks_count")) {
                selectedCourse.setUnreadThanksCount(response.getInt("unread_thanks_count"));
            }
            if (response.has("unread_message_comment_count")) {
                selectedCourse.setUnreadMessageCommentCount(response.getInt("unread_message_comment_count"));
            }
            if (response.has("unread_message_request_count")) {
                selectedCourse.setUnreadMessageRequestCount(response.getInt("unread_message_request_count"));
            }
            if (response.has("is_home_wow_allowed")) {
                selectedCourse.setHomeWowAllowed("Y".equals(response.getString("is_home_wow_allowed")));
            } else {
                selectedCourse.setHomeWowAllowed(true);
            }
            if (response.has("is_wow_together_allowed")) {
                selectedCourse.setWowTogetherAllowed("Y".equals(response.getString("is_wow_together_allowed")));
            } else {
                selectedCourse.setWowTogetherAllowed(true);
            }
            isOwner = response.getString("is_owner").equals("Y");
            profileType = response.getString("profile_type");
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        logMessage(response.toString());
        // The profile type is stored per course uid, so each course keeps its own value.
        getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().putString("profileType_" + selectedCourse.getUid(), profileType).commit();
        selectedCourse.setOwner(isOwner);
        // Non-owners see the setting and board buttons at half opacity. The buttons still take
        // taps; the owner checks in openBoard and openEditCourse decide what happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isOwner) {
                settingButton.setAlpha(1.0F);
                boardButton.setAlpha(1.0F);
            } else {
                settingButton.setAlpha(0.5F);
                boardButton.setAlpha(0.5F);
            }
        }
        updateUnreadBadges();
        refreshCourseAdapter();
    }

    /**
     * Returns without doing anything until the list view and its adapter exist, so reply handlers
     * can call it at any time.
     */
    private void refreshCourseAdapter() {
        if (courseListView == null) {
            return;
        }
        if (courseListView.getAdapter() == null) {
            return;
        }
        courseListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The message badge shows request plus comment counts, the board badge shows posting plus
     * comment counts, and the thanks count is shown on its own. Requests 2 and comments 3 give
     * "5". A sum of zero hides the badge but leaves its old text in place.
     */
    private void updateUnreadBadges() {
        int thanksCount = selectedCourse.getUnreadThanksCount();
        int messageRequestCount = selectedCourse.getUnreadMessageRequestCount();
        int messageCommentCount = selectedCourse.getUnreadMessageCommentCount();
        int boardPostingCount = selectedCourse.getUnreadBoardPostingCount();
        int boardCommentCount = selectedCourse.getUnreadBoardCommentCount();
        int messageCount = messageRequestCount + messageCommentCount;
        int boardCount = boardPostingCount + boardCommentCount;
        if (messageCount > 0) {
            privateMessageUnreadCount.setText(Integer.toString(messageCount));
            privateMessageUnreadCount.setVisibility(View.VISIBLE);
        } else {
            privateMessageUnreadCount.setVisibility(View.INVISIBLE);
        }
        if (thanksCount > 0) {
            homeWowUnreadCount.setText(Integer.toString(thanksCount));
            homeWowUnreadCount.setVisibility(View.VISIBLE);
        } else {
            homeWowUnreadCount.setVisibility(View.INVISIBLE);
        }
        if (boardCount > 0) {
            boardUnreadCount.setText(Integer.toString(boardCount));
            boardUnreadCount.setVisibility(View.VISIBLE);
        } else {
            boardUnreadCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A reply without is_pc_user counts as a PC user. A missing "courses" array stops with a toast
     * and leaves the current list untouched.
     */
    private void handleCourseListResponse(JSONObject response) {
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            logMessage(e.toString());
            logMessage(response.toString());
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            logMessage(response.toString());
            goToLogin(AppConstants.resultAuthFailure);
            return;
        }
        if (!"SUCCESS".equals(result)) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            return;
        }
        logMessage(response.toString());
        boolean isPcUser = true;
        try {
            isPcUser = "Y".equals(response.getString("is_pc_user"));
        } catch (JSONException e) {
        }
        JSONArray courseArray;
        try {
            courseArray = response.getJSONArray("courses");
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
            logMessage(e.toString());
            logMessage(response.toString());
            return;
        }
        // An entry whose exists_member or exists_feedback is neither Y nor N is skipped entirely
        // by continue. A JSONException inside an entry shows the error toast but still adds the
        // entry, with only the fields set before the exception.
        boolean sampleOpened = prefs.getBoolean(AppConstants.prefKeySampleCourseOpened, false);
        courses.clear();
        int sampleIndex = -1;
        // Order values start one above the base: three courses get 2, 3 and 4, and the add-course
        // row then gets 5.
        long order = 1L;
        boolean hasRealCourse = false;
        if (courseArray != null && courseArray.length() >= 1) {
            for (int i = 0; i < courseArray.length(); i++) {
                ScheduleInfo course = new ScheduleInfo();
                boolean isSample = false;
                try {
                    JSONObject courseObject = courseArray.getJSONObject(i);
                    String existsMember = courseObject.getString("exists_member");
                    if ("Y".equals(existsMember)) {
                        course.setExistsMember(true);
                    } else if ("N".equals(existsMember)) {
                        course.setExistsMember(false);
                    } else {
                        continue;
                    }
                    course.setFavorite(false);
                    if (courseObject.has("is_favorite") && "Y".equals(courseObject.getString("is_favorite"))) {
                        course.setFavorite(true);
                    }
                    String existsFeedback = courseObject.getString("exists_feedback");
                    if ("Y".equals(existsFeedback)) {
                        course.setExistsFeedback(true);
                    } else if ("N".equals(existsFeedback)) {
                        course.setExistsFeedback(false);
                    } else {
                        continue;
                    }
                    isSample = !"Y".equals(courseObject.getString("is_real"));
                    course.setSample(isSample);
                    if (!isSample) {
                        hasRealCourse = true;
                        "Y".equals(existsMember);
                        "Y".equals(existsFeedback);
                        course.setHighlighted(false);
                    }
                    if (courseObject.has("unread_board_posting_count")) {
                        course.setUnreadBoardPostingCount(courseObject.getInt("unread_board_posting_count"));
                    }
                    if (courseObject.has("unread_board_comment_posting_count")) {
                        course.setUnreadBoardCommentCount(courseObject.getInt("unread_board_comment_posting_count"));
                    }
                    course.setUnreadMessageCommentCount(courseObject.getInt("unread_comment"));
                    course.setUnreadMessageRequestCount(courseObject.getInt("unread_message_request"));
                    course.setUnreadThanksCount(courseObject.getInt("unread_thanks"));
                    course.setOwner("Y".equals(courseObject.getString("is_owner")));
                    course.setCid(courseObject.getString("id"));
                    course.setUid(courseObject.getString("uid"));
                    course.setTitle(courseObject.getString("title"));
                } catch (JSONException e) {
                    ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
                }
                course.setNotPcUser(!isPcUser);
                order += 1L;
                course.setOrder(order);
                courses.add(course);
                // When there are several samples, sampleIndex ends at the last one.
                if (isSample) {
                    sampleIndex = courses.size() - 1;
                }
            }
        } else {
            logMessage(response.toString());
            ApplicationController.getInstance().showToast(getString(R.string.WARN_NO_AVAILABLE_COURSE));
        }
        // The sample is highlighted only when there is no real course, a sample exists, and no
        // highlighted sample has been opened before. The add-course row shows its guide when there
        // is no real course and no highlighted sample, for example when the list is empty.
        boolean highlightSample = !hasRealCourse && sampleIndex >= 0 && !sampleOpened;
        if (sampleIndex >= 0) {
            courses.get(sampleIndex).setHighlighted(highlightSample);
        }
        ScheduleInfo addCourseItem = new ScheduleInfo();
        addCourseItem.setTitle(getString(R.string.ADD_COURSE));
        if (!hasRealCourse && !highlightSample) {
            addCourseItem.setGuideVisible(true);
        } else {
            addCourseItem.setGuideVisible(false);
        }
        addCourseItem.setNotPcUser(!isPcUser);
        addCourseItem.setAddCourseItem(true);
        addCourseItem.setOrder(order + 1L);
        courses.add(addCourseItem);
        refreshCourseAdapter();
        // At most one launch request runs per reply, and each runs only after the list is filled,
        // because selectCourseByUid searches this list.
        if (openBoardOnStart) {
            openBoardByUid(courseUid, link);
            getIntent().putExtra("board", false);
            openBoardOnStart = false;
        } else if (viewThanksOnStart) {
            openThanksByUid(courseUid);
            getIntent().putExtra("view_thanks_page", false);
            viewThanksOnStart = false;
        } else if (viewMessageOnStart) {
            openMessageByUid(courseUid, isRequest);
            getIntent().putExtra("view_message_menu", false);
            viewMessageOnStart = false;
        } else if (startClassOnStart) {
            startClassByUid(courseUid);
            getIntent().putExtra("start_class", false);
            startClassOnStart = false;
        }
        // While the menu is showing, selectedCourse is pointed at the freshly parsed object with
        // the same uid, so the badges read the new counts rather than the old object's.
        if (courseMenuLayout.getVisibility() == View.VISIBLE) {
            if (selectedCourse != null && selectCourseByUid(selectedCourse.getUid())) {
                updateUnreadBadges();
            }
        }
    }

    /**
     * isEditing is cleared so that a failed start request does not leave the menu locked. Only a
     * message exactly equal to the network-status string keeps the API client. Any other message,
     * including null, releases it and shows the generic service error.
     */
    public void onRequestError(Throwable e, String message) {
        postListUpdate();
        isEditing = false;
        logMessage(e.toString());
        logMessage(message);
        if ((message == null ? "" : message).equals(getString(R.string.ERROR_NETWORK_STATUS))) {
            errorDialog.setErrorMessage(getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApiClient.release();
            errorDialog.setErrorMessage(getString(R.string.ERROR_SERVICE));
        }
        // The error dialog is shown through the handler.
        postRefreshCourses();
    }

    @Override
    public void onBackPressed() {
        // With the list showing, back first leaves edit mode. With the menu showing, back slides
        // back to the list.
        if (selectCourseLayout.getVisibility() == View.VISIBLE) {
            if (editMode) {
                editMode = false;
                applyEditModeLayout();
                return;
            }
            // The first press shows the toast and sets a deadline 2000 ms ahead; a press before
            // that deadline cancels the toast and shows the feedback prompt. A press at 10,000 ms
            // sets the deadline to 12,000, so a press at 11,500 shows the prompt and one at 12,500
            // shows the toast again.
            if (SystemClock.uptimeMillis() >= exitToastHiddenAt) {
                if (!isFinishing()) {
                    exitToast.show();
                    exitToastHiddenAt = SystemClock.uptimeMillis() + 2000L;
                }
                return;
            }
            exitToast.cancel();
            showFeedbackPrompt();
        } else {
            hideCourseMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream directly, with the volume UI and a sound, and
        // are consumed; this matches the stream chosen in onCreate. The menu key toggles the side
        // menu.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            logEvent("menu_button");
            toggleSideMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button logs out and the negative button closes the app, through their
     * listeners. A tap outside the dialog dismisses it with neither.
     */
    final void confirmLogoutOrClose() {
        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.CONFIRM))
                .setMessage(getString(R.string.CONFIRM_APP_LOGOUT_CLOSE))
                .setPositiveButton(getString(R.string.APP_LOGOUT), new LogoutConfirmClickListener(this))
                .setNegativeButton(getString(R.string.APP_CLOSE), new ExitConfirmClickListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is swallowed here.
        try {
            unregisterReceiver(viewReceiver);
        } catch (IllegalArgumentException e) {
        }
        // Open dialogs are dismissed so their windows do not outlive the activity. Then the
        // drawables are unbound and the ad subscription is disposed.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (sideMenuDialog != null && sideMenuDialog.isShowing()) {
            sideMenuDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ViewUtils.unbindDrawables(getWindow().getDecorView());
        disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAll();
    }

    @Override
    public void finish() {
        // Every finish, including the one in goToLogin, uses the fade-in transition.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    final void toggleSideMenu() {
        if (sideMenuDialog == null) {
            return;
        }
        // Shows the menu only while the activity is not finishing.
        if (sideMenuDialog.isShowing()) {
            sideMenuDialog.dismiss();
        } else {
            if (!isFinishing()) {
                sideMenuDialog.show();
            }
        }
    }

    /**
     * Sends the start request for the selected course and marks it pending.
     * handleCourseStartResponse or onRequestError clears the mark.
     */
    final void startCourseEdit() {

        courseUpdateRequest.reset();
        courseUpdateRequest.setDevice(AppConstants.platformMobileApp);
        courseUpdateRequest.sendToCourse(selectedCourse.getCid());
        isEditing = true;
    }

    /**
     * Owners open AddCourseActivity with the cid and the modify flag, and the result returns under
     * addCourseRequestCode. Non-owners get the no-permission alert.
     */
    final void openEditCourse() {
        if (isOwner) {
            Intent openIntent = new Intent(this, AddCourseActivity.class);
            openIntent.putExtra("cid", selectedCourse.getCid());
            openIntent.putExtra("modify", true);
            startActivityForResult(openIntent, AppConstants.addCourseRequestCode);
            return;
        }
        showAlert(getString(R.string.WARN_NO_AUTH_CLASS));
    }

    final void openPictureActivity() {
        Intent pictureIntent = new Intent(this, PictureActivity.class);
        // Passes both the cid and uid of selectedCourse.
        pictureIntent.putExtra("cid", selectedCourse.getCid());
        pictureIntent.putExtra("uid", selectedCourse.getUid());
        startActivity(pictureIntent);
    }

    final void openWebsite() {
        // A Korean device language picks the localised site; every other language uses the default
        // one. If no app can view the address, nothing happens.
        String language = Locale.getDefault().getLanguage();
        String website = "http://www.resources.example/";
        if (Locale.KOREAN.toString().equals(language)) {
            website = "http://www.resources-ko.example/";
        } else {
            Locale.ENGLISH.toString().equals(language);
        }
        Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));

        try {
            startActivity(openIntent);
        } catch (ActivityNotFoundException e) {

        }
    }

    final void requestStoragePermission() {

        // READ_EXTERNAL_STORAGE exists as a separate permission only from API 16, so it is added
        // only there. DownloadPermissionCallback receives the outcome.
        PermissionRequest pRequest = new PermissionRequest(
                this, new DownloadPermissionCallback(this)).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pRequest = pRequest.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        pRequest.setMessage(getString(R.string.PERMISSION_INFO_DOWNLOAD));
        pRequest.request();
    }

    final void downloadGuide() {
        // A Korean device language picks the ko guide path; every other language gets the en one.
        // If a local copy already exists, it opens at once. Otherwise a confirm dialog hands the
        // address and the fixed file name to ConfirmActionClickListener.
        String language = Locale.getDefault().getLanguage();
        String guideAddress = AppConstants.guideBaseUrl + "/assets/lang/en/img/tutorial/teacherapp_guide.pdf";
        if (Locale.KOREAN.toString().equals(language)) {
            guideAddress = AppConstants.guideBaseUrl + "/assets/lang/ko/img/tutorial/teacherapp_guide.pdf";
        }
        if (downloadOrOpenFile(guideAddress, 1, "")) {
            return;
        }

        final SelectCourseActivity activity = this;

        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.CONFIRM)).setMessage(getString(R.string.CONFIRM_DOWNLOAD_FILE))
                .setPositiveButton(getString(R.string.OK), new ConfirmActionClickListener(activity, guideAddress, "teacherapp_guide.pdf"))
                .setNegativeButton(getString(R.string.CANCEL), new NoOpDialogClickListener2(activity));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Finds the cid and title by uid. An unknown uid, a null or empty uid, or an empty list does
     * nothing. The title becomes the dialog title. OK passes the cid to
     * ShowDialogAndSubmitListener, and handleResponse refreshes the list when the delete reply
     * arrives.
     */
    void confirmDeleteCourse(String uid) {

        if (uid == null || uid.isEmpty()) {
            return;
        }
        if (courses == null || courses.size() < 1) {
            return;
        }
        String courseId = "";
        String title = "";
        for (int i = 0; i < courses.size(); i++) {
            ScheduleInfo item = courses.get(i);
            if (uid.equals(item.getUid())) {
                courseId = item.getCid();
                title = item.getTitle();
                break;
            }
        }
        if (courseId.isEmpty()) {
            return;
        }
        final String id = courseId;
        final SelectCourseActivity activity = this;
        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
        builder.setTitle(title).setMessage(getString(R.string.CONFIRM_DELETE))
                .setPositiveButton(getString(R.string.OK), new ShowDialogAndSubmitListener(activity, id))
                .setNegativeButton(getString(R.string.CANCEL), new NoOpDialogClickListener3(activity));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The event key is the name prefixed with "click_". The URL opens through ACTION_VIEW.
     */
    void logAndOpenUrl(String eventName, String eventValue, String fullUrl) {
        String eventKey = "click_" + eventName;
        logEvent(eventKey, eventValue);
        Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
        startActivity(openIntent);
    }

    final void shareCourses() {

        String languageCode = getString(R.string.SHARE_CLASS123_MESSAGE_SHORT);
        String compactString = MessageFormatter.create(languageCode).put("name", prefs.getString("teacherName", "")).format().toString();
        String fullString = MessageFormatter.create(getString(R.string.SHARE_CLASS123_MESSAGE_LONG)).put("name", prefs.getString("teacherName", "")).put("count", feedbackCount).format().toString();

        String locale = Locale.getDefault().getLanguage();
        // The long text is used only when the device language is Korean or English and there are
        // at least 100 feedbacks; otherwise the compact text is used. A count of 120 with a French
        // device still gets the compact text.
        if ((Locale.KOREAN.toString().equals(locale) || Locale.ENGLISH.toString().equals(locale)) && feedbackCount >= 100) {
            fullString += "\r\n\r\n";
        } else {
            fullString = compactString + "\r\n\r\n";
        }

        String shareText = fullString;
        // The simple variant strips CR and LF from the compact text and ends with a single CRLF
        // before the link.
        String shareTextSimple = compactString.replaceAll("(?:\\n|\\r)", "") + "\r\n";
        if (feedbackLink.isEmpty()) {
            shareText += AppConstants.defaultShareLink;
            shareTextSimple += AppConstants.defaultShareLink;

        } else {
            shareText += feedbackLink;
            shareTextSimple += feedbackLink;
        }


        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_SEND);
        mainIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        mainIntent.setType("text/plain");

        List< Intent> intentReference = new ArrayList<Intent>();

        List<String> packageReference = new ArrayList<String>();
        List<String> cReference = new ArrayList<String>();
        List<String> mailReference = new ArrayList<String>();
        List<String> cMailReference = new ArrayList<String>();

        PackageManager pManager = getPackageManager();
        // Each resolver package is handled once. Packages matching the first name-fragment group
        // are inserted at index 0 and push i forward, so they gather at the front in reverse
        // discovery order. The second and third groups are inserted at i, right after them.
        // Mail-like names go to a separate list in discovery order.
        List<ResolveInfo> resolveInfos = pManager.queryIntentActivities(mainIntent, 0);
        if (!resolveInfos.isEmpty()) {
            int i = 0;
            for (ResolveInfo rInfo : resolveInfos) {
                String packageName = rInfo.activityInfo.packageName;
                String className = rInfo.activityInfo.name;
                if (packageName.toLowerCase().contains(".kakao")) {
                    if (!packageReference.contains(packageName)) {
                        packageReference.add(0, packageName);
                        cReference.add(0, className);
                        i++;
                    }
                    continue;
                }
                if (packageName.toLowerCase().contains(".facebook")) {
                    if (!packageReference.contains(packageName)) {
                        packageReference.add(i, packageName);
                        cReference.add(i, className);
                    }
                    continue;
                }

                if (packageName.toLowerCase().contains(".twitter") || packageName.toLowerCase().contains(".band") || packageName.toLowerCase().contains(".line")) {
                    if (!packageReference.contains(packageName)) {
                        packageReference.add(i, packageName);
                        cReference.add(i, className);
                    }
                    continue;
                }
                if (packageName.toLowerCase().contains("mail") || packageName.toLowerCase().contains("message") || packageName.toLowerCase().contains("sms") || packageName.toLowerCase().contains("mms") || packageName.toLowerCase().contains("messaging")) {
                    if (!mailReference.contains(packageName)) {
                        mailReference.add(packageName);
                        cMailReference.add(className);
                    }
                }
            }
            // One explicit ACTION_SEND intent is built per package, in list order. A package whose
            // name contains the .twitter fragment gets the simple text.
            int iCounter = 0;
            for (String packageName : packageReference) {
                String text = shareText;
                if (packageName.toLowerCase().contains(".twitter")) {
                    text = shareTextSimple;
                }
                Intent shareIntent = new Intent();
                shareIntent.setPackage(packageName);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.setType("text/plain");
                shareIntent.setComponent(new ComponentName(packageName, cReference.get(iCounter)));
                logMessage(shareIntent.toString());
                intentReference.add(shareIntent);
                iCounter++;
            }
            int mailCounter = 0;
            for (String packageName : mailReference) {
                String text = shareText;
                if (packageName.toLowerCase().contains(".twitter")) {
                    text = shareTextSimple;
                }
                Intent shareIntent = new Intent();
                shareIntent.setPackage(packageName);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.setType("text/plain");
                shareIntent.setComponent(new ComponentName(packageName, cMailReference.get(mailCounter)));
                logMessage(shareIntent.toString());
                intentReference.add(shareIntent);
                mailCounter++;
            }
            // With no matched package the plain intent starts directly. Otherwise the last intent
            // becomes the chooser's target and the rest are added as initial choices. For
            // resolvers found in the order A (first group), B (second group), C (first group), D
            // (mail), the list becomes C, A, B, D, so D is the target. With no resolver at all,
            // nothing happens.
            if (intentReference.isEmpty()) {
                try {
                    startActivity(mainIntent);
                } catch (ActivityNotFoundException e) {

                }
            } else {
                mainIntent = Intent.createChooser(intentReference.remove(intentReference.size() - 1), getString(R.string.SHARE_CLASS123));
                Parcelable[] intentArray = (Parcelable[]) intentReference.toArray(new Parcelable[0]);
                mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivity(mainIntent);
            }
        }
    }

    /**
     * Opening the highlighted sample sets the prefs flag, so the next list reply stops
     * highlighting it. isNotPCUser is false when the course has no value for it.
     */
    private void openCourseActivity() {
        Intent intent = new Intent(this, CourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", selectedCourse.getCid());
        bundle.putString("uid", selectedCourse.getUid());
        bundle.putString("title", selectedCourse.getTitle());
        bundle.putBoolean("isOwner", isOwner);
        bundle.putBoolean("isNotPCUser", selectedCourse.getNotPcUser() != null && selectedCourse.getNotPcUser());
        intent.putExtras(bundle);
        if (selectedCourse.isHighlighted()) {
            prefs.edit().putBoolean(AppConstants.prefKeySampleCourseOpened, true).commit();
        }
        startActivityForResult(intent, AppConstants.courseRequestCode);
    }

    /**
     * homeWowAllow comes from the course-home reply, which defaults it to true when the field is
     * absent.
     */
    final void openHomeWow() {
        Intent intent = new Intent(this, HomeWowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", selectedCourse.getCid());
        bundle.putString("uid", selectedCourse.getUid());
        bundle.putString("title", selectedCourse.getTitle());
        bundle.putBoolean("isOwner", isOwner);
        bundle.putBoolean("homeWowAllow", selectedCourse.isHomeWowAllowed());
        intent.putExtras(bundle);
        startActivityForResult(intent, AppConstants.homeWowRequestCode);
    }

    /**
     * Forwards the launch-time isRequest and courseUid along with the pushed flag. openMessageMenu
     * always passes true for that flag.
     */
    void openPrivateMessage(boolean isPushed) {
        Intent intent = new Intent(this, PrivateMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", selectedCourse.getCid());
        bundle.putString("uid", selectedCourse.getUid());
        bundle.putString("title", selectedCourse.getTitle());
        bundle.putBoolean("isOwner", isOwner);
        bundle.putBoolean("view_message_menu", true);
        bundle.putBoolean("isRequest", isRequest);
        bundle.putString("course_uid", courseUid);
        bundle.putBoolean("isPushed", isPushed);
        intent.putExtras(bundle);
        startActivityForResult(intent, AppConstants.privateMessageRequestCode);
    }

    final void openPublicMessage() {
        Intent intent = new Intent(this, PublicMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", selectedCourse.getCid());
        bundle.putString("uid", selectedCourse.getUid());
        bundle.putString("title", selectedCourse.getTitle());
        bundle.putBoolean("isOwner", isOwner);
        intent.putExtras(bundle);
        startActivityForResult(intent, AppConstants.publicMessageRequestCode);
    }

    /**
     * Home wow takes priority over private message, and public message is the fallback when
     * neither is requested.
     */
    private void openMessageMenu(boolean homeWow, boolean privateMessage) {
        if (homeWow) {
            openHomeWow();
        } else if (privateMessage) {
            openPrivateMessage(true);
        } else {
            openPublicMessage();
        }
    }

    /**
     * Opens the board for selectedCourse with the board flag and the given link, without
     * consulting isOwner.
     */
    private void openBoardLink(String boardLink) {
        Intent intent = new Intent(this, BoardViewActivity.class);
        intent.putExtra("board", true);
        intent.putExtra("cid", selectedCourse.getCid());
        intent.putExtra("uid", selectedCourse.getUid());
        intent.putExtra("link", boardLink);
        startActivityForResult(intent, AppConstants.boardRequestCode);
    }

    final void openBoard() {
        if (isOwner) {
            Intent intent = new Intent(this, BoardViewActivity.class);
            intent.putExtra("cid", selectedCourse.getCid());
            intent.putExtra("uid", selectedCourse.getUid());
            startActivityForResult(intent, AppConstants.boardRequestCode);
            return;
        }
        showAlert(getString(R.string.WARN_NO_AUTH_CLASS));
    }

    /**
     * The progress dialog covers the course-home request. The slide runs only while the list is
     * visible, so a call from refreshAll while the menu is already showing only reloads the data
     * and scrolls to the top.
     */
    private void showCourseMenu() {
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
        courseMenuName.setText(selectedCourse.getTitle());
        courseInfoRequest.sendForCourse(selectedCourse.getCid());
        if (selectCourseLayout.getVisibility() == View.VISIBLE) {
            selectCourseLayout.startAnimation(slideOutLeftAnim);
            courseMenuLayout.startAnimation(slideInLeftAnim);
            courseMenuLayout.bringToFront();
        }
        sideMenuDialog.setRefreshLayoutVisible(true);
        courseMenuScroll.scrollTo(0, 0);
    }

    /**
     * The slide runs only when the list is hidden. Otherwise only the side menu's refresh row is
     * hidden.
     */
    final void hideCourseMenu() {
        sideMenuDialog.setRefreshLayoutVisible(false);
        if (selectCourseLayout.getVisibility() == View.INVISIBLE) {
            selectCourseLayout.startAnimation(slideInRightAnim);
            courseMenuLayout.startAnimation(slideOutRightAnim);
            selectCourseLayout.bringToFront();
        }
    }

    /**
     * A new request object is built for each upload. A null or empty token sends nothing.
     */
    private void updatePushToken(String token) {
        if (token != null && !token.isEmpty()) {
            PushTokenRequest pushTokenRequest = new PushTokenRequest(getApplicationContext(), responseListener,
                    AppConstants.isDebugMode());
            pushTokenRequest.setToken(token);
            pushTokenRequest.send();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Download completions are received only while the activity is started; onStop unregisters
        // the receiver.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadCompleteReceiver, filter);
        boolean trackingEnabled = AppConstants.trackingEnabled;
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(downloadCompleteReceiver);
        boolean trackingEnabled = AppConstants.trackingEnabled;
    }

    void logEvent(String actionName) {
        boolean trackingEnabled = AppConstants.trackingEnabled;
    }

    private void logEvent(String eventName, String eventValue) {
        boolean trackingEnabled = AppConstants.trackingEnabled;
    }

    /**
     * Returns true only when a course with this uid is in the list. A null or empty uid, or an
     * empty list, returns false before any lookup.
     */
    private boolean selectCourseByUid(String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        if (courses == null || courses.size() < 1) {
            return false;
        }
        int ptr = -1;
        for (int i = 0; i < courses.size(); i++) {
            if (uid.equals(courses.get(i).getUid())) {
                ptr = i;
                break;
            }
        }
        if (ptr >= 0 && courses.get(ptr).getUid() != null && !courses.get(ptr).getUid().isEmpty()) {
            selectedCourse = courses.get(ptr);
            return true;
        }
        return false;
    }

    final void openBoardByUid(String uid, String boardLink) {
        if (selectCourseByUid(uid)) {
            openBoardLink(boardLink);
        }
    }

    final void openThanksByUid(String uid) {
        if (selectCourseByUid(uid)) {
            openMessageMenu(true, false);
        }
    }

    void openMessageByUid(String uid, boolean request) {
        if (selectCourseByUid(uid)) {
            this.isRequest = request;
            openMessageMenu(false, true);
        }
    }

    final void startClassByUid(String uid) {
        if (selectCourseByUid(uid)) {
            openCourseActivity();
        }
    }

    /**
     * Reached from the second back press and from the exit-app result. It passes delay, launch
     * count, install days and remind interval to AppRatePrompt, with FinishCallback as its
     * listener.
     */
    final void showFeedbackPrompt() {
        AppRatePrompt ratePrompt = new AppRatePrompt();
        ratePrompt.setDebug(false);
        ratePrompt.setDelay(1000);
        ratePrompt.setLaunchTimes(3);
        ratePrompt.setInstallDays(7L);
        ratePrompt.setRemindInterval(7L);
        ratePrompt.setListener(new FinishCallback(this));
        ratePrompt.show(this);
    }

    final void downloadFile(String fileAddress, String filename) {

        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }

        // The file name is URL-decoded before use, so "a%20b.pdf" becomes "a b.pdf". If decoding
        // fails, the raw name is kept.
        String File_Name = filename;

        try {
            File_Name = URLDecoder.decode(filename, "utf-8");
        } catch (UnsupportedEncodingException e1) {
        }

        Uri uri = Uri.parse(fileAddress);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(File_Name);
        request.setDescription("TeacherApp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // The public Downloads folder is created if missing before the request is pointed at it,
        // and the enqueued id is recorded in downloadIds.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File_Name);
        long downloadId = downloadManager.enqueue(request);
        downloadIds.add(downloadId);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.app_icon_favicon_teacher)
                .setContentTitle(getString(R.string.APP_NAME))
                .setTicker(getString(R.string.INFO_DOWNLOAD_START));

        mBuilder.setAutoCancel(true);

        // The notification uses the download id cast to int as its own id. It is cancelled, posted
        // and cancelled again under that id.
        notificationManager.cancel((int) (long) downloadId);
        notificationManager.notify((int) (long) downloadId, mBuilder.build());
        notificationManager.cancel((int) (long) downloadId);
    }

    void openDownloadedFile(long downloadId) {
        // The path comes from getFilePath and is turned into a FileProvider uri under the package
        // name plus ".provider", with read permission granted. The MIME type from the file
        // extension replaces the one DownloadManager reported. With no viewer installed,
        // handleNoViewer takes over.
        Uri fileUri = downloadManager.getUriForDownloadedFile(downloadId);
        String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);

        Intent openIntent = new Intent();
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setAction(Intent.ACTION_VIEW);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String filepath = getFilePath(fileUri);

        fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(filepath));
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mimeType = getMimeType(filepath);
        openIntent.setDataAndType(fileUri, mimeType);
        try {
            startActivity(openIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            handleNoViewer(mimeType);
        }
    }

    /**
     * Uses the DATA column of the first row when it exists. A null cursor or a missing column
     * falls back to the uri's own path. The cursor is closed in both cursor cases.
     */
    private String getFilePath(Uri uri) {
        String filepath = "";
        String [] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            filepath = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(filePathColumn[0]);
            if (idx >= 0) {
                filepath = cursor.getString(idx);
            } else {
                filepath = uri.getPath();
            }
            cursor.close();
        }

        return filepath;
    }

    /**
     * Builds the same FileProvider uri and viewer intent as openDownloadedFile, starting from a
     * path that is already local.
     */
    final void openLocalFile(String filePath) {

        Intent openIntent = new Intent();
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setAction(Intent.ACTION_VIEW);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(filePath));
        openIntent.setDataAndType(fileUri, getMimeType(filePath));
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        logMessage(fileUri.toString());
        try {
            startActivity(openIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            handleNoViewer(getMimeType(filePath));
        }
    }

    /**
     * The MIME comparisons ignore case. HWP and PDF files lead to an offer to install a viewer
     * package; any other type shows a toast.
     */
    private void handleNoViewer(String mimeType) {
        if ("application/x-hwp".equalsIgnoreCase(mimeType)) {
            confirmInstallViewer("com.tf.thinkdroid.viewer");
        } else if ("application/pdf".equalsIgnoreCase(mimeType)) {
            confirmInstallViewer("com.google.android.apps.pdfviewer");
        } else {
            final ApplicationController app = ApplicationController.getInstance();
            app.showToastMessage(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), false);
        }
    }

    /**
     * The package name goes to InstallLinkedAppClickListener. Tapping outside the dialog does not
     * dismiss it.
     */
    private void confirmInstallViewer(String packageName) {

        final SelectCourseActivity activity = this;

        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
        builder.setTitle(getText(R.string.CONFIRM)).setMessage(getText(R.string.CONFIRM_INSTALL_LINKED_APP))
                .setPositiveButton(getText(R.string.OK), new InstallLinkedAppClickListener(activity, packageName))
                .setNegativeButton(getString(R.string.CANCEL), new NoOpDialogClickListener4(activity));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    private String getMimeType(String filename) {
        // The extension is whatever follows the last dot, so "guide.pdf" gives "pdf". A name with
        // no dot makes lastIndexOf return -1 and the whole name is used as the extension.
        int pos = filename.lastIndexOf(".");
        String extension = filename.substring(pos + 1);
        if (extension == null) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    // openMode 1 opens an existing local copy, openMode 2 asks before using it
    private boolean downloadOrOpenFile(String path, int openMode, String confirmMessage) {

        logMessage(path);

        // The name comes from the filename query parameter when present, otherwise from the last
        // path segment; an address ending in "/teacherapp_guide.pdf" gives "teacherapp_guide.pdf".
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(path);
        String fileName = sanitizer.getValue("filename");
        if (fileName == null) {
            fileName = "";
        }
        if (fileName.isEmpty()) {
            fileName = path.substring(path.lastIndexOf("/") + 1);
        }
        logMessage("filename : " + fileName);

        try {
            fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // An unusable name shows a toast and returns true, so the caller treats the file as
        // handled and starts no download.
        if (fileName == null || fileName.isEmpty()) {
            ApplicationController app = ApplicationController.getInstance();
            app.showToast(getString(R.string.WARN_CAN_NOT_OPEN_FILE));
            return true;
        }
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

        String localPath = Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
        // Returns true whenever a local copy exists and false only when it does not, which is the
        // caller's cue to download. With a local copy, mode 1 opens it and mode 2 asks first
        // through ExternalDirectoryClickListener. Any other mode returns true and does nothing.
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + fileName).getAbsoluteFile().exists()) {
            if (openMode == 1) {
                if (!confirmMessage.isEmpty()) {
                    ApplicationController app = ApplicationController.getInstance();
                    app.showToast(confirmMessage);
                }
                openLocalFile(Environment.getExternalStoragePublicDirectory(localPath).getAbsolutePath());
            } else if (openMode == 2) {
                final SelectCourseActivity activity = this;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setOnKeyListener(new BackKeyListener(activity))
                        .setTitle(getText(R.string.CONFIRM))
                        .setMessage(confirmMessage)
                        .setPositiveButton(getText(R.string.OK), new ExternalDirectoryClickListener(activity, localPath))
                        .setNegativeButton(getText(R.string.CANCEL), new NoOpDialogClickListener5(activity));

                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                if (!activity.isFinishing()) {
                    if (!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            }
            return true;
        }
        return false;
    }

    final Context getActivityContext() {
        return this;
    }
}
