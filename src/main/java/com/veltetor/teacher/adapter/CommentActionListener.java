/*
 * Turns comment-dialog results into adapter updates, with param holding a post id: resultCode121
 * clears that post's new comments, resultCode122 adds one to its comment count and resultCode123
 * removes one; other codes are ignored.
 */
package com.veltetor.teacher.adapter;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class CommentActionListener implements ActionListener{
        final MessageListAdapter adapter;

        CommentActionListener(MessageListAdapter a){
            adapter = a;
        }

        @Override
        public void onAction(String emitter, int actionCode, String param)
        {
            if( actionCode == AppConstants.resultCode121)
            {
                adapter.markRead(param);
            }
            else if( actionCode == AppConstants.resultCode122)
            {
                adapter.updateCommentCount(param, 1);
            }
            else if( actionCode == AppConstants.resultCode123)
            {
                adapter.updateCommentCount(param, -1);
            }
        }
    }
