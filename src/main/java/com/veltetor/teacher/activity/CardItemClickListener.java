/*
 * Handles taps on the card list in two modes set by activity.selectOneMode. In single mode the tap
 * moves the selection flag from the previous card to the tapped one and submits at once. In
 * multiple mode each tap adds one to the tapped card's count, as long as the total across all
 * cards is below the cap. After that it updates the header counter, enables the apply button and
 * refreshes the list.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.ProfileInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MessageFormatter;

class CardItemClickListener implements AdapterView.OnItemClickListener {
    final CardSelectActivity activity;

    CardItemClickListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        if (activity.selectOneMode) {
            // selectedIndex below zero means nothing was selected yet, so there is no previous
            // card to clear.
            if (activity.selectedIndex >= 0) {
                activity.feedbackList.get(activity.selectedIndex).setSelected(false);
            }

            activity.selectedIndex = position;
            activity.feedbackList.get(activity.selectedIndex).setSelected(true);
        } else {
            // The total is recomputed from every card on each tap rather than kept as a running
            // field, so counts changed elsewhere are still included.
            int allCount = 0;
            for (ProfileInfo feedback : activity.feedbackList) {
                allCount += feedback.getCount();
            }

            // The cap applies to the total of all card counts, not to each card. Once the total
            // reaches AppConstants.maxCardsPerGive, the tap is refused and only a toast is shown.
            if (allCount >= AppConstants.maxCardsPerGive) {
                CharSequence chars = MessageFormatter.create(
                        activity.getString(R.string.Z01602_INFO_MAX_NUMBER_OF_GIVING_CARD))
                        .put("count", AppConstants.maxCardsPerGive)
                        .build();
                ApplicationController.getInstance().showToast(chars.toString());
                return;
            }

            // Shows the total this tap will produce. For example, with a cap of 10 and a current
            // total of 3 the header reads the GOOD text followed by " ( 4 / 10 )".
            String limit = String.format(" ( %d / %d )", allCount + 1, AppConstants.maxCardsPerGive);
            activity.headerTitle.setText(activity.getText(R.string.GOOD) + limit);
            // Tapping the same card again adds another unit to it, so one card can hold several of
            // the allowed total.
            activity.feedbackList.get(position).setCount(activity.feedbackList.get(position)
                    .getCount() + 1);
            activity.feedbackList.get(position).setSelected(true);
        }

        // Single mode submits right away; multiple mode waits for the apply button.
        if (activity.selectOneMode) {
            activity.submitSingleFeedback();
        } else {
            activity.enableApplyButton();
            activity.commentInput.clearFocus();

            activity.refreshAdapter();
            // selectedIndex is updated only in the single-mode branch, so in multiple mode this
            // scrolls to whatever index was stored before, if any.
            if (activity.selectedIndex >= 0) {
                activity.listView.smoothScrollToPosition(activity.selectedIndex);
            }
        }
    }
}
