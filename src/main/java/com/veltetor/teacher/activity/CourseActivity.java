package com.veltetor.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynovio.android.http.LoggingHttpClient;
import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.GoodBadAdapter;
import com.veltetor.teacher.adapter.MemberGridAdapter2;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.AssignFeedbackBulkRequest;
import com.veltetor.teacher.api.AssignFeedbackRequest;
import com.veltetor.teacher.api.BaseDateCreateRequest;
import com.veltetor.teacher.api.CourseFeedbackRequest;
import com.veltetor.teacher.api.CourseMemberRequest;
import com.veltetor.teacher.api.CreateFeedbackRequest;
import com.veltetor.teacher.api.CreateMemberRequest;
import com.veltetor.teacher.api.DeleteMemberPhotoRequest;
import com.veltetor.teacher.api.FeedbackAssignCancelRequest;
import com.veltetor.teacher.api.FeedbackBulkCancelRequest;
import com.veltetor.teacher.api.GetCourseRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.SeatRequest;
import com.veltetor.teacher.api.UpdateCourseSettingRequest;
import com.veltetor.teacher.api.UploadMemberPhotoRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.CategoryPickerDialog;
import com.veltetor.teacher.component.CircularBitmapDrawable;
import com.veltetor.teacher.component.CourseTimerController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.component.FontFitTextView;
import com.veltetor.teacher.component.InputTextDialog;
import com.veltetor.teacher.component.MemoListDialog;
import com.veltetor.teacher.component.MenuDialog;
import com.veltetor.teacher.component.MenuSettingDialog;
import com.veltetor.teacher.component.RandomSelectorDialog;
import com.veltetor.teacher.model.ClassRoster;
import com.veltetor.teacher.model.FilterInfo;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.model.ProfileInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.DiskImageCache;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MediaScannerClient;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.connection.ConnectionState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * finishWithResult and finishWithResultIntent both set the activity result, finish, and replace
 * the exit animation with a fade-in. onActivityResult here reads the result codes of child screens
 * bit by bit with the AppConstants flag bits.
 */
public class CourseActivity extends Activity implements ResultIntentFinisher {

