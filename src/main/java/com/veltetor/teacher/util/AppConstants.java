package com.veltetor.teacher.util;

/**
 * App-wide constants: server settings, web page paths, preference keys, request / result codes,
 * listener action codes, result flag bits and realtime event names.
 *
 * Several names share one value on purpose: a code sent by one class under one name is compared
 * by another class under another name. Those are written as aliases of the base name.
 */
public final class AppConstants {

    /*************************************
     * Server settings (not final: the start command and the tests point them at a local backend)
     *************************************/
    /** API base URL for release mode. No trailing slash; request paths start with "/". */
    public static String apiBaseUrl = "http://127.0.0.1:8080";
    /** API base URL for debug mode. */
    public static String devApiBaseUrl = "http://127.0.0.1:8080";
    /** Base URL of the web pages (login, join, course create / modify, account) in release mode. */
    public static String appTeacherBaseUrl = "http://127.0.0.1:8080";
    /** Base URL of the web pages in debug mode. */
    public static String devAppTeacherBaseUrl = "http://127.0.0.1:8080";
    /** Domain of the session cookies copied from the web view into the API cookie store. */
    public static String siteDomain = "127.0.0.1";
    /** A board link containing this is an attachment download ("download-attachment" → "attachment"). */
    public static String attachmentHost = "/download-attachment/";
    /** Base URL of the guides that the course list downloads. */
    public static String guideBaseUrl = "https://cdn.teacherapp.example";
    /** Link appended to the share text when the server gave no recommend link. */
    public static String defaultShareLink = "http://127.0.0.1:8080";
    /** Realtime (Pusher protocol) host of the class screen when the course's push_type is "ably". */
    public static String realtimeHost = "realtime-pusher.ably.io";
    /** Port of realtimeHost, and whether the connection to it uses TLS. */
    public static int realtimePort = 443;
    public static boolean realtimeTls = true;

    /** Debug mode: requests go to devApiBaseUrl and web pages to devAppTeacherBaseUrl. */
    public static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** Analytics / activity tracking switches (no analytics library is bundled). */
    public static final boolean featureEnabled = false;
    public static final boolean trackingEnabled = false;
    public static final boolean debugEnabled = false;

    /*************************************
     * Web page paths (appended to appTeacherBaseUrl / devAppTeacherBaseUrl)
     *************************************/
    public static final String loginPath = "/login";
    public static final String joinPath = "/join";
    public static final String registerPath = "/register";
    public static final String findAccountPath = "/account/find";
    /** Account settings page. */
    public static final String modifyPath = "/account/modify";
    public static final String courseCreatePath = "/course/create";
    /** "{cid}" is replaced with the course id. */
    public static final String courseModifyPath = "/course/{cid}/modify";
    /** Class board page; "{cid}" is replaced with the course id. */
    public static final String boardPath = "/course/{cid}/board";

    /*************************************
     * Platform / device values sent to the server
     *************************************/
    /** Param "os" of every request. */
    public static final String platformAndroid = "ANDROID";
    /** Params "device" / "assign_device" (PC, MOBILE_WEB, MOBILE_APP). */
    public static final String platformMobileApp = "MOBILE_APP";
    /** Third argument of the board page's CompleteAppLoading(platform, version, app). */
    public static final String boardAppType = "TEACHER";

    /*************************************
     * Preferences
     *************************************/
    public static final String prefsName = "teacher_prefs";
    /** HTTP auth credentials for web pages. */
    public static final String authIdKey = "authId";
    public static final String authPasswordKey = "authPassword";
    public static final String passwordKey = authPasswordKey;
    public static final String prefKeySampleCourseOpened = "sampleCourseOpened";
    /** Push settings, mirrored from GET /teacher/push. */
    public static final String prefPushSettingSaved = "pushSettingSaved";
    public static final String prefPushAlarm = "pushAlarm";
    public static final String prefPushQuietTime = "pushQuietTime";
    public static final String prefPushQuietTimeFrom = "pushQuietTimeFrom";
    public static final String prefPushQuietTimeTo = "pushQuietTimeTo";
    public static final String prefPushMuteWeekend = "pushMuteWeekend";
    /** SILENCE, VIBRATION, SOUND or SOUND+VIBRATION. */
    public static final String prefPushNotificationType = "pushNotificationType";

