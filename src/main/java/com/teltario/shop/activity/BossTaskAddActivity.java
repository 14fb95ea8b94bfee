/*
 * Creates a task from a title the user types. saveTask rejects an empty trimmed title, shows a
 * progress dialog and sends the request. mHandler hides the dialog in every case. On success it
 * opens BossTaskEditActivity with the new task's id and finishes this screen. Otherwise it shows
 * the server's message or a network-error toast with the status code.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class BossTaskAddActivity extends BaseActivity {


    @InjectView(R.id.boss_task_title_text)
    EditText boss_task_title_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boss_task_add;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_btn_save)
    public void saveTask() {
        String taskTitle = boss_task_title_text.getText().toString().trim();
        // A title of only spaces trims to empty, so it gets a toast and no request is sent.
        if (taskTitle == null || taskTitle.trim().length() == 0) {
            AppContext.showToast(R.string.please_enter_title);
            return;
        }

        String userId = AppContext.getInstance().getLoginUser().getId();
        // Hidden again in both onFailure and onSuccess.
        showDialog();
        // The third argument is passed as null.
        AsusApi.addTask(userId, taskTitle, null, mHandler);
    }

    private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            hideDialog();
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            hideDialog();
            String rpssi = jsonTokener("" + responseString);
            JSONObject obj = new JSONObject();
            try {
                obj = obj.parseObject(rpssi);
                Logger.d("shopdev", "jsonObject=" + obj);
                Integer msg = obj.getInteger("msg");
                String tasks = obj.getString("t");
                // On success, "t" holds the created task as an object, and its "id" is handed to
                // the edit screen under the key "taskId".
                if (msg == 1) {
                    JSONObject jsonObject = JSON.parseObject(tasks);
                    String taskId = jsonObject.getString("id");
                    Intent intent = new Intent(BossTaskAddActivity.this, BossTaskEditActivity.class);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                    // Finishing here means Back from the edit screen skips this form and returns
                    // to the screen that opened it.
                    finish();
                } else {
                    ServerInfo.showToastForMsgCode(obj.getString("content"));
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        }

    };
}
