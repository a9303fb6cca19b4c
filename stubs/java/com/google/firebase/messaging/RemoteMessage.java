package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (the SDK is not served here). The SDK
 * builds it from the push payload, a Bundle whose gcm.notification.* keys make the notification
 * part and whose other keys are the data; so does the Bundle constructor here. The other
 * constructor takes the parts directly, for the host (a test) to hand to
 * FirebaseMessaging.deliver.
 */
public class RemoteMessage {

    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";
    private static final String IMAGE = "gcm.notification.image";

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * notification is null for a data-only message.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public RemoteMessage(Bundle bundle) {
        data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("gcm.notification.")) {
                data.put(key, bundle.getString(key));
            }
        }
        notification = bundle.containsKey(TITLE) || bundle.containsKey(BODY)
                ? new Notification(bundle.getString(TITLE), bundle.getString(BODY),
                bundle.getString(IMAGE) != null ? Uri.parse(bundle.getString(IMAGE)) : null)
                : null;
    }

    /**
     * The payload as the Bundle constructor reads it.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (notification != null) {
            bundle.putString(TITLE, notification.getTitle());
            bundle.putString(BODY, notification.getBody());
            if (notification.getImageUrl() != null) {
                bundle.putString(IMAGE, notification.getImageUrl().toString());
            }
        }
        return bundle;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification part of a message. imageUrl may be null.
     */
    public static class Notification {

        private final String title, body;
        private final Uri imageUrl;

        public Notification(String title, String body, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