    /*************************************
     * Option values
     *************************************/
    /** Member order (pref "memberListOrder", param "sorting"): by number / by name. */
    public static final String sortKeySeq = "NO";
    public static final String sortKeyName = "NAME";
    /** Score display (pref "showPointOption"). */
    public static final String sortKeySum = "SUM";
    public static final String filterAll = "ALL";
    public static final String reactionWow = "WOW";
    public static final String reactionNono = "NONO";
    public static final String visibilityHide = "HIDE";
    /** Course profile type (pref "profileType_<uid>", server "profile_type"). */
    public static final String mediaPhoto = "PHOTO";
    public static final String mediaAvatar = "AVATAR";
    public static final String photoProfileType = mediaPhoto;

    /*************************************
     * Counts and modes
     *************************************/
    /** Most cards given to one thanks item. */
    public static final int maxCardsPerGive = 10;
    /** Most members selected at once. */
    public static final int maxSelectedMembers = 100;
    /** Member grid columns: simple view / normal view. */
    public static final int gridColumnsSimple = 3;
    public static final int gridColumnsNormal = 2;
    /** Course screen view mode: nothing selected / members selected / good-bad panel open. */
    public static final int viewModeNone = 0;
    public static final int viewModeSelected = 1;
    public static final int viewModeGoodBad = 2;
    /** Version check status: version info loaded (its locked / visible flags then decide). */
    public static final int defaultStatus = 0;
    /** Request code of the Play Services error dialog. */
    public static final int playServicesErrorRequestCode = 9000;

    /*************************************
     * Result flag bits (activity results, tested bit by bit)
     *************************************/
    public static final int flagBit1 = 1;
    public static final int flagBit2 = 1 << 1;
    public static final int flagBit4 = 1 << 2;
    public static final int flagBit8 = 1 << 3;
    public static final int flagBit16 = 1 << 4;
    public static final int flagBit32 = 1 << 5;
    public static final int flagBit64 = 1 << 6;
    public static final int flagBit128 = 1 << 7;
    public static final int flagBit256 = 1 << 8;
    public static final int flagBit512 = 1 << 9;
    public static final int flagBit1024 = 1 << 10;
    public static final int flagBit2048 = 1 << 11;
    public static final int flagBit4096 = 1 << 12;
    public static final int flagBit8192 = 1 << 13;
    public static final int flagBit16384 = 1 << 14;
    public static final int flagBit32768 = 1 << 15;

    /** Splash paused before it finished (RESULT_CANCELED; carries no bit). */
    public static final int resultCodeNone = 0;

    /** Results read by the course list (also the "parameter" extra of LoginActivity). */
    public static final int resultExitApp = flagBit1;
    public static final int resultLogout = flagBit2;
    public static final int resultAuthFailure = flagBit4;
    public static final int resultCourseChanged = flagBit8;
    public static final int resultCourseUpdated = flagBit16;
    public static final int resultCourseDeleted = flagBit32;
    public static final int resultCourseAdded = flagBit64;
    public static final int resultOpenCourse = flagBit2048;
    public static final int resultShowCourseList = flagBit8192;

    /** Results of the report screen, read by the course screen. */
    public static final int RESULT_AUTH_FAILURE = flagBit4;
    public static final int RESULT_BACK = flagBit8;

    /** Results of the thanks screen and its card screen. */
    public static final int CODE_LOGIN = flagBit4;
    public static final int CODE_MENU = flagBit128;

    /*************************************
     * Network types (NetworkChecker) and version status
     *************************************/
    /** No network; also the version check's "network failure" status. */
    public static final int resultCode100 = 100;
    public static final int resultCode102 = 102;
    public static final int resultCode103 = 103;

    /*************************************
     * Listener action codes (ActionListener.onAction)
     *************************************/
    /** Display settings: sound on / sound off / simple view. */
    public static final int resultCode100Alt = 100;
    public static final int resultCode101Alt = 101;
    public static final int resultCode102Alt = 102;
    public static final int resultCode104 = 104;
    public static final int resultCode105 = 105;
    public static final int resultCode106 = 106;
    public static final int resultCode108 = 108;
    /** ErrorDialog close. */
    public static final int resultCode110 = 110;
    /** ErrorDialog retry. */
    public static final int resultCode112 = 112;
    public static final int resultCode113 = 113;
    public static final int resultCode116 = 116;
    public static final int resultCode117 = 117;
    public static final int resultCode119 = 119;
    public static final int resultCode120 = 120;
    public static final int resultCode121 = 121;
    public static final int resultCode122 = 122;
    public static final int resultCode123 = 123;
    public static final int resultCode124 = 124;
    public static final int resultCode126 = 126;
    public static final int resultCode127 = 127;
    public static final int resultCode128 = 128;
    public static final int resultCode129 = 129;
    public static final int resultCode130 = 130;
    public static final int resultCode131 = 131;
    public static final int resultCode134 = 134;
    public static final int resultCode135 = 135;
    public static final int resultCode136 = 136;
    public static final int resultCode137 = 137;
    public static final int resultCode138 = 138;
    public static final int resultCode139 = 139;
    public static final int resultCode140 = 140;
    /** Permission check: all granted / denied. */
    public static final int resultCode141 = 141;
    public static final int resultCode142 = 142;
    public static final int resultCode143 = 143;
    public static final int resultCode145 = 145;
    public static final int resultCode146 = 146;
    public static final int resultCode147 = 147;
    public static final int resultCode148 = 148;
    public static final int resultCode151 = 151;
    public static final int resultCode152 = 152;
    public static final int resultCode153 = 153;
    /** Timer panel closed: open the profile. */
    public static final int optionOneAlt = 1;

