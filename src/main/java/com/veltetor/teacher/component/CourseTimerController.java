/*
 * Drives a countdown timer and stopwatch panel inside a parent view group for one course. The
 * constructor creates server requests for start, pause, reset, stop and close, binds the panel's
 * views to one shared TimerClickListener, and then enters timer mode. start, pause, stop and reset
 * flip the running flag, post or remove tickTask on tickHandler, rearrange the control buttons,
 * and send the matching request. Replies come back through TimerRequestCallback into handleResult
 * and handleError. showSettings opens the panel and close collapses it, and closing an open panel
 * reports the action to the listener.
 */
package com.veltetor.teacher.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ActivateDefaultViewRequest;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.TimerPauseRequest;
import com.veltetor.teacher.api.TimerResetRequest;
import com.veltetor.teacher.api.TimerStartRequest;
import com.veltetor.teacher.api.TimerStopRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseTimerController 
{
	// Fields
	private ActionListener listener;
	// Mode
	static int MODE_TIMER = 1;
	static int MODE_STOPWATCH = 2;
	public static int DEFAULT_MODE = MODE_TIMER;
	int mode;
	// Timing-related config parameters
	static int DEFAULT_TIMER_SECONDS = 300;
	// State
	boolean running;
	/**
	 * startMillis is taken from uptimeMillis when counting starts. sessionMillis is added into
	 * totalMillis by pause, stop and a reset while running. setMode sets all four counters to
	 * zero.
	 */
	long startMillis;
	long sessionMillis;
	long totalMillis;
	long cycleMillis;
	/**
	 * displaySeconds drives the large minute and second texts, while timerSeconds is the
	 * configured countdown length shown in the setting text.
	 */
	int displaySeconds;
	int timerSeconds = DEFAULT_TIMER_SECONDS;
	/**
	 * Set by start and cleared by showSettings and close; close sends its request only while this
	 * is true.
	 */
	private boolean loggingActive = false;
	private boolean settingsVisible = false;
	// Android stuff
	private ViewGroup parent;
	private LinearLayout timerLayout;
	private TextView stopwatchBorder;
	private LinearLayout stopwatchButton;
	private TextView timerBorder;
	private LinearLayout timerButton;	
	private LinearLayout startButton;
	private LinearLayout pauseButton;
	private LinearLayout stopButton;
	private LinearLayout resetButton;
	private ImageView minusSecondButton;
	private ImageView plusSecondButton;
	private ImageView minusMinuteButton;
	private ImageView plusMinuteButton;
	Activity activity;
	private TextView minuteText;
	private TextView secondText;
	private TextView settingText;
	private ImageView settingIcon;
	/**
	 * A Handler created with no arguments binds to the looper of the constructing thread, so the
	 * controller must be built on the UI thread for the ticks to touch views.
	 */
	Handler tickHandler = new Handler();
	// Requests
	private String courseId;
	private TimerStartRequest startLogger;
	private TimerPauseRequest pauseLogger;
	private TimerResetRequest resetLogger;
	private TimerStopRequest stopLogger;
	private ActivateDefaultViewRequest closeLogger;
	/**
	 * Field initializers run before the constructor body, so this callback exists by the time
	 * initLoggers passes it to each request.
	 */
	private ResultCallback requestCallback = new TimerRequestCallback(this);
	// Constants
	static int TIMER_PANEL_HEIGHT = 190;
	static int STOPWATCH_PANEL_HEIGHT = 190;
	static int BUTTON_SIZE = 50;
	

	public void setListener(ActionListener listener) 
	{
		this.listener = listener;
	}
	 
	public CourseTimerController(Activity activity, ViewGroup parent, String courseId)
	{
		this.activity = activity;
		this.parent = parent;
		this.courseId = courseId;
		initLoggers();
		// bindViews hands out clickListener, which is already set because it is a field
		// initializer, even though it is declared further down.
		bindViews();

		// setMode must follow bindViews, because its resetLayout call changes the buttons that
		// bindViews looks up.
		setMode(MODE_TIMER);
		updateDisplay();
		updateSettingText();
	}
	
	public boolean isLoggingActive()
	{
		return(loggingActive);
	}
	
	public void setLoggingActive(boolean active)
	{
		loggingActive = active;
	}
	
	public boolean isSettingsVisible()
	{
		return(settingsVisible);
	}
	
	public void setSettingsVisible(boolean active)
	{
		settingsVisible = active;
	}
 
	/**
	 * setMode clears the running flag but does not remove a posted tickTask; stop and reset remove
	 * it before they call here.
	 */
	@SuppressLint("DefaultLocale")
	public void setMode(int mode)
	{
		// Reset timing
		running = false;
		if (mode == MODE_TIMER)
		{
			displaySeconds = timerSeconds;
		}
		else
		{
			displaySeconds = 0;
		}
		this.mode = mode;
		startMillis = 0L;
		sessionMillis = 0L;
		totalMillis = 0L;
		cycleMillis = 0L;	
		resetLayout();
	}
	
	/**************************************************************************
	 * Initialize loggers
	 **************************************************************************/	
	private void initLoggers()
	{
		boolean debugMode = AppConstants.isDebugMode();
		startLogger = new TimerStartRequest(activity.getApplicationContext(), requestCallback, debugMode, courseId);
		pauseLogger = new TimerPauseRequest(activity.getApplicationContext(), requestCallback, debugMode, courseId);
		resetLogger = new TimerResetRequest(activity.getApplicationContext(), requestCallback, debugMode, courseId);
		stopLogger = new TimerStopRequest(activity.getApplicationContext(), requestCallback, debugMode, courseId);
		closeLogger = new ActivateDefaultViewRequest(activity.getApplicationContext(), requestCallback, debugMode, courseId);
	}

	/**************************************************************************
	 * Bind views to event listeners
	 **************************************************************************/	
	private void bindViews() 
	{
		// Basic container elements
		timerLayout = (LinearLayout) parent.findViewById(R.id.course_timer_layout);
		activity.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		// Noise check button
		parent.findViewById(R.id.course_noisecheck_btn).setOnClickListener(new NoiseCheckClickListener(this));
		
		// Tabs
		timerButton = (LinearLayout) parent.findViewById(R.id.course_timer_btn);
		stopwatchButton = (LinearLayout) parent.findViewById(R.id.course_stopwatch_btn);
		timerBorder = (TextView) parent.findViewById(R.id.course_timer_border);
		stopwatchBorder = (TextView) parent.findViewById(R.id.course_stopwatch_border);

		// Control elements
		startButton = (LinearLayout) parent.findViewById(R.id.course_timer_start); 
		pauseButton = (LinearLayout) parent.findViewById(R.id.course_timer_pause); 
		stopButton = (LinearLayout) parent.findViewById(R.id.course_timer_stop); 
		resetButton = (LinearLayout) parent.findViewById(R.id.course_timer_reset); 
		// Display elements
		minuteText = (TextView) parent.findViewById(R.id.course_timer_minute);
		secondText = (TextView) parent.findViewById(R.id.course_timer_second);
		settingText = (TextView) parent.findViewById(R.id.course_timer_setting);
		settingIcon = (ImageView) parent.findViewById(R.id.course_timer_setting_icon);
		ImageView closeIcon = (ImageView) parent.findViewById(R.id.course_timer_close);
		
		// Set plus/minus icons
		plusSecondButton = (ImageView) parent.findViewById(R.id.plus_second);
		plusMinuteButton = (ImageView) parent.findViewById(R.id.plus_minute);
		minusMinuteButton = (ImageView) parent.findViewById(R.id.minus_minute);
		minusSecondButton = (ImageView) parent.findViewById(R.id.minus_second);
		// Set event listeners
		plusMinuteButton.setOnClickListener(clickListener);
		plusSecondButton.setOnClickListener(clickListener);
		minusMinuteButton.setOnClickListener(clickListener);
		minusSecondButton.setOnClickListener(clickListener);
		timerButton.setOnClickListener(clickListener);
		stopwatchButton.setOnClickListener(clickListener);
		startButton.setOnClickListener(clickListener);
		pauseButton.setOnClickListener(clickListener);
		stopButton.setOnClickListener(clickListener);
		resetButton.setOnClickListener(clickListener);
		closeIcon.setOnClickListener(clickListener);
		
		// This first call runs while mode is still 0, so it takes the timer branch.
		updateModeColors();
	}
	
	private void setButtonsVisibility(int vis)
	{
		plusMinuteButton.setVisibility(vis);
		minusMinuteButton.setVisibility(vis);
		plusSecondButton.setVisibility(vis);
		minusSecondButton.setVisibility(vis);
	}
	
	private void updateModeColors()
	{
		// The selected tab's border is highlighted and the other is dimmed. Stopwatch mode hides
		// the plus and minus adjusters and the setting text, since a stopwatch has no preset
		// length.
		if (this.mode == MODE_STOPWATCH)
		{
			stopwatchBorder.setBackgroundColor(Color.parseColor("#FFCE38"));
			timerBorder.setBackgroundColor(Color.parseColor("#75645A"));
			setButtonsVisibility(View.INVISIBLE);
			settingText.setVisibility(View.INVISIBLE);
			settingIcon.setVisibility(View.INVISIBLE);
		}
		else
		{
			stopwatchBorder.setBackgroundColor(Color.parseColor("#75645A"));
			timerBorder.setBackgroundColor(Color.parseColor("#FFCE38"));
			setButtonsVisibility(View.VISIBLE);
			settingText.setVisibility(View.VISIBLE);
			settingIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**************************************************************************
	 * Mode switching
	 **************************************************************************/	
	final void switchToTimer()
	{
		// Tab switches are ignored while counting. A switch resets without sending a reset request
		// and resizes the panel to the new mode's height.
		if (running) return;
		if (this.mode != MODE_TIMER) 
		{
			this.mode = MODE_TIMER;
			reset(false);
			updateModeColors();
			setPanelHeight(TIMER_PANEL_HEIGHT);
		}
	}
	
	final void switchToStopwatch()
	{
		if (running) return;
		if (this.mode != MODE_STOPWATCH)
		{
			this.mode = MODE_STOPWATCH;
			reset(false);
			updateModeColors();
			setPanelHeight(STOPWATCH_PANEL_HEIGHT);
		}
	}
	
	public void addSeconds(int seconds)
	{
		timerSeconds += seconds;
		displaySeconds += seconds;
		// If the change would make the display negative, both values are rolled back. For example,
		// with 30 seconds showing, addSeconds(-60) gives -30, so both values return to 30; with
		// 300 showing, it gives 240.
		if (displaySeconds < 0)
		{
			displaySeconds -= seconds;
			timerSeconds -= seconds;
		}
		updateDisplay();
		updateSettingText();
	}
	
	@SuppressLint("DefaultLocale")
	private void updateSettingText()
	{
		// Example: 245 seconds splits into minute 4 and second 5, which displays as "04 : 05".
		int minute = timerSeconds / 60;
		int second = timerSeconds - minute * 60;
		settingText.setText(String.format("%02d : %02d", minute, second));
	}
	
	@SuppressLint("DefaultLocale")
	final void updateDisplay()
	{
		// The same split as the setting text, but written into two separate views; 6000 seconds or
		// more shows three minute digits.
		int minute = displaySeconds / 60;
		int second = displaySeconds - minute * 60;

		minuteText.setText(String.format("%02d", minute));
		secondText.setText(String.format("%02d", second));
	}
	
	/**************************************************************************
	 * Public methods for timing control
	 **************************************************************************/	
	public void start()
	{
		// Start does nothing while already counting, or in timer mode with a zero length.
		if (running) return;
		if ((mode == MODE_TIMER) && (timerSeconds == 0)) return;
		setLoggingActive(true);
		running = true;
		layoutForStart();
		
		// The preset length is sent in both modes, along with the mode name.
		startLogger.setTime(timerSeconds);
		startLogger.setMode((mode == MODE_TIMER) ? "timer" : "stopwatch");
		startLogger.send();
		
		startMillis = SystemClock.uptimeMillis();
		// A zero delay makes the first tick run on the handler's next loop pass.
		tickHandler.postDelayed(tickTask, 0);
	}

	public void pause()
	{
		if (!running) return;
		// The current session is added to the total before the tick is removed.
		totalMillis += sessionMillis;
		tickHandler.removeCallbacks(tickTask);
		running = false;
		layoutForPause();

		pauseLogger.send();
	}

	/**************************************************************************
	 * Reset to initial state
	 **************************************************************************/	
	public void stop() 
	{
		// Unlike pause, stop has no running guard, so it also sends a stop request when idle.
		totalMillis += sessionMillis;
		tickHandler.removeCallbacks(tickTask);
		running = false;
		// Passing the current mode restores displaySeconds to the preset (or 0 for the stopwatch)
		// and zeroes every millisecond counter. layoutForStop then replaces the button layout that
		// resetLayout applied.
		setMode(mode);
		updateDisplay();
		layoutForStop();
		stopLogger.send();
	}
	
	/**
	 * Mode switches and close pass false, so only an explicit reset is reported to the server.
	 */
	public void reset(boolean writeToServer) 
	{
		if (running)
		{
			totalMillis += sessionMillis;
			tickHandler.removeCallbacks(tickTask);
			running = false;
		}
		setMode(mode);
		updateDisplay();
		if (writeToServer)
		{
			resetLogger.send();
		}
	}
	
	private void setButtonWidths(int startWidth, int stopWidth, int pauseWidth, int resetWidth)
	{
		// Each width is converted from dp to pixels, so 50 becomes 100 px at density 2. A zero
		// width also drops the left margin, so a hidden button takes no space; the margin of 10 is
		// in raw pixels. A button whose layout params are null is left as it is.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) startButton.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startWidth, activity.getResources().getDisplayMetrics());
			layoutParams.leftMargin = startWidth == 0 ? 0 : 10;
			startButton.setLayoutParams(layoutParams);
		}
		
		layoutParams = (ViewGroup.MarginLayoutParams) stopButton.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stopWidth, activity.getResources().getDisplayMetrics());
			layoutParams.leftMargin = stopWidth == 0 ? 0 : 10;
			stopButton.setLayoutParams(layoutParams);
		}
		
		layoutParams = (ViewGroup.MarginLayoutParams) pauseButton.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pauseWidth, activity.getResources().getDisplayMetrics());
			layoutParams.leftMargin = pauseWidth == 0 ? 0 : 10;
			pauseButton.setLayoutParams(layoutParams);
		}
		
		layoutParams = (ViewGroup.MarginLayoutParams) resetButton.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resetWidth, activity.getResources().getDisplayMetrics());
			layoutParams.leftMargin = resetWidth == 0 ? 0 : 10;
			resetButton.setLayoutParams(layoutParams);
		}
	}

	/**************************************************************************
	 * Control element layout
	 **************************************************************************/	
	public void resetLayout()
	{
		// When idle, only the start button is shown, and the adjusters appear only in timer mode.
		setButtonWidths(BUTTON_SIZE, 0, 0, 0);
		if (mode == MODE_TIMER)
		{
			setButtonsVisibility(View.VISIBLE);
		}
		else
		{
			setButtonsVisibility(View.INVISIBLE);
		}
	}
	
	public void layoutForStart()
	{
		if (mode == MODE_TIMER)
		{
			// While running, the timer shows stop and pause, and the stopwatch shows only pause;
			// the adjusters are hidden in both modes.
			setButtonWidths(0, BUTTON_SIZE, BUTTON_SIZE, 0);
		}
		else
		{
			setButtonWidths(0, 0, BUTTON_SIZE, 0);
		}
		setButtonsVisibility(View.INVISIBLE);
	}
	
	public void layoutForPause()
	{
		if (mode == MODE_TIMER)
		{
			// While paused, the timer shows start and stop with its adjusters; the stopwatch shows
			// start and reset.
			setButtonWidths(BUTTON_SIZE, BUTTON_SIZE, 0, 0);
			setButtonsVisibility(View.VISIBLE);
		}
		else
		{
			setButtonWidths(BUTTON_SIZE, 0, 0, BUTTON_SIZE);
			setButtonsVisibility(View.INVISIBLE);
		}
	}
	
	public void layoutForStop()
	{
		if (mode == MODE_TIMER)
		{
			// After a stop, the timer shows only start; the stopwatch keeps reset next to start.
			setButtonWidths(BUTTON_SIZE, 0, 0, 0);
			setButtonsVisibility(View.VISIBLE);
		}
		else
		{
			setButtonWidths(BUTTON_SIZE, 0, 0, BUTTON_SIZE);
			setButtonsVisibility(View.INVISIBLE);
		}
	}
	
	/**************************************************************************
	 * Event listener
	 **************************************************************************/	
	View.OnClickListener clickListener = new TimerClickListener(this);
	
	/**************************************************************************
	 * Close the panel
	 **************************************************************************/	
	public void onCloseRequested()
	{
		if (running) 
		{
			// The panel cannot be closed while counting; a toast explains why.
			showToast(ApplicationController.getInstance().getString(R.string.WARN_CANNOT_CLOSE_TIMER_WHEN_RUNNING));
			return;
		}
		close();
	}
	
	/**************************************************************************
	 * Determine panel height
	 **************************************************************************/	
	public int getPanelHeight()
	{
		int dp = 0;
		// Returns 0 while the settings panel is hidden, otherwise the mode's height; for example,
		// 190 dp becomes 380 px at density 2.
		if (isSettingsVisible()) dp = mode == MODE_TIMER ? TIMER_PANEL_HEIGHT : STOPWATCH_PANEL_HEIGHT;
		return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics()));
	}
	
	/**************************************************************************
	 * Close the timer
	 **************************************************************************/	
	public void close()
	{
		reset(false);
		// The reset always runs, but the rest of the close happens only when the panel is open.
		if (!isSettingsVisible()) return;
		setPanelHeight(0);
		if (isLoggingActive()) 
		{
			// The close request is sent only if counting has started since the panel was last
			// opened.
			closeLogger.send();
		}
		setSettingsVisible(false);
		setLoggingActive(false);
		// The listener is dereferenced directly, so setListener must be called before a close or a
		// noise-check tap.
		listener.onAction(this.getClass().getName(), AppConstants.optionOneAlt, "");
	}
	
	/**************************************************************************
	 * Noise check
	 **************************************************************************/	
	final void onNoiseCheckClicked()
	{
		listener.onAction(this.getClass().getName(), AppConstants.resultCode151, "");
	}
	
	/**************************************************************************
	 * Set panel height
	 **************************************************************************/	
	private void setPanelHeight(int dp)
	{
		ViewGroup.LayoutParams layoutParams = timerLayout.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
			timerLayout.setLayoutParams(layoutParams);
		}
	}
	
	/**************************************************************************
	 * Display small panel
	 **************************************************************************/	
	public void showSettings()
	{
		if (isSettingsVisible()) return;
		setPanelHeight((this.mode == MODE_STOPWATCH) ? STOPWATCH_PANEL_HEIGHT : TIMER_PANEL_HEIGHT);
		// Clears the logging flag so that closing without ever starting sends no close request.
		setLoggingActive(false);
		setSettingsVisible(true);
	}
	
	Runnable tickTask = new CountdownTicker(this);

	/**************************************************************************
	 * Handle results/failures
	 **************************************************************************/	
	public void handleResult(JSONObject response)
	{ 
    	String result;
    	try
    	{
    		// A reply without a result releases the ApiClient. FAILURE_AUTH shows the service
    		// error toast. Any other non-SUCCESS result releases the client without a message, and
    		// SUCCESS needs no further action.
    		result = response.getString("result");
    	}
    	catch (JSONException ex)
    	{
    		ApiClient.release();
    		return;
    	}
    	if ("FAILURE_AUTH".equals(result))
    	{
    		showToast(activity.getString(R.string.ERROR_SERVICE));
    		return;
    	}
		else if (!"SUCCESS".equals(result))
    	{
    		ApiClient.release();
    		return;
    	}
	}
	
	public void handleError(Throwable e, String responseBody)
	{
		logError(e.toString());
		logError(responseBody);
		// A null body is treated as empty. Only an exact match with the network-status string
		// shows that message; every other failure releases the ApiClient and shows the service
		// error.
		String errString = responseBody != null ? responseBody : "";
		if (errString.equals(activity.getString(R.string.ERROR_NETWORK_STATUS)))
		{
			showToast(activity.getString(R.string.ERROR_NETWORK_STATUS));
		}
		else
		{
			ApiClient.release();
			showToast(activity.getString(R.string.ERROR_SERVICE));
		}
	}
	
	
	private void showToast(String msg)
	{
		Context ctx = activity.getApplicationContext();
		// Shows nothing if the activity has no application context.
		if (ctx == null) return;
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();		
	}
	
	private void logError(String msg)
	{
	}

}
