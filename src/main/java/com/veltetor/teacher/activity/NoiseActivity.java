/*
 * Runs a full-screen classroom noise meter that listens to the microphone and shows how loud the
 * room is. Once the RECORD_AUDIO check passes, startRecording opens an 8 kHz mono 16-bit
 * AudioRecord and starts a thread built from NoiseSamplingRunnable; computeDecibel turns one
 * buffer read into the shared decibel field, and setLevelIndicator and setNoiseState map levels 1
 * to 3 onto the pointer, banner colour and animation. startTimer and resetUi switch between a
 * timed view and an idle info view, and each reports a start or stop event to the course through
 * sendEvent. onStart resumes recording and onStop calls pause, so startRecording and stopRecording
 * stay paired across the activity lifecycle.
 */
package com.veltetor.teacher.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseEventRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NoiseActivity extends Activity {

	/**
	 * Non-null only between a successful startRecording and stopRecording; startRecording checks
	 * it together with recordingThread so the microphone is not opened twice.
	 */
	private AudioRecord audioRecord;
	Thread recordingThread;
	/**
	 * Set by startRecording and cleared by stopRecording; onBackPressed does nothing while it is
	 * false.
	 */
	private boolean recording = false;
	private ObjectAnimator colorAnimator;
	LinearLayout noiseLayout;
	private LinearLayout headerLayout;
	private ImageView statusImage;
	private TextView statusText;
	private TextView actionButton;
	TextView elapsedTime;
	private TextView infoText1;
	private TextView infoText2;
	private TextView infoText3;
	private TextView infoText4;
	private TextView infoText5;
	private TextView levelText1;
	private TextView levelText2;
	private TextView levelText3;
	private ImageView pointer;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private final Handler handler = new Handler();
	private AlertDialog quitDialog;
	private String classId = "";
	private CourseEventRequest eventSender;
	/**
	 * Incremented before each event is built, so the "seq" values sent are 1, 2, 3 and so on for
	 * the life of the activity.
	 */
	private int eventSeq = 0;
	/**
	 * -1 means not yet queried; after the first getMinBufferSize call the value is cached and used
	 * both as the AudioRecord buffer size and as the number of shorts read per computeDecibel
	 * call.
	 */
	private int minBufferSize = -1;
	/**
	 * Latest reading written by computeDecibel; when a read throws, it keeps its previous value.
	 */
	double decibel = 0;
	int sampleCount = 0;
	int sampleIndex = 0;
	boolean ready = false;
	boolean paused = false;
	ConstraintLayout constraintLayout;
	ImageView divider1Button;
	ImageView divider2Button;
	/**
	 * Guideline positions as percentages of the layout; onCreate replaces the first two with saved
	 * preferences and applies each as value / 100, so 65 becomes guidePercent 0.65.
	 */
	int guide1Percent = 65;
	int guide2Percent = 30;
	int guide3Percent = 95;

	long startTime = 0;
	long pausedMillis = 0;
	long elapsedMillis = 0;

	Guideline guideline1, guideline2, guideline3;
	boolean timing = false;
	private PermissionRequest permissionRequest;
	boolean permissionGranted = false;
	/**
	 * Added to every computed decibel value before it is stored.
	 */
	private double calibrationOffset = 0;

	/**
	 * Receives the responses to events sent by sendEvent; it is handed to the CourseEventRequest
	 * when that request is first created.
	 */
	private ResultCallback pusherListener = new NoiseRequestCallback(NoiseActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.noise_dialog_layout);
		// May be null when the intent lacks the "cid" extra; the value is passed on to
		// CourseEventRequest.
		classId = getIntent().getStringExtra("cid");
		log("NoiseActivity's cid : " + classId);
		guide1Percent = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getInt("noise_guide1", guide1Percent);
		guide2Percent = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getInt("noise_guide2", guide2Percent);

		// The quit confirmation is built once and reused by showQuitDialog; because touches
		// outside it do not cancel it, the user has to choose OK or Cancel.
		AlertDialog.Builder adb = ApplicationController.createAlertDialogBuilder(this);
		adb.setTitle(getText(R.string.CONFIRM))
				.setMessage(getString(R.string.NOISEMETER_CONFIRM_QUIT))
				.setPositiveButton(getText(R.string.OK), new NoiseFinishClickListener(NoiseActivity.this))
				.setNegativeButton(getString(R.string.CANCEL), new NoiseDialogClickListener(NoiseActivity.this));
		quitDialog = adb.create();
		quitDialog.setCanceledOnTouchOutside(false);

		findViewById(R.id.close).setOnClickListener(new NoiseToggleClickListener(this));

		headerLayout = (LinearLayout) findViewById(R.id.noise_header_layout);
		noiseLayout = (LinearLayout) findViewById(R.id.noise_layout);
		noiseLayout.setBackgroundColor(Color.parseColor("#75645A"));
		infoText1 = (TextView) findViewById(R.id.info1);
		infoText2 = (TextView) findViewById(R.id.info2);
		infoText3 = (TextView) findViewById(R.id.info3);
		infoText4 = (TextView) findViewById(R.id.info4);
		infoText5 = (TextView) findViewById(R.id.info5);
		levelText1 = (TextView) findViewById(R.id.level1);
		levelText2 = (TextView) findViewById(R.id.level2);
		levelText3 = (TextView) findViewById(R.id.level3);
		statusImage = (ImageView) findViewById(R.id.status_image);
		statusText = (TextView) findViewById(R.id.status_text);
		pointer = (ImageView) findViewById(R.id.pointer);

		constraintLayout = findViewById(R.id.constraint_layout);
		divider1Button = findViewById(R.id.divider1_button);
		divider2Button = findViewById(R.id.divider2_button);
		guideline1 = findViewById(R.id.guideline1);
		guideline2 = findViewById(R.id.guideline2);
		guideline3 = findViewById(R.id.guideline3);
		// Each stored percentage becomes a fraction; for example, a saved 40 sets guidePercent to
		// 0.40.
		ConstraintLayout.LayoutParams guideline1Params = (ConstraintLayout.LayoutParams) guideline1.getLayoutParams();
		guideline1Params.guidePercent = ((float) guide1Percent) / 100;
		guideline1.setLayoutParams(guideline1Params);
		ConstraintLayout.LayoutParams guideline2Params = (ConstraintLayout.LayoutParams) guideline2.getLayoutParams();
		guideline2Params.guidePercent = ((float) guide2Percent) / 100;
		guideline2.setLayoutParams(guideline2Params);
		elapsedTime = (TextView) findViewById(R.id.elapsed_time);
		divider1Button.setOnTouchListener(new NoiseUpperGuideTouchListener(NoiseActivity.this));
		divider2Button.setOnTouchListener(new NoiseLowerGuideTouchListener(NoiseActivity.this));

		actionButton = (TextView)findViewById(R.id.button);
		actionButton.setText(getString(R.string.TIMER_START));
		actionButton.setOnClickListener(new NoiseStartStopClickListener(NoiseActivity.this));

		// The hardware volume keys adjust the media stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Only RECORD_AUDIO is requested, and NoisePermissionCallback receives the outcome;
		// startIfPermitted calls check() again for as long as permissionGranted is false.
		permissionRequest = new PermissionRequest(this, new NoisePermissionCallback(this)).addPermission(Manifest.permission.RECORD_AUDIO);
		permissionRequest.setRationale(getString(R.string.NOISEMETER_NEED_PERMISSION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cast assumes the status image holds an AnimationDrawable or no drawable at all.
		AnimationDrawable imageAnimation = (AnimationDrawable) statusImage.getDrawable();
		if (imageAnimation != null) {
			if (imageAnimation.isRunning()) {
				imageAnimation.stop();
				imageAnimation.selectDrawable(0);
			}
		}
		// A NullPointerException from ViewUtils.unbind is swallowed, so teardown still reaches the
		// gc and log calls.
		try {
			ViewUtils.unbind(getWindow().getDecorView());
		} catch (NullPointerException e) {
		}
		System.gc();
		log("destroy");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each time the screen becomes visible, recording resumes, or the permission check runs
		// first.
		startIfPermitted();
		boolean debugEnabled = AppConstants.debugEnabled;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen ends any timing session, which also sends the stop event, and always
		// releases the microphone.
		pause();
		boolean debugEnabled = AppConstants.debugEnabled;
	}

	@Override
	public void onBackPressed() {
		// Back presses only act while recording: during timing they ask for confirmation,
		// otherwise they close the screen.
		if (recording) {
			if (timing) {
				showQuitDialog();
			} else {
				finish();
			}
		}
	}

	/**
	 * Ends a timing session by restoring the idle view and counters, then reports
	 * eventNoiseCheckStop.
	 */
	final void resetUi() {
		timing = false;
		// A colour transition that is still running is cancelled, and NoiseBackgroundRunnable is
		// posted 300 ms later; otherwise the idle background is set at once.
		if (colorAnimator != null) {
			if (colorAnimator.isRunning()) {
				colorAnimator.cancel();
				handler.postDelayed(new NoiseBackgroundRunnable(NoiseActivity.this), 300);
			} else {
				noiseLayout.setBackgroundColor(Color.parseColor("#75645A"));
			}
		} else {
			noiseLayout.setBackgroundColor(Color.parseColor("#75645A"));
		}
		sampleCount = 0;
		sampleIndex = 0;
		elapsedMillis = 0;
		elapsedTime.setText("00:00");
		actionButton.setText(getString(R.string.TIMER_START));
		elapsedTime.setVisibility(View.INVISIBLE);
		infoText1.setVisibility(View.VISIBLE);
		infoText2.setVisibility(View.VISIBLE);
		infoText3.setVisibility(View.VISIBLE);
		infoText4.setVisibility(View.VISIBLE);
		infoText5.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		statusImage.setVisibility(View.INVISIBLE);

		AnimationDrawable imageAnimation = (AnimationDrawable) statusImage.getDrawable();
		if (imageAnimation != null && imageAnimation.isRunning()) {
			imageAnimation.stop();
			imageAnimation.selectDrawable(0);
		}

		levelText1.setAlpha(.5f);
		levelText2.setAlpha(.5f);
		levelText3.setAlpha(.5f);
		headerLayout.setAlpha(1f);

		// The level argument is only put into the message for level events, so this stop event
		// carries just "seq".
		sendEvent(AppConstants.eventNoiseCheckStop, 0);
	}

	/**
	 * Begins a timing session and mirrors resetUi: it stamps startTime, zeroes the counters, shows
	 * the timer and status views, hides the info texts, dims the header to 0.5 and reports
	 * eventNoiseCheckStart.
	 */
	final void startTimer() {
		pausedMillis = 0;
		startTime = Calendar.getInstance().getTimeInMillis();
		timing = true;
		sampleCount = 0;
		sampleIndex = 0;
		elapsedMillis = 0;
		elapsedTime.setText("00:00");
		actionButton.setText(getString(R.string.TIMER_STOP));
		elapsedTime.setVisibility(View.VISIBLE);
		infoText1.setVisibility(View.INVISIBLE);
		infoText2.setVisibility(View.INVISIBLE);
		infoText3.setVisibility(View.INVISIBLE);
		infoText4.setVisibility(View.INVISIBLE);
		infoText5.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusImage.setVisibility(View.VISIBLE);
		levelText1.setAlpha(1f);
		levelText2.setAlpha(1f);
		levelText3.setAlpha(1f);
		headerLayout.setAlpha(.5f);
		sendEvent(AppConstants.eventNoiseCheckStart, 0);
	}

	final void showQuitDialog() {
		// Repeated back presses do not show the same dialog twice.
		if (quitDialog != null && !quitDialog.isShowing()) {
			quitDialog.show();
		}
	}

	private void stopRecording() {
		// The flag is cleared before the thread is interrupted and joined, and the join happens
		// before audioRecord is touched, so the recorder is not released while that thread still
		// runs.
		recording = false;
		Thread thread = recordingThread;
		if (thread != null) {
			thread.interrupt();
			// The field is cleared before the join, so startRecording's null check finds the slot
			// free once this method returns.
			recordingThread = null;
			try {
				thread.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt flag; the recorder below is still stopped and
				// released.
				Thread.currentThread().interrupt();
			}
		}
		try {
			if (audioRecord != null) {
				// release runs even if stop throws, for example on a recorder that never started,
				// and the field is nulled so the next startRecording builds a new recorder.
				try {
					audioRecord.stop();
				} finally {
					audioRecord.release();
					audioRecord = null;
				}
			}
		} catch (Exception e) {
			log("error occurred while stopping AudioRecord");
		}
	}

	public void startIfPermitted() {
		if (!permissionGranted) {
			permissionRequest.check();
		} else {
			startRecording();
		}
	}

	public void pause() {
		if (timing)
			resetUi();
		stopRecording();
	}

	final void startRecording() {
		recording = true;
		// recording is set to true even when a recorder or thread already exists; in that case
		// nothing new is opened, so repeated onStart calls are harmless.
		if (audioRecord == null && recordingThread == null) {
			if (minBufferSize == -1) {
				try {
					// 8000 Hz, mono, 16-bit PCM; these must match the AudioRecord built below.
					minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				} catch (Exception e) {
					ApplicationController.getInstance().showToast(getString(R.string.NOISEMETER_WARN_CANNOT_USE));
					finish();
					return;
				}
			}
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

			// If the recorder cannot start, the user sees a toast and the screen closes; no
			// sampling thread is started.
			try {
				audioRecord.startRecording();
			} catch (Exception e) {
				ApplicationController.getInstance().showToast(getString(R.string.NOISEMETER_WARN_CANNOT_USE));
				finish();
				return;
			}
			recordingThread = new Thread(new NoiseSamplingRunnable(NoiseActivity.this));
			recordingThread.start();
		}
	}

	void handleDecibel(double decibel) {
		if (!AppConstants.isDebugMode()) {
		}
	}

	/**
	 * Maps levels 1, 2 and 3 to a pointer colour and to one info line at full alpha (infoText5,
	 * infoText4 or infoText3), with the other two dimmed to 0.5; any other value changes nothing.
	 */
	void setLevelIndicator(int level) {
		switch (level) {
			case 1:
				pointer.setImageResource(R.drawable.decibel_pointer_mint_240);
				infoText5.setAlpha(1.0f);
				infoText4.setAlpha(0.5f);
				infoText3.setAlpha(0.5f);
				break;
			case 2:
				pointer.setImageResource(R.drawable.decibel_pointer_yellow_240);
				infoText5.setAlpha(0.5f);
				infoText4.setAlpha(1.0f);
				infoText3.setAlpha(0.5f);
				break;
			case 3:
				pointer.setImageResource(R.drawable.decibel_pointer_red_240);
				infoText5.setAlpha(0.5f);
				infoText4.setAlpha(0.5f);
				infoText3.setAlpha(1.0f);
				break;
		}
	}

	/**
	 * For levels 1 to 3, stops the current status animation, swaps in that level's text, colours,
	 * animation and pointer, and animates the background from its current colour to the new one
	 * over 400 ms.
	 */
	final void setNoiseState(int level) {
		AnimationDrawable imageAnimation = (AnimationDrawable) statusImage.getDrawable();
		if (imageAnimation != null) {
			if (imageAnimation.isRunning()) {
				imageAnimation.stop();
				imageAnimation.selectDrawable(0);
			}
		}

		// The cast relies on the background having been set as a plain colour, as onCreate does.
		int fromColor = ((ColorDrawable) noiseLayout.getBackground()).getColor();
		int toColor;

		switch (level) {
			case 1:
				toColor = Color.parseColor("#2BAAA3");
				statusText.setText(getString(R.string.NOISEMETER_STATE_CALM));
				statusText.setTextColor(Color.parseColor("#FFFFFF"));
				statusImage.setImageResource(R.drawable.noise_animation_quiet);
				pointer.setImageResource(R.drawable.decibel_pointer_mint_240);
				break;
			case 2:
				toColor = Color.parseColor("#FFDA46");
				statusText.setText(getString(R.string.NOISEMETER_STATE_NORMAL));
				statusText.setTextColor(Color.parseColor("#4E4A3C"));
				statusImage.setImageResource(R.drawable.noise_animation_normal);
				pointer.setImageResource(R.drawable.decibel_pointer_yellow_240);
				break;
			case 3:
				toColor = Color.parseColor("#E74D4D");
				statusText.setText(getString(R.string.NOISEMETER_STATE_NOISY));
				statusText.setTextColor(Color.parseColor("#FFFFFF"));
				statusImage.setImageResource(R.drawable.noise_animation_noisy);
				pointer.setImageResource(R.drawable.decibel_pointer_red_240);
				break;
			// For an unknown level the text and images stay as they are, and the animation runs
			// from a colour to itself.
			default:
				toColor = fromColor;
				break;
		}

		noiseLayout.setBackgroundColor(toColor);
		ObjectAnimator animator = ObjectAnimator.ofInt(noiseLayout, "backgroundColor", fromColor, toColor).setDuration(400);
		animator.setEvaluator(new ArgbEvaluator());
		animator.start();
		// Kept so that resetUi can cancel a transition that is still running.
		colorAnimator = animator;

		// The drawable is read again because setImageResource replaced it; for an unknown level,
		// this restarts the old animation.
		AnimationDrawable imageAnimation2 = (AnimationDrawable) statusImage.getDrawable();
		imageAnimation2.start();
	}

	/**
	 * Worked example: if every sample is ±1000, the mean square is 1e6 and the RMS is 1000; 1000 ×
	 * 2500 / 10^4.5 ≈ 79.06, and 20 × log10(79.06) ≈ 37.96, plus calibrationOffset.
	 */
	final void computeDecibel() {
		try {
			short[] data = new short[minBufferSize];
			if (audioRecord == null) {
				return;
			}
			// A read of 0 shorts gives 0/0, so decibel becomes NaN; an all-zero buffer or a
			// negative error code gives negative infinity. None of these cases throws.
			int size = audioRecord.read(data, 0, minBufferSize);

			double sum = 0;
			for (int i = 0; i < size; i++) {
				// Each product is computed as an int; 32768² is 1,073,741,824, which fits, so no
				// single term overflows before it is added to the double sum.
				sum += data[i] * data[i];
			}
			double amplitude = sum / size;

			// RMS of the samples converted to decibels
			decibel = calibrationOffset + (20 * Math.log10(Math.sqrt(amplitude) *2500 / Math.pow(10, 4.5)));
		} catch (Exception e) {
			log(e.getMessage());
		}
	}

	/**
	 * Builds one CourseEventRequest on first use, from the application context and classId, then
	 * resets and reuses it for every event. For example, a third event that is a level event with
	 * level 2 sends {"seq":3,"level":2}.
	 */
	void sendEvent(String event, int level) {
		if (eventSender == null) {
			eventSender = new CourseEventRequest(getApplicationContext(), pusherListener, AppConstants.isDebugMode(), classId);
		}
		eventSender.reset();
		eventSender.setEvent(event);


		JSONObject message = new JSONObject();
		eventSeq++;
		try {
			message.put("seq", eventSeq);
		} catch (JSONException ignored) {}
		if (AppConstants.eventNoiseCheckLevel.equals(event)) {
			try {
				message.put("level", level);
			} catch (JSONException ignored) {}
		}
		eventSender.setMessage(message);
		eventSender.send();
		log(message.toString());
		log("send pusher event : " + event + " , " + level);
	}

	/**
	 * A missing "result" releases ApiClient; FAILURE_AUTH shows a service-error toast without
	 * releasing; any other value except SUCCESS releases ApiClient without a message.
	 */
	public void handleResult(JSONObject result) {
		String str;
		try {
			str = result.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}
		// 에러 발생
		if ("FAILURE_AUTH".equals(str)) {
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}
		if (!"SUCCESS".equals(str)) {
			ApiClient.release();
		}
	}

	/**
	 * A null responseString counts as empty. Only a response exactly equal to the localized
	 * network-status string gets its own toast and keeps ApiClient; every other error releases
	 * ApiClient and shows the generic service error.
	 */
	public void handleError(Throwable error, String responseString) {
		log(error.toString());
		log(responseString);
		String errorMessage = responseString == null ? "" : responseString;
		if (errorMessage.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_NETWORK_STATUS));
		} else {
			ApiClient.release();
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
		}
	}

	void log(String message) {
	}

}