	/**
	 * Push connection settings. handlePushInfoResponse writes them only while no client exists or
	 * the client is DISCONNECTED. connectPusherIfReady needs pusherKey and pushChannel to be
	 * non-null, so nothing connects before the first successful push-info reply.
	 */
	private String pusherKey;
	private String pushType;
	private String pushChannel;
	/**
	 * Null until the first connectPusher call. While it is CONNECTED, its socket id goes out as
	 * the session id with each issue, and incoming events carrying that same id are treated as our
	 * own.
	 */
	Pusher pusherClient;
	/**
	 * Default card used by the bottom apply button and by issueFeedback. initViews starts it as an
	 * empty ProfileInfo; restoreDefaultFeedback replaces it with the stored card or null. A null
	 * value makes issueFeedback return and keeps showHideSelectionBar from sliding the bottom menu
	 * in.
	 */
	private ProfileInfo selectedFeedback;
	private LinearLayout topMenuGoodButton;
	private LinearLayout topMenuBadButton;
	private TextView undoButton;
	SwipeRefreshLayout swipeRefresh;
	private LinearLayout cameraLayout;
	private ImageView headerBackIcon;
	private ImageView topBackIcon;
	private TextView goodBadBackButton;
	private ImageView bottomGoodBadImage;
	private TextView bottomFeedbackText;
	private LinearLayout bottomApplyButton;
	private TextView changeViewModeText;
	private Animation feedbackEffectAnim;
	private Animation slideInBottomAnim;
	Animation slideOutTopAnim;
	private Animation slideInTopAnim;
	Animation slideOutBottomAnim;
	private Animation slideInRightAnim;
	private Animation slideOutLeftAnim;
	private Animation slideInLeftAnim;
	private Animation slideOutRightAnim;
	/**
	 * updateGridView builds the grid adapter on this very list object, so it is cleared and
	 * refilled in place and is not reassigned after initViews. When isOwner, its last entry is a
	 * synthetic add-button member, which the selection and scoring loops skip through isAddButton.
	 * Indexes into this list are also the grid positions used by animateMemberCard and the update
	 * methods.
	 */
	ArrayList<MemberInfo> members;
	/**
	 * Cards shown in the feedback list. copyFeedbacks fills it with the same card objects as
	 * goodFeedbacks or badFeedbacks and adds a trailing add-button card when isOwner. Count and
	 * selected state set in the panel therefore also change the objects held in the source list.
	 */
	ArrayList<ProfileInfo> feedbackCards;
	ArrayList<ProfileInfo> goodFeedbacks;
	ArrayList<ProfileInfo> badFeedbacks;
	/**
	 * Seat groups parsed by handleSeatListResponse. Clearing in that handler and drawing in
	 * renderSeatingChart both run under seatLock. Their MemberInfo entries are separate objects
	 * from those in members, so seat selection is looked up in members by uid.
	 */
	private ArrayList<ClassRoster> seatGroups;
	ListView feedbackListView;
	GridView memberGridView;
	private int gridPaddingLeft;
	private int gridPaddingRight;
	private int gridPaddingTop;
	private int gridPaddingBottom;
	LinearLayout bottomMenuLayout;
	LinearLayout topMenuLayout;
	LinearLayout headerLayout;
	private TextView topMenuCountText;
	private LinearLayout topMenuCountLayout;
	private FrameLayout seatingChartLayout;
	private IconDrawable leftChevron;
	private IconDrawable rightChevron;
	private ImageView topMenuMenuButton;
	private LinearLayout topMenuPhotoButton;
	TextView topMenuPhotoText;
	private LinearLayout goodBadHeaderLayout;
	TextView goodBadHeaderTitle;
	private LinearLayout goodBadApplyButton;
	EditText commentEdit;
	private LinearLayout taskButton;
	private LinearLayout randomSelectButton;
	private LinearLayout timerButton;
	private LinearLayout selectAllButton;
	ScaleGestureDetector pinchDetector;
	AudioManager audioManager;
	private MediaPlayer goodSound;
	private MediaPlayer badSound;
	DiskImageCache diskImageCache;
	ProgressDialog loadingDialog;
	ProgressDialog uploadDialog;
	BaseDateCreateRequest sessionApi;
	private GetCourseRequest memberListApi;
	CourseMemberRequest memberFetcher;
	CourseFeedbackRequest courseFetcher;
	private AssignFeedbackBulkRequest feedbackSubmitter;
	private AssignFeedbackRequest cardFeedbackSubmitter;
	private FeedbackAssignCancelRequest cardCancelApi;
	private FeedbackBulkCancelRequest cardDeleteApi;
	SeatRequest feedbackApi;
	CreateMemberRequest sessionCloseApi;
	CreateFeedbackRequest transactionApi;
	UpdateCourseSettingRequest courseRefreshApi;
	private UploadMemberPhotoRequest photoUploadApi;
	private DeleteMemberPhotoRequest photoDeleteApi;
	/**
	 * Record of the latest issue: member ids, sign, points, card ids, and the transaction ids the
	 * server returns, which submitBulkAction and submitCardAction send back for undo. Each issue
	 * method resets it before filling it, and hideUndoButton resets it as well.
	 */
	FilterInfo feedbackState;
	private AlertDialog alertDialog;
	/**
	 * Where the camera writes its picture: a content URI handed to the camera app, plus the file
	 * URI and path read back in onActivityResult. onSaveInstanceState and onCreate carry all three
	 * across a recreation of the activity during capture.
	 */
	private Uri cameraUri;
	private Uri cameraFileUri;
	private String cameraFilePath;
	/**
	 * In-memory JPEG for the upload in progress. uploadPhoto builds it, and releaseImageStream
	 * closes it when the upload reply or a request error arrives.
	 */
	private InputStream photoStream;
	TextView commentLengthText;
	private LinearLayout commentLayout;
	private LinearLayout commentLayout2;
	private ImageView commentCheckbox;
	private TextView memoTooltip;
	private LinearLayout selectModeLayout;
	private TextView selectOneText;
	private TextView selectMultipleText;
	private TextView modeDividerText;
	private ImageView applyButtonIcon;
	RelativeLayout goodBadLayout;
	RelativeLayout memberLayout;
	/**
	 * True while the card panel shows positive cards. It picks the header and comment colors, the
	 * tab backgrounds in switchMemberMode, the list a new card joins in handleFeedbackCreated, and
	 * the sign in issueCardFeedback and submitGoodBadFeedback.
	 */
	boolean isGood;
	/**
	 * Number of members whose selected flag is set. selectAllMembers and selectMembersByIds
	 * recount it. toggleMemberSelection moves it by one and refuses a new selection at
	 * AppConstants.maxSelectedMembers. resetSelection and resetState set it to zero.
	 */
	private int selectedCount;
	/**
	 * Index into feedbackCards of the card picked in single mode, or -1 when none is picked.
	 * switchMemberMode, setGoodBadMode and resetState reset it, and issueCardFeedback refuses to
	 * send while it is negative.
	 */
	int selectedCardIndex;
	/**
	 * AppConstants.viewModeNone, viewModeSelected or viewModeGoodBad; onBackPressed acts on it.
	 */
	int viewMode;
	CourseTimerController seatPopup;
	RandomSelectorDialog randomDialog;
	private AlertDialog.Builder alertBuilder;
	/**
	 * Set in onResume and cleared in onPause. connectPusherIfReady connects only while it is true,
	 * so a push-info reply that arrives in the background waits for onResume.
	 */
	private boolean resumed;
	Context appContext;
	private LayoutInflater inflater;
	private MemoListDialog attendanceSheet;
	private Toast toast;
	MenuSettingDialog profileDialog;
	MenuDialog menuDialog;
	ErrorDialog messagePopup;
	InputTextDialog addMemberDialog;
	CategoryPickerDialog selectionDialog;
	private boolean simpleViewMode;
	String memberListOrder;
	String uid;
	String cid;
	String courseTitle;
	private boolean isOwner;
	private boolean isNotPCUser;
	String baseDatetime;
	/**
	 * Created along with the activity, on the thread that constructs it. It posts the dialog
	 * tasks, the delayed undo hide and the delayed refresh after a thanks event.
	 */
	final Handler handler = new Handler();
	/**
	 * Held while the response handlers clear members, goodFeedbacks or badFeedbacks. Adds to those
	 * lists and reads from them are not wrapped in it.
	 */
	final Object feedbackLock = new Object();
	private final Object seatLock = new Object();
	/**
	 * showUndoButton posts this to run 10000 ms later, after first removing any pending copy, so
	 * the undo window restarts with each new issue.
	 */
	private Runnable hideUndoRunnable = new CourseActivityRunner(this);
	private ResultCallback apiListener = new CourseRequestCallback(this);
	/**
	 * Profile display type of the course, cached in preferences under profileType_ plus uid. When
	 * it equals AppConstants.mediaPhoto, member requests ask for photo profiles; updatePhotoButton
	 * offers photo changes only when it is "PHOTO".
	 */
	String profileType = "";
	int count = 0;
	private boolean commentChecked = false;
	/**
	 * Member id (getId, not getUid) whose photo is being added or deleted. updatePhotoButton sets
	 * it only when it offers the photo button and clears it otherwise. uploadPhoto and
	 * handleImageUploadResponse read it, and it survives recreation through the saved-instance
	 * bundle.
	 */
	String pendingPhotoMemberId = "";
	/**
	 * Pixel size of the seating chart as set by computeLayoutSize. Zero means not computed yet,
	 * which scaleWidth and scaleHeight check before scaling. baseScreenWidth keeps the real
	 * display width from before the portrait rescale.
	 */
	int screenWidth = 0;
	int baseScreenWidth = 0;
	private int screenHeight = 0;
	/**
	 * handleMemberListResponse sets this back to true at the start of each member list, then turns
	 * it false when any member lacks an attendance field or has the value "none".
	 */
	private boolean hasAttendance = true;
	boolean isMemberView = true;
	private final BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);
	/**
	 * Request codes for the camera and gallery intents. onActivityResult checks them before any of
	 * the flag-bit result codes.
	 */
	private int cameraRequestCode = 1001;
	private int galleryRequestCode = 1002;
	/**
	 * A single listener instance, constructed with this activity, that initViews sets on many
	 * buttons of both layouts.
	 */
	View.OnClickListener clickListener = new CourseActionClickListener( this );
	private BroadcastReceiver pageReceiver = new CourseReportReceiver(this);

	/**
	 * The grid columns and the whole seating chart are rebuilt for the new screen size.
	 * renderSeatingChart recomputes its dimensions on every call.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
		updateGridView();
		renderSeatingChart( true );
	}

	/**
	 * Posts a CourseDialogShowTask to handler, so it runs after the current call returns.
	 * onRequestError uses this after giving messagePopup its text.
	 */
	private void scheduleRefresh(){
		handler.post( new CourseDialogShowTask( this ) );
	}

	/**
	 * Posts a DismissDialogRunnable. onApiResponse and onRequestError call this first for every
	 * reply or error, before any handler runs.
	 */
	private void scheduleUpdateView(){
		handler.post( new DismissDialogRunnable( this ) );
	}

	/**
	 * Posts a DismissAlertRunnable. Called at the end of a successful photo upload.
	 */
	private void scheduleCloseDialog(){
		handler.post( new DismissAlertRunnable( this ) );
	}

	/**
	 * Shows the undo button and arms the auto-hide. Because the button was just made visible, the
	 * pending hide is always removed before a new one is posted, so the 10000 ms countdown starts
	 * over on each call.
	 */
	private void showUndoButton(){
		undoButton.setVisibility( View.VISIBLE );
		if ( undoButton.getVisibility() == View.VISIBLE ){
			handler.removeCallbacks( hideUndoRunnable );
		}
		handler.postDelayed( hideUndoRunnable, 10000 );
	}

	/**
	 * Hides undo and resets feedbackState in the same step. toggleMemberSelection calls this, so
	 * touching any member ends the undo window.
	 */
	final void hideUndoButton(){
		if ( undoButton.getVisibility() == View.VISIBLE ){
			undoButton.setVisibility( View.INVISIBLE );
		}

		feedbackState.reset();
	}

	/**
	 * Selects each member that is not the add button, disabled or hidden, counting selectedCount
	 * from zero, and marks the matching seating-chart cells through their uid tags. Members that
	 * were already selected are counted again, so the count comes out exact.
	 */
	final void selectAllMembers(){
		MemberGridAdapter2 adapt = ((MemberGridAdapter2) memberGridView.getAdapter());
		selectedCount = 0;
		for (MemberInfo member : members){
			if ( member.isAddButton() ) continue;
			if ( member.isDisabled() || member.isHidden() ) continue;
			member.setSelected( Boolean.valueOf(true) );
			selectedCount++;

			View cell = seatingChartLayout.findViewWithTag( member.getUid() );
			if ( cell != null ){
				cell.setBackgroundResource(R.drawable.yellow_round_box);
				cell.setSelected( true );
			}
		}
		adapt.notifyDataSetChanged();

		// More than one member may now be selected, so the photo button is withdrawn and the count
		// is shown instead.
		updatePhotoButton( null );
		showHideSelectionBar();
		// The adapter learns whether any selection exists only after the bar has been updated.
		adapt.setActive( ( selectedCount > 0 )? true : false );
	}

	/**
	 * Shows or hides the selection bar from selectedCount and sets viewMode to match: viewModeSelected
	 * while anything is selected, viewModeNone when nothing is. onBackPressed acts on this value.
	 */
	private void showHideSelectionBar(){
		// The count text is refreshed on every call. The slide-in and the viewMode change below
		// happen only when the bar was hidden, so further selections made while it is visible keep
		// viewModeSelected or viewModeGoodBad as it was.
		if ( selectedCount > 0 ){
			// The add-button entry, when present, is left out of the comparison for the "all"
			// text. handleMemberListResponse appends one add-button entry when isOwner.
			if ( selectedCount == members.size() - ( isOwner ? 1 : 0 ) ){
				topMenuCountText.setText( getString( R.string.SELECTED_MEMBER_COUNT_ALL ) );
			}
			else {
				CharSequence countText = MessageFormatter.of(appContext.getString( R.string.SELECTED_MEMBER_COUNT ) )
														.put("count", selectedCount)
														.build();
				topMenuCountText.setText( countText.toString() );
			}

			if ( topMenuLayout.getVisibility() == View.INVISIBLE ){

				topMenuLayout.startAnimation( slideInBottomAnim );
				topMenuLayout.setVisibility( View.VISIBLE );

				// The bottom menu with the default card slides in only when restoreDefaultFeedback
				// found a card.
				if ( selectedFeedback != null ){
					bottomMenuLayout.startAnimation( slideInTopAnim );
					bottomMenuLayout.setVisibility( View.VISIBLE );
				}

				viewMode = AppConstants.viewModeSelected;
				resetCommentInput();
			}

		}
		else {
			// Runs for a zero count whether or not the bar is showing. The header comes back and
			// viewMode drops to viewModeNone.
			topMenuLayout.startAnimation( slideOutTopAnim );
			topMenuLayout.setVisibility( View.INVISIBLE );

			if ( bottomMenuLayout.getVisibility() == View.VISIBLE ){
				bottomMenuLayout.startAnimation( slideOutBottomAnim );
			}

			headerLayout.setVisibility( View.VISIBLE );
			viewMode = AppConstants.viewModeNone;
			resetCommentInput();
		}
	}

	/**
	 * Opens the checklist screen for this course and user. Its result comes back to
	 * onActivityResult under AppConstants.resultCode231, where only the flag bits of the result
	 * code are acted on.
	 */
	final void openChecklist(){
		Intent intent = new Intent(this, ChecklistActivity.class);
		Bundle b = new Bundle();
		b.putString("cid", cid);
		b.putString("uid", uid);
		intent.putExtras(b);
		startActivityForResult(intent, AppConstants.resultCode231);
	}

	/**
	 * Opens attendance. A result with flagBit128 set under resultCode214 triggers refreshCourse in
	 * onActivityResult.
	 */
	final void openAttendance(){
		Intent intent = new Intent(this, AttendanceActivity.class);
		intent.putExtra("cid",cid);
		intent.putExtra("uid",uid);
		startActivityForResult(intent, AppConstants.resultCode214);
	}

	/**
	 * Must run after onCreate has inflated memberLayout and goodBadLayout, attached them and set
	 * inflater, because it finds views in both layouts and updateGridView and renderSeatingChart
	 * use them. It also builds everything the later steps assume is non-null: lists, dialogs,
	 * animations, request objects, randomDialog and seatPopup.
	 */
	private void initViews(){
		//intent
		Bundle b = getIntent().getExtras();
		// Without extras, the course and user ids fall back to empty strings, and the requests
		// built below still go out with an empty cid.
		if ( b != null ){
			courseTitle = b.getString("title");
			cid = b.getString("cid");
			uid = b.getString("uid");
			isOwner = b.getBoolean("isOwner");
			isNotPCUser = b.getBoolean("isNotPCUser");
		}
		else {
			courseTitle = "";
			cid = "";
			uid = "";
			isOwner = false;
			isNotPCUser = false;
			logMessage("Can't get Title & Cid from intent :  Bundle b = getIntent().getExtras();");
		}

		toast = Toast.makeText(this, getString(R.string.NOTIFY_COURSE_CLOSE), Toast.LENGTH_SHORT);
		int padding15 = getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefresh.setOnRefreshListener( new CourseRefreshListener( this ));

		cameraLayout = (LinearLayout) findViewById(R.id.camera_layout);
		findViewById(R.id.close_camera_layout_btn).setOnClickListener(clickListener);
		findViewById(R.id.gallery_btn).setOnClickListener(clickListener);
		findViewById(R.id.camera_btn).setOnClickListener(clickListener);

		taskButton = (LinearLayout) findViewById(R.id.task_btn);
		randomSelectButton = (LinearLayout) findViewById(R.id.random_select_btn);
		timerButton = (LinearLayout) findViewById(R.id.timer_btn);
		selectAllButton = (LinearLayout) findViewById(R.id.select_all_btn);
		taskButton.setOnClickListener(clickListener);
		randomSelectButton.setOnClickListener( clickListener );
		selectAllButton.setOnClickListener(clickListener);
		timerButton.setOnClickListener(clickListener);

		undoButton = (TextView) findViewById( R.id.course_undo_btn );
		undoButton.setOnClickListener( clickListener );
		undoButton.setCompoundDrawables( IconDrawable.create( getResources(), R.xml.ic_undo ) , null, null, null);
		undoButton.setCompoundDrawablePadding( padding15 );
		// Example: a padding15 of 30 px gives a padding45 of 90, so the undo button gets 49 px on
		// the left and 90 px on the right.
		int padding45 = padding15 * 3;
		undoButton.setPadding( padding45 / 2 + 4, 0, padding45, 0 );
		undoButton.setVisibility( View.INVISIBLE );

		//Initialize top menu
		topMenuGoodButton = (LinearLayout) findViewById( R.id.course_top_menu_good_btn );
		topMenuBadButton = (LinearLayout) findViewById( R.id.course_top_menu_bad_btn );

		//Initialize good bad panel
		applyButtonIcon = (ImageView) findViewById(R.id.good_bad_apply_btn_icon);
		modeDividerText = (TextView) findViewById(R.id.good_bad_select_mode_divider);
		selectOneText = (TextView) findViewById(R.id.good_bad_select_one);
		selectMultipleText = (TextView) findViewById(R.id.good_bad_select_multiple);
		selectOneText.setOnClickListener( clickListener );
		selectMultipleText.setOnClickListener(clickListener);

		//Initialize bottom menu
		bottomGoodBadImage = (ImageView) findViewById( R.id.course_bottom_menu_goodbad_image );
		bottomFeedbackText = (TextView) findViewById( R.id.course_bottom_menu_feedback_text );
		bottomApplyButton = (LinearLayout) findViewById( R.id.course_bottom_menu_apply_btn );
		bottomApplyButton.setOnClickListener( clickListener );

		IconDrawable.create( getResources(), R.xml.ic_chevron_left );
		// goodBadBackButton receives this local white chevron below. The leftChevron and
		// rightChevron fields are separate drawables sized to 25 dp.
		IconDrawable leftChevron =  IconDrawable.create( getResources(), R.xml.ic_chevron_left );
		leftChevron.setColor(getResources().getColor(R.color.white));
		int mChevronSize = ApplicationController.getInstance().dpToPx(25);
		this.leftChevron =  IconDrawable.create( getResources(), R.xml.ic_chevron_left );
		this.leftChevron.setSize( (float) mChevronSize );
		this.rightChevron =  IconDrawable.create( getResources(), R.xml.ic_chevron_right );
		this.rightChevron.setSize( (float) mChevronSize );

		topBackIcon = (ImageView) findViewById(R.id.course_top_back_icon);
		topBackIcon.setOnClickListener(clickListener);

		goodBadBackButton = (TextView) findViewById(R.id.good_bad_back_btn);
		goodBadBackButton.setCompoundDrawables( leftChevron ,null, null, null);
		goodBadBackButton.setCompoundDrawablePadding( padding15 );
		goodBadBackButton.setPadding( padding15, 0, 0, 0 );
		goodBadBackButton.setOnClickListener( clickListener );

		headerBackIcon = (ImageView) findViewById( R.id.course_header_back_icon );
		headerBackIcon.setOnClickListener( clickListener );

		members = new ArrayList<MemberInfo>();
		feedbackCards = new ArrayList<ProfileInfo>();
		goodFeedbacks = new ArrayList<ProfileInfo>();
		badFeedbacks = new ArrayList<ProfileInfo>();
		selectedFeedback = new ProfileInfo();
		seatGroups = new ArrayList<ClassRoster>();

		//Pinch detector
		pinchDetector = new ScaleGestureDetector( this, new PinchSelectAllListener(this) );

		feedbackState = new FilterInfo();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The hardware volume keys change the music stream. onKeyDown also adjusts that stream,
		// and MediaPlayer plays goodSound and badSound on it by default.
		setVolumeControlStream( AudioManager.STREAM_MUSIC );

		feedbackEffectAnim = AnimationUtils.loadAnimation( this, R.anim.feedback_effect );
		goodSound = MediaPlayer.create( this , R.raw.good);
		badSound = MediaPlayer.create( this , R.raw.bad);
		messagePopup = new ErrorDialog( this );
		messagePopup.setCanceledOnTouchOutside( false);
		messagePopup.setListener( new CourseDialogEventListener(this));

		menuDialog = new MenuDialog( this );
		menuDialog.setAttendanceLayoutVisible( true );
		menuDialog.setViewReportLayoutVisible( true );
		menuDialog.setRemoveHistoryLayoutVisible( true );
		menuDialog.setResetPointsLayoutVisible( true );
		menuDialog.setDisplaySettingLayoutVisible( true );
		menuDialog.setCallback( new CourseMenuListener( this ) );

		profileDialog = new MenuSettingDialog(this);
		profileDialog.setPeriodLayoutExpanded( false );
		profileDialog.setPointTypeVisible( true );
		profileDialog.setProfileId(uid);
		profileDialog.setListener( new MenuActionHandler( this ) );

		selectionDialog = new CategoryPickerDialog(this);
		selectionDialog.setListener( new FeedbackAddHandler(this) );
		selectionDialog.setCanceledOnTouchOutside( false );

		//text input dialog construction
		addMemberDialog = new InputTextDialog( this);
		addMemberDialog.setListener( new MemberAddHandler(this));
		addMemberDialog.setCanceledOnTouchOutside( false);

		//create loading dialog
		loadingDialog = ApplicationController.createProgressDialog( this );
		uploadDialog = ApplicationController.createProgressDialog( this );

		// A failed disk cache leaves diskImageCache null. The list handlers check for null, and
		// cards and avatars then start without a cached bitmap.
		try {
			diskImageCache = new DiskImageCache( getApplicationContext() );
		} catch ( IOException e ){
			diskImageCache = null;
			logMessage( "Can't use local disk cache for image" );
		}

		// Display preferences carry over between visits; setSimpleViewMode and setMemberListOrder
		// write them back.
		simpleViewMode = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getBoolean("simpleViewMode", false);
		memberListOrder = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getString("memberListOrder", AppConstants.sortKeySeq );
		// Both calls need the members and seatGroups lists created above. seatPopup does not exist
		// yet, so this first chart layout is computed without subtracting its panel height.
		// seatGroups is still empty here, so only the placeholder is drawn.
		updateGridView();
		renderSeatingChart( false );

		//feedback list view initialize
		feedbackListView = (ListView) findViewById( R.id.good_bad_list_view);
		feedbackListView.setDivider(null);
		// The adapter holds feedbackCards itself, so copyFeedbacks and handleFeedbackCreated
		// change that list in place and then call refreshFeedbackList.
		GoodBadAdapter feedbackAdapt = new GoodBadAdapter(getApplicationContext(), R.layout.good_bad_item_layout, feedbackCards);
		feedbackAdapt.setCallback( new GiftSummaryHandler(this) );
		feedbackListView.setAdapter(feedbackAdapt);
		feedbackListView.setOnItemClickListener( new GiftItemClickListener(this) );

		bottomMenuLayout = (LinearLayout) findViewById(R.id.course_bottom_menu_layout);
		topMenuLayout = (LinearLayout) findViewById(R.id.course_top_menu_layout);
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerLayout.setBackgroundColor(getResources().getColor(R.color.white));
		topMenuCountLayout = (LinearLayout) findViewById(R.id.course_top_menu_count_layout);
		topMenuCountText = (TextView) findViewById(R.id.course_top_menu_count_text);
		topMenuMenuButton = (ImageView) findViewById( R.id.course_top_menu_menu_btn );
		topMenuMenuButton.setOnClickListener( clickListener );

		//course top photo button
		topMenuPhotoText = (TextView) findViewById( R.id.course_top_menu_photo_text );
		topMenuPhotoButton = (LinearLayout) findViewById( R.id.course_top_menu_photo_btn );
		topMenuPhotoButton.setVisibility( View.INVISIBLE );
		topMenuPhotoButton.setOnClickListener( clickListener );

		//good bad header set
		goodBadHeaderLayout = (LinearLayout) findViewById(R.id.good_bad_header_layout);
		goodBadHeaderTitle = (TextView) findViewById(R.id.good_bad_header_title);
		goodBadApplyButton = (LinearLayout) findViewById(R.id.good_bad_apply_btn);
		goodBadApplyButton.setOnClickListener(clickListener);

		//Initialize Selection part
		selectModeLayout = (LinearLayout) findViewById(R.id.good_bad_select_mode);
		commentLayout = (LinearLayout) findViewById(R.id.good_bad_comment_layout);
		commentLayout2 = (LinearLayout) findViewById(R.id.good_bad_comment_layout2);

		commentEdit = (EditText) findViewById(R.id.good_bad_comment_text);
		commentLengthText = (TextView) findViewById(R.id.good_bad_comment_length);
		commentCheckbox = (ImageView) findViewById(R.id.good_bad_comment_checkbox);
		commentCheckbox.setImageResource(R.drawable.img_check2);
		commentChecked = false;
		commentCheckbox.setOnClickListener( clickListener );

		findViewById( R.id.good_bad_memo_icon ).setOnClickListener(clickListener);
		memoTooltip = (TextView) findViewById( R.id.good_bad_memo_tooltip );

		memoTooltip.setCompoundDrawables( null, null, IconDrawable.create( getResources(), R.xml.ic_arrow_up ) , null);
		memoTooltip.setCompoundDrawablePadding( padding15 );
		final int padding5 = ApplicationController.getInstance().dpToPx( 5 );
		memoTooltip.setPadding( padding5, padding5, padding15, padding5 );

		commentEdit.setOnFocusChangeListener( new FocusChangeHandler(this) );
		commentEdit.addTextChangedListener( new CommentWatcher( this ));
		topMenuGoodButton.setOnClickListener(clickListener);
		topMenuBadButton.setOnClickListener(clickListener);

		//change view mode
		changeViewModeText = (TextView) findViewById(R.id.change_view_mode);
		changeViewModeText.setGravity( Gravity.CENTER );
		changeViewModeText.setBackgroundResource( R.drawable.img_mobile_seatview_grey );
		// Before Ice Cream Sandwich the chart/grid toggle is hidden. This matches
		// renderSeatingChart, which returns without drawing on those versions.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			changeViewModeText.setVisibility(View.INVISIBLE);
		} else {
			changeViewModeText.setOnClickListener( new ViewClickListener(this) );
		}

		//create animations
		slideInBottomAnim = AnimationUtils.loadAnimation( this, R.anim.slide_in_bottom);
		if ( slideInBottomAnim != null ){
			slideInBottomAnim.setAnimationListener( new FadeOutListener(this) );
		}

		slideOutTopAnim = AnimationUtils.loadAnimation( this, R.anim.slide_out_top);
		slideInTopAnim = AnimationUtils.loadAnimation( this, R.anim.slide_in_top);
		slideInTopAnim.setAnimationListener( new PanelAnimationListener(this) );
		slideOutBottomAnim = AnimationUtils.loadAnimation( this, R.anim.slide_out_bottom );
		slideOutBottomAnim.setAnimationListener( new PanelShowListener(this) );
		slideInRightAnim = AnimationUtils.loadAnimation( this , R.anim.slide_in_right );
		slideInRightAnim.setAnimationListener(new BarShowListener(this) );
		slideOutLeftAnim = AnimationUtils.loadAnimation(this , R.anim.slide_out_left);
		slideOutLeftAnim.setAnimationListener( new BarHideListener(this) );
		slideInLeftAnim = AnimationUtils.loadAnimation( this , R.anim.slide_in_left);
		slideInLeftAnim.setAnimationListener(new ListShowListener(this) );
		slideOutRightAnim = AnimationUtils.loadAnimation( this, R.anim.slide_out_right );
		slideOutRightAnim.setAnimationListener( new ListHideListener(this) );

		TextView tv = (TextView) findViewById(R.id.header_coursename);
		tv.setText(courseTitle);

		// Request objects that take cid are bound to this course when built; the rest get their
		// target, members or transaction id set before each send. All of them report to
		// apiListener.
		boolean debug = AppConstants.isDebugMode();
		memberFetcher = new CourseMemberRequest(getApplicationContext(), apiListener, debug, cid );
		memberListApi = new GetCourseRequest(getApplicationContext(), apiListener, debug );
		courseFetcher = new CourseFeedbackRequest(getApplicationContext(), apiListener, debug, cid );
		feedbackSubmitter = new AssignFeedbackBulkRequest(getApplicationContext(), apiListener, debug );
		cardFeedbackSubmitter = new AssignFeedbackRequest(getApplicationContext(), apiListener, debug );
		cardCancelApi = new FeedbackAssignCancelRequest(getApplicationContext(), apiListener, debug );
		cardDeleteApi = new FeedbackBulkCancelRequest(getApplicationContext(), apiListener, debug );
		sessionApi = new BaseDateCreateRequest( getApplicationContext(), apiListener, debug, cid );
		feedbackApi = new SeatRequest( getApplicationContext(), apiListener, debug, cid );
		sessionCloseApi = new CreateMemberRequest( getApplicationContext(), apiListener, debug );
		transactionApi = new CreateFeedbackRequest( getApplicationContext(), apiListener, debug );
		courseRefreshApi = new UpdateCourseSettingRequest( getApplicationContext(), apiListener, debug, cid );
		photoUploadApi = new UploadMemberPhotoRequest( getApplicationContext(), apiListener, debug );
		photoDeleteApi = new DeleteMemberPhotoRequest( getApplicationContext(), apiListener, debug );

		// randomDialog must exist before the first member list arrives, because
		// handleMemberListResponse calls setMaxCount on it.
		randomDialog = new RandomSelectorDialog( this, cid );
		randomDialog.setReloadListener( new DialogEventHandler(this));
		// seatPopup is created against memberLayout. Once it exists, computeLayoutSize subtracts
		// its panel height from the chart height.
		seatPopup = new CourseTimerController( this, memberLayout , cid );
		seatPopup.setListener( new MenuEventHandler( this ) );

	}

	/**
	 * Shows the memo tooltip for the first three memo openings counted in preferences. The stored
	 * counter reads 0, 1 and 2 with the tooltip shown; a read of 3 returns early.
	 */
	final void showMemoTooltip(){
		int count = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).getInt("favoriteMemoOpenCount", 0);
		if ( count > 2 ){
			return;
		}

		// commit writes synchronously, so the counter is stored before the tooltip appears.
		getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit().putInt("favoriteMemoOpenCount", count+1).commit();

		// Hiding sets the height and margin to zero, so showing has to restore WRAP_CONTENT and
		// the 5 dp top margin.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) memoTooltip.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.topMargin = ApplicationController.getInstance().dpToPx(5);
		memoTooltip.setLayoutParams( layoutParams );
		memoTooltip.setVisibility( View.VISIBLE );
	}

	/**
	 * Besides making the tooltip invisible, this collapses it to zero height and margin, so it
	 * takes no space in the comment area.
	 */
	final void hideMemoTooltip(){
		memoTooltip.setVisibility( View.INVISIBLE );

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) memoTooltip.getLayoutParams();
		layoutParams.height = 0;
		layoutParams.topMargin = 0;
		memoTooltip.setLayoutParams( layoutParams );
	}

	/**
	 * Opens the second comment row to its natural height and switches the comment area to the
	 * lighter optional color of the current card set.
	 */
	final void expandCommentLayout(){
		ViewGroup.LayoutParams layoutParams = commentLayout2.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		commentLayout2.setLayoutParams( layoutParams );

		if ( isGood ){
			commentLayout.setBackgroundColor( getResources().getColor( R.color.positive_optional_color1 ) );
		}
		else {
			commentLayout.setBackgroundColor( getResources().getColor( R.color.negative_optional_color1 ) );
		}
	}

	/**
	 * Hides the keyboard and drops focus on every call, but collapses the second row only when the
	 * comment is empty, so a typed memo stays visible. resetCommentInput empties the text first,
	 * so its call does collapse the row.
	 */
	final void collapseCommentLayout(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		commentEdit.clearFocus();

		if ( commentEdit.getText().length() > 0 ) return;

		ViewGroup.LayoutParams layoutParams = commentLayout2.getLayoutParams();
		layoutParams.height = 0;
		commentLayout2.setLayoutParams( layoutParams );

		if ( isGood ){
			commentLayout.setBackgroundColor( getResources().getColor( R.color.positive_header_color ) );
		}
		else {
			commentLayout.setBackgroundColor( getResources().getColor( R.color.negative_header_color ) );
		}
	}

	/**
	 * Full refresh with the loading dialog. Used when the history or attendance screens return and
	 * after sessionCloseApi replies.
	 */
	final void refreshCourse(){
		refreshCourseData( true );
	}

	/**
	 * Sends four requests whose replies arrive independently through onApiResponse: push info and
	 * profile type (memberListApi), members (memberFetcher), cards (courseFetcher) and seats
	 * (feedbackApi). The member request options here are repeated in onCreate,
	 * handlePushInfoResponse and setMemberListOrder and must stay in step with them.
	 */
	void refreshCourseData( boolean withDialog ){
		//print memory usage
		logMessage( "class123 Course refresh max memory : " + Long.toString(( Runtime.getRuntime().maxMemory() / 1024 ) / 1024 ));
		logMessage( "class123 Course refresh used memory : " + Long.toString((( Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() ) / 1024 ) / 1024 ));
		logMessage( "class123 Course refresh free memory : " + Long.toString((Runtime.getRuntime().freeMemory() / 1024 ) / 1024) );

		// The dialog is shown only when asked for, when it is not already showing, and when the
		// activity is not finishing. Replies and errors later post DismissDialogRunnable through
		// scheduleUpdateView.
		if ( withDialog && loadingDialog.isShowing() == false  && isFinishing() == false ) loadingDialog.show();

		memberListApi.sendForCourse( cid );

		memberFetcher.setSorting( memberListOrder );//course member list
		memberFetcher.setShowUid( true );
		memberFetcher.setShowAttendance( true, "" );
		memberFetcher.setShowSeparateScore( true );
		memberFetcher.setShowPhotoProfile( profileType.equals( AppConstants.mediaPhoto ) );
		memberFetcher.send();

		courseFetcher.setShowUid( true );//course feedback list
		courseFetcher.send();

		feedbackApi.setAttendanceDisplay( true, "" );
		feedbackApi.send();

		// Any current selection is cleared and the card panel closed, because the refreshed member
		// list is built from new objects that carry no selected flags.
		if (selectedCount > 0) resetSelection( true );
	}

	/**
	 * Asks whether to log out or close the app. LogoutConfirmListener and AppCloseConfirmListener
	 * handle the two buttons.
	 */
	final void showLogoutDialog(){

		AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
		builder.setTitle( appContext.getString( R.string.CONFIRM ) )
			.setMessage( getString( R.string.CONFIRM_APP_LOGOUT_CLOSE ))
			.setPositiveButton( getString(R.string.APP_LOGOUT),
					new LogoutConfirmListener(this))
			.setNegativeButton( getString(R.string.APP_CLOSE),
					new AppCloseConfirmListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside( true );
		if ( isFinishing() == false ) alertDialog.show();
	}

	/**
	 * Replaces the selection with the members whose uid appears in the comma-separated ids,
	 * skipping the add button and disabled or hidden members, then scrolls the grid to the first
	 * one selected. Example: ids "u3,u1", with u1 at index 0 and u3 at index 2, selects both,
	 * leaves selectedCount at 2 and scrolls to position 0.
	 */
	void selectMembersByIds(String ids){

		ArrayList<String> idList = new ArrayList<String>( Arrays.asList( ids.split(",") ) );
		if ( idList.size() < 1 ) return;
		// Starts just past the last index. When nothing matches, it stays at members.size().
		int firstChanged = members.size();
		// resetSelection(false) clears the flags, the count and the chart highlights but leaves
		// the card panel as it is.
		resetSelection( false );
		for (String id : idList){
			int i = 0;
			for (MemberInfo member: members){
				if ( !member.isAddButton() && id.equals( member.getUid() ) && !member.isDisabled() && !member.isHidden() ){
					member.setSelected( Boolean.valueOf(true) );
					selectedCount++;
					if ( firstChanged > i ) firstChanged = i;

					View chart = seatingChartLayout.findViewWithTag( member.getUid() );
					if ( chart != null ){
						chart.setBackgroundResource(R.drawable.yellow_round_box);
						chart.setSelected( true );
					}
				}
				i++;
			}
		}

		MemberGridAdapter2 adapt = ((MemberGridAdapter2) memberGridView.getAdapter());
		adapt.notifyDataSetChanged();
		showHideSelectionBar();
		adapt.setActive( ( selectedCount > 0 )? true : false );

		if ( firstChanged >= 0 ){
			memberGridView.smoothScrollToPosition( firstChanged );
		}
	}

	/**
	 * Called from handlePushInfoResponse and from onResume. Whichever of the two comes last, with
	 * the activity resumed and both settings known, makes the connection.
	 */
	final void connectPusherIfReady(){
		if ( !resumed ) return;
		if ( pusherKey != null && pushChannel != null ){
			connectPusher();
		}
	}

	/**
	 * If a client exists and is not DISCONNECTED, it is disconnected and the same client is then
	 * connected and subscribed again. Otherwise a new client is built: with host, ports and TLS
	 * taken from AppConstants when pushType matches the string compared below, or with default
	 * options in every other case.
	 */
	private void connectPusher(){

		if ( ( pusherClient != null ) && ( pusherClient.getConnection().getState() != ConnectionState.DISCONNECTED ) ){
			disconnectPusher();
		}
		else if ( "ably".equals( pushType ) ){
			PusherOptions options = new PusherOptions().setHost( AppConstants.realtimeHost ).setWsPort( AppConstants.realtimePort ).setWssPort( AppConstants.realtimePort ).setUseTLS( AppConstants.realtimeTls );
			pusherClient = new Pusher( pusherKey, options );
		}
		else {
			pusherClient = new Pusher( pusherKey );
		}

		// The connection listener is registered for every state, so PusherConnectionListener sees
		// intermediate states as well as the final one.
		pusherClient.connect( new PusherConnectionListener(this), ConnectionState.ALL);
		try {
			// One channel listener covers feedback, base-date, attendance, point-reset,
			// random-selection and noise events. An exception from subscribe is dropped, and the
			// connection stays up without the subscription.
			pusherClient.subscribe( pushChannel, new PusherChannelListener(this), AppConstants.eventFeedbackAssign, AppConstants.eventCourseBasedateCreate, AppConstants.eventFeedbackBulkAssign, AppConstants.eventFeedbackCancel, AppConstants.eventAttendanceUpdate, AppConstants.eventPointsReset, AppConstants.eventRandomReset, AppConstants.eventRandomSelect, AppConstants.eventNoiseCheckStart, AppConstants.eventNoiseCheckStop, AppConstants.eventNoiseCheckLevel );
		}
		catch ( Exception e){
		}
	}

	/**
	 * Reads session_id, leaving it empty when absent. Unless it equals AppConstants.prefsName, a
	 * CourseRefreshRunnable is posted to run 100 ms later.
	 */
	void handleViewThanksEvent(JSONObject data){
		String sessionId = "";
		try {
			sessionId = data.getString("session_id");
		}
		catch ( JSONException f ){
		}

		if ( !sessionId.equals( AppConstants.prefsName ) ){
			handler.postDelayed(new CourseRefreshRunnable( this ), 100 );
		}

	}

	/**
	 * Stores the new base_datetime and starts a DateRefreshTask. An event without that field
	 * changes nothing.
	 */
	void handleBoardEvent(JSONObject data){

		try {
			baseDatetime = data.getString("base_datetime");
		} catch (JSONException e) {
			logMessage("Pusher error - can't parse event data");
			return;
		}

		new DateRefreshTask( this ).execute();

	}

	/**
	 * Asks randomDialog for fresh status after another session resets the random draw; the session
	 * rule is given below.
	 */
	void handleRandomResetEvent(JSONObject data){

		String sessionId = "";
		try {
			sessionId = data.getString("session_id");
		} catch (JSONException e) {
			logMessage("Pusher error - can't parse event data");
			return;
		}

		// While connected, events whose session_id equals our own socket id are skipped. While
		// not connected, every event asks randomDialog for its status. handleRandomSelectEvent
		// follows the same rule.
		if ( pusherClient != null && pusherClient.getConnection().getState().equals( ConnectionState.CONNECTED ) ){
			if ( !sessionId.equals( pusherClient.getConnection().getSocketId() ) ){
				if ( randomDialog != null ){
					logMessage("RANDOM RESET!!!!");
					randomDialog.requestStatus();
				}
			}
			else {
				logMessage( "This is from me!!!" );
			}
		}
		else if ( randomDialog != null ){
			logMessage("RANDOM RESET!!!!");
			randomDialog.requestStatus();
		}

	}

	/**
	 * Same session rule and the same action as handleRandomResetEvent, applied to selection
	 * events.
	 */
	void handleRandomSelectEvent(JSONObject data){

		String sessionId = "";
		try {
			sessionId = data.getString("session_id");
		} catch (JSONException e) {
			logMessage("Pusher error - can't parse event data");
			return;
		}

		if ( pusherClient != null && pusherClient.getConnection().getState().equals( ConnectionState.CONNECTED ) ){
			if ( !sessionId.equals( pusherClient.getConnection().getSocketId() ) ){
				if ( randomDialog != null ){
					logMessage("RANDOM SELECT!!!!");
					randomDialog.requestStatus();
				}
			}
			else {
				logMessage( "This is from me!!!" );
			}
		}
		else if ( randomDialog != null ){
			logMessage("RANDOM SELECT!!!!");
			randomDialog.requestStatus();
		}

	}

	/**
	 * Applies a feedback event from another session to the local scores. A missing point,
	 * session_id, attribute or members field, or a member entry without uid, drops the whole
	 * event.
	 */
	void handleFeedbackEvent(JSONObject data){

		int points = 0;
		String sessionId = "";
		boolean isPositive = false;
		ArrayList<String> memberIds = new ArrayList<String>();
		try {
			points = data.getJSONObject("feedback").getInt("point");
			sessionId = data.getString("session_id");
			isPositive = "POSITIVE".equals( data.getJSONObject("feedback").getString("attribute") );
			// This local JSONArray shadows the members field only inside the try block; the loop
			// below works on the field.
			JSONArray members = data.getJSONArray("members");
			for (int i=0;i<members.length();i++){
				memberIds.add( ( ( JSONObject ) members.get( i ) ).getString("uid") );
			}
		} catch (JSONException e) {
			logMessage("Pusher error - can't parse event data");
			return;
		}

		// The submitters send our own socket id as their session id, and their scores were
		// already changed locally when sent. Events carrying that same value are therefore not
		// counted again.
		if ( !sessionId.equals( pusherClient.getConnection().getSocketId() ) ){
			playSound( isPositive );
			int i = 0;
			int withIcon = 0;
			// Members are matched by uid here, while updatePointsFromPusher and applyScoreChange
			// match by id. i is the index into members and withIcon is the running count of
			// matched members; both go to CardIssueTask as strings.
			for (MemberInfo member: members){
				if ( !member.isAddButton() && memberIds.contains( member.getUid() ) ){

					member.setScore( member.getScore() + points );

					if ( isPositive ){
						member.setPositiveScore( member.getPositiveScore() + points );
					}
					else {
						// With a NEGATIVE card and a point of -2, score drops by 2 and
						// negativeScore rises by 2. negativeScore is kept as a positive magnitude,
						// which updateMemberScore later prefixes with a minus sign.
						member.setNegativeScore( member.getNegativeScore() - points );
					}

					new CardIssueTask(this).execute( Integer.toString(i), Integer.toString(withIcon) );
					withIcon++;
				}
				i++;
			}
		}

	}

	// The seating chart is laid out on a 1720 x 755 reference grid scaled to the screen.
	private void computeLayoutSize(){
		// Chart height is the display height minus the status bar, twelve 10 dp margins and the
		// seat panel. The other axis then follows the reference ratio.
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int margin = ApplicationController.getInstance().dpToPx(10);

		Rect rectangle = new Rect();
		Window window = this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame( rectangle );
		// The top of the visible window frame is taken as the status bar height.
		int statusBarHeight = rectangle.top;

		screenHeight = outMetrics.heightPixels;
		screenWidth = outMetrics.widthPixels;
		baseScreenWidth = screenWidth;
		screenHeight -= statusBarHeight;
		screenHeight -= margin * 12;

		if ( seatPopup != null )
			screenHeight -= seatPopup.getPanelHeight();

		// Portrait keeps the height and makes the width 1720/755 of it; renderSeatingChart shows
		// that width inside a sideways scroll view. Landscape keeps the width and derives the
		// height. Example: a landscape width of 1376 px gives a height of 755 * 1376 / 1720 = 604
		// px.
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
			screenWidth = 1720*screenHeight/755;
		}
		else {
			screenHeight = 755*screenWidth/1720;
		}
	}

	/**
	 * Maps a reference-grid x value to pixels, computing the layout first if needed. Example: a
	 * screenWidth of 860 makes scaleWidth(180) equal 90; integer division truncates.
	 */
	private int scaleWidth( int width ){
		if ( screenWidth == 0 ) computeLayoutSize();
		return screenWidth*width/1720;
	}

	/**
	 * Vertical counterpart of scaleWidth. Example: a screenHeight of 604 makes scaleHeight(85)
	 * equal 68.
	 */
	private int scaleHeight( int height){
		if ( screenHeight == 0 ) computeLayoutSize();
		return screenHeight*height/755;
	}

	/**
	 * Returns the group's right and bottom edge in reference units: position plus cols * 185 + 15,
	 * and position plus rows * 90 + 85. A fixed row count gives cols by rounding count / rows up,
	 * and a fixed column count does the reverse. Example: 7 members with typeRow 3 give cols (7 +
	 * 2) / 3 = 3, so the right edge is positionCol + 570 and the bottom edge positionRow + 355.
	 * With neither type set, both counts stay zero.
	 */
	private Integer[] computeSeatGroupSize( ClassRoster group ){
		ArrayList<MemberInfo> members = group.getMembers();
		int cols = 0;
		int rows = 0;
		int count = 0;
		if ( members != null ){
			count = members.size();
		}
		int overflowCount = 0;
		if ( group.getTypeRow() > 0 ){
			rows = group.getTypeRow();
			overflowCount = count%rows;
			if ( overflowCount>0 ) cols = (count+(rows-overflowCount))/rows;
			else cols = count/rows;
		}
		else if ( group.getTypeCol() > 0 ){
			cols = group.getTypeCol();
			overflowCount = count%cols;
			if ( overflowCount>0 ) rows = (count+(cols-overflowCount))/cols;
			else rows = count/cols;
		}
		return new Integer[]{
			group.getPositionCol()+cols*185+15,
			group.getPositionRow()+rows*90+15+70
		};
	}

	/**
	 * Rebuilds the whole chart from seatGroups. It recomputes the sizes, clears the old views,
	 * then places one view per non-empty group inside a scroll view that runs sideways in portrait
	 * and vertically in landscape.
	 */
	void renderSeatingChart( boolean scrollToCenter ){
		computeLayoutSize();
		// The container is looked up once and kept; its children are replaced on every render.
		if ( seatingChartLayout == null ) {
			seatingChartLayout = (FrameLayout) findViewById(R.id.seating_chart_layout);
		}
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			return;
		}
		int padding5 = ApplicationController.getInstance().dpToPx(5);
		int orientation = getResources().getConfiguration().orientation;
		// Drawables are unbound before the old child views are removed.
		ViewUtils.unbindDrawables( seatingChartLayout );
		seatingChartLayout.removeAllViews();
		// With no groups yet, the placeholder layout is drawn instead. initViews reaches this
		// point before any seat reply has arrived.
		if ( seatGroups == null || seatGroups.size() < 1 ){
			LinearLayout emptyLayout = (LinearLayout) inflater.inflate(R.layout.seat_empty_layout, null);
			seatingChartLayout.addView( emptyLayout, 0);
			return;
		}

		int count = 0;
		FrameLayout seatingChartLayoutInside = new FrameLayout(this);
		seatingChartLayoutInside.setTag( "scrollViewInside" );
		if ( orientation == Configuration.ORIENTATION_PORTRAIT ){
			HorizontalScrollView scrollView = new HorizontalScrollView( this );
			scrollView.setFillViewport( true );
			scrollView.setTag( "scrollView" );
			scrollView.addView( seatingChartLayoutInside );
			seatingChartLayout.addView( scrollView );
			LayoutParams hlPrm = scrollView.getLayoutParams();
			hlPrm.width = LayoutParams.MATCH_PARENT;
			hlPrm.height = LayoutParams.MATCH_PARENT;
			scrollView.setLayoutParams( hlPrm );
		}
		else {
			ScrollView scrollView = new ScrollView( this );
			scrollView.setFillViewport( true );
			scrollView.setTag( "scrollView" );
			scrollView.addView( seatingChartLayoutInside );
			seatingChartLayout.addView( scrollView );
			LayoutParams vlPrm = scrollView.getLayoutParams();
			vlPrm.width = LayoutParams.MATCH_PARENT;
			vlPrm.height = LayoutParams.MATCH_PARENT;
			scrollView.setLayoutParams( vlPrm );
		}
		// The inner frame takes the computed chart width, and its height wraps the placed groups
		// and the teacher label.
		ViewGroup.LayoutParams linearPrm = seatingChartLayoutInside.getLayoutParams();
		linearPrm.width = screenWidth;
		linearPrm.height = LayoutParams.WRAP_CONTENT;
		seatingChartLayoutInside.setLayoutParams( linearPrm );
		seatingChartLayout.setPadding(padding5, padding5, padding5, 0);

		TextView teacherText = new TextView(this);
		seatingChartLayoutInside.addView(teacherText, 0);
		MarginLayoutParams teacherPrm = (MarginLayoutParams) teacherText.getLayoutParams();
		teacherPrm.width = padding5*14;
		teacherPrm.height = padding5*7;
		// The label is twice as wide as it is high, so a left margin of half the chart width minus
		// its height centers it; it sits three padding5 below the chart height. Example: a
		// padding5 of 10 px gives a 140 x 70 label at x = screenWidth / 2 - 70.
		teacherPrm.setMargins(screenWidth/2-teacherPrm.height, screenHeight+ padding5*3,0,0);
		teacherText.setLayoutParams( teacherPrm );
		teacherText.setGravity( Gravity.CENTER );
		teacherText.setText(getString(R.string.TEACHER));
		teacherText.setTextSize(padding5*3/2);
		teacherText.setTextColor( getResources().getColor( R.color.white ));
		teacherText.setBackgroundResource(R.drawable.round_box_dark);
		teacherText.setPadding(padding5,padding5,padding5,padding5);

		TextView screenImageText = new TextView(this);
		seatingChartLayoutInside.addView(screenImageText, -1);
		screenImageText.setVisibility( View.INVISIBLE );
		screenImageText.setClickable(false);
		MarginLayoutParams screenImagePrm = (MarginLayoutParams) screenImageText.getLayoutParams();
		screenImagePrm.width = 0;
		screenImagePrm.height = 0;
		screenImagePrm.setMargins(0, 0, screenWidth, 0);
		screenImageText.setLayoutParams( screenImagePrm );

		// Groups go in at indexes 0 upward, ahead of the teacher label, and each is tagged with
		// its group id for selectSeatGroup.
		synchronized ( seatLock ){
			for ( int j=0;j<seatGroups.size();j++){
				ClassRoster group = seatGroups.get(j);
				ArrayList<MemberInfo> members = group.getMembers();
				if ( members == null || members.isEmpty() ) continue;
				ViewGroup newView = createSeatGroupView( group, orientation );
				newView.setTag( group.getId() );
				seatingChartLayoutInside.addView( newView, count );
				count++;
				MarginLayoutParams groupPrm = (MarginLayoutParams) newView.getLayoutParams();
				groupPrm.width = LayoutParams.WRAP_CONTENT;
				groupPrm.height = LayoutParams.WRAP_CONTENT;
				Integer[] gSize = computeSeatGroupSize( group );
				// A group whose scaled right or bottom edge passes the chart size is pulled back
				// by the excess. Example: with a chart width of 1000 px and a scaled right edge of
				// 1100 px, that group's left margin moves 100 px to the left.
				int offSideX = Math.max(0, scaleWidth( gSize[0] ) - screenWidth );
				int offSideY = Math.max(0, scaleHeight( gSize[1] ) - screenHeight );
				groupPrm.setMargins( scaleWidth( group.getPositionCol() ) - offSideX, scaleHeight( group.getPositionRow() ) - offSideY,0,0);
				newView.setLayoutParams( groupPrm );
			}
		}

		// Centering waits for a global layout, because the scroll extents are unknown until the
		// new views have been measured.
		if ( scrollToCenter ){
			if ( orientation == Configuration.ORIENTATION_PORTRAIT ){
				HorizontalScrollView scrollView = (HorizontalScrollView) seatingChartLayout.findViewWithTag( "scrollView" );
				scrollView.getViewTreeObserver().addOnGlobalLayoutListener( new ScrollCenterListener( this, scrollView ) );
			}
			else {
				ScrollView scrollView = (ScrollView) seatingChartLayout.findViewWithTag( "scrollView" );
				scrollView.getViewTreeObserver().addOnGlobalLayoutListener( new ScrollCenterListener( this, scrollView ));
			}
		}
	}

	/**
	 * Handles a tap on a group title, whose tag is the group id. If every drawn seat in the group
	 * is already selected, all are toggled off; otherwise only the unselected ones are toggled on.
	 * Members with no matching tagged seat view, such as empty seats, are skipped.
	 */
	void selectSeatGroup( final String tag ){
		if ( seatGroups == null || seatGroups.isEmpty() ) return;
		ClassRoster seatGroup = null;
		for (ClassRoster group : seatGroups){
			if ( tag.equals( group.getId() ) ){
				seatGroup = group;
				break;
			}
		}
		if ( seatGroup == null ) return;
		final View seatGroupView = seatingChartLayout.findViewWithTag( tag );
		final ArrayList<MemberInfo> members = seatGroup.getMembers();
		if ( members == null || members.size() < 1) return;

		boolean selectAll = true;
		for (int i=0;i<members.size();i++){
			View seatView = seatGroupView.findViewWithTag( members.get( i ).getUid() );
			if ( seatView == null ) continue;
			if ( !seatView.isSelected() ){
				selectAll = false;
				break;
			}
		}
		for (int i=0;i<members.size();i++){
			MemberInfo member = members.get(i);
			View seatView = seatGroupView.findViewWithTag( member.getUid() );
			if ( seatView == null ) continue;
			if ( selectAll ) toggleMemberSelection( member.getUid() );
			else {
				if ( !seatView.isSelected() ) toggleMemberSelection( member.getUid() );
			}
		}
	}

	/**
	 * Flips one member's selection by uid, then updates the count, the photo button, the selection
	 * bar, the grid and the chart cell.
	 */
	void toggleMemberSelection( final String memberId ){
		if ( members == null ) return;
		// Any selection change ends the undo window.
		hideUndoButton();
		MemberInfo member = null;
		for (MemberInfo info : members){
			if ( info.isAddButton() ) continue;
			if ( memberId.equals( info.getUid() ) ){
				member = info;
				break;
			}
		}
		if ( member == null ) return;
		// Only adding a selection is capped at AppConstants.maxSelectedMembers; removing one is
		// not capped.
		if ( !member.isSelected() && selectedCount >= AppConstants.maxSelectedMembers ){

			showNotifyDialog( MessageFormatter.of(appContext.getString( R.string.NOTIFY_MAX_SELECT_MEMBER_COUNT ) )
					.put("count", AppConstants.maxSelectedMembers).build().toString());
			return;
		}
		if ( member.isDisabled() || member.isHidden() ) return;
		member.setSelected( member.isSelected()?false:true );
		// A new selection passes the member, so the photo button can appear when it is the only
		// one selected. A removal passes null, which withdraws the photo button.
		if ( member.isSelected() ){
			selectedCount++;
			updatePhotoButton( member );
		}
		else {
			selectedCount--;
			updatePhotoButton( null );
		}
		MemberGridAdapter2 adapt = ((MemberGridAdapter2) memberGridView.getAdapter());
		adapt.notifyDataSetChanged();
		showHideSelectionBar();
		adapt.setActive( ( selectedCount > 0 )? true : false );

		// The chart cell tagged with this uid, if the chart holds one, mirrors the new state:
		// yellow for selected, gray for not.
		View cell = seatingChartLayout.findViewWithTag( memberId );
		if ( cell != null ){
			if ( member.isSelected() ){
				cell.setBackgroundResource(R.drawable.yellow_round_box);
				cell.setSelected( true );
			}
			else {
				cell.setBackgroundResource(R.drawable.gray_round_box);
				cell.setSelected( false );
			}
		}
	}

	/**
	 * Offers the add-or-delete photo button in place of the count only when a member is given, the
	 * grid rather than the chart is showing, the user owns the course, profileType is "PHOTO",
	 * exactly one member is selected and its id is non-empty. In each other case
	 * pendingPhotoMemberId is cleared and the count is shown.
	 */
	private void updatePhotoButton( MemberInfo member ){
		if ( member == null ){
			pendingPhotoMemberId = "";
			topMenuCountLayout.setVisibility( View.VISIBLE );
			topMenuPhotoButton.setVisibility( View.INVISIBLE );
			topMenuPhotoButton.setClickable( false );
			return;
		}
		if ( seatingChartLayout.getVisibility() == View.VISIBLE ) {
			pendingPhotoMemberId = "";
			topMenuCountLayout.setVisibility( View.VISIBLE );
			topMenuPhotoButton.setVisibility( View.INVISIBLE );
			topMenuPhotoButton.setClickable( false );
			return;
		}
		if ( isOwner == false ) {
			pendingPhotoMemberId = "";
			topMenuCountLayout.setVisibility( View.VISIBLE );
			topMenuPhotoButton.setVisibility( View.INVISIBLE );
			topMenuPhotoButton.setClickable( false );
			return;
		}
		String memberUid = member.getId();
		if ( ! profileType.equals( "PHOTO" ) || selectedCount != 1 || memberUid == null || memberUid.isEmpty() ){
			pendingPhotoMemberId = "";
			topMenuCountLayout.setVisibility( View.VISIBLE );
			topMenuPhotoButton.setVisibility( View.INVISIBLE );
			topMenuPhotoButton.setClickable( false );
			return;
		}

		pendingPhotoMemberId = memberUid;
		// A member without an avatar bitmap is offered Add, and one with a bitmap is offered
		// Delete. The text view's tag records which of the two is shown.
		if ( member.getAvatar() == null ){
			topMenuPhotoText.setText( getString( R.string.PROFILE_ADD_PHOTO ) );
			topMenuPhotoText.setTag( "ADD_PHOTO" );
		}
		else {
			topMenuPhotoText.setText( getString( R.string.PROFILE_DELETE_PHOTO ) );
			topMenuPhotoText.setTag( "DELETE_PHOTO" );
		}
		topMenuCountLayout.setVisibility( View.INVISIBLE );
		topMenuPhotoButton.setVisibility( View.VISIBLE );
		topMenuPhotoButton.setClickable( true );

	}

	/**
	 * Builds one group view: a title plus a grid of fixed-size seats placed by margins inside a
	 * FrameLayout. Seats keep a 180 : 85 shape, and the scaled axis follows orientation. Example:
	 * landscape with a screenWidth of 1720 gives w 180, h 85 and p 5.
	 */
	private ViewGroup createSeatGroupView( ClassRoster seatGroup, int orientation ){

		int w;
		int h;
		int p;
		if ( orientation == Configuration.ORIENTATION_PORTRAIT ){
			h = scaleHeight( 85 );
			w = h*180/85;
			p = scaleHeight(5);
		}
		else {
			w = scaleWidth( 180 );
			h = w*85/180;
			p = scaleWidth(5);
		}
		// The font size is the larger of 7 dp and a twelfth of the seat width.
		int fontSize = Math.max(ApplicationController.getInstance().dpToPx(7), w/12);

		RelativeLayout groupLayout = (RelativeLayout) inflater.inflate( R.layout.seat_group_layout, null );
		final FrameLayout groupFrame = (FrameLayout) groupLayout.findViewById( R.id.seat_group_frame );
		ArrayList<MemberInfo> members = seatGroup.getMembers();
		int count = 0;
		if ( members != null ){
			count = members.size();
		}
		int w1 = 0;
		int h1 = 0;
		int overflowCount = 0;
		// w1 is the number of seat rows, drawn downward, and h1 the number of seats per row,
		// rounded up the same way as in computeSeatGroupSize.
		if ( seatGroup.getTypeRow() > 0 ){
			w1 = seatGroup.getTypeRow();
			overflowCount = count%w1;
			if ( overflowCount>0 ) h1 = (count+(w1-overflowCount))/w1;
			else h1 = count/w1;
		}
		else if ( seatGroup.getTypeCol() > 0 ){
			h1 = seatGroup.getTypeCol();
			overflowCount = count%h1;
			if ( overflowCount>0 ) w1 = (count+(h1-overflowCount))/h1;
			else w1 = count/h1;
		}
		// Leftover slots become blank seats, placed first. Example: 7 members in 3 rows of 3 leave
		// 2 blanks at the start of the top row, followed by the 7 members.
		overflowCount = w1*h1 - count;

		int membCount = 0;
		int plusCnt = 0;

		TextView groupId = (TextView) groupLayout.findViewById( R.id.seat_group_id );
		groupId.setText(seatGroup.getTitle());
		groupId.setTextSize( fontSize );
		// The title spans a full row of seats, not counting the gaps, and is 70/85 of a seat high.
		groupId.setHeight( h*70/85 );
		groupId.setWidth( w*h1 );
		groupId.setTag( seatGroup.getId() );
		groupId.setOnClickListener( new TagClickListener( this ) );

		groupLayout.setPadding( p, p, p, p);
		groupFrame.setPadding( p, p, p, p);

		for (int i=0;i<w1;i++) {
			for (int j=0;j<h1;j++) {
				final ViewGroup seatView;
				// plusCnt counts the slots drawn so far; while it is below overflowCount, no
				// member is consumed.
				if ( plusCnt < overflowCount ){
					seatView = createSeatView( null, w, h );
				}
				else if ( members.get(membCount).getId().isEmpty() ){
					seatView = createSeatView( null, w, h );
				}
				else {
					seatView = createSeatView( members.get(membCount), w, h );
					seatView.setTag( members.get(membCount).getUid() );
					seatView.setOnClickListener( new TagSelectListener( this ) );
				}
				groupFrame.addView( seatView, plusCnt );
				MarginLayoutParams seatPrm = (MarginLayoutParams) seatView.getLayoutParams();
				seatPrm.width = w;
				seatPrm.height = h;
				// Row i moves down by h + p, and column j moves right by w + p.
				seatPrm.setMargins( j*(w+p), i*(h+p), 0, 0);
				seatView.setLayoutParams( seatPrm );

				// membCount advances only once the leading blank slots are past.
				if ( plusCnt >= overflowCount) membCount++;
				plusCnt++;
			}
		}

		return groupLayout;
	}

	/**
	 * Draws one seat. A null member gives a blank white seat. Otherwise the name is split into
	 * first and last lines when a last name exists, or else the full name goes on the first line.
	 * The background shows selection looked up in members by uid, and disabled or hidden members
	 * get the inactive look.
	 */
	private ViewGroup createSeatView( MemberInfo memberInfo, int w, int h ){
		int fontSize1 = Math.max(ApplicationController.getInstance().dpToPx(6), w/12);

		RelativeLayout seatLayout = (RelativeLayout) inflater.inflate( R.layout.seat_layout, null );
		FontFitTextView firstNameView = (FontFitTextView) seatLayout.findViewById( R.id.first_name );
		FontFitTextView lastNameView = (FontFitTextView) seatLayout.findViewById( R.id.last_name );
		firstNameView.setMaxTextSize( fontSize1*2 );
		// Example: w 180 makes fontSize1 equal 15 unless 6 dp is larger, so the first line may
		// grow to 30 and the second to 22.
		lastNameView.setMaxTextSize( fontSize1*3/2 );
		firstNameView.setWidth( w );
		lastNameView.setWidth( w*2/3 );
		firstNameView.setHeight( h*6/10 );
		lastNameView.setHeight( h*4/10 );
		// Horizontal padding is 5 % of the seat width, which is 9 px for w 180.
		int p = w*5/100;
		firstNameView.setPadding(p, 0, p, 0);
		lastNameView.setPadding(p, 0, p, 0);
		if ( memberInfo != null ){
			String firstName;
			String lastName;
			if (memberInfo.getLastName() != null && !memberInfo.getLastName().isEmpty()) {
				firstName = memberInfo.getFirstName();
				lastName = memberInfo.getLastName();
			}
			else {
				firstName = memberInfo.getName();
				lastName = "";
			}
			firstNameView.setText( firstName );
			lastNameView.setText( lastName );

			// Seat entries are separate objects without selection state, so the flag comes from
			// the member with the same uid in members.
			boolean noSelectedMember = true;
			if (members != null && members.size() >= 1) {
				for (MemberInfo member : members) {
					if (member.isAddButton())
						continue;

					if (memberInfo.getUid().equals(member.getUid())
							&& member.isSelected()) {
						seatLayout.setBackgroundResource(R.drawable.yellow_round_box);
						seatLayout.setSelected( true );
						noSelectedMember = false;
						break;
					}
				}

				if (noSelectedMember) {
					seatLayout.setBackgroundResource(R.drawable.gray_round_box);
					seatLayout.setSelected( false );
				}
			} else {
				seatLayout.setBackgroundResource(R.drawable.gray_round_box);
				seatLayout.setSelected( false );
			}

			firstNameView.setTextColor( getResources().getColor( R.color.black ));
			lastNameView.setTextColor( getResources().getColor( R.color.dark_gray_font_color ));
			if ( memberInfo.isDisabled() || memberInfo.isHidden() ){
				firstNameView.setTextColor( getResources().getColor( R.color.score_zero ));
				lastNameView.setTextColor( getResources().getColor( R.color.score_zero ));
				seatLayout.setBackgroundResource(R.drawable.inactive_text_round);
			}
		}
		else {
			seatLayout.setBackgroundResource(R.drawable.white_round_box);
		}
		return seatLayout;
	}

	/**
	 * The first call finds the grid, records its padding, attaches the touch and click listeners
	 * and binds a MemberGridAdapter2 to members. Later calls only switch the adapter's compact
	 * mode and redraw.
	 */
	private void updateGridView(){
		if (memberGridView == null) {
			memberGridView = (GridView) findViewById(R.id.gridView1);
			gridPaddingTop = memberGridView.getPaddingTop();
			gridPaddingBottom = memberGridView.getPaddingBottom();
			gridPaddingLeft = memberGridView.getPaddingLeft();
			gridPaddingRight = memberGridView.getPaddingRight();
			memberGridView.setOnTouchListener( new TouchListener(this));
			memberGridView.setAdapter( new MemberGridAdapter2( this, members, simpleViewMode ) );
			memberGridView.setOnItemClickListener( new CourseMemberClickListener(this) );
		}
		else {
			((MemberGridAdapter2) memberGridView.getAdapter()).setCompact( simpleViewMode );
			((MemberGridAdapter2) memberGridView.getAdapter()).notifyDataSetChanged();
		}

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = getResources().getDisplayMetrics().density;
		int dpHeight = outMetrics.heightPixels;
		float dpWidth = outMetrics.widthPixels;

		// A display at least 600 dp wide counts as a tablet.
		boolean isTablet = (dpWidth / density >= 600);

		int tempColumns = ( simpleViewMode )? AppConstants.gridColumnsSimple: AppConstants.gridColumnsNormal;
		tempColumns += (isTablet)?1:0;

		// The last setNumColumns call wins: the grid ends up AUTO_FIT with 110 dp columns, so the
		// number of columns follows the width.
		memberGridView.setNumColumns( tempColumns );
		memberGridView.setColumnWidth( ApplicationController.getInstance().dpToPx(110));
		memberGridView.setNumColumns( GridView.AUTO_FIT );
	}

	/**
	 * Shows the photo-source overlay. Making it clickable keeps taps from reaching the views
	 * beneath it; hideCameraLayout undoes both.
	 */
	void showCameraLayout( String memberId ){
		cameraLayout.setClickable( true );
		cameraLayout.setVisibility( View.VISIBLE );
	}

	final void hideCameraLayout() {
		cameraLayout.setClickable( false );
		cameraLayout.setVisibility( View.INVISIBLE );
	}

	/**
	 * Builds a timestamp-named JPEG path in a folder under external storage, asks a camera app to
	 * write there through a FileProvider URI, and starts that app with cameraRequestCode when any
	 * app can handle the intent.
	 */
	final void takePhoto(){
		Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		String targetPath = Environment.getExternalStorageDirectory().getPath();
		File targetDir = new File( targetPath + File.separator + "Class123" );
		if ( targetDir.exists() == false ) targetDir.mkdirs();
		// Millisecond precision in the name keeps quick successive shots from sharing a file.
		String photoFileName = new SimpleDateFormat( "yyyyMMdd_HHmmss_SSS" ).format( new Date() ) + ".jpg";
		String photoFilePath = targetDir.getPath() + File.separator + photoFileName;
		File file = new File( photoFilePath );
		// The content URI goes to the camera app. The file URI and path are kept because
		// onActivityResult uses them for the camera's result.
		cameraUri = FileProvider.getUriForFile( getApplicationContext(), getPackageName() + ".provider", file);
		cameraFileUri = Uri.fromFile( file );
		cameraFilePath = photoFilePath;
		intent.putExtra( MediaStore.EXTRA_OUTPUT, cameraUri );
		intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
		// Write and read permission on the URI is granted to every app that can answer the capture
		// intent, since the one the user picks is not known in advance. onActivityResult revokes
		// it.
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission( packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
		}
		if ( intent.resolveActivity(getPackageManager()) != null ){
			startActivityForResult( intent, cameraRequestCode );
		}
	}

	/**
	 * Opens a picker for one image. Older versions use GET_CONTENT, newer ones use PICK on the
	 * external image store. onActivityResult turns the chosen URI into a file path.
	 */
	final void pickFromGallery(){
		Intent intent;
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ){
			intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
			intent.setAction( Intent.ACTION_GET_CONTENT );
		}
		else {
			intent = new Intent( Intent.ACTION_PICK,
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		}
		intent.setType("image/*");
		startActivityForResult( intent, galleryRequestCode );
	}

	/**
	 * Requests write access, plus read access from Jelly Bean on, with a rationale string. The
	 * result goes to PermissionCallbackAdapter.
	 */
	final void requestStoragePermission(){
		PermissionRequest request = new PermissionRequest(this, new PermissionCallbackAdapter(this))
											.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			request = request.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		request.setRationale(getString(R.string.PERMISSION_INFO_FILE_ATTACHMENT));
		request.request();
	}

	final void showSelectionDialog(){
		selectionDialog.show();
	}

	/**
	 * Reuses the text dialog for adding a member, passing AppConstants.resultCode139 and an empty
	 * initial text.
	 */
	final void showAddMemberDialog(){
		addMemberDialog.showSimple( getString( R.string.ADD_MEMBER ),
									getString( R.string.ADD_MEMBER_INFO ),
									getString( R.string.ADD ),
									null,
									"",
									AppConstants.resultCode139);
	}

	/**
	 * Slides the card panel in over the member layout, or back out when it is showing;
	 * bringToFront decides which layout is on top during the slide. Hiding does nothing when the
	 * panel is not visible.
	 */
	void animateGoodBadPanel( boolean show ){

		if ( show ){
			goodBadLayout.startAnimation( slideInLeftAnim );
			memberLayout.startAnimation( slideOutLeftAnim );
			goodBadLayout.bringToFront();
		}
		else if ( goodBadLayout.getVisibility() == View.VISIBLE ){
			goodBadLayout.startAnimation( slideOutRightAnim );
			memberLayout.startAnimation( slideInRightAnim );
			memberLayout.bringToFront();
		}

	}

	/**
	 * Puts the screen into its start state: grid shown, nothing selected, no card chosen, positive
	 * set, viewModeNone. seatPopup must already exist, so this runs after initViews.
	 */
	private void resetState(){
		isMemberView = true;
		selectedCount = 0;
		updatePhotoButton( null );
		selectedCardIndex = -1;
		isGood = true;
		viewMode = AppConstants.viewModeNone;
		seatPopup.setSettingsVisible( false );
		showMemberGrid();
	}

	/**
	 * Switches between the member grid and the seating chart depending on which one is visible
	 * now.
	 */
	final void toggleSeatView(){
		if ( memberGridView.getVisibility() == View.VISIBLE ) showSeatingChart();
		else showMemberGrid();
	}

	private void showMemberGrid(){
		memberGridView.setVisibility( View.VISIBLE );
		swipeRefresh.setVisibility( View.VISIBLE );
		seatingChartLayout.setVisibility( View.INVISIBLE );
		changeViewModeText.setBackgroundResource( R.drawable.img_mobile_seatview_grey );
	}

	/**
	 * The photo button is withdrawn, because photos are offered only from the grid.
	 */
	private void showSeatingChart(){
		updatePhotoButton( null );
		memberGridView.setVisibility( View.INVISIBLE );
		swipeRefresh.setVisibility( View.INVISIBLE );
		seatingChartLayout.setVisibility( View.VISIBLE );
		changeViewModeText.setBackgroundResource( R.drawable.img_mobile_cardview_grey );
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Camera state is restored before anything else, so a camera result delivered to a
		// recreated activity still finds its file.
		if ( savedInstanceState != null ){
			cameraUri = savedInstanceState.getParcelable( "cameraUri" );
			cameraFileUri = savedInstanceState.getParcelable( "cameraFileUri" );
			cameraFilePath = savedInstanceState.getString( "cameraFilePath" );
			pendingPhotoMemberId = savedInstanceState.getString( "pendingPhotoMemberId", "" );
		}

		//print memory usage
		logMessage( "class123 Course onCreate max memory : " + Long.toString(( Runtime.getRuntime().maxMemory() / 1024 ) / 1024 ));
		logMessage( "class123 Course onCreate used memory : " + Long.toString((( Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() ) / 1024 ) / 1024 ));
		logMessage( "class123 Course onCreate free memory : " + Long.toString((Runtime.getRuntime().freeMemory() / 1024 ) / 1024) );

		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appContext = getApplicationContext();
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		// The content is a FrameLayout holding memberLayout and then goodBadLayout, both full
		// size, so the card panel lies above the member layout until animateGoodBadPanel reorders
		// them.
		FrameLayout outerLayout  = new FrameLayout( this );
		this.setContentView( outerLayout );

		//member layout
		memberLayout = (RelativeLayout) inflater.inflate( R.layout.member_layout, null );
		//good bad layout
		goodBadLayout = (RelativeLayout) inflater.inflate( R.layout.good_bad_layout, null );

		memberLayout.setVisibility( View.VISIBLE );
		goodBadLayout.setVisibility( View.INVISIBLE );

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );

		outerLayout.addView( memberLayout, params );
		outerLayout.addView( goodBadLayout, params);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// Order matters: initViews builds the views and seatPopup that resetState and
		// resetCommentInput touch, and switchMemberMode needs the feedback list adapter.
		initViews();
		resetState();
		resetCommentInput();

		switchMemberMode( isMemberView );

		// These broadcast actions go to pageReceiver for the life of the activity; onDestroy
		// unregisters it.
		IntentFilter filters = new IntentFilter("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
		filters.addAction("com.veltetor.teacher.action.BOARD");
		filters.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
		filters.addAction("com.veltetor.teacher.action.START_CLASS");
		registerReceiver( pageReceiver, filters);

		if( loadingDialog.isShowing() == false  && isFinishing() == false ) loadingDialog.show();
		// profileType is read per user before the grid adapter is given its mode.
		profileType = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getString("profileType_"+uid, "" );

		((MemberGridAdapter2) memberGridView.getAdapter()).setMode( profileType );

		memberListApi.sendForCourse(cid);
		// With no cached profile type, the member list waits. When the push-info reply carries a
		// non-empty type, handlePushInfoResponse sees it as changed and sends memberFetcher
		// itself, with the matching photo flag.
		if (!profileType.isEmpty() ) {
			memberFetcher.setSorting( memberListOrder );
			memberFetcher.setShowUid( true );
			memberFetcher.setShowAttendance( true, "" );
			memberFetcher.setShowSeparateScore( true );
			memberFetcher.setShowPhotoProfile( profileType.equals( AppConstants.mediaPhoto ) );
			memberFetcher.send();
		}
		courseFetcher.setShowUid( true );
		courseFetcher.send();
		feedbackApi.setAttendanceDisplay( true, "" );
		feedbackApi.send();
	}

	/**
	 * The builder and the dialog are created on first use and reused afterwards.
	 */
	private void showNotifyDialog( final String message ){
		if (alertBuilder == null ){
			alertBuilder = ApplicationController.createAlertDialogBuilder(this);
			alertBuilder.setTitle( getText(R.string.NOTIFY) ).setMessage( message )
				  .setNeutralButton( getText(R.string.OK), new CancelDialogClickListener(this));
		}
		if ( alertDialog == null ){
			alertDialog = alertBuilder.create();
			alertDialog.setCanceledOnTouchOutside( false );
		}
		if ( isFinishing() == false ) alertDialog.show();
	}

	final void refreshFeedbackList(){
		((GoodBadAdapter) feedbackListView.getAdapter()).notifyDataSetChanged();
	}

	final void refreshMemberGrid(){
		((MemberGridAdapter2) memberGridView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Clears the selected flag and the chart highlight of each member other than the add button,
	 * hides the camera overlay and the top menu, and leaves viewModeNone. With close set, it also
	 * slides the card panel out and hides the bottom menu.
	 */
	private void resetSelection( boolean close ){
		hideCameraLayout();
		selectedCount = 0;
		updatePhotoButton( null );
		for (MemberInfo member : members) {
			if (member.isAddButton())
				continue;

			member.setSelected( Boolean.valueOf(false) );
			View cell = seatingChartLayout.findViewWithTag( member.getUid() );
			if ( cell != null ){
				cell.setBackgroundResource(R.drawable.gray_round_box);
				cell.setSelected( false );
			}
		}

		refreshMemberGrid();

		this.topMenuLayout.setVisibility( View.INVISIBLE );
		this.headerLayout.setVisibility( View.VISIBLE );
		if ( close ){
			this.animateGoodBadPanel( false );
			this.bottomMenuLayout.setVisibility( View.INVISIBLE );
			skipSoundFlag( true );
		}

		// showHideSelectionBar then sees a zero count and runs its hiding branch.
		viewMode = AppConstants.viewModeNone;
		resetCommentInput();
		showHideSelectionBar();
	}

	/**
	 * Asks for confirmation before deleting the card with this id; DialogStringClickListener
	 * receives the id.
	 */
	void confirmDeleteFeedback( final String id ){

		AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
		builder.setTitle( appContext.getString( R.string.CONFIRM ) )
			.setMessage( getString( R.string.CONFIRM_DELETE ))
			.setPositiveButton( getString(R.string.OK),
					new DialogStringClickListener(this, id))
			.setNegativeButton( getString(R.string.CANCEL),
					new CancelDialogClickListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside( true );
		if ( isFinishing() == false ) alertDialog.show();
	}

	/**
	 * The memo dialog is built once per activity and reloaded for the current card set on each
	 * call. Opening it also retires the tooltip.
	 */
	final void openMemoList(){
		if ( attendanceSheet == null ){
			attendanceSheet = new MemoListDialog( this , cid);
			attendanceSheet.setSelectionListener( new LabelUpdateListener(this) );
		}
		attendanceSheet.loadMemos( isGood );
		hideMemoTooltip();
	}

	/**
	 * isMember true is the single-card tab and false the multiple-card tab. The switch also clears
	 * card selection and counts, resets selectedCardIndex, and hides the apply button until a card
	 * is chosen again.
	 */
	void switchMemberMode( boolean isMember ){
		collapseCommentLayout();
		isMemberView = isMember;
		((GoodBadAdapter) feedbackListView.getAdapter()).setSelectable( isMember );

		if ( isMember ){
			if ( isGood ){
				selectOneText.setBackgroundResource( R.drawable.good_tab_button_active );
				selectMultipleText.setBackgroundResource( R.drawable.good_tab_button_normal );
			}
			else {
				selectOneText.setBackgroundResource( R.drawable.bad_tab_button_active );
				selectMultipleText.setBackgroundResource( R.drawable.bad_tab_button_normal );
			}
			selectOneText.setTypeface(null, Typeface.BOLD);
			selectMultipleText.setTypeface(null, Typeface.NORMAL);

		}
		else {
			if ( isGood ){
				selectOneText.setBackgroundResource( R.drawable.good_tab_button_normal );
				selectMultipleText.setBackgroundResource( R.drawable.good_tab_button_active );
			}
			else {
				selectOneText.setBackgroundResource( R.drawable.bad_tab_button_normal );
				selectMultipleText.setBackgroundResource( R.drawable.bad_tab_button_active );
			}
			selectOneText.setTypeface(null, Typeface.NORMAL);
			selectMultipleText.setTypeface(null, Typeface.BOLD);
		}

		selectedCardIndex = -1;
		for (ProfileInfo card : feedbackCards) {
			if (card.isAddButton()) continue;

			card.setSelected( Boolean.FALSE );
			card.setCount( 0 );
		}

		// In multiple mode, the title shows a counter starting at 0 of AppConstants.maxCardsPerGive.
		String badge = ( !isMember )? String.format(" ( %d / %d )", 0, AppConstants.maxCardsPerGive ): "";

		if ( isGood ){
			goodBadHeaderTitle.setText( getText(R.string.GOOD) + badge );
			modeDividerText.setBackgroundColor( Color.parseColor("#087FC9"));
		}
		else {
			goodBadHeaderTitle.setText( getText(R.string.BAD) + badge );
			modeDividerText.setBackgroundColor( Color.parseColor("#E14F4B"));
		}

		disableApplyButton();
		refreshFeedbackList();

	}

	/**
	 * The apply button is hidden by zero height rather than by visibility; enableApplyButton
	 * restores a height of 50 dp.
	 */
	final void disableApplyButton(){
		goodBadApplyButton.setClickable( false );
		goodBadApplyButton.startLayoutAnimation();
		ViewGroup.LayoutParams layoutParams = goodBadApplyButton.getLayoutParams();
		layoutParams.height = 0;
		goodBadApplyButton.setLayoutParams( layoutParams );
	}

	final void enableApplyButton(){
		goodBadApplyButton.setClickable( true );
		goodBadApplyButton.startLayoutAnimation();
		ViewGroup.LayoutParams layoutParams = goodBadApplyButton.getLayoutParams();
		layoutParams.height = ApplicationController.getInstance().dpToPx(50);
		goodBadApplyButton.setLayoutParams( layoutParams );
	}

	/**
	 * Fills dest with the same objects as src, then appends a fresh add-button card for owners.
	 * handleFeedbackCreated relies on that card being last.
	 */
	private void copyFeedbacks(ArrayList<ProfileInfo> dest, ArrayList<ProfileInfo> src) {

		dest.clear();
		for (ProfileInfo feedback : src) {
			dest.add( feedback );
		}

		if (isOwner) {
			ProfileInfo addFeedback = new ProfileInfo();
			addFeedback.setAddButton(true);
			dest.add( addFeedback );
		}
	}

	/**
	 * The parameter shadows the isGood field, which this method does not assign. switchMemberMode,
	 * called first, colors the tabs from the field.
	 */
	void setGoodBadMode( Boolean isGood ){
		switchMemberMode( true );
		((GoodBadAdapter) feedbackListView.getAdapter()).setPositive( isGood );
		if ( isGood ){

			copyFeedbacks(feedbackCards, goodFeedbacks);

			goodBadHeaderLayout.setBackgroundColor( getResources().getColor( R.color.positive_header_color ));
			goodBadHeaderTitle.setText( getText( R.string.GOOD ) );
			feedbackListView.setBackgroundColor( getResources().getColor(R.color.good_bad_background_color) );
			commentLayout.setBackgroundColor( getResources().getColor( R.color.positive_header_color ) );
			selectModeLayout.setBackgroundColor( getResources().getColor( R.color.positive_header_color ) );
			goodBadLayout.setBackgroundColor( getResources().getColor( R.color.positive_header_color ) );
			goodBadApplyButton.setBackgroundColor( getResources().getColor( R.color.positive_optional_color2 ));
			applyButtonIcon.setImageResource( R.drawable.img_card_staricon );

		}
		else {

			copyFeedbacks(feedbackCards, badFeedbacks);

			goodBadHeaderLayout.setBackgroundColor( getResources().getColor( R.color.negative_header_color ));
			goodBadHeaderTitle.setText(  getText( R.string.BAD ) );
			feedbackListView.setBackgroundColor( getResources().getColor(R.color.good_bad_background_color) );
			commentLayout.setBackgroundColor( getResources().getColor( R.color.negative_header_color ) );
			selectModeLayout.setBackgroundColor( getResources().getColor( R.color.negative_header_color ) );
			goodBadLayout.setBackgroundColor( getResources().getColor( R.color.negative_header_color ) );
			goodBadApplyButton.setBackgroundColor( getResources().getColor( R.color.negative_optional_color2 ));
			applyButtonIcon.setImageResource( R.drawable.img_card_cloudicon );
		}

		// With no cards at all, a warning toast appears. With only the add-button card, the
		// category picker opens at once.
		if ( feedbackCards.size() < 1 ){
			ApplicationController.getInstance().showToast( getString( R.string.WARN_NO_AVAILABLE_ACTIVITY_CARD ) );
		}
		else if ( ( feedbackCards.size() == 1 ) && feedbackCards.get(0).isAddButton() ){
			showSelectionDialog();
		}

		// Card state is cleared again once the new list is in place, because switchMemberMode ran
		// on the previous contents.
		selectedCardIndex = -1;
		disableApplyButton();
		for (ProfileInfo card : feedbackCards) {
			if (card.isAddButton()) continue;

			card.setSelected( Boolean.valueOf(false) );
			card.setCount( 0 );
		}
	}

	@Override
	public void onBackPressed() {
		// An open tutorial is closed first. After that, viewMode decides: viewModeNone leaves the
		// course with flagBit8, viewModeSelected clears the selection, and viewModeGoodBad returns from
		// the card panel to the selection.
		ImageView gifImageView = (ImageView) memberLayout.findViewWithTag("GIF_IMAGE_VIEW");
		if ( gifImageView != null ){
			hideGifView();
			return;
		}
		if ( this.viewMode == AppConstants.viewModeNone ){
			finishWithResult( AppConstants.flagBit8 );
		}
		else if ( this.viewMode == AppConstants.viewModeSelected ){
			// The selection bar slides out here too, after resetSelection has already hidden it.
			resetSelection( false );
			this.topMenuLayout.startAnimation( slideOutTopAnim );
			if ( bottomMenuLayout.getVisibility() == View.VISIBLE ){
				bottomMenuLayout.startAnimation( slideOutBottomAnim );
			}
		}
		else if ( this.viewMode == AppConstants.viewModeGoodBad ){
			// Leaving the card panel returns to the selection, with the comment cleared.
			animateGoodBadPanel( false );
			viewMode = AppConstants.viewModeSelected;
			resetCommentInput();
		}

	}

	/**
	 * Rebuilds goodFeedbacks and badFeedbacks from the feedbacks array. FAILURE_AUTH finishes with
	 * flagBit4. Any other non-SUCCESS result, or an unreadable reply, calls ApiClient.release and
	 * keeps the old lists.
	 */
	private void handleFeedbackListResponse( JSONObject json ){

		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		JSONArray array;
		try {
			array = json.getJSONArray("feedbacks");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( !goodFeedbacks.isEmpty() ) {
			synchronized ( feedbackLock ){
				goodFeedbacks.clear();
			}
		}
		if ( !badFeedbacks.isEmpty() ){
			synchronized ( feedbackLock ){
				badFeedbacks.clear();
			}
		}
		if ( array != null && array.length() > 0 ){

			ProfileInfo feedbackCardInfo;
			for (int i=0; i < array.length(); i++ ){

				feedbackCardInfo = new ProfileInfo();
				feedbackCardInfo.setAddButton( false );

				try {
					JSONObject feedback = array.getJSONObject(i);

					feedbackCardInfo.setPositive( Boolean.valueOf( "POSITIVE".equals( feedback.getString("attribute") ) ) );
					feedbackCardInfo.setId( feedback.getString("id") );
					feedbackCardInfo.setTitle( feedback.getString("title") );
					feedbackCardInfo.setActive( Boolean.valueOf( "Y".equals( feedback.getString("is_active") ) ) );
					feedbackCardInfo.setUid( feedback.getString("uid") );
					// A card whose fields or image URL cannot be parsed is skipped without
					// stopping the rest.
					feedbackCardInfo.setImageUrl( new URL( feedback.getString("category_image") ) );

					// Only the disk cache is consulted here. Cards missing from it start without a
					// bitmap, and ImageCacheLoadTask runs once the lists are complete.
					String cacheKey = feedbackCardInfo.getImageUrl().toString();
					Bitmap bm = null;
					if ( diskImageCache != null ) {
						try {
							bm = diskImageCache.get( cacheKey );
						} catch (IOException e) {
							logMessage( "Exception during getting image from disk cache" );
							bm = null;
						}
					}
					feedbackCardInfo.setImage( bm );

				} catch (JSONException e1) {
					continue;
				} catch ( MalformedURLException e2 ) {
					continue;
				}
				// Inactive cards are dropped.
				if ( feedbackCardInfo.isActive() ){
					if ( feedbackCardInfo.isPositive() ){
						goodFeedbacks.add( feedbackCardInfo );
					}
					else {
						badFeedbacks.add( feedbackCardInfo );
					}
				}
			}

		}
		// With the lists rebuilt, the stored default card id is looked up again; if it no longer
		// exists, restoreDefaultFeedback removes it from preferences.
		restoreDefaultFeedback( getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).getString( "defaultFeedback" + uid,  null) );
		updateDefaultFeedbackView();

		new ImageCacheLoadTask( this ).execute();
	}

	/**
	 * Rebuilds members from the members array and, for owners, appends the add-button entry. A
	 * member whose JSON or avatar URL fails to parse is skipped, and inactive members are dropped.
	 */
	private void handleMemberListResponse( JSONObject json ){
		logMessage( json.toString() );
		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		JSONArray array;
		try {
			array = json.getJSONArray("members");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( !members.isEmpty() ) {
			synchronized ( feedbackLock ){
				members.clear();
			}
		}
		hasAttendance = true;
		for (int i=0; i < array.length(); i++ ){

			MemberInfo memberInfo = new MemberInfo();

			try {
				JSONObject member = array.getJSONObject(i);

				// Absent names become empty strings.
				String firstName = ( member.has("first_name") )? member.getString("first_name") : "";
				if ( firstName == null ) firstName = "";
				String lastName = ( member.has("last_name") )? member.getString("last_name"): "";
				if ( lastName == null ) lastName = "";
				memberInfo.setFirstName( firstName );
				memberInfo.setLastName( lastName );

				if ( member.has("attendance") ){
					memberInfo.setAttendance( member.getString("attendance") );
					if ( "none".equals( memberInfo.getAttendance() ) ) hasAttendance = false;
				}
				else {
					memberInfo.setAttendance( "" );
					hasAttendance = false;
				}
				memberInfo.setId( member.getString("id") );
				memberInfo.setUid( member.getString("uid") );
				memberInfo.setSelected( Boolean.valueOf(false) );
				String imgURL = member.getString("avatar_image");
				if ( imgURL == null ) imgURL = "";
				if (!imgURL.isEmpty()) {
					memberInfo.setAvatarUrl(new URL(member.getString("avatar_image")));
				} else {
					memberInfo.setAvatarUrl((URL) null);
				}

				// When either a positive or a negative score is present, score is overridden with
				// positive minus negative. Example: a positive_score of 5 and a negative_score of
				// 2 give a score of 3.
				if ( member.has("score") ){
					memberInfo.setScore( Integer.parseInt( member.getString("score") ) );
				}
				else {
					memberInfo.setScore( 0 );
				}

				if ( member.has("positive_score") || member.has("negative_score") ){

					if ( member.has("positive_score") )
						memberInfo.setPositiveScore( Integer.parseInt(member.getString("positive_score")));
					else
						memberInfo.setPositiveScore( 0 );

					if ( member.has("negative_score") )
						memberInfo.setNegativeScore( Integer.parseInt(member.getString("negative_score")));
					else
						memberInfo.setNegativeScore( 0 );

					memberInfo.setScore(memberInfo.getPositiveScore()-memberInfo.getNegativeScore());
				}

				memberInfo.setName( member.getString("name"));
				memberInfo.setActive( Boolean.valueOf( "Y".equals( member.getString("is_active") ) ) );
				// Avatars come from the disk cache only; ImageLoadTask runs once the list is
				// complete.
				Bitmap bm = null;
				if ( memberInfo.getAvatarUrl() != null ){
					String cacheKey = memberInfo.getAvatarUrl().toString();
					if ( diskImageCache != null ){
						try {
							bm = diskImageCache.get( cacheKey );
						} catch (IOException e) {
							logMessage( "Exception during getting image from disk cache" );
						}
					}
					memberInfo.setAvatar( bm );
				}
				else {
					memberInfo.setAvatar( (Bitmap) null );
				}
			} catch (JSONException e1) {
				continue;
			}
			catch (MalformedURLException e2) {
				continue;
			}
			if ( memberInfo.isActive() ){
				memberInfo.setAddButton(false);
				members.add( memberInfo );
			}
		}
		// The random picker's maximum is set before the add-button entry is appended, so it counts
		// active members only.
		randomDialog.setMaxCount( members.size() );
		if ( isOwner ){
			MemberInfo member = new MemberInfo();
			member.setUid( "" );
			member.setSelected( Boolean.valueOf(false) );
			member.setAttendance( "" );
			member.setNegativeScore( 0 );
			member.setPositiveScore( 0 );
			member.setAddButton( true );
			member.setAvatarUrl((URL) null);
			member.setDisabled( false );
			member.setFirstName( "" );
			member.setAvatar((Bitmap) null);
			member.setHidden( false );
			member.setId( "" );
			member.setActive( Boolean.valueOf(true) );
			member.setLastName( "" );
			member.setName( "" );
			member.setScore( 0 );
			member.setNote( "" );
			members.add( member );
			// An owner whose course has no active members sees only the add-button entry and is
			// offered the add-member dialog straight away.
			if ( members.size() == 1 ){
				showAddMemberDialog();
			}
		}
		else if ( members.size() == 0 ){
			ApplicationController.getInstance().showToast( getString( R.string.WARN_NO_STUDENT_IN_COURSE ) );
		}
		refreshMemberGrid();
		new ImageLoadTask(this).execute();
	}

	/**
	 * Routes each JSON reply by its referer to the handler for the request object whose path
	 * matches. Replies for sessionApi and photoDeleteApi are accepted without further action.
	 */
	public void onApiResponse(JSONObject json) {
		// Posted first, before the reply is examined, even for replies that are then ignored.
		scheduleUpdateView();
		String responseReferer;
		try {
			responseReferer = json.getString("referer");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( responseReferer.equals( memberListApi.getPath() ) ) {
			handlePushInfoResponse(json);
		}
		else if ( responseReferer.equals( memberFetcher.getPath() ) ) {
			handleMemberListResponse(json);
		}
		else if ( responseReferer.equals( courseFetcher.getPath() ) ) {
			handleFeedbackListResponse(json);
		}
		else if ( responseReferer.equals( feedbackSubmitter.getPath() ) ) {
			handleTransactionResult(json);
		}
		else if (responseReferer.equals(cardFeedbackSubmitter.getPath())) {
			handleDefaultFeedbackResult(json);
		}
		else if ( responseReferer.equals( sessionApi.getPath() ) ) {
		}
		else if ( responseReferer.equals( cardCancelApi.getPath() ) ) {
			handleCardCancelResult(json);
		}
		else if ( responseReferer.equals( cardDeleteApi.getPath() ) ) {
			handleCardDeleteResult(json);
		}
		else if ( responseReferer.equals( feedbackApi.getPath() ) ) {
			handleSeatListResponse(json);
		}
		else if ( responseReferer.equals( sessionCloseApi.getPath() ) ) {
			// After sessionCloseApi answers, the course is reloaded and the random dialog is asked
			// for its status.
			refreshCourse();
			randomDialog.requestStatus();
		}
		else if ( responseReferer.equals( transactionApi.getPath() ) ) {
			handleFeedbackCreated( json );
		}
		else if ( responseReferer.equals( courseRefreshApi.getPath() ) ) {
			if ( !loadingDialog.isShowing() && isFinishing() == false ) loadingDialog.show();
			// Calls memberListApi.sendForCourse again; replies for memberListApi go to
			// handlePushInfoResponse.
			memberListApi.sendForCourse( cid );
			if ( selectedCount > 0 ) resetSelection( true );
		}
		else if ( responseReferer.equals( photoUploadApi.getPath() ) ) {
			// The upload stream is closed before the reply is examined, whether the upload
			// succeeded or failed.
			releaseImageStream();
			handleImageUploadResponse( json );
		}
		else if ( responseReferer.equals( photoDeleteApi.getPath() ) ) {
		}
		else {
			logMessage("Invalid referer in CourseActivity");
		}
	}

	/**
	 * Maps upload failures to messages and clears the selection. On SUCCESS with an image URL, it
	 * sets that URL on the member whose id is pendingPhotoMemberId and reloads the images.
	 */
	private void handleImageUploadResponse( JSONObject json ){

		String responseReferer;
		String imageURL;
		try {
			responseReferer = json.getString("result");
			imageURL = ( json.has("image") )? json.getString("image") : "";
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( "FAILURE_NOT_EXISTS".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_MEMBER ) );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_MAXIMUM_FILE_SIZE".equals( responseReferer )){
			CharSequence message = MessageFormatter.of(getString( R.string.WARN_EXCEED_MAX_LIMIT_TOTAL_FILESIZE_WITH_SIZE ))
					.put("size", "10MB")
					.build();
			ApplicationController.getInstance().showToast( message.toString() );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_TOO_SMALL".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_UPLOAD_PHOTO_TOO_SMALL ) );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_NOT_EXISTS_FILE".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_SERVICE ) );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_NOT_IMAGE".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_SERVICE ) );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_THUMBNAIL".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_SERVICE ) );
			resetSelection( true );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}
		// A success without an image URL leaves the member and the selection unchanged.
		if ( imageURL.isEmpty() ){
			return;
		}
		if ( members == null || members.size() < 1 ) return;
		if ( pendingPhotoMemberId == null || pendingPhotoMemberId.isEmpty() ) return;
		for (int i=0;i<members.size();i++){
			if ( pendingPhotoMemberId.equals( members.get(i).getId() ) ){
				try {
					members.get(i).setAvatarUrl( new URL( imageURL ) );
				} catch (MalformedURLException e) {
				}
			}
		}
		// ImageLoadTask runs again after the URL change.
		new ImageLoadTask(this).execute();

		if ( selectedCount > 0 ) this.resetSelection( true );
		scheduleCloseDialog();
	}

	/**
	 * Adds the card the server just created to the current set and shows it. Its title is read
	 * from addMemberDialog and its image from selectionDialog, so both dialogs must still hold
	 * what the user entered.
	 */
	private void handleFeedbackCreated( JSONObject json ){

		String result_id;
		String result_uid;
		try {
			result_id = json.getString("id");
			result_uid = json.getString("uid");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		ProfileInfo feedbackCardInfo = new ProfileInfo();
		feedbackCardInfo.setAddButton( false );

		feedbackCardInfo.setPositive( Boolean.valueOf( isGood ) );
		feedbackCardInfo.setId( result_id );
		feedbackCardInfo.setTitle( addMemberDialog.getText() );
		feedbackCardInfo.setActive( Boolean.valueOf( true ) );
		feedbackCardInfo.setUid( result_uid );
		try {
			feedbackCardInfo.setImageUrl( new URL( selectionDialog.getSelectedUrl() ) );
		} catch (MalformedURLException e) {
			feedbackCardInfo.setImageUrl( (URL) null );
		}
		feedbackCardInfo.setImage( selectionDialog.getSelectedBitmap() );
		feedbackCardInfo.setCount( 0 );
		feedbackCardInfo.setSelected( Boolean.valueOf( false ) );

		if ( isGood ){
			goodFeedbacks.add( feedbackCardInfo );
		}
		else {
			badFeedbacks.add( feedbackCardInfo );
		}
		// Inserted at size - 1, just before the trailing add-button card that copyFeedbacks
		// appends for owners.
		feedbackCards.add( feedbackCards.size()-1, feedbackCardInfo );
		refreshFeedbackList();
		feedbackListView.smoothScrollToPosition( feedbackCards.size() - 1 );
	}

	/**
	 * Rebuilds seatGroups and redraws the chart. An empty or missing seat list leaves the earlier
	 * groups and drawing in place, and a group that fails to parse is skipped.
	 */
	private void handleSeatListResponse( JSONObject json ){
		logMessage( json.toString() );
		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		JSONArray array;
		try {
			array = json.getJSONArray("seats");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( array == null || array.length() < 1 ) return;

		if ( !seatGroups.isEmpty() ) {
			synchronized ( seatLock ){
				seatGroups.clear();
			}
		}
		for (int i=0; i < array.length(); i++ ){

			ClassRoster seatGroup = new ClassRoster();

			try {
				JSONObject seat = array.getJSONObject(i);

				seatGroup.setId( seat.getString("id") );
				seatGroup.setPositionRow( seat.getInt("position_row") );
				seatGroup.setPositionCol( seat.getInt("position_col") );
				seatGroup.setTitle( seat.getString("title") );
				seatGroup.setTypeCol( seat.getInt("type_col") );
				seatGroup.setTypeRow( seat.getInt("type_row") );

				ArrayList<MemberInfo> seatMembers = new ArrayList<MemberInfo>();
				JSONArray member = seat.getJSONArray("members");
				if ( member != null && member.length() > 0 ){
					for (int j=0; j < member.length(); j++ ){
						MemberInfo memberInfo = new MemberInfo();
						JSONObject jsonmember = member.getJSONObject(j);
						// EMPTY seats keep a blank id and uid, which createSeatGroupView draws as
						// blank seats.
						if ( "EMPTY".equals( jsonmember.getString("type") ) ){
							memberInfo.setId( "" );
							memberInfo.setUid( "" );
							memberInfo.setSelected( Boolean.valueOf(false) );
						}
						else {
							memberInfo.setId( jsonmember.getString("id") );
							memberInfo.setUid( jsonmember.getString("uid") );
							memberInfo.setSelected( Boolean.valueOf(false) );

							memberInfo.setName( ( jsonmember.has("name") )? jsonmember.getString("name") : "" );
							memberInfo.setFirstName( ( jsonmember.has("first_name") )? jsonmember.getString("first_name") : "" );
							memberInfo.setLastName( ( jsonmember.has("last_name") )? jsonmember.getString("last_name") : "" );
							memberInfo.setAttendance( ( jsonmember.has("attendance") )? jsonmember.getString("attendance") : "" );
						}
						memberInfo.setAddButton( false );
						seatMembers.add( memberInfo );
					}
				}
				seatGroup.setMembers( seatMembers );
			} catch (JSONException e1) {
				continue;
			}
			seatGroups.add( seatGroup );
		}
		renderSeatingChart( true );
	}

	/**
	 * Takes the push settings, the base date and the profile type from the push-info reply. All
	 * six fields are required; if one is missing, the reply is dropped without changes.
	 */
	private void handlePushInfoResponse( JSONObject json ){
		logMessage( json.toString() );

		String responseReferer;
		String push_channel;
		String push_key;
		String push_type;
		String base_datetime;
		String profile_type;
		try {
			responseReferer = json.getString("result");
			push_channel = json.getString("push_channel");
			push_key = json.getString("push_key");
			push_type = json.getString("push_type");
			base_datetime = json.getString("base_datetime");
			profile_type = json.getString("profile_type");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		baseDatetime = base_datetime;
		// New push settings are taken only when there is no live connection, so an existing
		// connection keeps its channel.
		if ( (pusherClient == null ) || ( pusherClient.getConnection().getState() == ConnectionState.DISCONNECTED ) ){
			pushChannel = push_channel;
			pusherKey = push_key;
			pushType = push_type;
			connectPusherIfReady();
		}

		// A changed profile type is saved per user and passed to the grid adapter, and a fresh
		// member request with the matching photo flag follows.
		if ( !profileType.equals( profile_type ) ){
			profileType = profile_type;
			getSharedPreferences( AppConstants.prefsName, MODE_PRIVATE ).edit().putString("profileType_"+uid, profile_type ).commit();
			((MemberGridAdapter2) memberGridView.getAdapter()).setMode( profile_type );
			memberFetcher.setSorting( memberListOrder );
			memberFetcher.setShowUid( true );
			memberFetcher.setShowAttendance( true, "" );
			memberFetcher.setShowSeparateScore( true );
			memberFetcher.setShowPhotoProfile( profile_type.equals( AppConstants.mediaPhoto ) );
			memberFetcher.send();
		}
	}

	/**
	 * Handles a failed request. A network-status message is shown as such; anything else becomes
	 * the generic service error and calls ApiClient.release. Card-issue and base-date failures
	 * show a toast, while the others fill messagePopup and post it. Any selection is then cleared
	 * with the panel closed.
	 */
	public void onRequestError(Throwable error, String message, String referer) {
		scheduleUpdateView();
		releaseImageStream();
		logMessage( error.toString() );
		logMessage( message );

		if ( message == null ) message = "";
		String errMsg;
		if ( message.equals( getString( R.string.ERROR_NETWORK_STATUS ) ) ){
			errMsg = getString( R.string.ERROR_NETWORK_STATUS );
		}
		else {
			ApiClient.release();
			errMsg = getString( R.string.ERROR_SERVICE );
		}

		if ( referer.equals( cardFeedbackSubmitter.getPath() ) || referer.equals( feedbackSubmitter.getPath() )) {
			ApplicationController.getInstance().showToast( errMsg );
		}
		else if ( referer.equals( sessionApi.getPath() ) ) {
			ApplicationController.getInstance().showToast( errMsg );
		}
		else {
			messagePopup.setErrorMessage( errMsg );
			scheduleRefresh();
		}

		if ( selectedCount > 0 ) this.resetSelection( true );

	}

	/**
	 * Reply to the bulk undo. FAILURE_NOT_EXISTS is checked before FAILURE_AUTH. Success shows the
	 * cancel notice, clears the selection and hides undo, which also resets feedbackState.
	 */
	private void handleCardDeleteResult( JSONObject json ){

		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_NOT_EXISTS".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_CARD ) );
			resetSelection( true );
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		ApplicationController.getInstance().showToast( getString( R.string.NOTIFY_CANCEL_ACTIVITY_CARD ) );

		if ( selectedCount > 0 ) this.resetSelection( true );
		hideUndoButton();
	}

	/**
	 * Reply to the default-card undo, handled the same way as handleCardDeleteResult.
	 */
	private void handleCardCancelResult( JSONObject json ){

		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_NOT_EXISTS".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_CARD ) );
			resetSelection( true );
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		ApplicationController.getInstance().showToast( getString( R.string.NOTIFY_CANCEL_ACTIVITY_CARD ) );

		if ( selectedCount > 0 ) this.resetSelection( true );
		hideUndoButton();
	}

	/**
	 * Reply to a bulk issue from submitGoodBadFeedback. Member-not-found and card-not-found
	 * failures get their own messages and clear the selection before the generic result check.
	 */
	private void handleTransactionResult( JSONObject json ){

		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_NOT_EXISTS_MEMBER".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_MEMBER ) );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_NOT_EXISTS".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_CARD ) );
			resetSelection( true );
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		String transId;
		try {
			transId = json.getString("transaction_id");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "".equals( transId) ){
			ApiClient.release();
			return;
		}

		// submitBulkAction sends this id for undo. An empty or missing id leaves undo off.
		feedbackState.setBulkTransactionId( transId );
		showUndoButton();
	}

	/**
	 * Reply to a single-card issue from issueFeedback or issueCardFeedback. Besides storing the
	 * transaction id, it makes the issued card the stored default.
	 */
	private void handleDefaultFeedbackResult( JSONObject json ){

		String responseReferer;
		try {
			responseReferer = json.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "FAILURE_NOT_EXISTS_MEMBER".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_MEMBER ) );
			resetSelection( true );
			return;
		}
		else if ( "FAILURE_NOT_EXISTS".equals( responseReferer )){
			ApplicationController.getInstance().showToast( getString( R.string.ERROR_FEEDBACK_NOT_EXIST_CARD ) );
			resetSelection( true );
			return;
		}

		if ( "FAILURE_AUTH".equals( responseReferer )){
			finishWithResult( AppConstants.flagBit4 );
			return;
		}
		else if ( !"SUCCESS".equals( responseReferer )){
			ApiClient.release();
			return;
		}

		String transId;
		try {
			transId = json.getString("transaction_id");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ( "".equals( transId) ){
			ApiClient.release();
			return;
		}

		// submitCardAction sends this id for undo.
		feedbackState.setCardTransactionId( transId );

		// feedbackState's feedback key is saved and then looked up, so the bottom menu now offers
		// the card just used.
		getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).edit().putString( "defaultFeedback" + uid , feedbackState.getFeedbackKey() ).commit();
		restoreDefaultFeedback( feedbackState.getFeedbackKey() );
		updateDefaultFeedbackView();

		showUndoButton();
		// The tutorial plays on a user's first issue only when isNotPCUser and the language is
		// Korean or English. For those two languages the first-issue flag is cleared either way.
		String language = Locale.getDefault().getLanguage();
		if ( Locale.KOREAN.toString().equals( language ) || Locale.ENGLISH.toString().equals( language ) ){
			if ( getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).getBoolean("FIRST_FEEDBACK_" + uid , true) && isNotPCUser ){
				showGifTutorial();
			}
			getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).edit().putBoolean( "FIRST_FEEDBACK_" + uid , false ).commit();
		}
	}

	/**
	 * Looks a card up by uid, skipping add-button entries. A null id or an empty list gives null.
	 */
	private ProfileInfo findFeedbackById(ArrayList<ProfileInfo> collection, String id ){
		if ( id == null ) return null;
		if ( collection == null || collection.size() < 1) return null;

		for (ProfileInfo card : collection){
			if ( card.isAddButton() ) continue;
			if ( id.equals( card.getUid() ) ) return card;
		}

		return null;
	}

	/**
	 * Tries the positive cards first, then the negative ones. With no match, the stored default is
	 * removed, since putString with null removes the key.
	 */
	private void restoreDefaultFeedback( final String id ){

		selectedFeedback = findFeedbackById( goodFeedbacks, id );
		if ( selectedFeedback == null ) selectedFeedback = findFeedbackById( badFeedbacks, id );

		if ( selectedFeedback == null ){
			getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).edit().putString( "defaultFeedback" + uid , null ).commit();
		}
	}

	/**
	 * With no default card, the previous text and image stay as they were.
	 */
	private void updateDefaultFeedbackView(){

		if ( selectedFeedback == null ) return;

		bottomFeedbackText.setText( selectedFeedback.getTitle() );

		if ( selectedFeedback.isPositive() ){
			bottomGoodBadImage.setImageResource( R.drawable.img_card_star );
			bottomApplyButton.setBackgroundResource( R.drawable.positive_selected_round_box );
		}
		else {
			bottomGoodBadImage.setImageResource( R.drawable.img_card_cloud );
			bottomApplyButton.setBackgroundResource( R.drawable.negative_selected_round_box );
		}
	}

	/**
	 * Flips the important-memo mark that goes out with the comment.
	 */
	final void toggleCommentCheck(){
		commentChecked = !commentChecked;
		if ( commentChecked ){
			commentCheckbox.setImageResource( R.drawable.img_check1 );
		}
		else {
			commentCheckbox.setImageResource( R.drawable.img_check2 );
		}
	}

	/**
	 * Empties the comment, resets the counter text to 0/100 and clears the important mark, then
	 * collapses the comment area, which now works because the text is empty.
	 */
	final void resetCommentInput(){
		commentChecked = false;
		commentCheckbox.setImageResource( R.drawable.img_check2 );
		commentEdit.setText( "" );
		commentLengthText.setText( "0/100" );
		collapseCommentLayout();
	}

	/**
	 * Plays the good or bad sound unless the useSound preference, true by default, is off.
	 */
	private void playSound( boolean isGood ){
		if ( getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).getBoolean("useSound", true) ){
			if ( isGood ) goodSound.start();
			else badSound.start();
		}
	}

	/**
	 * Flashes one member on the chart and, when its grid cell is on screen, on the grid. The grid
	 * child is found by subtracting the first visible position from the member index; an
	 * off-screen member gives null, and then only the chart animates.
	 */
	void animateMemberCard( final int memberIndex ){
		// Animations run only above API level 10.
		final boolean animationSupported = ( Build.VERSION.SDK_INT > 10 );
		if ( !animationSupported ) return;
		View chart = seatingChartLayout.findViewWithTag( members.get( memberIndex ).getUid() );
		if ( chart != null ){
			chart.startAnimation( feedbackEffectAnim );
		}
		final FrameLayout itemView = (FrameLayout) memberGridView.getChildAt( memberIndex - memberGridView.getFirstVisiblePosition() );
		if ( itemView == null ) return;
		itemView.startAnimation( feedbackEffectAnim );
		final FrameLayout itemLayout = (FrameLayout) itemView.findViewById( R.id.grid_item_layout );
		if ( itemLayout == null ) return;
		// The cell background is swapped for a transition drawable, which runs for 1000 ms.
		itemLayout.setBackgroundResource( R.drawable.default_item_button_effect );
		TransitionDrawable itemBG = (TransitionDrawable) itemLayout.getBackground();
		itemBG.startTransition( 1000 );
	}

	/**
	 * Applies feedbackState's signed point total to every member whose id is in its member id
	 * list, with sound and animation. submitGoodBadFeedback calls this right after sending, so
	 * scores change before the reply. Example: a positive issue with counts 2 and 1 adds 3 to
	 * score and to positiveScore; a negative issue with the same counts subtracts 3 from score and
	 * adds 3 to negativeScore.
	 */
	private void updatePointsFromPusher(){
		// A zero total changes nothing and plays no sound.
		if ( feedbackState.getPoints() == 0 ) return;
		int points = feedbackState.getPoints();
		boolean isPositive = ( points > 0 );
		playSound( isPositive );
		int i = 0;
		for (MemberInfo member : members){
			if ( !member.isAddButton() && feedbackState.getMemberIdList().contains( member.getId() ) ){
				member.setScore( member.getScore() + points );

				if ( isPositive ){
					member.setPositiveScore( member.getPositiveScore() + points );
				}
				else {
					member.setNegativeScore( member.getNegativeScore() - points );
				}

				animateMemberCard( i );
			}

			i++;
		}

		refreshMemberGrid();
	}

	/**
	 * Moves each recorded member's score by one point. The base delta is -1 for a positive card
	 * and +1 for a negative one, and apply false flips it. Example: apply false with a positive
	 * card adds 1 to score and to positiveScore; with a negative card it takes 1 from score and
	 * adds 1 to negativeScore.
	 */
	private void applyScoreChange( final boolean apply ){
		boolean isPositive = feedbackState.isPositive();
		playSound( isPositive );
		int delta = ( isPositive )? -1 : 1;
		delta = ( apply )? delta : delta*-1;

		int i = 0;
		for (MemberInfo member : members){
			if ( !member.isAddButton() && feedbackState.getMemberIds().contains( member.getId() ) ){
				member.setScore( member.getScore() + delta );

				if ( isPositive ){
					member.setPositiveScore( member.getPositiveScore() + delta );
				}
				else {
					member.setNegativeScore( member.getNegativeScore() - delta );
				}

				animateMemberCard( i );
			}

			i++;
		}

		refreshMemberGrid();
	}

	/**
	 * Redraws the image of one visible grid cell; a cell that is off screen is left to the
	 * adapter. In photo mode, a present avatar is drawn as a circle.
	 */
	void updateMemberImage( final int memberIndex ){
		if ( isFinishing() ) return;
		final FrameLayout itemView = (FrameLayout) memberGridView.getChildAt( memberIndex - memberGridView.getFirstVisiblePosition() );
		if ( itemView == null ) return;
		ImageView icon = (ImageView) itemView.findViewById( R.id.grid_item_image );
		if ( icon != null ){
			if ( AppConstants.mediaPhoto.equals(profileType) && members.get( memberIndex ).getAvatar() != null ){
				icon.setImageDrawable( new CircularBitmapDrawable( members.get( memberIndex ).getAvatar() ) );
			}
			else {
				icon.setImageBitmap( members.get( memberIndex ).getAvatar() );
			}
		}
	}

	/**
	 * Redraws the score of one visible grid cell according to the showPointOption preference.
	 */
	void updateMemberScore( final int memberIndex ){
		final FrameLayout itemView = (FrameLayout) memberGridView.getChildAt( memberIndex - memberGridView.getFirstVisiblePosition() );
		if ( itemView == null ) return;
		int score = members.get( memberIndex ).getScore();
		int green = members.get( memberIndex ).getPositiveScore();
		int red = members.get( memberIndex ).getNegativeScore();

		TextView scoreView = (TextView) itemView.findViewById( R.id.grid_item_score );
		if ( scoreView != null ){

			String mode = appContext.getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE ).getString( "showPointOption", AppConstants.sortKeySum );
			String reds = Integer.toString( red );
			// Example: a positive score of 4 and a negative score of 2 show as blue 4 / red -2 in
			// the combined mode. A negative score of 0 stays 0, without a sign.
			if ( red != 0 ) reds = "-"+reds;

			if ( AppConstants.filterAll.equals( mode ) ){
				//green / gray / red
				scoreView.setText(
						Html.fromHtml(
							"<font color='#2d9ee7'>" + green
							+ "</font><font color='#aaaaaa'> / </font> <font color='#eb2f4e'>" + reds
							+ "</font>"
						)
					);
			}
			else if ( AppConstants.visibilityHide.equals( mode ) ){
				scoreView.setVisibility( View.INVISIBLE );
			}
			else if ( AppConstants.reactionNono.equals( mode ) ){
				scoreView.setText( reds );
				scoreView.setTextColor( getResources().getColor( R.color.score_minus ) );
			}
			else if ( AppConstants.reactionWow.equals( mode ) ){
				scoreView.setText( String.valueOf( green ) );
				scoreView.setTextColor( getResources().getColor( R.color.score_plus ) );
			}
			else {
				scoreView.setText( String.valueOf( score ) );
				int res = R.color.score_zero;
				if ( score > 0 ) res = R.color.score_plus;
				else if ( score < 0 ) res =R.color.score_minus;
				scoreView.setTextColor( getResources().getColor( res ) );
			}
		}
	}

	/**
	 * Issues the default card to every selected member in one request. Scores change locally at
	 * once through applyScoreChange and the selection is cleared; the reply stores the transaction
	 * id for undo.
	 */
	final void issueFeedback(){
		if ( selectedFeedback == null || selectedCount < 1 ) return;

		ArrayList<String> mIdList = new ArrayList<String>();
		String memberIds = "";
		// Builds the id list and a comma-joined string of member ids in members order, such as
		// "m1,m4".
		for (MemberInfo member : members) {
			if (member.isAddButton() || !member.isSelected())
				continue;

			mIdList.add(member.getId());
			if (!"".equals(memberIds))
				memberIds += ",";
			memberIds += member.getId();
		}
		feedbackState.reset();
		feedbackState.init("", selectedFeedback.isPositive().booleanValue(), mIdList);
		feedbackState.setFeedbackUid( selectedFeedback.getId() );
		feedbackState.setFeedbackId( selectedFeedback.getUid() );
		feedbackState.setMemberIds( mIdList );

		cardFeedbackSubmitter.reset();
		cardFeedbackSubmitter.setMembers( memberIds );
		// Without a CONNECTED client, no session id is set.
		if ( pusherClient != null
				&& pusherClient.getConnection().getState().equals( ConnectionState.CONNECTED ) ){
			cardFeedbackSubmitter.setSessionId( pusherClient.getConnection().getSocketId() );
		}
		cardFeedbackSubmitter.sendForFeedback( feedbackState.getFeedbackData() );

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		applyScoreChange( false );

		ApplicationController.getInstance().showToast( getString( R.string.NOTIFY_ISSUE_ACTIVITY_CARD ) );
		resetSelection( true );
	}

	/**
	 * Undo for a bulk issue: sends the bulk transaction id to cardDeleteApi. Without an id, the
	 * undo button is only hidden.
	 */
	final void submitBulkAction(){
		if ( feedbackState.getBulkTransactionId().isEmpty() ){
			hideUndoButton();
			return;
		}
		cardDeleteApi.setTransactionId( feedbackState.getBulkTransactionId() );
		cardDeleteApi.send();
		if ( !loadingDialog.isShowing() && isFinishing() == false ) loadingDialog.show();
	}

	/**
	 * Undo for a default-card issue: sends the card transaction id and the feedback data to
	 * cardCancelApi. Without an id, the undo button is only hidden.
	 */
	final void submitCardAction(){
		if ( feedbackState.getCardTransactionId().isEmpty() ){
			hideUndoButton();
			return;
		}
		cardCancelApi.setTransactionId( feedbackState.getCardTransactionId() );
		cardCancelApi.sendForFeedback( feedbackState.getFeedbackData() );
		if ( !loadingDialog.isShowing() && isFinishing() == false ) loadingDialog.show();
	}

	/**
	 * Issues several cards with counts to every selected member in one bulk request, as JSON text
	 * built by concatenation. Example: cards A with count 2 and B with count 1 give a cards array
	 * of two id/count entries and a point sum of 3, or -3 in the negative set.
	 */
	final void submitGoodBadFeedback(){

		int pointSum = 0;
		String cardsStr = "";
		boolean isFeedback = false;
		for (ProfileInfo feedback : feedbackCards) {
			if (feedback.isAddButton()) continue;

			if ( feedback.getCount() <= 0 ) continue;
			pointSum += feedback.getCount();
			if ( !cardsStr.isEmpty() ) cardsStr += ",";
			cardsStr += "{\"id\" : \"" + feedback.getId() + "\", \"count\" : \"" + Integer.toString( feedback.getCount() ) + "\"}";
			isFeedback = true;
		}
		// The sum is negated for the negative set, which updatePointsFromPusher then treats as a
		// negative issue.
		pointSum = ( isGood )? pointSum : pointSum*-1;
		cardsStr = "["+cardsStr+"]";

		ArrayList<String> mIdList = new ArrayList<String>();
		String itemsStr = "";
		for (MemberInfo member : members) {
			if (member.isAddButton() || !member.isSelected())
				continue;

			mIdList.add(member.getId());
			if (!"".equals(itemsStr))
				itemsStr += ",";
			// Every selected member gets the same cards array.
			itemsStr += "{\"mid\" : \"" + member.getId() + "\", \"feedbacks\" : "+cardsStr+"}";
		}
		itemsStr = "["+itemsStr+"]";
		// Checked after building, so nothing is sent unless a member is selected and at least one
		// card has a positive count.
		if ( selectedCount < 1 || !isFeedback ){
			ApplicationController.getInstance().showToast( getString( R.string.WARN_NO_SELECTED_MEMBER_OR_ACTIVITY_CARD ) );
			return;
		}

		feedbackState.reset();
		feedbackState.setPoints( pointSum );
		feedbackState.setMemberIdList( mIdList );

		feedbackSubmitter.reset();
		feedbackSubmitter.setAssignType( "NORMAL" );
		feedbackSubmitter.setCid( cid );
		if ( pusherClient != null
				&& pusherClient.getConnection().getState().equals( ConnectionState.CONNECTED ) ){
			feedbackSubmitter.setSessionId( pusherClient.getConnection().getSocketId() );
		}
		// The bulk request is typed NORMAL and dated NOW.
		feedbackSubmitter.setTargetDate( "NOW" );
		Editable memoText = commentEdit.getText();
		String commentStr = "";
		if ( memoText == null ){
			logMessage( "Can't get EditText - good_bad_comment_text" );
		}
		else {
			commentStr = memoText.toString().trim();
		}
		// A blank comment is not sent, and in that case the important flag is not sent either.
		if ( commentStr.length() > 0 ){
			feedbackSubmitter.setMemo( commentStr );
			feedbackSubmitter.setMemoImportant( commentChecked );
		}
		feedbackSubmitter.setItems( itemsStr );
		feedbackSubmitter.send();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);

		updatePointsFromPusher();
		ApplicationController.getInstance().showToast( getString( R.string.NOTIFY_ISSUE_ACTIVITY_CARD ) );
		resetSelection( true );
	}

	/**
	 * Single-card issue from the panel, using the card at selectedCardIndex and the optional memo;
	 * otherwise it matches issueFeedback.
	 */
	final void issueCardFeedback(){

		if ( selectedCount < 1 || this.selectedCardIndex < 0 ){
			ApplicationController.getInstance().showToast( getString( R.string.WARN_NO_SELECTED_MEMBER_OR_ACTIVITY_CARD ) );
			return;
		}

		ArrayList<String> mIdList = new ArrayList<String>();
		String memberIds = "";
		for (MemberInfo member : members) {
			if (member.isAddButton() || !member.isSelected())
				continue;

			mIdList.add(member.getId());
			if (!"".equals(memberIds))
				memberIds += ",";
			memberIds += member.getId();
		}

		feedbackState.reset();
		feedbackState.init("", isGood, mIdList);
		feedbackState.setFeedbackUid( feedbackCards.get(selectedCardIndex).getId() );
		feedbackState.setFeedbackId( feedbackCards.get(selectedCardIndex).getUid() );
		feedbackState.setMemberIds( mIdList );

		cardFeedbackSubmitter.reset();
		cardFeedbackSubmitter.setMembers( memberIds );
		if ( pusherClient != null
				&& pusherClient.getConnection().getState().equals( ConnectionState.CONNECTED ) ){
			cardFeedbackSubmitter.setSessionId( pusherClient.getConnection().getSocketId() );
		}
		Editable memoText = commentEdit.getText();
		String commentStr = "";
		if ( memoText == null ){
			logMessage( "Can't get EditText - good_bad_comment_text" );
		}
		else {
			commentStr = memoText.toString().trim();
		}
		if ( commentStr.length() > 0 ){
			cardFeedbackSubmitter.setMemo( commentStr );
			cardFeedbackSubmitter.setMemoImportant( commentChecked );
		}
		cardFeedbackSubmitter.sendForFeedback( feedbackState.getFeedbackData() );

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);

		applyScoreChange( false );
		ApplicationController.getInstance().showToast( getString( R.string.NOTIFY_ISSUE_ACTIVITY_CARD ) );
		resetSelection( true );
	}

	/**
	 * Adds a centered square frame animation to memberLayout. A tap on it goes to
	 * TopButtonClickListener, and back or hideGifView removes it by its tag. Only Korean and
	 * English set a background, and only those locales reach this method.
	 */
	private void showGifTutorial(){
		ImageView v = new ImageView(this);

		String language = Locale.getDefault().getLanguage();
		if ( Locale.KOREAN.toString().equals( language ) ) v.setBackgroundResource(R.drawable.animation1);
		else if ( Locale.ENGLISH.toString().equals( language ) ) v.setBackgroundResource(R.drawable.animation1_en);
		AnimationDrawable frameAnimation = (AnimationDrawable) v.getBackground();

		v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		v.setVisibility(View.VISIBLE);
		v.setTag("GIF_IMAGE_VIEW");
		v.setOnClickListener( new TopButtonClickListener(this) );

		this.memberLayout.addView(v);

		RelativeLayout.LayoutParams prm = (RelativeLayout.LayoutParams) v.getLayoutParams();
		prm.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// The side length is the shorter display dimension minus 40 dp.
		int wh = Math.min( outMetrics.heightPixels, outMetrics.widthPixels) - ApplicationController.getInstance().dpToPx( 40 );
		prm.width = prm.height = wh;

		v.setLayoutParams(prm);
		frameAnimation.start();
	}

	final void hideGifView(){
		final ImageView v = (ImageView) memberLayout.findViewWithTag("GIF_IMAGE_VIEW");
		if ( v == null ) return;
		v.setVisibility( View.INVISIBLE );
		this.memberLayout.removeView( v );
	}

	/**
	 * Opens feedback history; a flagBit8 result from it refreshes the course.
	 */
	final void openFeedbackHistory(){
		Intent intent = new Intent(this, FeedbackHistoryActivity.class);
		Bundle b = new Bundle();
		b.putString("cid", cid);
		b.putString("uid", uid);
		b.putString("title", courseTitle);
		b.putBoolean("isOwner", isOwner);
		intent.putExtras(b);
		startActivityForResult(intent, AppConstants.resultCode205);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
				// The volume keys change the music stream with the system volume panel and a tone.
				// The two flags are distinct bits, so adding them equals or-ing them.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI + AudioManager.FLAG_PLAY_SOUND);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI + AudioManager.FLAG_PLAY_SOUND);
				return true;
			case KeyEvent.KEYCODE_MENU:
				sendLog("menu_button");
				showMenuDialog();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Does nothing while members are selected; otherwise it opens or closes the menu.
	 */
	final void showMenuDialog(){
		if ( selectedCount > 0 ) return;
		if ( menuDialog == null ) return;
		if ( menuDialog.isShowing() ) menuDialog.dismiss();
		else if ( isFinishing() == false ) menuDialog.show();
	}

	/**
	 * Saves the new compact setting and reapplies it to the grid. Passing the current value does
	 * nothing.
	 */
	void setSimpleViewMode( boolean simpleMode ){
		if ( simpleViewMode == simpleMode ) return;
		simpleViewMode = simpleMode;
		getSharedPreferences( AppConstants.prefsName, MODE_PRIVATE ).edit().putBoolean( "simpleViewMode", simpleViewMode ).commit();
		updateGridView();
	}

	/**
	 * Uses the install-shortcut broadcast to ask the launcher for a home-screen icon. The icon
	 * opens LoginActivity with start_class and the course id, clearing the task.
	 */
	void createShortcut( final String cid , final String title ){

		Intent shortcutIntent = new Intent(getApplicationContext(), LoginActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		shortcutIntent.putExtra("start_class", true);
		shortcutIntent.putExtra("course_uid", cid);

		Intent intent = new Intent();
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.app_icon_for_teacher_144 ));
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(intent);
	}

	/**
	 * Saves a new sort order and requests the members again with it. Passing the current order
	 * does nothing.
	 */
	void setMemberListOrder( String order ){
		if ( order.equals( memberListOrder ) ) return;
		memberListOrder = order;
		getSharedPreferences( AppConstants.prefsName , MODE_PRIVATE).edit().putString( "memberListOrder" , memberListOrder ).commit();

		memberFetcher.setSorting( memberListOrder );
		memberFetcher.setShowUid( true );
		memberFetcher.setShowAttendance( true, "" );
		memberFetcher.setShowSeparateScore( true );
		memberFetcher.setShowPhotoProfile( profileType.equals( AppConstants.mediaPhoto ) );
		memberFetcher.send();
	}

	/**
	 * Camera and gallery results upload the picked image for pendingPhotoMemberId. Other results
	 * are tested by flag bit in the order 2, 1, 4, 8, 128, and the first match decides.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ( ( requestCode == cameraRequestCode ) || ( requestCode == galleryRequestCode ) ){
			Uri target;
			String filePath;
			// A camera result, or one with null data, uses the saved file, which is handed to the
			// media scanner so galleries list it.
			if ( data == null || requestCode == cameraRequestCode ){
				target = cameraFileUri;
				filePath = cameraFilePath;
				if ( filePath != null ) new MediaScannerClient( getApplicationContext(), new File( filePath ) );
			}
			else {
				target = data.getData();
				filePath = ( target != null )? getPathFromUri( target ) : null;
			}
			// The upload needs both a URI and a path and happens only for RESULT_OK; the URI
			// permission is revoked either way.
			if ( target != null && filePath != null ){
				this.revokeUriPermission( target, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
				if ( resultCode == Activity.RESULT_OK ){
					uploadPhoto( pendingPhotoMemberId, filePath, true );
				}
			}
		}
		else if ( ( AppConstants.flagBit2 & resultCode ) == AppConstants.flagBit2 ){
			// A result with flagBit2, flagBit1 or flagBit4 closes this screen too, passing the
			// same code back.
			finishWithResult( resultCode );
		}
		else if ( ( AppConstants.flagBit1 & resultCode ) == AppConstants.flagBit1 ){
			finishWithResult( resultCode );
		}
		else if ( ( AppConstants.flagBit4 & resultCode ) == AppConstants.flagBit4 ){
			finishWithResult( resultCode );
		}
		else if ( ( AppConstants.flagBit8 & resultCode ) == AppConstants.flagBit8 ){
			// flagBit8 triggers a refresh only when it comes from feedback history.
			if ( requestCode == AppConstants.resultCode205 ) {
				refreshCourse();
			}
		}
		else if ( ( resultCode & AppConstants.flagBit128 ) == AppConstants.flagBit128 ){

			// flagBit128 from attendance reloads with the loading dialog; from resultCode224 it
			// reloads without it.
			if ( requestCode == AppConstants.resultCode214 ) {
				refreshCourse();
			}
			else if ( requestCode == AppConstants.resultCode224 ){
				refreshCourseData(false);
			}

		}

	}

	/**
	 * Resolves a content URI to a file path through the DATA column, falling back to the URI's own
	 * path when there is no cursor or no such column.
	 */
	private String getPathFromUri(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if( cursor == null ){
			return uri.getPath();
		}
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String filePath = (idx < 0)? uri.getPath() : cursor.getString(idx);
		cursor.close();
		return filePath;
	}

	/**
	 * Uploads one member photo as an in-memory JPEG, scaled and rotated by its EXIF tag. An empty
	 * member id does nothing.
	 */
	private void uploadPhoto( final String memberId, final String photoFile, boolean detectFace ){
		if ( memberId == null || memberId.isEmpty() ) return;
		if ( !uploadDialog.isShowing() && isFinishing() == false ) uploadDialog.show();
		photoUploadApi.reset();
		photoUploadApi.setAttach(true);
		// If the file is missing or cannot be decoded, the stream stays null and the request is
		// still sent with it.
		photoStream = null;
		File file = new File( photoFile );
		if ( file.exists() ){
			Bitmap reSizedMap = loadScaledBitmap( file );
			if ( reSizedMap != null ){
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				// Quality 100 keeps the recompressed JPEG as close to the decoded bitmap as the
				// format allows.
				reSizedMap.compress( Bitmap.CompressFormat.JPEG, 100, bas );
				photoStream = new ByteArrayInputStream( bas.toByteArray() );
			}
		}
		photoUploadApi.setFile( photoStream, file.getName() );
		if ( detectFace ){
			photoUploadApi.setFaceDetection( true );
		}
		photoUploadApi.sendForMember( memberId );
	}

	/**
	 * Clears the avatar locally first, then clears the selection, then asks the server to delete.
	 * The reply is not acted on.
	 */
	void deletePhoto( final String memberId ){
		if ( memberId == null || memberId.isEmpty() ) return;
		MemberGridAdapter2 adapt = ((MemberGridAdapter2) memberGridView.getAdapter());
		for (MemberInfo member : members) {
			if ( ! memberId.equals( member.getId() ) ) continue;
			member.setAvatar( (Bitmap) null );
			member.setAvatarUrl( (URL) null );
			updatePhotoButton( member );
		}
		adapt.notifyDataSetChanged();
		if ( selectedCount > 0 ) this.resetSelection( true );

		photoDeleteApi.reset();
		photoDeleteApi.sendForMember( memberId );
	}

	/**
	 * resumed is cleared before the client is disconnected, so a push-info reply that arrives
	 * during the pause does not reconnect.
	 */
	@Override
	public void onPause() {

		resumed = false;
		super.onPause();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is ignored here.
		try {
			unregisterReceiver(connectivityReceiver);
		} catch ( IllegalArgumentException e ) {
		}
		// The comment field stops being focusable while paused and becomes focusable again in
		// onResume.
		commentEdit.setFocusable(false);
		commentEdit.setFocusableInTouchMode(false);
		disconnectPusher();
	}

	/**
	 * Acts only on a CONNECTED client; clients in other states are left alone.
	 */
	final void disconnectPusher(){
		if( pusherClient == null ) return;
		if( pusherClient.getConnection().getState().equals( ConnectionState.CONNECTED ) ){
			pusherClient.unsubscribe( pushChannel );
			pusherClient.disconnect();
		}
	}

	@Override
	public void onResume() {

		// resumed is set first so that connectPusherIfReady below can connect.
		resumed = true;
		super.onResume();
		IntentFilter filters = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filters );
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);

		// A DISCONNECTED client triggers memberListApi.sendForCourse, whose reply lets
		// handlePushInfoResponse connect again.
		if ( pusherClient != null && pusherClient.getConnection().getState().equals( ConnectionState.DISCONNECTED ) ){
			memberListApi.sendForCourse( cid );
		}
		else if ( pusherClient == null ){
			connectPusherIfReady();
		}

	}

	/**
	 * Saves the camera target and the pending member, which onCreate restores.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState( outState );
		outState.putParcelable( "cameraUri", cameraUri );
		outState.putParcelable( "cameraFileUri", cameraFileUri );
		outState.putString( "cameraFilePath", cameraFilePath );
		outState.putString( "pendingPhotoMemberId", pendingPhotoMemberId );
	}

	/**
	 * Dismisses the dialogs and closes seatPopup, releases both sound players, unregisters
	 * pageReceiver and unbinds the window's drawables.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		//unbind all views.
		if ( seatPopup != null ) seatPopup.close();
		if ( randomDialog != null && randomDialog.isShowing() ) randomDialog.dismiss();
		if ( messagePopup != null && messagePopup.isShowing() ) messagePopup.dismiss();
		if ( menuDialog != null && menuDialog.isShowing() ) menuDialog.dismiss();
		if ( loadingDialog != null && loadingDialog.isShowing() ) loadingDialog.dismiss();
		if ( goodSound != null ) goodSound.release();
		if ( badSound != null ) badSound.release();
		try {
			unregisterReceiver(pageReceiver);
		} catch ( IllegalArgumentException e ) {
			logMessage( "ungregisterReceiver failed" );
		}
		try {
			ViewUtils.unbindDrawables( getWindow().getDecorView() );
		} catch ( NullPointerException e ){
		}
		System.gc();
		logMessage( "class123 Course onDestroy max memory : " + Long.toString(( Runtime.getRuntime().maxMemory() / 1024 ) / 1024 ));
		logMessage( "class123 Course onDestroy used memory : " + Long.toString((( Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() ) / 1024 ) / 1024 ));
		logMessage( "class123 Course onDestroy free memory : " + Long.toString((Runtime.getRuntime().freeMemory() / 1024 ) / 1024) );
	}

	/**
	 * Sets the result and finishes through super.finish with a fade-in transition.
	 */
	public void finishWithResult( int result ) {
		this.setResult(result);
		super.finish();
		this.overridePendingTransition(android.R.anim.fade_in, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		boolean enabled = AppConstants.featureEnabled;
	}

	@Override
	public void onStop() {
		super.onStop();
		boolean enabled = AppConstants.featureEnabled;
	}

	void sendLog( String desc ){
		boolean enabled = AppConstants.featureEnabled;
	}

	public void finishWithResultIntent( int result, Intent intent ) {
		this.setResult(result, intent);
		super.finish();
		this.overridePendingTransition(android.R.anim.fade_in, 0);
	}

	final void openCourseReport(){
		Intent intent = new Intent( this, CourseReportActivity.class );
		Bundle b = new Bundle();
		b.putString("cid", cid);
		b.putString("uid", uid);
		b.putString("title", courseTitle);
		intent.putExtras(b);
		startActivityForResult(intent, AppConstants.resultCode204);
	}

	final void openNoise(){
		Intent intent = new Intent( getApplicationContext(), NoiseActivity.class );
		intent.putExtra("cid", cid);
		startActivity( intent );
	}

	/**
	 * Decodes the image at a power-of-two reduction that keeps the shorter side at 1080 px or
	 * more, then turns it upright by its EXIF tag. A missing file gives null.
	 */
	private Bitmap loadScaledBitmap( File fileToload ) {

		int thresHold = 1080;
		int orientation = getExifRotation( fileToload.getAbsolutePath() );
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions.
			o.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(fileToload);
			BitmapFactory.decodeStream( boundsStream, null, o );
			LoggingHttpClient.closeQuietly( boundsStream );
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int minValue = Math.min(width_tmp, height_tmp);

			// Example: 4000 x 3000 has a shorter side of 3000. 3000 / 1 / 2 = 1500 is not below
			// 1080, so scale becomes 2; 3000 / 2 / 2 = 750 is below it, so the loop stops and
			// decoding yields 2000 x 1500.
			int scale = 1;
			while (true) {
				if ( minValue/scale/2 < thresHold ) break;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream decodeStream = new FileInputStream(fileToload);
			Bitmap reSizedMap = BitmapFactory.decodeStream( decodeStream, null, o2 );
			LoggingHttpClient.closeQuietly( decodeStream );
			reSizedMap = rotateBitmap( reSizedMap , orientation );
			return reSizedMap;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Converts the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, a missing tag
	 * or a read error gives 0.
	 */
	public synchronized static int getExifRotation(String imgPath){
		try {
			ExifInterface exif=new ExifInterface(imgPath);
			// We only recognize a subset of orientation tag values
			int orientation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch(orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		}
		catch(IOException e) {
			Log.e("TAG", "cannot read exif");
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Rotates around the bitmap center. When a new bitmap results, the input is recycled and must
	 * not be used again by the caller. An out-of-memory error returns the input unrotated.
	 */
	public synchronized static Bitmap rotateBitmap(Bitmap bitmap, int rotateDeg) {
		if ( rotateDeg == 0 || bitmap == null )return bitmap;
		Matrix matrix = new Matrix();
		float px = bitmap.getWidth() / 2f;
		float py = bitmap.getHeight() / 2f;
		matrix.setRotate(rotateDeg, px, py);
		try {
			Bitmap correctBmp = Bitmap.createBitmap( bitmap , 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (bitmap != correctBmp) {
				bitmap.recycle();
				bitmap = correctBmp;
			}
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	/**
	 * Closes the upload stream and resets photoUploadApi. Called on upload replies and on request
	 * errors.
	 */
	private void releaseImageStream(){
		if ( photoStream != null ){
			try {
				photoStream.close();
			} catch (IOException e) {
				photoStream = null;
				logMessage( e.toString() );
			}
		}
		photoUploadApi.reset();
		System.gc();
	}

	void skipSoundFlag(boolean skipSoundNext) {
	}

	void logMessage(String message) {
	}
}
