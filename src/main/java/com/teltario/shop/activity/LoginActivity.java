/*
 * Runs the email and password login screen. initView caps both inputs at 30 characters and keeps
 * the login button above the soft keyboard by scrolling the main layout. login checks the inputs,
 * hides the keyboard, sends the credentials with the push client id through AsusApi and shows the
 * loading overlay. mHandler then parses the reply: when msg is 1 it saves the user and opens
 * MainActivity, and otherwise it hides the overlay and shows a message.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.UserLocal;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.TDevice;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity  {
    @InjectView(R.id.id_et_login_mail)
    EditText userMail;

    @InjectView(R.id.id_et_login_psd)
    EditText userPsd;

    @InjectView(R.id.register_btn_login)
    TextView register_btn_login;

    @InjectView(R.id.id_ll_login_main)
    LinearLayout id_ll_login_main;

    @InjectView(R.id.rl_loading)
    RelativeLayout loadingLayout;

    @Override
    public void initView() {
        // The listener is registered once and then runs on every global layout pass, including
        // each time the keyboard opens or closes.
        controlKeyboardLayout(id_ll_login_main, register_btn_login);
        userMail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        userPsd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
    }

    /**
     * 键盘弹起时滚动root，使scrollToView显示在可见区域
     *
     * @param root       最外层的layout
     * @param scrollToView 需要显示在可见区域的View
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //获取root在窗体的可视区域
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);

                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {

                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);

                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;

                    // With the button bottom at 1300 in the window, the frame ending at 1200 and a
                    // 120-tall button, the scroll is 100 + 120 = 220, which leaves one button
                    // height of margin below it. When the keyboard is hidden, the layout scrolls
                    // back to 0.
                    root.scrollTo(0, srollHeight + register_btn_login.getHeight());
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish() so it does not stay up over the next screen.
        super.finish();
        //隐藏软键盘
        TDevice.hideSoftKeyboard(LoginActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void initData() {

    }

    private final TextHttpResponseHandler mHandler=new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // The HTTP status code is appended to the network error text, and hiding the overlay
            // lets the user try again.
            AppContext.showToast(getString(R.string.net_error) + i);
            loadingLayout.setVisibility(View.GONE);
        }
        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            // Concatenating with "" turns a null body into the text "null" instead of passing null
            // on.
            s = jsonTokener("" + s);
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject = JSONObject.parseObject(s);
                Logger.d("jdoe", "jsonObject=" + jsonObject);
                // The "msg" field picks the branch, and on success "t" holds the user object as
                // JSON.
                Integer msg = jsonObject.getInteger("msg");
                String content = jsonObject.getString("t");

                if (msg==1) {
                    // 保存用户信息
                    UserLocal user = JSON.parseObject(content, UserLocal.class);
                    AppContext.getInstance().saveUserInfo(user);

                    //跳转到主界面
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                } else {
                    // On a failed login, the server's "content" field is passed to ServerInfo to
                    // pick the message shown.
                    ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
                    loadingLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed is reported like a network error, and the overlay
                // is hidden so the user can retry.
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + i);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onClick(View view) {

    }

    @OnClick(R.id.register_btn_login)
    public void login() {

        String mail = userMail.getText().toString().trim();
        String psd = userPsd.getText().toString().trim();
        // The account is checked before the password, so at most one prompt is shown per tap.
        if (mail.isEmpty()) {
            AppContext.showToast(getString(R.string.please_enter_your_account));
        } else if (psd.isEmpty()) {
            AppContext.showToast(getString(R.string.please_enter_your_password));
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(register_btn_login.getWindowToken(), 0);
            //调用登录接口
            AsusApi.login(mail, psd, PushManager.getInstance().getClientid(this), mHandler);
            // The overlay stays visible until mHandler hides it or the activity finishes.
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
