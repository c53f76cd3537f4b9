/*
 * Shows a class's private messages as two tabs, each with its own member filter, paged list and
 * selection, all driven by asynchronous JSON services. The tab where isSentListShown is true lists
 * PostInfo items in privateMessageList, filtered by memberList and selectedUid. The other tab
 * lists DetailInfo items in receivedMessageList, filtered by sentMemberList and selectedSentUid.
 * Every service reports to onServiceResponse or onRequestError, which route by request path to the
 * parse methods; these append a page, advance the skip counter and refresh visibility, labels and
 * adapters. Views are built in initViews, which must run before any load, and non-owners get only
 * a warning and no requests.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.MemberSelectAdapter;
import com.veltetor.teacher.adapter.MessageListAdapter;
import com.veltetor.teacher.adapter.ReceivedMessageAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseMessageListRequest;
import com.veltetor.teacher.api.CourseReportRequest;
import com.veltetor.teacher.api.DeleteMessageRequest;
import com.veltetor.teacher.api.GetCourseRequest;
import com.veltetor.teacher.api.GetMessageRequestMemberRequest;
import com.veltetor.teacher.api.MessageRequestListRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.component.MessageReceiveDialog;
import com.veltetor.teacher.model.AttachmentInfo;
import com.veltetor.teacher.model.ContentInfo;
import com.veltetor.teacher.model.DetailInfo;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.model.PostInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.ViewUtils;
import com.google.android.gms.common.util.CollectionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each load method returns early unless its own tab is visible and isOwner is true, so a call to
 * load both lists sends at most one message request.
 */
@SuppressWarnings("deprecation")
public class PrivateMessageActivity extends Activity {
	
	/**
	 * The three tab layouts; show*TabUi switches which one is visible, and receivedAllowLayout
	 * replaces receivedMessageLayout when requests are disallowed and the received side has no
	 * messages.
	 */
	private LinearLayout sentMessageLayout;
	private LinearLayout receivedMessageLayout;
	private LinearLayout receivedAllowLayout;
	
    private TextView sentMessageTab;
    private TextView receivedMessageTab;
    private TextView receivedMessageSetting;
    private TextView receivedEmptyInfo;
    private TextView emptyInfo;
    private TextView memberSelectButton;
    
    private LinearLayout headerLayout;
    private LinearLayout writeMessageButton;
    
    /**
     * Shared by every request: each load shows it if it is not already showing, and
     * postHideLoading hides it when any response or error arrives.
     */
    ProgressDialog loadingDialog;
	ErrorDialog messageDialog;
	
	private GetCourseRequest classService;
	
	private MessageReceiveDialog memberSelectMenu;
	
	private CourseReportRequest memberListService;
	private GetMessageRequestMemberRequest sentMemberService;
	private MessageRequestListRequest sentMessageService;
	private CourseMessageListRequest receivedMessageService;
	private DeleteMessageRequest deleteMessageService;
	
	private String classId;
	
	private ListView privateMessageList;
	private ListView receivedMessageList;
	ImageView sendNewIcon;
	/**
	 * Set from the class response in handleUnreadCounts; a value above zero only ever makes
	 * sendNewIcon visible, and it is never hidden here.
	 */
	private int unreadCommentCount = 0;
	private ImageView receivedNewIcon;
	private int unreadRequestCount = 0;
	private ListView memberListView;
	private boolean isRequest = false;
	/**
	 * Boxed, but forced to false when the extras are missing, so the unboxing checks in onStart,
	 * onResume and the tab methods do not meet null.
	 */
	private Boolean isOwner;
	private BroadcastReceiver actionReceiver = new PrivateMessageBroadcastReceiver(this);
	/**
	 * Pixel size of 1dp, computed lazily because several methods multiply it; for example, at a
	 * density of 3 it is 3, so the 10dp tab padding becomes 30px.
	 */
	private int scaleUnit = 0;
	/**
	 * Taken from message_request_allow in the member list response; updateTabStyles and
	 * showReceivedTabUi use it to show the red icon and the allow layout.
	 */
	boolean isRequestAllowed = true;
	/**
	 * Set from the isPushed extra before initViews runs; initViews reads the flags once, saves the
	 * chosen tab and clears them.
	 */
	private boolean openReceivedOnStart = false;
	private boolean openSentOnStart = false;
	/**
	 * Index into memberList of the selected member, where 0 is the synthetic "All" entry; it is
	 * used by onWriteClick and selectMemberByName.
	 */
	int selectedMemberIndex = 0;
	int memberIndexOffset = 0;
	DrawerLayout drawerLayout;
    /**
     * Lets onStart send the first message loads only once, so coming back from
     * MessageWriteActivity does not reload them.
     */
    private boolean isFirstStart = true;
    
    /**
     * Backs privateMessageList through MessageListAdapter; it is cleared only when a response
     * arrives for offset 0, and later pages are appended.
     */
    private ArrayList<PostInfo> receivedMessages = new ArrayList<PostInfo>();
    /**
     * Backs receivedMessageList through ReceivedMessageAdapter, with the same clearing rule driven
     * by sentMessageCount.
     */
    private ArrayList<DetailInfo> sentMessages = new ArrayList<DetailInfo>();
	/**
	 * Index 0 is always the synthetic "All" entry after a successful parse, which getMemberIndex
	 * relies on when it falls back to 0.
	 */
	ArrayList<MemberInfo> memberList = new ArrayList<MemberInfo>();
	ArrayList<MemberInfo> sentMemberList = new ArrayList<MemberInfo>();
	/**
	 * The list object is fixed because MemberSelectAdapter holds it; copyMemberList refills it in
	 * place with the objects of whichever member list matches the visible tab.
	 */
	private ArrayList<MemberInfo> displayedMembers = new ArrayList<MemberInfo>();
    /**
     * An empty uid means no member filter ("All"); each uid also decides which entry parse marks
     * as selected.
     */
    String selectedUid = "";
	String selectedSentUid = "";
	boolean isSentListShown;
	/**
	 * Counts the items loaded so far and is sent as the skip offset of the next page; resetting it
	 * to 0 makes the next response replace the list instead of appending to it.
	 */
	int receivedMessageCount;
	int sentMessageCount;
	/**
	 * True when the last response had more_messages "Y"; when it is false and items are loaded,
	 * the load methods stop requesting more for the same member.
	 */
	boolean hasMoreReceived;
	boolean hasMoreSent;
	boolean isLoadingReceived;
	boolean isLoadingSent;
	
	/** UIスレッドにタスクを投入するための Handler */
	private final Handler uiHandler = new Handler();
	/**
	 * One listener is shared by the five message services, which is why onServiceResponse must
	 * tell responses apart by their referer path.
	 */
	private ResultCallback responseListener = new PrivateMessageResponseHandler(this);
	private AudioManager audioManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
        setContentView(R.layout.communication_private_fragment);
        
        // The field starts at 0, so this always computes it on first creation.
        if (scaleUnit == 0) {
    		ApplicationController applicationController = ApplicationController.getInstance();
    		scaleUnit = applicationController.dpToPx(1);
    	}

		// This class request has its own callback rather than responseListener, so its reply does
		// not pass through onServiceResponse's path dispatch.
		classService = new GetCourseRequest(getApplicationContext(), new PrivateMessageJsonCallback(this), AppConstants.isDebugMode());
    	
