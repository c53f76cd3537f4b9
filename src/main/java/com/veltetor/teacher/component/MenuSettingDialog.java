/*
 * Settings panel shown as an untitled dialog: the constructor looks up the buttons, gives them
 * icons and padding, and routes all their taps to one MenuSettingClickListener. No field holds the
 * highlight state; updateViewState rereads shared preferences each time and runs on construction,
 * on every show and after every tap. A date picker is built on first use; its OK handler writes
 * into the calendar field, and saveDate formats that date for the listener. Callers set the
 * listener before any reporting tap, and set profileId before show so the per-profile view mode is
 * read.
 */
package com.veltetor.teacher.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;

import java.lang.reflect.Field;
import java.util.Calendar;

public class MenuSettingDialog extends Dialog {

	/**
	 * Package-visible so the click and date-picker listeners can reach preferences and resources
	 * through it.
	 */
	Context context;

	private final Handler handler = new Handler();

	private TextView soundOnButton;

	private TextView soundOffButton;

	private TextView viewModeSimpleButton;

	private TextView viewModePhotoButton;

	private TextView viewModeAvatarButton;

	private TextView orderSequenceButton;

	private TextView orderNameButton;

	/**
	 * Shows the start date written by setDate, followed by a range marker.
	 */
	private TextView periodText;

	private LinearLayout periodSettingLayout;

	private LinearLayout pointTypeLayout;

	private TextView showPointAllButton;

	private TextView showPointWowButton;

	private TextView showPointNonoButton;

	private TextView showPointHideButton;

	private TextView showPointSumButton;

	/**
	 * Shared date state: set to the current time in the constructor, overwritten by setDate and by
	 * the picker's OK handler, and read by showDatePicker, getDateText and saveDate.
	 */
	Calendar calendar;

	/**
	 * Suffix of the per-profile preference key profileType_<id>, read by updateViewState and by
	 * the photo and avatar tap handlers.
	 */
	String profileId = "";

	/**
	 * Receives every result this dialog reports; nothing here checks it for null, so it must be
	 * set before saveDate or a reporting tap.
	 */
	public ActionListener listener;

