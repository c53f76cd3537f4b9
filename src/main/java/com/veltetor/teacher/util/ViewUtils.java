package com.veltetor.teacher.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a view tree when its screen closes: drawables lose their callback to the view, and
 * every group except adapter views (which do not allow it) drops its children. The same helper
 * is called under several names.
 */
public class ViewUtils {

    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            if (image != null) {
                image.setCallback(null);
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    public static void unbindViews(View view) {
        unbindDrawables(view);
    }

    public static void unbind(View view) {
        unbindDrawables(view);
    }

    public static void recycle(View view) {
        unbindDrawables(view);
    }

    public static void releaseView(View view) {
        unbindDrawables(view);
    }

    public static void releaseViews(View view) {
        unbindDrawables(view);
    }

    public static void clearViewReferences(View view) {
        unbindDrawables(view);
    }
}
