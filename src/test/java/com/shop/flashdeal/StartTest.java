/*
 * Checks a first launch under Robolectric: the splash screen fetches the app config from
 * AppDriver's server, stores its encryption key, base URL and a payment flag in SharedPreference,
 * points UrlUtils at that base URL and opens login. A second test checks that text CryptLib
 * encrypts with the stored key is decrypted by the server.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.shop.flashdeal.activity.LoginActivity;
import com.shop.flashdeal.activity.SplashActivity;
import com.shop.flashdeal.utils.CryptLib;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartStoresTheConfigAndOpensLogin() throws Exception {
        StubServer server = AppDriver.server();
        Activity splash = AppDriver.launch(SplashActivity.class, new Intent());
        Activity screen = AppDriver.follow(splash);

        assertTrue(screen instanceof LoginActivity);
        assertEquals(server.encryptionKey(), SharedPreference.getString(screen, "encryption_key"));
        assertEquals(server.baseUrl(), SharedPreference.getString(screen, "prod_url"));
        assertEquals(1, SharedPreference.getInt(screen, "money_transfer_payment_enable"));
        // Read after the splash has run, this URL must already carry the fetched base URL.
        assertEquals(server.baseUrl() + "login-user", UrlUtils.LOGIN_USER);
    }

    @Test
    public void whatTheAppEncryptsTheServerReadsBack() throws Exception {
        StubServer server = AppDriver.server();
        AppDriver.follow(AppDriver.launch(SplashActivity.class, new Intent()));
        String key = SharedPreference.getString(MainApplicationClass.getInstance(), "encryption_key");

        String first = new CryptLib().encryptPlainTextWithRandomIV("1001", key);
        String second = new CryptLib().encryptPlainTextWithRandomIV("1001", key);

        // Random IVs make two encryptions of the same text differ, yet both must decrypt back to
        // it.
        assertNotEquals(first, second);
        assertEquals("1001", server.decrypt(first));
        assertEquals("1001", server.decrypt(second));
    }
}
