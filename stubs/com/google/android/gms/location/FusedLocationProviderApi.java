// Stand-in for the Google Play services SDK (play-services-location), which is not available here:
// the older GoogleApiClient route to the last location.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /**
     * Null while the client is not connected or when the device has no cached fix.
     */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) {
            return null;
        }
        return FusedLocationProviderClient.lastKnownLocation(client.getContext());
    }
}
