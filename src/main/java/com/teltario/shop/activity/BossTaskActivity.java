/*
 * Shows the logged-in user's tasks in a paged recycler view and opens the screen for adding a
 * task. initView builds the adapter over mData and requests page 1 through showResult. The
 * load-more listener then advances currentPage and requests the next page. taskHandler appends
 * each page to the adapter and turns load-more on or off depending on whether a full page arrived.
 * Once any response has set init to false, onResume reloads from page 1, so coming back from
 * another screen refreshes the list.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.BossTaskAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.TaskEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BossTaskActivity extends BaseActivity {


    public static final int ACTION_TYPE_ADD_TASK = 101;

    @InjectView(R.id.tasks_pull_refresh_list)
    UltimateRecyclerView ultimateRecyclerView;

    private BossTaskAdapter bossTaskAdapter;

    /**
     * Passed to the adapter's constructor, and emptied together with the adapter whenever page 1
     * is requested.
     */
    private List<TaskEntity> mData = new ArrayList<TaskEntity>();

    /**
     * Sent as the page size and also parsed in onSuccess, where a page shorter than 10 marks the
     * last page.
     */
    private static String SHOPS_PAGE_SIZE = "10";

    /**
     * One-based page number. The load-more listener increments it before requesting, and onFailure
     * decrements it, so the next scroll asks for the same page again.
     */
    private Integer currentPage = 1;

    /**
     * Set by onSuccess. When false, the next load-more event disables the footer instead of
     * sending a request.
     */
    private boolean loadmore = true;

    /**
     * Compared numerically with each loaded task's id in onSuccess, keeping the smaller value.
     */
    private String minIdOnPage = "0";

    String userId;

    /**
     * Stays true until the first response, success or failure. This stops the onResume that
     * follows initView from sending a second page-1 request.
     */
    boolean init = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_boss_task;
    }

    @Override
    public void initView() {

        userId = AppContext.getInstance().getLoginUid();

        bossTaskAdapter = new BossTaskAdapter(this, mData, userId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);
        ultimateRecyclerView.setAdapter(bossTaskAdapter);
        ultimateRecyclerView.enableLoadmore();

        // Footer view the adapter shows while the next page is loading.
        View item = LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null);
        bossTaskAdapter.setCustomLoadMoreView(item);
        ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        // First request, for page 1.
        showResult();

        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // For example, if page 1 returned 10 tasks, loadmore is true, so reaching the
                // bottom sets currentPage to 2 and requests page 2.
                if (loadmore == true) {
                    currentPage++;
                    showResult();
                } else {
                    ultimateRecyclerView.disableLoadmore();
                }
            }
        });


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * On page 1, it clears both the list and the adapter before requesting, so a refresh replaces
     * old rows instead of adding to them. The request is asynchronous, and taskHandler handles the
     * reply.
     */
    private void showResult() {
        if (currentPage == 1) {
            mData.clear();
            bossTaskAdapter.clear();
        }
        AsusApi.getTasksList(userId, currentPage + "", SHOPS_PAGE_SIZE, taskHandler);
    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        // Finishes every activity tracked by AppManager before starting MainActivity, so Back
        // cannot return here.
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_iv_main_add_task)
    public void addTask() {
        Intent intent = new Intent(this, BossTaskAddActivity.class);
        startActivityForResult(intent, ACTION_TYPE_ADD_TASK);
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume after creation. Later, for example after returning from
        // BossTaskAddActivity, it resets to page 1 and reloads.
        if (!init) {
            currentPage = 1;
            showResult();
        }
        super.onResume();
    }

    private final TextHttpResponseHandler taskHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
            init = false;
            // Undoes the increment made by the load-more listener. Page 1 is never decremented.
            if (currentPage > 1) {
                currentPage--;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // String concatenation turns a null body into the text "null" instead of passing null
            // on.
            String rps = jsonTokener("" + responseString);
            JSONObject obj = new JSONObject();
            init = false;
            try {
                obj = obj.parseObject(rps);
                // A msg of 1 means success, with the task array under "t". Any other value shows
                // the server's "content" message and stops further loading.
                if (obj.getInteger("msg") == 1) {
                    List<TaskEntity> tasks = JSON.parseArray(obj.getString("t"), TaskEntity.class);
                    if (tasks.size() > 0) {
                        for (int i = 0; i < tasks.size(); i++) {
                            // Each task is inserted at the current end of the adapter, keeping
                            // server order across pages.
                            bossTaskAdapter.insert(tasks.get(i), bossTaskAdapter.getAdapterItemCount());
                            String tempId = tasks.get(i).getId();
                            if (minIdOnPage == null || minIdOnPage.length() <= 0) {
                                minIdOnPage = tempId;
                            } else {
                                if (Integer.parseInt(tempId) < Integer.parseInt(minIdOnPage))
                                    minIdOnPage = tempId;
                            }
                        }
                        // A fresh page 1 scrolls back to the top and redraws the whole list.
                        if (currentPage == 1) {
                            ultimateRecyclerView.scrollVerticallyToPosition(0);
                            bossTaskAdapter.notifyDataSetChanged();
                        }
                        // For example, 7 tasks is fewer than 10, so this is the last page and
                        // load-more is turned off. Exactly 10 keeps it on.
                        if (tasks.size() < Integer.parseInt(SHOPS_PAGE_SIZE)) {
                            loadmore = false;
                            ultimateRecyclerView.disableLoadmore();
                        } else {
                            loadmore = true;
                            ultimateRecyclerView.enableLoadmore();
                        }
                    } else {
                        // An empty page redraws the list, which may have been cleared for page 1,
                        // and stops loading.
                        bossTaskAdapter.notifyDataSetChanged();
                        ultimateRecyclerView.disableLoadmore();
                    }
                } else {
                    ultimateRecyclerView.disableLoadmore();
                    ServerInfo.showToastForMsgCode(obj.getString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

}
