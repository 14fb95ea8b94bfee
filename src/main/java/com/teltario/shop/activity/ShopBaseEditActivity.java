/*
 * Edits a shop's basic details and sends them to the server. initData reads a LocalShopEntity from
 * the "shopLocal" extra, fills the text views and builds the id strings areaId, attrId and
 * categoryId from the entity's lists. Picker screens started with startActivityForResult replace
 * those ids and their labels in onActivityResult, and inline dialogs edit the plain text fields.
 * GPS marking sends the last known fused location to the server at once and, on success, stores it
 * in coordinate. updateShop copies the views and ids into the entity, checks them in a fixed order
 * and posts the entity; a reply with msg 1 finishes the screen with RESULT_OK. onStart connects
 * the GoogleApiClient and onStop disconnects it, so the client built in initData must exist before
 * the screen starts.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopAttrs;
import com.teltario.shop.bean.LocalShopCountries;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopSupports;
import com.teltario.shop.bean.UserLocal;
import com.teltario.shop.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

/**
 * 编辑门店基本信息界面
 * 
 */
public class ShopBaseEditActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * The view injector sets each of these fields from the layout and its reset sets them to null,
	 * so they are usable only between those two calls.
	 */
	@InjectView(R.id.id_shop_tv_shopname_edit)
	TextView id_shop_tv_shopname_edit;

	@InjectView(R.id.id_shop_tv_shopaddress_edit)
	TextView id_shop_tv_shopaddress_edit;
	
	@InjectView(R.id.id_shop_tv_shoparea_edit)
	TextView id_shop_tv_shoparea_edit;

	@InjectView(R.id.id_shop_tv_linkmanname_edit)
	TextView id_shop_tv_linkmanname_edit;

	@InjectView(R.id.id_shop_tv_linkmantel_edit)
	TextView id_shop_tv_linkmantel_edit;
	
	@InjectView(R.id.id_shop_tv_linkmanmail_edit)
	TextView id_shop_tv_linkmanmail_edit;
	
	@InjectView(R.id.id_shop_tv_fax_edit)
	TextView id_shop_tv_fax_edit;

	@InjectView(R.id.id_shop_tv_shopattr_edit)
	TextView id_shop_tv_shopattr_edit;

	@InjectView(R.id.id_shop_tv_asussupport_edit)
	TextView id_shop_tv_asussupport_edit;


	/**
	 * This icon is hidden for DISTI_SALES users, and editShopGps does nothing while it is hidden.
	 */
	@InjectView(R.id.iv_shop_iv_shopgps)
	ImageView iv_shop_iv_shopgps;

	@InjectView(R.id.id_shop_tv_gpsaddress_edit)
	TextView id_shop_tv_gpsaddress_edit;

	/**
	 * Set in initData. updateShop writes the edited values back into this same object before
	 * checking them.
	 */
	LocalShopEntity shopEntity;

	/**
	 * Format is "P-<id>,C-<id>,D-<id>,M-<id>", built by fillShopArea or returned by the area
	 * picker, and parsed by updateShop. It stays null when the entity has no area list.
	 */
	String areaId;
	/**
	 * Both attrId and categoryId hold comma-terminated id lists. For ids 3 and 7 the value is
	 * "3,7,".
	 */
	String attrId;
	String categoryId;

	/**
	 * Holds "lat,lng". It comes from the entity, the map picker or a successful GPS mark, and
	 * updateShop refuses to save while it is blank.
	 */
	String coordinate;
	String provinceId;

	/**
	 * These request codes are matched in onActivityResult to tell which picker returned.
	 */
	public static final int  CHOOSE_SHOP_AREA = 10000;
	public static final int CHOOSE_SHOP_ADDRESS = 10001;
	public static final int CHOOSE_SHOP_ATTR = 10010;
	public static final int CHOOSE_SHOP_SUPPORT = 10086;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_base_edit;
	}

	@Override
	public void initView() {
		// DISTI_SALES 角色不显示GPS标记
		UserLocal.UserRole role = AppContext.getInstance().getLoginUser().getUserRole();
		if(UserLocal.UserRole.DISTI_SALES == role) {
			iv_shop_iv_shopgps.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Assumes the "shopLocal" extra is present; without it, the first getter call on
		// shopEntity throws.
		Intent intent = getIntent();
		shopEntity = (LocalShopEntity) intent
				.getSerializableExtra("shopLocal");
		id_shop_tv_shopname_edit.setText(shopEntity.getShopName());
		id_shop_tv_shopaddress_edit
				.setText(shopEntity.getShopAddress());
		id_shop_tv_shoparea_edit
				.setText(shopEntity.getCountryArea());
		id_shop_tv_linkmanname_edit.setText(shopEntity
				.getShopLinkmanName());
		id_shop_tv_linkmanmail_edit
				.setText(shopEntity.getShopLinkmanMail());
		id_shop_tv_linkmantel_edit
				.setText(shopEntity.getShopLinkmanTel());
		id_shop_tv_fax_edit
				.setText(shopEntity.getShopFax());
		// provinceId is passed on to ChooseShopSupportActivity; the area picker replaces it.
		provinceId = intent.getStringExtra("provinceId");
		// A non-blank stored coordinate counts as already marked, so isGps is set and re-marking
		// asks for confirmation. Otherwise coordinate stays null until the map picker or a GPS
		// mark sets it.
		if (shopEntity.getCoordinate() != null
				&& shopEntity.getCoordinate().trim().length() > 0) {
			id_shop_tv_gpsaddress_edit
					.setText(getString(R.string.already_mark));
			coordinate = shopEntity.getCoordinate();
			isGps = true;
		} else {
			id_shop_tv_gpsaddress_edit
					.setText(getString(R.string.no_mark));
		}

        // Each of these three helpers reads only shopEntity, so their order does not matter.
        fillShopArea();
		fillShopAttr();
		fillShopAsusSupport();
		// The client is built only when absent, so a repeated initData keeps the existing client
		// and its connection.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
	}

	/**
	 * Example: entries P→"11", C→"1101" and M→"9" with no D entry give "P-11,C-1101,D-,M-9".
	 * updateShop then rejects the empty district. Unknown index codes are ignored, and for a
	 * repeated code the last entry wins.
	 */
	private void fillShopArea(){
		if(shopEntity.getShopCountrieslist() != null && shopEntity.getShopCountrieslist().size() > 0){
			String prvid = "", cityid = "", districtid="",marketid="";
			for (LocalShopCountries country : shopEntity.getShopCountrieslist()) {
				if(country.getIndexNo().trim().equals("P")){
					prvid = country.getAreaId();
				}else if(country.getIndexNo().trim().equals("C")){
					cityid = country.getAreaId();
				}else if(country.getIndexNo().trim().equals("D")){
					districtid = country.getAreaId();
				}else if(country.getIndexNo().trim().equals("M")){
					marketid = country.getAreaId();
				}
			}

			// String concatenation turns a null area id into the text "null", which is why
			// updateShop treats "null" as not chosen.
			areaId = "P-"+prvid+",C-"+cityid+",D-"+districtid+",M-"+marketid;
		}
	}

	/**
	 * Example: attributes (A, 3) and (B, 7) give the label "A B " and attrId "3,7,". With a null
	 * or empty list the label is cleared and attrId stays null.
	 */
	private void fillShopAttr(){
		String attr = "";
		List<LocalShopAttrs> attrlist = shopEntity.getShopAttrslist();
		if(attrlist != null && shopEntity.getShopAttrslist().size() > 0){
			String attrid = "";
			for (LocalShopAttrs shopAttr : shopEntity.getShopAttrslist()) {
				attr += shopAttr.getShopAttr() + " ";
				attrid += shopAttr.getShopAttrId() + ",";
			}
			attrId = attrid;
		}
		id_shop_tv_shopattr_edit
				.setText(attr);
	}
	
	/**
	 * Entries with a blank category name are left out of both the label and the id list. If every
	 * entry is left out, categoryId becomes "" rather than null.
	 */
	private void fillShopAsusSupport(){
		String userSupport = "";
		List<LocalShopSupports> supportList = shopEntity.getSupportlist();
		if(supportList != null && shopEntity.getSupportlist().size() > 0){
			String supportId = "";
			for (LocalShopSupports localShopSupports : shopEntity.getSupportlist()) {
				if(localShopSupports.getCategoryName() == null || localShopSupports.getCategoryName().trim().length() <= 0) continue;
				userSupport += localShopSupports.getCategoryName() + " ";
				supportId += localShopSupports.getCategoryId() + ",";
			}
			categoryId = supportId;
		}
		id_shop_tv_asussupport_edit
				.setText(userSupport);
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome() {
		// Unsaved edits on this screen are dropped, since nothing is written before the activities
		// are finished and MainActivity starts.
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	// 选择门店名称进行修改，弹出层
	@OnClick(R.id.id_rl_shop_edit_shopname)
	public void editShopName() {
		// The dialog starts from the current trimmed name and accepts at most 200 characters. Both
		// buttons hide the soft keyboard, which the dialog's EditText may have opened.
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_shopname_edit.getText().toString().trim());
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		new AlertDialog.Builder(this).setTitle(getString(R.string.please_enter_store_name)).setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 输入非空时才更新显示
				if (editText.getText() != null&&editText.getText().toString().trim().length() != 0) {
					// The raw text is shown, spaces included; updateShop trims it when copying
					// into the entity.
					id_shop_tv_shopname_edit.setText(editText.getText());
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();

	}

	// 点击地图选择门店地址
	@OnClick(R.id.id_rl_shop_edit_shopaddress)
	public void editShopAddress() {
		// The area must be chosen first. The map picker's result sets both the address text and
		// coordinate.
		String areaV = id_shop_tv_shoparea_edit.getText().toString();
		if(areaV == null || areaV.trim().length() == 0){
			AppContext.showToast(R.string.please_fill_area);
		}else{
			Intent intent = new Intent(this, ChooseLocationMapsActivity.class);
			startActivityForResult(intent, CHOOSE_SHOP_ADDRESS);
		}
	}

	// 选择联系人名称修改，弹出层
	@OnClick(R.id.id_rl_shop_edit_linkmanname)
	public void editShopLinkmanName() {
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_linkmanname_edit.getText().toString()
				.trim());
		// A contact name may be at most 100 characters.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		new AlertDialog.Builder(this).setTitle(getString(R.string.please_fill_content))
				.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 输入非空时才更新显示
						if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
							id_shop_tv_linkmanname_edit.setText(editText.getText());
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();
	}

	// 选择联系人电话号码修改，弹出层
	@OnClick(R.id.id_rl_shop_edit_linkmantel)
	public void editShopLinkmanTel() {
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_linkmantel_edit.getText().toString()
				.trim());
		// A phone keypad is used, and the 30-character limit below applies to what can be typed.
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		new AlertDialog.Builder(this).setTitle(getString(R.string.please_enter_contact_phone)).setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 输入非空时才更新显示
				if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
					id_shop_tv_linkmantel_edit.setText(editText.getText());
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();
	}

	// 选择联系人邮件修改，弹出层
	@OnClick(R.id.id_rl_shop_edit_linkmanmail)
	public void editShopLinkmanMail() {
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_linkmanmail_edit.getText().toString()
				.trim());
		// The email keyboard is requested, but the text is not checked as an address here or on
		// save.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		new AlertDialog.Builder(this).setTitle(getString(R.string.please_enter_contact_email)).setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 输入非空时才更新显示
				if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
					id_shop_tv_linkmanmail_edit.setText(editText.getText());
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();
	}
	
	// 选择联系人传真修改，弹出层
	@OnClick(R.id.id_rl_shop_edit_fax)
	public void editShopFax() {
		final EditText editText = new EditText(this);
		editText.setText(id_shop_tv_fax_edit.getText().toString()
				.trim());
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		// The fax field uses the phone keypad, like the contact number.
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(this).setTitle(getString(R.string.please_enter_fax))
				.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 输入非空时才更新显示
						if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
							id_shop_tv_fax_edit.setText(editText.getText());
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();
	}

	// 选择商品属性
	@OnClick(R.id.id_rl_shop_edit_shopattr)
	public void chooseShopAttr() {
		Intent intent = new Intent(this, ChooseShopAttrActivity.class);
		// The list passed is the one loaded with the entity. onActivityResult updates only attrId
		// and the label, so this list does not change while the screen is open. The same holds for
		// the support and area pickers.
		intent.putExtra("chooseList",
				(Serializable) shopEntity.getShopAttrslist());
		startActivityForResult(intent, CHOOSE_SHOP_ATTR);
	}

	// 选择Asus Support
	@OnClick(R.id.id_rl_shop_edit_asussupport)
	public void chooseShopSupport() {
		Intent intent = new Intent(this, ChooseShopSupportActivity.class);
		intent.putExtra("chooseList",
				(Serializable) shopEntity.getSupportlist());
		// This is the province from the launching intent, or from the area picker once it has
		// returned.
		intent.putExtra("provinceId", provinceId);
		startActivityForResult(intent, CHOOSE_SHOP_SUPPORT);
	}

	// 选择门店区域
	@OnClick(R.id.id_rl_shop_edit_shoparea)
	public void chooseShopArea() {
		Intent intent = new Intent(this, ChooseShopAreaActivity.class);
		intent.putExtra("chooseList",
				(Serializable) shopEntity.getShopCountrieslist());
		startActivityForResult(intent, CHOOSE_SHOP_AREA);
	}

	// 接收后面页面的返回数据。选择完毕的 店区域，店地址，属性，ASUS Support
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns here and leaves every earlier value in place.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case CHOOSE_SHOP_AREA:
			String areaName = data.getStringExtra("areaName");
			// updateShop parses this value and expects the P-, C-, D-, M- layout.
			areaId = data.getStringExtra("areaId");
			provinceId = data.getStringExtra("provinceId");
			id_shop_tv_shoparea_edit.setText(areaName);
			break;
		case CHOOSE_SHOP_ADDRESS:
			String address = data.getStringExtra("address");
			// Missing extras default to 0, which would give coordinate the value "0.0,0.0". That
			// passes the blank check in updateShop.
			double latitude = data.getDoubleExtra("latitude", 0);
			double longitude = data.getDoubleExtra("longitude", 0);
			coordinate = latitude + "," + longitude;
			id_shop_tv_shopaddress_edit.setText(address);
			break;
		case CHOOSE_SHOP_ATTR:
			String attrName = data.getStringExtra("attrName");
			attrId = data.getStringExtra("attrId");
			id_shop_tv_shopattr_edit.setText(attrName);
			break;
		case CHOOSE_SHOP_SUPPORT:
			String categoryName = data.getStringExtra("categoryName");
			categoryId = data.getStringExtra("categoryId");
			id_shop_tv_asussupport_edit.setText(categoryName);
			break;
		}
	}

	// 判断定位成功
	boolean isGps = false;
	// The "lat,lng" last sent by initLocation; it becomes coordinate when the mark succeeds.
	String gpsCoordinate;

	// 标记门店GPS位置，已标记过则先确认
	@OnClick(R.id.id_rl_shop_edit_gpsaddress)
	public void editShopGps() {
		// Hidden only for DISTI_SALES users, for whom tapping the row is a silent no-op.
		if (iv_shop_iv_shopgps.getVisibility() == View.GONE) {
			return;
		}
		// An existing mark is replaced only after the user confirms. Cancel leaves both coordinate
		// and the server untouched.
		if (isGps == true) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.confirm_store_location)).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					initLocation();
				}
			}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}else {
			initLocation();
		}

	}

	//初始化定位
	private void initLocation(){
		@SuppressWarnings("deprecation")
		TextHttpResponseHandler locationHandler= new TextHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Appending "" turns a null response body into the text "null" instead of passing
				// null on.
				String res = jsonTokener(responseString+"");
				JSONObject json=new JSONObject();
				try {
					json = JSONObject.parseObject(res);
					Integer msgCode = json.getInteger("msg");
					// A reply without "msg" gives a null Integer. Unboxing it throws, and the
					// catch below shows the no_mark toast.
					if (msgCode==1){
						isGps = true;
						// gpsCoordinate was set just before the request was sent, so the value
						// stored is the one the server accepted.
						coordinate = gpsCoordinate;
						id_shop_tv_gpsaddress_edit.setText(getString(R.string.already_mark));
						Log.e(ShopDetailActivity.class.getSimpleName(),responseString);
						AppContext.showToast(R.string.gps_locate_success);
					}else{
						ServerInfo.showToastForMsgCode(json.getString("content"));
					}

				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToast(R.string.no_mark);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				Logger.e("Login.Fail:", "statusCode=="+statusCode);
				AppContext.showToast(getString(R.string.net_error)+statusCode);
			}

		};
		// Either fine or coarse location permission is enough. No permission is requested here;
		// without one the user only sees a toast.
		if (ActivityCompat.checkSelfPermission(
				ShopBaseEditActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(
				ShopBaseEditActivity.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			AppContext.showToast(R.string.location_failed);
			return;
		}
		// The position is sent to the server at once through updateShopLocation and is kept in
		// coordinate when the server marks it, so a later save sends the marked position.
		Location mLastLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient) : null;
		// mLastLocation is null when the fused provider has no cached fix or the client is
		// not yet connected. In that case nothing is sent.
		if (mLastLocation != null) {
			// Example: latitude 25.03 and longitude 121.56 give "25.03,121.56", the same "lat,lng"
			// form the map picker result produces.
			gpsCoordinate = mLastLocation.getLatitude() + "," + mLastLocation.getLongitude();
			AsusApi.updateShopLocation(shopEntity.getId(), gpsCoordinate, AppContext.getInstance().getLoginUid(), locationHandler);
		} else {
			AppContext.showToast(R.string.location_failed);
		}
	}

	// 提交修改数据
	@OnClick(R.id.ll_baseshop_tv_save)
	public void updateShop() {
		// 获取数据
		shopEntity.setShopName(id_shop_tv_shopname_edit.getText().toString()
				.trim());
		// All values are copied into shopEntity before any check, so the entity holds the edits
		// even when a check below stops the save.
		shopEntity.setShopAddress(id_shop_tv_shopaddress_edit.getText()
				.toString().trim());
		shopEntity.setCountryAreaId(areaId);
		shopEntity.setShopLinkmanName(id_shop_tv_linkmanname_edit.getText()
				.toString().trim());
		shopEntity.setShopLinkmanTel(id_shop_tv_linkmantel_edit.getText()
				.toString().trim());
		shopEntity.setShopLinkmanMail(id_shop_tv_linkmanmail_edit.getText()
				.toString().trim());
		shopEntity.setShopFax(id_shop_tv_fax_edit.getText()
				.toString().trim());
		shopEntity.setAttrIds(attrId);
		shopEntity.setCategoryIds(categoryId);
		shopEntity.setCoordinate(coordinate);
		// 判断空值
		if (shopEntity.getShopName() == null || shopEntity.getShopName().trim().length() == 0) {
			AppContext.showToast(R.string.please_enter_store_name);
			return;
		}
		// A null areaId means neither the entity nor the area picker supplied an area.
		if (areaId == null) {
			AppContext.showToast(R.string.shop_add_shoparea_null);
			return;
		}
		// areaId must contain ",C-", ",D-" and ",M-" in that order, or substring throws. Example:
		// "P-11,C-1101,D-,M-9" gives pvid "11", cityid "1101", didid "" and maid "9", so the
		// district check fails first.
		String pvid = areaId.substring(areaId.indexOf("P-")+2,areaId.indexOf(",C-"));
		String cityid = areaId.substring(areaId.indexOf("C-")+2,areaId.indexOf(",D-"));
		String didid = areaId.substring(areaId.indexOf("D-")+2,areaId.indexOf(",M-"));
		String maid = areaId.substring(areaId.indexOf("M-")+2);

		if ((pvid.isEmpty())||(pvid.equals("null"))){
			AppContext.showToast(R.string.no_choose_province);
			return;
		}else if ((cityid.isEmpty())||(cityid.equals("null"))){
			AppContext.showToast(R.string.no_choose_city);
			return;
		}else if ((didid.isEmpty())||(didid.equals("null"))){
			AppContext.showToast(R.string.no_choose_country);
			return;
		}else if ((maid.isEmpty())||(maid.equals("null"))){
			AppContext.showToast(R.string.no_choose_market);
			return;
		}

		if (shopEntity.getShopAddress() == null
				|| shopEntity.getShopAddress().trim().length() == 0) {
			AppContext
					.showToast(R.string.please_enter_store_address);
			return;
		}
		// A blank coordinate reuses the address prompt, since the map picker that fills the
		// address also sets coordinate.
		if (shopEntity.getCoordinate() == null
				|| shopEntity.getCoordinate().trim().length() == 0) {
			AppContext
					.showToast(R.string.please_enter_store_address);
			return;
		}
		if (shopEntity.getCountryAreaId() == null
				|| shopEntity.getCountryAreaId().trim().length() == 0) {
			AppContext
					.showToast(R.string.shop_add_shoparea_null);
			return;
		}
		// The progress dialog shown here is hidden by mHandler on both success and failure.
		showDialog();
		AsusApi.updateShopBaseInfo(shopEntity,
				AppContext.getInstance().getLoginUid(), mHandler);
	}


	/**
	 * Handles the reply to updateShopBaseInfo. Only a "msg" of 1 counts as saved; any other code
	 * shows the server's "content" message through ServerInfo.
	 */
	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] header, String responseString,
							  Throwable throwable) {
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] header, String responseString) {
			hideDialog();
			String res = jsonTokener(responseString+"");
			JSONObject json=new JSONObject();
			try {
				json = JSONObject.parseObject(res);
				Logger.d("lwan","jsonObject="+json);
				Integer msgCode = json.getInteger("msg");
				json.getString("t");
				// On success the screen closes with RESULT_OK, so the caller can reload the shop.
				if (msgCode==1){
					AppContext.showToast(R.string.edit_success);
				/* 因为更新成功以后要及时更新门店信息，要重新获取数据到前台
				 * 这里的需要返回传递参数用来TAB刷新   
				 */	
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopLocal", shopEntity);
					getIntent().putExtras(bundle);
					setResult(RESULT_OK);
					finish();
				}else{
					ServerInfo.showToastForMsgCode(json.getString("content"));
				}
			} catch (JSONException je) {
				Logger.e("LoginActivity:", je.toString());
				AppContext.showToast(getString(R.string.net_error) + statusCode);
			}
		}

	};

	/**
	 * getLastLocation is called only while this client is connected, which is between onStart and
	 * onStop.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Runs when a GoogleApiClient object successfully connects.
	 */
	@Override
	public void onConnected(@Nullable Bundle connectionHint) {

	}

	/**
	 * Nothing is done on suspension; initLocation's isConnected check covers the time until the
	 * client reconnects.
	 */
	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	protected void onStart() {
		// connect is asynchronous, so a GPS tap made right after the screen starts may find the
		// client not yet connected.
		mGoogleApiClient.connect();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	/**
	 * Clicks on this screen go through the injected listeners, so this callback has nothing to do.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Only a toast is shown. Later GPS taps then find the client disconnected and report
		// location_failed.
		AppContext.showToast(R.string.location_service_failed);
	}
}
