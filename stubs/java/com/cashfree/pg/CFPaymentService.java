package com.cashfree.pg;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for the Cashfree PG SDK's CFPaymentService (the SDK is not served here). A payment
 * gateway is a billing service, and none is reachable from this machine: every payment ends
 * unpaid. doPayment delivers, on the main thread, the result the SDK's payment screen would send
 * back to the activity's onActivityResult: requestCode REQ_CODE, RESULT_CANCELED, and extras
 * txStatus "CANCELLED", orderId, orderAmount and txMsg.
 */
public class CFPaymentService {

    public static final int REQ_CODE = 9919;

    private static CFPaymentService instance;
    private int orientation;

    public static synchronized CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) {
            instance = new CFPaymentService();
        }
        return instance;
    }

    /**
     * 0 portrait, 1 landscape: the orientation of the payment screen, which the stand-in doesn't show.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(final Activity activity, Map<String, String> params, String token, String stage) {
        final Intent data = new Intent();
        data.putExtra("txStatus", "CANCELLED");
        data.putExtra("orderId", params.get("orderId"));
        data.putExtra("orderAmount", params.get("orderAmount"));
        data.putExtra("txMsg", "Payment not made: no payment gateway is reachable");
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, data));
    }

    // onActivityResult is protected; the SDK reaches it through its own payment activity.
    private static void deliverResult(Activity activity, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, REQ_CODE, Activity.RESULT_CANCELED, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
