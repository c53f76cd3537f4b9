/*
 * Handles taps on the feedback card list by changing the ProfileInfo entries of
 * activity.feedbackCards in place and then handing off to the activity. In member view,
 * selectedCardIndex tracks the one selected card and the feedback is issued at once. In the other
 * mode, the tapped card's count goes up, the good or bad header shows the new total, and the apply
 * button is enabled. GiftSummaryHandler builds the same header text without the extra one.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.ProfileInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MessageFormatter;

import java.util.Iterator;

/**
 * In member view a tap selects a single card. Otherwise it adds one more of that card, up to
 * AppConstants.maxCardsPerGive in total.
 */
class GiftItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CourseActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The add-card entry opens the card picker instead of being counted
        if (((ProfileInfo) activity.feedbackCards.get(i)).isAddCard())
        {
            activity.showSelectionDialog();
            return;
        }
        if (activity.isMemberView)
        {
            // A negative selectedCardIndex means no card is selected yet. Otherwise the old card
            // is unmarked before the tapped one is marked.
            if (activity.selectedCardIndex >= 0)
                ((ProfileInfo)activity.feedbackCards.get(activity.selectedCardIndex)).setSelected(Boolean.valueOf(false));
            activity.selectedCardIndex = i;
            ((ProfileInfo)activity.feedbackCards.get(activity.selectedCardIndex)).setSelected(Boolean.valueOf(true));
        } else
        {
            // Sums the counts of every card except the add-card entry. This is the number of cards
            // already given before this tap.
            int total = 0;
            Iterator iterator = activity.feedbackCards.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                ProfileInfo profileinfo = (ProfileInfo)iterator.next();
                if (profileinfo.isAddCard())
                    continue;
                total += profileinfo.getCount();
            } while (true);
            // At the limit the tap is refused with a toast and no count changes. For example, with
            // a limit of 10 and counts of 6 and 4, the total of 10 blocks the tap.
            if (total >= AppConstants.maxCardsPerGive)
            {
                CharSequence charsequence = MessageFormatter.from(activity.appContext.getString(R.string.Z01602_INFO_MAX_NUMBER_OF_GIVING_CARD)).put("count", AppConstants.maxCardsPerGive).format();
                ApplicationController.getInstance().showToast(charsequence.toString());
                return;
            }
            // The header counts this tap ahead of the increment below. For example, counts of 2
            // and 3 give " ( 6 / " followed by the limit.
            String s = String.format(" ( %d / %d )", new Object[] {
                Integer.valueOf(total + 1), Integer.valueOf(AppConstants.maxCardsPerGive)
            });
            if (activity.isGood)
                activity.goodBadHeaderTitle.setText((new StringBuilder()).append(activity.getText(R.string.GOOD)).append(s).toString());
            else
                activity.goodBadHeaderTitle.setText((new StringBuilder()).append(activity.getText(R.string.BAD)).append(s).toString());
            ((ProfileInfo)activity.feedbackCards.get(i)).setCount(((ProfileInfo)activity.feedbackCards.get(i)).getCount() + 1);
            ((ProfileInfo)activity.feedbackCards.get(i)).setSelected(Boolean.valueOf(true));
        }
        // Member view sends the single selection right away. The other mode only refreshes the
        // list and leaves the sending to the apply button.
        if (activity.isMemberView)
        {
            activity.issueCardFeedback();
        } else
        {
            activity.enableApplyButton();
            activity.commentEdit.clearFocus();
            activity.refreshFeedbackList();
            // This mode never sets selectedCardIndex, so the scroll uses the value left from
            // member view. If that value is negative, no scroll happens.
            if (activity.selectedCardIndex >= 0)
                activity.feedbackListView.smoothScrollToPosition(activity.selectedCardIndex);
        }
    }

    GiftItemClickListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
