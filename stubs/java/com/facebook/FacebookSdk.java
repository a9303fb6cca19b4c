package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: the two calls MainApplicationClass makes. The real
 * initialisation contacts Facebook's servers, and nothing here may reach any host but 127.0.0.1,
 * so this one only records the calls and contacts nothing.
 */
public final class FacebookSdk {

    private static boolean autoInitEnabled;
    private static boolean fullyInitialized;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }
}
