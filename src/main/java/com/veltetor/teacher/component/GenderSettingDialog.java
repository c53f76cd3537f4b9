/*
 * Modal dialog that loads a course's members, lists them so each member's gender can be set, and
 * keeps a male/female count line current. The constructor builds one callback shared by a load
 * request and an update request, then sends the load at once. Every server reply comes back
 * through handleResponse, which routes it by the reply's referer field. Gender edits from the list
 * adapter arrive through updateGender, which patches the shared members list in place, recounts,
 * refreshes the adapter and sends a one-member update. Closing reports closeCode to the external
 * listener.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.GenderListAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseMemberRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.UpdateMemberGenderRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MessageFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenderSettingDialog extends Dialog {

    /**
     * Held only around clearing members when a fresh member list replaces the old one.
     */
    private final Object lock = new Object();

    /**
     * Backing list handed to the GenderListAdapter. It is mutated in place and never reassigned,
     * so the adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<MemberInfo> members;

    private Context context;
    private ActionListener listener;
    private CourseMemberRequest loadRequest;
    private UpdateMemberGenderRequest updateRequest;

    private TextView genderCountView;
    private TextView noStudentView;
    private ListView memberList;

    private String courseId;

    /**
     * Action code sent to the listener when the dialog closes; being public static, a change
     * affects every instance.
     */
    public static int closeCode = 1;

    /**
     * Field initializers run before the constructor body, so this callback exists when both
     * requests are built.
     */
    private ResultCallback callback = new GenderDialogCallback(this);

    public GenderSettingDialog(Context context, String courseId) {
        super(context);

        this.context = context;
        this.courseId = courseId;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gender_setting_dialog_layout);
        // Outside taps do not dismiss the dialog, so it cannot be left that way without notifying
        // the listener.
        setCanceledOnTouchOutside(false);

        final boolean testMode = AppConstants.isDebugMode();

        // Both requests get the application context and share one callback, so their replies must
        // be told apart by referer in handleResponse.
        loadRequest = new CourseMemberRequest(context.getApplicationContext(), callback, testMode, this.courseId);
        updateRequest = new UpdateMemberGenderRequest(context.getApplicationContext(), callback, testMode);

        // Views and the members list must exist before requestMembers, because its reply fills
        // members and writes to these views.
        initViews();

        requestMembers();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private void initViews() {

        final int padding15 = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);

        // close button
        TextView close = (TextView) findViewById(R.id.close);
        close.setOnClickListener(new GenderCloseListener(this));
        IconDrawable icon = IconDrawable.fromResource(context.getResources(), R.xml.ic_times_circle);
        icon.setColor(Color.parseColor("#FFBE0E"));
        // The close icon is sized to 30 dp in pixels and drawn to the right of the close text.
        int cs = ApplicationController.getInstance().dpToPx(30);
        icon.setIconSize(cs);
        close.setCompoundDrawables(null, null, icon, null);
        close.setCompoundDrawablePadding(padding15);
        close.setPadding(0, 2, padding15, 2);

        members = new ArrayList<>();

        memberList = (ListView) findViewById(R.id.memberList);
        // The adapter gets this same members instance plus a GenderActionListener that calls back
        // into updateGender.
        memberList.setAdapter(new GenderListAdapter(context, members, new GenderActionListener(this)));

        genderCountView = (TextView) findViewById(R.id.genderCount);
        genderCountView.setText("");

        noStudentView = (TextView) findViewById(R.id.noStudent);
        noStudentView.setText("");
    }


    /**
     * Sets one member's gender locally, then recounts over the whole list; only "F" and "M" are
     * counted, so "N" adds to neither. Example: members M, F, N with the N one set to F gives male
     * 1, female 2. Returns early on an empty list without sending anything.
     */
    void updateGender(String memberId, String gender) {

        if (members == null || members.size() < 1)
            return;

        int maleNum = 0;
        int femaleNum = 0;

        for (int i=0; i<members.size();i++){

            // memberId must not be null. Every member with a matching id is updated, and the count
            // still covers all members.
            if (memberId.equals(members.get(i).getId())) {
                members.get(i).setGender(gender);
                members.get(i).getName();
            }

            if ("F".equals(members.get(i).getGender())) {
                femaleNum ++;
            }
            else if ("M".equals(members.get(i).getGender())) {
                maleNum ++;
            }
        }

        CharSequence counts = MessageFormatter.create(context.getString(R.string.GENDER_COUNT_FORMAT))
                .put("male", maleNum).put("female", femaleNum).build();
        genderCountView.setText(counts.toString());
        ((GenderListAdapter) memberList.getAdapter()).notifyDataSetChanged();

        // Builds a one-element JSON array by hand; JSONObject.quote escapes and wraps each value,
        // e.g. id 7 and gender F give [{"id":"7", "gender":"F"}].
        String gArray = "[{\"id\":" + JSONObject.quote(memberId) + ", \"gender\":" + JSONObject.quote(gender) + "}]";
        // The course id is set before every send because this one update request object is reused
        // for each change.
        updateRequest.setCid(courseId);
        updateRequest.setMembers(gArray);
        // The list and counts were already updated above, so the screen shows the new gender
        // before the server replies.
        updateRequest.send();
    }

    /**
     * Notifies the listener first, with this class name as refer, closeCode and an empty value,
     * then dismisses; a listener must be set before closing.
     */
    final void closeDialog() {
        listener.onAction(getClass().getName(), closeCode, "");
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through closeDialog, so the listener hears about it just as with the
        // close button.
        closeDialog();
    }

    /**
     * Routes a successful reply by its referer field: the load path goes to handleMembersResponse,
     * the update path goes to handleUpdateResponse, and anything else is ignored. A reply without
     * referer calls ApiClient.release and stops.
     */
    public void handleResponse(JSONObject results) {

        String refer;

        try {
            refer = results.getString("referer");
        }
        catch (JSONException je){
            ApiClient.release();
            return;
        }

        if (refer.equals(loadRequest.getPath()))
            handleMembersResponse(results);
        else if (refer.equals(updateRequest.getPath()))
            handleUpdateResponse(results);

    }

    /**
     * Only the result code is inspected, because the list was updated before sending. FAILURE_AUTH
     * shows the service error toast without calling ApiClient.release; a missing result, or any
     * other non-SUCCESS result, calls it with no toast.
     */
    private void handleUpdateResponse(JSONObject results) {

        String result;

        try {
            result = results.getString("result");
        } catch (JSONException je) {
            ApiClient.release();
            return;
        }

        if ("FAILURE_AUTH".equals(result)) {
            showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }

        if (!"SUCCESS".equals(result)) {
            ApiClient.release();
        }
    }


    /**
     * Rebuilds members from the reply's members array and recounts genders. A non-SUCCESS result
     * or a missing array returns before the list is touched, so the previous list stays on screen.
     */
    private void handleMembersResponse(JSONObject results) {

        String result;

        try {
            result = results.getString("result");
        } catch (JSONException je) {
            ApiClient.release();
            return;
        }

        if ("FAILURE_AUTH".equals(result)) {
            showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }

        if (!"SUCCESS".equals(result)) {
            ApiClient.release();
            return;
        }

        JSONArray list;

        try {
            list = results.getJSONArray("members");
        } catch (JSONException je) {
            ApiClient.release();
            return;
        }

        // Cleared in place rather than reassigned, because the adapter holds this same list.
        if (!members.isEmpty()) {
            synchronized (lock) {
                members.clear();
            }
        }

        int maleNum = 0;
        int femaleNum = 0;

        for (int i=0; i<list.length();i++){

            MemberInfo member = new MemberInfo();
            JSONObject mem;

            // A JSONException for one member, such as a missing name, id or uid, skips only that
            // member; the rest still load.
            try {

                mem = list.getJSONObject(i);

                String firstName = "";

                // first_name and last_name are optional and default to empty strings.
                if (mem.has("first_name")) {
                    firstName = mem.getString("first_name");
                }

                firstName = firstName == null ? "" : firstName;

                String lastName = "";

                if (mem.has("last_name")) {
                    lastName = mem.getString("last_name");
                }
                lastName = lastName == null ? "" : lastName;

                member.setFirstName(firstName);
                member.setLastName(lastName);
                member.setName(mem.getString("name"));
                member.setId(mem.getString("id"));
                member.setUid(mem.getString("uid"));

                // A missing gender becomes "N", which counts as neither male nor female.
                if (mem.has("gender")) {
                    member.setGender(mem.getString("gender"));
                }
                else {
                    member.setGender("N");
                }
            }
            catch (JSONException je){
                continue;
            }

            // Only fully parsed members reach the list and the counts.
            members.add(member);

            if ("M".equals(member.getGender())) {
                maleNum++;
            }
            else if ("F".equals(member.getGender())) {
                femaleNum++;
            }
        }

        //set results
        if (members.size() < 1){
            // An empty result, including one where every member failed to parse, shows the
            // no-student warning and blanks the count.
            noStudentView.setText(context.getString(R.string.WARN_NO_STUDENT_IN_COURSE));
            genderCountView.setText("");
        }
        else {
            noStudentView.setText("");

            CharSequence counts = MessageFormatter.create(context.getString(R.string.GENDER_COUNT_FORMAT))
                    .put("male", maleNum).put("female", femaleNum).build();
            genderCountView.setText(counts.toString());
        }

        ((GenderListAdapter) memberList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Asks for the member list without scores or attendance; the reply reaches
     * handleMembersResponse through handleResponse.
     */
    public void requestMembers() {

        loadRequest.setSkipScore(true);
        loadRequest.setShowAttendance(false, "");
        loadRequest.send();
    }

    /**
     * Failure content equal to the network status message only shows that message. Anything else,
     * including null content, calls ApiClient.release and shows the service error. error must not
     * be null, because toString is called on it.
     */
    public void handleError(Throwable error, String message) {

        logMessage(error.toString());
        logMessage(message);

        if (message == null) {
            message = "";
        }

        if (message.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            //network problem
            showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
        }
        else {
            //server error
            ApiClient.release();
            showToast(context.getString(R.string.ERROR_SERVICE));
        }
    }

    /**
     * No toast is shown when context is null.
     */
    private void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void logMessage(String msg) {}

}
