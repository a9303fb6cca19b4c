/*
 * Drives the loan feature through the app's real screens under Robolectric, with AppDriver logging
 * in and reading the server's state. The flow runs from the home banner to the loan list, through
 * four application steps with an OTP check, to paying the fee on RechargePaymentActivity from the
 * wallet with a PIN. Three private helpers chain together. payWithPin presses Pay and uses
 * nextDialog to find the PIN dialog, and loanListAfter returns from the payment result to a loaded
 * loan list. Each dialog lookup takes the last dialog already used, so a dialog that is still open
 * is not mistaken for the next one.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.activity.ApplyLoanActivity;
import com.shop.flashdeal.activity.ApplyLoanStep1Activity;
import com.shop.flashdeal.activity.ApplyLoanStep3ProfessionalActivity;
import com.shop.flashdeal.activity.PaymentStatus;
import com.shop.flashdeal.activity.RechargePaymentActivity;
import com.shop.flashdeal.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    /**
     * The login mobile, which is also the wallet owner whose balance walletBalance reads after
     * each payment.
     */
    private static final String MOBILE = "9876500001";

    /** The dialog the screen opens next (the OTP or the wallet PIN dialog, not the progress one). */
    private static Dialog nextDialog(Dialog before) {
        // Polls because the dialog appears only after the request behind the click answers. The
        // before check stops a dialog that is still showing from matching again, and the
        // ProgressDialog check skips the spinner shown while the request runs.
        assertTrue(AppDriver.waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
        }));
        return ShadowDialog.getLatestDialog();
    }

    /** Pays on RechargePaymentActivity from the wallet with this PIN; returns the PIN dialog used. */
    private static Dialog payWithPin(Activity payment, Dialog before, String pin) {
        // The wallet box must already be ticked, so that Pay takes the wallet route and opens a
        // PIN dialog.
        assertTrue(((CheckBox) payment.findViewById(R.id.chkWalletPay)).isChecked());
        payment.findViewById(R.id.btnPay).performClick();
        // before is the last dialog the caller has used, so a PIN dialog left from an earlier try
        // is not returned again.
        Dialog pinDialog = nextDialog(before);
        ((EditText) pinDialog.findViewById(R.id.etWalletPin)).setText(pin);
        pinDialog.findViewById(R.id.tvSubmit).performClick();
        return pinDialog;
    }

    /** From the payment result, "View Loan Status" back to the loan list, loaded. */
    private static Activity loanListAfter(Activity paymentStatus) throws Exception {
        paymentStatus.findViewById(R.id.buttonOrderHistory).performClick();
        // Two follows: the button's start passes through one more activity start before the loan
        // list, and the instanceof check confirms where it lands.
        Activity list = AppDriver.follow(AppDriver.follow(paymentStatus));
        assertTrue(list instanceof ApplyLoanActivity);
        RecyclerView rows = list.findViewById(R.id.rvLoanList);
        // The list fills from a request, so the adapter is awaited and settle lets the rows bind
        // before callers read the screen text.
        assertTrue(AppDriver.waitUntil(() -> rows.getAdapter() != null));
        AppDriver.settle();
        return list;
    }

    @Test
    public void applyForALoanFromTheHomeBannerAndPayTheFeeFromTheWallet() throws Exception {
        Activity home = AppDriver.login(MOBILE, "asha@123");
        assertTrue(((TextView) home.findViewById(R.id.tv_apply_loan)).getText().toString().contains("Get a personal loan"));
        home.findViewById(R.id.iv_loan_banner).performClick();
        Activity loans = AppDriver.follow(home);
        // settle lets the loan list request finish, so the screen text already holds the existing
        // application LN10001.
        AppDriver.settle();
        assertTrue(AppDriver.screenText(loans).contains("LN10001"));

        loans.findViewById(R.id.btnApplyLoan).performClick();
        Activity step1 = AppDriver.follow(loans);
        assertTrue(AppDriver.screenText(step1).contains("shared with the partner bank"));
        ((EditText) step1.findViewById(R.id.etPhoneNumber)).setText("9123456780");
        ((CheckBox) step1.findViewById(R.id.chkAgreeTermsCondition)).setChecked(true);
        step1.findViewById(R.id.send_otp).performClick();
        // null as before, since no dialog has been used yet in this test.
        Dialog otpDialog = nextDialog(null);
        // A wrong OTP first: refused, and step 1 stays with its OTP dialog open to type it again.
        ((EditText) otpDialog.findViewById(R.id.etOTP)).setText("0000");
        otpDialog.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        // No started activity proves that the wrong OTP did not move on to step 2.
        assertNull(shadowOf(step1).getNextStartedActivity());
        assertTrue(otpDialog.isShowing());
        ((EditText) otpDialog.findViewById(R.id.etOTP)).setText(AppDriver.current().lastOtp("9123456780"));
        otpDialog.findViewById(R.id.btnVerify).performClick();

        Activity step2 = AppDriver.follow(step1);
        assertTrue(AppDriver.screenText(step2).contains("LN10002"));
        assertEquals("Sahay Finance", ApplyLoanStep1Activity.getLoanParnerName(step2));
        ((EditText) step2.findViewById(R.id.etEmail)).setText("asha.verma@example.com");
        step2.findViewById(R.id.btnSubmit).performClick();

        Activity step3 = AppDriver.follow(step2);
        Spinner banks = step3.findViewById(R.id.spinBank);
        Spinner purposes = step3.findViewById(R.id.spinPurposeOfLoan);
        // Both spinners fill from requests, so selecting before their adapters exist would not
        // take effect.
        assertTrue(AppDriver.waitUntil(() -> banks.getAdapter() != null && purposes.getAdapter() != null));
        assertEquals(4, banks.getAdapter().getCount());
        ((RadioButton) step3.findViewById(R.id.radSalaried)).setChecked(true);
        ((RadioButton) step3.findViewById(R.id.radOnline)).setChecked(true);
        ((EditText) step3.findViewById(R.id.etMonthlySalary)).setText("45000");
        ((RadioButton) step3.findViewById(R.id.radNetBankingEnabledYes)).setChecked(true);
        banks.setSelection(1);
        purposes.setSelection(2);
        step3.findViewById(R.id.btnContinue).performClick();

        Activity step4 = AppDriver.follow(step3);
        ((EditText) step4.findViewById(R.id.etFirstName)).setText("Asha");
        ((EditText) step4.findViewById(R.id.etLastName)).setText("Verma");
        step4.findViewById(R.id.btnSubmit).performClick();

        Activity payment = AppDriver.follow(step4);
        assertTrue(payment instanceof RechargePaymentActivity);
        assertTrue(AppDriver.screenText(payment).contains("199.00"));
        // otpDialog is passed as before because it may still be the latest dialog and would
        // otherwise match as the PIN dialog.
        payWithPin(payment, otpDialog, "1234");
        Activity result = AppDriver.follow(payment);
        assertTrue(result instanceof PaymentStatus);
        assertTrue(AppDriver.screenText(result).contains("your loan application LN10002 has been submitted"));
        // 1500.00 before, less the 199.00 fee, gives 1301.00.
        assertEquals(new BigDecimal("1301.00"), AppDriver.current().walletBalance(MOBILE));

        String list = AppDriver.screenText(loanListAfter(result));
        // The indexOf order checks that the new application is listed above the older one. The
        // list text is the failure message.
        assertTrue(list, list.indexOf("LN10002") < list.indexOf("LN10001"));
        assertTrue(list, list.contains("9123456780") && list.contains("In process"));
    }

    @Test
    public void theProfessionalStepWithoutItsBankListSaysSoAndGoesNoFurther() throws Exception {
        Activity home = AppDriver.login(MOBILE, "asha@123");
        // Step 3 opened as step 2 opens it, with the server out of reach: its bank list cannot load.
        AppDriver.current().stop();
        // Launched directly from a bare intent, because the server that step 2 would call has just
        // been stopped.
        Activity step3 = AppDriver.launch(ApplyLoanStep3ProfessionalActivity.class, new Intent(home, ApplyLoanStep3ProfessionalActivity.class));
        // settle lets the failed bank request end, so the spinner is left without banks before
        // Continue is pressed.
        AppDriver.settle();
        ((RadioButton) step3.findViewById(R.id.radSalaried)).setChecked(true);
        ((RadioButton) step3.findViewById(R.id.radOnline)).setChecked(true);
        ((EditText) step3.findViewById(R.id.etMonthlySalary)).setText("45000");
        ((RadioButton) step3.findViewById(R.id.radNetBankingEnabledYes)).setChecked(true);
        step3.findViewById(R.id.btnContinue).performClick();
        // Every other field is filled, so this toast can only come from the missing bank.
        assertEquals("Select bank", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step3).getNextStartedActivity());
    }

    @Test
    public void anApplicationWithItsFeeUnpaidIsPaidWithPayNow() throws Exception {
        Activity payment = payNowOnTheLoanList();
        // A wrong PIN first: nothing is debited and the fee stays unpaid.
        Dialog wrongPin = payWithPin(payment, null, "9999");
        // String.valueOf turns a missing toast into text, so the poll can call startsWith while no
        // toast exists yet.
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Wrong wallet PIN")));
        assertEquals(new BigDecimal("1500.00"), AppDriver.current().walletBalance(MOBILE));
        // wrongPin is passed as before, so the fresh PIN dialog is found instead of the one just
        // used.
        payWithPin(payment, wrongPin, "1234");
        Activity result = AppDriver.follow(payment);
        assertTrue(AppDriver.screenText(result).contains("SUCCESS"));

        Activity list = loanListAfter(result);
        RecyclerView paidRows = list.findViewById(R.id.rvLoanList);
        // Once the fee is paid, the first row no longer shows its Pay now link.
        assertFalse(paidRows.getChildAt(0).findViewById(R.id.tvPayNow).isShown());
        // Only the correct PIN debited: 1500.00 − 199.00 = 1301.00.
        assertEquals(new BigDecimal("1301.00"), AppDriver.current().walletBalance(MOBILE));
    }

    @Test
    public void aNetworkErrorOnTheFeeCheckAfterTheWalletDebitEndsFailed() throws Exception {
        Activity payment = payNowOnTheLoanList();
        // The server stops when the fee-check request arrives, which comes after the wallet debit;
        // closing the watch at the end of the block ends this hook.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.LOAN_SERVICE_PAYMENT_CHACK)) {
            payWithPin(payment, null, "1234");
            Activity result = AppDriver.follow(payment);
            assertTrue(result instanceof PaymentStatus);
            assertTrue(AppDriver.screenText(result).startsWith("FAILURE"));
        }
        // The debit made before the failed check stays: 1500.00 − 199.00 = 1301.00.
        assertEquals(new BigDecimal("1301.00"), AppDriver.current().walletBalance(MOBILE));
    }

    /** Logs in, opens the loan list from the home banner and taps Pay now on the unpaid application. */
    private static Activity payNowOnTheLoanList() throws Exception {
        Activity home = AppDriver.login(MOBILE, "asha@123");
        home.findViewById(R.id.iv_loan_banner).performClick();
        Activity loans = AppDriver.follow(home);
        RecyclerView rows = loans.findViewById(R.id.rvLoanList);
        // Exactly one row means only the unpaid application is listed; getChildAt(0) below relies
        // on that.
        assertTrue(AppDriver.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 1));
        View payNow = rows.getChildAt(0).findViewById(R.id.tvPayNow);
        assertEquals(View.VISIBLE, payNow.getVisibility());

        payNow.performClick();
        return AppDriver.follow(loans);
    }
}
