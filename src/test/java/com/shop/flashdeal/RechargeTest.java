/*
 * Exercises the recharge and wallet screens end to end under Robolectric, clicking real views and
 * checking both what the screens show and the server state read through AppDriver.current(). The
 * helpers build on one another. rows lays out a RecyclerView so that its children exist, and text
 * reads a TextView. dialogWith and alert poll for the next dialog, and payFromWallet answers the
 * PIN dialog. rechargeAgainAirtel walks from history to the payment screen that most tests start
 * from. paytmAnswers completes a Paytm flow by passing the Checksum screen's result back to the
 * screen that opened it. Tests that stop the server check that no progress dialog stays up.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.shop.flashdeal.activity.AddMoneyInWalletActivity;
import com.shop.flashdeal.activity.ChecksumActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.MarginDetailsActivity;
import com.shop.flashdeal.activity.PaymentStatus;
import com.shop.flashdeal.activity.RechargeActivity;
import com.shop.flashdeal.activity.RechargePaymentActivity;
import com.shop.flashdeal.activity.SplashActivity;
import com.shop.flashdeal.firebase.FirebaseNotificationService;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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

    /**
     * The login mobile; balanceIs compares this user's wallet on the server.
     */
    private static final String ASHA = "9876500001";

    /** Picks a menu entry of the home screen's toolbar. */
    private static void menu(Activity home, int itemId) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** The rows a RecyclerView shows, once it has some. */
    private static List<View> rows(Activity screen, int recyclerId) {
        RecyclerView list = screen.findViewById(recyclerId);
        // Waits for a visible, filled adapter. RecyclerView creates no child views until it is
        // measured and laid out, so the 720-wide, up-to-5000-high layout below makes its rows
        // exist for getChildAt.
        AppDriver.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // Only the rows laid out within the 5000-pixel height are returned, which covers the short
        // lists these tests read.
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
        // Searches from the window's decor view, so an id anywhere on the screen is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The dialog shown last, once it has a view with this id. */
    private static Dialog dialogWith(int viewId) {
        // Polls until the newest dialog is showing and holds viewId. This tells the PIN, date or
        // confirm dialog apart from a progress dialog shown before it.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** The message dialog shown last (not the progress dialog, which is an AlertDialog too), once one shows. */
    private static AlertDialog alert() {
        // Polls because the alert appears only after the request behind the click answers.
        assertTrue(AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses Pay and answers the wallet PIN dialog with pin. */
    private static void payFromWallet(Activity payment, String pin) {
        payment.findViewById(R.id.btnPay).performClick();
        Dialog pinDialog = dialogWith(R.id.etWalletPin);
        ((EditText) pinDialog.findViewById(R.id.etWalletPin)).setText(pin);
        pinDialog.findViewById(R.id.tvSubmit).performClick();
    }

    /**
     * From the home screen: recharge history, "Recharge again" on the seeded Airtel row, the
     * amount typed in, Proceed; the warning that the number was recharged 20 minutes ago is
     * accepted. Returns the payment screen.
     */
    private static Activity rechargeAgainAirtel(Activity home, String amount) throws Exception {
        // The history list opens inside the home screen itself, so rows and follow both work from
        // home.
        menu(home, R.id.menu_recharge_history);
        View airtel = rows(home, R.id.rvOrder).get(0);
        assertEquals("9876512345", text(airtel, R.id.tvNumber));
        airtel.findViewById(R.id.btnRechargeAgain).performClick();
        Activity recharge = AppDriver.follow(home);
        TextView operator = recharge.findViewById(R.id.spinOperator);
        // The operator field is filled once the operator list loads, so the amount and Proceed
        // wait for it.
        assertTrue(AppDriver.waitUntil(() -> operator.getText().toString().equals("Airtel")));
        assertEquals("9876512345", text(recharge, R.id.etNo));
        ((EditText) recharge.findViewById(R.id.etAmount)).setText(amount);
        recharge.findViewById(R.id.btnProceed).performClick();
        AlertDialog warning = alert();
        String message = shadowOf(warning).getMessage().toString();
        // 2\d minutes allows for time passing between seeding and this check. The message names
        // the earlier ₹199.00 recharge of the same number.
        assertTrue(message, message.matches("9876512345 was recharged with ₹199\\.00 2\\d minutes ago\\..*"));
        // Accepting the warning is what starts the payment screen that follow returns.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return AppDriver.follow(recharge);
    }

    @Test
    public void rechargeAgainPaidFromWalletWithPinEndsInSuccess() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created, so the last one can be checked as the sound of the
        // result screen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity home = AppDriver.login(ASHA, "asha@123");

        Activity payment = rechargeAgainAirtel(home, "149");
        assertTrue(payment instanceof RechargePaymentActivity);
        assertEquals("₹149.00", text(payment, R.id.tvTotalAmount));
        payment.findViewById(R.id.btnPay).performClick();
        Dialog pinDialog = dialogWith(R.id.etWalletPin);
        // The countdown starts from the server's time_out_seconds, 120.
        assertTrue(text(pinDialog.getWindow().getDecorView(), R.id.tvCoundown).matches("Time left : 0(2:00|1:5\\d)"));
        // Submit with the PIN left empty asks for it and keeps the dialog open.
        pinDialog.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter your pin!!", ShadowToast.getTextOfLatestToast());
        assertTrue(pinDialog.isShowing());
        ((EditText) pinDialog.findViewById(R.id.etWalletPin)).setText("1234");
        pinDialog.findViewById(R.id.tvSubmit).performClick();

        Activity status = AppDriver.follow(payment);
        assertTrue(status instanceof PaymentStatus);
        assertEquals("SUCCESS", text(status, R.id.satus_msg));
        assertEquals("Recharge of ₹149.00 for 9876512345 is successful.", text(status, R.id.satus_msg_1));
        // 1500.00 − 149.00 = 1351.00; compareTo ignores scale, so 1351 and 1351.00 match.
        assertEquals(0, new BigDecimal("1351.00").compareTo(AppDriver.current().walletBalance(ASHA)));
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        // The success sound is the server's WAV at baseUrl plus audio/payment-success.wav, and it
        // has been started.
        assertEquals(DataSource.toDataSource(AppDriver.current().baseUrl() + "audio/payment-success.wav"), sound.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());

        // The order history button goes back to the home screen's history, where the new order
        // RC1004 is the first row.
        status.findViewById(R.id.buttonOrderHistory).performClick();
        Activity history = AppDriver.follow(status);
        assertTrue(history instanceof HomeActivity);
        View newest = rows(history, R.id.rvOrder).get(0);
        assertEquals("#RC1004", text(newest, R.id.tvOrderId));
        assertEquals("Success", text(newest, R.id.tvOrderStatus));
        assertEquals("₹ 149.00", text(newest, R.id.tvOrderAmount));

        // The next payment screen shows the balance the wallet debit left.
        newest.findViewById(R.id.btnRechargeAgain).performClick();
        Activity again = AppDriver.follow(history);
        TextView operator = again.findViewById(R.id.spinOperator);
        assertTrue(AppDriver.waitUntil(() -> operator.getText().toString().equals("Airtel")));
        ((EditText) again.findViewById(R.id.etAmount)).setText("99");
        again.findViewById(R.id.btnProceed).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // follow returns the payment screen opened after this second warning was accepted.
        assertTrue(text(AppDriver.follow(again), R.id.chkWalletPay).startsWith("Wallet balance: ₹ 1351.00"));
    }

    private static boolean toastShown(String text) {
        // Polls, because the toast comes after a request answers.
        return AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean balanceIs(String amount) {
        // compareTo, not equals, so "1500.00" matches a balance of any scale.
        return new BigDecimal(amount).compareTo(AppDriver.current().walletBalance(ASHA)) == 0;
    }

    /**
     * Lets the Checksum screen the paying screen opened fetch its checksum and hear from the
     * Paytm stand-in, then hands its result back. Returns the Paytm order id it was opened for.
     */
    private static String paytmAnswers(Activity payingScreen) throws Exception {
        // follow gets the Checksum screen, which finishes itself once the Paytm answer has come.
        Activity checksum = AppDriver.follow(payingScreen);
        assertTrue(checksum instanceof ChecksumActivity);
        assertTrue(AppDriver.waitUntil(checksum::isFinishing));
        // receiveResult hands the finished screen's result code and data to the paying screen's
        // onActivityResult, as the system does when an activity started for a result ends.
        shadowOf(payingScreen).receiveResult(checksum.getIntent(), shadowOf(checksum).getResultCode(), shadowOf(checksum).getResultIntent());
        return checksum.getIntent().getStringExtra("order_id");
    }

    /** The amount a ledger row shows in the view id. */
    private static BigDecimal amount(View row, int id) {
        // Throws unless the view shows a bare number, with no currency sign.
        return new BigDecimal(text(row, id));
    }

    @Test
    public void aHomeServiceTileOpensRechargeForItsService() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        List<View> tiles = rows(home, R.id.rvRechargeService);
        // Four service tiles: index 0 is Pre-Paid, and index 3 is used below for the electricity
        // bill.
        assertEquals(4, tiles.size());
        assertEquals("Pre-Paid", text(tiles.get(0), R.id.textView));
        tiles.get(0).performClick();

        Activity recharge = AppDriver.follow(home);
        assertTrue(recharge instanceof RechargeActivity);
        assertEquals("Pre-Paid", text(recharge, R.id.tvToolbar));
        AutoCompleteTextView operator = recharge.findViewById(R.id.spinOperator);
        // Waits for the three operators to load, so the name set below matches a loaded entry.
        assertTrue(AppDriver.waitUntil(() -> operator.getAdapter() != null && operator.getAdapter().getCount() == 3));
        operator.setText("Jio");
        ((EditText) recharge.findViewById(R.id.etAmount)).setText("239");
        recharge.findViewById(R.id.btnProceed).performClick();
        // Operator and amount are given but no number, so the check that fails is the missing
        // number.
        assertEquals("Please Enter number", ShadowToast.getTextOfLatestToast());

        // A number not recharged lately goes to the payment screen without a warning.
        ((EditText) recharge.findViewById(R.id.etNo)).setText("9876577777");
        recharge.findViewById(R.id.btnProceed).performClick();
        Activity payment = AppDriver.follow(recharge);
        assertTrue(payment instanceof RechargePaymentActivity);
        assertEquals("₹239.00", text(payment, R.id.tvTotalAmount));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Either no alert or only the progress one shows, so no recent-recharge warning was raised
        // for this number.
        assertTrue(shown == null || shown instanceof ProgressDialog);

        // Electricity (service 4) asks the keyboard for text, so the CA number can be typed.
        tiles.get(3).performClick();
        Activity bill = AppDriver.follow(home);
        assertEquals("CA Number *", ((EditText) bill.findViewById(R.id.etNo)).getHint().toString());
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills EditorInfo with the field's input type; masking with
        // TYPE_MASK_CLASS keeps only the class bits for the comparison.
        bill.findViewById(R.id.etNo).onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void wrongPinIsRefusedAndTheFourthTryEndsTheSession() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity payment = rechargeAgainAirtel(home, "149");

        // Three wrong PINs count the tries down, leaving 2, 1 and then 0.
        String[] left = {"2", "1", "0"};
        for (String tries : left) {
            payFromWallet(payment, "4321");
            assertTrue(toastShown("Wrong wallet PIN. " + tries + " tries left."));
            // Pay stays enabled after each refusal, so the next try can start.
            assertTrue(payment.findViewById(R.id.btnPay).isEnabled());
        }
        // With no tries left, the next Pay shows the expiry alert instead of a PIN dialog.
        payment.findViewById(R.id.btnPay).performClick();
        AlertDialog expired = alert();
        assertEquals("Session expired", shadowOf(expired).getTitle().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming the alert logs out to the splash screen and clears the stored customer_id.
        assertTrue(AppDriver.follow(payment) instanceof SplashActivity);
        assertEquals("", SharedPreference.getString(payment, "customer_id"));
        // The server marks the wallet blocked, and no money moved during the wrong tries.
        assertEquals("1", AppDriver.current().state().userByMobile(ASHA).is_wallet_blocked);
        assertTrue(balanceIs("1500.00"));
    }

    @Test
    public void paytmAnswersNotPaidSoNothingIsCharged() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity payment = rechargeAgainAirtel(home, "149");
        // With neither the wallet nor Paytm chosen, Pay asks for a choice.
        ((CheckBox) payment.findViewById(R.id.chkWalletPay)).setChecked(false);
        payment.findViewById(R.id.btnPay).performClick();
        assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.findViewById(R.id.btnPay).isEnabled());
        // Choosing Paytm alone sends Pay straight to the Checksum screen without a PIN dialog.
        payment.findViewById(R.id.radPayWithPaytm).performClick();
        payment.findViewById(R.id.btnPay).performClick();

        String orderId = paytmAnswers(payment);
        // Recharge Paytm orders begin with RPT, while the add money test shows wallet top-ups
        // begin with WPT.
        assertTrue(orderId.startsWith("RPT"));
        assertTrue(AppDriver.current().recharge.checksum(orderId) != null);
        assertTrue(toastShown("Transaction was cancelled"));
        assertTrue(payment.findViewById(R.id.btnPay).isEnabled());
        assertTrue(balanceIs("1500.00"));
        // Still the three seeded orders for customer 1001, so a cancelled payment creates no
        // recharge.
        assertEquals(3, AppDriver.current().recharge.rechargeOrders("1001").size());
    }

    @Test
    public void aNetworkErrorOnThePaytmOrderIdAfterTheWalletPartEndsFailed() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // ₹2000 is more than the 1500.00 balance, so the wallet pays its part behind the PIN and
        // Paytm is asked for the rest.
        Activity payment = rechargeAgainAirtel(home, "2000");
        payment.findViewById(R.id.radPayWithPaytm).performClick();
        // The server stops when the Paytm order id request arrives, which comes after the wallet
        // part has been debited.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.RECHARGE_PAYTM_ORDER_ID)) {
            payFromWallet(payment, "1234");
            Activity status = AppDriver.follow(payment);
            assertTrue(status instanceof PaymentStatus);
            assertEquals("FAILURE", text(status, R.id.satus_msg));
        }
        // The whole 1500.00 wallet part was debited and stays taken: 1500.00 − 1500.00 = 0.00.
        assertTrue(balanceIs("0.00"));
    }

    @Test
    public void refusedRechargeEndsFailedAndTheWalletListsDebitAndRefund() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity home = AppDriver.login(ASHA, "asha@123");
        // ₹5 is below the operator's ₹10.00 minimum, so the server refuses the recharge after the
        // wallet debit and refunds it.
        Activity payment = rechargeAgainAirtel(home, "5");
        payFromWallet(payment, "1234");

        Activity status = AppDriver.follow(payment);
        assertEquals("FAILURE", text(status, R.id.satus_msg));
        assertEquals("Airtel takes recharges of ₹10.00 to ₹5000.00.", text(status, R.id.satus_msg_1));
        assertEquals(DataSource.toDataSource(AppDriver.current().baseUrl() + "audio/payment-failure.wav"),
                players.get(players.size() - 1).getDataSource());
        assertTrue(balanceIs("1500.00"));

        // Back from the status screen returns to home, whose wallet transactions menu then opens.
        status.onBackPressed();
        Activity again = AppDriver.follow(status);
        menu(again, R.id.menu_wallet_transactions);
        List<View> ledger = rows(again, R.id.rvAmountTransaction);
        // Row 0 is the debit, 1500 − 5 = 1495, and row 1 is the refund, 1495 + 5 = 1500.
        assertEquals(2, ledger.size());
        assertEquals(0, amount(ledger.get(0), R.id.transaction_debit).compareTo(new BigDecimal("5")));
        assertEquals(0, amount(ledger.get(0), R.id.transaction_available).compareTo(new BigDecimal("1495")));
        assertEquals(0, amount(ledger.get(1), R.id.transaction_credit).compareTo(new BigDecimal("5")));
        assertEquals(0, amount(ledger.get(1), R.id.transaction_available).compareTo(new BigDecimal("1500")));
    }

    @Test
    public void historyChecksAPendingRechargeOpensItsInvoiceAndTakesADateRange() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        menu(home, R.id.menu_recharge_history);
        List<View> rows = rows(home, R.id.rvOrder);
        // The default range lists two rows; the 40-day-old recharge falls outside it.
        assertEquals(2, rows.size());
        View pending = rows.get(1);
        assertEquals("Tata Play (DTH)", text(pending, R.id.tvServiceName));
        assertEquals("Pending", text(pending, R.id.tvOrderStatus));

        pending.findViewById(R.id.btnCheckStatus).performClick();
        // Check status asks the server, and accepting its alert reloads the list, so the pending
        // row is read again until it turns Success.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitUntil(() -> text(rows(home, R.id.rvOrder).get(1), R.id.tvOrderStatus).equals("Success")));

        rows(home, R.id.rvOrder).get(0).findViewById(R.id.btnInvoice).performClick();
        // The invoice opens as an ACTION_VIEW intent, so the intent is read and its URL is fetched
        // from the server directly.
        Intent invoice = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, invoice.getAction());
        assertEquals(AppDriver.current().baseUrl() + "recharge-invoice?order_id=RC1003", invoice.getDataString());
        try (InputStream page = new URL(invoice.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Invoice RC1003"));
        }

        // From two months back the 40-day-old Jio recharge is listed too.
        home.findViewById(R.id.ivSelectDate).performClick();
        Dialog dates = dialogWith(R.id.etFromdate);
        dates.findViewById(R.id.etFromdate).performClick();
        // The picker fragment is added under this tag after the click; the HomeActivity cast
        // reaches its fragment manager.
        AppDriver.waitUntil(() -> home instanceof HomeActivity
                && ((HomeActivity) home).getSupportFragmentManager().findFragmentByTag("DatePickerDialog1") != null);
        DatePickerDialog picker = (DatePickerDialog) ((HomeActivity) home).getSupportFragmentManager().findFragmentByTag("DatePickerDialog1");
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -2);
        // Selecting a day and then pressing OK sets the from date the same way a tap would.
        picker.onDayOfMonthSelected(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // tvOk applies the range, and the list reloads to include the older recharge.
        dates.findViewById(R.id.tvOk).performClick();
        assertTrue(AppDriver.waitUntil(() -> rows(home, R.id.rvOrder).size() == 3));
        assertEquals("9876554321", text(rows(home, R.id.rvOrder).get(2), R.id.tvNumber));
    }

    /**
     * The fa qualifier runs the app in a Persian locale, where formatted numbers use Persian
     * digits. The default ranges must still be parsed so that this month's debit is listed.
     */
    @Test
    @Config(qualifiers = "fa")
    public void withPersianDigitsTheDefaultRangesListTheMonthAndPaymentOpens() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity payment = rechargeAgainAirtel(home, "149");
        payFromWallet(payment, "1234");
        Activity status = AppDriver.follow(payment);
        assertEquals("SUCCESS", text(status, R.id.satus_msg));

        status.onBackPressed();
        Activity again = AppDriver.follow(status);
        menu(again, R.id.menu_wallet_transactions);
        // One ledger row: the single debit made by this payment.
        assertEquals(1, rows(again, R.id.rvAmountTransaction).size());
    }

    @Test
    public void addMoneyNeedsTheMinimumAndPaytmLeavesTheBalance() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        menu(home, R.id.menu_add_money);
        Activity addMoney = AppDriver.follow(home);
        assertTrue(addMoney instanceof AddMoneyInWalletActivity);
        // The minimum comes from a request, so the message is awaited before Proceed is tested.
        assertTrue(AppDriver.waitUntil(() -> text(addMoney, R.id.tvLoadMessage).contains("The least you can add is Rs.100")));

        EditText amount = addMoney.findViewById(R.id.etAmount);
        amount.setText("50");
        addMoney.findViewById(R.id.btnProceed).performClick();
        // The refusal is set as the field's error rather than shown as a toast.
        assertEquals("Minimum Wallet load is Rs.100", String.valueOf(amount.getError()));

        amount.setText("500");
        addMoney.findViewById(R.id.btnProceed).performClick();
        String orderId = paytmAnswers(addMoney);
        assertTrue(orderId.startsWith("WPT"));
        assertTrue(AppDriver.current().recharge.checksum(orderId) != null);
        assertTrue(toastShown("Transaction was cancelled"));
        assertTrue(balanceIs("1500.00"));

        // A paid result whose wallet credit meets a network error tells the user and frees the screen.
        addMoney.findViewById(R.id.btnProceed).performClick();
        Activity checksum = AppDriver.follow(addMoney);
        assertTrue(AppDriver.waitUntil(checksum::isFinishing));
        // Stopping the server before the result arrives makes the wallet credit request fail.
        AppDriver.current().stop();
        // A result built by hand, with STATUS TXN_SUCCESS and the order id the Checksum screen was
        // opened for, is what a paid answer carries.
        Intent paid = new Intent().putExtra("STATUS", "TXN_SUCCESS").putExtra("ORDERID", checksum.getIntent().getStringExtra("order_id"));
        shadowOf(addMoney).receiveResult(checksum.getIntent(), Activity.RESULT_OK, paid);
        assertTrue(toastShown("Rs.500 could not be added to your wallet. Please contact support team."));
        assertTrue(AppDriver.waitUntil(RechargeTest::noProgressShown));
    }

    /** Whether no progress dialog is on screen. */
    private static boolean noProgressShown() {
        // Any showing ProgressDialog among the shown dialogs means the screen is still blocked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void addMoneyWithTheServerDownLeavesTheScreenFree() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // Stopped before add money opens, so the minimum request fails from the start.
        AppDriver.current().stop();
        menu(home, R.id.menu_add_money);
        Activity addMoney = AppDriver.follow(home);
        assertTrue(AppDriver.waitUntil(RechargeTest::noProgressShown));

        // No minimum came, so Proceed goes on to the order id, whose network error frees the screen too.
        ((EditText) addMoney.findViewById(R.id.etAmount)).setText("500");
        addMoney.findViewById(R.id.btnProceed).performClick();
        // Both conditions are needed: no spinner left and Proceed enabled again after the failed
        // order id request.
        assertTrue(AppDriver.waitUntil(() -> noProgressShown() && addMoney.findViewById(R.id.btnProceed).isEnabled()));
    }

    @Test
    public void marginTableListsEachOperatorsCommission() throws Exception {
        // A second seeded login, whose margin table is checked.
        Activity home = AppDriver.login("9876500002", "ravi@123");
        menu(home, R.id.menu_margin);
        Activity margin = AppDriver.follow(home);
        assertTrue(margin instanceof MarginDetailsActivity);
        List<View> rows = rows(margin, R.id.rvMargin);
        // Seven operators; row 0 at 2.5 % and row 4 at 3.5 %.
        assertEquals(7, rows.size());
        assertEquals("Airtel", text(rows.get(0), R.id.tvOperator));
        assertEquals("2.5 %", text(rows.get(0), R.id.tvOperatorMargin));
        assertEquals("Tata Play", text(rows.get(4), R.id.tvOperator));
        assertEquals("3.5 %", text(rows.get(4), R.id.tvOperatorMargin));
    }

    @Test
    public void membershipPurchaseStaysUnpaidWhileTheGatewayIsOff() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        menu(home, R.id.menu_membership);
        List<View> packs = rows(home, R.id.rvMembership);
        assertEquals(2, packs.size());
        assertEquals("Gold", text(packs.get(1), R.id.pack_name));

        packs.get(1).findViewById(R.id.buy_member).performClick();
        // Yes on the confirm dialog starts the purchase, which the server refuses while online
        // payment is off.
        dialogWith(R.id.txt_yes).findViewById(R.id.txt_yes).performClick();
        assertEquals("Online payment is not available right now. Please try again later.", shadowOf(alert()).getMessage().toString());
        // No progress dialog may still be showing after the refusal.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!(dialog instanceof ProgressDialog) || !dialog.isShowing());
        }
        // The app always asks for pack "1", whichever pack was chosen.
        List<com.google.gson.JsonObject> orders = AppDriver.current().recharge.membershipOrders("1001");
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).get("pack_id").getAsString());
        // The recorded order stays unpaid.
        assertTrue(!orders.get(0).get("paid").getAsBoolean());
    }

    /** Runs the service start the Firebase stand-in asked for, as the system would. */
    private static void runStartedService() {
        // Robolectric records a started service without running it. The next queued start intent
        // is built into a FirebaseNotificationService, then onCreate and onStartCommand run with
        // flags 0 and startId 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FirebaseNotificationService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aNewPushTokenIsSentOnlyForALoggedInUser() throws Exception {
        Activity login = AppDriver.startApp();
        // The token rotates while no one is logged in, so the service has no customer to send it
        // for.
        FirebaseMessaging.rotateToken(login);
        runStartedService();
        AppDriver.settle();
        // No token is stored for customer 1001.
        assertEquals(null, AppDriver.current().recharge.fcmToken("1001"));

        Activity home = AppDriver.login(ASHA, "asha@123");
        String token = FirebaseMessaging.rotateToken(home);
        runStartedService();
        // getToken now reports the rotated token.
        assertEquals(token, FirebaseMessaging.getInstance().getToken().getResult());
        // Polls the server until the service's upload of the token has arrived.
        assertTrue(AppDriver.waitUntil(() -> token.equals(AppDriver.current().recharge.fcmToken("1001"))));
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensHome() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Uri picture = Uri.parse(AppDriver.current().baseUrl() + "images/push-recharge-offer.png");
        // The picture URL points at the server, so the notification can fetch its image.
        FirebaseMessaging.deliver(home, new RemoteMessage(new HashMap<>(),
                new RemoteMessage.Notification("Recharge offer", "Get 2% back on every recharge today.", picture)));
        runStartedService();

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification, on channel myChannel, carrying the title and the fetched picture.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("myChannel", notification.getChannelId());
        assertEquals("Recharge offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));

        PendingIntent open = notification.contentIntent;
        // Sending the content intent starts HomeActivity.
        open.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

        // Two messages in a row reach one running service: only the first has a picture.
        FirebaseMessaging.deliver(home, new RemoteMessage(new HashMap<>(),
                new RemoteMessage.Notification("Recharge offer", "Get 2% back on every recharge today.", picture)));
        FirebaseMessaging.deliver(home, new RemoteMessage(new HashMap<>(),
                new RemoteMessage.Notification("Order shipped", "Your order is on its way.", null)));
        // One service instance takes both starts: startId 1, then withIntent swaps in the second
        // queued intent for startId 2.
        Robolectric.buildService(FirebaseNotificationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1).withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        // One earlier notification plus these two gives 3.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 3));
        int shipped = 0;
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            boolean offer = "Recharge offer".equals(posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // Each offer notification has a picture and the shipped one has none.
            assertEquals(offer, posted.extras.containsKey(Notification.EXTRA_PICTURE));
            shipped += offer ? 0 : 1;
        }
        // Exactly one notification without the offer title, the shipped message.
        assertEquals(1, shipped);
    }
}
