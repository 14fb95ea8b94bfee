// Stand-in for the Google Play services SDK (play-services-tasks), which is not available here: a
// task that is already complete when it is handed out.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /**
     * The task is already complete, so the listener is called at once with the result.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
