/*
 * Shows one notice, lets the user delete it or add it to their backlog, and returns RESULT_OK to
 * the caller when either succeeds. The notice comes from a server query by NOTICE_ID, or else from
 * a NoticeInfo object passed in the intent. Both paths fill the same fields and set up the same
 * view state. noticeInfo and isChange are shared by the loaders, the click handlers and the three
 * response handlers. Delete and backlog clicks do nothing until noticeInfo has been loaded.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.NoticeInfo;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class EditNoticeActivity extends BaseActivity {

	@InjectView(R.id.iv_back)
	public ImageView iv_back;

	@InjectView(R.id.id_btn_notice)
	public Button id_btn_notice;
	@InjectView(R.id.id_btn_del_notice)
	public Button id_btn_del_notice;

	@InjectView(R.id.notice_title)
	public TextView notice_title;

	@InjectView(R.id.notice_content)
	public EditText notice_content;

	/**
	 * Set only when the intent carries NOTICE_ID. Deletion uses noticeInfo's id instead.
	 */
	public int noticeID;

	/**
	 * Null until a notice loads. Both action buttons check for null and do nothing while it is.
	 */
	public NoticeInfo noticeInfo;

	/**
	 * Holds "0" or "1" once a notice loads. It keeps the value from before a backlog request, so a
	 * rejected request can restore the notice's flag from it.
	 */
	String isChange;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notice_edit;
	}

	@Override
	public void initView() {
		iv_back.setOnClickListener(this);
		id_btn_notice.setOnClickListener(this);
		// Notice content is capped at 3000 characters.
		notice_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				3000) });
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// 如果有id，根据id请求待办,如果是从其他页面得来的，使用intnet传递过来的对象
		int id = intent.getIntExtra("NOTICE_ID", -1);
		if (id != -1) {
			noticeID = id;
			// 请求notice的详细
			AsusApi.queryNotice(String.valueOf(noticeID), queryHandle);
		} else {
			noticeInfo = (NoticeInfo) intent
					.getSerializableExtra("NOTICE_INFO");
			if (noticeInfo != null) {
				isChange = noticeInfo.getIsChange();
				// Null or blank flags become "0", so onClick's equals("0") check lets such a
				// notice be added to the backlog.
				if (isChange == null || isChange.trim().length() == 0) {
					isChange = "0";
				}

				// For "1", the button turns grey and shows the already-added text. It still takes
				// clicks, and onClick then shows the finished toast.
				if (noticeInfo.getIsChange()!=null&&noticeInfo.getIsChange().equals("1")) {
					isChange = "1";
					id_btn_notice.setBackgroundResource(R.drawable.btn_gray);
					id_btn_notice.setPadding(0, 0, 0, 0);
					id_btn_notice.setText(getString(R.string.already_add_backlog));
				}

				notice_title.setText(noticeInfo.getTitle());
				notice_content.setText(noticeInfo.getContent());
				// The title is locked, but the content stays editable.
				notice_title.setEnabled(false);
			}
		}
	}

	private final TextHttpResponseHandler queryHandle = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable arg3) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			hideDialog();
			// Concatenating with "" turns a null body into the text "null" before jsonTokener
			// runs.
			String queryString = AsusApi.jsonTokener("" + responseString);
			JSONObject json = new JSONObject();
			Log.e(EditNoticeActivity.class.getSimpleName(), queryString.toString());
			try {
				// A msg of 1 means success, and "t" then holds the notice as a JSON string. This
				// branch repeats the intent-loading setup for the fetched object.
				json = JSONObject.parseObject(queryString);
				Integer msg = json.getInteger("msg");
				String content = json.getString("t");

				if (msg == 1) {
					NoticeInfo noticeInfo = JSON
							.parseObject(content, NoticeInfo.class);
					EditNoticeActivity.this.noticeInfo = noticeInfo;
					
					isChange = EditNoticeActivity.this.noticeInfo
							.getIsChange();
					if (isChange == null
							|| isChange.trim().length() == 0) {
						isChange = "0";
					}

					if (EditNoticeActivity.this.noticeInfo.getIsChange()!=null&&EditNoticeActivity.this.noticeInfo.getIsChange().equals("1")) {
						isChange = "1";
						id_btn_notice
								.setBackgroundResource(R.drawable.btn_gray);
						id_btn_notice.setPadding(0, 0, 0, 0);
						id_btn_notice.setText(getString(R.string.already_add_backlog));
					}
					
					notice_title.setText(EditNoticeActivity.this.noticeInfo
							.getTitle());
					notice_content.setText(EditNoticeActivity.this.noticeInfo
							.getContent());
					notice_title.setEnabled(false);
				} else {
					// On failure, "content" carries a code that ServerInfo turns into a toast.
					String contentMsg = json.getString("content");
					ServerInfo.showToastForMsgCode(contentMsg);
				}
			} catch (JSONException e) {
				Logger.e("EditNoticeActivity:", e.toString());
				AppContext.showToast(getString(R.string.net_error) + statusCode);
			}
		}
	};

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome() {
		// Every tracked activity is finished first, so MainActivity starts as the only screen.
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(this, MainActivity.class));
	}

	@OnClick(R.id.id_btn_del_notice)
	public void delNotice() {
		if (noticeInfo == null) {
			return;
		}
		// The dialog shown here is hidden in both delHandler callbacks.
		showDialog();
		AsusApi.delNotice(noticeInfo.getId(), delHandler);
	}

	private final TextHttpResponseHandler delHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable arg3) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			hideDialog();
			String queryString = AsusApi.jsonTokener("" + responseString);
			JSONObject json = new JSONObject();
			Log.e(EditNoticeActivity.class.getSimpleName(), queryString.toString());
			try {
				json = JSONObject.parseObject(queryString);
				Integer msg = json.getInteger("msg");

				// A msg other than 1 shows a toast and keeps the screen open.
				if (msg != 1) {
					String contentMsg = json.getString("content");
					ServerInfo.showToastForMsgCode(contentMsg);
					return;
				}

				// The same intent that started this screen goes back with RESULT_OK, which tells
				// the caller the delete succeeded.
				Intent intent = getIntent();
				EditNoticeActivity.this.setResult(RESULT_OK, intent);
				EditNoticeActivity.this.finish();

			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.id_btn_notice:
			if (noticeInfo == null) {
				break;
			}
			// The flag is set to "1" before sending, so the request carries the new state.
			// isChange still holds "0" in case the change must be rolled back.
			if (isChange.equals("0")) {
				noticeInfo.setIsChange("1");
				AsusApi.noticeToFeed(AppContext.getInstance().getLoginUid(),
						noticeInfo, noticeHandler);
			} else {
				AppContext.showToast(getString(R.string.notice_feed_finish));
			}

			break;

		default:
			break;
		}

	}

	private final TextHttpResponseHandler noticeHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable arg3) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			String queryString = AsusApi.jsonTokener("" + responseString);
			JSONObject json = new JSONObject();
			Log.e(EditNoticeActivity.class.getSimpleName(), queryString.toString());
			try {
				json = JSONObject.parseObject(queryString);
				Integer msg = json.getInteger("msg");

				// Example: with msg 0, the toast shows, the notice's flag reverts from "1" to the
				// saved "0", and a later tap sends the request again.
				if (msg != 1) {
					String contentMsg = json.getString("content");
					ServerInfo.showToastForMsgCode(contentMsg);
					noticeInfo.setIsChange(isChange);
					return;
				}

				Intent intent = getIntent();
				// The updated notice, now flagged "1", is handed back to the caller under the same
				// NOTICE_INFO key used for input.
				intent.putExtra("NOTICE_INFO", noticeInfo);
				EditNoticeActivity.this.setResult(RESULT_OK, intent);
				EditNoticeActivity.this.finish();

			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

}
