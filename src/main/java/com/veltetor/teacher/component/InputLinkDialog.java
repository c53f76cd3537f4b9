/*
 * Two-field text dialog whose title, button text, labels and action code are set for each use
 * through showInput. Pressing submit reports the stored action code to the listener through
 * InputLinkSubmitListener; callers read the fields with getLinkText and getSecondText, and the
 * dialog does not close itself on submit. Opening clears both fields and posts a short delayed
 * task that focuses the first field and raises the keyboard. dismiss hides the keyboard before
 * closing.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;

public class InputLinkDialog extends Dialog {
	
  /**
   * Created on the constructing thread, so the delayed focus task runs on that thread's looper.
   */
  private final Handler handler = new Handler();
  private EditText secondInput;
  private TextView titleView;
  private TextView submitView;
  private TextView label1View;
  private TextView label2View;

  /**
   * Holds ACTION_CODE_138 until showInput replaces it; InputLinkSubmitListener reads it.
   */
  int actionCode;
  
  Context context;
  /**
   * Package-visible so InputLinkFocusTask can focus it and the dismiss path can use its window
   * token.
   */
  EditText linkInput;
  
  public ActionListener listener;
  
  public InputLinkDialog(Context context) {
	  
    super(context);
    
    actionCode = AppConstants.ACTION_CODE_138;
    
    this.context = context;

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.input_link_dialog_layout);
    
    titleView = (TextView) findViewById(R.id.input_link_dialog_title);
    submitView = (TextView) findViewById(R.id.input_link_dialog_submit);
    TextView closeView = (TextView) findViewById(R.id.input_link_dialog_close);
    linkInput = (EditText) findViewById(R.id.input_link_dialog_text1);
    secondInput = (EditText) findViewById(R.id.input_link_dialog_text2);
    label1View = (TextView) findViewById(R.id.input_link_dialog_title1);
    label2View = (TextView) findViewById(R.id.input_link_dialog_title2);
    
    submitView.setOnClickListener(new InputLinkSubmitListener(this));
    
    closeView.setOnClickListener(new InputLinkCloseListener(this));
    
    IconDrawable icon = IconDrawable.fromResource(context.getResources(), R.xml.ic_times_circle);
  	icon.setColor(Color.parseColor("#FFBE0E"));
  	int cs = ApplicationController.getInstance().dpToPx(30);
  	icon.setIconSize(cs);

  	int padding15 = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
  	
  	closeView.setCompoundDrawables(null, null, icon, null);
  	closeView.setCompoundDrawablePadding(padding15);
  	closeView.setPadding(0, 2, padding15, 2);
  }

  /**
   * Both getters trim surrounding whitespace, so input of only spaces comes back empty.
   */
  public String getLinkText() {
    return linkInput.getText().toString().trim();
  }
  
  public String getSecondText() {
	    return secondInput.getText().toString().trim();
  }
  
  /**
   * Does nothing while already showing, so a second call cannot reset the fields or the action
   * code of an open dialog. text1 and text2 label the two fields.
   */
  public void showInput(String title, String btnText, String text1, String text2, int actionCode) {
	  
	if (this.isShowing()) {
		return;
	}
	
	label1View.setText(text1);
	label2View.setText(text2);
	  
    this.actionCode = actionCode;
	
    titleView.setText(title);
    submitView.setText(btnText);

    secondInput.setText("");
    secondInput.setFocusable(true);
    
    linkInput.setText("");
    linkInput.setFocusable(true);
    
    show();
    // Called after show so the delayed task works on a displayed window.
    focusInput();
  }
  
  private void focusInput() {
    handler.postDelayed(new InputLinkFocusTask(this), 10L);
  }
  
  public void setListener(ActionListener listener) {
    this.listener = listener;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The menu key closes the dialog and is consumed even when the dialog is not showing; other
	// keys keep their default handling.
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
    // The keyboard is hidden before super.dismiss, while linkInput still has its window token.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.linkInput.getWindowToken(), 0);
    super.dismiss();
  }
}
