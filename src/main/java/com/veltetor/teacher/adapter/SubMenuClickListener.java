/*
 * Tapping a row's sub-menu arrow makes the PostInfo in the view's tag the adapter's selected post
 * and opens the action menu for it.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.PostInfo;

class SubMenuClickListener implements View.OnClickListener {
        final MessageListAdapter adapter;

        SubMenuClickListener(MessageListAdapter a){
            adapter = a;
        }

        @Override
        public void onClick(View view)
        {
            adapter.selectedMessage = (PostInfo)view.getTag();
            adapter.showSubMenu();
        }
    }
