/*
 * Opens a map for the single place passed in the intent and marks it. initView hooks the back
 * button and asks the map fragment for its map; initData reads the coordinates, name and address
 * and titles the screen; onMapReady then places a marker there and centres the camera on it.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one shop on the map: a marker with the shop's name and address, and the camera on it. The
 * position comes from ShopDetailActivity's Latitude and Longitude extras.
 */
public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {

    TextView titleTextView;

    /**
     * Missing coordinate extras read as 0, so without them the marker sits at latitude 0,
     * longitude 0.
     */
    double latitude;
    double longitude;
    String shopName;
    String shopAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_map;
    }

    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("Latitude", 0);
        longitude = intent.getDoubleExtra("Longitude", 0);
        shopName = intent.getStringExtra("shopName");
        shopAddress = intent.getStringExtra("shopAddress");
        // titleTextView is found in initView, so this must run after it.
        titleTextView.setText(shopName);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(latitude, longitude);
        // The title and snippet are what the marker's info window shows.
        googleMap.addMarker(new MarkerOptions().position(position).title(shopName).snippet(shopAddress));
        // Zoom 15 is close enough to show the streets around the one shop.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
