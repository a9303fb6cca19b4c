/*
 * Drives the money-transfer screens under Robolectric against a StubServer, and checks what the
 * user sees: on-screen text, toasts, dialogs and list rows. It also checks the wallet balance the
 * server keeps. Each test logs in through a helper or by itself and stores the server in a shared
 * field. It then uses that field to change server state between taps, for example withdrawing
 * authorisation, accepting or rejecting a top-up, or stopping the server. Failure paths either
 * stop the server outright or stop it when one named request arrives. They then expect the
 * request's progress dialog to close and a please_try_again toast.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.activity.WebViewActivity;
import com.shop.flashdeal.activity.dmt.DMTBeneficiaryListActivity;
import com.shop.flashdeal.activity.dmt.DMTHomeActivity;
import com.shop.flashdeal.activity.dmt.DMTSuccessActivity;
import com.shop.flashdeal.activity.dmt.DMTWalletActivity;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Money transfer for retailers (DMT), from the retailer's login: authorisation, the DMT wallet and
 * its top-up requests, the admin's bank accounts and charge slab, customers (OTP, registration,
 * KYC), beneficiaries with their paid validation, and transfers. The home page's DMT tile opens
 * DMTHomeActivity; these tests start it from HomeActivity the same way. A tall screen shows every
 * row of the short lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DmtTest {

    /**
     * The wallet PIN is what enterPin submits for transfers and beneficiary validation. The
     * balance checks below all start from this retailer's wallet holding 5000.00.
     */
    private static final String RETAILER = "9876500002", PASSWORD = "ravi@123", PIN = "4321";
    /** The seeded DMT customer of the retailer, with an IMPS and a UPI beneficiary. */
    private static final String CUSTOMER = "9123400001";

    /**
     * Set from AppDriver.current() right after each login, so it is null until dmtHome or a test's
     * own login has run. Tests call stop() on it to make every later request fail.
     */
    private StubServer server;

    /** Logs the retailer in and opens DMT as the home page's tile does. */
    private Activity dmtHome() throws Exception {
        Activity home = AppDriver.login(RETAILER, PASSWORD);
        server = AppDriver.current();
        // DMT home is started from the home screen, so follow(home) yields the DMT screen it
        // opened.
        home.startActivity(new Intent(home, DMTHomeActivity.class));
        return AppDriver.follow(home);
    }

    /** DMT home, Continue, the DMT wallet with its balance shown. */
    private Activity dmtWallet() throws Exception {
        Activity dmtHome = dmtHome();
        // Continue stays hidden for an unauthorised shop, as the authorisation test shows, so
        // waiting for it also waits for the authorisation check to come back.
        View cont = dmtHome.findViewById(R.id.btnContinue);
        assertTrue(AppDriver.waitUntil(() -> cont.getVisibility() == View.VISIBLE));
        cont.performClick();
        Activity wallet = AppDriver.follow(dmtHome);
        TextView amount = wallet.findViewById(R.id.tvWalletAmount);
        // "₹ 0.00" is what shows before the balance arrives, so a change means it has loaded; with
        // the seeded 5000.00 it becomes "₹ 5000.00". A wallet that truly held zero would make this
        // wait fail.
        assertTrue(AppDriver.waitUntil(() -> !amount.getText().toString().equals("₹ 0.00")));
        return wallet;
    }

    /**
     * Taps the view, then hands back the screen that follow yields for it. Callers whose tap opens
     * nothing ignore the result.
     */
    private static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppDriver.follow(screen);
    }

    /**
     * Setting the text runs the field's text watchers. On the transfer screen that is what asks
     * the server for a quote.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean rows(Activity screen, int recyclerId, int count) {
        // Runs pending main-thread work first, so an adapter set by a just-finished request is
        // seen.
        AppDriver.settle();
        RecyclerView list = screen.findViewById(recyclerId);
        // A list with no adapter yet counts as not filled. The count must match exactly, so a list
        // with extra rows gives false too.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null". The equals and contains checks
        // then simply fail instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Hands the finished screen's result back to the screen that launched it for a result. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must have called finish first, since its result code and data are read only
        // after that.
        assertTrue(AppDriver.waitUntil(child::isFinishing));
        // Robolectric does not pass a finished activity's result to its launcher by itself. This
        // feeds the child's launch intent, result code and result data to the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent's reaction run, such as reloading its list.
        AppDriver.settle();
    }

    /** Enters the PIN in the wallet PIN dialog that is showing and submits it. */
    private static void enterPin(String pin) {
        // The PIN field is required because the latest dialog may still be a progress dialog,
        // which has no etWalletPin.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etWalletPin) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWalletPin)).setText(pin);
        // The dialog may stay open after this, as it does for an empty PIN in the tests below.
        dialog.findViewById(R.id.tvSubmit).performClick();
    }

    /** Send Money: the customer's number, the OTP the server sent, then the customer's beneficiary list. */
    private Activity customer(Activity wallet, String mobile) throws Exception {
        // From the wallet: enter the number, wait for the OTP step, type the OTP the server last
        // sent to that number, and submit. This yields the beneficiary list.
        Activity sendMoney = click(wallet, R.id.btnSendMoney);
        type(sendMoney, R.id.etMobileNumber, mobile);
        sendMoney.findViewById(R.id.btnCheck).performClick();
        assertTrue(AppDriver.waitUntil(() -> shown(sendMoney, R.id.llVerifyOTP)));
        type(sendMoney, R.id.etOTP, server.lastOtp(mobile));
        return click(sendMoney, R.id.btnSubmit);
    }

    @Test
    public void authorisedRetailerOpensTheDmtWalletWithItsBalance() throws Exception {
        Activity wallet = dmtWallet();

        assertTrue(wallet instanceof DMTWalletActivity);
        // The seeded balance, shown as loaded by dmtWallet.
        assertTrue(AppDriver.screenText(wallet).contains("₹ 5000.00"));
    }

    @Test
    public void dmtHomeSaysSoWhenItsRequestFails() throws Exception {
        Activity home = AppDriver.login(RETAILER, PASSWORD);
        server = AppDriver.current();
        // With authorisation set to false before DMT opens, the screen shows the request panel
        // instead of Continue.
        server.dmt.authorise("1002", false);
        home.startActivity(new Intent(home, DMTHomeActivity.class));
        Activity dmtHome = AppDriver.follow(home);
        assertTrue(AppDriver.waitUntil(() -> shown(dmtHome, R.id.llDMTRequest)));

        // With the server stopped, both the request tap and a fresh DMT home's own check must fail
        // visibly.
        server.stop();
        dmtHome.findViewById(R.id.btnRequest).performClick();
        failureShown(dmtHome);
        home.startActivity(new Intent(home, DMTHomeActivity.class));
        failureShown(AppDriver.follow(home));
    }

    @Test
    public void topUpHistoryShowsEachRowsOwnStatusAndSaysSoWhenItCannotBeHad() throws Exception {
        Activity wallet = dmtWallet();
        Activity addMoney = click(wallet, R.id.btnAddMoney);
        EditText amountField = addMoney.findViewById(R.id.etAmount);
        // Bank names arrive from the server, and a request cannot be sent before a bank is listed.
        // The first bank is picked by default.
        assertTrue(AppDriver.waitUntil(() -> ((TextView) addMoney.findViewById(R.id.tvSelectedBank)).getText().toString().equals("State Bank of India")));
        // Enough requests that, scrolled to the end, the first row's view is used again further down.
        for (int i = 1; i <= 10; i++) {
            // Transaction IDs run SBI001 to SBI0010, so the last request sent is SBI0010.
            type(addMoney, R.id.etAmount, "500");
            type(addMoney, R.id.etTxnID, "SBI00" + i);
            addMoney.findViewById(R.id.btnSubmit).performClick();
            // A cleared amount field means the server took the request and the form was reset.
            // Waiting here keeps the ten requests from overlapping.
            assertTrue(AppDriver.waitUntil(() -> amountField.getText().length() == 0));
        }
        // One of the ten now carries a rejection reason, so its row differs from the nine pending
        // rows.
        server.dmt.rejectTopUp("SBI0010", "No deposit with this transaction ID");

        Activity history = click(wallet, R.id.btnHistory);
        RecyclerView rows = history.findViewById(R.id.rvHistory);
        assertTrue(AppDriver.waitUntil(() -> rows(history, R.id.rvHistory, 10)));
        scrollToEnd(rows);
        // A null holder for position 0 proves the first row is off screen, so its view may have
        // been rebound to another row.
        assertTrue(rows.findViewHolderForAdapterPosition(0) == null);
        // No row still bound may show a rejection reason it does not have, which would happen if a
        // reused view kept text from a previous row.
        assertFalse(AppDriver.screenText(history).contains("No deposit"));

        // Withdrawn authorisation makes the history request come back refused. The screen then
        // shows its "no history" text rather than rows.
        server.dmt.authorise("1002", false);
        Activity refused = click(wallet, R.id.btnHistory);
        assertTrue(AppDriver.waitUntil(() -> shown(refused, R.id.tvHistoryFound)));
        // With the server down, opening history fails at its request. Only the dialog and the
        // toast are checked, so the screen passed in serves just for getString.
        server.stop();
        click(wallet, R.id.btnHistory);
        failureShown(wallet);
    }

    @Test
    public void customerTransactionsShowEachRowsOwnDetailsAndSaySoWhenTheyCannotBeHad() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        RecyclerView beneficiaries = list.findViewById(R.id.rvBeneficiary);
        // Position 0 is the IMPS beneficiary and position 1 the UPI one, as the delete tests below
        // show.
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 2)));
        // Eight transfers by UPI, then one by IMPS, which the history lists first: enough rows that,
        // scrolled to the end, the first row's view is used again further down.
        for (int i = 0; i < 9; i++) {
            // For i = 0 to 7 this taps position 1 (UPI); for i = 8 it taps position 0 (IMPS).
            beneficiaries.findViewHolderForAdapterPosition(i < 8 ? 1 : 0).itemView.performClick();
            Activity transfer = AppDriver.follow(list);
            // The server quotes 100 as 111.80, so nine transfers debit 9 × 111.80 = 1006.20 from
            // the 5000.00 balance.
            amount(transfer, "100", "111.80");
            transfer.findViewById(R.id.btnTransferMoney).performClick();
            enterPin(PIN);
            // Moves past the result screen. The beneficiary list stays underneath and is tapped
            // again on the next pass.
            AppDriver.follow(transfer);
        }

        Activity history = click(list, R.id.btnTransactionHistory);
        // The transaction history screen reuses the beneficiary list's ids for its rows and its
        // empty text.
        RecyclerView rows = history.findViewById(R.id.rvBeneficiary);
        assertTrue(AppDriver.waitUntil(() -> rows(history, R.id.rvBeneficiary, 9)));
        scrollToEnd(rows);
        assertTrue(rows.findViewHolderForAdapterPosition(0) == null);
        // "SBIN0005678" belongs to the IMPS beneficiary, whose transfer is listed first. Once that
        // row has scrolled off, no reused view may still show it.
        assertFalse(AppDriver.screenText(history).contains("SBIN0005678"));

        server.dmt.authorise("1002", false);
        Activity refused = click(list, R.id.btnTransactionHistory);
        // A refused request shows the empty-list text rather than an error toast.
        assertTrue(AppDriver.waitUntil(() -> shown(refused, R.id.tvNoBeneficiaryFound)));
        server.stop();
        click(list, R.id.btnTransactionHistory);
        failureShown(list);
    }

    @Test
    public void beneficiaryListShowsEachRowsOwnAccountAndSaysSoWhenARequestFails() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        RecyclerView rows = list.findViewById(R.id.rvBeneficiary);
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 2)));
        // Row 0 is the IMPS beneficiary at State Bank of India. The confirm dialog's Yes sends the
        // delete.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDeleteThumb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 1)));
        String text = AppDriver.screenText(list);
        // Only the UPI beneficiary's text must remain, so the deleted row's bank name and IFSC are
        // checked as gone.
        assertTrue(text, text.contains("UPI ID : rakesh@ybl") && !text.contains("State Bank of India") && !text.contains("SBIN0005678"));

        // The admin withdraws the shop's authorisation while a beneficiary is added; the list reloads.
        Activity add = click(list, R.id.btnAddNew);
        // Three payment modes are listed. Position 1 is the bank-account mode, which takes an
        // account number and IFSC.
        RecyclerView modes = add.findViewById(R.id.modeRecyclerView);
        assertTrue(AppDriver.waitUntil(() -> rows(add, R.id.modeRecyclerView, 3)));
        modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvModes).performClick();
        type(add, R.id.tvBankAccountNumber, "001201567890");
        type(add, R.id.tvIFSCode, "ICIC0000012");
        add.findViewById(R.id.btnAddNow).performClick();
        enterPin(PIN);
        // The beneficiary is added while the shop is still authorised.
        assertTrue(AppDriver.waitUntil(() -> toast().contains("Mohan Lal is added")));
        server.dmt.authorise("1002", false);
        // Returning the add screen's result makes the list reload. That reload is refused, and its
        // reason comes back as the toast.
        returnResult(list, add);
        assertEquals("Your shop is not authorised for money transfer yet", toast());

        server.stop();
        // The KYC tap makes a request before any page opens, so with the server down it fails like
        // the delete tap that follows.
        list.findViewById(R.id.tvEnableKYC).performClick();
        failureShown(list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDeleteThumb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        failureShown(list);
    }

    @Test
    public void topUpCannotBeSentBeforeTheBanksAreListed() throws Exception {
        Activity wallet = dmtWallet();
        // Stopped before Add Money opens, so its bank list never loads.
        server.stop();
        Activity addMoney = click(wallet, R.id.btnAddMoney);
        // The bank-list request's progress dialog must close even though the request failed.
        assertTrue(AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        type(addMoney, R.id.etAmount, "500");
        type(addMoney, R.id.etTxnID, "SBI0042");
        addMoney.findViewById(R.id.btnSubmit).performClick();
        // No progress dialog opens, so no top-up request was attempted without a bank.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(addMoney.getString(R.string.select_bank), toast());
    }

    /**
     * After a tap whose request cannot reach the server: the progress dialog it showed closes and a
     * toast says the request failed.
     */
    private static void failureShown(Activity screen) {
        // The latest dialog must be the progress dialog the failing request put up. A
        // ProgressDialog check tells it apart from a confirm or PIN dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertTrue(AppDriver.waitUntil(() -> !progress.isShowing()));
        assertEquals(screen.getString(R.string.please_try_again), toast());
        // Cleared so a later check cannot be satisfied by this same toast.
        ShadowToast.reset();
    }

    /** Drags the list up till its last row shows. */
    private static void scrollToEnd(RecyclerView list) {
        // A positive direction asks whether the list can still move down. Steps of 100 pixels stop
        // once the last row is fully shown.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
        }
    }

    @Test
    public void unauthorisedRetailerSendsTheRequestAndContinuesOnceApproved() throws Exception {
        Activity home = AppDriver.login(RETAILER, PASSWORD);
        server = AppDriver.current();
        server.dmt.authorise("1002", false);
        home.startActivity(new Intent(home, DMTHomeActivity.class));
        Activity dmtHome = AppDriver.follow(home);
        assertTrue(AppDriver.waitUntil(() -> shown(dmtHome, R.id.llDMTRequest)));
        // Continue is hidden while the request panel shows.
        assertFalse(shown(dmtHome, R.id.btnContinue));

        dmtHome.findViewById(R.id.btnRequest).performClick();
        // Sending the request closes the DMT screen and shows a confirming toast.
        assertTrue(AppDriver.waitUntil(dmtHome::isFinishing));
        assertTrue(toast().contains("request has been sent"));
        // The server must have recorded the request, not just the screen reacting.
        assertTrue(server.dmt.authorisationRequested("1002"));

        server.dmt.authorise("1002", true);
        // A fresh DMT screen checks authorisation again and now offers Continue.
        home.startActivity(new Intent(home, DMTHomeActivity.class));
        Activity again = AppDriver.follow(home);
        assertTrue(AppDriver.waitUntil(() -> shown(again, R.id.btnContinue)));
        assertFalse(shown(again, R.id.llDMTRequest));
    }

    @Test
    public void adminBankAccountsAreListed() throws Exception {
        Activity banks = click(dmtWallet(), R.id.btnNearbyBanks);

        // The admin's two accounts, each with its name, account number and IFSC.
        assertTrue(AppDriver.waitUntil(() -> rows(banks, R.id.rvNearbyBanks, 2)));
        String text = AppDriver.screenText(banks);
        assertTrue(text, text.contains("State Bank of India") && text.contains("38291046571") && text.contains("SBIN0001234"));
        assertTrue(text, text.contains("HDFC Bank") && text.contains("50200031874562"));
    }

    @Test
    public void chargeSlabPictureComesFromTheServer() throws Exception {
        Activity slab = click(dmtWallet(), R.id.btnCheckSlabImage);

        ImageView picture = slab.findViewById(R.id.imageSlab);
        // A drawable is set only once the picture has been fetched and decoded.
        assertTrue(AppDriver.waitUntil(() -> picture.getDrawable() != null));
    }

    @Test
    public void topUpRequestIsSentListedAndCreditedOnceAccepted() throws Exception {
        Activity wallet = dmtWallet();
        Activity addMoney = click(wallet, R.id.btnAddMoney);
        TextView bank = addMoney.findViewById(R.id.tvSelectedBank);
        assertTrue(AppDriver.waitUntil(() -> bank.getText().toString().equals("State Bank of India")));
        ((Spinner) addMoney.findViewById(R.id.spinBank)).setSelection(1);
        assertTrue(AppDriver.waitUntil(() -> bank.getText().toString().equals("HDFC Bank")));

        type(addMoney, R.id.etAmount, "2000");
        addMoney.findViewById(R.id.btnSubmit).performClick();
        // Without a transaction ID the field gets a "Required" error and no request is sent.
        assertEquals("Required", ((EditText) addMoney.findViewById(R.id.etTxnID)).getError().toString());

        type(addMoney, R.id.etTxnID, "HDFC77120");
        addMoney.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppDriver.waitUntil(() -> toast().contains("request has been sent")));
        // The form is cleared after a successful send.
        assertEquals("", ((EditText) addMoney.findViewById(R.id.etAmount)).getText().toString());

        Activity history = click(wallet, R.id.btnHistory);
        assertTrue(AppDriver.waitUntil(() -> rows(history, R.id.rvHistory, 1)));
        String text = AppDriver.screenText(history);
        // A new request is listed as pending, with its amount shown to two places and its
        // transaction ID.
        assertTrue(text, text.contains("2000.00") && text.contains("HDFC77120") && text.contains(history.getString(R.string.txt_pendding)));

        // Accepting on the server credits the wallet. Reopening history shows the new status:
        // 5000.00 + 2000.00 = 7000.00.
        server.dmt.acceptTopUp("HDFC77120");
        Activity again = click(wallet, R.id.btnHistory);
        assertTrue(AppDriver.waitUntil(() -> rows(again, R.id.rvHistory, 1)));
        assertTrue(AppDriver.screenText(again).contains(again.getString(R.string.txt_accepted)));
        assertEquals("7000.00", server.walletBalance(RETAILER).toPlainString());
    }

    @Test
    public void rejectedTopUpShowsItsReasonAndAnEmptyHistorySaysSo() throws Exception {
        Activity wallet = dmtWallet();
        Activity empty = click(wallet, R.id.btnHistory);
        // With no requests yet, the history shows its empty text.
        assertTrue(AppDriver.waitUntil(() -> shown(empty, R.id.tvHistoryFound)));

        Activity addMoney = click(wallet, R.id.btnAddMoney);
        assertTrue(AppDriver.waitUntil(() -> ((TextView) addMoney.findViewById(R.id.tvSelectedBank)).getText().toString().equals("State Bank of India")));
        type(addMoney, R.id.etAmount, "500");
        type(addMoney, R.id.etTxnID, "SBI0042");
        addMoney.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppDriver.waitUntil(() -> toast().contains("request has been sent")));
        server.dmt.rejectTopUp("SBI0042", "No deposit with this transaction ID");

        Activity history = click(wallet, R.id.btnHistory);
        assertTrue(AppDriver.waitUntil(() -> rows(history, R.id.rvHistory, 1)));
        String text = AppDriver.screenText(history);
        assertTrue(text, text.contains(history.getString(R.string.txt_rejected)) && text.contains("No deposit with this transaction ID"));
        // A rejected top-up credits nothing, so the balance stays at 5000.00.
        assertEquals("5000.00", server.walletBalance(RETAILER).toPlainString());
    }

    @Test
    public void registeredCustomerIsVerifiedByOtpAndShownWithBeneficiaries() throws Exception {
        Activity wallet = dmtWallet();
        Activity sendMoney = click(wallet, R.id.btnSendMoney);
        type(sendMoney, R.id.etMobileNumber, CUSTOMER);
        sendMoney.findViewById(R.id.btnCheck).performClick();
        assertTrue(AppDriver.waitUntil(() -> shown(sendMoney, R.id.llVerifyOTP)));

        String otp = server.lastOtp(CUSTOMER);
        // Picks a wrong OTP that surely differs from the real one: "2222" if the real one is
        // "1111", else "1111".
        type(sendMoney, R.id.etOTP, otp.equals("1111") ? "2222" : "1111");
        sendMoney.findViewById(R.id.btnSubmit).performClick();
        // A wrong OTP keeps the user on the OTP step with a toast and does not open the list.
        assertTrue(AppDriver.waitUntil(() -> toast().equals("Invalid OTP")));

        type(sendMoney, R.id.etOTP, otp);
        Activity list = click(sendMoney, R.id.btnSubmit);
        assertTrue(list instanceof DMTBeneficiaryListActivity);
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 2)));
        String text = AppDriver.screenText(list);
        // The customer's name, monthly limit and not-verified KYC status head the list. The IMPS
        // row shows its account number and the UPI row its UPI ID.
        assertTrue(text, text.contains("Sunil Yadav") && text.contains("10000.00") && text.contains(list.getString(R.string.txt_not_verified)));
        assertTrue(text, text.contains("Suresh Prasad") && text.contains("A/C no. : 20031456789") && text.contains("UPI ID : rakesh@ybl"));
    }

    @Test
    public void unknownNumberIsRegisteredAfterItsOtpAndThenFound() throws Exception {
        String mobile = "9123400077";
        Activity wallet = dmtWallet();
        Activity sendMoney = click(wallet, R.id.btnSendMoney);
        type(sendMoney, R.id.etMobileNumber, mobile);
        sendMoney.findViewById(R.id.btnCheck).performClick();
        assertTrue(AppDriver.waitUntil(() -> shown(sendMoney, R.id.llRegister)));
        // An unknown number switches Send Money to its register panel.
        assertTrue(toast().contains("not registered"));

        Activity register = click(sendMoney, R.id.btnRegister);
        register.findViewById(R.id.btnVerify).performClick();
        // An empty name is refused with a toast before any OTP is sent.
        assertEquals("Please enter your name", toast());
        type(register, R.id.etName, "Kavita Kumari");
        type(register, R.id.etMobileNumber, mobile);
        register.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppDriver.waitUntil(() -> shown(register, R.id.llVerifyOTP)));
        type(register, R.id.etOTP, server.lastOtp(mobile));
        register.findViewById(R.id.btnSubmitOTP).performClick();
        assertTrue(AppDriver.waitUntil(() -> toast().contains("Kavita Kumari is registered")));
        // The register screen's result brings Send Money back to its number-entry step.
        returnResult(sendMoney, register);
        assertTrue(shown(sendMoney, R.id.llSendOTP));

        type(sendMoney, R.id.etMobileNumber, mobile);
        sendMoney.findViewById(R.id.btnCheck).performClick();
        assertTrue(AppDriver.waitUntil(() -> shown(sendMoney, R.id.llVerifyOTP)));
        type(sendMoney, R.id.etOTP, server.lastOtp(mobile));
        Activity list = click(sendMoney, R.id.btnSubmit);
        // The newly registered customer has no beneficiaries, so the list shows its empty text
        // with the customer's name.
        assertTrue(AppDriver.waitUntil(() -> shown(list, R.id.tvNoBeneficiaryFound)));
        assertTrue(AppDriver.screenText(list).contains("Kavita Kumari"));
    }

    @Test
    public void beneficiaryIsDeletedAndKycRaisesTheLimit() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        RecyclerView rows = list.findViewById(R.id.rvBeneficiary);
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 2)));

        // Position 1 is the UPI beneficiary.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDeleteThumb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 1)));
        assertFalse(AppDriver.screenText(list).contains("rakesh@ybl"));

        Activity kyc = click(list, R.id.tvEnableKYC);
        assertTrue(kyc instanceof WebViewActivity);
        // The KYC page is fetched straight from the URL the WebView screen was given, so its
        // content and links can be read.
        String page = get(kyc.getIntent().getStringExtra("URL"));
        assertTrue(page, page.contains("KYC for Sunil Yadav"));
        // The success link's href is relative and HTML-escaped, so "&amp;" must become "&" before
        // it can be requested.
        Matcher link = Pattern.compile("href=\"(update_kyc_info\\?status=success[^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        // What the WebView does on the tap: loads the page the link names, and its client sees it.
        String back = AppDriver.current().baseUrl() + "dmt/" + link.group(1).replace("&amp;", "&");
        // Requesting the link both records the KYC on the server and returns its confirmation
        // page.
        assertTrue(get(back).contains("KYC completed"));
        WebView webView = kyc.findViewById(R.id.webView);
        // The WebView client handles the success URL as it would on a real navigation.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back);
        // Lets work the client posted with a delay of up to two seconds run before the result is
        // passed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        returnResult(list, kyc);

        // Once KYC is verified the list reloads without the enable-KYC link. The limit rises from
        // 10000.00 to 50000.00.
        assertTrue(AppDriver.waitUntil(() -> !shown(list, R.id.tvEnableKYC)));
        String text = AppDriver.screenText(list);
        assertTrue(text, text.contains(list.getString(R.string.txt_verified)) && text.contains("50000.00"));
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8. try-with-resources closes the stream, and any I/O failure
        // propagates and fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void beneficiaryIsAddedAfterItsPaidValidation() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 2)));
        Activity add = click(list, R.id.btnAddNew);
        RecyclerView modes = add.findViewById(R.id.modeRecyclerView);
        assertTrue(AppDriver.waitUntil(() -> rows(add, R.id.modeRecyclerView, 3)));
        modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvModes).performClick();
        // Picking a mode shows its validation charge before anything is sent.
        assertTrue(AppDriver.screenText(add).contains("Validation charge will apply : ₹ 3.00"));

        type(add, R.id.tvBankAccountNumber, "001201567890");
        type(add, R.id.tvIFSCode, "ICIC0000012");
        add.findViewById(R.id.btnAddNow).performClick();
        // A wrong PIN is refused with a toast, and the form stays so the add can be tried again.
        enterPin("0000");
        assertTrue(AppDriver.waitUntil(() -> toast().startsWith("Wrong wallet PIN")));

        add.findViewById(R.id.btnAddNow).performClick();
        enterPin(PIN);
        assertTrue(AppDriver.waitUntil(() -> toast().contains("Mohan Lal is added")));
        // Only the validation charge is taken: 5000.00 − 3.00 = 4997.00.
        assertEquals("4997.00", server.walletBalance(RETAILER).toPlainString());
        returnResult(list, add);

        // The returned result makes the list reload, now with a third row.
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 3)));
        assertTrue(AppDriver.screenText(list).contains("A/C no. : 001201567890"));
    }

    @Test
    public void beneficiaryThatFailsValidationIsNotAddedAndItsChargeIsRefunded() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        Activity add = click(list, R.id.btnAddNew);
        RecyclerView modes = add.findViewById(R.id.modeRecyclerView);
        assertTrue(AppDriver.waitUntil(() -> rows(add, R.id.modeRecyclerView, 3)));
        // Position 0 is the UPI mode, which takes a UPI ID.
        modes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvModes).performClick();
        type(add, R.id.tvUPI, "nobody@upi");
        add.findViewById(R.id.btnAddNow).performClick();
        enterPin(PIN);

        assertTrue(AppDriver.waitUntil(() -> toast().contains("refunded")));
        // The server's reason comes first and the refund notice follows it in the same toast.
        assertTrue(toast().startsWith("No account was found for this UPI ID."));
        // The add screen stays open, so no result is returned to the list.
        assertFalse(add.isFinishing());
        // The 3.00 charge was refunded, so the balance is back at 5000.00.
        assertEquals("5000.00", server.walletBalance(RETAILER).toPlainString());
    }

    /** The list's first row (Suresh Prasad, IMPS) opens the transfer screen. */
    private Activity transferScreen() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        RecyclerView rows = list.findViewById(R.id.rvBeneficiary);
        assertTrue(AppDriver.waitUntil(() -> rows(list, R.id.rvBeneficiary, 2)));
        // Row 0 is the IMPS beneficiary at State Bank of India.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppDriver.follow(list);
    }

    /** Types the amount and waits for the total with charges that the server quotes. */
    private static void amount(Activity transfer, String amount, String total) {
        // Typing triggers the quote request. A quote arriving later changes the settled total.
        type(transfer, R.id.etAmount, amount);
        TextView settled = transfer.findViewById(R.id.tvSettledAmount);
        // Tests wait on the exact total, so the transfer tap comes only after the quote for this
        // amount has arrived.
        assertTrue(AppDriver.waitUntil(() -> settled.getText().toString().equals(total)));
    }

    @Test
    public void moneyIsTransferredAndShownInTheCustomersHistory() throws Exception {
        Activity transfer = transferScreen();
        // Quoted as 1000.00 plus 11.80 in charges.
        amount(transfer, "1000", "1011.80");
        transfer.findViewById(R.id.btnTransferMoney).performClick();
        enterPin(PIN);
        Activity result = AppDriver.follow(transfer);

        assertTrue(result instanceof DMTSuccessActivity);
        // The result text reads the amount, the beneficiary and the UTR from the server's reply.
        assertEquals("₹1000.00 sent to Suresh Prasad. UTR 400000000001", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
        // The whole quoted total is debited: 5000.00 − 1011.80 = 3988.20.
        assertEquals("3988.20", server.walletBalance(RETAILER).toPlainString());

        Activity history = click(result, R.id.btnTransactionHistory);
        assertTrue(AppDriver.waitUntil(() -> rows(history, R.id.rvBeneficiary, 1)));
        String text = AppDriver.screenText(history);
        // The history row carries the amount, the UTR and the beneficiary's account.
        assertTrue(text, text.contains("₹ 1000.00") && text.contains("400000000001") && text.contains("A/C no. : 20031456789"));
    }

    @Test
    public void transferOverTheMonthlyLimitFailsAndIsRefunded() throws Exception {
        Activity transfer = transferScreen();
        // An accepted top-up of 10000.00, so the wallet can pay more than the customer's limit.
        server.wallet.credit(server.state().userByMobile(RETAILER), new BigDecimal("10000.00"), "DMT wallet top-up");
        // 12000.00 is quoted with 59.00 in charges.
        amount(transfer, "12000", "12059.00");
        transfer.findViewById(R.id.btnTransferMoney).performClick();
        enterPin(PIN);
        Activity result = AppDriver.follow(transfer);

        String message = ((TextView) result.findViewById(R.id.tvResult)).getText().toString();
        // The customer's remaining monthly limit is 10000.00, below 12000.00. The transfer fails
        // and the whole 12059.00 debited is refunded.
        assertTrue(message, message.contains("remaining limit this month is ₹10000.00") && message.contains("₹12059.00 is refunded"));
        // Refunded in full, the balance is back at 5000.00 + 10000.00 = 15000.00.
        assertEquals("15000.00", server.walletBalance(RETAILER).toPlainString());
    }

    @Test
    public void transferWaitsForItsChargesAndTheConfigGate() throws Exception {
        Activity transfer = transferScreen();
        type(transfer, R.id.etAmount, "30000");
        // 30000 is over the per-transfer maximum. The server's refusal is shown as a toast and no
        // total is quoted.
        assertTrue(AppDriver.waitUntil(() -> toast().equals("You can send at most ₹25000.00 at a time.")));
        transfer.findViewById(R.id.btnTransferMoney).performClick();
        // With no valid quote the transfer is refused before any PIN dialog.
        assertEquals("Please enter valid amount", toast());

        amount(transfer, "500", "511.80");
        // Turns off transfers in the stored config. The tap must then show the stored error
        // message in an alert instead of asking for the PIN.
        SharedPreference.setInt(transfer, 0, "money_transfer_payment_enable");
        transfer.findViewById(R.id.btnTransferMoney).performClick();
        assertEquals(SharedPreference.getString(transfer, "payment_error_msg"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refused tap debited the wallet.
        assertEquals("5000.00", server.walletBalance(RETAILER).toPlainString());
    }

    /** Takes the step; then the failed request's progress dialog is gone and the user is told. */
    private static void failureShown(Activity screen, Runnable step) {
        // Counting toasts first means an older toast with the same text cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        step.run();
        String message = screen.getString(R.string.please_try_again);
        // Also waits for the latest dialog to close, which is the progress dialog the step's
        // request put up.
        assertTrue(AppDriver.waitUntil(() -> ShadowToast.shownToastCount() > toasts && toast().equals(message)
                && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void otpAndAccountChecksTellOfALostConnection() throws Exception {
        // The OTP is sent; the connection is lost before it is verified and before the next check.
        Activity sendMoney = click(dmtWallet(), R.id.btnSendMoney);
        type(sendMoney, R.id.etMobileNumber, CUSTOMER);
        sendMoney.findViewById(R.id.btnCheck).performClick();
        assertTrue(AppDriver.waitUntil(() -> shown(sendMoney, R.id.llVerifyOTP)));
        // Stopped after the OTP was sent, so the verify request fails.
        server.stop();
        type(sendMoney, R.id.etOTP, "1234");
        failureShown(sendMoney, () -> sendMoney.findViewById(R.id.btnSubmit).performClick());
        // Back leaves the OTP step. The same screen is then used for a second number check, which
        // fails too.
        sendMoney.onBackPressed();
        type(sendMoney, R.id.etMobileNumber, CUSTOMER);
        failureShown(sendMoney, () -> sendMoney.findViewById(R.id.btnCheck).performClick());
    }

    @Test
    public void otpThatCannotBeSentTellsOfALostConnection() throws Exception {
        // The account is found; the connection is lost before the OTP is sent.
        Activity sendMoney = click(dmtWallet(), R.id.btnSendMoney);
        type(sendMoney, R.id.etMobileNumber, CUSTOMER);
        // The server stops when the OTP request arrives. The account check on the same tap still
        // succeeds, so only the OTP step fails.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.SEND_DMT_CUSTOMER_OTP)) {
            failureShown(sendMoney, () -> sendMoney.findViewById(R.id.btnCheck).performClick());
        }
    }

    /** Send Money finds no account for the number; the register screen sends its OTP. */
    private Activity registerOtp(String mobile) throws Exception {
        Activity sendMoney = click(dmtWallet(), R.id.btnSendMoney);
        type(sendMoney, R.id.etMobileNumber, mobile);
        sendMoney.findViewById(R.id.btnCheck).performClick();
        // The number is unknown, so the register panel is offered.
        assertTrue(AppDriver.waitUntil(() -> shown(sendMoney, R.id.llRegister)));
        Activity register = click(sendMoney, R.id.btnRegister);
        type(register, R.id.etName, "Kavita Kumari");
        type(register, R.id.etMobileNumber, mobile);
        register.findViewById(R.id.btnVerify).performClick();
        // Returns with the OTP step showing on the register screen, ready for an OTP.
        assertTrue(AppDriver.waitUntil(() -> shown(register, R.id.llVerifyOTP)));
        return register;
    }

    @Test
    public void registrationOtpTellsOfALostConnection() throws Exception {
        String mobile = "9123400077";
        // The connection is lost before the OTP is verified and before it is sent again.
        Activity register = registerOtp(mobile);
        // Stopped after the registration OTP was sent, so verifying it fails.
        server.stop();
        type(register, R.id.etOTP, "1234");
        failureShown(register, () -> register.findViewById(R.id.btnSubmitOTP).performClick());
        // Back leaves the OTP step. The same screen then asks for an OTP again, which also fails.
        register.onBackPressed();
        type(register, R.id.etMobileNumber, mobile);
        failureShown(register, () -> register.findViewById(R.id.btnVerify).performClick());
    }

    @Test
    public void customerThatCannotBeCreatedTellsOfALostConnection() throws Exception {
        String mobile = "9123400077";
        // The OTP is verified; the connection is lost before the customer is created.
        Activity register = registerOtp(mobile);
        type(register, R.id.etOTP, server.lastOtp(mobile));
        // The OTP check on the same tap succeeds. The server stops when the create-customer
        // request arrives, so only that request fails.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.CREATE_DMT_NEW_CUSTOMER)) {
            failureShown(register, () -> register.findViewById(R.id.btnSubmitOTP).performClick());
        }
    }

    @Test
    public void quoteForAnAmountNoLongerTypedIsNotTaken() throws Exception {
        Activity transfer = transferScreen();
        // The amount is deleted before its quote comes back.
        type(transfer, R.id.etAmount, "1000");
        // Cleared before the quote for 1000 has come back. That quote, when it arrives, must not
        // be applied to the now-empty amount.
        type(transfer, R.id.etAmount, "");
        AppDriver.settle();
        transfer.findViewById(R.id.btnTransferMoney).performClick();
        // With no amount typed the tap is refused, so the late quote did not enable the transfer.
        assertEquals("Please enter valid amount", toast());
    }

    @Test
    public void transferPinDialogStaysOnAnEmptyPinAndALostTransferIsTold() throws Exception {
        Activity transfer = transferScreen();
        amount(transfer, "1000", "1011.80");
        transfer.findViewById(R.id.btnTransferMoney).performClick();
        enterPin("");
        // An empty PIN is refused with a toast, and the PIN dialog stays open for another try.
        assertEquals("Please enter your pin!!", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The wallet is debited; the connection is lost before the transfer.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.DMT_FUND_TRANSFER)) {
            failureShown(transfer, () -> enterPin(PIN));
        }
        // The quoted total was debited: 5000.00 − 1011.80 = 3988.20.
        assertEquals("3988.20", server.walletBalance(RETAILER).toPlainString());
        Activity result = AppDriver.follow(transfer);
        assertTrue(result instanceof DMTSuccessActivity);
        // The result screen tells the user the wallet was debited but the transfer was not
        // confirmed.
        assertTrue(AppDriver.screenText(result).contains("₹ 1011.80 was debited from your wallet, but the transfer could not be confirmed."));
    }

    @Test
    public void beneficiaryPinDialogStaysOnAnEmptyPinAndALostAddIsTold() throws Exception {
        Activity list = customer(dmtWallet(), CUSTOMER);
        Activity add = click(list, R.id.btnAddNew);
        RecyclerView modes = add.findViewById(R.id.modeRecyclerView);
        assertTrue(AppDriver.waitUntil(() -> rows(add, R.id.modeRecyclerView, 3)));
        modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvModes).performClick();
        type(add, R.id.tvBankAccountNumber, "001201567890");
        type(add, R.id.tvIFSCode, "ICIC0000012");
        add.findViewById(R.id.btnAddNow).performClick();
        enterPin("");
        assertEquals("Please enter your pin!!", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The validation charge is debited; the connection is lost before the beneficiary is added.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.DMT_ADD_BENEFICIARY)) {
            enterPin(PIN);
            // The toast tells of the 3.00 debit without a confirmed beneficiary, and the progress
            // dialog must be closed.
            assertTrue(AppDriver.waitUntil(() -> toast().startsWith("₹ 3.00 was debited from your wallet, but the beneficiary could not be confirmed.")
                    && !ShadowDialog.getLatestDialog().isShowing()));
        }
        // The 3.00 charge stays debited: 5000.00 − 3.00 = 4997.00.
        assertEquals("4997.00", server.walletBalance(RETAILER).toPlainString());
    }
}
