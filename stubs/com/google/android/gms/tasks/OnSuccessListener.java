// Stand-in for the Google Play services SDK (play-services-tasks), which is not available here: the
// listener that Task.addOnSuccessListener calls with the result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
