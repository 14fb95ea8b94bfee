/*
 * Login form for the etrip service. It rejects a blank account or password, shows a blocking
 * overlay and sends the credentials through AsusApi.etripLogin. A ResultCode of 0 opens
 * EtripCreateActivity with the returned token, and other codes map to error toasts. Every path in
 * the response handler hides the overlay again, and this screen stays open underneath.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @Package com.teltario.shop.activity
 * @Description: etrip login activity
 */
public class EtripLoginActivity extends BaseActivity {

    @InjectView(R.id.account_edit)
    EditText accountEdit;

    @InjectView(R.id.password_edit)
    EditText passwordEdit;

    @InjectView(R.id.ll_back)
    LinearLayout backLayout;

    @InjectView(R.id.login_button)
    TextView loginText;

    /**
     * Covers the form while a login request is in flight.
     */
    @InjectView(R.id.overlay)
    RelativeLayout overlay;

    private final TextHttpResponseHandler myHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg3) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
            overlay.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null body becomes the text "null" before tokenizing.
            String queryString = jsonTokener("" + responseString);
            JSONObject json = new JSONObject();
            try {
                json = JSONObject.parseObject(queryString);
                // msg 1 only means the call went through. The login verdict itself is in
                // t.ResultCode.
                Integer msg = json.getInteger("msg");
                if (msg == 1) {
                    JSONObject content = json.getJSONObject("t");
                    int resultCode = content.getInteger("ResultCode");
                    // Example: 0 opens the next screen, -1 means wrong credentials, -2 means a
                    // server error, and any other value such as 3 shows the unknown-error toast.
                    if (resultCode == 0) {
                        String token = content.getString("Token");
                        Intent intent = new Intent(EtripLoginActivity.this, EtripCreateActivity.class);
                        // The token travels only as the "token" intent extra, so the next screen
                        // depends on it.
                        intent.putExtra("token", token);
                        startActivity(intent);
                    } else if (resultCode == -1) {
                        AppContext.showToast(R.string.etrip_wrong_account_password);
                    } else if (resultCode == -2) {
                        AppContext.showToast(R.string.etrip_server_error);
                    } else {
                        AppContext.showToast(R.string.etrip_unknown_error);
                    }

                    overlay.setVisibility(View.GONE);
                } else {
                    AppContext.showToast(R.string.etrip_unknown_error);
                    overlay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.etrip_unknown_error);
                overlay.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_etrip_login;
    }

    @Override
    public void initView() {
        passwordEdit.setTypeface(Typeface.DEFAULT);
        // Masking is applied in code, so the password field hides its input whatever the layout
        // sets.
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Whitespace-only input is rejected, but untrimmed values are sent exactly as
                // typed.
                if (username.trim().length() == 0) {
                    AppContext.showToast(R.string.etrip_no_account);
                    return;
                } else if (password.trim().length() == 0) {
                    AppContext.showToast(R.string.etrip_no_password);
                    return;
                }

                // The overlay goes up before the request, and myHandler hides it on every outcome.
                overlay.setVisibility(View.VISIBLE);
                AsusApi.etripLogin(username, password, myHandler);
            }
        });
    }

    /**
     * There is nothing to load, so the form starts empty.
     */
    @Override
    public void initData() {

    }

    /**
     * The back area and login text use their own listeners from initView, so their clicks never
     * reach this method.
     */
    @Override
    public void onClick(View v) {

    }
}