    /** Same codes under the names their senders use. */
    public static final int actionNavigate = resultCode119;
    public static final int actionCourseDelete = resultCode123;
    public static final int resultCodeDeleteConfirm = resultCode116;
    public static final int ACTION_CHECKLIST_UPDATE = resultCode138;
    public static final int ACTION_CHECKLIST_TEXT = resultCode134;
    public static final int ACTION_CHECKLIST_REFRESH = resultCode123;
    public static final int ACTION_CODE_138 = resultCode138;
    public static final int ACTION_CODE_126 = resultCode126;
    public static final int ACTION_MESSAGE_RECEIVE_SAVED = resultCode126;

    /** Menu rows (MenuDialog). */
    public static final int ACTION_REFRESH = resultCode106;
    public static final int ACTION_APP_CLOSE = resultCode110;
    public static final int ACTION_PUSH_SETTING = resultCode129;
    public static final int ACTION_ACCOUNT = resultCode131;
    public static final int ACTION_RANDOM_SELECT = 107;
    public static final int ACTION_TIMER = 109;
    public static final int ACTION_SELECT_ALL = 111;
    public static final int ACTION_ATTENDANCE = 114;
    public static final int ACTION_REMOVE_HISTORY = 115;
    public static final int ACTION_RESET_POINTS = 118;
    public static final int ACTION_VIEW_REPORT = 125;
    public static final int ACTION_ADD_SHORTCUT = 132;
    public static final int ACTION_DISPLAY_SETTING = 133;
    public static final int ACTION_FINISH_COURSE = 144;
    /** Sub menu row picked; the argument is the row position. */
    public static final int SUB_MENU_ITEM_SELECTED = 149;

    /*************************************
     * Request codes (startActivityForResult)
     *************************************/
    /** Web login page. */
    public static final int resultCode200 = 200;
    /** Splash. */
    public static final int resultCode201 = 201;
    public static final int addCourseRequestCode = 202;
    public static final int courseRequestCode = 203;
    /** Course report. */
    public static final int resultCode204 = 204;
    /** Feedback history. */
    public static final int resultCode205 = 205;
    /** Web join page. */
    public static final int resultCode206 = 206;
    public static final int homeWowRequestCode = 207;
    /** Write / modify a notice. */
    public static final int resultCode208 = 208;
    /** Write / reply / modify a private message. */
    public static final int resultCode209 = 209;
    /** Card select for a thanks item. */
    public static final int resultCode210 = 210;
    public static final int CODE_THANKS = resultCode210;
    public static final int resultCode211 = 211;
    public static final int privateMessageRequestCode = 212;
    public static final int publicMessageRequestCode = 213;
    /** Attendance. */
    public static final int resultCode214 = 214;
    public static final int boardRequestCode = 215;
    /** Camera picture (also the gallery's result for it). */
    public static final int resultCode217 = 217;
    public static final int resultCode224 = 224;
    /** Checklist. */
    public static final int resultCode231 = 231;

    /*************************************
     * Realtime (Pusher) event names; noise events are also sent via POST /course/{cid}/event
     *************************************/
    public static final String eventFeedbackAssign = "feedback_assign";
    public static final String eventFeedbackBulkAssign = "feedback_bulk_assign";
    public static final String eventFeedbackCancel = "feedback_cancel";
    public static final String eventCourseBasedateCreate = "course_basedate_create";
    public static final String eventPointsReset = "points_reset";
    public static final String eventAttendanceUpdate = "attendance_update";
    public static final String eventRandomReset = "random_reset";
    public static final String eventRandomSelect = "random_select";
    public static final String eventNoiseCheckStart = "noise_check_start";
    public static final String eventNoiseCheckStop = "noise_check_stop";
    public static final String eventNoiseCheckLevel = "noise_check_level";
}
