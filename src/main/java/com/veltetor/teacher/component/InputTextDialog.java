/*
 * Single-field text dialog with an optional info image and info line above the input, configured
 * for each use through showWithInfo or showSimple. The submit button and the editor action are
 * wired to SubmitClickListener2 and EditorActionSubmitListener, and each of them receives this
 * dialog. inputType holds the code passed on each showing. Showing fills the field, puts the
 * cursor at its end and posts a delayed focus task; dismiss hides the keyboard before closing.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;

public class InputTextDialog extends Dialog {
	
  /**
   * Bound to the constructing thread's looper, so FocusInputRunnable runs there.
   */
  private final Handler handler = new Handler();
  private TextView infoText;
  private TextView titleView;
  private TextView submitView;

  private ImageView infoImage;

  /**
   * Holds the code passed as intype and starts at ACTION_CODE_138. It is separate from
   * setInputType, which changes the field's keyboard type.
   */
  int inputType;
  
  Context context;
  EditText inputView;
  
  public ActionListener listener;
  
  public InputTextDialog(Context context) {
	  
    super(context);
    
    inputType = AppConstants.ACTION_CODE_138;
    
    this.context = context;

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.input_text_dialog_layout);
    
    titleView = (TextView) findViewById(R.id.input_text_dialog_title);
    inputView = (EditText) findViewById(R.id.input_text_dialog_text);
    submitView = (TextView) findViewById(R.id.input_text_dialog_submit);
    TextView closeView = (TextView) findViewById(R.id.input_text_dialog_close);
    infoImage = (ImageView) findViewById(R.id.input_text_dialog_info_image);
    infoText = (TextView) findViewById(R.id.input_text_dialog_info_text);
    
    inputView.setOnEditorActionListener(new EditorActionSubmitListener(this));
    
    submitView.setOnClickListener(new SubmitClickListener2(this));
    
    closeView.setOnClickListener(new DismissClickListener2(this));
    
    IconDrawable icon = IconDrawable.fromResource(context.getResources(), R.xml.ic_times_circle);
  	icon.setColor(Color.parseColor("#FFBE0E"));
  	int cs = ApplicationController.getInstance().dpToPx(30);
  	icon.setIconSize(cs);

  	int padding15 = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
  	
  	closeView.setCompoundDrawables(null, null, icon, null);
  	closeView.setCompoundDrawablePadding(padding15);
  	closeView.setPadding(0, 2, padding15, 2);

  }

  public String getText() {
    return inputView.getText().toString().trim();
  }
  
  /**
   * Ignored while already showing. A null bmp collapses the image to zero height; otherwise it
   * gets 30 dp. A null or empty t collapses the info line; otherwise it wraps its content. text
   * must not be null, because its length places the cursor at the end: "abc" leaves the cursor
   * after c.
   */
  public void showWithInfo(String title, String hint, String btnText, Bitmap bmp, String t, String text, int intype) {
	  
	if (this.isShowing()) {
		return;
	}

	infoImage.setImageBitmap(bmp);

	if (bmp == null) {
		ViewGroup.LayoutParams param = infoImage.getLayoutParams();
		param.height = 0;
		infoImage.setLayoutParams(param);
	}
	else {

		ViewGroup.LayoutParams param = infoImage.getLayoutParams();
		param.height = ApplicationController.getInstance().dpToPx(30);
		infoImage.setLayoutParams(param);
	}

	if (t == null) {
		t = "";
	}

	infoText.setText(t);
	if (t.isEmpty()) {

		ViewGroup.LayoutParams param = infoText.getLayoutParams();
		param.height = 0;
		infoText.setLayoutParams(param);
	}
	else {

		ViewGroup.LayoutParams param = infoText.getLayoutParams();
		param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		infoText.setLayoutParams(param);
	}
	
    this.inputType = intype;
	
	inputView.setHint(hint);
	
    titleView.setText(title);
    submitView.setText(btnText);

    inputView.setText(text);
    inputView.setSelection(text.length());
    inputView.setFocusable(true);

    show();
    focusInput();
  }

	/**
	 * Passes an empty starting text, so the field opens blank and shows only the hint.
	 */
	public void showSimple(String title, String hint, String btnText, Bitmap bmp, String t, int inputType) {

		showWithInfo(title, hint, btnText, bmp, t, "", inputType);
	}
  
  /**
   * Runs FocusInputRunnable 10 ms later on the handler's thread, after show has been called.
   */
  private void focusInput() {
    handler.postDelayed(new FocusInputRunnable(this), 10L);
  }
  
  public void setListener(ActionListener listener) {
    this.listener = listener;
  }
  
  /**
   * The menu key dismisses the dialog when it is showing and is consumed either way.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	  case KeyEvent.KEYCODE_MENU:
		if (isShowing()) {
			dismiss();
		}
		
		return true;
	  default:
		return super.onKeyDown(keyCode, event);
	}
  }
  
  @Override
  public void dismiss() {
    // The keyboard is hidden using inputView's window token before the window goes away.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
    super.dismiss();
  }
  
  /**
   * type is an android.text.InputType value. It changes how the field accepts input and does not
   * touch the inputType field.
   */
  public void setInputType(int type) {
    this.inputView.setRawInputType(type);
    this.inputView.setInputType(type);
  }

}
