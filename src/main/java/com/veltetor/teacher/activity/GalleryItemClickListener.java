/*
 * Toggles gallery images up to the limit maxCount while keeping selectedCount, lastSelectedIndex
 * and each image's order in step. With a limit of 1, tapping another image moves the selection to
 * it. With a larger limit, selected images are numbered 1..n in the order they were tapped, and
 * the numbers close up when one is removed.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean selected = !activity.images.get(position).isSelected();

        if (selected) {
            // Once the limit is reached, a further selection is refused, except in the
            // single-image case below.
            if (activity.selectedCount >= activity.maxCount) {
                // In single-image mode the old image is unselected and the new one selected, so
                // selectedCount stays at 1.
                if (activity.maxCount == 1) {
                    if (activity.lastSelectedIndex >= 0) {
                        activity.images.get(activity.lastSelectedIndex).setSelected(false);
                    }

                    activity.images.get(position).setSelected(true);
                    activity.lastSelectedIndex = position;
                    activity.refreshSelection();
                }

                return;
            }

            // With a larger limit, the new count becomes this image's order number; for example, a
            // third selection gets order 3.
            activity.selectedCount ++;
            activity.lastSelectedIndex = position;

            if (activity.maxCount > 1) {
                activity.images.get(position).setOrder(activity.selectedCount);
            }
        } else {
            activity.selectedCount --;
            activity.lastSelectedIndex = -1;

            // Removing an order closes the gap: with orders 1, 2 and 3, removing 2 sets it to 0
            // and lowers 3 to 2, giving 1 and 2.
            if (activity.maxCount > 1) {
                int current = activity.images.get(position).getOrder();
                activity.images.get(position).setOrder(0);

                for (int index = 0; index < activity.images.size(); index++) {
                    if (activity.images.get(index).getOrder() > current) {
                        activity.images.get(index).setOrder(activity.images.get(index).getOrder() - 1);
                    }
                }
            }
        }

        activity.images.get(position).setSelected(selected);
        activity.refreshSelection();
    }
}
