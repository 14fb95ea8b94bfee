/*
 * Lists the users of one shop, fetched from the server, and returns the ones the user ticked.
 * initData sends the request with the login id, the page and the shop id; shopsHandler parses the
 * reply into mData and builds a fresh ShopVisitSelectAdapter over it. chooseShopAttr then reads
 * the adapter's selection map, whose keys are row positions in mData. It returns comma-joined
 * names and ids under "chooseName" and "chooseId", which ShopVisitOtherChooseActivity reads.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.ShopVisitSelectAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopVisitSelect;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class ShopVisitSelectActivity extends BaseActivity {
	@InjectView(R.id.shops_attr_list)
	ListView shops_attr_list;
	/**
	 * Replaced by the parsed server list on each successful reply; positions in the selection map
	 * index into it.
	 */
	List<LocalShopVisitSelect> mData = new ArrayList<>();
	List<LocalShopVisitSelect> choose = new ArrayList<>();
	ShopVisitSelectAdapter shopAttrAdapter;
	String userId;

	String shopId;

	/**
	 * Sent as the page number; nothing in this class changes it, so only page 1 is requested.
	 */
	private Integer currentPage = 1;
	private final TextHttpResponseHandler shopsHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwables) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {

			// The empty-string prefix turns a null body into the text "null" before parsing.
			String jsonStr = jsonTokener("" + responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(jsonStr);
				// A msg of 1 means the user list is in "t" as a JSON array, and 2 means the shop
				// has no users. Any other value carries a code in "content" for ServerInfo. A
				// missing msg fails unboxing and lands in the catch below.
				int msg = jsonObject.getInteger("msg");

				if (msg == 1) {
					List<LocalShopVisitSelect> list = JSON.parseArray((jsonObject.getString("t")), LocalShopVisitSelect.class);
					mData = list;
					shopAttrAdapter = new ShopVisitSelectAdapter(ShopVisitSelectActivity.this, mData, choose);
					shops_attr_list.setAdapter(shopAttrAdapter);
					shops_attr_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 设置ListView的单选模式
				} else if (msg == 2) {
					AppContext.showToast(getString(R.string.no_user));

				} else {
					String errorMessage = jsonObject.getString("content");
					ServerInfo.showToastForMsgCode(errorMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_visit_select;
	}

	@Override
	public void onClick(View v) {

	}

	/***
	 * 完成界面的初始化控件，对于自带的控件已经完成初始化了
	 */
	@Override
	public void initView() {

	}

	/***
	 * 初始化Adapter中要用的数据，将网络请求得到的数据解析以及添加到Adapter中 设置适配器
	 */
	@Override
	public void initData() {
		Intent intent = getIntent();
		shopId = getIntent().getStringExtra("shopId");

		userId = AppContext.getInstance().getLoginUid();
		AsusApi.getShopVisitSelectList(userId, currentPage + "", shopId, shopsHandler);
	}

	@OnClick(R.id.ll_shop_attr_tv_save)
	public void chooseShopAttr() {

		// The selection map comes from a static method of the adapter class, not from
		// shopAttrAdapter; its keys are row positions.
		HashMap<Integer, Boolean> isSelected = ShopVisitSelectAdapter.getIsSelected();
		if (isSelected != null) {
			int len = 0;
			String chooseNames = "";
			String chooseIds = "";
			Iterator iterator = isSelected.keySet().iterator();
			while (iterator.hasNext()) {
				int position = (Integer) iterator.next();
				// Keys at or past mData.size() are skipped, so entries left over from a longer
				// list cannot index past the end.
				if (isSelected.get(position) && position < mData.size()) {
					len++;
					// Picking oneself cancels the whole save with a toast, even if other users
					// were ticked.
					if (userId.trim().equals(mData.get(position).getUserId().trim())) {
						AppContext.showToast(R.string.no_choose_self);
						return;
					}
					// Each pick adds a trailing comma, which the substring calls below strip; for
					// example, "A,B," becomes "A,B".
					chooseNames += mData.get(position).getUserName() + ",";
					chooseIds += mData.get(position).getUserId() + ",";
				}

			}
			if (len == 0) {
				AppContext.showToast(R.string.no_choose_visit);
				return;
			}
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("chooseName", chooseNames.substring(0, chooseNames.length() - 1));
			mBundle.putString("chooseId", chooseIds.substring(0, chooseIds.length() - 1));
			intent.putExtras(mBundle);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// With no map at all, the screen closes with RESULT_OK and no data, which
			// ShopVisitOtherChooseActivity treats as no new pick.
			setResult(RESULT_OK);
			finish();
		}
	}

	@OnClick(R.id.iv_back)
	public void back() {
		setResult(RESULT_OK);
		finish();
	}
}
