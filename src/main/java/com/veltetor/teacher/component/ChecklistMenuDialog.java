/*
 * A small popup with add and edit entries, both handled by one MenuClickListener, which reports
 * resultCode146 or resultCode147 to callback. The window has a transparent background and a full
 * dim behind it, and the menu key closes it.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltetor.teacher.R;

public class ChecklistMenuDialog extends Dialog {
    private Context context;
    View.OnClickListener menuClickListener = new MenuClickListener(this);
    public ActionListener callback;

    public ChecklistMenuDialog(Context context) {
        super(context);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background with dimAmount 1.0 leaves only the layout's own
        // views visible over a fully darkened screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        android.view.WindowManager.LayoutParams windowParams = this.getWindow().getAttributes();
        windowParams.dimAmount = 1.0f;
        this.getWindow().setAttributes(windowParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(R.layout.checklist_menu_layout);
        TextView addView = (TextView) findViewById(R.id.add);
        TextView editView = (TextView) findViewById(R.id.edit);
        addView.setOnClickListener(this.menuClickListener);
        editView.setOnClickListener(this.menuClickListener);
    }

    /**
     * Must be set before either entry is tapped, because MenuClickListener reads callback at click
     * time.
     */
    public void setCallback(ActionListener listener) {
        this.callback = listener;
    }

    /**
     * The menu key closes the popup and is always consumed, even when it is not showing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (this.isShowing()) {
                this.dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
