/*
 * Lists areas at one level, chosen by the indexNo extra, and returns the picked area's name and id
 * to the caller. initData reads the parent ids and the previous choice from the intent and
 * requests the list. areaHandler parses the reply and builds a ProvinceAdapter over it, marking
 * the previous choice. chooseShopAttr reads the selection back from the adapter and finishes with
 * RESULT_OK.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.ProvinceAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalCountries;
import com.teltario.shop.bean.LocalShopCountries;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChooseProvinceActivity extends BaseActivity{

	List<LocalCountries> mData = new ArrayList<LocalCountries>(); 
	
	@InjectView(R.id.shops_attr_list) ListView shops_attr_list;
	@InjectView(R.id.id_shop_country_title) TextView id_shop_country_title;
	
	ProvinceAdapter provinceAdapter ;
	
	/**
	 * Replaced in initData by the chooseProvince extra, which is null when the caller passed none.
	 */
	LocalShopCountries choose = new LocalShopCountries();
	
	
	
	String indexNo;
	
	String provinceId;
	
	String cityId;
	
	String countryId;
	
	String isCommonCity;
	
	String userId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_country;
	}
	
	
	@Override
	public void initView() {
	}
	
	@Override
	public void initData() {
		
		Intent intent = getIntent();
		 userId = AppContext.getInstance().getLoginUid(); 
		 choose = (LocalShopCountries) intent.getSerializableExtra("chooseProvince");
		
		indexNo = intent.getStringExtra("indexNo");
		
		provinceId = intent.getStringExtra("provinceId");
		
		cityId = intent.getStringExtra("cityId");
		
		countryId = intent.getStringExtra("countryId");
		
		isCommonCity = intent.getStringExtra("isCommonCity");
		// A missing or blank value defaults to "1"; it is sent only with the city-level request.
		if(isCommonCity == null || isCommonCity.trim().length() == 0){
			isCommonCity = "1";
		}
		
		// indexNo selects the level to list: P province, C city, D district, M market
		if(indexNo != null && indexNo.equals("P") ){
			id_shop_country_title.setText(getString(R.string.please_select_nation_first));
			AsusApi.getCountryList("P", null, null, null, null, userId, areaHandler);
		}else if("C".equals(indexNo)){
			id_shop_country_title.setText(getString(R.string.activity_search_condition_city));
			AsusApi.getCountryList("C", provinceId, null, null, isCommonCity, userId, areaHandler);
		}else if("D".equals(indexNo)){
			id_shop_country_title.setText(getString(R.string.activity_search_condition_country));
			AsusApi.getCountryList("D", null, cityId, null, null, userId, areaHandler);
		}else if("M".equals(indexNo)){
			id_shop_country_title.setText(getString(R.string.activity_search_condition_market));
			AsusApi.getCountryList("M", null, cityId, countryId, null, userId, areaHandler);
		}
		
	}	
	@OnClick(R.id.ll_shop_attr_tv_save)
	public void chooseShopAttr(){
		// flag stays true unless a result is returned. The toast therefore shows when the list has
		// not loaded yet or when the item from getOnce has a blank id.
		Boolean flag = true;
		
		if(provinceAdapter != null){
			LocalCountries localCountries = provinceAdapter.getOnce();
			if(localCountries.getId() != null && !localCountries.getId().trim().equals("")){
				flag = false;
				Intent intent = new Intent();
				intent.putExtra("areaName", localCountries.getName());
				intent.putExtra("areaId", localCountries.getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		} 
		if(flag){
			AppContext.showToast(R.string.no_choose_area);
		}
		
	}
	
	@OnClick(R.id.iv_back)
	
	public void back() {
		finish();
	}
	
	private final TextHttpResponseHandler areaHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Login.Fail:","statusCode=="+statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Appending "" turns a null body into the text "null" before jsonTokener runs.
			responseString = jsonTokener(responseString+"");
			JSONObject jobj = new JSONObject();
			
			try{
				jobj = JSONObject.parseObject(responseString);
				// A code of 1 marks success and "t" holds the area array. A missing "msg" fails
				// when it is unboxed and is caught below.
				if(jobj.getInteger("msg") == 1){
					
					List<LocalCountries> countryList = JSON.parseArray(jobj.getString("t"), LocalCountries.class);
				    
					mData = countryList;

					
					// A new adapter is built for each reply, taking choose so that the earlier
					// pick can be shown.
					provinceAdapter = new ProvinceAdapter(ChooseProvinceActivity.this, mData, choose);
					
					shops_attr_list.setAdapter(provinceAdapter);
					shops_attr_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}else{
					// For any other code, the server's "content" value is handed to ServerInfo to
					// produce the user message.
					ServerInfo.showToastForMsgCode(jobj.getString("content"));
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
			
		}
	};

	@Override
	public void onClick(View view) {
		
		
	}





}
