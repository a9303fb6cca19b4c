/*
 * Handles Firebase Cloud Messaging events: a new registration token goes to the server when a
 * customer id is stored, and each incoming message becomes a system notification that opens
 * HomeActivity. onMessageReceived resets the title, message and imageURL fields, fills them from
 * the notification payload, then calls showNotification. showNotification builds the notification
 * and starts GetBitmapFromURL, which loads the image on a worker thread or falls back to the
 * launcher icon. That task hands the bitmap to an FCMImageCallback on the main thread, where the
 * notification is finished and posted, so the shared fields must be set before showNotification
 * runs.
 */
package com.shop.flashdeal.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.shop.flashdeal.MainApplicationClass;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.SharedPreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirebaseNotificationService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseNotificationService";
    /**
     * These fields are set back to these values for each message, then replaced from its
     * notification payload.
     */
    private String message = "", title = "Notification";
    /**
     * One channel id serves both the channel created on Android O and later and the builder, so
     * the two must match.
     */
    private final String CHANNEL_ID = "myChannel";
    /**
     * Read by showNotification, which copies it before the asynchronous image load starts.
     */
    String imageURL = "";


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d("pushToken", token);

        //update firebase token
        if (!SharedPreference.getString(this, "customer_id").equals("")) {
            AppUtility.updateFirebaseToken(FirebaseNotificationService.this, token);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        if (remoteMessage == null) {
            return;
        }

        try {
            remoteMessage.getData();

            message = "";
            title = "Notification";
            imageURL = "";
            // Data-only messages skip this block, so the notification is shown with the values
            // set just above.
            if (remoteMessage.getNotification() != null) {
                message = remoteMessage.getNotification().getBody();
                title = remoteMessage.getNotification().getTitle();

                if (remoteMessage.getNotification().getImageUrl() != null)
                    imageURL = remoteMessage.getNotification().getImageUrl().toString();

            }

            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE on API 23 and above; being static, it can
     * be used without a service instance.
     */
    public static int returnPendingIntentFlag() {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return flag;
    }

    //Show Notification
    public void showNotification() {

        Intent intent = new Intent(this, HomeActivity.class);
        // Request code 0 and the same intent are used every time, so all notifications share one
        // PendingIntent, which FLAG_UPDATE_CURRENT keeps current.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, returnPendingIntentFlag());

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating a channel whose id already exists adds no
        // second channel, so doing this for each message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The cast keeps the low 32 bits of the millisecond clock, so messages normally get
        // different ids and stack; two posted in the same millisecond would share an id, and the
        // later one would replace the earlier.
        final int notificationId = (int) System.currentTimeMillis();
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        // PRIORITY_MAX, the placeholder large icon and BigTextStyle are provisional: the image
        // callback always resets the priority to HIGH and the large icon, and it replaces the
        // style when an image URL was given.
        notification.setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo_placeholder_small)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_placeholder))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setChannelId(CHANNEL_ID);
        }

        // The notification is posted only from this callback, after the image load finishes. The
        // builder and channel setup above must already be done. The callback keeps this message's
        // image URL, as the field is set again by a message that arrives in the meantime.
        final String notificationImageURL = imageURL;
        // The task runs even for an empty URL, in which case it skips the network and returns the
        // launcher icon.
        new GetBitmapFromURL(MainApplicationClass.getInstance(), bitmap -> {

            // The branch depends on whether a URL came with the message, not on whether the
            // download worked: a failed download still takes this branch, with the launcher icon
            // as its picture.
            if (!TextUtils.isEmpty(notificationImageURL)) {

                // bigLargeIcon(null) hides the large icon while the big picture is expanded, so
                // the image isn't shown twice.
                notification.setLargeIcon(bitmap)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon(null));

            } else {
                // Without an image, the launcher icon replaces the placeholder large icon and the
                // earlier BigTextStyle is kept.
                notification.setLargeIcon(BitmapFactory.decodeResource(MainApplicationClass.getInstance().getResources(), R.mipmap.ic_launcher));
            }

            notification.setContentIntent(pendingIntent);
            notification.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationManager.notify(notificationId, notification.build());
        }).execute(imageURL);
    }

    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread and passes the
     * result to the callback, so the notification is posted there.
     */
    private class GetBitmapFromURL extends AsyncTask<String, Void, Bitmap> {

        FCMImageCallback fcmImageCallback;
        Context ctx;

        public GetBitmapFromURL(Context ctx, FCMImageCallback fcmImageCallback) {
            this.fcmImageCallback = fcmImageCallback;
            this.ctx = ctx;
        }

        @Override
        protected Bitmap doInBackground(String... src) {

            // Only src[0] is read.
            if (!TextUtils.isEmpty(src[0])) {
                try {
                    URL url = new URL(src[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // For an HTTP error status, getInputStream throws an IOException, which leads
                    // to the launcher icon; data that isn't an image decodes to null, and that
                    // null is passed on as is.
                    return BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Fallback for an empty URL or an IOException.
            return BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Exceptions thrown while finishing or posting the notification stop here and are only
            // printed.
            try {
                fcmImageCallback.onBitmapLoaded(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
