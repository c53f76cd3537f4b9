/*
 * Dialog listing members that lets the user pick message recipients. A PARENTS or STUDENT filter,
 * chosen with the two radio rows, decides who can be toggled, and Done reports the picked IDs. The
 * constructor wires the views and a MemberListAdapter over the members list. The MemberInfo
 * selected flags are the only selection state, and selectMembersByIds, setRecipientType,
 * selectParents, selectStudents and toggleMember all change them. sendSelection joins the selected
 * IDs with commas and passes them to selectionListener with a result code chosen by groupMode,
 * which sendSelection and the menu key reset to false; setSelectionListener must be called before
 * Done is pressed with a selection.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.MemberListAdapter;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 受信者選択画面
 *
 */
public class MemberSelectDialog extends Dialog {
    /** メンバーリスト */
    private ArrayList<MemberInfo> members;

    /** コンテキスト */
    private Context context;

    /** メンバーリスト */
    private ListView memberList;

    /** メンバーリストのアダプター */
    private MemberListAdapter memberAdapter;

    /** 「完了」ボタン */
    private TextView doneButton;

    /** 選択イベントリスナー */
    public ActionListener selectionListener;

    /** グループ選択モード */
    private boolean groupMode = false;

    /** 保護者を選択する */
    private RadioButton parentRadio;

    /** 児童を選択する */
    private RadioButton studentRadio;

    /** 保護者選択ボタン */
    private LinearLayout parentLayout;

    /** 児童選択ボタン */
    private LinearLayout studentLayout;

    /** 選択済みのチェックマーク（保護者） */
    ImageView parentCheckImage;

    /** 選択済みのチェックマーク（児童） */
    ImageView studentCheckImage;

    /**
     *
     * コンストラクタ
     *
     * @param context
     *            {@link android.content.Context}
     * @param members
     *            {@link com.veltetor.teacher.model.MemberInfo} のリスト
     */
    public MemberSelectDialog(Context context, ArrayList<MemberInfo> members) {
        super(context);

        this.context = context;
        this.members = members;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.member_list_layout);
        // bindViews must run after setContentView, since it looks up views in the layout just set
        // and findViewById finds nothing before that.
        bindViews();

        memberList = (ListView)findViewById(R.id.member_list);

        memberAdapter = new MemberListAdapter(context, this.members);
        // toggleMember treats an empty filter as no recipient type chosen and refuses taps with a
        // warning toast until a type is picked.
        memberAdapter.setFilter("");
        memberList.setAdapter(memberAdapter);

