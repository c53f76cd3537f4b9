/*
 * Spinner adapter that draws each entry as a bare ImageView. The closed spinner shows the icon
 * from the first array, and the drop-down shows the same position from the second array. Both
 * sizes are taken from the dialog's padUnit. The adapter's items are the first array, so
 * getSelectedItem returns its resource ids.
 */
package com.veltetor.teacher.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class IconTypeAdapter extends ArrayAdapter<Integer> {
    final ChecklistAddDialog dialog;
    private Integer[] icon_resource;
    private Integer[] iconList;

    public IconTypeAdapter(ChecklistAddDialog dialog, Context context, Integer[] icon_resource, Integer[] iconList) {
        // The item count comes from icon_resource, so iconList needs at least as many entries,
        // since the same position indexes both.
        super(context, android.R.layout.simple_spinner_item, icon_resource);
        this.dialog = dialog;
        this.icon_resource = icon_resource;
        this.iconList = iconList;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomOptView(position);
    }

    /**
     * convertView is not reused, so a new ImageView is built on every call. -2 is WRAP_CONTENT.
     */
    private View getCustomOptView(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(this.icon_resource[position]);
        imageView.setPadding(this.dialog.padUnit, 0, this.dialog.padUnit, 0);
        imageView.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        return imageView;
    }

    /**
     * Drop-down rows get 4 units of side padding and 1 unit top and bottom. Their fixed size is 24
     * by 10 units, which is 120 by 50 dp with the 5 dp unit.
     */
    private View getCustomView(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(this.iconList[position]);
        imageView.setPadding(this.dialog.padUnit * 4, this.dialog.padUnit, this.dialog.padUnit * 4, this.dialog.padUnit);
        imageView.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = this.dialog.padUnit * 24;
        params.height = this.dialog.padUnit * 10;
        imageView.setLayoutParams(params);
        return imageView;
    }
}
