/*
 * Lets the logged-in user change their mobile number. initView attaches a validator to the number
 * box and the save button. When validation passes, saveMobile shows a dialog and sends the trimmed
 * number with the user id to the server. mHandler then hides the dialog, and on success it stores
 * the number locally as "user.tel" and closes with RESULT_OK.
 */
package com.teltario.shop.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.util.Logger;
import com.teltario.shop.validation.EditTextValidator;
import com.teltario.shop.validation.UserMobileValidation;
import com.teltario.shop.validation.ValidationModel;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 修改手机号的activity
 * 
 */
public class UpdateMobileActivity extends BaseActivity {

	@InjectView(R.id.ll_mobile_tv_save)
	TextView ll_mobile_tv_save;
	@InjectView(R.id.mobile_et_mobile)
	EditText mobile_et_mobile;

	private EditTextValidator editTextValidator;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_updatemobile;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {

		// This must run before any save click, since saveMobile calls editTextValidator without a
		// null check.
		editTextValidator = new EditTextValidator(this).setButton(ll_mobile_tv_save).add(new ValidationModel(mobile_et_mobile, new UserMobileValidation())).execute();

		mobile_et_mobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) }); // 设置字符长度
	}

	@Override
	public void initData() {

	}

	@OnClick(R.id.iv_back)
	public void back() {
		this.finish();
	}

	@OnClick(R.id.ll_mobile_tv_save)
	public void saveMobile() {
		if (editTextValidator.validate()) {
			String mobile = mobile_et_mobile.getText().toString().trim();
			String id = AppContext.getInstance().getLoginUser().getId();

			// Both callbacks of mHandler hide this dialog first, so any answer to the request
			// clears it.
			showDialog();
			AsusApi.updateMobile(mobile, id, mHandler);
		}
	}

	/**
	 * 更新手机号的handler
	 */
	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwables) {
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			hideDialog();
			String jsonStr = jsonTokener("" + responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(jsonStr);
				Logger.d("jdoe", "jsonObject=" + jsonObject);
				Integer msg = jsonObject.getInteger("msg");
				String result = jsonObject.getString("t");

				// A msg of 1 means success; other values carry a code in "content" that ServerInfo
				// turns into a toast.
				if (msg == 1) {
					// The number is read from the box again when the reply arrives, not taken from
					// the value that was sent.
					AppContext.getInstance().setProperty("user.tel", mobile_et_mobile.getText().toString().trim());
					setResult(RESULT_OK, getIntent());
					finish();
				} else {
					String errorMessage = jsonObject.getString("content");
					ServerInfo.showToastForMsgCode(errorMessage);
				}

			} catch (JSONException e) {
				// Unparseable replies are reported like network errors, with the HTTP status code
				// appended.
				Logger.e("LoginActivity:", e.toString());
				AppContext.showToast(getString(R.string.net_error) + statusCode);
				return;
			}
		}
	};
}
