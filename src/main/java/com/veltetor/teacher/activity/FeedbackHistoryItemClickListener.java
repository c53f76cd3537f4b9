/*
 * Toggles the selection of a tapped feedback entry and keeps selectedCount in step with it.
 * Entries that fail the permission check only show a warning. For the others, the flag is flipped,
 * the entry is written back to the activity's list, and the adapter and header are refreshed.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.FeedbackAdapter;
import com.veltetor.teacher.model.AccountSettings;

class FeedbackHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryItemClickListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedbackAdapter adapter = (FeedbackAdapter) activity.listView.getAdapter();
        AccountSettings info = adapter.getItemAt(position);

        // The warning path returns before any state changes, so the count and the list stay as
        // they were.
        if (!info.isVibrateEnabled()) {
            activity.showAlert(activity.getString(R.string.WARN_NO_AUTH_CLASS));
            return;
        }

        // The sound flag serves as the selection state of the entry.
        info.setSoundEnabled(!info.isSoundEnabled());
        activity.feedbacks.set(position, info);

        // The count moves by one on each toggle, so selecting and then deselecting the same entry
        // leaves it unchanged.
        if (info.isSoundEnabled()) {
            ++activity.selectedCount;
        } else {
            --activity.selectedCount;
        }

        adapter.notifyDataSetChanged();
        activity.updateHeader();
    }
}
