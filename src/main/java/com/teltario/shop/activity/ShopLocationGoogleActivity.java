/*
 * Puts the logged-in user's shops on a map and opens a shop's details from its marker. initView
 * titles the screen and requests the map, initData reads the area filters from the intent, and
 * onMapReady wires the info-window taps and then starts the shop request. coordinateHandler turns
 * the reply into markers that each carry their shop's JSON object as a tag, which the tap handler
 * reads back. Leaving by the back button or the back key returns RESULT_OK.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.util.Logger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Shows the user's shops in the area chosen in ShopActivity as map markers. Tapping a marker's info
 * window opens that shop's details.
 */
public class ShopLocationGoogleActivity extends BaseActivity implements OnMapReadyCallback {

    TextView titleTextView;

    /**
     * Set in onMapReady before the shop request is sent, so coordinateHandler finds it already in
     * place.
     */
    private GoogleMap mMap;

    /**
     * Area filters from ShopActivity; any of them may be null, which leaves it out of the request.
     */
    String localProvince;
    String localProvinceId;
    String localCityId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_location_google;
    }

    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.shop_location_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        localProvince = intent.getStringExtra("localProvince");
        localProvinceId = intent.getStringExtra("localProvinceId");
        localCityId = intent.getStringExtra("localCityId");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Each marker carries the shop object it was made from.
                JSONObject shop = (JSONObject) marker.getTag();
                Intent intent = new Intent(ShopLocationGoogleActivity.this, ShopDetailActivity.class);
                // The shop's id goes out as shopId, together with its picture, name and address
                // for the detail screen.
                intent.putExtra("shopId", shop.getString("id"));
                intent.putExtra("defaultPic", shop.getString("defaultPic"));
                intent.putExtra("shopName", shop.getString("shopName"));
                intent.putExtra("shopAddress", shop.getString("shopAddress"));
                startActivity(intent);
            }
        });
        // The markers need the map, so the shops are requested only once it is ready.
        showDialog();
        // The login uid plus the three area filters select the shops; the dialog stays up until
        // one of the handler's callbacks hides it.
        AsusApi.queryALlCoordinateOFUser(AppContext.getInstance().getLoginUid(), localProvince,
                localProvinceId, localCityId, coordinateHandler);
    }

    /**
     * "t" holds the shops. Each "coordinate" is "lat,lng"; shops with a blank or malformed one get
     * no marker. The camera goes to the first marker.
     */
    private final TextHttpResponseHandler coordinateHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            hideDialog();
            // Concatenating with an empty string turns a null body into the text "null" before it
            // goes through jsonTokener.
            String responseBody = jsonTokener("" + responseString);
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(responseBody);
                final Integer msgCode = response.getInteger("msg");
                // msg 1 means the shop list is in t; any other value shows the server's content as
                // a message code.
                if (msgCode == 1) {
                    JSONArray shops = JSON.parseArray(response.getString("t"));
                    LatLng first = null;
                    for (int i = 0; i < shops.size(); i++) {
                        JSONObject shop = shops.getJSONObject(i);
                        String coordinate = shop.getString("coordinate");
                        if (coordinate == null || coordinate.trim().length() == 0) {
                            continue;
                        }
                        // For "31.2,121.5" this gives latitude 31.2 and longitude 121.5; a value
                        // without a comma throws on items[1] and that shop is skipped.
                        String[] items = coordinate.split(",");
                        LatLng position;
                        try {
                            position = new LatLng(Double.parseDouble(items[0].trim()),
                                    Double.parseDouble(items[1].trim()));
                        } catch (Exception e) {
                            continue;
                        }
                        Marker marker = mMap.addMarker(new MarkerOptions().position(position)
                                .title(shop.getString("shopName")).snippet(shop.getString("shopAddress")));
                        // The tag lets the info-window listener recover this shop's fields.
                        marker.setTag(shop);
                        // first keeps the position of the first shop that got a marker, which need
                        // not be the first shop in the list.
                        if (first == null) {
                            first = position;
                        }
                    }
                    if (first != null) {
                        // Zoom 10 is wider than the single-shop map's 15, to show more of the area
                        // around the first shop.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 10));
                    } else {
                        AppContext.showToast(R.string.shop_location_no_shop);
                    }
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
            hideDialog();
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            // The HTTP status code is appended to the network error text.
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
    };

    /**
     * ShopActivity reloads its list on RESULT_OK, so shops changed from here show on return.
     */
    public void back() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, not auto-repeats, leaves through back(); other keys take the
        // default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            default:
                break;
        }
    }
}
