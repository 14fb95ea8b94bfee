/*
 * Lists the tasks of one shop, which arrives in the starting Intent as a LocalShopEntity under
 * "shopLocal". initView builds the adapter and recycler view. initData then clears the adapter and
 * asks the server for the logged-in user's tasks at that shop, and because it uses shopEntity and
 * shopTaskAdapter, initView has to run before it. shopsVisitHandler appends the returned tasks and
 * switches load-more off. A RESULT_OK that comes back for ACTION_TYPE_ADD_SHOP_TASK is passed on
 * to the caller and closes this screen.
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
import com.teltario.shop.adapter.ShopTaskAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.TaskEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopTaskActivity extends BaseActivity {
	
	private Integer currentPage = 1;										//当前页

	ShopTaskAdapter shopTaskAdapter;
	@InjectView(R.id.shop_visits_pull_refresh_list) UltimateRecyclerView shop_visits_pull_refresh_list;
	private static String SHOPS_PAGE_SIZE = "10";
	/**
	 * Backing list handed to shopTaskAdapter, which receives rows through insert and clear.
	 */
	private List<TaskEntity> mData = new ArrayList<TaskEntity>(); 			// 数据
	/**
	 * Starts true and is set false once the first page lands; while it is false, reaching the end
	 * of the list disables load-more.
	 */
	private boolean loadmore = true;
	String userId;
	LocalShopEntity shopEntity;
	/**
	 * Request code matched in onActivityResult; results for other request codes are ignored.
	 */
	public static final int ACTION_TYPE_ADD_SHOP_TASK = 203;

	@Override
	public void initView() {
		// The Intent must carry "shopLocal"; without it shopEntity is null and building the
		// adapter on the next line throws.
		shopEntity = (LocalShopEntity) getIntent().getSerializableExtra("shopLocal");
		shopTaskAdapter = new ShopTaskAdapter(ShopTaskActivity.this, mData, shopEntity.getId());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShopTaskActivity.this);
		shop_visits_pull_refresh_list.setLayoutManager(linearLayoutManager);
		shop_visits_pull_refresh_list.setAdapter(shopTaskAdapter);
		shop_visits_pull_refresh_list.enableLoadmore();
		View customLoadMoreView = LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null);
		shopTaskAdapter.setCustomLoadMoreView(customLoadMoreView);
		shop_visits_pull_refresh_list.setItemAnimator(new DefaultItemAnimator());
		shop_visits_pull_refresh_list.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

		shop_visits_pull_refresh_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				if (loadmore) {
				} else {
					shop_visits_pull_refresh_list.disableLoadmore();
				}
			}
		});

	}

	@Override
	public void initData() {
		userId = AppContext.getInstance().getLoginUid();
		// Clearing first keeps a repeated initData from listing the same tasks twice.
		shopTaskAdapter.clear();
		// The request names only the user and the shop, with no page or size, so a single reply
		// holds the whole list.
		AsusApi.getShopsTaskListNew(userId, shopEntity.getId(), shopsVisitHandler);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.iv_back) public void back() {
		finish();
	}

	@OnClick(R.id.id_iv_main_shop_gohome) public void goHome() {
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(this,MainActivity.class));
	}

	private final TextHttpResponseHandler shopsVisitHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable throwable) {
			// The status code is appended to the net_error text in the toast; tasks already listed
			// stay.
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			String msg = ShopTaskActivity.this.getString(R.string.net_error);
			AppContext.showToast(msg + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString) {

			String jsonString = "" + responseString;
			jsonString = jsonTokener(jsonString);
			JSONObject jsonObject = new JSONObject();
			List<TaskEntity> shopsLists = null;
			try {
				jsonObject = JSONObject.parseObject(jsonString);
				// msg 1 means success with the tasks under "t"; any other value hands "content" to
				// ServerInfo for a message. A reply without "msg" ends in the catch with the
				// db_error toast.
				if (jsonObject.getInteger("msg") == 1) {
					shopsLists = JSON.parseArray(jsonObject.getString("t"), TaskEntity.class);
					if (shopsLists.size() > 0) {
						for (int i = 0; i < shopsLists.size(); i++) {
							shopTaskAdapter.insert(shopsLists.get(i),shopTaskAdapter.getAdapterItemCount());
						}
						// currentPage stays 1 in this class, so each non-empty reply scrolls to
						// the top, redraws the list and turns load-more off.
						if (currentPage == 1) {
							shop_visits_pull_refresh_list.scrollVerticallyToPosition(0);
							shopTaskAdapter.notifyDataSetChanged();
							loadmore = false;
							shop_visits_pull_refresh_list.disableLoadmore();
						}

					} else {
						// An empty reply only turns load-more off and leaves the list as it was.
						shop_visits_pull_refresh_list.disableLoadmore();
						if (currentPage == 1) {
						}

					}
				} else {
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_tasks;
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is checked before requestCode, so a cancelled task addition leaves this
		// screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTION_TYPE_ADD_SHOP_TASK:				
				setResult(RESULT_OK);
				finish();
				break;
			}

		}

	}
}
