/*
 * Sets up the app process at startup: it initializes the Facebook SDK, keeps a static reference to
 * the running Application, and gives Firebase Remote Config force-update defaults before fetching
 * server values.
 */
package com.shop.flashdeal;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class MainApplicationClass extends Application {

    public static MainApplicationClass mainApplicationClass;

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        // getInstance returns null until onCreate reaches this assignment.
        mainApplicationClass = this;

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("force_update_required", true);
        map.put("force_update_current_version", "1.74");
        // The store URL joins the Play Store prefix string, this package name and the language
        // suffix string.
        map.put("force_update_store_url", getString(R.string.txt_playstore_url) + getPackageName() + getString(R.string.txt_hl_en));
        firebaseRemoteConfig.setDefaultsAsync(map);
        // Cached values up to 60 seconds old may satisfy this fetch; on success, fetchAndActivate
        // makes fetched values replace these defaults.
        firebaseRemoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("TAG", "remote config is fetched.");
                    firebaseRemoteConfig.fetchAndActivate();
                }
            }
        });
    }

    public static MainApplicationClass getInstance() {
        return mainApplicationClass;
    }
}
