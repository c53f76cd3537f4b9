/*
 * Untitled dialog that shows an error message with retry and close buttons; taps pass through one
 * ErrorClickListener to the ActionListener the caller supplies, so setListener must run before the
 * user can tap.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.veltetor.teacher.R;

public class ErrorDialog extends Dialog {

	private Context context;

	public ActionListener listener;

	/**
	 * 다이얼로그 생성 시점
	 * 
	 * @param context
	 */
	public ErrorDialog(Context context) {
		super(context);
		this.context = context;

		/*
		 * ActionBar 보이지 않게 설정
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.error_layout);

		Button retry_btn = (Button) findViewById(R.id.retry);
		Button close_btn = (Button) findViewById(R.id.close);

		// clickListener is a field initializer, which Java runs before this constructor body, so
		// it is already set when attached here.
		retry_btn.setOnClickListener(clickListener);
		close_btn.setOnClickListener(clickListener);
		errorMessageView = (TextView) findViewById(R.id.error_message);
	}

	View.OnClickListener clickListener = new ErrorClickListener(this);

	/**
	 * Needs errorMessageView, which the constructor assigns.
	 */
	public void setErrorMessage(String message) {
		errorMessageView.setText(message);
	}

	private TextView errorMessageView;

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

}
