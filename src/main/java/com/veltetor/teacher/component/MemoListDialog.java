/*
 * Popup dialog that fetches favorite memos through FavoriteMemoRequest, lists them, and reports
 * the one tapped. loadMemos starts a request for one filter. MemoListRequestCallback routes
 * failures to onRequestError and answers to handleResponse, which passes them on to parseMemos
 * when the referer matches the request path. The loading flag blocks overlapping requests, and
 * lastFilter records which filter the list belongs to, so a repeated call for the same filter only
 * shows the dialog; onRequestError and an auth failure reset both so the next call fetches again.
 * After a request, the dialog shows itself once the response has been parsed, not when loadMemos
 * is called.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.MemoListAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.FavoriteMemoRequest;
import com.veltetor.teacher.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * メモ一覧のポップアップダイアログ
 *
 */
public class MemoListDialog extends Dialog {

    /** 取得されたメモ */
    private ArrayList<String> memos;

    /** コンテキスト */
    private Context context;

    /** 選択イベント処理用リスナー */
    public ActionListener selectionListener;

    /** メモ取得のリクエストハンドラー */
    private FavoriteMemoRequest memoRequest;

    /** メモリスト */
    private ListView memoList;

    /** データがない場合の表示 */
    private TextView emptyView;

    /** 閉じるボタン */
    private ImageView closeButton;

    /** 二重にメモ取得しないようにするフラグ */
    private boolean loading = false;

    /** 最後にロードされたフィルター */
    private Boolean lastFilter = null;

    /** リクエストに渡すアカウント ID */
    private String accountId;

    /**
     *
     * コンストラクタ
     *
     * @param context
     *            {@link Context}
     * @param accountId
     *            アカウント ID
     */

    public MemoListDialog(Context context, String accountId) {
        super(context);
        this.context = context;
        this.accountId = accountId;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.memo_list_layout);
        // The request holds the application context and reports back to this dialog through
        // MemoListRequestCallback.
        memoRequest = new FavoriteMemoRequest(context.getApplicationContext(), new MemoListRequestCallback(this),
                AppConstants.isDebugMode(), accountId);
        memos = new ArrayList<>();

        emptyView = (TextView)findViewById(R.id.memo_list_empty_info);
        memoList = (ListView)findViewById(R.id.memo_list);
        // The adapter is given this same memos list; the rest of the class changes the rows by
        // editing that list and calling notifyDataSetChanged.
        memoList.setAdapter(new MemoListAdapter(context, memos));
        memoList.setOnItemClickListener(new MemoItemClickListener(this));

