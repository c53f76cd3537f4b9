/*
 * Shows a course's active members in a grid for one day's attendance. The teacher can cycle each
 * member's state, set all members at once, edit a memo, pick another date and save. Two request
 * objects share one callback: CourseMemberRequest loads the members for the chosen date and
 * AttendanceRequest saves them, and onResponse tells the two apart by the response's "referer"
 * field. members is the single list the grid adapter reads. Each method here that changes states
 * also updates the four counters, then calls updateToggleAllButton and updateSummary to redraw.
 * Leaving with unsaved edits asks for confirmation, and every exit reports a result code through
 * finishWithResult.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.AttendanceAdapter;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.AttendanceRequest;
import com.veltetor.teacher.api.CourseMemberRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.DiskImageCache;
import com.veltetor.teacher.util.ViewUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends Activity {
	
	/**
	 * These per-state tallies over members are set by onMemberListResponse, cycleMemberState and
	 * toggleAllAttendance. updateSummary and updateToggleAllButton compare them against
	 * members.size().
	 */
	private int presenceCount = 0;
	
	private int absenceCount = 0;
	
	private int latenessCount = 0;
	
	private int earlyLeaveCount = 0;
	
	/**
	 * Memo as last loaded from the server. hasChanges compares the memo field's current text
	 * against it.
	 */
	private String memo = "";
	
	/**
	 * Becomes false once any loaded member had attendance "none". It then keeps the apply button
	 * visible and makes back ask for confirmation even when nothing was edited.
	 */
	private boolean canApply = true;
	
	private TextView headerTitle;
	
	private ImageView backIcon;
	
	private TextView applyButton;

	/**
	 * The selected attendance day. initViews creates it at the current time, and both loading and
	 * saving format it as yyyyMMdd.
	 */
	Calendar calendar;
	
	private String dateString;
	
	private LinearLayout dateLayout;
	
	private TextView dateText;
	
	private TextView changeAllText; //모두 결석으로 바꾸기
	
	private ImageView changeAllImage;

	private LinearLayout changeAllLayout;
	
	private TextView memoText;
	
    private GridView memberGrid;
    
    private ArrayList<MemberInfo> members;
    
    private AlertDialog.Builder alertBuilder;
    
    private AlertDialog alertDialog;
    
    ErrorDialog loadingDialog;
    
    ProgressDialog progressDialog;

    private Context context;
    
    Field datePickerField;
    
    DatePickerDialog datePicker;
    
    CourseMemberRequest attendanceRequest;
    
    private AttendanceRequest attendanceSaver;
    
    private String courseId;
    
    private DiskImageCache imageCache;
    
    private final Handler handler = new Handler();
    
    /**
     * Lock held while onMemberListResponse clears members.
     */
    private final Object membersLock = new Object();
    
    private String profileType;
    
    /**
     * Both requests report to this one listener, which calls onResponse or onRequestError.
     */
    private final ResultCallback responseListener = new AttendanceRequestCallback(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_layout);
        context = this;
        Intent intent = getIntent();
        // The course id "cid" and member id "uid" come from the launching intent. The profile type
        // is read from shared preferences under "profileType_" plus the member id, and is "" when
        // absent.
        courseId = intent.getStringExtra("cid");
        String memberId = intent.getStringExtra("uid");
        profileType = this.getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).getString("profileType_" + memberId, "");
		// Saved sort order, defaulting to sortKeySeq; it is applied to each member list request.
		memberListOrder = this.getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).getString("memberListOrder", AppConstants.sortKeySeq);
        members = new ArrayList<MemberInfo>();
       	// initViews must run first, because it creates calendar, progressDialog and the grid
       	// adapter over members, all of which are used below.
       	initViews();
        boolean isDebugMode = AppConstants.isDebugMode();
        attendanceRequest = new CourseMemberRequest(this.getApplicationContext(), responseListener, isDebugMode, courseId);
        
        attendanceRequest.setSorting(memberListOrder);
       
        // Requests attendance for the calendar day as eight digits, year, month, day. Locale.US
        // keeps the digits ASCII whatever the device locale.
        attendanceRequest.setShowAttendance(true, new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
        // Photo profiles are requested only when the stored type equals photoProfileType.
        attendanceRequest.setShowPhotoProfile(profileType.equals(AppConstants.photoProfileType));
        attendanceRequest.send();   
        
        // Saver for the same course, sharing the listener. It sends nothing until saveAttendance.
        attendanceSaver = new AttendanceRequest(this.getApplicationContext(), responseListener, isDebugMode, courseId);
        
   	 	// The dialog is shown only when it is not already showing and the activity is not
   	 	// finishing.
   	 	if (!progressDialog.isShowing() && !isFinishing()) {
   		 	progressDialog.show();
   	 	}	
    }
    
    private void hideProgress() {
        handler.post(new ShowAttendanceDialogRunnable(this));
    }

    private void showProgress() {
        handler.post(new AttendanceDismissRunnable(this));
    }
    
    /**
     * A null content counts as "". Any content other than the exact network-status string is
     * replaced with the generic service error after ApiClient.release(). The chosen message is
     * then set on loadingDialog.
     */
    public void onRequestError(final Throwable error, final String content,
            final String x) {

		showProgress();

		logMessage(error.toString());
        logMessage(content);

        String message = content == null ? "" : content;
       
		if (message.equals(this.getString(R.string.ERROR_NETWORK_STATUS))) {
			message = this.getString(R.string.ERROR_NETWORK_STATUS);
		} else {
			ApiClient.release();
			message = this.getString(R.string.ERROR_SERVICE);
		}

		loadingDialog.setErrorMessage(message);
        
        hideProgress();
    }
    
    /**
     * Routes by the "referer" field. A match with the member request's path goes to
     * onMemberListResponse, a match with the saver's path goes to onSaveResponse, and anything
     * else is ignored. A response without a referer releases ApiClient and returns.
     */
    public void onResponse(final JSONObject response) {

		showProgress();

		String referer = null;
		
		try {
			referer = response.getString("referer");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		if (referer.equals(attendanceRequest.getPath())) {
			onMemberListResponse(response);
		}
		else if (referer.equals(attendanceSaver.getPath())) {
			onSaveResponse(response);
		}
    }
    
    /**
     * Only "FAILURE_AUTH" (close with flagBit4) and "SUCCESS" (close with flagBit128) are acted
     * on. Any other result leaves the screen open.
     */
    private void onSaveResponse(final JSONObject response) {

		String result = "";
		
		try {
			result = response.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		
		if ("FAILURE_AUTH".equals(result)) {
			this.finishWithResult(AppConstants.flagBit4);
			return;
		}
		
		if ("SUCCESS".equals(result)) {
			this.finishWithResult(AppConstants.flagBit128);
			return;
		}
		
		
    }
    
    String memberListOrder;

    /**
     * Rebuilds members from a member list response. FAILURE_AUTH closes the screen with flagBit4,
     * and any other non-success result stops early. An empty array shows the no-student toast and
     * leaves the current list untouched.
     */
    private void onMemberListResponse(final JSONObject response) {

		String result = "";
		
		try {
			result = response.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		
		if ("FAILURE_AUTH".equals(result)) {
			this.finishWithResult(AppConstants.flagBit4);
			return;
		}
		
		if (!"SUCCESS".equals(result)) {
			ApiClient.release();
			return;
		}
		
		JSONArray memberArray;
		
		try {

			memberArray = response.getJSONArray("members");
			
			// The memo falls back to "" when the response has no attendance_memo.
			if (response.has("attendance_memo")) {
				memo = response.getString("attendance_memo");
			}
			else {
				memo = "";
			}
			
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		
		
		if (memberArray == null || memberArray.length() < 1) {

	      	ApplicationController.getInstance().showToast(this.getString(R.string.WARN_NO_STUDENT_IN_COURSE));
			return;
		}
		
		// The list and counters are reset in place. The adapter holds this same list object, so
		// the list must be cleared rather than replaced.
		if(!members.isEmpty()) {
			synchronized (membersLock) {
				members.clear();
			}
		}

		presenceCount = 0;
		absenceCount = 0;
		latenessCount = 0;
		earlyLeaveCount = 0;
		
		// Starts true on each load and drops to false if any member below has attendance "none".
		canApply = true;

		// A member that throws a JSONException or has a malformed avatar URL is skipped. The other
		// members are built field by field.
		for (int i = 0; i < memberArray.length(); i++) {

			MemberInfo mi = new MemberInfo();
			
			String firstName = "";
			
			String lastName = "";
			
			String state;
			
			JSONObject member = null;
			
			try {

	            member = memberArray.getJSONObject(i);
	            
	            if (member.has("first_name")) {
	            	firstName = member.getString("first_name");
	            }
	            else {
	            	firstName = "";
	            }

	            if (firstName == null) {
	            	firstName = "";
	            }

	            if (member.has("last_name")) {
		            lastName = member.getString("last_name");
	            }
	            else {
	            	lastName = "";
	            }

	            if (lastName == null) {
	            	lastName = "";
	            }
	            
	            mi.setFirstName(firstName);
	            
	            mi.setLastName(lastName);
	            
	            // A "none" attendance is shown as presence but clears canApply, and a member with
	            // no attendance key also starts as presence. attendance and orgAttendance get the
	            // same value, so a fresh load reports no changes.
	            if (member.has("attendance")) {
	            	state = "";
	            	state = member.getString("attendance");
	            	if ("none".equals(state)) {
	            		state = "presence";
	            		canApply = false;
	            	}
	            }
	            else {
	            	state = "presence";
	            }
	            
	            mi.setAttendance(state);
	            mi.setOrgAttendance(state);
	            mi.setId(member.getString("id"));
	            mi.setUid(member.getString("uid"));
	            mi.setSelected(false);

	            // An empty avatar_image gives a null URL and no bitmap. Otherwise the bitmap is
	            // read from the disk cache when one exists, and an IOException leaves it null.
	            String imageUrl = member.getString("avatar_image");
	            Bitmap scheduledBitmap = null;
	            
	            if (imageUrl == null || imageUrl.isEmpty()) {
               	 	mi.setAvatarImageUrl((URL) null);
                }
               	 else {
               	 	mi.setAvatarImageUrl(new URL(member.getString("avatar_image")));
                }
	            
	            mi.setScore(Integer.parseInt(member.getString("score")));	            
	            mi.setName(member.getString("name"));
	            mi.setActive("Y".equals(member.getString("is_active")));
	            
	           if (mi.getAvatarImageUrl() != null) {

	               String originUrl = mi.getAvatarImageUrl().toString();
	              
	               if(imageCache == null) {
	            	   scheduledBitmap = null;
	               }
	               else {
	            	   
	               	try {
	               		scheduledBitmap = imageCache.getBitmap(originUrl);
	            	} catch (IOException io) {
	           		     logMessage("Exception during getting image from disk cache");
	           		     scheduledBitmap = null;
	            	} 
	               }
	           	
	           	mi.setAvatarImage(scheduledBitmap);
	           }
	           else {
	                mi.setAvatarImage((Bitmap) null);
	            }
	            	    	    
			} catch (JSONException e) {
				continue;
			} catch (MalformedURLException e) {
				continue;
			}

			// Only active members (is_active "Y") join the list and the counters. A state outside
			// the four known ones is listed but not counted. For example, active members in
			// presence, absence and absence give counts 1, 2, 0, 0.
			if (mi.getActive()) {
				members.add(mi);
				if ("presence".equals(mi.getAttendance())) {
					presenceCount += 1;
				}
				if ("absence".equals(mi.getAttendance())) {
					absenceCount += 1;
				}
				if ("lateness".equals(mi.getAttendance())) {
					latenessCount += 1;
				}
				if ("early_leave".equals(mi.getAttendance())) {
					earlyLeaveCount += 1;
				}
			}

		}


		// If every member was inactive or skipped, the toast shows and the adapter, header and
		// memo are not redrawn.
		if(members.size() < 1){

			ApplicationController.getInstance().showToast(AttendanceActivity.this.getString(R.string.WARN_NO_STUDENT_IN_COURSE));

			return;

		}

		((AttendanceAdapter) memberGrid.getAdapter()).notifyDataSetChanged();
		
		updateToggleAllButton();
		
		updateSummary();
		
		memoText.setText(memo);
		
    }

	/**
	 * memberGrid already exists at this point, so this only notifies the adapter.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshGrid();

    }

	/**
	 * Binds the header, date row, change-all row and memo, and starts the calendar at the current
	 * time. It also opens the disk image cache, which is left null if it cannot be created so
	 * avatars get no bitmap. Finally it builds both dialogs and creates the grid.
	 */
	private void initViews() {
		
		int defaultPadding = getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		
		headerTitle = (TextView) findViewById(R.id.attendance_header_title);
		
		backIcon = (ImageView) findViewById(R.id.attendance_header_back_icon);
		
		backIcon.setOnClickListener(new AttendanceBackClickListener(this));

		calendar = Calendar.getInstance();
		
		dateString = ApplicationController.formatDate(calendar);
		
		applyButton = (TextView) findViewById(R.id.attendance_header_apply_btn);
		
		// The apply button starts gray until updateSummary finds something to apply.
		applyButton.setTextColor(getResources().getColor(R.color.gray_font_color));
		
		applyButton.setOnClickListener(new AttendanceRefreshClickListener(this));
		
		dateLayout = (LinearLayout) findViewById(R.id.attendance_date);
		
		dateText = (TextView) findViewById(R.id.attendance_date_text);
		
		dateText.setText(dateString);
		
		dateLayout.setOnClickListener(new AttendanceSaveClickListener(this));
		
		changeAllImage = (ImageView) findViewById(R.id.attendance_change_all_img);
		
		changeAllText = (TextView) findViewById(R.id.attendance_change_all_text);
		
		changeAllLayout = (LinearLayout) findViewById(R.id.attendance_change_all);
		
		changeAllLayout.setOnClickListener(new AttendanceDateClickListener(this));
		
		memoText = (TextView) findViewById(R.id.attendance_memo);
		
		memoText.addTextChangedListener(new AttendanceMemoWatcher(this));
		
		try {
			imageCache = new DiskImageCache(this.getApplicationContext());
		} catch (IOException e) {
			imageCache = null;
       		logMessage("Can't use local disk cache for image");
		}

	    progressDialog = ApplicationController.createProgressDialog(this);

		loadingDialog = new ErrorDialog(this);		

		loadingDialog.setCanceledOnTouchOutside(false);

		loadingDialog.setListener(new AttendanceCallback(this));
		
        refreshGrid();
		
	}
	
	/**
	 * Reloads members for the current calendar day with the stored sort order. The date label is
	 * updated before the response arrives.
	 */
	final void loadAttendance() {

		dateString = ApplicationController.formatDate(calendar);
		
		dateText.setText(dateString);
		
		attendanceRequest.setSorting(memberListOrder);
		
		attendanceRequest.setShowAttendance(true, new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
       
        attendanceRequest.send();   
        
	 	if (!progressDialog.isShowing() && !isFinishing()) {
	 		progressDialog.show();
	 	}
	}
	
	
	/**
	 * Built once and reused, so later calls reopen the dialog with the date it last held. The
	 * date-set listener is null, and OK and Cancel have their own handlers.
	 */
	final void showDatePicker() {
		if (datePicker == null) {
			datePicker = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePicker.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.OK), new AttendanceDatePickerClick(this));
			datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.CANCEL), new AttendanceCancelClick(this));
			datePicker.setOnKeyListener(new AttendanceKeyListener(this));
			datePicker.setCancelable(true);
			datePicker.setOnDismissListener(new AttendanceDismissListener(this));
			datePicker.setOnCancelListener(new AttendanceCancelListener(this));
			datePicker.setCanceledOnTouchOutside(false);
			
			// 현재 날짜 이후 선택 불가하게
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	datePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
	        } else {
	            try { 
	                datePickerField = datePicker.getClass().getDeclaredField("mDatePicker"); 
	                datePickerField.setAccessible(true);
	            } catch (NoSuchFieldException e) { /* ignore */ }
	        }
		}
		datePicker.show();
	}
	
	
    
    /**
     * The first call finds the grid and gives it an adapter over members, an item click listener
     * and the profile type as role. Each later call only notifies the adapter.
     */
    private void refreshGrid() {

       
        if (memberGrid == null) {
            memberGrid = (GridView) findViewById(R.id.gridView1);
            memberGrid.setAdapter(new AttendanceAdapter(getApplicationContext(), members));
            memberGrid.setOnItemClickListener(new AttendanceItemClickListener(this));
            ((AttendanceAdapter) memberGrid.getAdapter()).setRole(profileType);
        } else {
            ((AttendanceAdapter) memberGrid.getAdapter()).notifyDataSetChanged();
        }
    }
    
    /**
     * Linear search by uid that returns the first match, or null when members is null or no uid
     * matches.
     */
    private MemberInfo get(final String key) {
    	
    	if (members == null) {
    		return null;
    	}
    	
    	MemberInfo result = null;
    	
    	for (MemberInfo mi: members) {
    		if (key.equals(mi.getUid())) {
    			
    			result = mi;
    			
    			break;

            }

        }

    	return result;
    	
    }
    
    /**
     * Moves one member one step through presence, absence, lateness, early_leave and back to
     * presence, shifting one count from the old state to the new. For example, lateness becomes
     * early_leave, latenessCount drops by one and earlyLeaveCount rises by one. An unknown uid
     * returns at once; an unknown state changes nothing but still redraws.
     */
    void cycleMemberState(String id) {
    	
        MemberInfo mi = get(id);

        if (mi == null) return;
        
        String state = mi.getAttendance();
        
        if ("presence".equals(state)) {
        	presenceCount -= 1;
        	absenceCount += 1;
        	mi.setAttendance("absence");
        }
        else if ("absence".equals(state)) {
        	mi.setAttendance("lateness");
        	absenceCount -= 1;
        	latenessCount += 1;
        }
        else if ("lateness".equals(state)) {
        	mi.setAttendance("early_leave");
        	latenessCount -= 1;
        	earlyLeaveCount += 1;
        }
        else if ("early_leave".equals(state)) {
        	mi.setAttendance("presence");
        	earlyLeaveCount -= 1;
        	presenceCount += 1;
        }
        
        ((AttendanceAdapter) memberGrid.getAdapter()).notifyDataSetChanged();
        
        updateToggleAllButton();
        
        updateSummary();

    }
    
    /**
     * True if the memo field differs from the loaded memo, or any member's attendance differs from
     * its loaded value. It is false for an empty list even when the memo was edited.
     */
    private boolean hasChanges() {

    	if (members == null || members.size() < 1) return false;
    	
    	if (memo != null) {
    		
        	String newMemo = "";
        	
        	if (memoText.getText() != null) {
        		newMemo = memoText.getText().toString();
        	}
    		if (!memo.equals(newMemo)) {
    			return true;
    		}

    	}
    	
    	MemberInfo mi;
    	
    	for (int i = 0; i < members.size(); i++) {
    		
    		mi = members.get(i);
    		
    		if (!mi.getAttendance().equals(mi.getOrgAttendance())) {
    			return true;
    		}

    	}

    	return false;

    }
    
	
	/**
	 * Asks before saving; the OK and Cancel handlers each hold this activity.
	 */
	final void confirmSave() {

		showConfirmDialog(getString(R.string.CONFIRM_SAVE_ATTENDANCE),
				new AttendanceRefreshClick(this),
				new AttendanceNoopClick(this));

	}	
	
	
	/**
	 * Sends the selected day, every listed member's current state as JSON and the memo text in one
	 * request. The reply comes back through onResponse and onSaveResponse.
	 */
	final void saveAttendance() {
		
		attendanceSaver.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
		attendanceSaver.setAttendances(buildAttendanceJson());
		attendanceSaver.setSessionId(AppConstants.prefsName);
		attendanceSaver.setMemo(memoText.getText().toString());
		attendanceSaver.send();
        
	 	if (!progressDialog.isShowing() && !isFinishing()) {
	 		progressDialog.show();
	 	}
		
	}
	
	/**
	 * Builds one object per listed member, in list order, such as
	 * [{"member_id":"7","state":"absence"}]. If a put fails, that entry is still added, possibly
	 * incomplete.
	 */
	private String buildAttendanceJson() {
		
		JSONArray attendanceArray = new JSONArray();
	   	 JSONObject attendanceEntry;
	   	 MemberInfo mi;
	   	 String attendances = "";
	   	 
	   	 for (int i = 0; i < members.size(); i++) {
	    		
	   		 mi = members.get(i);
	   		 attendanceEntry = new JSONObject();
	   		 
	   		 try {
	   			 
		    		attendanceEntry.put("member_id", mi.getId());
		    		attendanceEntry.put("state", mi.getAttendance());
		    		
				} catch (JSONException e) {
					
				}
	   		 attendanceArray.put(attendanceEntry);
	    		
	    	}
	   	 
	   	 attendances = attendanceArray.toString();
	   	 
	   	 logMessage(attendances);
	   	 
	   	 return attendances;

	}
	
	/**
	 * The direction follows the label set by updateToggleAllButton. If it reads make-absence-all,
	 * everyone becomes absence; otherwise everyone becomes presence, and the counters are set
	 * directly. That label reads make-presence-all only when all members are absent, so a mixed
	 * list turns all absent. orgAttendance is untouched, so hasChanges still sees the edits.
	 */
	final void toggleAllAttendance() {
		
		String allAttendance = "";
		
		if (getString(R.string.ATTENDANCE_MAKE_ABSENCE_ALL).equals(changeAllText.getText().toString())) {
			presenceCount = 0;
			latenessCount = 0;
			earlyLeaveCount = 0;
			absenceCount = members.size();
			allAttendance = "absence";
		}
		else {
			presenceCount = members.size();
			latenessCount = 0;
			earlyLeaveCount = 0;
			absenceCount = 0;
			allAttendance = "presence";
		}
		
		for (MemberInfo mi: members) {
			mi.setAttendance(allAttendance);
		}

	 	((AttendanceAdapter) memberGrid.getAdapter()).notifyDataSetChanged();
	 	
		updateToggleAllButton();
		
		updateSummary();

	}
	

	
	/**
	 * With 5 members counted as 2 presence, 1 absence, 2 lateness and 0 early leave, no count
	 * equals 5. The header then shows the absence, lateness and early leave labels with 1, 2 and
	 * 0. With an empty list and zero counts, the first branch wins.
	 */
	final void updateSummary() {
		
		if (members.size() == presenceCount) {
			headerTitle.setText(getString(R.string.ATTENDANCE_PRESENCE_ALL));
		}
		else if (members.size() == absenceCount) {
			headerTitle.setText(getString(R.string.ATTENDANCE_ABSENCE_ALL));
		}
		else if (members.size() == latenessCount) {
			headerTitle.setText(getString(R.string.ATTENDANCE_LATENESS_ALL));
		}
		else if (members.size() == earlyLeaveCount) {
			headerTitle.setText(getString(R.string.ATTENDANCE_EARLY_LEAVE_ALL));
		}
		else {
			headerTitle.setText(String.format("%s : %d, %s : %d , %s : %d",
					getString(R.string.ATTENDANCE_ABSENCE), absenceCount,
					getString(R.string.ATTENDANCE_LATENESS), latenessCount,
					getString(R.string.ATTENDANCE_EARLY_LEAVE), earlyLeaveCount));
		}
		
		// Apply is visible and clickable when there are edits or a "none" state was loaded;
		// otherwise it is hidden and unclickable.
		if (hasChanges() || !canApply) {
			applyButton.setTextColor(getResources().getColor(R.color.black));
			applyButton.setClickable(true);
			applyButton.setVisibility(View.VISIBLE);
		}
		else {
			applyButton.setTextColor(getResources().getColor(R.color.gray_font_color));
			applyButton.setClickable(false);
			applyButton.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Offers make-presence-all only when every member is absent. All present, or any mix, offers
	 * make-absence-all with the red style.
	 */
	private void updateToggleAllButton() {
		
		if (members.size() == presenceCount) {
			changeAllText.setText(getString(R.string.ATTENDANCE_MAKE_ABSENCE_ALL));
			changeAllLayout.setBackgroundResource(R.drawable.attendance_red_btn_round);
			changeAllImage.setImageResource(R.drawable.img_attendance_absence_50);
		}
		else if (members.size() == absenceCount) {
			changeAllText.setText(getString(R.string.ATTENDANCE_MAKE_PRESENCE_ALL));
			changeAllLayout.setBackgroundResource(R.drawable.attendance_mint_btn_round);
			changeAllImage.setImageResource(R.drawable.img_attendance_normal_50);
		}
		else {
			changeAllText.setText(getString(R.string.ATTENDANCE_MAKE_ABSENCE_ALL));
			changeAllLayout.setBackgroundResource(R.drawable.attendance_red_btn_round);
			changeAllImage.setImageResource(R.drawable.img_attendance_absence_50);
		}

	}
	
    @Override

    public void onDestroy() {
        super.onDestroy();
        
        // Open dialogs are dismissed before the views are released.
        if (loadingDialog != null && loadingDialog.isShowing()) {

        	loadingDialog.dismiss();

        }

        if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }

        ViewUtils.releaseViews(getWindow().getDecorView());
    	
        System.gc();
    }
    
    /**
     * The builder is created once and reused. Each call sets a new title, message and buttons and
     * creates a fresh dialog, which is shown only while the activity is not finishing.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {

        if (alertBuilder == null) {
        	alertBuilder = ApplicationController.createAlertDialogBuilder(this);
        	alertBuilder.setOnKeyListener(new AttendanceBackKeyListener(this));

		}
		

		alertBuilder.setTitle(getText(R.string.NOTIFY)).setMessage(message)
                .setPositiveButton(getText(R.string.OK), yes)
                .setNegativeButton(getText(R.string.CANCEL), no);

		alertDialog = alertBuilder.create();

		alertDialog.setCanceledOnTouchOutside(false);

		if (!isFinishing()) {
			alertDialog.show();
		}
    }

	/**
	 * Sets the result code with no data, finishes, and fades the next screen in.
	 */
	public void finishWithResult(int result) {
		setResult(result);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
	}
	   
	@Override
    public void onBackPressed() {
    
	   // Unsaved edits or a loaded "none" state ask for confirmation first; otherwise the screen
	   // closes at once with flagBit8.
	   if (hasChanges() || !canApply) {
		   showConfirmDialog(getString(R.string.CONFIRM_ATTENDANCE_CLOSE),
					new AttendanceErrorClick(this),
					new AttendanceEmptyClick(this));

	   }
	   else {
		   finishWithResult(AppConstants.flagBit8);
	   }

   }
    
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onStart(){
        super.onStart();

        if(AppConstants.featureEnabled){
        }
    }

    @Override
    public void onStop(){
        super.onStop();

        if(AppConstants.featureEnabled){
        }
    }

    private void logMessage(String message) {
    }

}
