// Stand-in for the Google Play services SDK (play-services-maps), which is not available here: the
// callback that receives the map from SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
