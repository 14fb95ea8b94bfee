/*
 * Shows a boss the areas they can choose from and opens the person list for the tapped area.
 * initData checks for a logged-in user and calls getData. getData asks the server for all areas
 * and appends each reply to two lists kept in the same order: arraydata, whose raw objects give
 * the tapped row's areaId, and fillMaps, which feeds the adapter. isLoading stops overlapping
 * requests. hasMoreData stops the scroll listener from asking again once a reply with a list has
 * arrived.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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
import com.teltario.shop.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class BossViewVisitSelectPlatformListActivity extends BaseActivity {
	@InjectView(R.id.my_visit_platform_list_view)
	ListView my_visit_platform_list_view;
	/**
	 * Raw area objects in reply order; a row's click position indexes straight into this array.
	 */
	JSONArray arraydata;
	Context context;
	UserLocal user;
	/**
	 * Turns false for good once the reply has come, after which no further request is made.
	 */
	boolean hasMoreData = true;
	int currentPage = 1;
	boolean isLoading = false;
	ArrayList<HashMap<String, String>> fillMaps;
	SimpleAdapter adapter;
	AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public void initView() {
		my_visit_platform_list_view
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// load the next page once the end of the list is reached
						if (firstVisibleItem + visibleItemCount == totalItemCount
								&& totalItemCount != 0) {
							// getData checks this flag and isLoading again, so repeated onScroll
							// calls while a request is in flight send nothing.
							if (hasMoreData) {
								getData();
							}
						}
					}
				});
	}

	@Override
	public void initData() {
		context = getApplicationContext();
		user = AppContext.getInstance().getLoginUser();
		// Without a user no request is sent and the list stays empty. Because onScroll ignores
		// totalItemCount 0, getData is then never reached with a null user.
		if (user == null || user.getId() == null) {
			AppContext.showToast(R.string.please_log_in);
			return;
		}
		getData();
	}

	/**
	 * 发送请求获取数据
	 */
	private void getData() {
		if (!hasMoreData || isLoading)
			return;
		// Set before the request and cleared in onFinish, which the handler runs after success or
		// failure alike.
		isLoading = true;
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				com.alibaba.fastjson.JSONObject job = JSON.parseObject(response.toString());
				// Only msg 1 counts as success; any other code shows the server's content text
				// instead.
				if (job.getInteger("msg") == 1) {
					if (job.getJSONArray("t") != null) {
						JSONArray page = job.getJSONArray("t");
						if (arraydata == null) {
							arraydata = new JSONArray();
						}
						// Appending rather than replacing keeps earlier rows, and fillMaps below
						// grows by the same items, so positions in the two lists match.
						arraydata.addAll(page);
						currentPage++;
						// The request sends no page number and the reply holds all the areas,
						// so the first reply ends paging.
						hasMoreData = false;
						if (fillMaps == null) {
							fillMaps = new ArrayList<HashMap<String, String>>();
						}
						for (int i = 0; i < page.size(); i++) {
							com.alibaba.fastjson.JSONObject obj = page.getJSONObject(i);
							HashMap<String, String> item = new HashMap<String, String>();
							// Only the area name is shown, under key text1, which the adapter maps
							// to R.id.text1.
							item.put("text1", obj.getString("areaName"));
							fillMaps.add(item);
						}
						// The adapter is built on the first reply only. Later replies add to the
						// same fillMaps list it already holds, so notifyDataSetChanged is enough
						// to show them.
						if (adapter == null) {
							String[] from = new String[] { "text1" };
							int[] to = new int[] { R.id.text1 };
							adapter = new SimpleAdapter(context, fillMaps,
									R.layout.row_style_boss_view_visit_platform_item,
									from, to);
							if (adapter == null) {
								Logger.e("wfl", "adapter=is null");
							}
							// If the view was never bound, the adapter is built but not attached,
							// and later replies only notify it.
							if (my_visit_platform_list_view != null) {
								my_visit_platform_list_view.setAdapter(adapter);
								my_visit_platform_list_view
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) arraydata
														.getJSONObject(position);
												Integer platformId = obj
														.getInteger("areaId");// area的id
												Intent intent = new Intent(
														context,
														BossViewVisitSelectPersonListActivity.class);
												// The id is passed as a string. A missing areaId
												// gives getInteger null, so the extra becomes
												// "null".
												intent.putExtra("areaId", ""
														+ platformId);
												startActivity(intent);
											}
										});
							}
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					ServerInfo.showToastForMsgCode(job.getString("content"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The status code is appended to the message; a 500 reply shows the net_error text
				// followed by 500.
				AppContext.showToast(getString(R.string.net_error) + statusCode);
			}

			@Override
			public void onFinish() {
				isLoading = false;
			}
		};
		// Only the user id is sent, with no page number, which is why one reply holds the whole
		// list.
		AsusApi.loadAllPlatformDivision(user.getId(), handler);
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome() {
		// Closes the activities AppManager tracks before starting MainActivity.
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(BossViewVisitSelectPlatformListActivity.this,
				MainActivity.class));
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_view_visit_select_area;
	}
}
