package com.shop.flashdeal;

import android.app.Activity;
import android.content.Intent;

import com.shop.flashdeal.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's host here (README's start command): starts the stand-in server, launches SplashActivity,
 * follows it to the first screen, prints what that screen shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        Activity splash = AppDriver.launch(SplashActivity.class, new Intent());
        Activity screen = AppDriver.follow(splash);
        AppDriver.settle();
        File png = new File("target/start.png");
        AppDriver.savePng(screen, png);
        System.out.println("== " + screen.getClass().getSimpleName() + " (picture: " + png.getAbsolutePath() + ")");
        System.out.println(AppDriver.screenText(screen));
    }
}