	/**
	 * 다이얼로그 생성 시점
	 * 
	 * @param context
	 */
	public MenuSettingDialog(Context context) {
		super(context);
		this.context = context;

		/*
		 * ActionBar 보이지 않게 설정
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature requested above takes effect only because it is requested before
		// the content view is set, and findViewById below searches this layout.
		setContentView(R.layout.menu_setting_layout);

		TextView close_btn = (TextView) findViewById(R.id.close_btn);
		soundOnButton = (TextView) findViewById(R.id.sound_on_btn);
		soundOffButton = (TextView) findViewById(R.id.sound_off_btn);
		showPointAllButton = (TextView) findViewById(R.id.show_point_all);
		showPointWowButton = (TextView) findViewById(R.id.show_point_wow);
		showPointNonoButton = (TextView) findViewById(R.id.show_point_nono);
		showPointHideButton = (TextView) findViewById(R.id.show_point_hide);
		showPointSumButton = (TextView) findViewById(R.id.show_point_sum);
		viewModeSimpleButton = (TextView) findViewById(R.id.viewmode_simple_btn);
		viewModeAvatarButton = (TextView) findViewById(R.id.viewmode_avatar_btn);
		viewModePhotoButton = (TextView) findViewById(R.id.viewmode_photo_btn);
		orderSequenceButton = (TextView) findViewById(R.id.order_sequence_btn);
		orderNameButton = (TextView) findViewById(R.id.order_name_btn);
		periodText = (TextView) findViewById(R.id.period_text);
		periodSettingLayout = (LinearLayout) findViewById(R.id.period_setting_layout);
		pointTypeLayout = (LinearLayout) findViewById(R.id.point_type_layout);
		TextView changeDate = (TextView) findViewById(R.id.change_date);
		TextView settingTitle = (TextView) findViewById(R.id.setting_title);

		// paddingSize is the base inset for every button; the paddings below and in
		// updateViewState derive from it.
		paddingSize = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

		IconDrawable ic_eye = IconDrawable.fromResource(context.getResources(), R.xml.ic_eye);
		ic_eye.setIconSize((float) dpToPx(25));
		settingTitle.setCompoundDrawables(ic_eye, null, null, null);
		settingTitle.setCompoundDrawablePadding(paddingSize);
		// Worked example: with paddingSize 30 px and dpToPx(5) 10 px, the title's left inset is 40
		// px.
		settingTitle.setPadding(paddingSize + dpToPx(5), 2, 0, 2);

		IconDrawable closeIconDrawable = IconDrawable.fromResource(context.getResources(),
				R.xml.ic_times_circle);
		closeIconDrawable.setColor(Color.parseColor("#FFBE0E"));
		closeIconDrawable.setIconSize((float) dpToPx(30));
		close_btn.setCompoundDrawables(null, null, closeIconDrawable, null);
		close_btn.setCompoundDrawablePadding(paddingSize);
		close_btn.setPadding(0, 2, paddingSize, 2);

		soundOnButton.setCompoundDrawables(
				IconDrawable.fromResource(context.getResources(), R.xml.ic_volume_up), null, null,
				null);
		soundOnButton.setCompoundDrawablePadding(paddingSize);
		soundOnButton.setPadding(paddingSize, 0, 0, 0);

		soundOffButton.setCompoundDrawables(
				IconDrawable.fromResource(context.getResources(), R.xml.ic_volume_off), null, null,
				null);
		soundOffButton.setCompoundDrawablePadding(paddingSize);
		// Sound-off gets 60% of the base padding by integer math: 30 * 6 / 10 = 18 px; dividing 6
		// / 10 first would give 0.
		soundOffButton.setPadding(paddingSize * 6 / 10, 0, 0, 0);

		orderSequenceButton.setCompoundDrawables(IconDrawable.fromResource(
				context.getResources(), R.xml.ic_sort_numeric_asc), null, null, null);
		orderSequenceButton.setCompoundDrawablePadding(paddingSize);
		orderSequenceButton.setPadding(paddingSize, 0,

		0, 0);

		orderNameButton.setCompoundDrawables(
				IconDrawable.fromResource(context.getResources(), R.xml.ic_sort_alpha_asc), null,
				null, null);
		orderNameButton.setCompoundDrawablePadding(paddingSize);
		orderNameButton.setPadding(paddingSize, 0,

		0, 0);

		showPointAllButton.setPadding(paddingSize, 0, 0, 0);
		showPointWowButton.setPadding(paddingSize, 0, 0, 0);
		showPointNonoButton.setPadding(paddingSize, 0, 0, 0);
		showPointHideButton.setPadding(paddingSize, 0, 0, 0);
		showPointSumButton.setPadding(paddingSize, 0, 0, 0);

		viewModeAvatarButton.setPadding(paddingSize, 0, 0, 0);
		viewModePhotoButton.setPadding(paddingSize, 0, 0, 0);

		// One shared listener serves all fourteen buttons and tells them apart by view id.
		close_btn.setOnClickListener(clickListener);
		soundOffButton.setOnClickListener(clickListener);
		soundOnButton.setOnClickListener(clickListener);
		viewModeSimpleButton.setOnClickListener(clickListener);
		viewModePhotoButton.setOnClickListener(clickListener);
		viewModeAvatarButton.setOnClickListener(clickListener);
		orderNameButton.setOnClickListener(clickListener);
		orderSequenceButton.setOnClickListener(clickListener);
		changeDate.setOnClickListener(clickListener);
		showPointAllButton.setOnClickListener(clickListener);
		showPointWowButton.setOnClickListener(clickListener);
		showPointNonoButton.setOnClickListener(clickListener);
		showPointSumButton.setOnClickListener(clickListener);
		showPointHideButton.setOnClickListener(clickListener);

		// Both sections start at zero height; only a later call with true reopens either.
		setPeriodLayoutExpanded(false);
		setPointTypeVisible(false);

		// calendar must exist before showDatePicker, setDate or saveDate use it; it starts at the
		// current date and time.
		calendar = Calendar.getInstance();

		// profileId still holds its initial value here, since setProfileId cannot have run yet;
		// show rereads preferences later.
		updateViewState();

		progressDialog = ApplicationController.createProgressDialog(context);

	}

	/**
	 * Like the other field initializers, this runs before the constructor body, so it is already
	 * set when the buttons are wired.
	 */
	View.OnClickListener clickListener = new MenuSettingClickListener(this);

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes effect on the next updateViewState, on show or after a tap; the current highlight is
	 * not redrawn.
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	/**
	 * Redraws every highlight from shared preferences alone, with one active button per group.
	 * When a key is absent, the defaults are point option sum, sound on, simple view off, order by
	 * sequence and profile type avatar.
	 */
	public void updateViewState() {
		// 미리 저장된 데이터에 따라 버튼의 초기 상태 설정
		String showPointOption = context.getSharedPreferences(AppConstants.prefsName,
				android.content.Context.MODE_PRIVATE).getString("showPointOption", AppConstants.sortKeySum);

		boolean useSound = context.getSharedPreferences(AppConstants.prefsName, 0).getBoolean("useSound",
				true);

		boolean simpleViewMode = context.getSharedPreferences(AppConstants.prefsName, 0).getBoolean(
				"simpleViewMode", false);

		String memberListOrder = context.getSharedPreferences(AppConstants.prefsName, 0).getString(
				"memberListOrder", AppConstants.sortKeySeq);

		String profileType = context.getSharedPreferences(AppConstants.prefsName, 0).getString(
				"profileType_" + profileId, AppConstants.mediaAvatar);

		Log.e("TeacherApp", "profileType_" + profileId + "_" + profileType);

		if (AppConstants.filterAll.equals(showPointOption)) {
			showPointAllButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			showPointSumButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointHideButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointNonoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointWowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
		} else if (AppConstants.reactionWow.equals(showPointOption)) {
			showPointAllButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointSumButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointHideButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointNonoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointWowButton.setBackgroundResource(R.drawable.yellow_border_box_active);
		} else if (AppConstants.reactionNono.equals(showPointOption)) {
			showPointAllButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointSumButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointHideButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointNonoButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			showPointWowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
		} else if (AppConstants.visibilityHide.equals(showPointOption)) {
			showPointAllButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointSumButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointHideButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			showPointNonoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointWowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
		} else if (AppConstants.sortKeySum.equals(showPointOption)) {
			showPointAllButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointSumButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			showPointHideButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointNonoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointWowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
		} else {
			// Any stored option not matched above is shown as sum, the same as the default.
			showPointAllButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointSumButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			showPointHideButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointNonoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			showPointWowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
		}

		// Text colors are identical in both branches; only the backgrounds mark the choice.
		if (useSound) {
			soundOnButton.setBackgroundResource(R.drawable.yellow_border_box_active);

			soundOffButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			soundOnButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
			soundOffButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
		} else {
			soundOffButton.setBackgroundResource(R.drawable.yellow_border_box_active);

			soundOnButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			soundOffButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
			soundOnButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
		}

		// Simple view overrides the per-profile choice: while it is on, neither photo nor avatar
		// is highlighted.
		if (simpleViewMode) {
			viewModeSimpleButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			viewModeSimpleButton.setTextColor(context.getResources().getColor(
					R.color.dark_gray_font_color));

			viewModePhotoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			viewModePhotoButton.setTextColor(context.getResources().getColor(
					R.color.dark_gray_font_color));

			viewModeAvatarButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			viewModeAvatarButton.setTextColor(context.getResources().getColor(
					R.color.dark_gray_font_color));

		} else {
			viewModeSimpleButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			viewModeSimpleButton.setTextColor(context.getResources().getColor(
					R.color.dark_gray_font_color));

			if (AppConstants.mediaPhoto.equals(profileType)) {
				viewModePhotoButton.setBackgroundResource(R.drawable.yellow_border_box_active);
				viewModeAvatarButton.setBackgroundResource(R.drawable.yellow_border_box_normal);

				viewModePhotoButton.setTextColor(context.getResources().getColor(
						R.color.dark_gray_font_color));
				viewModeAvatarButton.setTextColor(context.getResources().getColor(
						R.color.dark_gray_font_color));
			} else {
				// Any profile type other than photo, including the avatar default, highlights
				// avatar.
				viewModeAvatarButton.setBackgroundResource(R.drawable.yellow_border_box_active);
				viewModePhotoButton.setBackgroundResource(R.drawable.yellow_border_box_normal);

				viewModeAvatarButton.setTextColor(context.getResources().getColor(
						R.color.dark_gray_font_color));
				viewModePhotoButton.setTextColor(context.getResources().getColor(
						R.color.dark_gray_font_color));
			}

		}

		// Only the sequence key selects sequence; any other stored order highlights name.
		if (AppConstants.sortKeySeq.equals(memberListOrder)) {
			orderSequenceButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			orderNameButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			orderSequenceButton.setTextColor(context.getResources().getColor(
					R.color.dark_gray_font_color));
			orderNameButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
		} else {
			orderNameButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			orderSequenceButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			orderNameButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
			orderSequenceButton.setTextColor(context.getResources().getColor(
					R.color.dark_gray_font_color));
		}

		// Paddings are reapplied after the background changes, because setBackgroundResource can
		// replace a view's padding with the drawable's own, which would drop the insets set in the
		// constructor.
		soundOnButton.setCompoundDrawablePadding(paddingSize);
		soundOnButton.setPadding(paddingSize, 0, 0, 0);

		soundOffButton.setCompoundDrawablePadding(paddingSize);
		soundOffButton.setPadding(paddingSize * 6 / 10, 0, 0, 0);

		orderSequenceButton.setCompoundDrawablePadding(paddingSize);
		orderSequenceButton.setPadding(paddingSize, 0, 0, 0);

		orderNameButton.setCompoundDrawablePadding(paddingSize);
		orderNameButton.setPadding(paddingSize, 0, 0, 0);

		showPointAllButton.setPadding(paddingSize, 0, 0, 0);
		showPointWowButton.setPadding(paddingSize, 0, 0, 0);
		showPointNonoButton.setPadding(paddingSize, 0, 0, 0);
		showPointHideButton.setPadding(paddingSize, 0, 0, 0);
		showPointSumButton.setPadding(paddingSize, 0, 0, 0);

		viewModeAvatarButton.setPadding(paddingSize, 0, 0, 0);
		viewModePhotoButton.setPadding(paddingSize, 0, 0, 0);
	}

	/**
	 * Pixel size of font_padding_15, assigned once in the constructor before any use.
	 */
	private int paddingSize;

	// 메뉴 키를 누르면 다이얼로그를 닫는다
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			if (isShowing()) {
				dismiss();
			}
			// The menu key is consumed even if the dialog is already hidden, so it never reaches
			// super.
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the picker once and reuses it, so its start date, max date and handlers are fixed at
	 * the first call; later changes to calendar through setDate do not reach it.
	 */
	final void showDatePicker() {
		if (datePickerDialog == null) {
			// With a null date-set callback, the date is read only through the positive button's
			// handler.
			datePickerDialog = new DatePickerDialog(context,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.SET), new DatePickerOkListener(this));
			datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.CANCEL), new DatePickerCancelListener(this));

