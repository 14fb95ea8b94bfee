// Stand-in for the Google Play services SDK (play-services-maps), which is not available here: a
// map that draws no tiles. It keeps its markers and camera, and turns taps on SupportMapFragment's
// view into positions around the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    // a tap this close to a marker, in pixels, counts as a tap on its info window
    private static final float MARKER_TOUCH_RADIUS = 24;

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    // There is nothing to animate, so this is the same as moveCamera.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * Handles a tap dx, dy pixels from the centre of the map view. A tap on a marker goes to the
     * info window listener; any other tap is reported as a map click at the tapped position.
     */
    void onTap(float dx, float dy) {
        double degreesPerPixel = degreesPerPixel();
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            double mx = (position.longitude - target.longitude) / degreesPerPixel;
            double my = (target.latitude - position.latitude) / degreesPerPixel;
            if (Math.hypot(mx - dx, my - dy) <= MARKER_TOUCH_RADIUS) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(new LatLng(target.latitude - dy * degreesPerPixel,
                    target.longitude + dx * degreesPerPixel));
        }
    }

    /**
     * A 256-pixel world at zoom 0 that doubles with each zoom level, so zoom 12 gives about
     * 0.00034 degrees per pixel.
     */
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom));
    }
}
