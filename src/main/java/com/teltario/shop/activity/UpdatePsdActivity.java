/*
 * Screen for changing the logged-in user's password from the current password, a new password and
 * a repeat of it. A save click checks the two new entries locally. If they pass, it shows a dialog
 * and sends the user id with both passwords through AsusApi.updatePsd. mHandler hides the dialog
 * on every reply. It finishes the screen when the JSON msg code is 1, and otherwise shows a toast.
 */
package com.teltario.shop.activity;

import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class UpdatePsdActivity extends BaseActivity {

    @InjectView(R.id.ll_psd_tv_save)
    TextView ll_psd_tv_save;

    @InjectView(R.id.psd_et_psd)
    EditText psd_et_psd;
    @InjectView(R.id.psd_et_new_psd)
    EditText psd_et_new_psd;
    @InjectView(R.id.psd_et_ag_psd)
    EditText psd_et_ag_psd;

    private EditTextValidator editTextValidator;

    @Override
    public void initView() {
        // Each field rejects input past 30 characters; setFilters replaces any filters the field
        // already had.
        psd_et_psd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        psd_et_new_psd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        psd_et_ag_psd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.ll_psd_tv_save)
    public void updatePsd(){
        // Values are trimmed, so leading and trailing spaces are never sent.
        String pass = psd_et_psd.getText().toString().trim();
        String newPass = psd_et_new_psd.getText().toString().trim();
        String agPsd = psd_et_ag_psd.getText().toString().trim();

        // the new password must be non-empty and entered identically twice
        if (newPass.isEmpty() || !newPass.trim().equals(agPsd.trim())) {
            // For example, new "abc" with repeat "abd" shows this toast and sends no request.
            AppContext.showToast(R.string.please_ag_your_password);
            return;
        }
        String userId = AppContext.getInstance().getLoginUser().getId();
        // The dialog opened here is closed by both mHandler callbacks.
        showDialog();
        AsusApi.updatePsd(userId, pass, newPass, mHandler);
    }

    /**
     * One handler field serves every update request from this screen.
     */
    private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
            hideDialog();
            // The status code is appended to the error text, e.g. the net_error message followed
            // by 500.
            AppContext.showToast(getString(com.teltario.shop.R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            hideDialog();
            // Concatenating with "" turns a null body into the text "null" instead of passing
            // null.
            String result = jsonTokener("" + responseString);

            try {
                com.alibaba.fastjson.JSONObject jsonObjs = com.alibaba.fastjson.JSONObject.parseObject(result);
                Logger.d("lwan", "jsonObject=" + jsonObjs);
                Integer resultCode1 = jsonObjs.getInteger("msg");
                Object resultRemark1 = jsonObjs.getString("t");

                // A msg of 1 means success; any other code passes the response's content string to
                // ServerInfo for a toast.
                if (resultCode1 == 1) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the repeat field's window token before finish,
                    // so it closes along with the screen.
                    imm.hideSoftInputFromWindow(psd_et_ag_psd.getWindowToken(), 0);
                    finish();
                } else {
                    ServerInfo.showToastForMsgCode(jsonObjs.getString("content"));
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                // A body that fails to parse gets the same toast as a network failure, e.g. the
                // net_error message followed by 200.
                AppContext.showToast(getString(com.teltario.shop.R.string.net_error) + statusCode);
            }
        }
    };

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every ID the injector looks up, or injection fails.
        return R.layout.activity_updatepsd;
    }
}
