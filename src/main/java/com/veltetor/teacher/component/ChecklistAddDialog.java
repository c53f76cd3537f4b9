/*
 * A full-screen dialog for adding checklist items for a date, either by typing a title and picking
 * a check type or by tapping a saved template. It also manages those templates: create, rename,
 * delete and drag-reorder. One list, items, backs both the tap-to-add template list and the
 * draggable edit list, so local changes end in updateVisibility, which notifies both adapters.
 * Every server request shares requestCallback, and handleResponse routes each success by comparing
 * the reply's referer with each request's path. callback must be set before a rename or a
 * checklist-create reply, since both call it directly.
 */
package com.veltetor.teacher.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.ChecklistAdapter2;
import com.veltetor.teacher.adapter.ChecklistTemplateAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.ChecklistCreateRequest;
import com.veltetor.teacher.api.ChecklistTemplateCreateRequest;
import com.veltetor.teacher.api.ChecklistTemplateHideRequest;
import com.veltetor.teacher.api.ChecklistTemplateRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.UpdateTemplatePriorityRequest;
import com.veltetor.teacher.api.UpdateTemplateRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.NoteInfo;
import com.veltetor.teacher.util.AppConstants;
import com.loopj.android.http.RequestParams;
import com.woxthebox.draglistview.DragListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistAddDialog extends Dialog {
    private ChecklistTemplateHideRequest deleteRequest;
    private ChecklistCreateRequest saveRequest;
    private UpdateTemplatePriorityRequest reorderRequest;
    private UpdateTemplateRequest renameRequest;
    private ChecklistTemplateCreateRequest createTemplateRequest;
    private AlertDialog.Builder dialogBuilder;
    private Context context;
    private LinearLayout tasksLayout;
    private LinearLayout editLayout;
    /**
     * Five dp in pixels. IconTypeAdapter reads this field to pad and size the spinner icons; for
     * example, a width of 24 units is 120 dp.
     */
    int padUnit = ApplicationController.getInstance().dpToPx(5);
    private ListView templateList;
    private TextView editEmptyView;
    private TextView templateEmptyView;
    /**
     * Template rows shown by both lists. The same instance is handed to both adapters, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<NoteInfo> items;
    private AlertDialog alertDialog;
    ProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that builds the dialog. dismissProgress posts through it,
     * so the progress dialog is closed on that thread whichever thread delivers the response.
     */
    private final Handler handler = new Handler();
    private String checklistId;
    private ChecklistTemplateRequest checklistLoader;
    public ActionListener callback;
    Spinner typeSpinner;
    private TextView addButton;
    private EditText titleInput;
    /**
     * Target date in yyyyMMdd form sent with checklist creations. When empty, it is filled with
     * today's date at the first send and then kept until setDate changes it.
     */
    private String checklistDate = "";
    /**
     * When true, submit creates a reusable template instead of a checklist item. It is set through
     * setTemplateMode, which also swaps the layout weights.
     */
    private boolean templateMode = false;
    /**
     * Shared by every request this dialog sends. Successes go to handleResponse and failures go to
     * onError; progress and message events are ignored.
     */
    private ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onSuccess(JSONObject response, String url, RequestParams params) {
            handleResponse(response);
        }

        @Override
        public void onProgress(long totalSize, long bytesWritten) { }

        @Override
        public void onFailure(Throwable throwable, String response, String url, RequestParams params) {
            onError(throwable, response, url);
        }

        @Override
        public void onMessage(String message) { }
    };
    private ImageView backIcon;
    private DragListView editList;

    public ChecklistAddDialog(final Context context, final String checklistId) {
        // android.R.style.Theme gives a full-screen window. The window feature and content view
        // must be set before findViewById can find the views below.
        super(context, android.R.style.Theme);
        this.checklistId = checklistId;
        this.context = context;

        progressDialog = ApplicationController.createProgressDialog(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.checklist_add_layout);
        this.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Toast;
        editLayout = (LinearLayout) findViewById(R.id.edit_task_layout);
        tasksLayout = (LinearLayout) findViewById(R.id.tasks_layout);
        typeSpinner = (Spinner) findViewById(R.id.checklist_add_type);
        addButton = (TextView) findViewById(R.id.checklist_add_button);
        titleInput = (EditText) findViewById(R.id.checklist_add_title);
        context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChecklistAddDialog.this.onBackPressed();
            }
        });
        // The first array is what the closed spinner shows and what getSelectedItem returns, so
        // submit switches on these resource ids. The second array is what the drop-down shows.
        // Index 0 is the placeholder with no check type.
        final IconTypeAdapter iconAdapter = new IconTypeAdapter(
                this,
                context,
                new Integer[] {
                        R.drawable.taskicon_type_220,
                        R.drawable.taskicon_check_white_220,
                        R.drawable.taskicon_ox_white_220,
                        R.drawable.taskicon_double_o_white_220,
                        R.drawable.taskicon_5grade_white_220,
                        R.drawable.taskicon_score_white_220,
                        R.drawable.taskicon_text_white_220
                }, new Integer[] {
                R.drawable.taskicon_type_black_220,
                R.drawable.taskicon_check_black_220,
                R.drawable.taskicon_ox_black_220,
                R.drawable.taskicon_double_o_black_220,
                R.drawable.taskicon_5grade_black_220,
                R.drawable.taskicon_score_black_220,
                R.drawable.taskicon_text_black_220
        }
        );
        typeSpinner.setAdapter(iconAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tints the spinner background to match the chosen type. Position 0, the
                // placeholder, gets the disabled box.
                switch (position) {
                    case 0:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_disabled);
                        break;

                    case 1:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_selected_pink);
                        break;

                    case 2:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_selected_yellow);
                        break;

                    case 3:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_selected_lightseagreen);
                        break;

                    case 4:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_selected_blue);
                        break;

                    case 5:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_selected_green);
                        break;

                    case 6:
                        typeSpinner.setBackgroundResource(R.drawable.check_round_box_selected_lightbrown);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        templateEmptyView = (TextView) findViewById(R.id.checklist_template_list_empty);
        templateEmptyView.setVisibility(View.INVISIBLE);
        editEmptyView = (TextView) findViewById(R.id.checklist_edit_list_empty);
        editEmptyView.setVisibility(View.INVISIBLE);
        templateList = (ListView) findViewById(R.id.checklist_template_list);
        templateList.setVisibility(View.VISIBLE);
        // items is still null at this point. It is created once here and shared by both adapters
        // below.
        if (items == null) {
            items = new ArrayList<>();
        }
        final ChecklistAdapter2 templateAdapter = new ChecklistAdapter2(context, R.layout.checklist_template_item_layout, items);
        templateAdapter.setEditMode(false);
        // Tapping a template row reports resultCode146 with that template's seq, which adds a
        // checklist item built from it.
        templateAdapter.setActionListener(new ActionListener() {
            @Override
            public void onAction(String tag, int resultCode, String seq) {
                if (resultCode == AppConstants.resultCode146) {
                    addFromTemplate(seq);
                }
            }
        });
        templateList.setAdapter(templateAdapter);

        editList = (DragListView) findViewById(R.id.checklist_edit_list);
        editList.setVisibility(View.VISIBLE);

        editList.getRecyclerView().setVerticalScrollBarEnabled(true);

        // Only a finished drag that changed position triggers a save. The whole current order is
        // sent, not the two positions.
        editList.setDragListListener(new DragListView.DragListListener() {
                                         @Override
                                         public void onItemDragStarted(int position) {
                                         }
                                         @Override
                                         public void onItemDragging(int itemPosition, float x, float y) {
                                         }
                                         @Override
                                         public void onItemDragEnded(int fromPosition, int toPosition) {
                                             if (fromPosition != toPosition) {
                                                 saveOrder(fromPosition, toPosition);
                                             }
                                         }
                                     }
        );

        editList.setLayoutManager(new LinearLayoutManager(context));
        ChecklistTemplateAdapter mListAdapter = new ChecklistTemplateAdapter(context, items, R.layout.checklist_template_item_layout, R.id.checklist_template_item_move, false);
        // In the edit list, resultCode148 asks to delete the row and resultCode147 renames it. The
        // tag carries the title shown in the confirm dialog, or the new title.
        mListAdapter.setListener(new ActionListener() {
            @Override
            public void onAction(String tag, int resultCode, String seq) {
                if (resultCode == AppConstants.resultCode148) {
                    confirmDelete(tag, seq);
                } else if (resultCode == AppConstants.resultCode147) {
                    renameItem(tag, seq);
                }
            }
        });
        editList.setAdapter(mListAdapter, false);
        editList.setCanDragHorizontally(false);

        // Keeps the keyboard hidden when the dialog opens, so the title field does not take input
        // right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The loader must exist before refresh sends it. updateVisibility then shows the empty
        // views until templates arrive, because items is still empty.
        checklistLoader = new ChecklistTemplateRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
        refresh();
        updateVisibility();
    }

    /**
     * Asks for confirmation with the row's title as heading. Only the positive button deletes; the
     * negative button does nothing.
     */
    private void confirmDelete(String title, final String seq) {
        showDialog(
                title,
                context.getString(R.string.CONFIRM_DELETE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteItem(seq);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                }
        );
    }

    /**
     * Sends the new title to the server. Without waiting for the reply, it renames every local row
     * with that seq and reports resultCode147 to callback. It does nothing when items is empty.
     */
    final void renameItem(final String newName, String seq) {
        if(items != null && items.size() >= 1) {
            if(renameRequest == null){
                renameRequest = new UpdateTemplateRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
            }
            renameRequest.setTitle(newName);
            renameRequest.sendForTemplate(seq);

            for (int i = 0; i < items.size(); i++) {
                if(seq.equals(items.get(i).getSeq())){
                    items.get(i).setTitle(newName);
                }
            }

            callback.onAction(newName, AppConstants.resultCode147, seq);
            updateVisibility();
        }
    }

    /**
     * Joins all seqs in the current order of items with commas and sends the result as the new
     * priority order; for example, rows 12, 7, 30 give "12,7,30". fromPosition and toPosition are
     * not read, because the order comes from items, which the edit list's adapter holds.
     */
    private void saveOrder(int fromPosition, int toPosition) {
        if(items != null && items.size() >= 1) {
            String order = "";
            for (int i = 0; i < items.size(); i++) {
                if(!order.isEmpty()){
                    order += ",";
                }
                order += items.get(i).getSeq();
            }
            if(reorderRequest == null){
                reorderRequest = new UpdateTemplatePriorityRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
            }
            // The request object is kept and reused, so it is reset before each new order is set.
            reorderRequest.reset();
            reorderRequest.setTemplates(order);
            reorderRequest.send();
        }
    }

    /**
     * Weight 1 on one layout and 0 on the other gives the whole area to the edit panel in template
     * mode, and to the tasks panel otherwise.
     */
    public void setTemplateMode(boolean mode) {
        templateMode = mode;
        LinearLayout.LayoutParams paramsEdit = (LinearLayout.LayoutParams)editLayout.getLayoutParams();
        LinearLayout.LayoutParams paramsTasks = (LinearLayout.LayoutParams)tasksLayout.getLayoutParams();
        if (mode) {
            paramsEdit.weight = 1.0f;
            paramsTasks.weight = 0f;
        } else {
            paramsEdit.weight = 0f;
            paramsTasks.weight = 1.0f;
        }
        editLayout.setLayoutParams(paramsEdit);
        tasksLayout.setLayoutParams(paramsTasks);
    }

    /**
     * Re-sends the template load. The reply replaces the contents of items in onTemplatesLoaded.
     */
    public void refresh() {
        checklistLoader.setActive(true);
        checklistLoader.send();
    }

    private void dismissProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void setCallback(ActionListener listener) {
        this.callback = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog and is always consumed, even when the dialog is not
        // showing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (this.isShowing()) {
                this.dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses progress first, then reads result and referer; if either is missing, it shows the
     * service-error toast. On SUCCESS the referer is checked against each created request's path
     * in a fixed order, and the first match wins. Delete and rename replies change nothing,
     * because deleteItem and renameItem already updated items when sending. Any result other than
     * SUCCESS shows the service error.
     */
    public void handleResponse(JSONObject response) {
        dismissProgress();
        Log.e("class123", response.toString());
        String result;
        String path;
        try {
            result = response.getString("result");
            path = response.getString("referer");
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }
        if ("SUCCESS".equals(result)) {
            if(saveRequest != null && path.equals(saveRequest.getPath())) {
                forwardResponse(response);
            } else if(checklistLoader != null && path.equals(checklistLoader.getPath())) {
                onTemplatesLoaded(response);
            } else if(deleteRequest != null && path.equals(deleteRequest.getPath())) {
                ignoreResponse(response);
            } else if(createTemplateRequest != null && path.equals(createTemplateRequest.getPath())) {
                onItemAdded(response);
            } else if(reorderRequest != null && path.equals(reorderRequest.getPath())) {
                Log.e("class123", response.toString());
            } else if(renameRequest != null && path.equals(renameRequest.getPath())) {
            }
        } else {
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
        }
    }

    /**
     * Runs after a template create succeeds. It clears and unfocuses the title, hides the
     * keyboard, appends a row built from seq, title and check_type, then scrolls the edit list to
     * that row. If a key is missing, the toast is shown and nothing is added, but the title is
     * already cleared.
     */
    private void onItemAdded(JSONObject response) {
        titleInput.setText("");
        titleInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
        NoteInfo info = new NoteInfo();
        try {
            info.setSeq(response.getString("seq"));
            info.setTitle(response.getString("title"));
            info.setCheckType(response.getString("check_type"));
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }
        items.add(info);
        updateVisibility();
        if(editList != null){
            LinearLayoutManager layoutManager = (LinearLayoutManager)editList.getRecyclerView().getLayoutManager();
            // items.size() - 1 is the index of the row just appended. The offset puts it 1 pixel
            // below the top.
            layoutManager.scrollToPositionWithOffset(items.size() - 1, 1);
        }
    }

    private void forwardResponse(JSONObject response) {
        // Hands the raw checklist-create reply to the owner as a string, tagged with this class's
        // name and resultCode138.
        callback.onAction(getClass().getName(), AppConstants.resultCode138, response.toString());
    }

    private void ignoreResponse(JSONObject response) {}

    /**
     * Empties items first, then rebuilds it from templates, reading template_seq, title and
     * check_type from each row. An empty array still refreshes both lists so the empty views show.
     */
    private void onTemplatesLoaded(JSONObject response) {
        items.clear();
        try{
            JSONArray array = response.getJSONArray("templates");
            if(array == null || array.length() < 1){
                updateVisibility();
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                NoteInfo item = new NoteInfo();
                JSONObject row = (JSONObject)array.get(i);
                item.setSeq(row.getString("template_seq"));
                item.setTitle(row.getString("title"));
                item.setCheckType(row.getString("check_type"));
                items.add(item);
            }
        } catch (JSONException e) {
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }
        updateVisibility();
    }

    /**
     * Both lists and both empty views switch together depending on whether items has any row. Both
     * adapters are notified because they share items.
     */
    private void updateVisibility() {
        if(items.size() > 0) {
            templateEmptyView.setVisibility(View.INVISIBLE);
            editEmptyView.setVisibility(View.INVISIBLE);
            templateList.setVisibility(View.VISIBLE);
            editList.setVisibility(View.VISIBLE);
        } else {
            templateEmptyView.setVisibility(View.VISIBLE);
            editEmptyView.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.INVISIBLE);
            editList.setVisibility(View.INVISIBLE);
        }
        ((ChecklistAdapter2)templateList.getAdapter()).notifyDataSetChanged();
        editList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only a response equal to the network-status message is shown as-is. Any other failure,
     * including a null response, is shown as the service error and also releases the shared
     * ApiClient.
     */
    public void onError(final Throwable throwable, final String response, String path) {
        dismissProgress();
        Log.e("class123", response != null ? response : "");
        String msg = response != null ? response : "";
        if (msg.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            msg = context.getString(R.string.ERROR_NETWORK_STATUS);
        } else {
            msg = context.getString(R.string.ERROR_SERVICE);

            ApiClient.release();
        }
        ApplicationController.getInstance().showToast(msg);
    }

    /**
     * Sends the hide request first, then removes every local row with that seq without waiting for
     * the reply. Removing through the iterator lets rows be dropped mid-loop without a
     * ConcurrentModificationException.
     */
    private void deleteItem(String seq) {
        if(deleteRequest == null){
            deleteRequest = new ChecklistTemplateHideRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
        }
        deleteRequest.reset();
        deleteRequest.setTemplates(seq);
        deleteRequest.send();
        if(items != null && items.size() >= 1) {
            Iterator<NoteInfo> iter = items.iterator();

            while (iter.hasNext()) {
                NoteInfo str = iter.next();

                if (seq.equals(str.getSeq())) {
                    iter.remove();
                }
            }
            updateVisibility();
        }
    }

    /**
     * Checks in order that a check type is picked, the trimmed title is not empty, and no row
     * already has the same title and type. In template mode it then sends a template create,
     * answered by onItemAdded. Otherwise it sends a checklist create for checklistDate, answered
     * by forwardResponse. Each send shows the progress dialog, which handleResponse or onError
     * dismisses.
     */
    final void submit() {
        String type = "";
        // getSelectedItem returns a drawable id from the spinner's first array. The placeholder
        // matches no case, which leaves type empty. For example, the check icon gives "V" and the
        // score icon gives "0-100".
        switch ((int)typeSpinner.getSelectedItem()) {
            case R.drawable.taskicon_check_white_220:
            case R.drawable.taskicon_check_black_220:
                type = "V";
                break;
            case R.drawable.taskicon_ox_white_220:
            case R.drawable.taskicon_ox_black_220:
                type = "OX";
                break;
            case R.drawable.taskicon_double_o_white_220:
            case R.drawable.taskicon_double_o_black_220:
                type = "O-X";
                break;
            case R.drawable.taskicon_5grade_white_220:
            case R.drawable.taskicon_5grade_black_220:
                type = "1-5";
                break;
            case R.drawable.taskicon_score_white_220:
            case R.drawable.taskicon_score_black_220:
                type = "0-100";
                break;
            case R.drawable.taskicon_text_white_220:
            case R.drawable.taskicon_text_black_220:
                type = "TEXT";
                break;
        }
        if(type.isEmpty()){
            ApplicationController.getInstance().showToast(context.getString(R.string.CHECKLIST_SELECT_TYPE));
            return;
        }
        String title = titleInput.getText().toString().trim();
        if(title == null || title.isEmpty()){
            ApplicationController.getInstance().showToast(context.getString(R.string.CHECKLIST_INPUT_TITLE));
            return;
        }
        // A title repeated with a different type is allowed. Only an exact title-and-type pair is
        // refused.
        if(items != null && items.size() > 0){
            for (int i = 0; i < items.size(); i++) {
                if(title.equals(items.get(i).getTitle()) && type.equals(items.get(i).getCheckType())){
                    ApplicationController.getInstance().showToast(context.getString(R.string.CHECKLIST_INFO_SAME_TEMPLATE_ALREADY_EXISTS));
                    return;
                }
            }
        }
        if(templateMode){
            if(createTemplateRequest == null){
                createTemplateRequest = new ChecklistTemplateCreateRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
            }
            createTemplateRequest.reset();
            createTemplateRequest.setTitle(title);
            createTemplateRequest.setCheckType(type);
            createTemplateRequest.send();
            if(progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }

        } else {
            if(saveRequest == null){
                saveRequest = new ChecklistCreateRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
            }
            // Locale.US keeps the date digits ASCII whatever the device locale is.
            if(checklistDate == null || checklistDate.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                checklistDate = dateFormat.format(new Date());
            }
            saveRequest.reset();
            saveRequest.setTargetDate(checklistDate);
            saveRequest.createTemplate(type, title);
            saveRequest.send();
            if(progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }

    /**
     * Creates a checklist item for checklistDate from an existing template seq. The reply matches
     * saveRequest's path and reaches forwardResponse, just like a typed item.
     */
    private void addFromTemplate(String seq) {
        if(saveRequest == null){
            saveRequest = new ChecklistCreateRequest(context, requestCallback, AppConstants.isDebugMode(), checklistId);
        }
        if(checklistDate == null || checklistDate.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            checklistDate = dateFormat.format(new Date());
        }
        saveRequest.reset();
        saveRequest.setTargetDate(checklistDate);
        saveRequest.setTemplates(seq);
        saveRequest.send();
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Overrides the target date for later creations. A null or empty value makes the next send use
     * today's date.
     */
    public void setDate(String date) {
        checklistDate = date;
    }

    /**
     * Clears the typed title and returns the spinner to the placeholder, so submit refuses until a
     * type is picked again.
     */
    public void reset() {
        titleInput.setText("");
        typeSpinner.setSelection(0);
    }

    /**
     * The builder is made once and reused, so its back-key listener is attached only on first use.
     * Consuming the back-key release, together with setCanceledOnTouchOutside(false), means the
     * alert closes only through its buttons.
     */
    private void showDialog(String title, String message, DialogInterface.OnClickListener callFunc, DialogInterface.OnClickListener cancelFunc) {
        if (dialogBuilder == null) {
            dialogBuilder = ApplicationController.createAlertDialogBuilder(context);
            dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                    return false;
                }
            });
        }
        dialogBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getText(R.string.OK), callFunc).setNegativeButton(context.getText(R.string.CANCEL), cancelFunc);

        // alertDialog holds only the most recently built dialog.
        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }
}
