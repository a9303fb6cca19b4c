package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.List;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the SDK is not served here). There is
 * no messaging service to register with: getToken hands out a random registration token, made on
 * first use. What the push service would send comes from the host (a test) instead,
 * through the two static methods below, which hand it to the app's messaging service (the service
 * the manifest declares for com.google.firebase.MESSAGING_EVENT) the way the system does: by
 * starting that service with an intent.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * A completed task with this install's token.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = newToken();
        }
        return Tasks.forResult(token);
    }

    /**
     * Stand-in only, the push service's side: replaces the token with a new random one and
     * starts the app's messaging service with it, which calls onNewToken. Returns the new token.
     */
    public static String rotateToken(Context context) {
        String token = newToken();
        synchronized (getInstance()) {
            getInstance().token = token;
        }
        context.startService(serviceIntent(context, FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        return token;
    }

    /**
     * Stand-in only, the push service's side: starts the app's messaging service with message,
     * which calls onMessageReceived.
     */
    public static void deliver(Context context, RemoteMessage message) {
        context.startService(serviceIntent(context, FirebaseMessagingService.ACTION_MESSAGE).putExtras(message.toBundle()));
    }

    private static Intent serviceIntent(Context context, String action) {
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("The manifest declares no service for com.google.firebase.MESSAGING_EVENT");
        }
        return new Intent(action).setClassName(context, services.get(0).serviceInfo.name);
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }
}
