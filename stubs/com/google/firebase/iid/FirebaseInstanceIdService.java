// Stand-in for the push-message service's FirebaseInstanceIdService (its server and configuration
// can't be had here): a Service with no token server behind it, so it never reports a token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
