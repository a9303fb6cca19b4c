package com.shop.flashdeal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;
import com.shop.flashdeal.activity.SplashActivity;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.utils.MySingleton;
import com.squareup.picasso.PicassoProvider;

import stubserver.StubServer;
import stubserver.User;

/** Drives the app as its host does here: the stand-in server, the started activities, Volley on the main looper. */
public final class AppDriver {

    public static final int PORT = 8089;
    private static StubServer server;

    private AppDriver() {
    }

    /**
     * A stand-in server fresh from its seed data, on the port that the app's config_url names; the
     * one before it stops. Connections are not kept alive, so none outlives its server.
     */
    public static synchronized StubServer server() throws Exception {
        System.setProperty("http.keepAlive", "false");
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(PORT);
        // Robolectric creates none of the manifest's content providers, and Picasso.get() takes its
        // context from its provider, so it is created here as a device does at start.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.shop.flashdeal.com.squareup.picasso");
        // The app's Room database is one instance per process, which here outlives a test: emptied,
        // so each test starts with no cart and no favourites, as after a fresh install.
        FlashDealDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
        // The saved-login list is encrypted with a Keystore key, which Robolectric has no provider for.
        AndroidKeyStore.install();
        return server;
    }

    /** The server that server() started last. */
    public static StubServer current() {
        return server;
    }

    /**
     * A fresh server, then the app from SplashActivity to its first screen; the payment sounds the
     * splash stored are made playable for Robolectric's MediaPlayer (PaymentSounds).
     */
    public static Activity startApp() throws Exception {
        server();
        Activity screen = follow(launch(SplashActivity.class, new Intent()));
        PaymentSounds.load(screen);
        return screen;
    }

    /**
     * Starts the app and logs in through its screens: login name and password, then the OTP the
     * server "sent". Returns the screen the login ends on (HomeActivity).
     */
    public static Activity login(String login, String password) throws Exception {
        Activity screen = startApp();
        ((EditText) screen.findViewById(R.id.ed_name)).setText(login);
        ((EditText) screen.findViewById(R.id.ed_password)).setText(password);
        screen.findViewById(R.id.buttonLogin).performClick();
        Activity otpScreen = follow(screen);
        User user = login.contains("@") ? server.state().userByEmail(login) : server.state().userByMobile(login);
        ((EditText) otpScreen.findViewById(R.id.etOTP)).setText(server.lastOtp(user.user_mobile));
        otpScreen.findViewById(R.id.buttonVerify).performClick();
        return follow(otpScreen);
    }

    /**
     * Stops the server when the app queues its request for url, so that request meets a network
     * error while the ones before it were answered. Closing the handle stops watching.
     */
    public static AutoCloseable stopServerOnRequest(String url) throws Exception {
        Field field = MySingleton.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(MySingleton.getInstance(RuntimeEnvironment.getApplication()));
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().equals(url)) {
                server.stop();
            }
        };
        queue.addRequestEventListener(listener);
        return () -> queue.removeRequestEventListener(listener);
    }

    /** Runs the main looper until the condition holds (Volley replies arrive on it); false after 20 s. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets pending replies arrive: runs the main looper for a second and a half. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start the next screen, then creates and shows that screen. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        if (!waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** The words a person sees on the screen: texts and hints of the shown text views, top to bottom. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                out.append(shown.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lays the screen out at a phone's size and writes it as a PNG (needs GraphicsMode NATIVE). */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
