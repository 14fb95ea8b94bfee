/*
 * Collects a new shop's basic details and submits them to the server. Free-text fields are edited
 * in small AlertDialog prompts. Address, area, attribute and support category come from picker
 * activities, and onActivityResult writes their results into the TextViews and into the id fields.
 * updateShop reads those texts and ids, checks the required ones and posts them through AsusApi,
 * and mHandler handles the reply. On success the pictures step starts, and when it returns OK this
 * activity passes RESULT_OK back and finishes. The area must be chosen before the support
 * category, because the support picker needs the provinceId that the area result supplies.
 */
package com.teltario.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ShopBaseAddActivity extends BaseActivity{

	/**
	 * These fields are filled by the view injector and must not be private. Each shows either the
	 * current value of one shop attribute or a picker's display name.
	 */
	@InjectView(R.id.id_shop_tv_shopname_edit) TextView id_shop_tv_shopname_edit;// 门店名称
	@InjectView(R.id.id_shop_tv_shopaddress_edit) TextView id_shop_tv_shopaddress_edit;// 门店地址
	@InjectView(R.id.id_shop_tv_shoparea_edit) TextView id_shop_tv_shoparea_edit;// 门店区域
	@InjectView(R.id.id_shop_tv_linkmanname_edit) TextView id_shop_tv_linkmanname_edit;// 联系人
	@InjectView(R.id.id_shop_tv_linkmantel_edit) TextView id_shop_tv_linkmantel_edit;// 联系电话
	@InjectView(R.id.id_shop_tv_linkmanmail_edit) TextView id_shop_tv_linkmanmail_edit;// 联系邮箱
	@InjectView(R.id.id_shop_tv_fax_edit) TextView id_shop_tv_fax_edit;// 传真
	@InjectView(R.id.id_shop_tv_shopattr_edit) TextView id_shop_tv_shopattr_edit;// 门店属性
	@InjectView(R.id.id_shop_tv_asussupport_edit) TextView id_shop_tv_asussupport_edit;// 华硕支持
	/**
	 * The save button. updateShop disables it while a submit request is pending, and both response
	 * callbacks enable it again.
	 */
	@InjectView(R.id.ll_baseshop_tv_save) TextView ll_baseshop_tv_save;// 保存或下一步按钮
	
	/**
	 * The request codes are all different, so onActivityResult can tell which picker or step a
	 * result belongs to.
	 */
	public final static int CHOOSE_SHOP_AREA = 10000;
	public final static int CHOOSE_SHOP_ADDRESS = 10001;
	public final static int CHOOSE_SHOP_ATTR = 10010;
	public final static int CHOOSE_SHOP_SUPPORT = 10086;
	/**
	 * Request code for the pictures step that is started after the shop is created. Its OK result
	 * finishes this activity.
	 */
	public final static int ADD_SHOP = 251;
	
	/**
	 * Ids and values set only from picker results in onActivityResult. Each stays null until its
	 * picker returns OK. areaId and coordinate are required by updateShop. provinceId is passed on
	 * to the support picker and the pictures step.
	 */
	String categoryId,attrId,areaId,coordinate,provinceId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_base_add;
	}

	@Override
	public void initView() {}

	@Override
	public void initData() {}

	@Override
	public void onClick(View v) {}
	@OnClick(R.id.iv_back)
	public void back(){
		// Closes without calling setResult, so the caller gets Android's default canceled result.
		finish();
	}
	
	@OnClick(R.id.id_rl_shop_add_shopname)
	public void editShopName(){
		// The dialog's EditText starts with the current trimmed value, so confirming without
		// changes keeps the same name. The length filter caps input at 200 characters.
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_shopname_edit.getText().toString().trim());
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        new AlertDialog.Builder(this)
                      .setTitle(getString(R.string.please_enter_store_name))
                      .setIcon(android.R.drawable.ic_dialog_info)
                      .setView(editText)
                      .setPositiveButton(getString(R.string.confirm), 
                              new DialogInterface.OnClickListener() {
                   
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // Only non-blank input is copied back. A blank or all-space entry leaves
                       // the previous name, so this dialog cannot clear the field. The text is
                       // copied untrimmed; updateShop trims it later.
                       if(editText.getText()!=null && !editText.getText().toString().trim().equals("")){
                           id_shop_tv_shopname_edit.setText(editText.getText());
                       }
                       // Hides the soft keyboard that the dialog's EditText may have opened. The
                       // cancel button does the same, so the keyboard closes whichever button is
                       // pressed.
                       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                   }
               }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                    }
               }).show();
	}
	
	@OnClick(R.id.id_rl_shop_add_shopaddress)
	public void editShopAddress(){
		// The map picker's OK result supplies both the address text and the latitude and longitude
		// that become coordinate.
		Intent intent = new Intent(this, ChooseLocationMapsActivity.class);
		startActivityForResult(intent, CHOOSE_SHOP_ADDRESS);
	}
	
	@OnClick(R.id.id_rl_shop_add_linkmanname)
	public void editShopLinkmanName(){
		// Works the same way as editShopName, with a 100-character limit and the same rule that
		// blank input is ignored.
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_linkmanname_edit.getText().toString().trim());
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        new AlertDialog.Builder(this)
                      .setTitle(getString(R.string.please_fill_content))
                      .setIcon(android.R.drawable.ic_dialog_info)
                      .setView(editText)
                      .setPositiveButton(getString(R.string.confirm), 
                              new DialogInterface.OnClickListener() {
                   
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                	   if(editText.getText()!=null && !editText.getText().toString().trim().equals("")){
                           id_shop_tv_linkmanname_edit.setText(editText.getText());
                       }
                       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                   }
               }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                    }
               }).show();
	}
	
	@OnClick(R.id.id_rl_shop_add_linkmantel)
	public void editShopLinkmanTel(){
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_linkmantel_edit.getText().toString().trim());
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		// Number input type gives a digit keyboard. The filter allows at most 30 characters.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                      .setTitle(getString(R.string.please_enter_contact_phone))
                      .setIcon(android.R.drawable.ic_dialog_info)
                      .setView(editText)
                      .setPositiveButton(getString(R.string.confirm), 
                              new DialogInterface.OnClickListener() {
                   
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                	   if(editText.getText()!=null && !editText.getText().toString().trim().equals("")){
                           id_shop_tv_linkmantel_edit.setText(editText.getText());
                       }
                       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                   }
               }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                    }
               }).show();
	}
	
	@OnClick(R.id.id_rl_shop_add_linkmanmail)
	public void editShopLinkmanMail(){
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_linkmanmail_edit.getText().toString().trim());
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		// The email variation changes only the keyboard layout. The address format is not checked
		// here or in updateShop.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(this)
                      .setTitle(getString(R.string.please_enter_contact_email))
                      .setIcon(android.R.drawable.ic_dialog_info)
                      .setView(editText)
                      .setPositiveButton(getString(R.string.confirm), 
                              new DialogInterface.OnClickListener() {
                   
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                	   if(editText.getText()!=null && !editText.getText().toString().trim().equals("")){
                           id_shop_tv_linkmanmail_edit.setText(editText.getText());
                       }
                       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                   }
               }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                    }
               }).show();
	}
	
	
	@OnClick(R.id.id_rl_shop_add_fax)
	public void editShopFax(){
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_fax_edit.getText().toString().trim());
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		// Phone class input allows phone symbols as well as digits, unlike the contact phone
		// field, which uses number input.
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this)
                      .setTitle(getString(R.string.please_enter_fax))
                      .setIcon(android.R.drawable.ic_dialog_info)
                      .setView(editText)
                      .setPositiveButton(getString(R.string.confirm), 
                              new DialogInterface.OnClickListener() {
                   
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       if(editText.getText()!=null && !editText.getText().toString().trim().equals("")){
                           id_shop_tv_fax_edit.setText(editText.getText());
                       }
                       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                   }
               }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                       imm.hideSoftInputFromWindow(editText.getWindowToken(),0); 
                    }
               }).show();
	}
	
	@OnClick(R.id.id_rl_shop_add_shopattr)
	public void chooseShopAttr(){
		Intent intent = new Intent(this, ChooseShopAttrActivity.class);
		startActivityForResult(intent, CHOOSE_SHOP_ATTR);
	}
	
	@OnClick(R.id.id_rl_shop_add_asussupport)
	public void chooseShopSupport(){
		// The check reads the displayed area name rather than provinceId. Until an area result has
		// been shown, the user gets a toast and no picker opens.
		if(id_shop_tv_shoparea_edit.getText().toString().trim().equals("")){
			AppContext.showToast("请先选择门店区域");
			return;
		}
		Intent intent = new Intent(this, ChooseShopSupportActivity.class);
		// provinceId comes from the last area result, so this picker works from the province of
		// the chosen area.
		intent.putExtra("provinceId", provinceId);
		startActivityForResult(intent, CHOOSE_SHOP_SUPPORT);
	}
	
	@OnClick(R.id.id_rl_shop_add_shoparea)
	public void chooseShopArea(){
		Intent intent = new Intent(this, ChooseShopAreaActivity.class);
		startActivityForResult(intent, CHOOSE_SHOP_AREA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored entirely, so backing out of a picker keeps the
		// earlier values and ids. The cases below assume data is present when the result is OK.
		if(resultCode != RESULT_OK)
		return;
		switch(requestCode){
		// The pictures step finished OK, so this activity reports RESULT_OK to its own caller and
		// closes.
		case ADD_SHOP:
			setResult(RESULT_OK);//RESULT_OK固定
            finish();
			break;
		case CHOOSE_SHOP_ATTR:
			String attrName = data.getStringExtra("attrName");
			// The id is kept for submission, while only the name is shown to the user.
			attrId = data.getStringExtra("attrId");
			id_shop_tv_shopattr_edit.setText(attrName);
			break;
		case CHOOSE_SHOP_SUPPORT:
			String categoryName = data.getStringExtra("categoryName");
			categoryId = data.getStringExtra("categoryId");
			id_shop_tv_asussupport_edit.setText(categoryName);
			break;
		case CHOOSE_SHOP_AREA:
			String areaName = data.getStringExtra("areaName");
			areaId = data.getStringExtra("areaId");
			// provinceId is stored here as well, and chooseShopSupport and the pictures step read
			// it later.
			provinceId = data.getStringExtra("provinceId");
			id_shop_tv_shoparea_edit.setText(areaName);
			break;
		case CHOOSE_SHOP_ADDRESS:
			String address = data.getStringExtra("address");
			// A missing extra defaults to 0. For example, latitude 31.2 and longitude 121.5 give
			// the string "31.2,121.5", while missing extras give "0.0,0.0". Either way coordinate
			// is non-empty once this case runs.
			Double latitude = data.getDoubleExtra("latitude", 0);
			Double longitude = data.getDoubleExtra("longitude", 0);
			coordinate = latitude+","+longitude;
			id_shop_tv_shopaddress_edit.setText(address);
			break;
		}
	}
	
	/**
	 * 下一步
	 */
	@OnClick(R.id.ll_baseshop_tv_save)
	public void updateShop(){
		// Fields are built from trimmed texts and from the picker ids. A text field never filled
		// in gives an empty string, and an unpicked id stays null.
		LocalShopEntity shopLocal = new LocalShopEntity();
		shopLocal.setShopName(id_shop_tv_shopname_edit.getText().toString().trim());
		shopLocal.setShopAddress(id_shop_tv_shopaddress_edit.getText().toString().trim());
		shopLocal.setCountryAreaId(areaId);
		shopLocal.setShopLinkmanName(id_shop_tv_linkmanname_edit.getText().toString().trim());
		shopLocal.setShopLinkmanTel(id_shop_tv_linkmantel_edit.getText().toString().trim());
		shopLocal.setShopLinkmanMail(id_shop_tv_linkmanmail_edit.getText().toString().trim());
		shopLocal.setShopFax(id_shop_tv_fax_edit.getText().toString().trim());
		shopLocal.setAttrIds(attrId);
		shopLocal.setCategoryIds(categoryId);
		shopLocal.setCoordinate(coordinate);
		// Required values are checked in order: name, address, coordinate, then area. Only the
		// first failure is reported. Fax, email, attribute and category are not checked.
		if(shopLocal.getShopName() == null || shopLocal.getShopName().trim().length() == 0){
			AppContext.showToast(R.string.please_enter_store_name);
			return;
		}
		if(shopLocal.getShopAddress() == null || shopLocal.getShopAddress().trim().length() == 0){
			AppContext.showToast(R.string.please_enter_store_address);
			return;
		}
		// Coordinate is set only by the map picker, so a missing coordinate reuses the address
		// message. It can only be missing if no address was ever picked.
		if(shopLocal.getCoordinate() == null || shopLocal.getCoordinate().trim().length() == 0){
			AppContext.showToast(R.string.please_enter_store_address);
			return;
		}
		if(shopLocal.getCountryAreaId() == null || shopLocal.getCountryAreaId().trim().length() == 0){
			AppContext.showToast(R.string.shop_add_shoparea_null);
			return;
		}
		// The progress dialog is shown and the save button is disabled before the request. Both
		// mHandler callbacks undo this, which prevents a second submit while one is pending.
		showDialog();
		ll_baseshop_tv_save.setClickable(false);
		// The request is sent with the logged-in user's id. The reply arrives in mHandler, not
		// here.
		AsusApi.addShopBaseInfo(shopLocal, AppContext.getInstance().getLoginUid(), mHandler);
	}
	
	/**
	 * Callbacks for the submit request. Each one first enables the save button again and hides the
	 * progress dialog, so the form can be resubmitted after any reply.
	 */
	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			ll_baseshop_tv_save.setClickable(true);
			hideDialog();
			// Concatenating with "" turns a null body into the text "null" before jsonTokener
			// processes it.
			responseString = jsonTokener(""+responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(responseString);
				Logger.d("lwan", "jsonObject="+jsonObject);
				// A "msg" value of 1 means the shop was created. The nested "t" object carries the
				// new shop's id.
				if(jsonObject.getInteger("msg") == 1){
					JSONObject jsonObjectResult = JSON.parseObject(jsonObject.getString("t")); 
					String shopId = jsonObjectResult.getString("id");
					AppContext.showToast(R.string.add_success);
					// A fresh entity that holds only the new id is passed to the pictures step,
					// together with provinceId.
					LocalShopEntity shopLocal = new LocalShopEntity();
					shopLocal.setId(shopId);
					Intent picIntent = new Intent(ShopBaseAddActivity.this, ShopPicsAddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopLocal", shopLocal);
					picIntent.putExtras(bundle);
					picIntent.putExtra("provinceId", provinceId);
					// Using ADD_SHOP links the pictures step's OK result back to the case that
					// finishes this activity.
					startActivityForResult(picIntent, ADD_SHOP);
				}else{
					// For any other msg value, the server's "content" text is handed to ServerInfo
					// to choose the toast.
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			} catch (JSONException e) {
				Logger.e("LoginActivity:", e.toString());
				AppContext.showToast(getString(R.string.net_error)+statusCode);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A transport or HTTP failure shows the same net_error text followed by the status
			// code. The user can then tap save again.
			ll_baseshop_tv_save.setClickable(true);
			hideDialog();
			AppContext.showToast(getString(R.string.net_error)+ statusCode);
		}
	};
}