		classId = "";
		isOwner = false;
		String title = "";
		
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			// A missing cid leaves the class id empty, and then the unread-count request below is
			// never sent.
			classId = bundle.getString("cid", "");
			selectedUid = bundle.getString("uid");
			if (selectedUid == null) {
				selectedUid = "";
			}
			isOwner = bundle.getBoolean("isOwner");
			if (isOwner == null) {
				isOwner = false;
			}
		}
		
		// Asks for the class together with unread counts, which feed the new-message icons.
		if (!classId.isEmpty()) {
			classService.setShowUnread(true);
			classService.sendForCourse(classId);
		}
    	
        headerLayout = (LinearLayout) findViewById(R.id.common_header_layout);
        
		Resources resources = getResources();
        int iconPadding = resources.getDimensionPixelSize(R.dimen.font_padding_15);
    	
        TextView textView = (TextView) headerLayout.findViewById(R.id.common_header_title);
        textView.setText(title);
        
		ImageView closeButton = (ImageView) headerLayout.findViewById(R.id.common_header_back_btn);
		closeButton.setOnClickListener(new PrivateMessageCloseClickListener(this));
		
		// Clears the menu icon so the shared header shows no right-hand button on this screen.
		ImageView rightButton = (ImageView)headerLayout.findViewById(R.id.common_header_menu_btn);
		rightButton.setImageBitmap(null);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
		// Makes hardware volume keys act on the music stream here, matching what onKeyDown
		// adjusts.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
        // A pushed open picks the tab: isRequest opens the received tab (isSentListShown false),
        // otherwise the sent tab; these flags must be set before initViews reads them.
        isRequest = getIntent().getBooleanExtra("isRequest", false);
		if (getIntent().getBooleanExtra("isPushed", false)) {
			if (isRequest) {
				setOpenReceivedOnStart(true);
				setOpenSentOnStart(false);
			} else {
				setOpenReceivedOnStart(false);
				setOpenSentOnStart(true);
			}
		}
		
        // Runs before the services exist; initViews only builds views and adapters, and onStart
        // later triggers the first loads.
        initViews();

        receivedMessageCount = 0;
        sentMessageCount = 0;
        hasMoreReceived = false;
        hasMoreSent = false;
        isLoadingReceived = false;
        isLoadingSent = false;
        
        // All five services share responseListener; each one's getPath() is the key that
        // onServiceResponse compares with the response's referer.
        receivedMessageService = new CourseMessageListRequest(getApplicationContext(), responseListener, AppConstants.isDebugMode());
		sentMessageService = new MessageRequestListRequest(getApplicationContext(), responseListener, AppConstants.isDebugMode());
		sentMemberService = new GetMessageRequestMemberRequest(getApplicationContext(), responseListener, AppConstants.isDebugMode());
		memberListService = new CourseReportRequest(getApplicationContext(), responseListener, AppConstants.isDebugMode());
		deleteMessageService = new DeleteMessageRequest(getApplicationContext(), responseListener, AppConstants.isDebugMode());
       
        // Needs classId, so it must come after the extras are read.
        memberSelectMenu = new MessageReceiveDialog(this, getClassId());
        memberSelectMenu.setCallback(new PrivateMessageSettingListener(this));
    	
		loadingDialog = ApplicationController.createProgressDialog(this);
		
		messageDialog = new ErrorDialog(this);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setListener(new PrivateMessageDialogListener(this));
		
		// These actions go to PrivateMessageBroadcastReceiver; onDestroy unregisters it and
		// tolerates it not being registered.
		IntentFilter filter = new IntentFilter("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
        filter.addAction("com.veltetor.teacher.action.BOARD");
        filter.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
        filter.addAction("com.veltetor.teacher.action.START_CLASS");
        registerReceiver(actionReceiver, filter);
    }

	/**
	 * Reads the class response: an auth failure closes the screen with flagBit4, any other
	 * non-SUCCESS result or missing result is ignored, and a missing or malformed count becomes 0.
	 */
	void handleUnreadCounts(JSONObject json) {
		String result = "";
		try {
			result = json.getString("result");
		} catch (JSONException e) {
			return;
		}
		
		if ("FAILURE_AUTH".equals(result)) {
			finishWithResult(AppConstants.flagBit4);
			return;
		}
		
		if (!"SUCCESS".equals(result)) {
			return;
		}
		
		try {
			if (json.has("unread_message_request_count")) {
				unreadRequestCount = json.getInt("unread_message_request_count");
			} else {
				unreadRequestCount = 0;
			}
		} catch (JSONException e) {
			unreadRequestCount = 0;
		}
		
		try {
			if (json.has("unread_message_comment_count")) {
				unreadCommentCount = json.getInt("unread_message_comment_count");
			} else {
				unreadCommentCount = 0;
			}
		} catch (JSONException e) {
			unreadCommentCount = 0;
		}
		logDebug(json.toString());
		if (unreadCommentCount > 0) {
			sendNewIcon.setVisibility(ImageView.VISIBLE);
		}
		if (unreadRequestCount > 0) {
			receivedNewIcon.setVisibility(ImageView.VISIBLE);
		}
	}
    
    
    /**
     * 画面の破棄処理を行います。<br>
     */
    @Override
	public void onDestroy() {
    	super.onDestroy();
    	
    	try {
		    unregisterReceiver(actionReceiver);
		} catch (IllegalArgumentException e) {
			// 登録されていない場合は無視します。
		}
    	
    	if (messageDialog != null && messageDialog.isShowing()) {
    		messageDialog.dismiss();
    	}
    	if (loadingDialog != null && loadingDialog.isShowing()) {
    		loadingDialog.dismiss();
    	}
		ViewUtils.releaseViews(getWindow().getDecorView());
		
		// Only asks the runtime to collect garbage; whether it runs is up to the VM.
		System.gc();
    }
    
    public String getClassId() {
		return classId;
	}
    
    /**
	 * 画面を閉じる時の共通のメソッドです。<br>
	 */
	public void finishWithResult(int result) {
		// An empty Intent is passed so callers reading the result data do not receive null.
		setResult(result, new Intent());
		
		super.finish();
        // Must follow finish() to replace the close animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, 0);
	}
	
	/**
	 * 画面を閉じる時の共通のメソッドです。<br>
	 */
	public void finishWithResultIntent(int result, Intent resultIntent) {
		setResult(result, resultIntent);
		
		super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
	}
    
    /**
	 * このアクティビティに結果を戻す時に呼ばれます。<br>
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// flagBit4 is the auth failure code, so a child screen's auth failure also closes this
		// screen with the same code.
		if (resultCode == AppConstants.flagBit4) {
			finishWithResult(resultCode);
			return;
		}
		
		// All three branches handle results from MessageWriteActivity, which openEditMessage and
		// openWriteMessage start with resultCode209: flagBit256 returns a member id to select,
		// flagBit32768 a reply, and flagBit512 a finished send or edit.
		if (requestCode == AppConstants.resultCode209 && resultCode == AppConstants.flagBit256) {
			String receiverId = data.getStringExtra("mid");
			selectMemberByName(receiverId);
		} else if (requestCode == AppConstants.resultCode209 && resultCode == AppConstants.flagBit32768) {
			String replyMessageId = data.getStringExtra("replyMessageId");
			String originalMessageId = data.getStringExtra("messageId");
			onMessageReplied(replyMessageId, originalMessageId);
		} else if (requestCode == AppConstants.resultCode209 && resultCode == AppConstants.flagBit512) {
			onMessageSent();
		}
	}

	/**
	 * A height of 0 marks the collapsed state, so repeated calls while scrolling do not reset the
	 * layout params again.
	 */
	public void expandHeader() {
		if (headerLayout.getHeight() != 0) {
			return;
		}
		
		ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
		// Restores the fixed 50dp header height that collapseHeader set to 0.
		params.height = ApplicationController.getInstance().dpToPx(50);
		headerLayout.setLayoutParams(params);
	}
	
	public void collapseHeader() {
		if (headerLayout.getHeight() == 0) {
			return;
		}
		
		ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
		params.height = 0;
		headerLayout.setLayoutParams(params);
	}
	
	/**
	 * 音量ボタンで音楽ストリームの音量を調整します。<br>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed and adjust STREAM_MUSIC, showing the system volume UI and
		// playing a feedback sound.
		switch (keyCode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	        return true;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	    	return true;
	    // The menu key is consumed so the default options menu never opens.
	    case KeyEvent.KEYCODE_MENU:
	    	logEvent("menu_button");
	    	onMenuPressed();
	    	return true;
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
     * 画面が表示され始めた時に呼ばれます。<br>
     */
    @Override
	public void onStart() {
        super.onStart();
        
        // Non-owners have none of the list views set up in initViews, so nothing can be loaded
        // here.
        if (!isOwner) {
        	return;
        }
        
        // Both loads are called, but each returns unless its tab is visible, so only the visible
        // tab's first page is requested; for example, with isSentListShown true, only
        // loadReceivedMessages sends.
        if (isFirstStart) {
        	refreshReceivedMessages("");
        	loadSentMessages("");
        	isFirstStart = false;
        }
        if (displayedMembers == null) {
        	displayedMembers = new ArrayList<MemberInfo>();
        }
        if (memberList == null) {
        	memberList = new ArrayList<MemberInfo>();
        }
        if (sentMemberList == null) {
        	sentMemberList = new ArrayList<MemberInfo>();
        }
        // An empty list means no member response has filled it yet, because a successful parse
        // always adds the "All" entry.
        if (memberList.size() < 1) {
        	loadMemberList();
        }
        if (sentMemberList.size() < 1) {
        	loadSentMemberList();
        }
        
        if (AppConstants.featureEnabled) {
        }
    }
    
	@Override
	public void onStop() {
		super.onStop();
		
		if (AppConstants.featureEnabled) {
		}
	}
	
    private void logEvent(String action) {
    	if (AppConstants.featureEnabled) {
		}
    }
	
	/**
     * UIスレッドにProgress Dialogを隠すように指示します。<br>
     */
    private void postHideLoading() {
		// Responses may arrive off the UI thread, so the dialog is dismissed through uiHandler.
		uiHandler.post(new PrivateMessageDismissDialogTask(this));
	}
    
    public void setOpenReceivedOnStart(boolean openReceivedOnStart) {
    	this.openReceivedOnStart = openReceivedOnStart;
    }
    
    public void setOpenSentOnStart(boolean openSentOnStart) {
    	this.openSentOnStart = openSentOnStart;
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    	super.onSaveInstanceState(bundle);
    	
    }

    @Override
	public void onResume() {
    	super.onResume();
    	
    	if (!isOwner) {
        	return;
        }
    	
    	//一覧の更新をします。
        refreshReceivedList();
	}
    
	@Override
    public void onPause() {
    	super.onPause();
	}
    
    private void initViews() {
    	sendNewIcon = (ImageView) findViewById(R.id.send_message_new);
    	receivedNewIcon = (ImageView) findViewById(R.id.received_message_new);
    	// Both new-message icons start hidden, and only handleUnreadCounts makes them visible.
    	sendNewIcon.setVisibility(ImageView.INVISIBLE);
    	receivedNewIcon.setVisibility(ImageView.INVISIBLE);
    	
		sentMessageLayout = (LinearLayout) findViewById(R.id.sent_message_list);
		receivedMessageLayout = (LinearLayout) findViewById(R.id.received_message_list);
		receivedAllowLayout = (LinearLayout) findViewById(R.id.received_message_allow);
		
		View allowButton = findViewById(R.id.received_message_allow_text_btn);
		allowButton.setOnClickListener(new PrivateMessageClickListener(this));
        // Push flags override the saved tab and also save their choice; without them the saved
        // preference is used, and it defaults to true (the sent tab).
        if (openReceivedOnStart) {
        	isSentListShown = false;
        	SharedPreferences settings = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        	SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("sentPrivateMessageList", isSentListShown);
			editor.commit();
        	// Cleared so the push choice applies to this view setup only.
        	openReceivedOnStart = false;
        } else if (openSentOnStart) {
        	isSentListShown = true;
        	SharedPreferences settings = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        	SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("sentPrivateMessageList", isSentListShown);
			editor.commit();
        	openSentOnStart = false;
        } else {
	        SharedPreferences settings = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
			isSentListShown = settings.getBoolean("sentPrivateMessageList", true);
        }
    	
        sentMessageTab = (TextView) findViewById(R.id.sent_message);
        receivedMessageTab = (TextView) findViewById(R.id.received_message);
        receivedMessageSetting = (TextView) findViewById(R.id.received_message_setting);
        Resources resources = getResources();
        int iconPadding = resources.getDimensionPixelSize(R.dimen.font_padding_15);
        Drawable settingIcon = IconDrawable.create(getResources(), R.xml.ic_cog);
        receivedMessageSetting.setCompoundDrawables(settingIcon, null, null, null);
        receivedMessageSetting.setCompoundDrawablePadding(iconPadding);
        receivedMessageSetting.setPadding(iconPadding, 0, iconPadding, 0);
		
        sentMessageTab.setOnClickListener(tabClickListener);
        receivedMessageTab.setOnClickListener(tabClickListener);
        receivedMessageSetting.setOnClickListener(tabClickListener);
        
        receivedEmptyInfo = (TextView) findViewById(R.id.received_empty_info);
        emptyInfo = (TextView) findViewById(R.id.empty_info);
        
        writeMessageButton = (LinearLayout)findViewById(R.id.write_message_btn);
        
        // For non-owners this returns before drawerLayout, memberSelectButton and the three
        // ListViews are assigned, so they stay null; other methods check isOwner or null before
        // using them.
        if (!isOwner) {
        	receivedEmptyInfo.setText(getString(R.string.WARN_NO_AUTH_CLASS));
        	receivedEmptyInfo.setVisibility(TextView.VISIBLE);
        	emptyInfo.setText(getString(R.string.WARN_NO_AUTH_CLASS));
			emptyInfo.setVisibility(TextView.VISIBLE);
			writeMessageButton.setVisibility(LinearLayout.INVISIBLE);
        	return;
        }
        
        emptyInfo.setVisibility(TextView.INVISIBLE);
        
        drawerLayout = (DrawerLayout) findViewById(R.id.private_message_drawer_layout);
        
        memberSelectButton = (TextView) findViewById(R.id.member_select_btn);
        Drawable memberListIcon = IconDrawable.create(resources, R.xml.ic_th_list);
        memberSelectButton.setCompoundDrawables(memberListIcon, null, null, null);
        memberSelectButton.setCompoundDrawablePadding(iconPadding);
        memberSelectButton.setPadding(iconPadding + 10, 0, iconPadding + 10, 0);
        memberSelectButton.setOnClickListener(tabClickListener);
        
        writeMessageButton.setOnClickListener(tabClickListener);
        
        if (receivedMessages == null) {
        	receivedMessages = new ArrayList<PostInfo>();
        }
        if (sentMessages == null) {
        	sentMessages = new ArrayList<DetailInfo>();
        }
        if (displayedMembers == null) {
        	displayedMembers = new ArrayList<MemberInfo>();
        }
        if (memberList == null) {
        	memberList = new ArrayList<MemberInfo>();
        }
        if (sentMemberList == null) {
        	sentMemberList = new ArrayList<MemberInfo>();
        }

        memberListView = (ListView) findViewById(R.id.message_member_list_view);
		// The adapter keeps the displayedMembers object itself, so copyMemberList changes followed
		// by notifyDataSetChanged update the drawer list.
		memberListView.setAdapter(new MemberSelectAdapter(getApplicationContext(), displayedMembers));
		memberListView.setOnItemClickListener(new MemberSelectListener(this));
		
		receivedMessageList = (ListView) findViewById(R.id.received_private_message_list);
        // receivedMessageList is bound to sentMessages and paged by loadSentMessages.
        receivedMessageList.setAdapter(new ReceivedMessageAdapter(
				getApplicationContext(), R.layout.received_message_item_layout,
				sentMessages,
				new PrivateMessageEventListener(this)));
        receivedMessageList.setDivider(null);
        receivedMessageList.setOnScrollListener(new ReceivedMessageScrollListener(this));

        privateMessageList = (ListView) findViewById(R.id.private_message_list);
        // privateMessageList is bound to receivedMessages, and the class id is passed to the
        // adapter as its keyword.
        privateMessageList.setAdapter(new MessageListAdapter(this, R.layout.message_item_layout, receivedMessages, new PrivateMessageEventHandler(this)));
        privateMessageList.setDivider(null);
        ((MessageListAdapter) privateMessageList.getAdapter()).setKeyword(getClassId());
		privateMessageList.setOnScrollListener(new SentMessageScrollListener(this));
    }
    
    /**
     * A field initializer, so the listener exists before onCreate's initViews attaches it to the
     * tabs and buttons.
     */
    View.OnClickListener tabClickListener = new PrivateMessageMenuClickListener(this);
    
    public void showWriteButton() {
    	// Guards calls made before initViews has assigned the button.
    	if (writeMessageButton == null) {
    		return;
    	}
    	// The same height-0 convention as expandHeader: only a collapsed button is expanded.
    	if (writeMessageButton.getHeight() != 0) {
    		return;
    	}
    	
    	ViewGroup.LayoutParams params = writeMessageButton.getLayoutParams();
		params.height = ApplicationController.getInstance().dpToPx(50);
		writeMessageButton.setLayoutParams(params);
    }

    public void hideWriteButton() {
    	if (writeMessageButton == null) {
    		return;
    	}
		if (writeMessageButton.getHeight() == 0) {
			return;
		}
		
		ViewGroup.LayoutParams params = writeMessageButton.getLayoutParams();
		params.height = 0;
		writeMessageButton.setLayoutParams(params);
    }
    
    final void showMemberSelectMenu() {
		memberSelectMenu.show();
	}
    
    /**
     * Looks up the message by id in receivedMessages and returns silently when it is not found,
     * for example after a reload removed it.
     */
    void openEditMessage(String message_id) {
		PostInfo message = null;
		for (PostInfo item : receivedMessages) {
			if (item.getMessageId().equals(message_id)) {
				message = item;
				break;
			}
		}
		if (message == null) {
			return;
		}
		
		// The info text names the message's receiver, filled into the
		// COMMUNICATION_PARENTS_INFO_TEXT1 template.
		String infoText = MessageFormatter.of(getString(R.string.COMMUNICATION_PARENTS_INFO_TEXT1))
				.put("name", message.getReceiverName())
				.build().toString();
		
    	Intent intent = new Intent(this, MessageWriteActivity.class);
    	intent.putExtra("isModify", true);
    	intent.putExtra("isNotice", false);
    	intent.putExtra("messageId", message_id);
    	intent.putExtra("content", message.getContent());
    	intent.putExtra("infoText", infoText);
    	intent.putExtra("memberList", memberList);
    	intent.putExtra("sharingTarget", message.getSharingTarget());
    	intent.putExtra("allowComment", message.isAllowComment());
    	intent.putExtra("token", message.getToken());
    	intent.putExtra("temporarySaved", message.isTemporarySaved());
    	intent.putExtra("attachmentCount", message.getAttachmentCount());
    	intent.putExtra("attachmentList", message.getAttachments());
    	intent.putExtra("originalMessage", "");
    	logDebug("modify : " + message.getSharingTarget());
		// The result returns to onActivityResult under resultCode209.
		startActivityForResult(intent, AppConstants.resultCode209);
	}
    
    /**
     * Returns the member's id field, not its display name, because that id is what the sent
     * message request filters on; an unknown uid gives "".
     */
    private String getSentMemberName(String uid) {
    	for (MemberInfo item : sentMemberList) {
			if (item.getUid().equals(uid)) {
				return item.getId();
			}
		}
		return "";
	}
    
    /**
     * The same lookup on memberList; the id it returns is used as the receiver and as the
     * received-message filter.
     */
    private String getMemberName(String uid) {
    	for (MemberInfo item : memberList) {
			if (item.getUid().equals(uid)) {
				return item.getId();
			}
		}
		return "";
	}
    
    private String getSelectedMemberName() {
		return getMemberName(selectedUid);
	}
    
    /**
     * The reverse of getMemberName: it maps an id back to a uid, and an unknown id gives "",
     * meaning "All".
     */
    private String getMemberUidByName(String name) {
		for (MemberInfo item : memberList) {
			if (item.getId().equals(name)) {
				return item.getUid();
			}
		}
		return "";
	}
    
    /**
     * Falls back to 0, the "All" entry, when the uid is not found; for example, uid "" matches
     * entry 0 anyway.
     */
    final int getMemberIndex(String uid) {
    	for (int i = 0; i < memberList.size(); i++) {
    		if (memberList.get(i).getUid().equals(uid)) {
    			return i;
    		}
    	}
    	return 0;
    }
    
    /**
     * The response is matched in onServiceResponse, which removes the message locally by
     * deleteMessageService.getMessageId() and then reloads the member list.
     */
    final void deleteMessage(String message_id) {
		if (!isFinishing() && !loadingDialog.isShowing() && !isFinishing()) {
	    	loadingDialog.show();
		}
		deleteMessageService.sendForMessage(message_id);
	}

	public void loadMemberList() {
		SharedPreferences settings = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
        // The saved order falls back to AppConstants.sortKeySeq when none has been stored.
        String order = settings.getString("memberListOrder", AppConstants.sortKeySeq);
		memberListService.setSorting(order);
		memberListService.setShowSummary(false);
		memberListService.setShowFeedback(false);
		// Asks for per-member scores for messages; parseMemberList sums them into the "All" entry.
		memberListService.setMemberScoreInfo("MESSAGE");
		memberListService.sendForCourse(getClassId());
    }
	
	public void loadSentMemberList() {
    	sentMemberService.sendForCourse(getClassId());
	}
	
    /**
     * Loads one page for the received tab and returns unless that tab is visible and the user is
     * the owner.
     */
    final void loadSentMessages(String uid) {
		if (isSentListShown || !isOwner) {
			return;
		}
		
		// A different member restarts from offset 0 and scrolls to the top; with the same member
		// and a page already loaded, it continues only while hasMoreSent is true; for example,
		// after 20 items with more_messages "Y", the next call sends skip 20.
		if (!uid.equals(selectedSentUid)) {
			sentMessageCount = 0;
			receivedMessageList.setSelectionAfterHeaderView();
			receivedMessageList.smoothScrollToPosition(0);
		} else if (!hasMoreSent && sentMessageCount > 0) {
            return;
		}
		
		isLoadingSent = true;
		
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		
		// Stored before the request so the response, and the member list's selected flag, refer to
		// this member.
		selectedSentUid = uid;
		String name = "";
		if (!"".equals(uid)) {
			name = getSentMemberName(uid);
		}
		// Clears parameters from the previous request so that, for example, an old member filter
		// is not carried into an "All" request.
		sentMessageService.reset();
		sentMessageService.setMemberId(name);
		sentMessageService.setSkip(sentMessageCount);
		sentMessageService.sendForCourse(getClassId());
        logDebug(sentMessageService.params.toString());
	}
    
    final void refreshReceivedMessages(String uid) {
    	loadReceivedMessages(uid, "");
    }
    
    /**
     * A non-empty filter always restarts from offset 0. onMessageReplied passes the new reply's id
     * here, and only then is the filter sent through setReplyMessageId.
     */
    final void loadReceivedMessages(String uid, String filter) {
		if (!isSentListShown || !isOwner) {
			return;
		}
		
		// Both a filter and a member change restart from offset 0; an unchanged member continues
		// paging until hasMoreReceived is false.
		if (!filter.isEmpty()) {
			receivedMessageCount = 0;
			privateMessageList.setSelectionAfterHeaderView();
			privateMessageList.smoothScrollToPosition(0);
		} else if (!uid.equals(selectedUid)) {
			receivedMessageCount = 0;
			privateMessageList.setSelectionAfterHeaderView();
			privateMessageList.smoothScrollToPosition(0);
		} else if (!hasMoreReceived && receivedMessageCount > 0) {
            return;
		}
		
		isLoadingReceived = true;
		
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		
		// Must be assigned before getSelectedMemberName, which reads selectedUid to find the
		// member id sent as mid.
		selectedUid = uid;
		String name = "";
		if (!"".equals(uid)) {
			name = getSelectedMemberName();
		}
		receivedMessageService.reset();
		receivedMessageService.setMid(name);
		// Only TALK messages are requested, and parseReceivedMessages stamps every item with that
		// type.
		receivedMessageService.setKind("TALK");
		receivedMessageService.setSkip(receivedMessageCount);
		receivedMessageService.setEnableAttachmentLink(true);
		if (!filter.isEmpty()) {
			receivedMessageService.setReplyMessageId(filter);
		}
		receivedMessageService.sendForCourse(getClassId());
	}
    
    /**
     * A missing messages or more_messages key, or any required item field, raises JSONException,
     * which shows ERROR_SERVICE and skips the list and label refresh.
     */
    private void parseSentMessages(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("messages");
			logDebug(array.toString());
			
			// Cleared as soon as a well-formed messages array arrives, even if later parsing
			// fails.
			if (isLoadingSent) {
				isLoadingSent = false;
			}
			
			hasMoreSent = "Y".equals(json.getString("more_messages"));
			// Offset 0 means this response is a first page or a restart, so it replaces the list
			// instead of appending to it.
			if (sentMessageCount == 0) {
				sentMessages.clear();
			}
			
			// An empty page still refreshes so the empty text appears, but the member label is not
			// updated.
			if (array == null || array.length() < 1) {
			    refreshSentList();
			    return;
			}
			
			// Items parsed before a failing item stay in sentMessages and are counted, so the next
			// skip offset includes them.
			for (int i = 0; i < array.length(); i++) {
				DetailInfo detail = new DetailInfo();
				JSONObject obj = (JSONObject) array.get(i);
				detail.setId(obj.getString("id"));
				detail.setUid(obj.getString("uid"));
				detail.setMemberId(obj.getString("member_id"));
				detail.setMemberUid(obj.getString("member_uid"));
				detail.setMemberName(obj.getString("member_name"));
				// writer_type and writer_family_relations are the only optional fields here and
				// default to "".
				if (obj.has("writer_type")) {
					detail.setWriterType(obj.getString("writer_type"));
				} else {
					detail.setWriterType("");
				}
				if (obj.has("writer_family_relations")) {
					detail.setWriterFamilyRelations(obj.getString("writer_family_relations"));
				} else {
					detail.setWriterFamilyRelations("");
				}
				detail.setContent(obj.getString("content"));
				detail.setCreatedDatetime(obj.getString("created_datetime"));
				detail.setRead("Y".equals(obj.getString("is_read")));
				detail.setHasReply("Y".equals(obj.getString("has_reply")));
				detail.setReplyDatetime(obj.getString("reply_datetime"));
				detail.setReplyMessageId(obj.getString("reply_message_id"));
				sentMessages.add(detail);
				// Counts the items appended, which become the skip value of the next
				// loadSentMessages call.
				sentMessageCount++;
			}
        } catch (JSONException e) {
        	ApplicationController app = ApplicationController.getInstance();
        	app.showToast(getString(R.string.ERROR_SERVICE));
        	logDebug(e.toString());
        	logDebug(json.toString());
        	return;
        }
		
		//一覧の更新をします。
        refreshSentList();
        updateMemberSelectLabel();
	}
    
    /**
     * Parses one page of TALK messages into receivedMessages, following the same clearing,
     * counting and error rules as parseSentMessages.
     */
    private void parseReceivedMessages(JSONObject json) {
        try {
            JSONArray array = json.getJSONArray("messages");
            logDebug(array.toString());
            
            if (isLoadingReceived) {
            	isLoadingReceived = false;
            }
            
            // Taken from the response, so the next loadReceivedMessages for the same member stops
            // once this is false.
            hasMoreReceived = "Y".equals(json.getString("more_messages"));
            if (receivedMessageCount == 0) {
            	receivedMessages.clear();
            }
            
        	if (array == null || array.length() < 1) {
            	refreshReceivedList();
                return;
            }
            
            for (int i = 0; i < array.length(); i++) {
            	PostInfo post = new PostInfo();
                JSONObject obj = (JSONObject) array.get(i);
                post.setMessageType("TALK");
                post.setCreatedDatetime(obj.getString("created_datetime"));
                post.setMessageId(obj.getString("id"));
                post.setUpdateRevision(obj.getInt("update_revision"));
                post.setUpdatedDatetime(obj.getString("updated_datetime"));
                post.setMessageRevision(obj.getInt("message_revision"));
                post.setReadCount(obj.getInt("read_count"));
                post.setReceiverName(obj.getString("receiver_name"));
                post.setContent(obj.getString("content"));
    			// token and is_reply_message are optional; they default to "" and false.
    			if (obj.has("token")) {
    				post.setToken(obj.getString("token"));
    			} else {
    				post.setToken("");
    			}
                if (obj.has("is_reply_message")) {
                	post.setReplyMessage("Y".equals(obj.getString("is_reply_message")));
    			} else {
    				post.setReplyMessage(false);
    			}
    			post.setTemporarySaved("Y".equals(obj.getString("is_temporary_save")));
    			post.setSharingTarget(obj.getString("sharing_target"));
    			post.setAllowComment("Y".equals(obj.getString("is_allow_comment")));
    			post.setReceiverSeq(obj.getString("receiver_seq"));
            	post.setUnreadCommentCount(obj.getInt("unread_comment_count"));
            	post.setCommentCount(obj.getInt("comment_count"));
            	
            	// コンテントに投稿されているコメントのリストを取得します。
            	ArrayList<ContentInfo> comments = new ArrayList<ContentInfo>();
            	JSONArray commentArray = null;
            	// comments is optional; each comment present needs every field except member_name,
            	// or the whole page fails.
            	if (obj.has("comments")) {
            		commentArray = obj.getJSONArray("comments");
            	}
            	if (commentArray != null && commentArray.length() >= 1) {
            		for (int j = 0; j < commentArray.length(); j++) {
            			JSONObject comment = (JSONObject) commentArray.getJSONObject(j);
            			ContentInfo commentInfo = new ContentInfo();
            			commentInfo.setContent(comment.getString("content"));
            			commentInfo.setSeq(comment.getString("seq"));
            			commentInfo.setWriterType(comment.getString("writer_type"));
            			commentInfo.setWriterFamilyRelations(comment.getString("writer_family_relations"));
                    	commentInfo.setRead("Y".equals(comment.getString("is_read")));
                    	commentInfo.setOwner("Y".equals(comment.getString("is_owner")));
                    	if (comment.has("member_name")) {
                    		commentInfo.setMemberName(comment.getString("member_name"));
                    	} else {
                    		commentInfo.setMemberName("");
                    	}
                    	commentInfo.setCreatedDatetime(comment.getString("created_datetime"));
                    	commentInfo.setUpdatedDatetime(comment.getString("updated_datetime"));
                    	comments.add(commentInfo);
            		}
            	}
            	post.setComments(comments);
            	
            	//コンテントに投稿されている添付ファイルのリストを取得します。
            	post.setAttachmentCount(obj.getInt("attachment_count"));
            	ArrayList<AttachmentInfo> attachments = new ArrayList<AttachmentInfo>();
            	
            	JSONArray attachmentArray = null;
            	if (obj.has("attachments")) {
            		attachmentArray = obj.getJSONArray("attachments");
            	}
            	if (attachmentArray != null && attachmentArray.length() >= 1) {
        			for (int j = 0; j < attachmentArray.length(); j++) {
        				JSONObject attachmentData = (JSONObject) attachmentArray.getJSONObject(j);
        				AttachmentInfo attachment = new AttachmentInfo();
        				attachment.setAttachmentType(attachmentData.getString("attachment_type"));
        				attachment.setId(attachmentData.getString("id"));
        				attachment.setName(attachmentData.getString("name"));
        				// Link attachments carry only a link; other kinds need url, type, size and
        				// is_image, with an optional thumbnail.
        				if ("link".equals(attachment.getAttachmentType())) {
        					attachment.setLink(attachmentData.getString("link"));
        				} else {
        					attachment.setUrl(attachmentData.getString("url"));
        					attachment.setType(attachmentData.getString("type"));
        					attachment.setSize(attachmentData.getLong("size"));
        					attachment.setImage("Y".equals(attachmentData.getString("is_image")));
        					if (attachmentData.has("thumbnail")) {
        						attachment.setThumbnail(attachmentData.getString("thumbnail"));
        					} else {
        						attachment.setThumbnail("");
        					}
        				}
        				attachments.add(attachment);
        			}
            	}
            	post.setAttachments(attachments);
            	receivedMessages.add(post);
            	// Drives the next skip offset, and removeMessage decreases it for each local
            	// deletion.
            	receivedMessageCount++;
            }
        } catch (JSONException e) {
        	ApplicationController app = ApplicationController.getInstance();
        	app.showToast(getString(R.string.ERROR_SERVICE));
        	logDebug(e.toString());
        	logDebug(json.toString());
        	return;
        }
		
		//一覧の更新をします。
        refreshReceivedList();
        updateMemberSelectLabel();
	}
    
    /**
     * サーバからのメンバーリストを解析します。<br>
     */
    private void parseMemberList(JSONObject json) {
        JSONArray array;
		try {
			array = json.getJSONArray("members");
			isRequestAllowed = "Y".equals(json.getString("message_request_allow"));
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		
		// メンバーが一人もいない場合は警告を表示します。
		if (array == null || array.length() < 1) {
			ApplicationController.getInstance().showToast(getString(R.string.WARN_NO_STUDENT_IN_COURSE));
			return;
		}
		
		// Rebuilt from scratch with a synthetic "All" entry at index 0 that has empty id and uid
		// and is selected when no member is filtered.
		memberList.clear();
		MemberInfo zeroData = new MemberInfo();
		zeroData.setSelected("".equals(selectedUid));
		zeroData.setName(getString(R.string.ALL));
		zeroData.setId("");
		zeroData.setExistParents(false);
		zeroData.setExistStudent(false);
		zeroData.setUid("");
		zeroData.setActive(true);
		memberList.add(zeroData);
		
		// Each member's score is added to the total even when the member is inactive, but only
		// active members are listed; for example, scores 3 (active) and 2 (inactive) list one
		// member and give "All" a score of 5.
		int count = 0;
		for (int i = 0; i < array.length(); i++) {
			MemberInfo item = new MemberInfo();
			try {
				JSONObject obj = array.getJSONObject(i);
				item.setId(obj.getString("id"));
				item.setUid(obj.getString("uid"));
				item.setSelected(obj.getString("uid").equals(selectedUid));
				
				String imageUrl = obj.getString("avatar_image");
				if (imageUrl != null && !imageUrl.isEmpty()) {
					item.setAvatarImageUrl(new URL(obj.getString("avatar_image")));
				} else {
					// An empty avatar_image string becomes a null URL instead of a malformed-URL
					// failure.
					item.setAvatarImageUrl((URL)null);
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
			} catch (JSONException | MalformedURLException e) {
				//総数に含めないようにする。
				continue;
			}
			count = count + item.getScore();
			if (item.getActive()) {
				memberList.add(item);
			}
		}
		// The "All" entry shows the summed score, which updateMemberSelectLabel prints in
		// parentheses.
		memberList.get(0).setScore(count);
		
		updateMemberSelectLabel();
		
		//一覧の更新をします。
		refreshMemberAdapter();
		
		// Runs after isRequestAllowed was updated above so the received tab's icon matches the new
		// flag.
		updateTabStyles();
		if (isSentListShown) {
			showSentTabUi();
        } else {
        	showReceivedTabUi();
        }
	}
    
    
    /**
     * Adds a red ×-circle of 14dp to the received tab when requests are disallowed, and removes it
     * otherwise.
     */
    final void updateTabStyles() {
    	if (scaleUnit == 0) {
    		ApplicationController app = ApplicationController.getInstance();
    		scaleUnit = app.dpToPx(1);
    	}
		IconDrawable drawable = IconDrawable.create(getResources(), R.xml.ic_times_circle);
		drawable.setColor(getResources().getColor(R.color.class123_red));
		// For example, with a scaleUnit of 3 the icon is 42px.
		drawable.setSize((float) (scaleUnit * 14));
		if (isRequestAllowed) {
			receivedMessageTab.setCompoundDrawables(null, null, null, null);
			receivedMessageTab.setCompoundDrawablePadding(0);
		} else {
			receivedMessageTab.setCompoundDrawables(drawable, null, null, null);
			receivedMessageTab.setCompoundDrawablePadding(10 * scaleUnit);
		}
		receivedMessageTab.setPadding(10 * scaleUnit, 0, 10 * scaleUnit, 0);
		sentMessageTab.setPadding(10 * scaleUnit, 0, 10 * scaleUnit, 0);
    }
    
    /**
	 * サーバから結果が得られた時に呼び出されます。<br>
	 */
	public void onServiceResponse(JSONObject json) {
		// Hidden first, so every response ends the loading state even when parsing fails below.
		postHideLoading();
		
		String referer = "";
		String callResult = "";
		try {
			referer = json.getString("referer");
			callResult = json.getString("result");
		} catch (JSONException e) {
			logDebug(e.toString());
			logDebug(json.toString());
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}
		
		// An auth failure closes this screen with flagBit4, the same code onActivityResult passes
		// on.
		if ("FAILURE_AUTH".equals(callResult)) {
			logDebug(json.toString());
			finishWithResult(AppConstants.flagBit4);
			return;
		} else if (!"SUCCESS".equals(callResult)) {
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}
		logDebug("----------");
		logDebug(json.toString());
    	// The referer echoes the request path, so each service's getPath() tells which parser
    	// applies; an unmatched referer is ignored.
    	if (referer.equals(memberListService.getPath())) {
    		parseMemberList(json);
		} else if (referer.equals(receivedMessageService.getPath())) {
			parseReceivedMessages(json);
		} else if (referer.equals(deleteMessageService.getPath())) {
			// After a delete the member list is reloaded so the per-member counts in the drawer
			// match.
			removeMessage(deleteMessageService.getMessageId());
			loadMemberList();
		} else if (referer.equals(sentMemberService.getPath())) {
			parseSentMemberList(json);
		} else if (referer.equals(sentMessageService.getPath())) {
			parseSentMessages(json);
		}
	}
	
	/**
	 * Rebuilds sentMemberList with an "All" entry whose score is total_message_count, and that
	 * score decides whether the received tab counts as having messages.
	 */
	private void parseSentMemberList(JSONObject json) {
        JSONArray array;
        int total_message_count;
		try {
			array = json.getJSONArray("members");
			total_message_count = json.getInt("total_message_count");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		
		// Unlike parseMemberList, an empty members array still keeps the "All" entry and refreshes
		// the UI, so a total of 0 hides the member button.
		sentMemberList.clear();
		MemberInfo zeroData = new MemberInfo();
		zeroData.setSelected("".equals(selectedSentUid));
		zeroData.setName(getString(R.string.ALL));
		zeroData.setId("");
		zeroData.setExistParents(false);
		zeroData.setExistStudent(false);
		zeroData.setUid("");
		zeroData.setActive(true);
		zeroData.setScore(total_message_count);
		sentMemberList.add(zeroData);
		
		if (array == null || array.length() < 1) {
			updateMemberSelectLabel();
			//一覧の更新をします。
			refreshMemberAdapter();
			if (isSentListShown) {
		      showSentTabUi();
		    } else {
		        showReceivedTabUi();
		    }
			return;
		}
		
		// No active-state filter is applied here; each member that parses is added, with
		// message_count as its score.
		for (int i = 0; i < array.length(); i++) {
			MemberInfo item = new MemberInfo();
			try {
				JSONObject obj = array.getJSONObject(i);
				item.setId(obj.getString("id"));
				item.setUid(obj.getString("uid"));
				item.setSelected(obj.getString("uid").equals(selectedSentUid));
				item.setScore(Integer.parseInt(obj.getString("message_count")));
				item.setName(obj.getString("name"));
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
			} catch (JSONException e) {
				continue;
			}
			sentMemberList.add(item);
		}
		
		updateMemberSelectLabel();
		
		//一覧の更新をします。
		refreshMemberAdapter();
		if (isSentListShown) {
			showSentTabUi();
        } else {
        	showReceivedTabUi();
        }
	}
	
	/**
	 * Both offsets are reset so the next responses replace the lists; the visibility guards still
	 * limit the message reload to the visible tab, while both member lists reload.
	 */
	public void refreshAll() {
		if (!isOwner) {
        	return;
        }
		receivedMessageCount = 0;
		sentMessageCount = 0;
		privateMessageList.setSelectionAfterHeaderView();
		privateMessageList.smoothScrollToPosition(0);
		refreshReceivedMessages(selectedUid);
		loadMemberList();
		receivedMessageList.setSelectionAfterHeaderView();
		receivedMessageList.smoothScrollToPosition(0);
		loadSentMessages(selectedSentUid);
		loadSentMemberList();
	}
	
	public void onMessageSent() {
		refreshAll();
		ApplicationController.getInstance().showToast(getString(R.string.COMMUNICATION_PARENTS_MODITY_DONE));
	}
	
	/**
	 * Called with a member id from MessageWriteActivity; an unknown id maps to uid "", which
	 * selects "All".
	 */
	public void selectMemberByName(String memberName) {
		String uid = getMemberUidByName(memberName);
		if (!uid.equals(selectedUid)) {
			selectedUid = uid;
			// On the sent tab, displayedMembers holds the same objects as memberList, so the
			// paired setSelected calls touch one object twice without harm.
			if (isSentListShown) {
				displayedMembers.get(selectedMemberIndex).setSelected(false);
			}
	    	memberList.get(selectedMemberIndex).setSelected(false);
	    	// Recomputed from the new uid, falling back to 0 ("All") when the uid is missing.
	    	selectedMemberIndex = getMemberIndex(selectedUid);
	    	if (isSentListShown) {
				displayedMembers.get(selectedMemberIndex).setSelected(true);
			}
			memberList.get(selectedMemberIndex).setSelected(true);
		}
		refreshAll();
		ApplicationController.getInstance().showToast(getString(R.string.COMMUNICATION_PARENTS_SEND_DONE), false);
	}
	
	/**
	 * Resets the filter to "All", marks the original received-tab item as replied, switches to the
	 * sent tab, and loads from offset 0 filtered by the new reply's id.
	 */
	public void onMessageReplied(String newMessageId, String messageId) {
		selectedUid = "";
		if (!memberList.isEmpty()) {
	    	memberList.get(selectedMemberIndex).setSelected(false);
	    	selectedMemberIndex = getMemberIndex(selectedUid);
	    	memberList.get(selectedMemberIndex).setSelected(true);
		}
		// Updated locally so the list shows the reply without waiting for a reload.
		if (sentMessages != null && sentMessages.size() > 0) {
			for (int i = 0; i < sentMessages.size(); i++) {
				if (sentMessages.get(i).getId().equals(messageId)) {
					sentMessages.get(i).setHasReply(true);
					sentMessages.get(i).setReplyMessageId(newMessageId);
				}
			}
		}
		// Must come before loadReceivedMessages, because that method returns unless
		// isSentListShown is true.
		showSentList();
		receivedMessageCount = 0;
		privateMessageList.setSelectionAfterHeaderView();
		privateMessageList.smoothScrollToPosition(0);
		loadReceivedMessages(selectedUid, newMessageId);
		loadMemberList();
		ApplicationController.getInstance().showToast(getString(R.string.COMMUNICATION_PARENTS_SEND_DONE), false);
	}
	
	/**
	 * Removes every receivedMessages item with the deleted id and lowers the skip offset by one
	 * per removal; for example, 20 loaded items minus one gives skip 19, so the next page starts
	 * at the item the server now holds at that position.
	 */
	private void removeMessage(String message_id) {
		boolean isDeleted = false;
		if (message_id == null) {
			// Replacing null with "" keeps the equals call below on a non-null string.
			message_id = "";
		}
    	for (Iterator<PostInfo> i = receivedMessages.iterator(); i.hasNext();) {
    		PostInfo item = i.next();
    		if (message_id.equals(item.getMessageId())) {
    			i.remove();
    			receivedMessageCount = receivedMessageCount - 1;
    			isDeleted = true;
    		}
    	}
    	if (isDeleted) {
    		refreshReceivedList();
    	}
	}
	
    /**
	 * サーバへのリクエストで例外が発生した場合に呼び出されます。<br>
	 * 
	 * @param throwable 発生した例外です。
	 * @param statusText エラーメッセージです。
	 * @param path リクエストのパスです。
	 */
	public void onRequestError(Throwable throwable, String statusText,
			String path) {
		postHideLoading();
		logDebug(throwable.toString());
		logDebug(statusText);
		if (statusText == null) {
			statusText = "";
		}
		
        // A closing screen shows no toast or dialog.
        if (isFinishing()) {
	  		return;
	  	}
		
		String message = "";
		// A network failure keeps its own message; any other error releases the ApiClient and
		// shows the generic service error.
		if (statusText.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
			message = getString(R.string.ERROR_NETWORK_STATUS);
		} else {
			ApiClient.release();
			
			message = getString(R.string.ERROR_SERVICE);
		}

		// Delete failures only toast; errors from loading requests show the modal error dialog.
		if (path.equals(deleteMessageService.getPath())) {
			ApplicationController.getInstance().showToast(message);
		} else {
			messageDialog.setErrorMessage(message);
			postErrorDialog();
		}
	}
	
	private void postErrorDialog() {
		// Posted to uiHandler like postHideLoading, because request errors may arrive off the UI
		// thread.
		uiHandler.post(new PrivateMessageShowDialogTask(this));
	}
	
    /**
     * メッセージ一覧の表示を更新します。<br>
     */
    private void refreshReceivedList() {
    	if (receivedMessages.size() > 0) {
    		privateMessageList.setVisibility(ListView.VISIBLE);
    		emptyInfo.setVisibility(TextView.INVISIBLE);
        } else {
        	privateMessageList.setVisibility(ListView.INVISIBLE);
        	emptyInfo.setVisibility(TextView.VISIBLE);
        }
    	((MessageListAdapter) privateMessageList.getAdapter()).notifyDataSetChanged();
    }
    
    /**
     * 受信側のメッセージ一覧の表示を更新します。<br>
     */
    private void refreshSentList() {
    	// The same toggle for the received tab, using sentMessages and receivedEmptyInfo.
    	if (sentMessages.size() > 0) {
    		receivedMessageList.setVisibility(ListView.VISIBLE);
    		receivedEmptyInfo.setVisibility(TextView.INVISIBLE);
        } else {
        	receivedMessageList.setVisibility(ListView.INVISIBLE);
        	receivedEmptyInfo.setVisibility(TextView.VISIBLE);
        }
    	((ReceivedMessageAdapter) receivedMessageList.getAdapter()).notifyDataSetChanged();
    }
    
    /**
     * メンバー選択リストを更新します。<br>
     */
    private void refreshMemberAdapter() {
    	((MemberSelectAdapter) memberListView.getAdapter()).notifyDataSetChanged();
    }
    
    /**
     * メンバー選択ボタンのラベルを現在選択されているメンバーの名前に更新します。<br>
     */
    final void updateMemberSelectLabel() {
    	if (isSentListShown) {
    		if (memberList == null) {
    			return;
    		}
    		for (MemberInfo item : memberList) {
    			if (item.getSelected()) {
    				// For example, "All" with score 5 shows as "All (5)", with the count in a
    				// yellow font.
    				memberSelectButton.setText(Html.fromHtml(item.getName() + " <font color='#edb91b'>(" + Integer.toString(item.getScore()) + ")</font>"));
        			break;
        		}
    		}
    		copyMemberList(displayedMembers, memberList);
            if (memberSelectButton != null) {
            	memberSelectButton.setVisibility(TextView.VISIBLE);
            }
    	} else {
    		if (sentMemberList == null) {
    			return;
    		}
    		for (MemberInfo item : sentMemberList) {
    			if (item.getSelected()) {
    				memberSelectButton.setText(Html.fromHtml(item.getName() + " <font color='#edb91b'>(" + Integer.toString(item.getScore()) + ")</font>"));
        			break;
        		}
    		}
    		copyMemberList(displayedMembers, sentMemberList);
	    	// On the received tab the button is shown only when the "All" entry's
	    	// total_message_count is above 0.
	    	boolean hasMembers = sentMemberList != null && sentMemberList.size() > 0 && sentMemberList.get(0).getScore() > 0;
	    	if (!hasMembers) {
	    		memberSelectButton.setVisibility(TextView.INVISIBLE);
	    	} else {
	    		memberSelectButton.setVisibility(TextView.VISIBLE);
	    	}
    	}
    	refreshMemberAdapter();
    }
    
	/**
	 * 新規メッセージ作成ボタンのクリック処理です。<br>
	 * 招待中で保護者も生徒もいないメンバーが選択されている場合は案内を表示します。<br>
	 */
	final void onWriteClick() {
		if (CollectionUtils.isEmpty(memberList)) {
        	return;
        }
		
		MemberInfo selectedMember = memberList.get(selectedMemberIndex);
		// An empty uid means "All", which is always allowed.
		if (!selectedMember.getUid().isEmpty() && !selectedMember.isExistParents() && !selectedMember.isExistStudent()) {
			ApplicationController.getInstance().showToast(getString(R.string.Z01602_INFO_CAN_SEND_MESSAGE_TO_INVITED_PERSON));
			return;
		}
		openWriteMessage(selectedUid, "", "", "");
	}
	
	/**
	 * An empty member_uid gives the "select a receiver" text; a new message names the member
	 * selected in memberList; a reply (non-empty message_id) names the member matching member_uid.
	 */
	final void openWriteMessage(String member_uid, String message_id, String sharingTarget, String originalMessage) {
		Intent intent = new Intent(this, MessageWriteActivity.class);
		
		String infoText = "";
		if (!"".equals(member_uid)) {
			if (message_id.isEmpty()) {
				for (MemberInfo item : memberList) {
					if (item.getSelected()) {
						infoText = MessageFormatter.of(getString(R.string.COMMUNICATION_PARENTS_INFO_TEXT1))
								.put("name", item.getName())
								.build().toString();
		    			break;
		    		}
				}
			} else {
				for (MemberInfo item : memberList) {
					if (member_uid.equals(item.getUid())) {
						infoText = MessageFormatter.of(getString(R.string.COMMUNICATION_PARENTS_INFO_TEXT1))
								.put("name", item.getName())
								.build().toString();
		    			break;
		    		}
				}
			}
		} else {
			infoText = getString(R.string.SELECT_COMMUNICATION_TO);
		}
		
		intent.putExtra("isModify", false);
		intent.putExtra("isNotice", false);
		intent.putExtra("cid", getClassId());
		intent.putExtra("memberList", memberList);
		intent.putExtra("allowComment", true);
		intent.putExtra("temporarySaved", false);
		intent.putExtra("attachmentCount", 0);
		intent.putExtra("attachmentList", new ArrayList<AttachmentInfo>());
		intent.putExtra("infoText", infoText);
		intent.putExtra("messageId", message_id);
		
		// A new message uses sharing target NONE and the selected member as receiver, while a
		// reply quotes the original under a separator and keeps the given sharing target.
		if (message_id.isEmpty()) {
			intent.putExtra("originalMessage", "");
			intent.putExtra("receiver", getSelectedMemberName());
			intent.putExtra("sharingTarget", "NONE");
		} else {
			intent.putExtra("originalMessage", "\n\n-----Original Message-----\n" + originalMessage);
			intent.putExtra("receiver", getMemberName(member_uid));
			intent.putExtra("sharingTarget", sharingTarget);
		}
		
		startActivityForResult(intent, AppConstants.resultCode209);
	}
    
    /**
     * Switching tabs loads the sent tab's first page only when nothing is cached, marks every
     * sentMessages item read locally, and saves the tab choice.
     */
    public void showSentList() {
    	if (isSentListShown) {
    		return;
    	}
    	
    	// Set before refreshReceivedMessages, because its guard returns unless isSentListShown is
    	// true.
    	isSentListShown = true;
    	if (receivedMessages.size() < 1) {
    		refreshReceivedMessages(selectedUid);
    	}
    	
    	if (sentMessages.size() > 0) {
			for (int i = 0; i < sentMessages.size(); i++) {
				sentMessages.get(i).setRead(true);
			}
			((ReceivedMessageAdapter) receivedMessageList.getAdapter()).notifyDataSetChanged();
		}
    	
    	SharedPreferences settings = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sentPrivateMessageList", isSentListShown);
		editor.commit();
		
		showSentTabUi();
    }
    
    /**
     * The mirror of showSentList: it loads the received tab's first page only when sentMessages is
     * empty, then saves the choice.
     */
    public void showReceivedList() {
    	if (!isSentListShown) {
    		return;
    	}
    	
    	// Set before loadSentMessages, which returns while isSentListShown is true.
    	isSentListShown = false;
    	if (sentMessages.size() < 1) {
    		loadSentMessages(selectedSentUid);
    	}
    	
    	SharedPreferences settings = getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sentPrivateMessageList", isSentListShown);
		editor.commit();
		
		showReceivedTabUi();
    }

	/**
	 * Copies references, not objects, so selection changes made through either list are seen in
	 * both.
	 */
	private void copyMemberList(ArrayList<MemberInfo> left, ArrayList<MemberInfo> right) {
		left.clear();
		for (MemberInfo item : right) {
			left.add(item);
		}
	}
	
	private void showSentTabUi() {
		if (scaleUnit == 0) {
    		ApplicationController app = ApplicationController.getInstance();
    		scaleUnit = app.dpToPx(1);
    	}
		sentMessageTab.setBackgroundResource(R.drawable.yellow_round_box);
        receivedMessageTab.setBackgroundResource(R.color.white);
        receivedMessageTab.setPadding(10 * scaleUnit, 0, 10 * scaleUnit, 0);
		sentMessageTab.setPadding(10 * scaleUnit, 0, 10 * scaleUnit, 0);
        
        receivedMessageLayout.setVisibility(LinearLayout.INVISIBLE);
        receivedAllowLayout.setVisibility(LinearLayout.INVISIBLE);
		sentMessageLayout.setVisibility(LinearLayout.VISIBLE);
        receivedMessageSetting.setVisibility(TextView.INVISIBLE);
        receivedMessageSetting.setClickable(false);
        // Non-owners have no memberSelectButton or privateMessageList, so the label and header
        // handling below are skipped.
        if (!isOwner) {
        	return;
        }
        updateMemberSelectLabel();
        // The header and write button collapse once the first visible row is past position 1; for
        // example, position 2 collapses them and position 1 expands them.
        if (privateMessageList.getFirstVisiblePosition() > 1) {
        	collapseHeader();
        	hideWriteButton();
        } else {
        	expandHeader();
        	showWriteButton();
        }
	}
	
	final void showReceivedTabUi() {
		// Opening the received tab hides its new icon as if the messages were seen.
		receivedNewIcon.setVisibility(ImageView.INVISIBLE);
		
		if (scaleUnit == 0) {
    		ApplicationController app = ApplicationController.getInstance();
    		scaleUnit = app.dpToPx(1);
    	}
        sentMessageTab.setBackgroundResource(R.color.white);
        receivedMessageTab.setBackgroundResource(R.drawable.yellow_round_box);
        receivedMessageTab.setPadding(10 * scaleUnit, 0, 10 * scaleUnit, 0);
		sentMessageTab.setPadding(10 * scaleUnit, 0, 10 * scaleUnit, 0);
		
		sentMessageLayout.setVisibility(LinearLayout.INVISIBLE);
		
		// True only when the "All" entry of sentMemberList has a score (total_message_count) above
		// 0.
		boolean hasMembers = sentMemberList != null && sentMemberList.size() > 0 && sentMemberList.get(0).getScore() > 0;
		
		// Non-owners see only the warning text; the label is updated only when the owner-only
		// views exist.
		if (!isOwner) {
			receivedMessageLayout.setVisibility(LinearLayout.VISIBLE);
			receivedAllowLayout.setVisibility(LinearLayout.INVISIBLE);
			receivedEmptyInfo.setVisibility(TextView.VISIBLE);
			if (receivedMessageList != null) {
	    		receivedMessageList.setVisibility(ListView.INVISIBLE);
			}
	        receivedMessageSetting.setVisibility(TextView.INVISIBLE);
	        if (memberSelectButton != null && memberListView != null) {
	        	updateMemberSelectLabel();
	        }
	        return;
		}
		
    	if (hasMembers) {
    		receivedEmptyInfo.setVisibility(TextView.INVISIBLE);
    		receivedMessageList.setVisibility(ListView.VISIBLE);
    	} else {
    		receivedEmptyInfo.setVisibility(TextView.VISIBLE);
    		receivedMessageList.setVisibility(ListView.INVISIBLE);
    	}
		
		// When requests are disallowed and there are no messages, the allow layout replaces the
		// list; in every other case the list layout is shown.
		if (!isRequestAllowed) {
        	if (!hasMembers) {
        		receivedMessageLayout.setVisibility(LinearLayout.INVISIBLE);
    			receivedAllowLayout.setVisibility(LinearLayout.VISIBLE);
            } else {
            	receivedMessageLayout.setVisibility(LinearLayout.VISIBLE);
    			receivedAllowLayout.setVisibility(LinearLayout.INVISIBLE);
            }
        } else {
        	receivedMessageLayout.setVisibility(LinearLayout.VISIBLE);
        	receivedAllowLayout.setVisibility(LinearLayout.INVISIBLE);
        }
		receivedMessageSetting.setVisibility(TextView.VISIBLE);
		receivedMessageSetting.setClickable(true);
        receivedMessageSetting.setText(getString(R.string.SETTING));
        updateMemberSelectLabel();
        // The same collapse rule as the sent tab, but the write button is left unchanged here.
        if (receivedMessageList.getFirstVisiblePosition() > 1) {
        	collapseHeader();
        } else {
        	expandHeader();
        }
	}
	
	/**
	 * Drawerが開いている場合はDrawerを閉じ、それ以外は通常の戻る処理を行います。<br>
	 */
    @Override
    public void onBackPressed() {
    	// The back key closes an open drawer first and leaves the screen only when no drawer is
    	// open.
    	if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
    		drawerLayout.closeDrawers();
    		return;
    	}
    	super.onBackPressed();
    }
    
    private void onMenuPressed() {
    	//処理は特にありません
    }
    
    final void logDebug(String message) {
    }
}
