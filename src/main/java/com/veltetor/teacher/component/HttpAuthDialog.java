/*
 * Title-less dialog that collects an id and a password for HTTP authentication. The OK button
 * hands both values to the LoginInfoCallback through HttpAuthSubmitListener and dismisses the
 * dialog. setId and setPassword prefill the fields, and the back key is swallowed so it does not
 * close the dialog.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.veltetor.teacher.R;

public class HttpAuthDialog extends Dialog {

    EditText idInput;
    EditText pwInput;
    /**
     * HttpAuthSubmitListener reads this directly, so it must be set before OK is pressed.
     */
    LoginInfoCallback listener;

    public HttpAuthDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.http_auth_layout);

        idInput = (EditText) findViewById(R.id.id);
        pwInput = (EditText) findViewById(R.id.pw);

        Button submitButton = (Button) findViewById(R.id.ok);
        submitButton.setOnClickListener(new HttpAuthSubmitListener(this));
    }

    public void setListener(LoginInfoCallback listener) {
        this.listener = listener;
    }

    public void setId(String id) {
        idInput.setText(id);
    }

    public void setPassword(String password) {
        pwInput.setText(password);
    }

    @Override
    public void onBackPressed() {}

}
