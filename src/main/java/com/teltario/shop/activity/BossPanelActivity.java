/*
 * Shows a panel of entry points for the logged-in user and checks the user's role before each tap
 * leads anywhere. initData caches the login user, and the message and task handlers read that
 * cached copy, so they rely on initData having run first. The history handler reads the login user
 * again and then asks the server for the user's platform divisions. It picks the next screen from
 * the first returned entry's indexNo and from how many entries came back.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.UserLocal;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BossPanelActivity extends BaseActivity {

    UserLocal user;
    ArrayList<HashMap<String, String>> fillMaps;

    @InjectView(R.id.visit_history)
    RelativeLayout visit_history; // 进店拜访历史

    public static class UserLogicRol {
        public int id;
        public int isAsus;
        public int areaId;
        public int jobId;
        public String userId;
        public String areaName;
        public String indexNo;
        public String areaAndJob;
        public String jobName;

    }

    List<UserLogicRol> roles;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        // Registers this activity with the app-wide activity manager as soon as its views are set
        // up.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void initData() {
        user = AppContext.getInstance().getLoginUser();
        // The history row is made visible for every user here; access is checked only when it is
        // tapped.
        visit_history.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @OnClick(R.id.visit_history)
    public void gotoHistory() {
        // Only the CPM_OR_BACK_OFFICE role is refused here. Every other role goes on to the server
        // lookup.
        if (AppContext.getInstance().getLoginUser().getUserRole() == UserLocal.UserRole.CPM_OR_BACK_OFFICE) {
            AppContext.showToast(R.string.activity_main_no_authorized);
        } else {
            getAreaIdAndRedirect();
        }
    }


    @OnClick(R.id.send_message)
    public void gotoMessage() {
        // Distributor sales, distributor managers and CM_OR_AM users get a toast; any other role
        // opens the message screen.
        if (user.getUserRole() == UserLocal.UserRole.DISTI_SALES
                || user.getUserRole() == UserLocal.UserRole.DISTI_MGR
                || user.getUserRole() == UserLocal.UserRole.CM_OR_AM) {
            AppContext.showToast(R.string.activity_main_no_authorized);
        } else {
            Intent intent = new Intent(BossPanelActivity.this, BossSendMessageActivity.class);
            BossPanelActivity.this.startActivity(intent);
        }
    }

    @OnClick(R.id.tab_me_re_task)
    public void gotoTask() {
        // The same three roles that are refused messaging are refused tasks.
        if (user.getUserRole() == UserLocal.UserRole.DISTI_SALES
                || user.getUserRole() == UserLocal.UserRole.DISTI_MGR
                || user.getUserRole() == UserLocal.UserRole.CM_OR_AM) {
            AppContext.showToast(R.string.activity_main_no_authorized);
        } else {
            Intent intent = new Intent(BossPanelActivity.this, BossTaskActivity.class);
            BossPanelActivity.this.startActivity(intent);
        }
    }

    /**
     * Starts an asynchronous request; the next screen is chosen only when the response arrives in
     * the handler below.
     */
    public void getAreaIdAndRedirect() {
        JsonHttpResponseHandler processHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                com.alibaba.fastjson.JSONObject res = JSON.parseObject(response.toString());
                // A msg of 1 means success; any other code shows the server's content text
                // instead.
                int msgCode = res.getInteger("msg");
                if (msgCode == 1) {
                    // A missing or empty t list does nothing, and the user stays on this panel.
                    if (res.getJSONArray("t") != null && !res.getJSONArray("t").isEmpty()) {
                        JSONArray array = res.getJSONArray("t");
                        Integer parentAreaId = array.getJSONObject(0).getInteger("parentAreaId");
                        String indexNo = array.getJSONObject(0).getString("indexNo");

                        // Only the first entry's indexNo is checked. For "P" with two entries the
                        // platform list opens. With one entry whose areaId is 12, the person list
                        // opens with the extra "12". Any indexNo other than "P" or "Z" opens
                        // nothing.
                        if (indexNo.equals("P")) { // 平台
                            if (array.size() > 1) {
                                // 跳转平台选择界面
                                Intent intent = new Intent(BossPanelActivity.this, BossViewVisitSelectPlatformListActivity.class);
                                BossPanelActivity.this.startActivity(intent);
                            } else {
                                // 跳转人员列表界面
                                Intent intent = new Intent(BossPanelActivity.this, BossViewVisitSelectPersonListActivity.class);
                                intent.putExtra("areaId", "" + array.getJSONObject(0).getInteger("areaId"));
                                BossPanelActivity.this.startActivity(intent);
                            }

                        } else if (indexNo.equals("Z")) { // 负责区域
                            // 跳转逻辑:跳转到人员列表界面
                            Intent intent = new Intent(BossPanelActivity.this, BossViewVisitSelectPersonListActivity.class);
                            // For "Z" the person list is scoped to the first entry's parent area,
                            // not its own area, and the id is passed as a string.
                            intent.putExtra("areaId", "" + parentAreaId);
                            BossPanelActivity.this.startActivity(intent);
                        }

                    }
                } else {
                    ServerInfo.showToastForMsgCode(res.getString("content"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The status code is appended to the network error text, so a 500 reply shows that
                // message followed by 500.
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        };

        // The request is keyed by the cached user's id, so initData must have set user before this
        // runs.
        AsusApi.loadAllPlatformDivision(user.getId(), processHandler);
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain every id bound above, or the binding fails when it is applied.
        return R.layout.activity_boss_panel;
    }
}
