/*
 * Lists the training topics for one shop, one page at a time. initView reads the shop and the
 * logged-in user, builds the adapter and list, and installs a load-more listener; initData clears
 * the adapter and requests the current page. Both paths send their request through
 * shopsTrainHandler, which appends each returned topic to the adapter. currentPage is shared
 * state: load-more advances it and onFailure steps it back. An OK result from the add screen
 * closes this screen with RESULT_OK.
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
import com.teltario.shop.adapter.ShopTrainAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopTrainTopic;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 市场巡店培训
 */
public class ShopTrainActivity extends BaseActivity {

    /**
     * Sent as the page size string with every list request, so each page asks for up to ten
     * topics.
     */
    private static String SHOPS_PAGE_SIZE = "10";
    @InjectView(R.id.shop_trains_pull_refresh_list)
    UltimateRecyclerView shop_trains_pull_refresh_list;
    /**
     * One-based page number shared by loadMore, initData and the handler; it is advanced before
     * each load-more request and stepped back on failure, so a retry asks for the same page again.
     */
    private Integer currentPage = 1; 
    /**
     * Load-more requests go out only while this is true. onSuccess keeps it set after each
     * non-empty page.
     */
    private boolean loadmore = true;
    private String minIdOnPage = "0";
    private List<LocalShopTrainTopic> mData = new ArrayList<>();
    ShopTrainAdapter shopTrainAdapter;
    LocalShopEntity shopEntity;
    String userId;
    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView() {
    	// The "shopLocal" extra must hold a LocalShopEntity, because its id is read at once for
    	// the adapter; without it the next line fails.
    	shopEntity=(LocalShopEntity)(getIntent().getSerializableExtra("shopLocal"));
    	userId = AppContext.getInstance().getLoginUid();
    	this.shopTrainAdapter = new ShopTrainAdapter(this, this.mData,shopEntity.getId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this);
        this.shop_trains_pull_refresh_list.setLayoutManager(layoutManager);
        this.shop_trains_pull_refresh_list
                .setAdapter(shopTrainAdapter);
        this.shop_trains_pull_refresh_list.enableLoadmore();
        shopTrainAdapter
                .setCustomLoadMoreView(LayoutInflater.from(this).inflate(
                        R.layout.custom_bottom_progressbar, null));
        this.shop_trains_pull_refresh_list
                .setItemAnimator(new DefaultItemAnimator());

        this.shop_trains_pull_refresh_list
                .setDefaultSwipeToRefreshColorScheme(
                        R.color.swiperefresh_color1,
                        R.color.swiperefresh_color2,
                        R.color.swiperefresh_color3,
                        R.color.swiperefresh_color4);
        this.shop_trains_pull_refresh_list
                .setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                        // Each load-more event first moves to the next page, e.g. from 1 to 2, and
                        // then requests it with the same user and page size.
                        if (loadmore) {
                            currentPage = currentPage + 1;
                            AsusApi.getShopsTrainList(userId,
                            	        currentPage + "", SHOPS_PAGE_SIZE,
                            	        shopsTrainHandler);
                        } else {
                            shop_trains_pull_refresh_list.disableLoadmore();
                        }
                    }
                });
    }

    @Override
    public void initData() {
    	// Clearing first keeps rows from repeating if initData runs again.
    	shopTrainAdapter.clear();
    	AsusApi.getShopsTrainList(userId,currentPage + "", SHOPS_PAGE_SIZE, shopsTrainHandler);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

  //返回主页
    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
    	// Closes the activities tracked by the app manager, then opens the main screen.
    	AppManager.getAppManager().finishAllActivity();
    	Intent intent = new Intent(ShopTrainActivity.this, MainActivity.class);
		startActivity(intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) return;

        // An OK result for ACTION_TYPE_ADD_SHOP_TRAIN closes this list too and passes RESULT_OK on
        // to the screen that started it.
        if (requestCode == ACTION_TYPE_ADD_SHOP_TRAIN) {
        	setResult(RESULT_OK);
        	finish();
            return;
        }
    }

    public static final int ACTION_TYPE_ADD_SHOP_TRAIN = 203;
    
    /***
     * 加载数据结果监听器
     */
    private final TextHttpResponseHandler shopsTrainHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
            // The page never drops below 1: a failed load-more that moved from 2 to 3 goes back to
            // 2, and a failed first page stays at 1.
            if (currentPage > 1) {
                currentPage--;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
        	// Concatenating with "" turns a null body into the text "null" instead of passing null
        	// on.
        	String json = jsonTokener("" + responseString);
            JSONObject obj = new JSONObject();
           
            try {
            	obj = JSONObject.parseObject(json);
                // A msg of 1 marks success, with the topic list under "t"; a missing msg unboxes
                // null and lands in the catch below.
                if (obj.getInteger("msg") == 1) {
                    String shopsTrain = obj.getString("t");
                    final List<LocalShopTrainTopic> shopTrainTopicList = JSON.parseArray(shopsTrain, LocalShopTrainTopic.class);
                    // An empty page ends paging by turning load-more off.
                    if (shopTrainTopicList.size() > 0) {
                    	// Inserting at the current item count appends, so topics keep server order
                    	// after the rows of earlier pages.
                    	for (int i = 0; i < shopTrainTopicList.size(); i++) {
                        	//show the datas received.
                    		shopTrainAdapter.insert((LocalShopTrainTopic) (shopTrainTopicList.get(i)), shopTrainAdapter.getAdapterItemCount());
                        }

                        //scroll the list to top when first data page loaded
                        if(currentPage == 1){
                             //there is no any header here yet, so dont worry about the position.
                        	shop_trains_pull_refresh_list.scrollVerticallyToPosition(0);
                            // Only the first page scrolls to the top and refreshes the whole list;
                            // later pages rely on the per-item inserts.
                            shopTrainAdapter.notifyDataSetChanged();
                        }

                        // After a non-empty page, load-more stays on and the flag set, so
                        // loadMore can request the next page.
                        shop_trains_pull_refresh_list.enableLoadmore();
                        loadmore = true;
                    } else {
                        shop_trains_pull_refresh_list.disableLoadmore();
                    }
                } else {
                   
                    // Any other msg shows the server's "content" code as a toast.
                    ServerInfo.showToastForMsgCode(obj.getString("content"));

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_train;
	}
}
