/*
 * Passes the sub-menu's chosen value, carried in param, to the adapter's onMenuOption; emitter and
 * action code are unused.
 */
package com.veltetor.teacher.adapter;

import com.veltetor.teacher.component.ActionListener;

class MenuActionListener implements ActionListener {
    final MessageListAdapter adapter;

    MenuActionListener(MessageListAdapter a){
        adapter = a;
    }

    @Override
    public void onAction(String emitter, int actionCode, String param){
        adapter.onMenuOption(param);
    }
}
