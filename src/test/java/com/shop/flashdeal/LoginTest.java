package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInWithPasswordAndOtpOpensHome() throws Exception {
        Activity home = AppDriver.login("9876500001", "asha@123");

        assertTrue(home instanceof HomeActivity);
        assertEquals("1001", SharedPreference.getString(home, "customer_id"));
        assertEquals("true", SharedPreference.getString(home, "has_login"));
    }
}
