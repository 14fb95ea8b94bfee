/*
 * Lets the user pick a point on a Google map and hands it back to the calling screen as an
 * activity result. initView requests the map asynchronously. Once onMapReady sees a location
 * permission, it connects the GoogleApiClient, whose onConnected centres the camera on the last
 * known position, and it installs a tap listener. Each tap drops a marker, stores its coordinates
 * and reverse-geocodes them on a background thread, posting the address back through the handler.
 * confirm returns address, latitude and longitude only once an address for the latest tap has
 * arrived.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;
import java.util.Locale;

public class ChooseLocationMapsActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @InjectView(R.id.choose_map_bottom_bar)
    LinearLayout bottomBar;

    @InjectView(R.id.choose_map_address_text_view)
    TextView addressText;

    final String geocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json";
    final String apiKey = "YOUR_API_KEY";

    private GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient fusedLocationProviderClient;

    private GoogleMap mMap;
    private String address = "";
    // -200 is outside the valid coordinate range and marks that no point was chosen yet
    private double latitude = -200;
    private double longitude = -200;
    /**
     * Counts taps so that late geocoding answers can be told apart. For example, tap A gets 1 and
     * tap B gets 2; if A's address arrives after B's, its arg1 of 1 no longer matches 2, so it is
     * dropped.
     */
    private int geocodeRequest;

    /**
     * Built without a Looper argument, this handler binds to the thread that creates the activity,
     * so handleMessage runs on the UI thread where addressText may be changed. what 1 signals a
     * geocoding failure and what 0 carries an address.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AppContext.showToast(R.string.location_service_failed);
            } else if (msg.arg1 == geocodeRequest && msg.obj != null) {
                address = (String) msg.obj;
                addressText.setText(address);
            }
        }
    };

    @Override
    public void initView() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is available.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Either fine or coarse permission is enough. Without both, the method returns before the
        // tap listener is installed, so no point can be chosen on this screen.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppContext.showToast(R.string.location_failed);
            return;
        }
        mMap.setMyLocationEnabled(true);
        // This relies on initData having already built mGoogleApiClient; otherwise the call has no
        // client to act on.
        mGoogleApiClient.connect();
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latlng) {
                // Removes the previous marker so that only the latest tap is shown.
                mMap.clear();
                Marker marker = mMap.addMarker(new MarkerOptions().position(latlng));
                final LatLng location = marker.getPosition();
                latitude = location.latitude;
                longitude = location.longitude;
                // Emptied so that confirm does nothing until the address for this tap arrives.
                address = "";
                // Captured as a final copy so the worker thread reports the request number it was
                // started for, even if more taps follow.
                final int request = ++geocodeRequest;
                mMap.animateCamera(CameraUpdateFactory.newLatLng(location));
                bottomBar.setVisibility(View.VISIBLE);
                // Reverse geocoding blocks, so it runs off the UI thread and posts back through the handler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Geocoder g = new Geocoder(ChooseLocationMapsActivity.this,
                                    Locale.getDefault());
                            List<Address> locationAddress = null;

                            // Asks for at most one result. Failures such as an unavailable
                            // geocoding service throw and end up in the catch below.
                            locationAddress = g.getFromLocation(location.latitude, location.longitude, 1);
                            // An empty list sends no message, so address stays empty and confirm
                            // stays inert for this tap.
                            if (locationAddress.size() > 0) {
                                // what 0 marks success, arg1 carries the request number to compare
                                // with geocodeRequest, and obj holds the first address line.
                                handler.obtainMessage(0, request, 0,
                                        locationAddress.get(0).getAddressLine(0)).sendToTarget();
                            }

                        } catch (Exception e) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        });
    }

    private Location getMyLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @OnClick(R.id.choose_map_confirm_btn)
    public void confirm() {
        // Nothing is returned while no tap has been made or its address is still pending.
        if (address.equals("")) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", address);
        // Coordinates are stored as doubles, so the caller must read them with getDoubleExtra.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.choose_map_cancel_btn)
    public void cancel() {
        bottomBar.setVisibility(View.INVISIBLE);
        mMap.clear();
    }

    @OnClick(R.id.choose_map_back_btn)
    public void back() {
        finish();
    }

    @Override
    public void initData() {
        // The null check keeps a single client, even if initData runs more than once.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppContext.showToast(R.string.location_service_failed);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without a location permission the camera keeps its default view.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location == null) {
                    AppContext.showToast(R.string.location_failed);
                } else {
                    // Zoom level 12 frames the surroundings of the last known position.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onStop() {
        // Disconnects when the activity stops; connect is only called from onMapReady.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_location_maps;
    }

    @Override
    public void onClick(View view) {

    }
}
