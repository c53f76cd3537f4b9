/*
 * Builds the main options menu as a title-less dialog. The constructor inflates the layout, gives
 * each button an icon and shared padding, gives each button except the license one the shared
 * MenuClickListener2, and then collapses every row except the open source license row. Callers
 * reveal rows through the set...Visible methods, which switch a row between wrap-content height
 * and zero height instead of changing its visibility. Clicks go to the ActionListener stored by
 * setCallback, except contact, which opens a page, and the license row, which reads a bundled text
 * asset and opens it in TextViewerActivity.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.activity.TextViewerActivity;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConfig;
import com.veltetor.teacher.util.IconDrawable;
import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class MenuDialog extends Dialog {
	/**
	 * Kept for resource, asset and system lookups after construction, such as the push
	 * registration check and the license text.
	 */
	private Context context;
	/**
	 * Receives each action picked in the menu; MenuClickListener2 reads it directly, and it stays
	 * null until setCallback is called.
	 */
	public ActionListener callback;
	/**
	 * Row containers; the visibility methods change these rows' heights, not the buttons inside
	 * them.
	 */
	private LinearLayout randomSelectLayout, timerLayout, refreshLayout, selectAllLayout, attendanceLayout, removeHistoryLayout, resetPointsLayout, viewReportLayout, addShortcutLayout;
	private LinearLayout displaySettingLayout, pushSettingLayout, accountLayout, finishCourseLayout, appCloseLayout, openSourceLicenseLayout;
	
	public MenuDialog(Context context) {
		super(context);
		
		this.context = context;
		
		// Must come before setContentView, since window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every findViewById below resolves against this layout, so it has to be inflated first.
		setContentView(R.layout.menu_main_layout);
		
		randomSelectLayout = (LinearLayout) findViewById(R.id.random_select_layout);
		timerLayout = (LinearLayout) findViewById(R.id.timer_layout);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
		selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
		attendanceLayout = (LinearLayout) findViewById(R.id.attendance_layout);
		removeHistoryLayout = (LinearLayout) findViewById(R.id.remove_history_layout);
		resetPointsLayout = (LinearLayout) findViewById(R.id.reset_points_layout);
		viewReportLayout = (LinearLayout) findViewById(R.id.view_report_layout);
		addShortcutLayout = (LinearLayout) findViewById(R.id.add_shortcut_layout);
		displaySettingLayout = (LinearLayout) findViewById(R.id.display_setting_layout);
		pushSettingLayout = (LinearLayout) findViewById(R.id.push_setting_layout);
		accountLayout = (LinearLayout) findViewById(R.id.account_layout);
		finishCourseLayout = (LinearLayout) findViewById(R.id.finish_course_layout);
		appCloseLayout = (LinearLayout) findViewById(R.id.app_close_layout);
		openSourceLicenseLayout = (LinearLayout) findViewById(R.id.open_source_license_layout);
		
		final TextView randomSelectBtn = (TextView) findViewById(R.id.random_select_btn);
		final TextView timerBtn = (TextView) findViewById(R.id.timer_btn);
		final TextView refreshBtn = (TextView) findViewById(R.id.refresh_btn);
		final TextView selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
		final TextView attendanceBtn = (TextView) findViewById(R.id.attendance_btn);
		final TextView removeHistoryBtn = (TextView) findViewById(R.id.remove_history_btn);
		final TextView resetPointsBtn = (TextView) findViewById(R.id.reset_points_btn);
		final TextView viewReportBtn = (TextView) findViewById(R.id.view_report_btn);
		final TextView addShortcutBtn = (TextView) findViewById(R.id.add_shortcut_btn);
		final TextView displaySettingBtn = (TextView) findViewById(R.id.display_setting_btn);
		final TextView pushSettingBtn = (TextView) findViewById(R.id.push_setting_btn);
		final TextView accountBtn = (TextView) findViewById(R.id.account_btn);
		final TextView finishCourseBtn = (TextView) findViewById(R.id.finish_course_btn);
		final TextView appCloseBtn = (TextView) findViewById(R.id.app_close_btn);
		final TextView contactUsBtn = (TextView) findViewById(R.id.contact_us_btn);
		final TextView openSourceLicenseBtn = (TextView) findViewById(R.id.open_source_license_btn);

		// clickListener is declared further down, but as a field initializer it is assigned before
		// this constructor body runs, so it is already non-null here.
		randomSelectBtn.setOnClickListener(clickListener);
		timerBtn.setOnClickListener(clickListener);
		refreshBtn.setOnClickListener(clickListener);
		selectAllBtn.setOnClickListener(clickListener);
		attendanceBtn.setOnClickListener(clickListener);
		removeHistoryBtn.setOnClickListener(clickListener);
		resetPointsBtn.setOnClickListener(clickListener);
		viewReportBtn.setOnClickListener(clickListener);
		addShortcutBtn.setOnClickListener(clickListener);
		displaySettingBtn.setOnClickListener(clickListener);
		pushSettingBtn.setOnClickListener(clickListener);
		accountBtn.setOnClickListener(clickListener);
		finishCourseBtn.setOnClickListener(clickListener);
		appCloseBtn.setOnClickListener(clickListener);
		contactUsBtn.setOnClickListener(clickListener);

		// One pixel value, resolved from the dimension resource for the current density, is used
		// both as the left padding and as the gap between each icon and its label.
		final int padding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

		// setCompoundDrawables draws with the drawable's own bounds, so the icon only shows if
		// those bounds are set when it is passed in.
		randomSelectBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_random), null, null, null);
		randomSelectBtn.setCompoundDrawablePadding(padding);
		randomSelectBtn.setPadding(padding, 0, 0, 0);
		timerBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_clock_o), null, null, null);
		timerBtn.setCompoundDrawablePadding(padding);
		timerBtn.setPadding(padding, 0, 0, 0);
		refreshBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_refresh), null, null, null);
		refreshBtn.setCompoundDrawablePadding(padding);
		refreshBtn.setPadding(padding, 0, 0, 0);
		selectAllBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_asterisk), null, null, null);
		selectAllBtn.setCompoundDrawablePadding(padding);
		selectAllBtn.setPadding(padding, 0, 0, 0);
		attendanceBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_user), null, null, null);
		attendanceBtn.setCompoundDrawablePadding(padding);
		attendanceBtn.setPadding(padding, 0, 0, 0);
		removeHistoryBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_times), null, null, null);
		removeHistoryBtn.setCompoundDrawablePadding(padding);
		removeHistoryBtn.setPadding(padding, 0, 0, 0);
		resetPointsBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_eraser), null, null, null);
		resetPointsBtn.setCompoundDrawablePadding(padding);
		resetPointsBtn.setPadding(padding, 0, 0, 0);
		viewReportBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_list_alt), null, null, null);
		viewReportBtn.setCompoundDrawablePadding(padding);
		viewReportBtn.setPadding(padding, 0, 0, 0);
		addShortcutBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_external_link), null, null, null);
		addShortcutBtn.setCompoundDrawablePadding(padding);
		addShortcutBtn.setPadding(padding, 0, 0, 0);
		displaySettingBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_eye), null, null, null);
		displaySettingBtn.setCompoundDrawablePadding(padding);
		displaySettingBtn.setPadding(padding, 0, 0, 0);
		pushSettingBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_bell), null, null, null);
		pushSettingBtn.setCompoundDrawablePadding(padding);
		pushSettingBtn.setPadding(padding, 0, 0, 0);
		accountBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_user), null, null, null);
		accountBtn.setCompoundDrawablePadding(padding);
		accountBtn.setPadding(padding, 0, 0, 0);
		finishCourseBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_power_off), null, null, null);
		finishCourseBtn.setCompoundDrawablePadding(padding);
		finishCourseBtn.setPadding(padding, 0, 0, 0);
		appCloseBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_sign_out), null, null, null);
		appCloseBtn.setCompoundDrawablePadding(padding);
		appCloseBtn.setPadding(padding, 0, 0, 0);
		contactUsBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_question), null, null, null);
		contactUsBtn.setCompoundDrawablePadding(padding);
		contactUsBtn.setPadding(padding, 0, 0, 0);
		openSourceLicenseBtn.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_info_circle), null, null, null);
		openSourceLicenseBtn.setCompoundDrawablePadding(padding);
		openSourceLicenseBtn.setPadding(padding, 0, 0, 0);

		
		// Starting state: each row is collapsed except the license row, and the caller reveals
		// actions afterwards; the three hide methods collapse their rows whatever argument they
		// get.
		hideRandomSelectLayout(false);
		hideTimerLayout(false);
		setRefreshLayoutVisible(false);
		setDisplaySettingLayoutVisible(false);
		setPushSettingLayoutVisible(false);
		setAccountLayoutVisible(false);
		setAddShortcutLayoutVisible(false);
		setFinishCourseLayoutVisible(false);
		hideSelectAllLayout(false);
		setAttendanceLayoutVisible(false);
		setRemoveHistoryLayoutVisible(false);
		setResetPointsLayoutVisible(false);
		setViewReportLayoutVisible(false);
		setAppCloseLayoutVisible(false);
		setOpenSourceLicenseLayoutVisible(true);
	}
	
	/**
	 * Replacing the callback affects the next click, because the listener reads the field on every
	 * click.
	 */
	public void setCallback(ActionListener callback) {
		this.callback = callback;
	}
		
	/**
	 * The menu key closes the menu when it is showing and is consumed either way, so it never
	 * reaches the default handling; other keys go to Dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if(isShowing()) dismiss();
				return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Collapses the row to zero height whatever the argument.
	 */
	public void hideRandomSelectLayout(boolean positivePoint) {
		ViewGroup.LayoutParams params = randomSelectLayout.getLayoutParams();
		
		// If the row has no layout params, nothing changes and the row keeps its current height.
		if(params == null) return;
		
		params.height = 0;
		// Setting the params again is what requests a relayout; changing the height field alone
		// would not.
		randomSelectLayout.setLayoutParams(params);
	}

	/**
	 * One instance is shared by every button that uses it; it holds this dialog so it can reach
	 * callback, openContactUs and dismiss.
	 */
	View.OnClickListener clickListener = new MenuClickListener2(this);
	
	/**
	 * Same collapse as hideRandomSelectLayout, applied to the timer row and also ignoring its
	 * argument.
	 */
	public void hideTimerLayout(boolean positivePoint) {
		ViewGroup.LayoutParams params = timerLayout.getLayoutParams();
		
		if(params == null) return;
		
		params.height = 0;
		timerLayout.setLayoutParams(params);
	}
	
	/**
	 * true gives the row WRAP_CONTENT height so it sizes to its content, and false gives it zero
	 * height, which hides it while leaving it in the view tree; the other set...Visible methods
	 * follow the same pattern.
	 */
	public void setRefreshLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		refreshLayout.setLayoutParams(params);
	}	
	
	public void setDisplaySettingLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = displaySettingLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		displaySettingLayout.setLayoutParams(params);
	}
	
	public void setPushSettingLayoutVisible(boolean success) {
		// The request is overridden whenever no registration id is saved; for example, calling
		// with true while the saved id is empty still collapses the push row.
		if(ApplicationController.getInstance().getSavedRegistrationId(context).isEmpty()) success = false;

		ViewGroup.LayoutParams params = pushSettingLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		pushSettingLayout.setLayoutParams(params);
	}
	
	public void setAccountLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = accountLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		accountLayout.setLayoutParams(params);
	}
	
	public void setAddShortcutLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = addShortcutLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		addShortcutLayout.setLayoutParams(params);
	}
	
	public void setFinishCourseLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = finishCourseLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		finishCourseLayout.setLayoutParams(params);
	}
	
	/**
	 * Collapses the select-all row whatever the argument, like the other hide methods.
	 */
	public void hideSelectAllLayout(boolean success) {
		ViewGroup.LayoutParams params = selectAllLayout.getLayoutParams();
		
		if(params == null) return;
		
		params.height = 0;
		
		selectAllLayout.setLayoutParams(params);
	}
	
	public void setAttendanceLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = attendanceLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		attendanceLayout.setLayoutParams(params);
	}
	
	public void setRemoveHistoryLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = removeHistoryLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		removeHistoryLayout.setLayoutParams(params);
	}
	
	public void setResetPointsLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = resetPointsLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		resetPointsLayout.setLayoutParams(params);
	}
	
	public void setViewReportLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = viewReportLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		viewReportLayout.setLayoutParams(params);
	}
	
	public void setAppCloseLayoutVisible(boolean success) {
		ViewGroup.LayoutParams params = appCloseLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(success) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		appCloseLayout.setLayoutParams(params);
	}	
	
	/**
	 * Package-private so MenuClickListener2 can call it; the listener dismisses the menu after
	 * this returns.
	 */
	final void openContactUs() {
		AppConfig.openUrl(getContext(), "https://helpdesk.example/hc/ticket/", true);
	}
	
	/**
	 * Only called from the constructor, with true, which makes the license row the one row shown
	 * from the start.
	 */
	private void setOpenSourceLicenseLayoutVisible(boolean visible) {
		ViewGroup.LayoutParams params = openSourceLicenseLayout.getLayoutParams();
		
		if(params == null) return;
		
		if(visible) params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		
		openSourceLicenseLayout.setLayoutParams(params);
		// The click target is the whole row rather than the license button, and the listener is
		// only registered when the params existed, because the early return above skips this line.
		openSourceLicenseLayout.setOnClickListener(this::onOpenSourceLicenseClick);
	}
	
	/**
	 * Method-reference target for the row listener; the view argument is not used.
	 */
	private void onOpenSourceLicenseClick(View view) {
		showOpenSourceLicense();
	}
	
	/**
	 * Reads license.txt from the app assets in one pass with CharStreams and opens the text in
	 * TextViewerActivity under the localized license title.
	 */
	private void showOpenSourceLicense() {
		AssetManager assetManager = context.getResources().getAssets();
		// Starts empty, so a failed read still opens the viewer, just with no text.
		String licenseText = "";
		
		try {
			InputStream inputStream = assetManager.open("license.txt");
			Reader reader = new InputStreamReader(inputStream);
			licenseText = CharStreams.toString(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TextViewerActivity.start(context, context.getString(R.string.open_source_license), licenseText);
	}
}
