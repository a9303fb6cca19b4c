package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the SDK is not served here).
 * Only the callbacks the app overrides. No push service exists on this machine, so nothing calls
 * them except a test that drives the subclass directly.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called when the registration token changes. The stand-in never has a token.
     */
    public void onNewToken(String token) {
    }

    /**
     * Called for each push message received.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
