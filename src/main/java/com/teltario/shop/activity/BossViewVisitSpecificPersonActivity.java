/*
 * Lists one user's visit records for a date range and area, each row showing a task type label,
 * shop name and creation time, and opens shop details for a tapped row. initData reads the user
 * id, dates and area id from the launching intent. getData sends them to the server and rebuilds
 * the list from scratch from each reply. onResume calls getData again whenever the screen comes
 * back to the front, so returning from shop details refreshes the list.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class BossViewVisitSpecificPersonActivity extends BaseActivity {
	@InjectView(R.id.listView)
	ListView listView;
	JSONArray arraydata;
	Context context;
	ArrayList<String> items;
	String startDate;
	String endDate;
	/**
	 * Holds -1 when the launching intent carried no "data" extra.
	 */
	int userId;
	String chooseAreaId;

	@Override
	public void initView() {
		// Registers with AppManager so that its finishAllActivity, called by goHome, can close
		// this screen too.
		AppManager.getAppManager().addActivity(this);
		context = getApplicationContext();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		userId = intent.getIntExtra(
				"data", -1);
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		chooseAreaId = getIntent().getStringExtra("areaId");
		// A negative id means the extra was absent, so the screen reports a server error and
		// closes without a request.
		if (userId < 0) {
			AppContext.showToast(getString(R.string.server_error));
			finish();
		} else {
			getData(userId);
		}

	}

	/**
	 * 发送请求获取数据
	 */
	private void getData(int userId) {
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				com.alibaba.fastjson.JSONObject job = JSON.parseObject(response.toString());
				if (job.getInteger("msg") == 1) {
					if (job.getJSONArray("t") != null) {
						// Replaced, not appended, so click positions match the fresh fillMaps
						// built below.
						arraydata = job.getJSONArray("t");
						ArrayList<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < arraydata.size(); i++) {
							com.alibaba.fastjson.JSONObject obj = arraydata.getJSONObject(i);
							HashMap<String, String> item = new HashMap<String, String>();
							String taskType = obj.getString("taskType");
							// A null or blank taskType, or a code other than 0 to 6, puts no
							// "type" entry in the row. Codes are trimmed first, so " 3 " matches 3
							// and shows the visit label.
							if (taskType == null
									|| taskType.trim().length() == 0) {
							} else {
								if (taskType.trim().equals("0")) {
									item.put("type", getString(R.string.phone));// 电话
								} else if (taskType.trim().equals("1")) {
									item.put("type", getString(R.string.task));// 任务
								} else if (taskType.trim().equals("2")) {
									item.put("type", getString(R.string.train));// 培训
								} else if (taskType.trim().equals("3")) {
									item.put("type", getString(R.string.visit));// 拜访
								} else if (taskType.trim().equals("4")) {
									item.put("type", getString(R.string.checkin));// 入店
								} else if (taskType.trim().equals("5")) {
									item.put("type", getString(R.string.checkout));// 离店
								} else if (taskType.trim().equals("6")) {
									item.put("type", getString(R.string.empty));// 空档期
								}
							}
							item.put("text1", obj.getString("shopName"));
							// The creation time is shown as the raw string from the reply.
							item.put("text2", obj.getString("createTime"));// time
							fillMaps.add(item);
						}
						// from and to pair by index: type goes to text0, text1 to text1, and text2
						// to text2.
						String[] from = new String[] { "type", "text1", "text2" };
						int[] to = new int[] { R.id.text0, R.id.text1, R.id.text2 };
						SimpleAdapter adapter = new SimpleAdapter(context,
								fillMaps, R.layout.row_style_boss_view_visit_item,
								from, to);
						if (listView != null) {
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) arraydata
											.getJSONObject(position);
									Integer shopId = obj.getInteger("shopId");
									Intent intent = new Intent(context,
											ShopDetailActivity.class);
									// A missing shopId makes the extra the string "null".
									intent.putExtra("shopId", shopId + "");
									startActivity(intent);
								}

							});
						}
					}
				} else {
					ServerInfo.showToastForMsgCode(job.getString("content"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				AppContext.showToast(getString(R.string.net_error) + statusCode);
			}
		};
		// Uses the dates and area id stored by initData; the userId parameter shadows the field
		// but holds the same value.
		AsusApi.queryBossViewSpecificUserVisitList(userId, startDate,
				endDate, chooseAreaId, handler);
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome() {
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(BossViewVisitSpecificPersonActivity.this,
				MainActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData(userId);
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_view_visit_select_person;
	}
}
