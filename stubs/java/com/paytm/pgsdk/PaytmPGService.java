package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm PG SDK's PaytmPGService (the SDK is not served here). A payment gateway
 * is a billing service, and none is reachable from this machine: every transaction ends unpaid.
 * startPaymentTransaction answers on the main thread with a TXN_FAILURE response for the order,
 * which ChecksumActivity returns to its caller as a cancelled result.
 */
public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * certificate: only null is passed by the app.
     */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("RESPCODE", "141");
        response.putString("RESPMSG", "Transaction not paid: no payment gateway is reachable");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
