/*
 * Shows a list of alarm messages in a title-less dialog. load() clears the list and sends the
 * fetch request. handleResponse routes each reply by its referer; a fetch reply is parsed into the
 * list, the adapter redraws it, and the dialog is shown. Tapping a row sends a mark-read request
 * and may open a web link.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.AlarmCenterAdapter;
import com.veltetor.teacher.api.AlarmCenterClickRequest;
import com.veltetor.teacher.api.AlarmCenterRequest;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.model.ItemInfo;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmCenterDialog extends Dialog {
	/**
	 * True from load() until a failure or a parsed reply arrives; while it is true, load() returns
	 * at once.
	 */
	private boolean loading = false;
	private AlarmCenterRequest messageFetcher;
	private AlarmCenterClickRequest markReadApi;
	private Context context;
	private ListView messageList;
	/**
	 * The adapter holds this same list, so changing it and then notifying the adapter redraws the
	 * rows.
	 */
	private ArrayList<ItemInfo> messages;

	public AlarmCenterDialog(Context context) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_center_list_layout);

		((ImageView)findViewById(R.id.alarm_center_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {AlarmCenterDialog.this.dismiss();}
		});

		loading = false;
		markReadApi = new AlarmCenterClickRequest(context.getApplicationContext(),
				new MessageRequestCallback(this), AppConstants.isDebugMode());

		messageFetcher = new AlarmCenterRequest(context.getApplicationContext(),
				new MessageRequestCallback(this), AppConstants.isDebugMode());

		messages = new ArrayList<ItemInfo>();
		messageList = (ListView)findViewById(R.id.alarm_center_list);
		messageList.setAdapter(new AlarmCenterAdapter(context, messages));
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openMessage(position);

			}
		});
	}

	/**
	 * Sends the mark-read request for every tapped message before checking its action.
	 */
	void openMessage(int position) {
		ItemInfo message = (ItemInfo)messages.get(position);
		markReadApi.send(message.getSeq());
		// Only an open_site action does more: its action value is parsed as a URI and opened with
		// ACTION_VIEW, and if no app can handle it a warning toast is shown instead.
		if("open_site".equals(message.getActionType())){
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getActionValue())));
			} catch (ActivityNotFoundException e) {
				showToast(context.getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP));
			}
		}
	}


	/**
	 * A response equal to the network-status text shows that text. Any other response, null
	 * included, releases the API client and shows the service error.
	 */
	public void handleFailure(Throwable error, String response) {
		loading = false;
		if(response == null) response = "";
		if(response.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
			showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
		}
		else {
			ApiClient.release();
			showToast(context.getString(R.string.ERROR_SERVICE));
		}
	}

	/**
	 * A reply without a referer field releases the client and is dropped. A referer equal to the
	 * fetch path is parsed, and one equal to the mark-read path gets no further handling.
	 */
	public void handleResponse(JSONObject responseBody) {
		String referer = null;
		try {
			referer = responseBody.getString("referer");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if(referer.equals(messageFetcher.getPath())) {
			parseMessages(responseBody);
		}
		else if (referer.equals(markReadApi.getPath())){

		}
	}

	private void showToast(String message) {
		if(context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * FAILURE_AUTH shows the service error and keeps the old list. Otherwise the list is rebuilt
	 * and the dialog is shown, even when the messages array is absent.
	 */
	private void parseMessages(JSONObject responseBody) {
		loading = false;
		String resultCode = null;
		try {
			resultCode = responseBody.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if("FAILURE_AUTH".equals(resultCode)) {
			showToast(context.getString(R.string.ERROR_SERVICE));
			return;
		}
		else if("SUCCESS".equals(resultCode)) {
		}
		else {
			ApiClient.release();
		}
		messages.clear();
		if(responseBody.has("messages")) {
			JSONArray inspections = null;
			try {
				inspections = responseBody.getJSONArray("messages");
				if(inspections != null && inspections.length() > 0) {
					for(int i = 0; i < inspections.length(); i++) {
						ItemInfo message = new ItemInfo();
						JSONObject inspection = inspections.getJSONObject(i);
						message.setMessage(inspection.getString("message"));
						message.setSeq(inspection.getInt("seq"));
						// Only the exact string Y counts as true, so for example N or y both give
						// false.
						message.setNew("Y".equals(inspection.getString("is_new")));
						message.setHasImage("Y".equals(inspection.getString("has_image")));
						if(message.hasImage()){
							message.setImage(inspection.getString("image"));
						}
						message.setActionType(inspection.getString("action_type"));
						message.setActionValue(inspection.getString("action_value"));

						messages.add(message);
					}
				}
			} catch (JSONException e) {
				// A bad entry stops the loop, but entries added before it stay in the list and are
				// still shown.
				showToast(context.getString(R.string.ERROR_SERVICE));
			}
		}

		((AlarmCenterAdapter)messageList.getAdapter()).notifyDataSetChanged();

		this.show();
	}


	public void load() {
		if(loading) return;

		loading = true;

		messages.clear();
		((AlarmCenterAdapter)messageList.getAdapter()).notifyDataSetChanged();

		messageFetcher.setDevice(AppConstants.platformMobileApp);
		messageFetcher.send();
	}

	/**
	 * The menu key closes the dialog if it is showing and is always consumed; every other key
	 * keeps the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if(isShowing()) {
					dismiss();
				}

				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
