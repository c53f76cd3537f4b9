package com.veltetor.teacher.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.teacher.R;

/**
 * Binding of layout popup_layout (root tag "layout/popup_layout_0"), as the data-binding build
 * step generates it: the views with ids, used by WebViewActivity.
 */
public class PopupLayoutBinding extends ViewDataBinding {
    public final LinearLayout toolbar;
    public final Button backButton;
    public final WebView webView;

    public PopupLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(root);
        this.toolbar = (LinearLayout) root.findViewById(R.id.toolbar);
        this.backButton = (Button) root.findViewById(R.id.back_button);
        this.webView = (WebView) root.findViewById(R.id.web_view);
    }
}
