/*
 * First screen of the app: it registers the push service classes, then routes by the stored login
 * state. With a stored login, it starts an asynchronous account check and opens the main screen at
 * once. The check's response later either just closes this screen or logs the user out and sends
 * them to login. Without a login, it goes straight to the login screen.
 */
package com.teltario.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.activity.LoginActivity;
import com.teltario.shop.activity.MainActivity;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.service.PushIntentService;
import com.teltario.shop.service.PushService;
import com.teltario.shop.util.Logger;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class AppStart extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.app_start, null));
		AppManager.getAppManager().addActivity(this);
		// 第三方推送接口
		PushManager.getInstance().initialize(this.getApplicationContext(),
				PushService.class);
		PushManager.getInstance().registerPushIntentService(
				this.getApplicationContext(), PushIntentService.class);

		// MainActivity is started without waiting for checkAccount, so the main screen can show
		// briefly before a failed check closes it through redirectTo.
		if (AppContext.getInstance().isLogin()) {
			AsusApi.checkAccount(AppContext.getInstance().getLoginUid(),
					mHandler);
			startActivity(new Intent(AppStart.this, MainActivity.class));
		} else {
			redirectTo();
		}

	}

	private void redirectTo() {
		AppContext.getInstance().Logout();// 清除数据
		// Closes a main screen opened on the logged-in path, so a failed account check leaves only
		// the login screen.
		AppManager.getAppManager().finishActivity(MainActivity.class);
		startActivity(new Intent(AppStart.this, LoginActivity.class));
		finish();
	}

	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// Concatenating with "" turns a null body into the text "null" before it is parsed.
			String result = "" + responseString;
			result = jsonTokener(result);
			JSONObject jsonObject;

			try {
				jsonObject =  JSONObject.parseObject(result);
				Logger.d("lwan", "jsonObject=" + jsonObject);
				// A missing object or a missing msg field is handled like malformed JSON, so both
				// go to the catch below and log the user out.
				if (jsonObject == null || jsonObject.getInteger("msg") == null) {
					throw new JSONException("msg missing");
				}
				// msg 1 accepts the account and only closes this screen, leaving the main screen
				// open. Any other value shows the toast for the content code and logs out.
				if (jsonObject.getInteger("msg") == 1) {
					AppManager.getAppManager().finishActivity(AppStart.class);
				}else{
					ServerInfo.showToastForMsgCode(jsonObject
							.getString("content"));
					redirectTo();
				}
			} catch (JSONException e) {
				Logger.e("LoginActivity:", e.toString());
				AppContext.showToast(AppStart.this
						.getString(R.string.net_error) + statusCode);
				redirectTo();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			AppContext.showToast(AppStart.this.getString(R.string.net_error)
					+ statusCode);
			redirectTo();

		}
	};

	/**
	 * 根据服务器返回数据执行json适配
	 * 
	 * @param in
	 * @return Json
	 */
	protected String jsonTokener(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	@Override
	protected void onDestroy() {
		Logger.e("LoginActivity:", "dddddd");
		super.onDestroy();
	}
}
