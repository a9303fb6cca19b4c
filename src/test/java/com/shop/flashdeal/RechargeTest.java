package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.PaymentStatus;
import com.shop.flashdeal.activity.RechargeActivity;
import com.shop.flashdeal.activity.RechargePaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Recharge, the payment screen (wallet with PIN, Paytm), recharge history, wallet top-up and
 * transactions, the margin table, membership packs and push messages, through the app's screens.
 * Asha (9876500001, PIN 1234, ₹1500.00) has three seeded recharges: Airtel 9876512345 ₹199
 * (Success, 20 minutes ago), Tata Play DTH 3012345678 ₹300 (Pending, 2 hours ago) and Jio
 * 9876554321 ₹239 (Success, 40 days ago).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static final String ASHA = "9876500001";

    /** Picks a menu entry of the home screen's toolbar. */
    private static void menu(Activity home, int itemId) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** The rows a RecyclerView shows, once it has some. */
    private static List<View> rows(Activity screen, int recyclerId) {
        RecyclerView list = screen.findViewById(recyclerId);
        AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The dialog shown last, once it has a view with this id. */
    private static Dialog dialogWith(int viewId) {
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses Pay and answers the wallet PIN dialog with pin. */
    private static void payFromWallet(Activity payment, String pin) {
        payment.findViewById(R.id.btnPay).performClick();
        Dialog pinDialog = dialogWith(R.id.etWalletPin);
        ((EditText) pinDialog.findViewById(R.id.etWalletPin)).setText(pin);
        pinDialog.findViewById(R.id.tvSubmit).performClick();
    }

    /**
     * From the home screen: recharge history, "Recharge again" on the seeded Airtel row, amount
     * changed to 149, Proceed; the repeat warning for the number is accepted. Returns the payment
     * screen.
     */
    private static Activity rechargeAgainAirtel(Activity home, String amount) throws Exception {
        menu(home, R.id.menu_recharge_history);
        View airtel = rows(home, R.id.rvOrder).get(0);
        assertEquals("9876512345", text(airtel, R.id.tvNumber));
        airtel.findViewById(R.id.btnRechargeAgain).performClick();
        Activity recharge = AppDriver.follow(home);
        TextView operator = recharge.findViewById(R.id.spinOperator);
        assertTrue(AppDriver.waitUntil(() -> operator.getText().toString().equals("Airtel")));
        assertEquals("9876512345", text(recharge, R.id.etNo));
        ((EditText) recharge.findViewById(R.id.etAmount)).setText(amount);
        recharge.findViewById(R.id.btnProceed).performClick();
        assertTrue(AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("9876512345 was recharged with ₹199.00 20 minutes ago"));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return AppDriver.follow(recharge);
    }

    @Test
    public void rechargeAgainPaidFromWalletWithPinEndsInSuccess() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity home = AppDriver.login(ASHA, "asha@123");

        Activity payment = rechargeAgainAirtel(home, "149");
        assertTrue(payment instanceof RechargePaymentActivity);
        assertEquals("₹149.00", text(payment, R.id.tvTotalAmount));
        payment.findViewById(R.id.btnPay).performClick();
        Dialog pinDialog = dialogWith(R.id.etWalletPin);
        // The countdown starts from the server's time_out_seconds, 120.
        assertTrue(text(pinDialog.getWindow().getDecorView(), R.id.tvCoundown).matches("Time left : 0(2:00|1:5\\d)"));
        ((EditText) pinDialog.findViewById(R.id.etWalletPin)).setText("1234");
        pinDialog.findViewById(R.id.tvSubmit).performClick();

        Activity status = AppDriver.follow(payment);
        assertTrue(status instanceof PaymentStatus);
        assertEquals("SUCCESS", text(status, R.id.satus_msg));
        assertEquals("Recharge of ₹149.00 for 9876512345 is successful.", text(status, R.id.satus_msg_1));
        assertEquals(0, new BigDecimal("1351.00").compareTo(AppDriver.current().walletBalance(ASHA)));
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(AppDriver.current().baseUrl() + "audio/payment-success.wav"), sound.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());

        status.findViewById(R.id.buttonOrderHistory).performClick();
        Activity history = AppDriver.follow(status);
        assertTrue(history instanceof HomeActivity);
        View newest = rows(history, R.id.rvOrder).get(0);
        assertEquals("#RC1004", text(newest, R.id.tvOrderId));
        assertEquals("Success", text(newest, R.id.tvOrderStatus));
        assertEquals("₹ 149.00", text(newest, R.id.tvOrderAmount));
    }
}
