/*
 * Runs a screen that shows, for one class and one calendar day, a series of checklists whose rows
 * are the class members, and lets the user page between them, bulk-set marks, edit a note, open
 * add and menu dialogs and delete a checklist. Loading is a chain of server requests that all
 * report back through requestCallback into handleResponse, which picks a handler by matching the
 * response's "referer" against each request's path: members first, then the day's checklists, then
 * the records of one checklist. checklists holds a member-only entry at index 0 followed by the
 * day's checklists, whose records stay null until fetched. currentChecklist is the object handed
 * to the list adapter; every load, move or delete refills it through copyChecklist and then reruns
 * the same header, memo, layout and check-image refresh.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.ChecklistAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.ChecklistHideRequest;
import com.veltetor.teacher.api.ChecklistRecordListRequest;
import com.veltetor.teacher.api.ChecklistRequest;
import com.veltetor.teacher.api.CourseMemberRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.UpdateChecklistRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ChecklistAddDialog;
import com.veltetor.teacher.component.ChecklistMenuDialog;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.model.GroupInfo;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.model.RecordInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.ViewUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistActivity extends Activity
{
	TextView memoSaveButton;
	EditText memoEditText;
	/**
	 * Five dp in pixels; updateIndicator uses it as the dot margin and, doubled, as each dot's
	 * width and height.
	 */
	int smallMargin = ApplicationController.getInstance().dpToPx(5);

	/**
	 * Trimmed note text last loaded by refreshMemo or stored by saveMemo.
	 */
	String memoText;

	DatePickerDialog datePickerDialog;
	Calendar calendar;

	/**
	 * Display form of calendar shown in dateTextView, rebuilt by reloadChecklists.
	 */
	private String dateString;

	private String classId;
	private String profileType;
	String memberOrder;
	/**
	 * Index 0 is the member-only entry built in handleChecklistList; later entries come from the
	 * server and have null records until applyChecklistItems fills them.
	 */
	private ArrayList<GroupInfo> checklists;
	private ArrayList<MemberInfo> members;
	/**
	 * Created once in onCreate, passed to the list adapter in initViews and never reassigned;
	 * every change of the shown checklist refills this same object in place.
	 */
	private GroupInfo currentChecklist;


	private Animation slideOutLeftAnim;
	private Animation slideOutRightAnim;

	private LinearLayout checkAllLayout;
	private LinearLayout grade4TypeLayout;
	private LinearLayout grade5TypeLayout;
	private LinearLayout checkTypeLayout;
	private LinearLayout emptyTypeLayout;
	private LinearLayout scoreTypeLayout;
	public LinearLayout oxTypeLayout;
	private LinearLayout textTypeLayout;
	private LinearLayout memoLayout;
	private LinearLayout addLayout;

	private TextView headerTitle;
	private ImageView menuButton;
	private ImageView arrowLeft;
	private ImageView arrowRight;
	private TextView addButton;
	ListView listView;
	private TextView dateTextView;
	private ImageView backButton;

	private LinearLayout headerLayout;
	private LinearLayout indicatorLayout;

	private ImageView grade4Option1;
	private ImageView grade4Option2;
	private ImageView grade4Option3;
	private ImageView grade4Option4;
	private ImageView oxCircleMark;
	private ImageView oxCrossMark;
	private ImageView vCheckBox;

	private ImageView grade5Option1;
	private ImageView grade5Option2;
	private ImageView grade5Option3;
	private ImageView grade5Option4;
	private ImageView grade5Option5;

	ChecklistAddDialog optionDialog;
	ChecklistMenuDialog menuDialog;

	CourseMemberRequest memberRequest;
	private ChecklistRequest checklistRequest;
	private ChecklistRecordListRequest itemRequest;
	private UpdateChecklistRequest noteRequest;
	private ChecklistHideRequest deleteRequest;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the activity.
	 */
	private final Handler uiHandler = new Handler();
	/**
	 * Taken only around the clear() of checklists and members; the later adds are not under it.
	 */
	private final Object dataLock = new Object();

	ProgressDialog progressDialog;
	ErrorDialog busyDialog;

	Field reflectedField;

	private AlertDialog.Builder alertBuilder;
	private AlertDialog alertDialog;

	/**
	 * When true, the next checklist list load opens the last entry instead of index 1;
	 * handleChecklistList resets it after one use.
	 */
	boolean jumpToLast = false;

	private ResultCallback requestCallback = new ChecklistRequestHandler(this);

	private void unlockScreen()
	{
		// Posted rather than run directly so the work happens on uiHandler's thread even when a
		// network callback calls this from elsewhere.
		uiHandler.post(new ChecklistShowDialogTask(this));
	}

	private void lockScreen()
	{
		uiHandler.post(new ChecklistDismissRunnable(this));
	}

	public void handleRequestError(Throwable error, String errorType, String message)
	{
		// The caller's message is replaced in both branches below; only errorType decides which
		// text busyDialog gets.
		lockScreen();

		logMessage(error.toString());
		logMessage(errorType);
		// A null errorType becomes empty so the equals call below cannot throw, and it then falls
		// into the service-error branch.
		if (errorType == null)
		{
			errorType = "";
		}

		if (errorType.equals(getString(R.string.ERROR_NETWORK_STATUS)))
		{
			message = getString(R.string.ERROR_NETWORK_STATUS);
		}
		else
		{
			ApiClient.release();

			message = getString(R.string.ERROR_SERVICE);
		}
		busyDialog.setErrorMessage(message);
		unlockScreen();
	}

	public void handleResponse(JSONObject json)
	{
		// Dispatch order matters only in that each path is compared in turn; a referer matching
		// none of the five paths is ignored, and a response with no referer releases the client
		// and stops.
		lockScreen();

		String requestType;
		try
		{
			requestType = json.getString("referer");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}

		if (requestType.equals(memberRequest.getPath()))
		{
			handleMemberList(json);
		}
		else if (requestType.equals(checklistRequest.getPath()))
		{
			handleChecklistList(json);
		}
		else if (requestType.equals(itemRequest.getPath()))
		{
			applyChecklistItems(json);
		}
		else if (requestType.equals(noteRequest.getPath()))
		{
			// A successful note save only shows a toast; the note itself was already stored
			// locally by saveMemo before the request went out.
			ApplicationController.getInstance().showToast(getString(R.string.CHECKLIST_INFO_NOTE_SAVED));
		}
		else if (requestType.equals(deleteRequest.getPath()))
		{
			handleDeleteResult(json);
		}
	}

	private void handleDeleteResult(JSONObject json)
	{
		// Any result other than SUCCESS, including a missing one, leaves the list and screen
		// untouched.
		if (!"SUCCESS".equals(json.optString("result")))
		{
			return;
		}
		// Finds the deleted checklist by seq, since currentChecklist is a copy and not one of the
		// list's own entries.
		int targetIndex = -1;
		if (checklists.size() > 0)
		{
			for (int i = 0; i < checklists.size(); i += 1)
			{
				if (checklists.get(i).getSeq().equals(currentChecklist.getSeq()))
				{
					targetIndex = i;
					break;
				}
			}
		}
		if (targetIndex < 0)
		{
			return;
		}
		checklists.remove(targetIndex);

		// Clamps to the new last entry when the removed one was last; with entries 0..3 and index
		// 3 removed, the size becomes 3 and the index becomes 2, while removing index 1 leaves
		// index 1 pointing at the former index 2.
		if (targetIndex >= checklists.size())
		{
			targetIndex = checklists.size() - 1;
		}

		// The neighbour has never been loaded, so its records are fetched and the screen is
		// redrawn later by applyChecklistItems.
		if (checklists.get(targetIndex).getRecords() == null)
		{
			requestRecords(checklists.get(targetIndex).getSeq());

			return;
		}

		copyChecklist(currentChecklist, checklists.get(targetIndex));

		// selectedSeq must match what is shown, because indexOfSelected uses it as the start point
		// for the next arrow move.
		selectedSeq = checklists.get(targetIndex).getSeq();

		String checkType = checklists.get(targetIndex).getCheckType();
		String checkTitle = checklists.get(targetIndex).getTitle() + " " + checklists.get(targetIndex).getCheckIndex();

		((ChecklistAdapter)listView.getAdapter()).notifyDataSetChanged();
		updateIndicator(checklists.size(), targetIndex);

		// An empty check type marks the member-only entry; its header reads as an add prompt on a
		// rounded gray box instead of a title.
		if ("".equals(currentChecklist.getCheckType()))
		{
			checkTitle = getString(R.string.CHECKLIST_ADD_TASK);
			headerTitle.setBackgroundResource(R.drawable.mild_gray_round_box);
		}
		else
		{
			headerTitle.setBackgroundResource(R.color.gray_view_background_color);
		}
		headerTitle.setText(checkTitle);
		refreshMemo();

		updateTypeLayout(checkType);
		updateCheckImages();
	}

	private void applyChecklistItems(JSONObject json)
	{
		// Records are rebuilt from members, so a response that arrives before any member has
		// loaded is dropped.
		if ((members == null) || (members.size() < 1))
		{
			return;
		}
		logMessage(json.toString());

		String resultType;
		try
		{
			resultType = json.getString("result");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}
		if ("FAILURE_AUTH".equals(resultType))
		{
			// An authentication failure closes the screen with flagBit4 as its result instead of
			// showing an error.
			finishWithResult(AppConstants.flagBit4);
			return;
		}
		if (!"SUCCESS".equals(resultType))
		{
			ApiClient.release();

			return;
		}

		JSONArray checklistArray;
		try
		{
			checklistArray = json.getJSONArray("checklists");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}

		String checkType;
		String checkTitle;

		// No checklist in the response: falls back to the member-only entry at index 0 with an
		// empty title.
		if ((checklistArray == null) || (checklistArray.length() < 1))
		{
			copyChecklist(currentChecklist, checklists.get(0));

			selectedSeq = checklists.get(0).getSeq();

			checkType = checklists.get(0).getCheckType();
			checkTitle = "";

			((ChecklistAdapter)listView.getAdapter()).notifyDataSetChanged();
			updateIndicator(checklists.size(), 0);

			if ("".equals(currentChecklist.getCheckType()))
			{
				checkTitle = getString(R.string.CHECKLIST_ADD_TASK);
				headerTitle.setBackgroundResource(R.drawable.mild_gray_round_box);
			}
			else
			{
				headerTitle.setBackgroundResource(R.color.gray_view_background_color);
			}
			headerTitle.setText(checkTitle);
			refreshMemo();

			updateTypeLayout(checkType);
			updateCheckImages();

			return;
		}

		JSONArray dataArray;
		JSONObject checklistInfo;
		JSONObject dataInfo;
		int targetIndex;
		int firstIndex = -1;

		String checklistSeq;
		String uid;
		String itemScore;

		// Each checklist in the response is matched to a local entry by seq; unknown seqs and
		// entries without checklist_seq are skipped.
		for (int i = 0; i < checklistArray.length(); i += 1)
		{
			targetIndex = -1;
			try
			{
				checklistInfo = checklistArray.getJSONObject(i);
				checklistSeq = checklistInfo.getString("checklist_seq");
			}
			catch (JSONException e)
			{
				continue;
			}

			if (checklists.size() > 0)
			{
				for (int v = 0; v < checklists.size(); v += 1)
				{
					if (checklists.get(v).getSeq().equals(checklistSeq))
					{
						targetIndex = v;
						break;
					}
				}
			}
			if (targetIndex < 0)
			{
				continue;
			}
			// The first matched checklist in response order is the one shown afterwards, even if
			// several were returned.
			if (firstIndex == -1)
			{
				firstIndex = targetIndex;
			}

			// Records are replaced wholesale: one fresh record per member in member order, so any
			// previous marks for this checklist are dropped before the items are applied.
			checklists.get(targetIndex).setRecords(new ArrayList<RecordInfo>());
			RecordInfo info;

			for (int j = 0; j < members.size(); j += 1)
			{
				info = new RecordInfo();
				info.setName(members.get(j).getName());
				info.setUid(members.get(j).getUid());
				info.setId(members.get(j).getId());

				checklists.get(targetIndex).addRecord(info);
			}

			// A checklist without an items array keeps its blank member records, which is still a
			// loaded state because records is no longer null.
			if (checklistInfo.has("items"))
			{
				try
				{
					dataArray = checklistInfo.getJSONArray("items");
				}
				catch (JSONException e)
				{
					continue;
				}

				if ((dataArray == null) || (dataArray.length() < 1))
				{
					continue;
				}
				for (int v = 0; v < dataArray.length(); v += 1)
				{
					try
					{
						dataInfo = dataArray.getJSONObject(v);

						uid = dataInfo.getString("muid");
						itemScore = dataInfo.getString("score");
						// For TEXT checklists the text field replaces score; both score and text
						// must still be present, or the item fails to parse.
						if ("TEXT".equals(checklists.get(targetIndex).getCheckType()))
						{
							itemScore = dataInfo.getString("text");
						}
					}
					catch (JSONException e)
					{
						// One malformed item stops the remaining items of this checklist, while
						// earlier items stay applied.
						break;
					}

					setItemScore(targetIndex, uid, itemScore);
				}
			}
		}

		// If nothing matched, firstIndex stays -1 and the screen is left as it was.
		if (firstIndex >= 0)
		{
			copyChecklist(currentChecklist, checklists.get(firstIndex));

			selectedSeq = checklists.get(firstIndex).getSeq();

			checkType = checklists.get(firstIndex).getCheckType();
			checkTitle = checklists.get(firstIndex).getTitle() + " " + checklists.get(firstIndex).getCheckIndex();

			((ChecklistAdapter)listView.getAdapter()).notifyDataSetChanged();
			updateIndicator(checklists.size(), firstIndex);

			if ("".equals(currentChecklist.getCheckType()))
			{
				checkTitle = getString(R.string.CHECKLIST_ADD_TASK);
				headerTitle.setBackgroundResource(R.drawable.mild_gray_round_box);
			}
			else
			{
				headerTitle.setBackgroundResource(R.color.gray_view_background_color);
			}
			headerTitle.setText(checkTitle);
			refreshMemo();

			updateTypeLayout(checkType);
			updateCheckImages();
		}
	}

	/**
	 * 点检表记录
	 * @param json
	 */

	private void handleChecklistList(JSONObject json)
	{
		// Members must be loaded first, since the index 0 entry is built from them; an early
		// response is dropped.
		if ((members == null) || (members.size() < 1))
		{
			return;
		}
		logMessage(json.toString());

		String resultType;
		try
		{
			resultType = json.getString("result");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}
		if ("FAILURE_AUTH".equals(resultType))
		{
			finishWithResult(AppConstants.flagBit4);
			return;
		}
		if (!"SUCCESS".equals(resultType))
		{
			ApiClient.release();

			return;
		}

		JSONArray checklistArray;
		try
		{
			checklistArray = json.getJSONArray("checklists");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}

		// 根据当前数据源状态，更新数据，清除原数据
		// update dataset
		if (!checklists.isEmpty())
		{
			synchronized(dataLock)
			{
				checklists.clear();
			}
		}

		// first entry holds every member without a checklist
		GroupInfo allGroup = new GroupInfo();
		RecordInfo info;
		for (int i = 0; i < members.size(); i += 1)
		{
			info = new RecordInfo();
			info.setName(members.get(i).getName());
			info.setUid(members.get(i).getUid());
			info.setId(members.get(i).getId());

			allGroup.addRecord(info);
		}
		checklists.add(allGroup);

		if ((checklistArray != null) && (checklistArray.length() > 0))
		{
			JSONObject checklistInfo;
			GroupInfo checklistItem;
			for (int i = 0; i < checklistArray.length(); i += 1)
			{
				try
				{
					checklistItem = new GroupInfo();
					checklistInfo = checklistArray.getJSONObject(i);

					checklistItem.setTitle(checklistInfo.getString("title"));
					checklistItem.setCheckType(checklistInfo.getString("check_type"));
					String sNote = checklistInfo.getString("check_note");
					// A JSON null read with getString arrives as the text "null", so that text in
					// any letter case is treated as no note.
					if ((sNote == null) || "null".equals(sNote.toLowerCase()))
					{
						sNote = "";
					}
					checklistItem.setNote(sNote.trim());
					checklistItem.setCheckIndex(checklistInfo.getString("check_index"));
					checklistItem.setSeq(checklistInfo.getString("seq"));
					checklistItem.setTemplateSeq(checklistInfo.getString("template_seq"));
					// Null records mean not yet fetched; moveChecklist and handleDeleteResult test
					// for this and call requestRecords.
					checklistItem.setRecords((ArrayList<RecordInfo>)null);
					checklists.add(checklistItem);
				}
				catch (JSONException e)
				{
					continue;
				}
			}
		}

		String checkType;
		String checkTitle;

		// With real checklists present, drawing is deferred until their records arrive; only the
		// member-only case is drawn here.
		if (checklists.size() > 1)
		{
			// Index 1 is the first server checklist; index 0 is never the landing entry when real
			// ones exist.
			int jumpIndex = 1;
			if (jumpToLast)
			{
				jumpIndex = checklists.size()-1;
			}
			jumpToLast = false;
			itemRequest.reset();
			itemRequest.setChecklists(checklists.get(jumpIndex).getSeq());
			// load the records of the selected checklist
			itemRequest.send();
		}
		else
		{
			copyChecklist(currentChecklist, checklists.get(0));

			selectedSeq = checklists.get(0).getSeq();

			checkType = checklists.get(0).getCheckType();
			checkTitle = checklists.get(0).getTitle() + " " + checklists.get(0).getCheckIndex();

			((ChecklistAdapter)listView.getAdapter()).notifyDataSetChanged();
			updateIndicator(checklists.size(), 0);

			if ("".equals(currentChecklist.getCheckType()))
			{
				checkTitle = getString(R.string.CHECKLIST_ADD_TASK);
				headerTitle.setBackgroundResource(R.drawable.mild_gray_round_box);
			}
			else
			{
				headerTitle.setBackgroundResource(R.color.gray_view_background_color);
			}
			headerTitle.setText(checkTitle);
			refreshMemo();

			updateTypeLayout(checkType);
			updateCheckImages();
		}
	}

	private void setItemScore(int checklistIndex, String uid, String itemScore)
	{
		if (checklists.get(checklistIndex).getRecordCount() < 1)
		{
			return;
		}

		String checkType = checklists.get(checklistIndex).getCheckType();
		for (int i = 0; i < checklists.get(checklistIndex).getRecordCount(); i += 1)
		{
			// The item's muid is compared with each record's id value, which handleMemberList took
			// from the member's "id" field, not with the record uid.
			if (!uid.equals(checklists.get(checklistIndex).getRecords().get(i).getId()))
			{
				continue;
			}
			// Each check type stores its value in its own record field; numeric types turn a
			// missing value into 0, while 0-100 and TEXT turn it into an empty string.
			if ("O-X".equals(checkType))
			{
				if ((itemScore == null) || itemScore.isEmpty() || "null".equals(itemScore.toLowerCase()))
				{
					itemScore = "0";
				}
				checklists.get(checklistIndex).getRecords().get(i).setOxMark(Integer.parseInt(itemScore));
			}
			else if ("1-5".equals(checkType))
			{
				if ((itemScore == null) || itemScore.isEmpty() || "null".equals(itemScore.toLowerCase()))
				{
					itemScore = "0";
				}
				checklists.get(checklistIndex).getRecords().get(i).setFiveGrade(Integer.parseInt(itemScore));
			}
			else if ("V".equals(checkType))
			{
				if ((itemScore == null) || itemScore.isEmpty() || "null".equals(itemScore.toLowerCase()))
				{
					itemScore = "0";
				}
				// A V item counts as checked only when its value is exactly "1"; "0", "2" or
				// anything else leaves it unchecked.
				checklists.get(checklistIndex).getRecords().get(i).setChecked("1".equals(itemScore));
			}
			else if ("OX".equals(checkType))
			{
				if ((itemScore == null) || itemScore.isEmpty() || "null".equals(itemScore.toLowerCase()))
				{
					itemScore = "0";
				}
				checklists.get(checklistIndex).getRecords().get(i).setOxCross(Integer.parseInt(itemScore));
			}
			else if ("0-100".equals(checkType))
			{
				if ((itemScore == null) || itemScore.isEmpty() || "null".equals(itemScore.toLowerCase()))
				{
					itemScore = "";
				}
				checklists.get(checklistIndex).getRecords().get(i).setScoreValue(itemScore);
			}
			else if ("TEXT".equals(checkType))
			{
				if ((itemScore == null) || itemScore.isEmpty() || "null".equals(itemScore.toLowerCase()))
				{
					itemScore = "";
				}
				checklists.get(checklistIndex).getRecords().get(i).setText(itemScore);
			}
			// Stops at the first matching record, so if two members share an id only the first one
			// receives the value.
			break;
		}
	}

	/**
	 * 班级里学生列表
	 * @param json
	 */
	private void handleMemberList(JSONObject json)
	{
		String resultType;
		try
		{
			resultType = json.getString("result");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}
		if ("FAILURE_AUTH".equals(resultType))
		{
			finishWithResult(AppConstants.flagBit4);
			return;
		}
		if (!"SUCCESS".equals(resultType))
		{
			ApiClient.release();

			return;
		}

		JSONArray memberArray;
		try
		{
			memberArray = json.getJSONArray("members");
		}
		catch (JSONException e)
		{
			ApiClient.release();

			return;
		}

		// With no members the chain stops here: the checklist request is never sent, so the
		// checklists stay empty.
		if ((memberArray == null) || (memberArray.length() < 1))
		{
			ApplicationController.getInstance().showToast(getString(R.string.WARN_NO_STUDENT_IN_COURSE));

			return;
		}

		// 根据当前数据源状态，更新数据，清除原数据
		// update dataset
		if (!members.isEmpty())
		{
			synchronized(dataLock)
			{
				members.clear();
			}
		}

		JSONObject memberInfo;
		MemberInfo memberItem;
		// Members missing uid, id or name are skipped; if all are skipped, the same warning is
		// shown below.
		for (int i = 0; i < memberArray.length(); i += 1)
		{
			memberItem = new MemberInfo();
			try
			{
				memberInfo = memberArray.getJSONObject(i);

				memberItem.setUid(memberInfo.getString("uid"));
				memberItem.setId(memberInfo.getString("id"));
				memberItem.setName(memberInfo.getString("name"));
			}
			catch (JSONException e)
			{
				continue;
			}

			members.add(memberItem);
		}
		if (members.size() < 1)
		{
			ApplicationController.getInstance().showToast(getString(R.string.WARN_NO_STUDENT_IN_COURSE));

			return;
		}

		// 点检表查询
		checklistRequest.reset();
		// Locale.US keeps the digits ASCII whatever the device language, so the request always
		// carries a plain yyyyMMdd day.
		checklistRequest.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
		checklistRequest.send();
	}

	/**
	 * 屏幕旋转事件
	 * @param configuration
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);

		// A configuration change before initViews has run leaves nothing to resize.
		if ((headerLayout == null) || (memoLayout == null))
		{
			return;
		}

		ViewGroup.LayoutParams headerParam = headerLayout.getLayoutParams();
		ViewGroup.MarginLayoutParams memoParam = (ViewGroup.MarginLayoutParams)memoLayout.getLayoutParams();

		// Landscape gives all height to the list by collapsing both the header and the memo area.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			headerParam.height = 0;

			memoParam.height = 0;
			memoParam.topMargin = 0;
		}
		else
		{
			headerParam.height = ApplicationController.getInstance().dpToPx(50);

			// Portrait restores the memo only for a real checklist; the member-only entry keeps it
			// hidden, matching updateTypeLayout.
			if (!"".equals(currentChecklist.getCheckType()))
			{
				memoParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				memoParam.topMargin = ApplicationController.getInstance().dpToPx(10);
			}
			else
			{
				memoParam.height = 0;
				memoParam.topMargin = 0;
			}
		}

		headerLayout.setLayoutParams(headerParam);
		memoLayout.setLayoutParams(memoParam);
	}

	/**
	 * Seq of the checklist currently shown; an empty value or one not found in checklists makes
	 * indexOfSelected fall back to index 0.
	 */
	private String selectedSeq = "";

	private void initViews()
	{
		getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		indicatorLayout = (LinearLayout)findViewById(R.id.checklist_indicator);
		// Hidden until updateIndicator finds at least two entries with a real checklist selected.
		indicatorLayout.setVisibility(View.INVISIBLE);

		menuButton = (ImageView)findViewById(R.id.checklist_menu_btn);
		menuButton.setOnClickListener(new ChecklistMenuClickListener(this));

		arrowLeft = (ImageView)findViewById(R.id.checklist_arrow_left);
		arrowRight = (ImageView)findViewById(R.id.checklist_arrow_right);
		arrowLeft.setOnClickListener(new ChecklistSaveClickListener(this));
		arrowRight.setOnClickListener(new ChecklistSlideLeftClickListener(this));
		// Both arrows start hidden; updateTypeLayout shows them once more than one entry exists.
		arrowRight.setVisibility(View.INVISIBLE);
		arrowLeft.setVisibility(View.INVISIBLE);

		grade4Option1 = (ImageView)findViewById(R.id.first_4grade);
		grade4Option2 = (ImageView)findViewById(R.id.second_4grade);
		grade4Option3 = (ImageView)findViewById(R.id.third_4grade);
		grade4Option4 = (ImageView)findViewById(R.id.fourth_4grade);
		oxCircleMark = (ImageView)findViewById(R.id.o_ox);
		oxCrossMark = (ImageView)findViewById(R.id.x_ox);
		vCheckBox = (ImageView)findViewById(R.id.checkbutton);

		grade5Option1 = (ImageView)findViewById(R.id.one_5grade);
		grade5Option2 = (ImageView)findViewById(R.id.two_5grade);
		grade5Option3 = (ImageView)findViewById(R.id.three_5grade);
		grade5Option4 = (ImageView)findViewById(R.id.four_5grade);
		grade5Option5 = (ImageView)findViewById(R.id.five_5grade);

		// One shared listener serves all check-all images; updateCheckImages sets each image's tag
		// to TRUE when it is checked and null otherwise.
		grade4Option1.setOnClickListener(checkClickListener);
		grade4Option2.setOnClickListener(checkClickListener);
		grade4Option3.setOnClickListener(checkClickListener);
		grade4Option4.setOnClickListener(checkClickListener);
		oxCircleMark.setOnClickListener(checkClickListener);
		oxCrossMark.setOnClickListener(checkClickListener);
		vCheckBox.setOnClickListener(checkClickListener);

		grade5Option1.setOnClickListener(checkClickListener);
		grade5Option2.setOnClickListener(checkClickListener);
		grade5Option3.setOnClickListener(checkClickListener);
		grade5Option4.setOnClickListener(checkClickListener);
		grade5Option5.setOnClickListener(checkClickListener);

		addButton = (TextView)findViewById(R.id.checklist_add);
		addLayout = (LinearLayout)findViewById(R.id.checklist_add_layout);

		// Hidden until updateTypeLayout shows the member-only entry with at least one member
		// loaded.
		addLayout.setVisibility(View.INVISIBLE);

		addButton.setOnClickListener(new ChecklistOptionClickListener(this));

		checkAllLayout = (LinearLayout)findViewById(R.id.checklist_checkall_layout);

		headerLayout = (LinearLayout)findViewById(R.id.checklist_header_layout);

		grade4TypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_4grade_type_layout);
		grade5TypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_5grade_type_layout);

		checkTypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_check_type_layout);
		emptyTypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_empty_layout);
		scoreTypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_score_type_layout);
		textTypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_text_type_layout);
		oxTypeLayout = (LinearLayout)findViewById(R.id.checklist_checkall_ox_type_layout);

		slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left_full);
		slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right_full);

		// Both slides last 150 ms; their listeners run whatever follows once a slide ends.
		slideOutLeftAnim.setDuration(150);
		slideOutRightAnim.setDuration(150);
		slideOutLeftAnim.setAnimationListener(new ChecklistFadeInListener(this));
		slideOutRightAnim.setAnimationListener(new ChecklistFadeOutListener(this));

		headerTitle = (TextView)findViewById(R.id.checklist_header_title);
		headerTitle.setOnClickListener(new ChecklistRefreshClickListener(this));

		headerTitle.setText("");

		memoLayout = (LinearLayout)findViewById(R.id.checklist_memo_layout);

		updateTypeLayout("");

		listView = (ListView)findViewById(R.id.checklist);
		// currentChecklist must already exist here, which is why onCreate creates it before
		// calling initViews.
		ChecklistAdapter checklistAdapter = new ChecklistAdapter(this, currentChecklist, classId);
		checklistAdapter.setEventSender(new ChecklistResultListener(this));
		listView.setAdapter(checklistAdapter);
		listView.setDivider(null);

		backButton = (ImageView)findViewById(R.id.checklist_header_back_icon);
		backButton.setOnClickListener(new ChecklistBackClickListener(this));

		// calendar is first created here, so onCreate's attendance date and later date formatting
		// depend on initViews having run.
		calendar = Calendar.getInstance();
		dateString = ApplicationController.formatShortDate(calendar);

		dateTextView = (TextView)findViewById(R.id.checklist_date_text);

		dateTextView.setText(dateString);

		LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.checklist_date);
		buttonLayout.setOnClickListener(new ChecklistRetryClickListener(this));

		memoText = "";
		memoSaveButton = (TextView)findViewById(R.id.checklist_memo_save);

		// The save button starts in its gray, idle look; refreshMemo and saveMemo return it to
		// this look each time.
		memoSaveButton.setTextColor(getResources().getColor(R.color.mild_gray_font_color));
		memoSaveButton.setBackgroundResource(R.drawable.checklist_border_box);
		memoSaveButton.setOnClickListener(new ChecklistSearchClickListener(this));

		memoEditText = (EditText)findViewById(R.id.checklist_memo);
		memoEditText.addTextChangedListener(new ChecklistInputWatcher(this));
		memoEditText.clearFocus();

		progressDialog = ApplicationController.createProgressDialog(this);

		busyDialog = new ErrorDialog(this);
		busyDialog.setCanceledOnTouchOutside(false);
		busyDialog.setListener(new ChecklistDateResultListener(this));
	}

	void saveMemo(String content, boolean process)
	{
		// The note is trimmed before it is sent or stored, so surrounding spaces never reach the
		// server or the lists.
		String trimmed = content.trim();

		// With process false nothing is sent; the same toast is shown at once, as if a save had
		// happened.
		if (process)
		{
			noteRequest.setCheckNote(trimmed);
			noteRequest.sendForChecklist(currentChecklist.getSeq());
		}
		else
		{
			ApplicationController.getInstance().showToast(getString(R.string.CHECKLIST_INFO_NOTE_SAVED));
		}

		currentChecklist.setNote(trimmed);
		// Copies the note into every list entry with the same seq, so moving away and back shows
		// the saved text.
		if ((checklists != null) && (checklists.size() > 0))
		{
			for (int i = 0; i < checklists.size(); i += 1)
			{
				if (checklists.get(i).getSeq().equals(currentChecklist.getSeq()))
				{
					checklists.get(i).setNote(trimmed);
				}
			}
		}
		memoText = trimmed;

		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(memoEditText.getWindowToken(), 0);

		memoEditText.clearFocus();
		memoEditText.setBackgroundResource(R.drawable.mild_gray_round_box);
		memoSaveButton.setTextColor(getResources().getColor(R.color.mild_gray_font_color));
		memoSaveButton.setBackgroundResource(R.drawable.checklist_border_box);

		// Shrinks the save button to zero width and height, hiding it until the text watcher shows
		// it again.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)memoSaveButton.getLayoutParams();

		layoutParams.rightMargin = 0;
		layoutParams.width = 0;
		layoutParams.height = 0;

		memoSaveButton.setLayoutParams(layoutParams);
	}

	// date control
	private Context context;

	final void reloadChecklists()
	{
		// Shows the date held in calendar before loading, so the label matches the day requested.
		dateString = ApplicationController.formatShortDate(calendar);
		dateTextView.setText(dateString);

		if (!progressDialog.isShowing() && !isFinishing())
		{
			progressDialog.show();
		}
		// Goes straight to the checklist request and skips the member request, reusing the members
		// already loaded.
		checklistRequest.reset();
		checklistRequest.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
		checklistRequest.send();
	}

	final void showDatePicker()
	{
		// Built once with the calendar's date at that moment; later calls reshow the same dialog,
		// which keeps the date it holds.
		if (datePickerDialog == null)
		{
			// The date-set listener is null, so a chosen date reaches this activity only through
			// the positive button's listener.
			datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
					null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.OK), new ChecklistDatePickerListener(this));
			datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.CANCEL),
					new ChecklistDialogDismissClickListener(this));
			datePickerDialog.setOnKeyListener(new ChecklistDialogKeyListener(this));
			datePickerDialog.setCancelable(true);
			datePickerDialog.setOnDismissListener(new ChecklistDismissListener(this));
			datePickerDialog.setOnCancelListener(new ChecklistCancelListener(this));
			datePickerDialog.setCanceledOnTouchOutside(false);
		}
		datePickerDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.checklist_layout);

		// context must be set before showDatePicker runs, since that method builds the dialog from
		// it.
		context = this;

		classId = getIntent().getStringExtra("cid");
		String userId = getIntent().getStringExtra("uid");

		SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);

		// The profile type is stored per user id; an absent value gives an empty string, which
		// leaves photo profiles off below.
		profileType = prefs.getString("profileType_" + userId, "");
		memberOrder = prefs.getString("memberListOrder", AppConstants.sortKeySeq);

		currentChecklist = new GroupInfo();
		checklists = new ArrayList<GroupInfo>();
		members = new ArrayList<MemberInfo>();

		// Views are initialized before any request exists, so calendar and the adapter are ready
		// when responses start to arrive.
		initViews();

		menuDialog = new ChecklistMenuDialog(this);
		menuDialog.setCallback(new ChecklistDialogResultListener(this));
		optionDialog = new ChecklistAddDialog(this, classId);
		optionDialog.setCallback(new ChecklistConfirmResultListener(this));

		// 学生名单
		boolean debugMode = AppConstants.isDebugMode();
		memberRequest = new CourseMemberRequest(getApplicationContext(), requestCallback, debugMode, classId);
		memberRequest.setSorting(memberOrder);
		// 学生考勤信息
		memberRequest.setShowAttendance(true, new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
		memberRequest.setShowPhotoProfile(profileType.equals(AppConstants.mediaPhoto));
		// Only the member request is sent here; the other four requests are built next, before any
		// response can be handled, and are sent later in the chain or by user actions.
		memberRequest.send();
		// 点检表记录
		checklistRequest = new ChecklistRequest(getApplicationContext(), requestCallback, debugMode, classId);
		itemRequest = new ChecklistRecordListRequest(getApplicationContext(), requestCallback, debugMode, classId);
		deleteRequest = new ChecklistHideRequest(getApplicationContext(), requestCallback, AppConstants.isDebugMode(), classId);
		noteRequest = new UpdateChecklistRequest(getApplicationContext(), requestCallback, AppConstants.isDebugMode(), classId);

		// The progress dialog covers the whole first load; it is shown after the requests exist
		// and only while the activity is not finishing.
		if (!progressDialog.isShowing() && !isFinishing())
		{
			progressDialog.show();
		}
	}

	void updateChecklistTitle(String newTitle, String templateSeq)
	{
		// Titles are matched by templateSeq, so every checklist made from the same template takes
		// the new title, not only the shown one.
		if ((currentChecklist != null) && currentChecklist.getTemplateSeq().equals(templateSeq))
		{
			currentChecklist.setTitle(newTitle);
			headerTitle.setText(newTitle + " " + currentChecklist.getCheckIndex());
		}
		if ((checklists != null) && (checklists.size() > 0))
		{
			for (int i = 0; i < checklists.size(); i += 1)
			{
				if (checklists.get(i).getTemplateSeq().equals(templateSeq))
				{
					checklists.get(i).setTitle(newTitle);
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Open dialogs are dismissed here so none stays attached to the window of a destroyed
		// activity.
		if ((busyDialog != null) && busyDialog.isShowing())
		{
			busyDialog.dismiss();
		}

		if ((progressDialog != null) && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		ViewUtils.releaseViews(getWindow().getDecorView());
		System.gc();
	}

	private void showConfirmDialog(String question, DialogInterface.OnClickListener callback, DialogInterface.OnClickListener cancel)
	{
		// The builder is created once and reused; each call resets the title, message and both
		// buttons before creating a new dialog.
		if (alertBuilder == null)
		{
			alertBuilder = ApplicationController.createAlertDialogBuilder(this);
			alertBuilder.setOnKeyListener(new ChecklistBackKeyListener(this));
		}
		alertBuilder.setTitle(getText(R.string.NOTIFY))
		.setMessage(question)
    	.setPositiveButton(getText(R.string.OK), callback)
    	.setNegativeButton(getText(R.string.CANCEL), cancel);

		alertDialog = alertBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);

		// A dialog is not shown on a finishing activity, where showing it could fail.
		if (!isFinishing())
		{
			alertDialog.show();
		}
	}

	public void finishWithResult(int result)
	{
		// The result code tells the caller why the screen closed: flagBit4 after an authentication
		// failure, flagBit8 on back.
		setResult(result);
		super.finish();
		// Called after finish so the fade-in replaces the default closing animation.
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	@Override
	public void onBackPressed()
	{
		finishWithResult(AppConstants.flagBit8);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		boolean enabled = AppConstants.featureEnabled;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		boolean enabled = AppConstants.featureEnabled;
	}

	/* package */final void animateSlideLeft()
	{
		// Nothing to slide to with only the member-only entry, so no animation starts.
		if ((checklists == null) || (checklists.size() <= 1))
		{
			return;
		}
		// The add prompt is hidden while sliding so it does not linger over the list.
		if (addLayout.getVisibility() == View.VISIBLE)
		{
			addLayout.setVisibility(View.INVISIBLE);
		}

		listView.startAnimation(slideOutLeftAnim);
	}

	private int indexOfSelected()
	{
		for (int i = 0; i < checklists.size(); i += 1)
		{
			if (checklists.get(i).getSeq().equals(selectedSeq))
			{
				return i;
			}
		}
		// An unknown or empty selectedSeq counts as index 0, the member-only entry.
		return 0;
	}

	private void moveChecklist(int indexShift)
	{
		// The keyboard is closed and the memo unfocused first, so leaving a checklist does not
		// keep editing its note.
		InputMethodManager inputManager = (InputMethodManager)ChecklistActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(memoEditText.getWindowToken(), 0);

		memoEditText.clearFocus();

		int index = 0;
		String checkType;
		String checkTitle;

		if ((checklists != null) && (checklists.size() >= 1))
		{
			index = indexOfSelected();

			index += indexShift;
			// Wraps both ways: with 4 entries, index 0 moved by -1 becomes 3, and index 3 moved by
			// +1 becomes 4 - 4 = 0. The low case jumps straight to the last index, which fits the
			// shifts of one step that moveNext and movePrevious pass.
			if (index < 0)
			{
				index = checklists.size()-1;
			}
			else if (index >= checklists.size())
			{
				index -= checklists.size();
			}
			// selectedSeq moves even when records must be fetched first, so a second tap before
			// the response steps on from the new position.
			selectedSeq = checklists.get(index).getSeq();
			checkType = checklists.get(index).getCheckType();
			checkTitle = checklists.get(index).getTitle() + " " + checklists.get(index).getCheckIndex();

			// An unloaded checklist is fetched and drawn later by applyChecklistItems;
			// currentChecklist and the header keep the old checklist until then.
			if (checklists.get(index).getRecords() == null)
			{
				requestRecords(checklists.get(index).getSeq());

				return;
			}
			else
			{
				copyChecklist(currentChecklist, checklists.get(index));
			}
		}
		else
		{
			// With no entries the header and memo are cleared; currentChecklist keeps whatever it
			// last held.
			selectedSeq = "";
			checkType = "";
			checkTitle = "";
		}

		((ChecklistAdapter)listView.getAdapter()).notifyDataSetChanged();

		updateIndicator(checklists.size(), index);

		if ("".equals(currentChecklist.getCheckType()))
		{
			checkTitle = getString(R.string.CHECKLIST_ADD_TASK);
			headerTitle.setBackgroundResource(R.drawable.mild_gray_round_box);
		}
		else
		{
			headerTitle.setBackgroundResource(R.color.gray_view_background_color);
		}
		headerTitle.setText(checkTitle);
		refreshMemo();

		updateTypeLayout(checkType);
		updateCheckImages();
	}

	private void refreshMemo()
	{
		// A null note or a missing checklist both end as an empty memo, so the EditText never
		// receives null.
		if (currentChecklist == null)
		{
			memoText = "";
		}
		else
		{
			memoText = currentChecklist.getNote();
		}
		if (memoText == null)
		{
			memoText = "";
		}
		memoText = memoText.trim();

		memoEditText.setText(memoText);

		memoEditText.setBackgroundResource(R.drawable.mild_gray_round_box);
		memoSaveButton.setTextColor(getResources().getColor(R.color.mild_gray_font_color));
		memoSaveButton.setBackgroundResource(R.drawable.checklist_border_box);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)memoSaveButton.getLayoutParams();

		layoutParams.rightMargin = 0;
		layoutParams.width = 0;
		layoutParams.height = 0;

		memoSaveButton.setLayoutParams(layoutParams);

		// Notes exist only on real checklists, so the member-only entry disables the memo field.
		if ((currentChecklist == null) || "".equals(currentChecklist.getCheckType()))
		{
			memoEditText.clearFocus();
			memoEditText.setEnabled(false);
		}
		else
		{
			memoEditText.setEnabled(true);
		}
	}

	/**
	 * Fetches one checklist's records behind the progress dialog; applyChecklistItems draws them.
	 */
	private void requestRecords(String seq)
	{
		// reset clears earlier settings before the seq is set, so each fetch asks for exactly one
		// checklist.
		itemRequest.reset();
		itemRequest.setChecklists(seq);
		itemRequest.send();

		if (!progressDialog.isShowing() && !isFinishing())
		{
			progressDialog.show();
		}
	}

	private void copyChecklist(GroupInfo original, GroupInfo target)
	{
		// Nothing is copied when the source has no records yet, so callers request records first.
		if (target.getRecords() == null)
		{
			return;
		}

		// Records are cleared and refilled rather than replaced, which keeps the same
		// currentChecklist instance the adapter was given.
		original.clearRecords();

		for (RecordInfo record : target.getRecords())
		{
			original.addRecord(record);
		}

		original.setTitle(target.getTitle());
		original.setCheckType(target.getCheckType());
		original.setCheckIndex(target.getCheckIndex());
		original.setNote(target.getNote());
		original.setSeq(target.getSeq());
		original.setTemplateSeq(target.getTemplateSeq());
	}

	/* package */final void moveNext()
	{
		moveChecklist(+1);
	}

	/* package */final void movePrevious()
	{
		moveChecklist(-1);
	}

	/* package */final void animateSlideRight()
	{
		// Same guard and add-prompt handling as animateSlideLeft, with the opposite slide.
		if ((checklists == null) || (checklists.size() <= 1))
		{
			return;
		}
		if (addLayout.getVisibility() == View.VISIBLE)
		{
			addLayout.setVisibility(View.INVISIBLE);
		}
		listView.startAnimation(slideOutRightAnim);
	}

	private void updateTypeLayout(String type)
	{
		LinearLayout.LayoutParams f4Params = (LinearLayout.LayoutParams)grade4TypeLayout.getLayoutParams();
		LinearLayout.LayoutParams f5Params = (LinearLayout.LayoutParams)grade5TypeLayout.getLayoutParams();
		LinearLayout.LayoutParams checkParams = (LinearLayout.LayoutParams)checkTypeLayout.getLayoutParams();
		LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams)emptyTypeLayout.getLayoutParams();
		LinearLayout.LayoutParams scoreParams = (LinearLayout.LayoutParams)scoreTypeLayout.getLayoutParams();
		LinearLayout.LayoutParams oxTypeParams = (LinearLayout.LayoutParams)oxTypeLayout.getLayoutParams();
		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)textTypeLayout.getLayoutParams();

		// All weights start at 0 and exactly one matching panel gets weight 1, so a single
		// check-all panel fills the row.
		f4Params.weight = 0;
		f5Params.weight = 0;
		checkParams.weight = 0;
		emptyParams.weight = 0;
		scoreParams.weight = 0;
		oxTypeParams.weight = 0;
		textParams.weight = 0;

		// The check-all row is 40 dp for O-X, 1-5, V and OX, and 0 for 0-100, TEXT and the
		// member-only entry; an unknown type keeps its previous height.
		ViewGroup.LayoutParams typeParam = checkAllLayout.getLayoutParams();
		ViewGroup.MarginLayoutParams memoParam = (ViewGroup.MarginLayoutParams)memoLayout.getLayoutParams();

		memoParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		memoParam.topMargin = ApplicationController.getInstance().dpToPx(10);

		if ("O-X".equals(type))
		{
			f4Params.weight = 1;
			typeParam.height = ApplicationController.getInstance().dpToPx(40);
			addLayout.setVisibility(View.INVISIBLE);
		}
		else if ("1-5".equals(type))
		{
			f5Params.weight = 1;
			typeParam.height = ApplicationController.getInstance().dpToPx(40);
			addLayout.setVisibility(View.INVISIBLE);
		}
		else if ("V".equals(type))
		{
			checkParams.weight = 1;
			typeParam.height = ApplicationController.getInstance().dpToPx(40);
			addLayout.setVisibility(View.INVISIBLE);
		}
		else if ("".equals(type))
		{
			emptyParams.weight = 1;
			typeParam.height = 0;

			// The add prompt needs members, because a new checklist would have no rows without
			// them.
			if (members.size() > 0)
			{
				addLayout.setVisibility(View.VISIBLE);
			}

			memoParam.height = 0;
			memoParam.topMargin = 0;
		}
		else if ("0-100".equals(type))
		{
			scoreParams.weight = 1;
			typeParam.height = 0;
			addLayout.setVisibility(View.INVISIBLE);
		}
		else if ("TEXT".equals(type))
		{
			textParams.weight = 1;
			typeParam.height = 0;
			addLayout.setVisibility(View.INVISIBLE);
		}
		else if ("OX".equals(type))
		{
			oxTypeParams.weight = 1;
			typeParam.height = ApplicationController.getInstance().dpToPx(40);
			addLayout.setVisibility(View.INVISIBLE);
		}

		memoLayout.setLayoutParams(memoParam);
		checkAllLayout.setLayoutParams(typeParam);

		grade4TypeLayout.setLayoutParams(f4Params);
		grade5TypeLayout.setLayoutParams(f5Params);
		checkTypeLayout.setLayoutParams(checkParams);
		emptyTypeLayout.setLayoutParams(emptyParams);
		scoreTypeLayout.setLayoutParams(scoreParams);
		oxTypeLayout.setLayoutParams(oxTypeParams);
		textTypeLayout.setLayoutParams(textParams);

		// The arrows stay hidden with one entry or fewer, matching the guards in the slide
		// methods.
		if ((checklists == null) || (checklists.size() <= 1) || (arrowLeft == null) || (arrowRight == null))
		{
			if ((arrowLeft != null) && (arrowRight != null))
			{
				arrowLeft.setVisibility(View.INVISIBLE);
				arrowRight.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			arrowLeft.setVisibility(View.VISIBLE);
			arrowRight.setVisibility(View.VISIBLE);
		}
	}

	// 点击删除按钮弹框提示
	/* package */final void confirmDelete()
	{
		// Only a real checklist with rows can be deleted; the member-only entry is refused by the
		// type check below.
		if ((currentChecklist == null) || (currentChecklist.getRecordCount() < 1))
		{
			return;
		}
		if ("".equals(currentChecklist.getCheckType()))
		{
			return;
		}

		showConfirmDialog(getString(R.string.CONFIRM_DELETE),
				new ChecklistOkClickListener(this),
				new ChecklistNoopDialogListener(this)
		);
	}

	// 删除点检表
	/* package */final void deleteChecklist()
	{
		// The response comes back through handleResponse to handleDeleteResult, which removes the
		// entry and shows a neighbour.
		deleteRequest.sendForChecklist(currentChecklist.getSeq());

		if (!progressDialog.isShowing() && !isFinishing())
		{
			progressDialog.show();
		}
	}


	final void showOptionDialog()
	{
		// Refuses to stack a second copy of the dialog or show it on a finishing activity.
		if ((optionDialog == null) || isFinishing() || optionDialog.isShowing())
		{
			return;
		}
		optionDialog.refresh();

		// The new checklist is dated with the screen's current day, in the same yyyyMMdd form as
		// the requests.
		optionDialog.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
		optionDialog.reset();
		// Template mode is off here and on in showOptionDialogAll; otherwise both methods prepare
		// the dialog the same way.
		optionDialog.setTemplateMode(false);
		optionDialog.show();
	}

	final void showOptionDialogAll()
	{
		if ((optionDialog == null) || isFinishing() || optionDialog.isShowing())
		{
			return;
		}
		optionDialog.refresh();

		optionDialog.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
		optionDialog.reset();
		optionDialog.setTemplateMode(true);
		optionDialog.show();
	}

	final void updateCheckImages()
	{
		if (currentChecklist == null)
		{
			return;
		}
		// Score, text and member-only entries have no check-all images, so nothing is drawn for
		// them.
		if ("0-100".equals(currentChecklist.getCheckType()))
		{
			return;
		}
		if ("TEXT".equals(currentChecklist.getCheckType()))
		{
			return;
		}
		if ("".equals(currentChecklist.getCheckType()))
		{
			return;
		}

		int markCross = 0;
		int mark1_5 = 0;
		int markOX = 0;
		int markCheck = 0;

		// each flag stays set only while every record holds the matching value
		boolean oFlag = true;
		boolean xFlag = true;
		boolean fourFlag = true;
		boolean threeFlag = true;
		boolean twoFlag = true;

		if ((currentChecklist != null) && (currentChecklist.getRecords() != null) && (currentChecklist.getRecordCount() >= 1))
		{
			for (int i = 0; i < currentChecklist.getRecordCount(); i += 1)
			{
				if ("O-X".equals(currentChecklist.getCheckType()))
				{
					// For O-X, each value keeps exactly one flag: 4 keeps oFlag, 3 keeps xFlag, 2
					// keeps fourFlag and 1 keeps threeFlag, so grade4Option1 is checked only when
					// every record holds 4. With records 4 and 4, oFlag survives; with 4 and 3,
					// every flag falls and the loop stops.
					markCross = currentChecklist.getRecord(i).getOxMark();
					switch (markCross)
					{
						case 1:
							oFlag = false;
							xFlag = false;
							fourFlag = false;
						break;

						case 2:
							oFlag = false;
							xFlag = false;
							threeFlag = false;
						break;

						case 3:
							oFlag = false;
							fourFlag = false;
							threeFlag = false;
						break;

						case 4:
							xFlag = false;
							fourFlag = false;
							threeFlag = false;
						break;

						default:
							oFlag = false;
							xFlag = false;
							fourFlag = false;
							threeFlag = false;
						break;
					}
					if (!oFlag && !xFlag && !fourFlag && !threeFlag)
					{
						break;
					}
				}
				else if ("1-5".equals(currentChecklist.getCheckType()))
				{
					// For 1-5, value n keeps only the flag drawn on grade5Option n (1 oFlag, 2
					// xFlag, 3 fourFlag, 4 threeFlag, 5 twoFlag); any other value clears all five.
					mark1_5 = currentChecklist.getRecord(i).getFiveGrade();
					switch (mark1_5)
					{
						case 1:
							xFlag = false;
							fourFlag = false;
							threeFlag = false;
							twoFlag = false;
						break;

						case 2:
							oFlag = false;
							fourFlag = false;
							threeFlag = false;
							twoFlag = false;
						break;

						case 3:
							oFlag = false;
							xFlag = false;
							threeFlag = false;
							twoFlag = false;
						break;

						case 4:
							oFlag = false;
							xFlag = false;
							fourFlag = false;
							twoFlag = false;
						break;

						case 5:
							oFlag = false;
							xFlag = false;
							fourFlag = false;
							threeFlag = false;
						break;

						default:
							oFlag = false;
							xFlag = false;
							fourFlag = false;
							threeFlag = false;
							twoFlag = false;
						break;
					}
					if (!oFlag && !xFlag && !fourFlag && !threeFlag && !twoFlag)
					{
						break;
					}
				}
				else if ("OX".equals(currentChecklist.getCheckType()))
				{
					// For OX, value 1 keeps xFlag, which checks oxCrossMark, and value 2 keeps
					// oFlag, which checks oxCircleMark; other values clear both.
					markOX = currentChecklist.getRecord(i).getOxCross();
					switch (markOX)
					{
						case 1:
							oFlag = false;
						break;

						case 2:
							xFlag = false;
						break;

						default:
							oFlag = false;
							xFlag = false;
						break;
					}
					if (!oFlag && !xFlag)
					{
						break;
					}
				}
				else if ("V".equals(currentChecklist.getCheckType()))
				{
					// V keeps oFlag only while every record is checked; the first unchecked record
					// stops the loop.
					markCheck = currentChecklist.getRecord(i).isChecked() ? 1 : 0;
					if (markCheck == 0)
					{
						oFlag = false;
						break;
					}
				}
			}
		}
		else
		{
			// reset all marks
			grade4Option1.setImageBitmap(null);
			grade4Option2.setImageBitmap(null);
			grade4Option3.setImageBitmap(null);
			grade4Option4.setImageBitmap(null);

			grade5Option1.setImageBitmap(null);
			grade5Option2.setImageBitmap(null);
			grade5Option3.setImageBitmap(null);
			grade5Option4.setImageBitmap(null);
			grade5Option5.setImageBitmap(null);

			oxCircleMark.setImageBitmap(null);
			oxCrossMark.setImageBitmap(null);

			vCheckBox.setImageBitmap(null);

			grade4Option1.setTag(null);
			grade4Option2.setTag(null);
			grade4Option3.setTag(null);
			grade4Option4.setTag(null);

			grade5Option1.setTag(null);
			grade5Option2.setTag(null);
			grade5Option3.setTag(null);
			grade5Option4.setTag(null);
			grade5Option5.setTag(null);

			oxCircleMark.setTag(null);
			oxCrossMark.setTag(null);

			vCheckBox.setTag(null);
			return;
		}

		// Draws each flag as a checked or plain box and sets the tag to match.
		if ("O-X".equals(currentChecklist.getCheckType()))
		{
			if (oFlag)
			{
				grade4Option1.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade4Option1.setTag(Boolean.TRUE);
			}
			else
			{
				grade4Option1.setImageResource(R.drawable.img_flat_checkbox_120);
				grade4Option1.setTag(null);
			}
			if (xFlag)
			{
				grade4Option2.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade4Option2.setTag(Boolean.TRUE);
			}
			else
			{
				grade4Option2.setImageResource(R.drawable.img_flat_checkbox_120);
				grade4Option2.setTag(null);
			}
			if (fourFlag)
			{
				grade4Option3.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade4Option3.setTag(Boolean.TRUE);
			}
			else
			{
				grade4Option3.setImageResource(R.drawable.img_flat_checkbox_120);
				grade4Option3.setTag(null);
			}
			if (threeFlag)
			{
				grade4Option4.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade4Option4.setTag(Boolean.TRUE);
			}
			else
			{
				grade4Option4.setImageResource(R.drawable.img_flat_checkbox_120);
				grade4Option4.setTag(null);
			}
		}
		else if ("1-5".equals(currentChecklist.getCheckType()))
		{
			if (oFlag)
			{
				grade5Option1.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade5Option1.setTag(Boolean.TRUE);
			}
			else
			{
				grade5Option1.setImageResource(R.drawable.img_flat_checkbox_120);
				grade5Option1.setTag(null);
			}
			if (xFlag)
			{
				grade5Option2.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade5Option2.setTag(Boolean.TRUE);
			}
			else
			{
				grade5Option2.setImageResource(R.drawable.img_flat_checkbox_120);
				grade5Option2.setTag(null);
			}
			if (fourFlag)
			{
				grade5Option3.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade5Option3.setTag(Boolean.TRUE);
			}
			else
			{
				grade5Option3.setImageResource(R.drawable.img_flat_checkbox_120);
				grade5Option3.setTag(null);
			}
			if (threeFlag)
			{
				grade5Option4.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade5Option4.setTag(Boolean.TRUE);
			}
			else
			{
				grade5Option4.setImageResource(R.drawable.img_flat_checkbox_120);
				grade5Option4.setTag(null);
			}
			if (twoFlag)
			{
				grade5Option5.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				grade5Option5.setTag(Boolean.TRUE);
			}
			else
			{
				grade5Option5.setImageResource(R.drawable.img_flat_checkbox_120);
				grade5Option5.setTag(null);
			}
		}
		else if ("OX".equals(currentChecklist.getCheckType()))
		{
			if (oFlag)
			{
				oxCircleMark.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				oxCircleMark.setTag(Boolean.TRUE);
			}
			else
			{
				oxCircleMark.setImageResource(R.drawable.img_flat_checkbox_120);
				oxCircleMark.setTag(null);
			}
			if (xFlag)
			{
				oxCrossMark.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				oxCrossMark.setTag(Boolean.TRUE);
			}
			else
			{
				oxCrossMark.setImageResource(R.drawable.img_flat_checkbox_120);
				oxCrossMark.setTag(null);
			}
		}
		else if ("V".equals(currentChecklist.getCheckType()))
		{
			if (oFlag)
			{
				vCheckBox.setImageResource(R.drawable.img_flat_checkbox_checked_120);
				vCheckBox.setTag(Boolean.TRUE);
			}
			else
			{
				vCheckBox.setImageResource(R.drawable.img_flat_checkbox_120);
				vCheckBox.setTag(null);
			}
		}
	}

	View.OnClickListener checkClickListener = new ChecklistGradeClickListener(this);

	void setAllFiveLevel(int value)
	{
		// Bulk setting applies only to a 1-5 checklist with rows; any other type is left
		// untouched.
		if ((currentChecklist == null) || (currentChecklist.getRecordCount() < 1) || !"1-5".equals(currentChecklist.getCheckType()))
		{
			return;
		}
		for (int i = 0; i < currentChecklist.getRecordCount(); i += 1)
		{
			currentChecklist.getRecord(i).setFiveGrade(value);
		}

		// The rows redraw first, then the check-all images are recomputed from the new values, and
		// the value is passed on through the adapter last.
		ChecklistAdapter adapter = (ChecklistAdapter)listView.getAdapter();
		adapter.notifyDataSetChanged();
		updateCheckImages();
		adapter.applyToAll(value);
	}

	void setAllFourLevel(int value)
	{
		// Same sequence as setAllFiveLevel, for O-X checklists and their oxMark field.
		if ((currentChecklist == null) || (currentChecklist.getRecordCount() < 1) || !"O-X".equals(currentChecklist.getCheckType()))
		{
			return;
		}
		for (int i = 0; i < currentChecklist.getRecordCount(); i += 1)
		{
			currentChecklist.getRecord(i).setOxMark(value);
		}

		ChecklistAdapter adapter = (ChecklistAdapter)listView.getAdapter();
		adapter.notifyDataSetChanged();
		updateCheckImages();
		adapter.applyToAll(value);
	}

	void setAllOxMark(int value)
	{
		// Same sequence as setAllFiveLevel, for OX checklists and their oxCross field.
		if ((currentChecklist == null) || (currentChecklist.getRecordCount() < 1) || !"OX".equals(currentChecklist.getCheckType()))
		{
			return;
		}
		for (int i = 0; i < currentChecklist.getRecordCount(); i += 1)
		{
			currentChecklist.getRecord(i).setOxCross(value);
		}

		ChecklistAdapter adapter = (ChecklistAdapter)listView.getAdapter();
		adapter.notifyDataSetChanged();
		updateCheckImages();
		adapter.applyToAll(value);
	}

	void setAllVChecks(boolean value)
	{
		// Same sequence for V checklists; the adapter gets 1 for checked and 0 for unchecked.
		if ((currentChecklist == null) || (currentChecklist.getRecordCount() < 1) || !"V".equals(currentChecklist.getCheckType()))
		{
			return;
		}
		for (int i = 0; i < currentChecklist.getRecordCount(); i += 1)
		{
			currentChecklist.getRecord(i).setChecked(value);
		}

		ChecklistAdapter adapter = (ChecklistAdapter)listView.getAdapter();
		adapter.notifyDataSetChanged();
		updateCheckImages();
		adapter.applyToAll(value ? 1 : 0);
	}

	final void toggleMenuDialog()
	{
		// Shows the menu if hidden and hides it if showing; the dialog is created in onCreate, so
		// it is null only before that.
		if (menuDialog == null)
		{
			return;
		}
		if (menuDialog.isShowing())
		{
			menuDialog.dismiss();
		}
		else if (!isFinishing())
		{
			menuDialog.show();
		}
	}

	// 如果查询没创建查询列表可添加
	final void showDialogIfEmpty()
	{
		// Only the member-only entry, with its empty check type, opens the add dialog; a real
		// checklist ignores this call.
		if (currentChecklist == null)
		{
			return;
		}
		if ("".equals(currentChecklist.getCheckType()))
		{
			showOptionDialog();
		}
	}


	private void updateIndicator(int count, int position)
	{
		// The member-only entry has no dot, so the indicator is hidden when it is selected or when
		// there are no real checklists.
		if ((count < 2) || (position == 0))
		{
			indicatorLayout.setVisibility(View.INVISIBLE);
			return;
		}
		indicatorLayout.setVisibility(View.VISIBLE);

		// One dot per real checklist; the views are rebuilt only when the count changes. With
		// count 4 there are 3 dots.
		int subCount = count - 1;
		if (indicatorLayout.getChildCount() != subCount)
		{
			indicatorLayout.removeAllViews();

			for (int i = 0; i < subCount; i += 1)
			{
				TextView newView = new TextView(getApplicationContext());
				indicatorLayout.addView(newView);

				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)newView.getLayoutParams();

				layoutParams.width = smallMargin * 2;
				layoutParams.height = smallMargin * 2;
				layoutParams.setMargins(smallMargin, 0, smallMargin, 0);
				newView.setLayoutParams(layoutParams);
			}
		}

		// Dot i - 1 stands for entry i; with count 4 and position 2, the middle dot is white and
		// the other two gray.
		for (int i = 1; i < count; i += 1)
		{
			if (i == position)
			{
				indicatorLayout.getChildAt(i - 1).setBackgroundResource(R.drawable.white_full_round_button_normal);
			}
			else
			{
				indicatorLayout.getChildAt(i - 1).setBackgroundResource(R.drawable.gray_full_round_box);
			}
		}
	}

	private void logMessage(String data)
	{
	}
}
