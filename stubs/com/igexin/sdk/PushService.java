// Stand-in for the igexin (Getui) push SDK, which is not available here: the service the app's own
// PushService extends. It runs no push connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
