/*
 * Shows a paged list of visits for the shop passed in the intent, with buttons for adding a visit,
 * shop tasks, training, back and home. initView builds the adapter over mData, reads the shop and
 * user, and wires up load-more. initData clears the list and requests the current page.
 * shopsVisitHandler appends each returned page and decides whether more pages exist. currentPage
 * is shared: the load-more listener advances it before a request, and the handler steps it back
 * when a later page fails. onRestart resets to page 1 and runs initView and initData again, so
 * coming back from a child screen reloads the list from the top.
 */
package com.teltario.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.teltario.shop.adapter.ShopVisitAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopVisit;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopVisitActivity extends BaseActivity {

    /**
     * Request codes for the child screens these buttons start.
     */
    public static final int ACTION_TYPE_ADD_SHOP_VISIT = 201;
    public static final int ACTION_TYPE_ADD_SHOP_TASK = 202;
    public static final int ACTION_TYPE_EDIT_SHOP_VISIT = 203;

    LocalShopEntity shopEntity;
    ShopVisitAdapter shopVisitAdapter;
    String userId;

    /**
     * 1-based page number sent to the server; it goes above 1 only through load-more.
     */
    private Integer currentPage = 1;
    /**
     * Becomes false once a page holds fewer than SHOPS_PAGE_SIZE items. The load-more listener
     * then turns load-more off instead of sending a request.
     */
    private boolean loadmore = true;
    /**
     * Smallest visit id seen so far, kept as text and compared through Integer.parseInt, so a
     * non-numeric id throws into the handler's catch.
     */
    private String minIdOnPage = "0";
    /**
     * Sent to the server as text, and parsed back to the int 10 to spot the last page.
     */
    private static String SHOPS_PAGE_SIZE = "10";

    @InjectView(R.id.shop_visits_pull_refresh_list) UltimateRecyclerView shop_visits_pull_refresh_list;

    @Override
    public void initView() {
        shopVisitAdapter = new ShopVisitAdapter(ShopVisitActivity.this, mData);
        // Must be present, because initData and the load-more listener both call
        // shopEntity.getId().
        shopEntity = (LocalShopEntity) this.getIntent().getSerializableExtra("shopLocal");

        userId = AppContext.getInstance().getLoginUid();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        shop_visits_pull_refresh_list.setLayoutManager(linearLayoutManager);
        shop_visits_pull_refresh_list.setAdapter(shopVisitAdapter);
        shop_visits_pull_refresh_list.enableLoadmore(); // enable load-more
        shopVisitAdapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));

        shop_visits_pull_refresh_list.setItemAnimator(new DefaultItemAnimator());
        shop_visits_pull_refresh_list.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        shop_visits_pull_refresh_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

            @Override
            public void loadMore(int itemsCount, final int maxLastVisibleItemPosition) {

                // Example: page 1 returns 10 items, so loadmore stays true. Scrolling to the end
                // makes currentPage 2 and requests page 2. Once a short page has set loadmore to
                // false, this branch only disables load-more.
                if (loadmore) {
                    currentPage++;
                    AsusApi.getShopsVisitList(userId, shopEntity.getId(), "" + String.valueOf(currentPage), SHOPS_PAGE_SIZE,
                            shopsVisitHandler);
                } else {
                    shop_visits_pull_refresh_list.disableLoadmore();
                }
            }
        });
    }

    /**
     * Handles every page request, from initData or from load-more, and appends results to the
     * adapter.
     */
    private final TextHttpResponseHandler shopsVisitHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            Logger.i("Login.Fail:", "statusCode==" + i);
            AppContext.showToast(getString(R.string.net_error) + i);
            // Steps back so the next load-more asks for the same page again; page 1 is never
            // lowered.
            if (currentPage > 1) {
                currentPage--;
            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {

            s = jsonTokener("" + s);
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject = JSONObject.parseObject(s);
                // Only msg == 1 counts as success. A missing msg unboxes null and ends in the
                // catch below.
                int statusCode = jsonObject.getInteger("msg");
                if (statusCode == 1) {
                    String t = jsonObject.getString("t");

                    List<LocalShopVisit> foodList = JSON.parseArray(t, LocalShopVisit.class);

                    if (foodList.size() > 0) {
                        for (int index = 0; index < foodList.size(); index++) {
                            // Inserting at the current item count appends, so pages stack in the
                            // order the server sends them.
                            shopVisitAdapter.insert(foodList.get(index), shopVisitAdapter.getAdapterItemCount());
                            String tmpId = foodList.get(index).getId();
                            if (minIdOnPage != null && minIdOnPage.length() > 0) {
                                if (Integer.parseInt(tmpId) < Integer.parseInt(minIdOnPage)) {
                                    minIdOnPage = tmpId;
                                }
                            } else {
                                minIdOnPage = tmpId;
                            }
                        }

                        // For the first page, the list is scrolled to the top and fully redrawn,
                        // because initData has just emptied it.
                        if (currentPage == 1) {
                            shop_visits_pull_refresh_list.scrollVerticallyToPosition(0);
                            shopVisitAdapter.notifyDataSetChanged();
                        }
                        // Example: a page of 7 is under 10, so it is the last page and load-more
                        // turns off. A page of exactly 10 keeps load-more on; if no more visits
                        // exist, the next page comes back empty and reaches the else branch below.
                        if (foodList.size() < Integer.parseInt(SHOPS_PAGE_SIZE)) {
                            loadmore = false;
                            shop_visits_pull_refresh_list.disableLoadmore();
                        } else {
                            loadmore = true;
                            shop_visits_pull_refresh_list.enableLoadmore();
                        }
                    } else {
                        // An empty page ends paging and still refreshes the list, so an emptied
                        // first page shows no rows.
                        loadmore = false;
                        shopVisitAdapter.notifyDataSetChanged();
                        shop_visits_pull_refresh_list.disableLoadmore();
                    }

                } else {
                    // A server-side error shows the message from content and, like onFailure,
                    // steps back a later page.
                    ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };
    private List<LocalShopVisit> mData = new ArrayList<LocalShopVisit>();

    @Override
    public void initData() {
        // Starts from an empty list, so the requested page's items become the first rows.
        mData.clear();
        shopVisitAdapter.clear();
        // The empty list's lone load-more row would ask for page 2 at its first layout;
        // shopsVisitHandler turns load-more back on after a full page.
        shop_visits_pull_refresh_list.disableLoadmore();
        // Uses currentPage, which onRestart sets back to 1 before calling here.
        AsusApi.getShopsVisitList(userId, shopEntity.getId(), "" + currentPage, SHOPS_PAGE_SIZE, shopsVisitHandler);
    }

    @OnClick(R.id.id_iv_shop_visit_add)
    public void addShopVisit() {
        Intent i = new Intent(this, ShopVisitAddActivity.class);
        Bundle b = new Bundle();
        // The shop travels under "shopLocal", the same key initView reads from the intent.
        b.putSerializable("shopLocal", shopEntity);
        i.putExtras(b);
        startActivityForResult(i, ACTION_TYPE_ADD_SHOP_VISIT);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        // Finishes the activities AppManager tracks before opening MainActivity.
        AppManager.getAppManager().finishAllActivity();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }
    
    @OnClick(R.id.id_shop_tv_a1)
    public void shopTasks() {
        Intent j = new Intent(this, ShopTaskActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("shopLocal", shopEntity);
        j.putExtras(b);
        startActivityForResult(j, ACTION_TYPE_ADD_SHOP_TASK);
    }
    
    @OnClick(R.id.id_shop_tv_a2)
    public void shopTrain() {
        Intent i = new Intent(this, ShopTrainActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("shopLocal", shopEntity);
        i.putExtras(b);
        startActivityForResult(i, ACTION_TYPE_ADD_SHOP_VISIT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The page is reset before initView builds a new adapter and load-more listener, and
        // before initData reloads page 1.
        currentPage = 1;
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_visits;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped; no request code has a case of its own.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
    }
}
