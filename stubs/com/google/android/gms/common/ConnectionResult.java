// Stand-in for the Google Play services SDK (play-services-base), which is not available here: the
// result handed to OnConnectionFailedListener. The stand-in client never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
