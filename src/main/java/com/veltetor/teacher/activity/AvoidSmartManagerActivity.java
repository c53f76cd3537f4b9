/*
 * Finishes itself as soon as it is created, so starting it shows no screen.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.os.Bundle;

public class AvoidSmartManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		finish();

    }

}
