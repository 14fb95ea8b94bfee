// Stand-in for the Google Play services SDK (play-services-location), which is not available here:
// the last location comes from Android's LocationManager instead of the fused provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The task's result may be null when the device has no cached fix.
     */
    public Task<Location> getLastLocation() {
        return new Task<Location>(lastKnownLocation(context));
    }

    /**
     * Last known GPS fix, else the last network fix, else null. Needs a location permission.
     */
    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }
}
