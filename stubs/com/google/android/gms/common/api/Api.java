// Stand-in for the Google Play services SDK (play-services-base), which is not available here: the
// token passed to GoogleApiClient.Builder.addApi, such as LocationServices.API.
package com.google.android.gms.common.api;

public final class Api {
}
