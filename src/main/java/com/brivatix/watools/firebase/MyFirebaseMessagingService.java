package com.brivatix.watools.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.v;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Forwards to the superclass first. Payload fields are read only when D() returned non-null.
     */
    @Override
    public void p(v remoteMessage) {
        super.p(remoteMessage);
        remoteMessage.C().size();

        // Check if the message contains a notification payload.
        if (remoteMessage.D() != null) {

            String title = remoteMessage.D().c();
            String message = remoteMessage.D().a();
        }
    }
}
