package com.google.firebase.dynamiclinks;

/**
 * Stand-in for Firebase Dynamic Links (the SDK is not served here). Only createDynamicLink, the
 * one call the app makes.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
