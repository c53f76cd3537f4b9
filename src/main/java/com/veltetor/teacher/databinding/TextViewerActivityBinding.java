package com.veltetor.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltetor.teacher.R;

/**
 * Binding of layout text_viewer_activity (root tag "layout/text_viewer_activity_0"), as the
 * data-binding build step generates it: the views with ids, used by TextViewerActivity.
 */
public class TextViewerActivityBinding extends ViewDataBinding {
    public final Button closeButton;
    public final TextView titleView;
    public final TextView contentView;

    public TextViewerActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(root);
        this.closeButton = (Button) root.findViewById(R.id.close_button);
        this.titleView = (TextView) root.findViewById(R.id.title_view);
        this.contentView = (TextView) root.findViewById(R.id.content_view);
    }

    /**
     * Inflates text_viewer_activity without a parent and binds it through DataBindingUtil.
     */
    public static TextViewerActivityBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.text_viewer_activity, null, false);
    }
}
