/*
 * Shows a course's "thanks" entries grouped under date headings, with a drawer list for picking
 * one member or all members; only owners get the lists, and others see a warning. Three request
 * objects share one callback. Replies reach onResponse, which routes each one by its referer path:
 * the member list goes to parseMembers, a page of thanks goes to appendThanks, and a read
 * acknowledgement clears refreshPending. Paging rests on loadedCount and hasMoreItems: loadThanks
 * sends loadedCount as the skip offset, and appendThanks either starts the groups afresh or
 * extends the last one. Unread counts set refreshPending, so a read request goes out after the
 * next page is shown.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.MemberSelectAdapter;
import com.veltetor.teacher.adapter.ThanksExpandableAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseReportRequest;
import com.veltetor.teacher.api.CourseThanksRequest;
import com.veltetor.teacher.api.GetCourseRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.ThanksReadRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.component.WowSettingDialog;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.model.ProfileData;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.ViewUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWowActivity extends Activity {

    /**
     * Set from the unread counts in handleUnreadCounts; it is false whenever a count is missing or
     * is zero.
     */
    private boolean hasUnreadMessages;
    /**
     * Copied into refreshPending by handleUnreadCounts, so unread thanks lead to a read request
     * after the next page.
     */
    private boolean hasUnreadThanks;
    private GetCourseRequest loader;
    /**
     * When true, refreshIfPending sends the read request after a page is appended; the read
     * response clears it through clearRefreshPending.
     */
    private boolean refreshPending;
    /**
     * Taken from the "cid" extra with "" as the default; an empty id skips the course request in
     * onCreate.
     */
    private String classId;

    private BroadcastReceiver actionReceiver;
    private CourseThanksRequest thanksService;
    private CourseReportRequest memberListService;
    private ResultCallback thanksListener;

    private AudioManager audioManager;
    private ThanksReadRequest viewedService;
    private boolean pending;

    DrawerLayout drawerLayout;
    private TextView memberSelectButton;
    View.OnClickListener memberSelectListener;
    private ListView memberListView;
    ArrayList<MemberInfo> members;
    /**
     * 댓글 목록에 날짜 및 요일 표시를 위한 컨테이너, 날짜, 요일을 단일한 스트링으로 만들어 조회한다.
     */
    private ArrayList<String> dateGroups;
    /**
     * 날짜 컨테이너와 매칭된 상세 내용 컨테이너, 어베이터에게 전달한다.
     */
    private ArrayList<ArrayList<ProfileData>> itemGroups;
    private ExpandableListView thanksListView;
    private TextView emptyInfoView;
    private LinearLayout header;

    /**
     * 목록 요청이 진행 중이면 true로 설정함.
     */
    boolean loading;
    /** 서버에 추가 항목이 남아 있는지 여부 */
    boolean hasMoreItems;
    /** 추가 호출이 필요한 경우 계산을 위해 사용함 */
    int loadedCount;

    ErrorDialog errorDialog;
    ProgressDialog progressDialog;

    /**
     * Uid of the member whose thanks are listed; "" stands for the synthetic "all" entry that
     * parseMembers puts first.
     */
    String selectedUid;
    private TextView disableView;
    private boolean homeWowAllowed;
    /**
     * Decides everything owner-specific. initViews only builds the member and thanks lists when
     * this is true.
     */
    private Boolean isOwner;
    private WowSettingDialog menu;
    int counter = 0;
    private TextView settingsButton;

    private boolean firstStart;

    /**
     * Created during construction; showLoading and hideLoading post their dialog tasks through it
     * instead of running them inline.
     */
    private final Handler handler = new Handler();
    private void showLoading() {
        handler.post(new HomeWowDialogShowTask(this));
    }

    private void hideLoading() {
        handler.post(new HomeWowDialogDismissTask(this));
    }

    /**
     * Listeners and the receiver are built here so they already exist when onCreate registers and
     * wires them; homeWowAllowed defaults to true for intents without extras.
     */
    public HomeWowActivity() {
        this.homeWowAllowed = true;
        this.counter = 0;
        this.firstStart = true;
        this.thanksListener = new HomeWowRequestCallback(this);
        this.memberSelectListener = new HomeWowMemberSelectClickListener(this);
        this.pending = false;
        this.actionReceiver = new HomeWowBroadcastReceiver(this);
    }

    /**
     * Reads extras, starts the course request, builds the header, registers the receiver, then
     * creates the services and dialogs; the order matters because initViews and setAllowed depend
     * on values set before them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle extras;
        setContentView(R.layout.communication_thanks_fragment);
        this.hasUnreadThanks = false;
        this.hasUnreadMessages = false;
        this.loader = new GetCourseRequest(this.getApplicationContext(), new HomeWowRequestResultCallback(this), AppConstants.isDebugMode());
        String headerTitle2 = "";
        extras = getIntent().getExtras();
        if (extras != null) {
            headerTitle2 = extras.getString("title");
            // The "" default keeps classId non-null, so the isEmpty check below is safe.
            this.classId = extras.getString("cid", "");
            this.selectedUid = extras.getString("uid");
            if (this.selectedUid == null) {
                this.selectedUid = "";
            }
            this.isOwner = extras.getBoolean("isOwner");
            if (this.isOwner == null) {
                this.isOwner = false;
            }
            // Bundle.getBoolean returns false for a missing key, so extras without "homeWowAllow"
            // leave the feature disallowed, unlike the no-extras branch.
            this.homeWowAllowed = extras.getBoolean("homeWowAllow");
        } else {
            this.classId = "";
            this.isOwner = false;
            this.homeWowAllowed = true;
        }
        // Unread counts are only requested when a course id was supplied.
        if (!this.classId.isEmpty()) {
            this.loader.setShowUnread(true);
            this.loader.sendForCourse(this.classId);
        }
        this.header = (LinearLayout) findViewById(R.id.common_header_layout);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        ((TextView) this.header.findViewById(R.id.common_header_title)).setText(headerTitle2);
        ((ImageView) this.header.findViewById(R.id.common_header_back_btn)).setOnClickListener(new HomeWowFinishClickListener(this));
        ((ImageView) this.header.findViewById(R.id.common_header_menu_btn)).setImageBitmap(null);
        this.settingsButton = (TextView) this.findViewById(R.id.thanks_setting);
        Drawable icon = IconDrawable.createDrawable(getResources(), R.xml.ic_cog);
        this.settingsButton.setCompoundDrawables(icon, null, null, null);
        this.settingsButton.setCompoundDrawablePadding(padding);
        this.settingsButton.setPadding(padding, 0, padding, 0);
        this.settingsButton.setOnClickListener(new HomeWowRefreshClickListener(this));
        this.disableView = (TextView) this.findViewById(R.id.disable_view);
        this.disableView.setVisibility(View.INVISIBLE);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The receiver listens for these four actions; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
        filter.addAction("com.veltetor.teacher.action.BOARD");
        filter.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
        filter.addAction("com.veltetor.teacher.action.START_CLASS");
        this.registerReceiver(this.actionReceiver, filter);
        // Must run after isOwner is settled above, since initViews chooses which views to build
        // from it.
        this.initViews();
        this.loadedCount = 0;
        this.hasMoreItems = false;
        // All three services report through thanksListener, which is why onResponse tells replies
        // apart by comparing referer with each service's path.
        this.thanksService = new CourseThanksRequest(this.getApplicationContext(), this.thanksListener, AppConstants.isDebugMode());
        this.memberListService = new CourseReportRequest(this.getApplicationContext(), this.thanksListener, AppConstants.isDebugMode());
        this.viewedService = new ThanksReadRequest(this.getApplicationContext(), this.thanksListener, AppConstants.isDebugMode());
        this.progressDialog = ApplicationController.createProgressDialog(this);
        this.errorDialog = new ErrorDialog(this);
        this.errorDialog.setCanceledOnTouchOutside(false);
        this.errorDialog.setListener(new HomeWowDialogActionListener(this));
        this.menu = new WowSettingDialog(this, this.classId);
        this.menu.setAllowed(this.homeWowAllowed);
        this.menu.setListener(new HomeWowSwitchListener(this));
        // Runs after initViews so the thanks adapter exists for owners; for non-owners
        // thanksListView is null and only the overlay is toggled.
        this.setAllowed(this.homeWowAllowed);
        return;
    }


    /**
     * Stores the flag, shows disableView when disallowed, and passes the same flag to the thanks
     * adapter as its editable state when the list exists.
     */
    void setAllowed(final boolean unread) {
        this.homeWowAllowed = unread;
        if (this.homeWowAllowed) {
            this.disableView.setVisibility(View.INVISIBLE);
        } else {
            this.disableView.setVisibility(View.VISIBLE);
        }
        ExpandableListView thanksListView;
        if ((thanksListView = this.thanksListView) != null) {
            ((ThanksExpandableAdapter) thanksListView.getExpandableListAdapter()).setEditable(unread);
        }

        return;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        return;
    }

    /**
     * For owners, redraws the member button and thanks list from data already held, without any
     * network call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.isOwner) {
            return;
        }
        this.updateMemberSummary();
        this.updateList();
        return;
    }

    /**
     * Non-owners get only the warning text and no lists. This is why onStart, onResume and reload
     * return early for them.
     */
    private void initViews() {
        this.emptyInfoView = (TextView) this.findViewById(R.id.empty_info);
        if (!this.isOwner) {
            this.emptyInfoView.setText(this.getString(R.string.WARN_NO_AUTH_CLASS));
            this.emptyInfoView.setVisibility(View.VISIBLE);
        } else {
            this.emptyInfoView.setVisibility(View.INVISIBLE);
            this.drawerLayout = (DrawerLayout) findViewById(R.id.private_message_drawer_layout);
            int padding = this.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
            this.memberSelectButton = (TextView) this.findViewById(R.id.member_select_btn);
            Drawable icon = IconDrawable.createDrawable(getResources(), R.xml.ic_th_list);
            this.memberSelectButton.setCompoundDrawables(icon, null, null, null);
            this.memberSelectButton.setCompoundDrawablePadding(padding);
            this.memberSelectButton.setPadding(padding + 10, 0, padding + 10, 0);
            this.memberSelectButton.setOnClickListener(this.memberSelectListener);
            // Existing lists are kept rather than replaced, because parseMembers and appendThanks
            // change these same instances in place and then notify the adapters.
            if (this.dateGroups == null) {
                this.dateGroups = new ArrayList<String>();
            }
            if (this.itemGroups == null) {
                this.itemGroups = new ArrayList<ArrayList<ProfileData>>();
            }
            if (this.members == null) {
                this.members = new ArrayList<MemberInfo>();
            }
            this.memberListView = (ListView) findViewById(R.id.thanks_member_list_view);
            this.memberListView.setAdapter(new MemberSelectAdapter(this, this.members));
            this.memberListView.setOnItemClickListener(new HomeWowMemberItemClickListener(this));
            this.thanksListView = (ExpandableListView) findViewById(R.id.thanks_list);
            this.thanksListView.setDivider(null);
            this.thanksListView.setChildDivider(null);
            this.thanksListView.setAdapter(new ThanksExpandableAdapter(this, this.dateGroups, this.itemGroups, this.getClassId()));
            this.thanksListView.setOnScrollListener(new HomeWowScrollListener(this));
        }
    }

    /**
     * 멤버 목록을 갱신한다.
     */
    public void loadMemberList() {
        // The saved sort order falls back to AppConstants.sortKeySeq. The reply is handled by
        // parseMembers through onResponse.
        final SharedPreferences prefs = this.getSharedPreferences(AppConstants.prefsName, 0);
        // 저장된 설정값 정렬 순서 읽음
        final String sorting = prefs.getString("memberListOrder", AppConstants.sortKeySeq);
        this.memberListService.setSorting(sorting);
        this.memberListService.setShowSummary(false);
        this.memberListService.setShowFeedback(false);
        this.memberListService.setMemberScoreInfo("THANKS");
        this.memberListService.sendForCourse(this.getClassId());
        return;
    }

    /**
     * 강의에 대한 특정 멤버의 댓글 목록을 로딩한다.
     */

    void loadThanks(String uid) {

        // Decides whether a request is needed. Switching to another uid resets paging to offset 0
        // and scrolls to the top. For the same uid, a request is skipped only when something was
        // loaded and the server reported no more items, e.g. loadedCount 20 with more_items not
        // "Y".
        boolean needToLoad = true;

        if (!uid.equals(this.selectedUid)) {
            this.loadedCount = 0;
            this.thanksListView.setSelectionAfterHeaderView();
            this.thanksListView.smoothScrollToPosition(0);
        } else {
            if (!this.hasMoreItems && this.loadedCount > 0) {
                needToLoad = false;
            }
        }

        if (!needToLoad) {
            return;
        }

        if (this.isFinishing()) {
            return;
        }

        // Marks a request in flight; appendThanks clears it when a page arrives.
        this.loading = true;
        if (!this.progressDialog.isShowing() && !this.isFinishing()) {
            this.progressDialog.show();
        }
        // Must be assigned before getSelectedMemberName below, which looks up the member by
        // selectedUid.
        this.selectedUid = uid;

        String name = "";
        // An empty uid means all members, so mid stays "" and no member filter is sent.
        if (!"".equals(uid)) {
            name = this.getSelectedMemberName();
        }
        this.thanksService.reset();
        this.thanksService.setMid(name);
        // The skip offset equals the number of entries already shown, so the next page continues
        // where the last one ended.
        this.thanksService.setSkip(this.loadedCount);
        this.thanksService.loadThanks(this.getClassId());
        return;

    }

    /**
     * 제공된 JSONObject에서 멤버 관련 정보를 추출해 멤버 배열을 생성함.
     */
    private void parseMembers(JSONObject json) {
        // Rebuilds members with a synthetic "all" entry first, followed by the active members from
        // the reply.
        int totalScore;
        JSONArray array;
        JSONObject obj;
        MemberInfo item;

        totalScore = 0;
        try {
            array = json.getJSONArray("members");
        } catch (JSONException e) {
            ApiClient.release();
            return;
        }

        // An empty member array only shows a toast; the clear below is never reached, so the
        // previous list stays.
        if (array == null || array.length() < 1) {
            ApplicationController.getInstance().showToast(this.getString(R.string.WARN_NO_STUDENT_IN_COURSE));
            return;
        }

        this.members.clear();
        MemberInfo all = new MemberInfo();
        // The "all" entry is selected when no single member is chosen, and its empty uid matches
        // that state.
        all.setSelected("".equals(this.selectedUid));
        all.setName(this.getString(R.string.ALL));
        all.setId("");
        all.setUid("");
        all.setActive(true);

        this.members.add(all);
        // A member whose fields throw JSONException or MalformedURLException is skipped silently,
        // and its score is not added to the total.
        for (int i = 0; i < array.length(); ++i) {
            item = new MemberInfo();
            try {
                obj = array.getJSONObject(i);
                item.setId(obj.getString("id"));
                item.setUid(obj.getString("uid"));
                item.setSelected(obj.getString("uid").equals(this.selectedUid));
                String url = obj.getString("avatar_image");
                // An empty avatar_image leaves the URL null instead of building a URL from "".
                if (url == null || url.isEmpty()) {
                    item.setAvatarImageUrl((URL) null);
                } else {
                    item.setAvatarImageUrl(new URL(obj.getString("avatar_image")));
                }
                item.setScore(Integer.parseInt(obj.getString("score")));
                item.setName(obj.getString("name"));
                item.setActive("Y".equals(obj.getString("is_active")));
                if (obj.has("exists_parents")) {
                    item.setExistParents("Y".equals(obj.getString("exists_parents")));
                } else {
                    item.setExistParents(false);
                }
                if (obj.has("exists_student")) {
                    item.setExistStudent("Y".equals(obj.getString("exists_student")));
                } else {
                    item.setExistStudent(false);
                }
                // 비활성 멤버의 점수도 전체 합계에 포함됨
                totalScore += item.getScore();
                if (item.getActive()) {
                    this.members.add(item);
                }
            } catch (JSONException | MalformedURLException e) {
            }
        }


        // Inactive members are dropped from the list but still counted. Active scores 3 and 4 with
        // an inactive 2 give the "all" entry a score of 9.
        this.members.get(0).setScore(totalScore);
        this.updateMemberSummary();
        this.notifyMembersChanged();
        return;

    }

    /**
     * 주어진 날짜에 해당되는 요일 반환
     *
     * @param mdate yyyy-MM-dd 형식의 날짜
     * @return 요일 스트링
     */
    private String getDayOfWeek(String mdate) {
        // Reads year, month and day at fixed offsets 0-4, 5-7 and 8-10, and lowers the month by
        // one because Calendar months start at zero.
        Calendar cal;
        cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(mdate.substring(0, 4)), Integer.parseInt(mdate.substring(5, 7)) - 1, Integer.parseInt(mdate
                .substring(8, 10)));
        String[] weekday = this.getResources().getStringArray(R.array.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes a seven-entry array
        // that starts with Sunday.
        return weekday[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * ListView에 추가 항목을 설정하기 위한 메서드
     */
    private void appendThanks(JSONObject json) {
        // Merges one page of thanks into the parallel dateGroups and itemGroups lists, keeping
        // both the same length so each date label lines up with its items.
        JSONArray array;
        JSONObject obj;
        ProfileData item;
        String what;

        try {

            array = json.getJSONArray("items");

            if (this.loading) {
                this.loading = false;
            }
            // Only the exact value "Y" marks further pages; any other value ends paging for this
            // uid in loadThanks.
            this.hasMoreItems = "Y".equals(json.getString("more_items"));
            ArrayList<ProfileData> current = null;
            String recentDate;
            // A zero count means a fresh list, so both groups are cleared. The empty recentDate
            // makes the first entry open a new heading without storing an empty group.
            if (this.loadedCount == 0) {
                recentDate = "";
                this.dateGroups.clear();
                this.itemGroups.clear();
                current = new ArrayList<ProfileData>();
            } else {
                // On later pages the last group is taken off and reopened, so entries sharing its
                // date join it rather than making a duplicate heading.
                recentDate = this.dateGroups.get(this.dateGroups.size() - 1);
                current = this.itemGroups.get(this.itemGroups.size() - 1);
                this.itemGroups.remove(this.itemGroups.size() - 1);
            }

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); ++i) {
                    item = new ProfileData();
                    obj = (JSONObject) array.get(i);
                    // shared_datetime supplies the date from its first ten characters and the time
                    // text from characters 11 to 16.
                    what = obj.getString("shared_datetime");
                    String what2 = what.substring(0, 10);
                    item.setNotes(what.substring(11, 16));
                    // seq goes into the title; markThanksRead later finds an entry by matching
                    // that title.
                    item.setTitle(obj.getString("seq"));
                    item.setSubject(obj.getString("member_id"));
                    item.setGrade(obj.getString("member_uid"));
                    item.setSchoolName(obj.getString("member_name"));
                    item.setWebsite(obj.getString("what"));
                    item.setAddress(obj.getString("where"));
                    item.setRegion(obj.getString("when"));
                    item.setEnabled("Y".equals(obj.getString("exists_feedback")));

                    what = what2 + " (" + this.getDayOfWeek(what2) + ")";

                    // Example: page one ended with date D holding 2 entries, and page two brings 3
                    // for D and then 1 for E. D's list grows to 5, E's heading closes it, and the
                    // E entry starts a new list, so loadedCount rises by 4.
                    if (!recentDate.equals(what)) {
                        this.dateGroups.add(what);
                        if (!recentDate.isEmpty()) {
                            this.itemGroups.add(current);
                            current = new ArrayList<>();
                        }
                        recentDate = what;
                    }
                    current.add(item);
                    ++loadedCount;
                }
            }
            // Stores the open group at the end. An empty first page adds nothing, so the empty
            // notice is shown.
            if (current.size() > 0) {
                this.itemGroups.add(current);
            }
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(this.getString(R.string.ERROR_SERVICE));
            this.logDetail(e.toString());
            this.logDetail(json.toString());
            return;
        }
        this.updateList();
        // The read request goes out only after the page is displayed.
        this.refreshIfPending();
        return;
    }


    /**
     * The loading task is posted first, before any branch, so it runs on every outcome.
     * FAILURE_AUTH closes the activity with the login code, and any result other than SUCCESS only
     * shows a toast.
     */
    public void onResponse(JSONObject json) {
        this.hideLoading();
        String referer;
        String result;

        try {
            referer = json.getString("referer");
            result = json.getString("result");
        } catch (JSONException e) {

            this.logDetail(e.toString());
            this.logDetail(json.toString());
            ApplicationController.getInstance().showToast(this.getString(R.string.ERROR_SERVICE));
            return;
        }
        if ("FAILURE_AUTH".equals(result)) {
            this.logDetail(json.toString());
            this.finishWithCode(AppConstants.CODE_LOGIN);
            return;
        } else if (!"SUCCESS".equals(result)) {
            ApplicationController.getInstance().showToast(this.getString(R.string.ERROR_SERVICE));
            return;
        } else {
            // The referer path tells which of the three services made this request.
            if (referer.equals(this.memberListService.getPath())) {
                this.parseMembers(json);
                return;
            } else if (referer.equals(this.thanksService.getPath())) {
                this.appendThanks(json);
                return;
            } else if (referer.equals(this.viewedService.getPath())) {
                this.clearRefreshPending();
                return;
            }
            return;
        }

    }

    /**
     * Sends the read request for the course only while refreshPending is true; the reply clears it
     * in onResponse.
     */
    public void refreshIfPending() {
        if (this.refreshPending) {
            this.viewedService.sendForCourse(this.getClassId());
        }
        return;
    }

    public void setRefreshPending(boolean hasUnreadThanks) {
        this.refreshPending = hasUnreadThanks;
    }

    private void clearRefreshPending() {
        this.refreshPending = false;
        return;
    }

    /**
     * A network-status message is shown as given. Any other error releases ApiClient and shows the
     * general service error. A null message counts as the general case.
     */
    public void onError(Throwable error, final String message) {
        this.hideLoading();
        this.logDetail(error.toString());
        this.logDetail(message);
        String msg = message == null ? "" : message;
        if (msg.equals(this.getString(R.string.ERROR_NETWORK_STATUS))) {
            this.errorDialog.setErrorMessage(this.getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApiClient.release();
            this.errorDialog.setErrorMessage(this.getString(R.string.ERROR_SERVICE));
        }
        this.showLoading();
        return;
    }

    /**
     * ListView 갱신
     */
    private void updateList() {
        // Shows the list or the empty notice depending on whether any date heading exists, then
        // expands every group so all dates stay open after each refresh.
        if (this.dateGroups.size() > 0) {
            this.thanksListView.setVisibility(View.VISIBLE);
            this.emptyInfoView.setVisibility(View.INVISIBLE);
        } else {
            this.thanksListView.setVisibility(View.INVISIBLE);
            this.emptyInfoView.setVisibility(View.VISIBLE);
        }
        ((ThanksExpandableAdapter) this.thanksListView.getExpandableListAdapter()).notifyDataSetChanged();
        if (this.dateGroups.size() > 0) {
            for (int i = 0; i < this.dateGroups.size(); ++i) {
                this.thanksListView.expandGroup(i);
            }
        }
        return;
    }

    private void notifyMembersChanged() {
        final MemberSelectAdapter adapter = (MemberSelectAdapter) this.memberListView.getAdapter();
        adapter.notifyDataSetChanged();
        return;

    }

    /**
     * Writes the first selected member's name and score into the drawer button, with the score in
     * colored text. If no member is selected, the text stays as it was.
     */
    final void updateMemberSummary() {
        MemberInfo info;
        for (int i = 0; i < this.members.size(); ++i) {
            info = this.members.get(i);
            if (info.getSelected()) {
                this.memberSelectButton.setText(Html.fromHtml(info.getName() + " <font color='#edb91b'>(" + Integer.toString(info.getScore()) + ")</font>"));
                break;
            }
        }
        this.notifyMembersChanged();
        return;
    }

    /**
     * Finds the entry whose title equals the given sequence, marks the first match enabled, and
     * refreshes the list only when a match was found.
     */
    public void markThanksRead(String target) {
        if (this.itemGroups.size() < 1) {
            return;
        }
        boolean found = false;
        String name;
        for (ArrayList<ProfileData> list : this.itemGroups) {

            if (list.size() < 1) {
                continue;
            }
            for (ProfileData item : list) {
                name = item.getTitle();
                if (!name.equals(target)) {
                    continue;
                }
                found = true;
                item.setEnabled(true);
                break;
            }
            if (found) {
                break;
            }
        }
        if (!found) {
            return;
        }
        this.updateList();
        return;
    }

    /**
     * 목록을 처음부터 다시 불러옴
     */
    public void reload() {
        // loadedCount is zeroed before loadThanks so the same-uid "no more items" check cannot
        // skip the reload; the member list is requested again as well.
        if (!this.isOwner) {
            return;
        }
        this.loadedCount = 0;
        this.thanksListView.setSelectionAfterHeaderView();
        this.thanksListView.smoothScrollToPosition(0);
        this.loadThanks(this.selectedUid);
        this.loadMemberList();
        return;

    }

    /**
     * 선택된 uid에 해당하는 멤버의 id를 반환함. 없으면 빈 문자열.
     */
    private String getSelectedMemberName() {
        // Returns the id, not the name, of the member whose uid matches selectedUid, or "" when
        // the members are not loaded yet or there is no match.
        String name = "";
        for (MemberInfo item : this.members) {
            if (item.getUid().equals(this.selectedUid)) {
                name = item.getId();
                break;
            }
        }
        return name;
    }

    /**
     * 읽지 않은 개수 파싱
     */
    void handleUnreadCounts(JSONObject json) {
        // Reads the unread counts from the course reply, e.g. unread_thanks_count 3 sets
        // refreshPending so the next appended page sends a read request. FAILURE_AUTH finishes the
        // activity, and other non-success results change nothing.
        try {
            String result = json.getString("result");

            if ("FAILURE_AUTH".equals(result)) {
                this.finishWithCode(AppConstants.CODE_LOGIN);
                return;
            }

            if (!"SUCCESS".equals(result)) {
                return;
            }

            try {
                if (json.has("unread_thanks_count")) {
                    this.hasUnreadThanks = json.getInt("unread_thanks_count") > 0;
                } else {
                    this.hasUnreadThanks = false;
                }
                if (json.has("unread_message_request_count")) {
                    this.hasUnreadMessages = json.getInt("unread_message_request_count") > 0;
                } else {
                    this.hasUnreadMessages = false;
                }
            } catch (JSONException e) {
                // A malformed count clears both flags, and refreshPending is still updated below.
                this.hasUnreadThanks = false;
                this.hasUnreadMessages = false;
            }

        } catch (JSONException localJSONException) {
            return;
        }
        this.setRefreshPending(this.hasUnreadThanks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is ignored here.
            this.unregisterReceiver(this.actionReceiver);
        } catch (IllegalArgumentException ex) {
        }
        // Open dialogs are dismissed while their window is still valid; otherwise Android reports
        // a leaked window once the activity is gone.
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        final View rootView = this.getWindow().getDecorView();
        ViewUtils.clearViewReferences(rootView);
        System.gc();
        return;
    }

    public String getClassId() {
        return this.classId;
    }

    /**
     * Finishes with the given code and an empty intent, and plays a fade-in transition.
     */
    public void finishWithCode(final int code) {
        this.setResult(code, new Intent());
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
        return;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        String sequence;
        // A login result from a child screen is passed up the same way, so the login request
        // reaches this screen's caller too.
        if (resultCode == AppConstants.CODE_LOGIN) {
            this.finishWithCode(resultCode);
            return;
        }
        // A thanks screen that returns CODE_MENU gives back the entry's sequence, and that entry
        // is marked read in place.
        if (requestCode == AppConstants.CODE_THANKS && resultCode == AppConstants.CODE_MENU) {
            sequence = data.getExtras().getString("sequence");
            this.markThanksRead(sequence);
            return;
        }
        return;
    }

    public void showHeader() {

        // A height of zero means the header is collapsed; showing it restores a fixed 50dp, and an
        // already visible header is left alone.
        if (this.header.getHeight() != 0) {
            return;
        }

        ViewGroup.LayoutParams param = this.header.getLayoutParams();

        final ApplicationController ctrl = ApplicationController.getInstance();
        param.height = ctrl.dpToPx(50);
        this.header.setLayoutParams(param);

        return;
    }

    public void hideHeader() {

        // Collapses the header by setting its layout height to zero; an already collapsed header
        // is left alone.
        if (this.header.getHeight() == 0) {
            return;
        }

        ViewGroup.LayoutParams param = this.header.getLayoutParams();

        param.height = 0;
        this.header.setLayoutParams(param);

        return;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean ret;
        ret = true;
        switch (keyCode) {
            // Volume keys change the music stream directly, with the system UI and a sound, and
            // the event is consumed, as is the menu key.
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_MENU:
                this.logEvent("menu_button");
                this.onMenuPressed();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * The dialog is updated with the current allowed state before every display, because
     * setAllowed can change it after construction.
     */
    final void showMenu() {
        this.menu.setAllowed(this.homeWowAllowed);
        this.menu.show();
        return;
    }

    private void onMenuPressed() {
        return;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.isOwner) {
            return;
        }
        // The first start loads the all-members list from offset zero; later starts keep what is
        // already shown.
        if (this.firstStart) {
            this.loadThanks("");
            this.firstStart = false;
        }
        // The member list is requested only while it is empty, so returning to the screen does not
        // reload it.
        if (this.members == null || this.members.size() < 1) {
            this.loadMemberList();
        }
        boolean enabled = AppConstants.featureEnabled;
        return;
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean enabled = AppConstants.featureEnabled;
        return;
    }

    private void logDetail(String message) {
        return;
    }

    private void logEvent(final String category) {
        final boolean enabled = AppConstants.featureEnabled;
        return;
    }

    public void finishWithIntent(final int code, final Intent intent) {
        this.setResult(code, intent);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
        return;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back leaves the screen only when the drawer is closed.
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
            return;
        }
        return;
    }

}
