package com.veltetor.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetor.teacher.databinding.TextViewerActivityBinding;

public class TextViewerActivity extends AppCompatActivity {
    private String title = "";
    private String content = "";


    /**
     * Builds the viewer intent from title and content and starts it from the given context.
     */
    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, TextViewerActivity.class);
        // These keys must match the ones onCreate reads.
        intent.putExtra("EXTRA_KEY_TITLE", title);
        intent.putExtra("EXTRA_KEY_CONTENT", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes before any view is
        // inflated.
        if(intent == null) {
            finish();
            return;
        }

        // A missing extra gives null, which overwrites the empty-string default. TextView shows
        // null as empty text.
        title = intent.getStringExtra("EXTRA_KEY_TITLE");
        content = intent.getStringExtra("EXTRA_KEY_CONTENT");

        setupViews();
    }

    /*********************************
     * Setup views
     *********************************/
    private void setupViews() {
        TextViewerActivityBinding layout = TextViewerActivityBinding.inflate(getLayoutInflater());
        setContentView(layout.getRoot());

        // Close goes through onBackPressed, so it behaves exactly like the back key.
        layout.closeButton.setOnClickListener(this::onCloseClicked);

        layout.titleView.setText(title);
        layout.contentView.setText(content);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }
}
