/*
 * Shows one visit's detail: its creator name, date, optional group name, and a list. The list's
 * first row is the visit's own content and pictures, followed by the entries the server returns in
 * visitVos. initView creates the backing list and adapter once. initData reads visitId, the user
 * name and the shop from the intent and requests the visit. visitHandler refills
 * localShopVisitVoList in place and notifies the adapter through fillVisitVo. The add-content
 * control is shown when createTime is today, and coming back from that screen with RESULT_OK
 * requests the visit again.
 */
package com.teltario.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.ShopVistiVoAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopVisitVo;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopVisitInfoActivity extends BaseActivity {

	ShopVistiVoAdapter shopVistiVoAdapter;

	@InjectView(R.id.id_shop_visit_username_info)
	TextView id_shop_visit_username_info;
	@InjectView(R.id.id_shop_visit_date_info)
	TextView id_shop_visit_date_info;
	@InjectView(R.id.id_visit_vo)
	LinearLayout id_visit_vo;
	@InjectView(R.id.shop_visits_vo_list)
	ListView shop_visits_vo_list;
	@InjectView(R.id.ll_shop_visit_tv_add_content)
	TextView ll_shop_visit_tv_add_content;
	@InjectView(R.id.tv_group_name_info)
	TextView tv_group_name;
	@InjectView(R.id.activity_shop_visit_info_rl_group_name)
	RelativeLayout rl_group_name;

	String userId;
	String visitId;
	String visitUserName;
	String mShopId;
	/**
	 * Set to true by visitHandler when createTime is today; addContent checks it again before
	 * opening the add screen.
	 */
	boolean isToday = false;

	/**
	 * The adapter is built over this list, and the handler changes it in place, so the adapter
	 * sees each reload without being replaced.
	 */
	List<LocalShopVisitVo> localShopVisitVoList;

	/**
	 * Request code for the add-content screen; onActivityResult reloads the visit when it returns.
	 */
	public static final int ACTION_ADD_VISIT_CONTENT = 10086;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_visits_info;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case ACTION_ADD_VISIT_CONTENT:
			// Fetches the visit again so the handler rebuilds the list with the newly added entry.
			AsusApi.getShopVisitById(visitId, visitHandler);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		initListView();
	}

	@Override
	public void initData() {

		Intent i = getIntent();

		// Reads the same keys that addContent writes when it opens ShopVisitAddContentActivity.
		visitId = i.getStringExtra("visitId");
		visitUserName = i.getStringExtra("visitUser");
		userId = AppContext.getInstance().getLoginUid();
		mShopId = i.getStringExtra("shopId");
		AsusApi.getShopVisitById(visitId, visitHandler);
	}

	/**
	 * Parses one visit and rebuilds both the header views and the list rows from it.
	 */
	private final TextHttpResponseHandler visitHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int i, Header[] headers, String s,
				Throwable throwable) {

			Logger.i("Login.Fail:", "statusCode==" + i);
			AppContext.showToast(getString(R.string.net_error) + i);
		}

		@Override
		public void onSuccess(int i, Header[] headers, String s) {

			s = jsonTokener("" + s);
			JSONObject jsonObject = new JSONObject();

			try {
				ArrayList<String> vo_pic_list = new ArrayList<String>();
				jsonObject = JSONObject.parseObject(s);
				int statusCode = jsonObject.getInteger("msg");
				if (statusCode == 1) {

					// The t field holds the visit as JSON text, so it is parsed a second time.
					JSONObject shopvisitjson = JSON.parseObject(jsonObject.getString("t"));

					String createTime = shopvisitjson.getString("createTime");
					String creatId = shopvisitjson.getString("createId");
					String content = shopvisitjson.getString("content");

					JSONArray picUrlsArrays = shopvisitjson.getJSONArray("picUrlsJson");
					String visitVos = shopvisitjson.getString("visitVos");
					String groupName = shopvisitjson.getString("distiGroupName");
					// Replaces the shopId from the intent with the server's value, which
					// addContent passes on.
					mShopId = shopvisitjson.getString("shopId");

					if (picUrlsArrays !=null){
						int picSize = picUrlsArrays.size();
						//limit the pic size max to 50
						if (picSize > 50){
							picSize = 50;
						}
						// Example: 73 entries give picSize 50, so indices 0 to 49 are read. Each
						// entry must be a JSONObject, or the cast throws into the catch.
						for (int j = 0; j < picSize; j++) {
							JSONObject urlsObject = new JSONObject();
							urlsObject = (JSONObject)picUrlsArrays.get(j);
							vo_pic_list.add(urlsObject.getString("picUrl"));
						}
					}

					LocalShopVisitVo localShopVisitVo = new LocalShopVisitVo();
					// The first row reads "[" + createTime + "] ", the visit_content label, ": "
					// and the content.
					localShopVisitVo.setAllContent("[" + createTime + "] " + getString(R.string.visit_content)
							+ ": "  + content);
					localShopVisitVo.setPicList(vo_pic_list);

					List<LocalShopVisitVo> listVo = JSON.parseArray(visitVos,
							LocalShopVisitVo.class);

					// Clearing first keeps row 0 as the visit itself on every reload.
					if (localShopVisitVoList.size() != 0) {
						localShopVisitVoList.clear();
					}
					localShopVisitVoList.add(0, localShopVisitVo);

					for (LocalShopVisitVo vo : listVo) {

						localShopVisitVoList.add(vo);
					}

					id_shop_visit_username_info.setText(visitUserName);
					id_shop_visit_date_info.setText(createTime);

					// A null or empty group name hides the whole group row, not only its text.
					if (groupName == null || groupName.equals("")) {

						rl_group_name.setVisibility(View.GONE);

					} else {
						tv_group_name.setText(groupName);
					}

					if (StringUtils.isToday(createTime)) {
						isToday = true;
					}

					if (isToday) {
						ll_shop_visit_tv_add_content.setVisibility(View.VISIBLE);
					} else {
						ll_shop_visit_tv_add_content.setVisibility(View.GONE);
					}
					fillVisitVo();
				} else {
					ServerInfo.showToastForMsgCode(jsonObject
							.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	/**
	 * The null checks make repeated calls keep the same list and adapter.
	 */
	private void initListView() {

		if (localShopVisitVoList == null) {
			localShopVisitVoList = new ArrayList<LocalShopVisitVo>();
		}

		if (shopVistiVoAdapter == null) {

			shopVistiVoAdapter = new ShopVistiVoAdapter(
					ShopVisitInfoActivity.this, localShopVisitVoList);

			shopVistiVoAdapter.setListener(new ShopVistiVoAdapter.ItemListener() {

				// Tapping a picture opens CheckViewActivity with its url.
				@Override
				public void onClicked(String url) {
					Intent i = new Intent(ShopVisitInfoActivity.this, CheckViewActivity.class);
					i.putExtra("picUrl", url);
					startActivity(i);
				}
			});

			shop_visits_vo_list.setAdapter(shopVistiVoAdapter);

		}
	}

	private void fillVisitVo() {

		shopVistiVoAdapter.notifyDataSetChanged();
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Example: 3 rows of 100px with 2px dividers give 300 + 2 * 2 = 304.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome() {
		// Finishes the activities AppManager tracks before opening MainActivity.
		AppManager.getAppManager().finishAllActivity();
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	@OnClick(R.id.ll_shop_visit_tv_add_content)
	public void addContent() {
		// Repeats the today check behind the control's visibility before starting the add screen.
		if (isToday) {
			Intent i = new Intent(this, ShopVisitAddContentActivity.class);
			i.putExtra("visitId", visitId);
			i.putExtra("visitUser", visitUserName);
			i.putExtra("shopId", mShopId);
			startActivityForResult(i, ACTION_ADD_VISIT_CONTENT);
		}
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

}
