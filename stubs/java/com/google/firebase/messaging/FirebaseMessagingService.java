package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the SDK is not served here).
 * Only the callbacks the app overrides. Like the SDK's, the service is started with an intent for
 * each event; here those intents come from FirebaseMessaging.rotateToken and
 * FirebaseMessaging.deliver, as no push service exists on this machine.
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    static final String EXTRA_TOKEN = "token";

    /**
     * Called when the registration token changes.
     */
    public void onNewToken(String token) {
    }

    /**
     * Called for each push message received.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Hands the event of the intent to the callback it is for, then lets the service stop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
