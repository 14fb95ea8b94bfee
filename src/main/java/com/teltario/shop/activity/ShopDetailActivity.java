/*
 * Shows one shop's details and hosts the actions on it. initData reads the shop id and summary
 * from the launching Intent, shows them at once, then asks the server for the full record.
 * ShopHandler parses the reply into shopLocal, the list fields and the coordinates, repaints the
 * info, area, TAM and support sections, and only then sets isLoading, which sign-in, base and
 * picture editing and the visit list check first. Sign-in chains the fused last-known location, an
 * 800 m distance check against the shop coordinate, a sign-in status query and the sign-in call,
 * and may then open a visit screen. onResume and successful editor results both reload the record.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.teltario.shop.bean.LocalShopTam;
import com.teltario.shop.bean.LocalShopVisit;
import com.teltario.shop.bean.UserLocal;
import com.teltario.shop.bean.UserLocal.UserRole;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The GoogleApiClient is connected in onStart and disconnected in onStop; onConnected and
 * onConnectionSuspended do nothing, and the legacy client is read only by getMyLocation, while
 * sign-in uses the fused client.
 */
public class ShopDetailActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * 修改基础信息
     */
    public static final int ACTION_TYPE_EDIT_SHOP_BASE = 101;

    /**
     * Request code for the picture editor; with 101 and 103, a RESULT_OK from it makes
     * onActivityResult reload the shop record.
     */
    public static final int ACTION_TYPE_EDIT_SHOP_PICS = 102;

    /**
     * Request code for the TAM sales editor opened by editShopSales; a RESULT_OK triggers a
     * reload.
     */
    public static final int ACTION_TYPE_EDIT_SHOP_SALES = 103;

    /**
     * 增加销售行为
     */
    public static final int ACTION_TYPE_ADD_SHOP_VISIT = 104;

    /**
     * Request code for editing an existing visit after sign-in; on RESULT_OK onActivityResult
     * opens the visit list rather than reloading.
     */
    public static final int ACTION_TYPE_EDIT_SHOP_VISIT = 105;


    /***
     * 数据
     */
    String companyId;
    /**
     * Comes from the launching Intent and is sent with every request this screen makes, including
     * delete and sign-in.
     */
    String shopId;
    LocalShopEntity shopLocal;
    String shopName;
    String shopAddress;
    /**
     * Set from the areaId of the first shopCountries entry in the reply; if a reply has no entries
     * the previous value is kept, and it is null until the first reply.
     */
    String provinceId;
    private GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Filled from the fused last-known location during sign-in and used only for the distance
     * check and the too-far record.
     */
    Location myLocation;
    /**
     * Built by setShopLocation from shopLocal's coordinate; null when the coordinate is blank or
     * cannot be parsed, which makes sign-in report that the shop has no GPS.
     */
    Location shopLocation;
    String defaultPic;
    /**
     * lat and lng are parsed by ShopHandler from the reply's coordinate string and feed the map
     * screen; they stay null until a reply carries a coordinate, and keep old values if a later
     * reply has none.
     */
    Double lng;
    Double lat;
    boolean isGps = false;
    /**
     * Becomes true only at the end of a successful ShopHandler parse; sign-in, base and picture
     * editing and the visit list return immediately while it is false.
     */
    boolean isLoading = false;
    /**
     * Holds the "t" value from the sign-in status query; signInHandler opens a visit screen only
     * when it equals "0".
     */
    String isSignin;

    /* 该门店基本信息 */
    @InjectView(R.id.id_shop_tv_shopname)
    TextView id_shop_tv_shopname;
    /* 门店地址 */
    @InjectView(R.id.id_shop_tv_shopaddress)
    TextView id_shop_tv_shopaddress;
    /* 门店图片 */
    @InjectView(R.id.iv_shop_iv_shopdefaultpic)
    ImageView iv_shop_iv_shopdefaultpic;
    /* 联系人 */
    @InjectView(R.id.id_shop_tv_linkmanname)
    TextView id_shop_tv_linkmanname;
    /* 联系电话 */
    @InjectView(R.id.id_shop_tv_linkmantel)
    TextView id_shop_tv_linkmantel;
    /* 该门店地区 */
    @InjectView(R.id.id_shop_tv_shoparea)
    TextView id_shop_tv_shoparea;
    /* 灯泡亮灭 */
    @InjectView(R.id.iv_shop_iv_baseinfo_light)
    ImageView iv_shop_iv_baseinfo_light;
    /* TAM */
    @InjectView(R.id.de_tam_list)
    ListView de_tam_list;

    @InjectView(R.id.id_shopdetail_scroll)
    ScrollView id_shopdetail_scroll;

    @InjectView(R.id.btn_shop_del)
    Button btn_delete_shop;

    @InjectView(R.id.activity_shop_detail_ll_saleinfo)
    LinearLayout ll_sale_info;

    @InjectView(R.id.tv_sellout)
    TextView tv_sellout;

    @InjectView(R.id.iv_shop_iv_shopgps)
    ImageView iv_shop_iv_shopgps;

    @InjectView(R.id.id_shop_tv_asussupport)
    TextView id_shop_tv_asussupport;

    /**
     * The first two entries of otherPics are copied into shopLocal as its two extra pictures; any
     * further entries are ignored.
     */
    List<String> otherPics;
    List<LocalShopCountries> shopCountrieslist;
    List<LocalShopTam> tamList;
    List<LocalShopSupports> supportlist;
    List<LocalShopAttrs> shopAttrslist;
    /**
     * Comma-joined category ids built by fillSupport, e.g. ids 3 and 7 give "3,7,"; left unchanged
     * when the support list is empty.
     */
    String categoryId;
    String userId;

    @InjectView(R.id.id_shop_address)
    RelativeLayout id_shop_address;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopdetail;
    }

    @Override
    public void initView() {
        // Starts the screen at the top of the scroll view.
        id_shopdetail_scroll.smoothScrollTo(0, 0);
        // Routes GPS image taps to this activity's onClick, which opens the map through
        // initLocation.
        iv_shop_iv_shopgps.setOnClickListener(this);
        // The delete button starts hidden; setDeleteBtnVisibility may show it only after the
        // record has loaded.
        btn_delete_shop.setVisibility(View.GONE);
        UserRole userRole = AppContext.getInstance().getLoginUser().getUserRole();
        if (UserRole.DISTI_SALES == userRole) {
            iv_shop_iv_shopgps.setVisibility(View.GONE);
        }
        // Both distributor roles lose the sales section, and DISTI_SALES additionally loses the
        // GPS button above.
        if (UserRole.DISTI_MGR == userRole
                || UserRole.DISTI_SALES == userRole) {
            ll_sale_info.setVisibility(View.GONE);
        }

        // Shows the default logo until the Intent's picture or the loaded record's picture
        // replaces it.
        Glide.with(this).load(R.drawable.default_logo).into(iv_shop_iv_shopdefaultpic);
    }


    @Override
    public void initData() {
        // initData runs on every onResume and after editor results, so everything here must be
        // safe to repeat.
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        shopName = intent.getStringExtra("shopName");
        shopAddress = intent.getStringExtra("shopAddress");
        defaultPic = intent.getStringExtra("defaultPic");
        id_shop_tv_shopname.setText(shopName);
        id_shop_tv_shopaddress.setText(shopAddress);
        // An empty or missing picture extra leaves the default logo in place.
        if ( !TextUtils.isEmpty(defaultPic)) {
            Uri uri = Uri.parse(defaultPic);
            Logger.d("wfl", "uri=" + uri);
            Glide.with(this).load(uri).into(iv_shop_iv_shopdefaultpic);
        }
        /* 获取当前的用户信息 */
        userId = AppContext.getInstance().getLoginUid();

        // The null check keeps repeated initData calls from building a new client over the one
        // connected in onStart.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);


        // Asynchronous: the views keep the Intent values until shopInfoHandler fills them from the
        // reply.
        AsusApi.getShopInfoById(userId, shopId, shopInfoHandler); // 获取门店详情信息

    }



    private ShopHandler shopInfoHandler = new ShopHandler();
    /**
     * On success shows a located toast and checks the status code, then delegates to
     * ShopHandler.onSuccess so the full record is parsed and painted as for a normal load.
     */
    private ShopHandler shopLocationHandler = new ShopHandler() {
        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
            AppContext.showToast(R.string.gps_locate_success);
            // Concatenating with "" turns a null body into the text "null", so jsonTokener never
            // receives null.
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                final Integer msgCode = response.getInteger("msg");
                // msg is unboxed here, so a reply without msg throws and falls into the catch,
                // which shows the no_mark toast.
                if (msgCode != 1) {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.no_mark);
            }

            super.onSuccess(statusCode, headers, responseString);
        }
    };

    /**
     * Parses a "lat,lng" coordinate: "22.5,114.1" gives latitude 22.5 and longitude 114.1; a
     * missing second part or non-numeric text is caught and leaves shopLocation null.
     */
    private void setShopLocation() {
        String coordinate = shopLocal.getCoordinate();
        if (coordinate != null && coordinate.trim().length() > 0) {
            isGps = true;
            try {
                String[] array = coordinate.split(",");
                shopLocation = new Location("shop");
                shopLocation.setLatitude(Double.parseDouble(array[0]));
                shopLocation.setLongitude(Double.parseDouble(array[1]));
            } catch (Exception ex) {
                shopLocation = null;
            }
        } else {
            shopLocation = null;
        }
    }

    /**
     * BDM and MANAGER always get the delete button; the four other listed roles get it only for
     * shops whose creator is the logged-in user, and any other role keeps the hidden state from
     * initView.
     */
    private void setDeleteBtnVisibility() {
        UserRole userRole = AppContext.getInstance().getLoginUser().getUserRole();
        if (UserRole.BDM == userRole || UserRole.MANAGER == userRole) {
            btn_delete_shop.setVisibility(View.VISIBLE);
        } else if (shopLocal == null) {
            return;
        } else {
            String loginUserId = AppContext.getInstance().getLoginUser().getId();
            if ((UserRole.DISTI_MGR == userRole
                    || UserRole.DISTI_SALES == userRole
                    || UserRole.CM_OR_AM == userRole
                    || UserRole.CPM_OR_BACK_OFFICE == userRole)
                    && shopLocal.getCreator().equals(loginUserId)) {
                btn_delete_shop.setVisibility(View.VISIBLE);
            }
        }
    }


    /* 填充产品支持 */
    private void fillSupport() {
        // Joins the names of supports that have a non-blank category name: names A and B give "A B
        // " with a trailing space, while categoryId collects their ids the same way with commas.
        String category = "";
        String categoryid = "";
        List<LocalShopSupports> supportlist = shopLocal.getSupportlist();
        if (supportlist != null && shopLocal.getSupportlist().size() > 0) {
            for (LocalShopSupports support : shopLocal.getSupportlist()) {
                if (support.getCategoryName() != null && support.getCategoryName().trim().length() > 0) {
                    category = category + support.getCategoryName() + " ";
                    categoryid = categoryid + support.getCategoryId() + ",";
                }
            }
            categoryId = categoryid;
        }
        id_shop_tv_asussupport.setText(category);
    }

    /**
     * 返回键：回传门店信息并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so holding the key does not finish
        // twice; the current shopLocal is returned to the caller as with the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putExtra("shopLocal", shopLocal);
            setResult(RESULT_OK, data);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    // 点击图片加载地图
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_iv_shopgps:
                initLocation();
                break;
            default:
                break;
        }

    }
    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
        // Finishes every tracked activity, including this one, before opening MainActivity, so the
        // main screen becomes the only screen.
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick(R.id.id_shop_tv_a2)
    public void shopSignIn(){
        // Ignored until the record has loaded, because the later visit screens need shopLocal.
        if (!isLoading) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_checkin_store))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {

                            // Runs the location and distance checks only after the user confirms
                            // in the dialog.
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                //1. Judge whether is at the shop
                                goShopSign();
                            }
                        }).setNegativeButton(getString(R.string.cancel),

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initLocation() {
        // Uses lat and lng from the reply rather than shopLocation, so the map opens only when the
        // record carried a parseable coordinate.
        if (lat != null && lng != null) {
            Intent intent = new Intent(ShopDetailActivity.this, GoogleMapActivity.class);
            intent.putExtra("ShopLocation", "ShopLocation");
            intent.putExtra("Latitude", lat);
            intent.putExtra("Longitude", lng);
            intent.putExtra("shopName", shopName);
            intent.putExtra("shopId", shopId);
            intent.putExtra("defaultPic", defaultPic);
            intent.putExtra("shopAddress", shopAddress);
            startActivity(intent);
        } else {
            AppContext.showToast(R.string.location_failed);
        }
    }

    /**
     * 判断自己的位置判断是否有gps信息  再判断自己的位置间是否到达了一定的米数。
     */
    private void goShopSign() {
        // Either fine or coarse permission is enough; this method does not request permission, and
        // with neither granted it only shows the location_failed toast.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation returns a cached fix without requesting a new one, so it can be
            // null, which is handled first below.
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if(location == null){
                                AppContext.showToast(R.string.location_failed);
                                return;
                            }
                            myLocation = location;
                            if (shopLocation == null) {
                                AppContext.showToast(R.string.shop_no_gps);
                            } else {
                                // distanceTo returns meters along the earth's surface; the 800
                                // threshold is therefore 800 m.
                                double distance = myLocation.distanceTo(shopLocation);
                                // Too far, e.g. 1200.5 m: the attempt is still sent to the server
                                // with flag "N" and a text giving both positions and the distance,
                                // and the user sees the too-far toast; no sign-in is made.
                                if (distance > 800) {
                                    String sign = "user location: lat " + String.valueOf(myLocation.getLatitude()) +
                                            ", lon " + String.valueOf(myLocation.getLongitude()) +
                                            ", shop location: lat " + String.valueOf(shopLocation.getLatitude()) +
                                            ", lon " + String.valueOf(shopLocation.getLongitude()) +
                                            ", and distance is " + distance;
                                    AsusApi.shopSignInInfo(AppContext.getInstance().getLoginUid(), shopId, sign, "N", signInInfoHandler);
                                    AppContext.showToast(R.string.shop_too_far);
                                } else {
                                    // The progress dialog shown here is hidden by
                                    // queryShopIsSignInHandler on either outcome.
                                    showDialog();
                                    AsusApi.queryShopIsSign(shopId, AppContext.getInstance().getLoginUid(), queryShopIsSignInHandler);
                                }
                            }
                        }
                    });
        } else {
            AppContext.showToast(R.string.location_failed);
        }
    }

    /**
     * Goes through the legacy GoogleApiClient, so it only yields a location while the client
     * connected in onStart is connected; without permission it returns null.
     */
    private Location getMyLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
    }

    @OnClick(R.id.iv_shop_iv_baseinfo)
    public void editShopBaseInfo(){
        if (!isLoading) {
            return;
        }
        Intent intent = new Intent(ShopDetailActivity.this, ShopBaseEditActivity.class);
        Bundle bundle = new Bundle();
        // The loaded record travels as a Serializable, so the editor works on its own copy and
        // this screen relies on the reload in onActivityResult to see changes.
        bundle.putSerializable("shopLocal", shopLocal);
        intent.putExtras(bundle);
        intent.putExtra("provinceId", provinceId);
        startActivityForResult(intent, ACTION_TYPE_EDIT_SHOP_BASE);
    }


    @OnClick(R.id.iv_shop_iv_shopdefaultpic)
    public void editShopPics(){
        if (!isLoading) {
            return;
        }
        Intent intent = new Intent(ShopDetailActivity.this, ShopPicsEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopLocal", shopLocal);
        intent.putExtras(bundle);

        startActivityForResult(intent, ACTION_TYPE_EDIT_SHOP_PICS);
    }


    @OnClick(R.id.id_shop_tv_a1)
    public void shopVisits(){
        if (!isLoading) {
            return;
        }
        Intent intent = new Intent(ShopDetailActivity.this, ShopVisitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopLocal", shopLocal);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @OnClick(R.id.iv_shop_iv_saleinfo)
    public void editShopSales(){
        // Not gated on isLoading, so it can open before the first reply with provinceId still
        // null.
        Intent intent = new Intent(ShopDetailActivity.this, ShopTamEditActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("provinceId", provinceId);
        startActivityForResult(intent, ACTION_TYPE_EDIT_SHOP_SALES);
    }

    @OnClick(R.id.btn_shop_del)
    public void delShop(){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_to_delete) + " " + shopLocal.getShopName())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // The shop is removed only when maxHandler sees a success code;
                                // the dialog closes either way.
                                AsusApi.delShop(shopId, userId, maxHandler);
                            }
                        }).setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.iv_back)
    public void back(){
        // Returns the current shopLocal to the caller, which may be null if the record never
        // loaded.
        Intent data = new Intent();
        data.putExtra("shopLocal", shopLocal);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.iv_shop_iv_linkmancall)
    public void call(){
        // Uses the phone text filled from the record, or an empty string before loading, which
        // still opens the dialer with no number.
        String number = id_shop_tv_linkmantel.getText().toString().trim();
        dialPhoneNumber(number);
    }

    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // ACTION_DIAL only opens a dialer with the number filled in and places no call; without an
        // app to handle it nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_sellout)
    public void goToSellout() {
        // companyId comes from the reply's company id field, so before loading, or for a shop
        // without one, the sell-out screen is refused.
        if (StringUtils.isEmpty(companyId)) {
            AppContext.showToast(getString(R.string.sellout_no_info));
            return;
        }

        UserLocal user = AppContext.getInstance().getLoginUser();
        if (user.getUserRole() == UserLocal.UserRole.DISTI_MGR || user.getUserRole() == UserLocal.UserRole.DISTI_SALES) {
            AppContext.showToast(getString(R.string.sellout_no_permission));
            return;
        }
        Intent intent = new Intent(this, ShopSelloutActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("companyId", companyId);
        startActivity(intent);
    }



    /* 填充基本信息 这些信息是可变化的 */
    private void fillShopInfo() {
        /* 该门店的基本基本信息 */
        id_shop_tv_linkmanname.setText(shopLocal.getShopLinkmanName());
        id_shop_tv_linkmantel.setText(shopLocal.getShopLinkmanTel());
        id_shop_tv_shopaddress.setText(shopLocal.getShopAddress());
        id_shop_tv_shopname.setText(shopLocal.getShopName());

        // A needFollow of "1", after trimming, lights the bulb; null or any other value shows the
        // unlit icon.
        if (shopLocal.getNeedFollow() != null && shopLocal.getNeedFollow().trim().equals("1")) {
            iv_shop_iv_baseinfo_light.setImageResource(R.drawable.bulb_light);
        } else {
            iv_shop_iv_baseinfo_light.setImageResource(R.drawable.light_bulb);
        }
        //Tip:string to uri
        if (!TextUtils.isEmpty(shopLocal.getDefaultPic())) {
            Uri uri = Uri.parse(shopLocal.getDefaultPic());
            Logger.d("wfl", "uri=" + uri);
            Glide.with(this).load(uri).into(iv_shop_iv_shopdefaultpic);
        }
    }

    /* 填充该门店地区 */
    private void fillShopArea() {
        String area = "";
        if (shopCountrieslist != null && shopCountrieslist.size() > 0) {
            for (LocalShopCountries countries : shopCountrieslist) {
                // The element is compared by reference with the last element, so only the last
                // gets no separator: areas A, B, C give "A , B , C".
                if (countries != shopCountrieslist.get(shopCountrieslist.size() - 1)) {
                    area = area + countries.getAreaName() + " , ";
                } else {
                    area = area + countries.getAreaName();
                }
            }
        } else {
            area = getString(R.string.do_not_have_address);
        }
        id_shop_tv_shoparea.setText(area);
    }

    /* 填充 tam */
    private void fillTam() {
        // A reply without TAM data leaves tamList null, so an empty list is substituted to keep
        // getData and the height calculation from failing.
        if (tamList == null) {
            tamList = new ArrayList<LocalShopTam>();
        }
        SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.activity_tam_item,
                new String[] { "category", "num" }, new int[] { R.id.id_shop_tv_sale_category, R.id.id_shop_tv_sale_num });
        de_tam_list.setAdapter(adapter);
        ViewGroup.LayoutParams params = de_tam_list.getLayoutParams();
        // Sizes the list in raw pixels, 160 per row, so every row shows inside the scroll view
        // without the list scrolling itself: 3 rows give 480, and an empty list gets height 0.
        params.height = tamList.size() * 160 ;
        de_tam_list.setLayoutParams(params);
    }

    /**
     * Each TAM becomes one row map whose keys match the from-array given to the SimpleAdapter in
     * fillTam.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (LocalShopTam tam : tamList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("category", tam.getCategoryName());
            map.put("num", tam.getCount());
            list.add(map);
        }
        return list;
    }

    /**
     * Parses the shop record, copies its parts into the activity's fields and repaints the screen;
     * shopLocationHandler reuses this parsing.
     */
    private class ShopHandler extends TextHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                final Integer msgCode = response.getInteger("msg");
                if (msgCode == 1) {
                    String object = response.getString("t");
                    JSONObject jsonObject = JSON.parseObject(object);
                    // A missing key leaves companyId null, which goToSellout treats as no sell-out
                    // data.
                    companyId = jsonObject.getString("asusCompanyId");
                    String support = jsonObject.getString("asusShopSupports");
                    JSONArray provinceIdStr = jsonObject.getJSONArray("shopCountries");
                    if (provinceIdStr != null && provinceIdStr.size() > 0) {
                        JSONObject jsonObject2 = provinceIdStr.getJSONObject(0);
                        provinceId = jsonObject2.getString("areaId");
                    }
                    supportlist = JSON.parseArray(support, LocalShopSupports.class);
                    // The coordinate must be "lat,lng"; text without a comma makes items[1] throw,
                    // and the catch below shows the db_error toast, leaving the rest of this reply
                    // unapplied.
                    if (jsonObject.getString("coordinate") != null && !jsonObject.getString("coordinate").equals("")) {
                        String coordinates = jsonObject.getString("coordinate");
                        String[] items = coordinates.split(",");
                        lat = Double.parseDouble(items[0]);
                        lng = Double.parseDouble(items[1]);
                    }

                    String tam = jsonObject.getString("asusTms");
                    tamList = JSON.parseArray(tam, LocalShopTam.class);

                    String shopAttrs = jsonObject.getString("shopAttrs");
                    shopAttrslist = JSON.parseArray(shopAttrs, LocalShopAttrs.class);
                    String shopCountries = jsonObject.getString("shopCountries");
                    shopCountrieslist = JSON.parseArray(shopCountries, LocalShopCountries.class);
                    String twoPics = jsonObject.getString("twoPics");
                    otherPics = JSON.parseArray(twoPics, String.class);


                    // shopLocal is parsed from the same "t" object, then its lists are replaced
                    // with the separately parsed ones set below.
                    shopLocal = JSON.parseObject(object, LocalShopEntity.class);

                    shopLocal.setSupportlist(supportlist);
                    shopLocal.setShopAttrslist(shopAttrslist);
                    shopLocal.setShopCountrieslist(shopCountrieslist);
                    shopLocal.setTamList(tamList);

                    if (otherPics != null && otherPics.size() > 0) {
                        shopLocal.setOtherPicOne(otherPics.get(0));
                        if (otherPics.size() > 1) {
                            shopLocal.setOtherPicTwo(otherPics.get(1));
                        }
                    }

                    // setShopLocation must run before any sign-in can happen, and
                    // setDeleteBtnVisibility needs shopLocal, so both follow the parse and come
                    // before the screen is filled.
                    setShopLocation();

                    setDeleteBtnVisibility();

                    fillShopInfo();
                    fillShopArea();
                    fillTam();
                    // 填充产品支持
                    fillSupport();


                    // Set last, so a failure anywhere above keeps the gated actions disabled on a
                    // first load.
                    isLoading = true;

                } else {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            // The toast shows the HTTP status code appended to the network error text.
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    }

    /**
     * Second step of sign-in: stores the server's status value in isSignin and, on success, shows
     * the progress dialog and sends the actual sign-in.
     */
    private final TextHttpResponseHandler queryShopIsSignInHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            hideDialog();
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                Logger.d("lwan", "jsonObject=" + response);
                final Integer msgCode = response.getInteger("msg");
                isSignin = response.getString("t");
                if (msgCode == 1) {

                    showDialog();
                    AsusApi.shopSignIn(shopId, AppContext.getInstance().getLoginUid(), signInHandler);
                } else {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            hideDialog();
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    /**
     * Handles the reply to the too-far attempt record; nothing happens on success, and on failure
     * the content text is passed to both ServerInfo and a plain toast.
     */
    private final TextHttpResponseHandler signInInfoHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            hideDialog();
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                Logger.d("lwan", "jsonObject=" + response);
                final Integer msgCode = response.getInteger("msg");
                final String output = response.getString("t");
                if (msgCode != 1) {
                    String msg = response.getString("content");
                    ServerInfo.showToastForMsgCode(msg);
                    AppContext.showToast(msg);
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, java.lang.Throwable throwable) {
            hideDialog();
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    /**
     * Last step of sign-in: on success and when isSignin was "0", a reply without a visit id opens
     * the add-visit screen, and a visit in state "0" opens its editor; any other state stops after
     * the success toast.
     */
    private final TextHttpResponseHandler signInHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
            hideDialog();
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                Logger.d("lwan", "jsonObject=" + response);
                final Integer msgCode = response.getInteger("msg");
                final String output = response.getString("t");
                if (msgCode == 1) {//成功
                    AppContext.showToast(R.string.sign_success);
                    if (isSignin != null && isSignin.equals("0")) {
                        LocalShopVisit visit = JSON.parseObject(output, LocalShopVisit.class);
                        if (visit == null || visit.getId() == null) {//Add a sale behavior
                            Intent intent = new Intent(ShopDetailActivity.this, ShopVisitAddActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shopLocal", shopLocal);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, ACTION_TYPE_ADD_SHOP_VISIT);
                        } else if (visit.getState() != null && visit.getState().trim().equals("0")) {

                            Intent intent = new Intent(ShopDetailActivity.this, ShopVisitEditActivity.class);
                            intent.putExtra("visitId", visit.getId());
                            intent.putExtra("visitUser", "");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("visitLocal", visit);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, ACTION_TYPE_EDIT_SHOP_VISIT);
                        }
                    }
                } else {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, java.lang.Throwable throwable) {
            hideDialog();
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    /**
     * Reply to the delete request: on success returns the deleted shop to the caller under
     * shopDelLocal and closes this screen; otherwise the server's content is shown and the screen
     * stays.
     */
    private final TextHttpResponseHandler maxHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                final Integer msgCode = response.getInteger("msg");
                if (msgCode == 1) {
                    Intent data = new Intent();
                    data.putExtra("shopDelLocal", shopLocal);
                    setResult(RESULT_OK, data);
                    ShopDetailActivity.this.finish();
                } else {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, java.lang.Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    /**
     * Shows a success toast and reloads through initData when the reply's msg is 1; otherwise
     * shows the server's content text as a toast.
     */
    private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                Logger.d("lwan", "jsonObject=" + response);
                final Integer msgCode = response.getInteger("msg");
                final String output = response.getString("t");
                if (msgCode == 1) {
                    AppContext.showToast(R.string.edit_success);
                    initData();
                } else {
                    AppContext.showToast(response.getString("content"));
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, java.lang.Throwable throwable) {
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    /**
     * Only logs the response body on success; a failure shows the network error toast with the
     * status code.
     */
    private final TextHttpResponseHandler locationHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
            Log.e(ShopDetailActivity.class.getSimpleName(), responseString);
        }

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, java.lang.Throwable throwable) {
            Logger.e("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onStart() {
        // connect and disconnect are paired with the visible lifetime, so getMyLocation works only
        // between onStart and onStop.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the foreground; after an editor returns
        // RESULT_OK, onActivityResult runs first and also calls initData, so the record is
        // requested twice.
        initData();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed child screens change nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTION_TYPE_EDIT_SHOP_BASE:
                initData();
                break;
            case ACTION_TYPE_EDIT_SHOP_PICS:
                initData();
                break;
            case ACTION_TYPE_EDIT_SHOP_SALES:
                initData();
                break;
            case ACTION_TYPE_ADD_SHOP_VISIT:
                // After a visit is added or edited, the visit list is opened with the current
                // shopLocal instead of reloading this screen.
                Intent visitIntent = new Intent(this, ShopVisitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopLocal", shopLocal);
                visitIntent.putExtras(bundle);
                startActivity(visitIntent);
                break;
            case ACTION_TYPE_EDIT_SHOP_VISIT:
                visitIntent = new Intent(this, ShopVisitActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("shopLocal", shopLocal);
                visitIntent.putExtras(bundle);
                startActivity(visitIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only a toast is shown; sign-in uses the fused client, which does not depend on this
        // connection.
        AppContext.showToast(R.string.location_service_failed);
    }
}