			datePickerDialog.setOnKeyListener(new DatePickerKeyListener(this));
			datePickerDialog.setCancelable(true);
			datePickerDialog.setOnDismissListener(new DatePickerDismissListener(this));
			datePickerDialog.setOnCancelListener(new DatePickerCancelEventListener(this));

			// Touches outside do not close the picker; back and the two buttons do.
			datePickerDialog.setCanceledOnTouchOutside(false);

			if (Build.VERSION.SDK_INT >= 11) {
				// The max date is the moment the picker is first built, so later dates cannot be
				// chosen.
				datePickerDialog.getDatePicker()
						.setMaxDate(Calendar.getInstance().getTimeInMillis());
			} else {
				// 구버전에서는 DatePicker 를 리플렉션으로 가져온다
				try {
					// The field is kept for DatePickerOkListener; if the lookup fails it stays
					// null.
					datePickerField = datePickerDialog.getClass().getDeclaredField("mDatePicker");
					datePickerField.setAccessible(true);
				} catch (NoSuchFieldException e) {
				}
			}

		}

		datePickerDialog.show();

	}

	/**
	 * Null until the first showDatePicker; the cancel, key and OK handlers read it directly within
	 * this package.
	 */
	DatePickerDialog datePickerDialog;
	/**
	 * Used only below API 11 as a reflective handle to the picker inside datePickerDialog.
	 */
	Field datePickerField;

	/**
	 * Shows or hides the section through its height, wrap-content or 0, not through visibility; if
	 * the view has no layout params yet, it does nothing.
	 */
	public void setPointTypeVisible(boolean visible) {
		ViewGroup.LayoutParams params = pointTypeLayout.getLayoutParams();

		if (params == null) {
			return;
		}

		if (visible) {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			params.height = 0;
		}

		// Setting the params again makes the view re-measure with the new height.
		pointTypeLayout.setLayoutParams(params);

	}

	/**
	 * Collapsed means height 0 with a 5 dp top margin, and expanded means wrap-content height with
	 * no margin; the cast requires margin-capable params from the parent.
	 */
	public void setPeriodLayoutExpanded(boolean expanded) {
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) periodSettingLayout
				.getLayoutParams();

		if (marginParams == null) {
			return;
		}

		if (expanded) {
			marginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			marginParams.topMargin = 0;
		} else {
			marginParams.height = 0;
			marginParams.topMargin = dpToPx(5);

		}

		periodSettingLayout.setLayoutParams(marginParams);

	}

	/**
	 * month is zero-based as in Calendar; clear first drops the time fields, so the calendar holds
	 * midnight of that day.
	 */
	public void setDate(int year, int month, int date) {
		calendar.clear();
		calendar.set(year, month, date);

		periodText.setText(ApplicationController.formatDate(calendar) + " ~");
	}

	/**
	 * Formats the same calendar as setDate, without the trailing range marker.
	 */
	public String getDateText() {
		return ApplicationController.formatDate(calendar);
	}

	private ProgressDialog progressDialog;

	/**
	 * Scales by display density and truncates: 25 dp at density 2.0 gives 50 px, and 5 dp at 1.5
	 * gives 7 px from 7.5.
	 */
	private int dpToPx(int dp) {
		Resources r = context.getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	public void saveDate() {
		// MONTH is zero-based, hence the +1, so month 0 prints as 01; %4d pads the year with
		// spaces, not zeros.
		String start = String.format("%4d-%02d-%02d", calendar.get(Calendar.YEAR), calendar
						.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

		// The time part is always 00:00:00, whatever hour the calendar holds, and goes out with
		// result code 113.
		listener.onAction(this.getClass().getName(), AppConstants.resultCode113, start + " 00:00:00");
	}

	/**
	 * Rereads preferences before the dialog appears, so changes made while hidden and a profileId
	 * set after construction show correctly.
	 */
	@Override
	public void show() {
		updateViewState();

		super.show();
	}

}