        closeButton = (ImageView)findViewById(R.id.memo_close);
        closeButton.setOnClickListener(new MemoCloseClickListener(this));
    }

    /**
     * {@link FavoriteMemoRequest} のリクエストコールバック。リクエストエラーが発生した場合に呼び出される。
     *
     * @param e
     *            発生した例外
     * @param result
     *            レスポンスデータ。指定されてない場合は null
     */
    public void onRequestError(Throwable e, String result) {

        // A null result is treated as empty, so the comparison below cannot throw.
        String response = result != null ? result : "";
        // Lets the next loadMemos fetch again instead of showing the empty list.
        loading = false;
        lastFilter = null;

        // Only a response equal to the network-status message shows that message; any other
        // failure releases the ApiClient and shows the generic service error.
        if (response.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApiClient.release();
            showToast(context.getString(R.string.ERROR_SERVICE));
        }
    }

    /**
     * トーストメッセージの表示処理。
     *
     * @param message
     *            表示メッセージ内容
     */
    private void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * {@link FavoriteMemoRequest} のリクエストレスポンスハンドラー。メモ取得 API のレスポンスを処理する。
     *
     * @param json
     *            レスポンスデータ（JSON フォーマット）
     */
    public void handleResponse(JSONObject json) {
        String path;
        try {
            path = json.getString("referer");
        } catch (JSONException e) {
            ApiClient.release();
            return;
        }
        // Responses whose referer is another request's path are ignored, so only the memo API's
        // answer reaches parseMemos.
        if (path.equals(memoRequest.getPath())) {
            parseMemos(json);
        }
    }

    /**
     * リクエストレスポンスハンドラー。メモを取得する API のレスポンスを処理する。
     *
     * @param json
     *            JSONObject
     */
    private void parseMemos(JSONObject json) {
        String result = "";
        try {
            // A response without a result key is dropped after releasing the ApiClient.
            result = json.getString("result");

        } catch (JSONException e) {
            ApiClient.release();
            return;
        }
        // An auth failure shows the error and returns with the list and dialog left as they were,
        // but lets the next loadMemos fetch again.
        if ("FAILURE_AUTH".equals(result)) {
            loading = false;
            lastFilter = null;
            showToast(context.getString(R.string.ERROR_SERVICE));
            return;
        }

        // A result other than SUCCESS releases the ApiClient, but the memos are still read below.
        if (!"SUCCESS".equals(result)) {
            ApiClient.release();
        }

        // Earlier memos are cleared first, so the list holds only this response's memos.
        memos.clear();

        // Without a memos key the empty state is set and shown.
        if (!json.has("memos")) {
            emptyView.setVisibility(View.VISIBLE);
            memoList.setVisibility(View.INVISIBLE);
            ((MemoListAdapter)memoList.getAdapter()).notifyDataSetChanged();
            show();
            loading = false;
            return;
        }

        try {
            // This local memos array shadows the field; this.memos is the shown list being filled.
            JSONArray memos = json.getJSONArray("memos");
            if (memos != null && memos.length() > 0) {
                for (int i = 0; i < memos.length(); i++) {
                    JSONObject memo = memos.getJSONObject(i);
                    this.memos.add(memo.getString("memo"));
                }
            }
        } catch (JSONException e) {
            // A JSON error partway through keeps the memos read before it and shows the service
            // error, and the list is still displayed below.
            showToast(context.getString(R.string.ERROR_SERVICE));
        }

        ((MemoListAdapter)memoList.getAdapter()).notifyDataSetChanged();
        // memos here is the field again; an empty list shows the empty-state text in place of the
        // list.
        if (memos.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            memoList.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            memoList.setVisibility(View.VISIBLE);
        }
        show();
        // Loading is cleared now that the response has been parsed.
        loading = false;
    }

    /**
     * メモを読み込む。一度読み込みしたメモは、直接表示する。ロード状態の時には何もしない。
     *
     * @param dailypicked
     *            取得するメモのフィルター
     */
    public void loadMemos(boolean dailypicked) {
        // Example: after a finished load for true, loadMemos(true) only shows the cached list,
        // while loadMemos(false) clears it and fetches again.
        if (lastFilter != null && lastFilter.booleanValue() == dailypicked) {
            show();
            return;
        }

        // While a request is in flight, a call for another filter is dropped, not queued.
        if (loading == true) {
            return;
        }
        loading = true;
        lastFilter = Boolean.valueOf(dailypicked);
        // Clearing and notifying before sending removes the previous filter's memos from view.
        memos.clear();
        ((MemoListAdapter)memoList.getAdapter()).notifyDataSetChanged();
        memoRequest.sendForType(dailypicked);
    }

    /**
     * メモを選択する
     *
     * @param position
     *            選択メモの位置
     */
    void sendMemo(int position) {
        // Reports the memo text with resultCode119. The position must lie within the list, and
        // selectionListener must already be set.
        selectionListener.onAction(getClass().getName(), AppConstants.resultCode119, memos.get(position));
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
        // The menu key closes the dialog and is consumed even when the dialog is not showing;
        // other keys get the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            if (isShowing()) {
                dismiss();
            }
            return true;
        default:

        }
        return super.onKeyDown(keyCode, event);
    }

}