        memberList.setOnItemClickListener(new MemberItemClickListener(this));
    }

    /**
     * IDで選択状態のメンバーを設定
     *
     * @param selectedIds
     *            選択状態のID
     */
    public void selectMembersByIds(String selectedIds) {
        // A null or empty member list leaves nothing to mark, so the call returns before
        // selectedIds is read.
        if (members == null || members.size() < 1) {
            return;
        }
        // selectedIds must not be null. For example, "3,7" marks the members with IDs 3 and 7 and
        // clears every other member, so the call replaces any earlier selection.
        String[] selected = selectedIds.split(",");
        ArrayList<String> selectedList = new ArrayList<String>(Arrays.asList(selected));
        String id;
        for (MemberInfo info : members) {
            id = info.getId();
            if (selectedList.contains(id)) {
                info.setSelected(true);
            } else {
               info.setSelected(false);
            }
        }
    }

    /**
     * 選択モードを設定
     *
     * @param group
     *            true - グループ全員、false - メンバー
     */
    public void setGroupMode(boolean group) {
        this.groupMode = group;
    }

    /**
     * ボタン等を取得
     */
    private void bindViews() {
        doneButton = (TextView)findViewById(R.id.member_select_done);
        doneButton.setOnClickListener(new DoneClickListener(this));

        parentRadio = (RadioButton)findViewById(R.id.radioButton1);
        studentRadio = (RadioButton)findViewById(R.id.radioButton2);
        parentLayout = (LinearLayout)findViewById(R.id.radioButtonLayout1);
        parentCheckImage = (ImageView)findViewById(R.id.customRadioButton1);
        studentLayout = (LinearLayout)findViewById(R.id.radioButtonLayout2);
        studentCheckImage = (ImageView)findViewById(R.id.customRadioButton2);

        parentRadio.setOnCheckedChangeListener(new ParentCheckedListener(this));
        studentRadio.setOnCheckedChangeListener(new StudentCheckedListener(this));

        parentLayout.setOnClickListener(new ParentSelectClickListener(this));
        studentLayout.setOnClickListener(new StudentSelectClickListener(this));

    }

    /**
     * 相手のタイプを取得
     *
     * @return PARENTS | STUDENT | ""
     */
    public String getRecipientType() {
        return memberAdapter.getFilter();
    }

    /**
     * 相手のタイプを設定
     *
     * @param type
     *            PARENTS またはそれ以外
     */
    public void setRecipientType(String type) {
        // The images are set here as well as the radios because the checked-change listeners fire
        // only when a radio's state actually changes. Types other than PARENTS and STUDENT clear
        // both radios and both images.
        if ("PARENTS".equals(type)) {
            parentRadio.setChecked(true);
            studentRadio.setChecked(false);
            parentCheckImage.setImageResource(R.drawable.btn_radio_select);
            studentCheckImage.setImageResource(R.drawable.btn_radio);
        } else if ("STUDENT".equals(type)) {
            parentRadio.setChecked(false);
            studentRadio.setChecked(true);
            studentCheckImage.setImageResource(R.drawable.btn_radio_select);
            parentCheckImage.setImageResource(R.drawable.btn_radio);
        } else {
            parentRadio.setChecked(false);
            studentRadio.setChecked(false);
            parentCheckImage.setImageResource(R.drawable.btn_radio);
            studentCheckImage.setImageResource(R.drawable.btn_radio);
        }
        // Changing type clears every selection, so IDs picked under one type never carry over to
        // the other.
        for (MemberInfo info : members) {
            info.setSelected(false);
        }
        // notifyDataSetChanged redraws the rows with the new filter and the cleared flags.
        memberAdapter.setFilter(type);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 保護者を選択する
     */
    final void selectParents() {
        // Unlike setRecipientType, the check images are left to ParentCheckedListener and
        // StudentCheckedListener, which react to these setChecked calls.
        parentRadio.setChecked(true);
        studentRadio.setChecked(false);
        memberAdapter.setFilter("PARENTS");
        for (MemberInfo info : members) {
            info.setSelected(false);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 児童を選択する
     */
    final void selectStudents() {
        // Mirror of selectParents with the STUDENT filter, and selections are cleared for the same
        // reason.
        studentRadio.setChecked(true);
        parentRadio.setChecked(false);
        memberAdapter.setFilter("STUDENT");
        for (MemberInfo info : members) {
            info.setSelected(false);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * メンバーリストのパネルをクリックした場合。
     *
     * @param position
     *            選択された位置
     */
    void toggleMember(int position) {

        // Checks run in order. No type chosen gives a warning. A member with neither a student nor
        // parents gets the invited-person notice, and so does one lacking the side that matches
        // the filter, for example a member with a student but no parents under PARENTS. Only then
        // is the flag flipped.
        if (memberAdapter.getFilter().isEmpty()) {
            ApplicationController.getInstance().showToast(context.getString(R.string.WARN_SELECT_RECEIVER));
            return;
        }
        if (!members.get(position).isExistStudent() && !members.get(position).isExistParents()) {
            ApplicationController.getInstance()
                    .showToast(context.getString(R.string.Z01602_INFO_CAN_SEND_MESSAGE_TO_INVITED_PERSON));
            return;
        }

        if (!members.get(position).isExistStudent() && "STUDENT".equals(memberAdapter.getFilter())) {
            ApplicationController.getInstance()
                    .showToast(context.getString(R.string.Z01602_INFO_CAN_SEND_MESSAGE_TO_INVITED_PERSON));
            return;
        }

        if ("PARENTS".equals(memberAdapter.getFilter()) && !members.get(position).isExistParents()) {
            ApplicationController.getInstance()
                    .showToast(context.getString(R.string.Z01602_INFO_CAN_SEND_MESSAGE_TO_INVITED_PERSON));
            return;
        }

        // Tapping an already selected member deselects it.
        members.get(position).setSelected(!members.get(position).getSelected());
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 選択された受信者をリスナーに渡す。
     */
    final void sendSelection() {
        // Builds the comma list in list order; for example, members with IDs 3 and 7 selected give
        // "3,7", the same format selectMembersByIds reads.
        String selected = "";
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getSelected()) {
                if (selected.isEmpty()) {
                    selected = members.get(i).getId();
                } else {
                    selected = selected + "," + members.get(i).getId();
                }
            }
        }
        // With nothing selected, the dialog closes without calling the listener.
        if (selected.isEmpty()) {
            setGroupMode(false);
            dismiss();
            return;
        }

        // Group mode reports with resultCode120 and member mode with resultCode119. The mode is
        // reset afterwards, so the next opening starts in member mode unless setGroupMode is
        // called again.
        if (groupMode) {
            selectionListener.onAction(getClass().getName(), AppConstants.resultCode120, selected);
        } else {
            selectionListener.onAction(getClass().getName(), AppConstants.resultCode119, selected);
        }

        setGroupMode(false);
        dismiss();
    }

    /**
     * 選択イベントリスナー設定
     *
     * @param listener
     *            {@link ActionListener}
     */
    public void setSelectionListener(ActionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog and resets group mode, and it is consumed even when the
        // dialog is not showing; other keys get the default Dialog handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            if (isShowing()) {
                setGroupMode(false);
                dismiss();
            }
            return true;
        default:

        }
        return super.onKeyDown(keyCode, event);
    }

}
