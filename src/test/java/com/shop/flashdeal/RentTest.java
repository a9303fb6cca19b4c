/*
 * Drives the rent screens under Robolectric against a server reached through AppDriver. Each test
 * logs in, opens the rent history, and steps through the activities that clicks start, taking each
 * one with AppDriver.follow. Payment tests let the WebView load the gateway page, then pass a
 * return address to the WebView client's shouldOverrideUrlLoading, which exercises the app's
 * handling of the way back without a browser. Landlord tests go through the picker and the add
 * form, handing results back by hand. Some tests stop the server only after the screen under test
 * has loaded, so that just the next request fails.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.activity.BeneficiaryListActivity;
import com.shop.flashdeal.activity.PayRentPaymentsActivity;
import com.shop.flashdeal.activity.PaymentSuccessActivity;
import com.shop.flashdeal.activity.RentalsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, so the lists show every row
public class RentTest {

    /**
     * Prefix of the gateway's return links: the first test checks the fetched link against it and
     * claimedSuccessReturn builds on it.
     */
    private static final String RETURN_ADDRESS = "https://services.sabpaisa.in";

    /** Logs in and opens the rent history, as the home page's rent tile does; waits for its rows. */
    private static Activity rentals(int rows) throws Exception {
        Activity home = AppDriver.login("9876500001", "asha@123");
        Activity rentals = AppDriver.launch(RentalsActivity.class, new Intent(home, RentalsActivity.class));
        RecyclerView list = rentals.findViewById(R.id.rvRental);
        // A set adapter alone can still show no rows, so the wait also needs exactly `rows`
        // laid-out children; every caller passes 2 for the seeded history.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows));
        return rentals;
    }

    /** Pay Now on the newest rent of the history (seeded unpaid): the payment page that opens. */
    private static Activity payNewestAgain(Activity rentals) throws Exception {
        RecyclerView list = rentals.findViewById(R.id.rvRental);
        // Row 0 is taken as the newest rent; the first test pins this by finding "Failed" before
        // "Success" in the history text.
        list.getChildAt(0).findViewById(R.id.tvPayNow).performClick();
        // The assertion fails at once if the row's Pay Now started some other screen.
        Activity page = AppDriver.follow(rentals);
        assertTrue(page instanceof PayRentPaymentsActivity);
        return page;
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.webview);
    }

    /** What the WebView does with the gateway page it loaded: fetch it and follow its way back. */
    private static String gatewayReturn(String pageUrl) throws Exception {
        // The page is fetched again from the test JVM because Robolectric's WebView records the
        // URL it was given but does not load or run the page.
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        assertEquals(200, connection.getResponseCode());
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The link is found by its id attribute, and the group takes the href up to its closing
        // quote.
        Matcher link = Pattern.compile("id=\"return\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // HTML writes & inside attributes as &amp;, so it is turned back into the URL a browser
        // would follow; no other entity is decoded.
        return link.group(1).replace("&amp;", "&");
    }

    /** A return address claiming success, encrypted with the merchant's key as the gateway does. */
    private static String claimedSuccessReturn() throws Exception {
        // Key and IV are each the 16-byte MD5 digest of a fixed string, which gives an AES-128 key
        // and an IV one block long, as CBC needs.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.digest("YOUR_AUTH_KEY".getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(md5.digest("YOUR_AUTH_IV".getBytes(StandardCharsets.UTF_8))));
        // Order id and amount match what the first test shows for the seeded rent, so the claim
        // differs only in that no payment stands behind it.
        String claim = "PGTxnNo=PG1&SabPaisaTxId=SP1&amount=8141.60&clientTxnId=RP70001&spRespStatus=SUCCESS&orgTxnAmount=8141.60";
        String query = Base64.getEncoder().encodeToString(cipher.doFinal(claim.getBytes(StandardCharsets.UTF_8)));
        // Standard Base64 can contain '+', which a query string reads as a space, so it is
        // percent-encoded; '/' and '=' are left as they are.
        return RETURN_ADDRESS + "?query=" + query.replace("+", "%2B");
    }

    @Test
    public void aFailedRentIsPaidAgainAndTheGatewaysNotPaidReturnShowsAsAFailure() throws Exception {
        // The history must hold two rows, the seeded failed rent and an earlier successful one.
        Activity rentals = rentals(2);
        String history = AppDriver.screenText(rentals);
        assertTrue(history, history.indexOf("Failed") < history.indexOf("Success") && history.contains("8141.60"));

        Activity page = payNewestAgain(rentals);
        String pageUrl = shadowOf(webView(page)).getLastLoadedUrl();
        // The WebView was pointed at the server's gateway-init endpoint under the base URL, with
        // an encrypted query.
        assertTrue(pageUrl, pageUrl.startsWith(AppDriver.current().baseUrl() + "SabPaisa/sabPaisaInit?query="));
        String back = gatewayReturn(pageUrl);
        assertTrue(back, back.startsWith(RETURN_ADDRESS + "?query="));

        // Passes the return address to the client as the WebView would on navigation; only the
        // screen this starts is checked, not the method's return value.
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), back);
        Activity result = AppDriver.follow(page);
        assertTrue(result instanceof PaymentSuccessActivity);
        String shown = AppDriver.screenText(result);
        // The message is matched word for word, its spelling included, as the screen shows it.
        assertTrue(shown, shown.contains("FAIL") && shown.contains("Your payment Faild. Try Again. Your order id: RP70001"));

        String after = AppDriver.screenText(AppDriver.launch(RentalsActivity.class, new Intent(result, RentalsActivity.class)));
        AppDriver.settle();
        // The failed rent still comes first after the not-paid return, so no second history entry
        // was added ahead of it.
        assertTrue(after, after.indexOf("Failed") < after.indexOf("Success"));
    }

    @Test
    public void aReturnClaimingSuccessIsNotTrustedWithoutTheGatewaysPayment() throws Exception {
        Activity page = payNewestAgain(rentals(2));
        // A well-formed return that says SUCCESS, yet nothing was paid at the gateway; the result
        // must still read FAIL.
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), claimedSuccessReturn());
        Activity result = AppDriver.follow(page);
        String shown = AppDriver.screenText(result);
        assertTrue(shown, shown.contains("FAIL") && !shown.contains("paid Successfully"));
    }

    @Test
    public void aSuccessReturnThatCannotBeCheckedWithTheServerSaysSo() throws Exception {
        Activity page = payNewestAgain(rentals(2));
        // The server stops after the payment page has loaded, so only the app's check of the
        // return fails to reach it.
        AppDriver.current().stop();
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), claimedSuccessReturn());
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error:")));
        // The progress dialog must be closed on the error path as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String shown = AppDriver.screenText(AppDriver.follow(page));
        assertTrue(shown, shown.contains("FAIL") && shown.contains("Your order id: RP70001"));
        // Even when the check fails, the payment page hands over to the result screen and
        // finishes.
        assertTrue(page.isFinishing());
    }

    @Test
    public void payRentToALandlordPickedFromTheList() throws Exception {
        Activity rentals = rentals(2);
        rentals.findViewById(R.id.btnPayRent).performClick();
        Activity payRent = AppDriver.follow(rentals);
        TextView fourthType = payRent.findViewById(R.id.tvTypeName4);
        TextView terms = payRent.findViewById(R.id.tvTermsConditions);
        // Both the payment types and the terms come from the server; the fourth type's name and
        // the terms' wording show that both loads have finished.
        assertTrue(AppDriver.waitUntil(() -> "Maintenance".contentEquals(fourthType.getText())
                && terms.getText().toString().contains("within 2 working days")));
        // A payment type is chosen but no landlord yet, so Pay Now is refused with a toast.
        payRent.findViewById(R.id.linBg2).performClick();
        payRent.findViewById(R.id.btnPayNow).performClick();
        assertEquals("Please select Beneficiary..", ShadowToast.getTextOfLatestToast());

        payRent.findViewById(R.id.tvBeneficiarySelect).performClick();
        // The picker is started for a result; popping the same start from the plain list as well
        // lets the later assertNull see only new starts.
        ShadowActivity.IntentForResult pick = shadowOf(payRent).getNextStartedActivityForResult();
        shadowOf(payRent).getNextStartedActivity();
        // Robolectric starts nothing by itself, so the picker is launched by hand with the
        // captured intent.
        Activity landlords = AppDriver.launch(BeneficiaryListActivity.class, pick.intent);
        RecyclerView list = landlords.findViewById(R.id.rvBeneficiary);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        assertTrue(landlords.isFinishing());
        // Hands the picker's result code and data back to the form as the system would; this is
        // what fills in the landlord's name.
        shadowOf(payRent).receiveResult(pick.intent, shadowOf(landlords).getResultCode(), shadowOf(landlords).getResultIntent());
        assertTrue(AppDriver.screenText(payRent).contains("Meera Singh"));

        // A rent over the limit: the server starts no payment, the screen says why and stays.
        ((EditText) payRent.findViewById(R.id.etAmount)).setText("250000");
        ((EditText) payRent.findViewById(R.id.etAddress)).setText("Shop 7, Market Road, Patna");
        ((CheckBox) payRent.findViewById(R.id.cbTerms)).setChecked(true);
        // Pending work settles before the toast count is read, so only a toast caused by Pay Now
        // can raise it.
        AppDriver.settle();
        int toasts = ShadowToast.shownToastCount();
        payRent.findViewById(R.id.btnPayNow).performClick();
        assertTrue(AppDriver.waitUntil(() -> ShadowToast.shownToastCount() > toasts));
        // 250000 is over the 200000.00 limit, and the server's reason is shown word for word.
        assertEquals("The rent amount can be at most 200000.00", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Null means no payment page was started; this holds only because the picker's start was
        // popped earlier.
        assertNull(shadowOf(payRent).getNextStartedActivity());

        ((EditText) payRent.findViewById(R.id.etAmount)).setText("10000");
        TextView youPay = payRent.findViewById(R.id.tvYouPay);
        // For a rent of 10000 the form shows 10177.00 to pay with 27.00 GST: 177.00 is added, and
        // 27.00 is 18% of the other 150.00.
        assertTrue(AppDriver.waitUntil(() -> "10177.00".contentEquals(youPay.getText())));
        assertEquals("27.00", ((TextView) payRent.findViewById(R.id.tvGst)).getText().toString());
        ((EditText) payRent.findViewById(R.id.etAddress)).setText("Shop 7, Market Road, Patna");
        ((CheckBox) payRent.findViewById(R.id.cbTerms)).setChecked(true);
        payRent.findViewById(R.id.btnPayNow).performClick();

        Activity page = AppDriver.follow(payRent);
        assertTrue(page instanceof PayRentPaymentsActivity);
        // The payment page gets the total to pay, not the rent typed in.
        assertEquals("10177.00", page.getIntent().getStringExtra("TxnAmt"));
        assertEquals("Meera Singh", page.getIntent().getStringExtra("firstName"));
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(AppDriver.current().baseUrl() + "SabPaisa/sabPaisaInit?query="));
    }

    @Test
    public void addALandlordWhoThenAppearsInTheList() throws Exception {
        Activity rentals = rentals(2);
        rentals.findViewById(R.id.btnBeneficiary).performClick();
        // Built with a controller rather than AppDriver.launch, so the test can pause and resume
        // the list around the add form.
        ActivityController<BeneficiaryListActivity> landlords =
                Robolectric.buildActivity(BeneficiaryListActivity.class, shadowOf(rentals).getNextStartedActivity()).setup();
        RecyclerView list = landlords.get().findViewById(R.id.rvBeneficiary);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1));

        landlords.get().findViewById(R.id.btnAddBeneficiary).performClick();
        Activity add = AppDriver.follow(landlords.get());
        // Paused while the form is open; the new landlord is awaited only after resume, when the
        // list reloads.
        landlords.pause();
        fillLandlord(add);
        EditText ifsc = add.findViewById(R.id.tvIfsc);
        // The IFSC left empty: the form says so and sends nothing.
        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.btnAddNow).performClick();
        AppDriver.settle();
        // An empty IFSC is stopped on the device: the field shows an error, no toast appears and
        // nothing is sent.
        assertEquals("This field is required", String.valueOf(ifsc.getError()));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());
        // An IFSC of only a space: the server adds nothing, the form says so and stays filled.
        ifsc.setText(" ");
        add.findViewById(R.id.btnAddNow).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Please fill in every field".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        assertEquals("Rohit Das", ((EditText) add.findViewById(R.id.tvName)).getText().toString());
        ifsc.setText("HDFC0001234");
        add.findViewById(R.id.btnAddNow).performClick();
        // Only a successful add closes the form.
        assertTrue(AppDriver.waitUntil(add::isFinishing));
        assertEquals("Added Successfully..", ShadowToast.getTextOfLatestToast());

        landlords.resume();
        assertTrue(AppDriver.waitUntil(() -> list.getChildCount() == 2));
        String shown = AppDriver.screenText(landlords.get());
        assertTrue(shown, shown.contains("Meera Singh") && shown.contains("Rohit Das") && shown.contains("HDFC0001234"));

        // With the server out of reach the form hides its progress and says so.
        landlords.get().findViewById(R.id.btnAddBeneficiary).performClick();
        Activity again = AppDriver.follow(landlords.get());
        fillLandlord(again);
        ((EditText) again.findViewById(R.id.tvIfsc)).setText("HDFC0001234");
        // Stopped after the form is filled, so only the add request fails.
        AppDriver.current().stop();
        again.findViewById(R.id.btnAddNow).performClick();
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error:")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The form stays open after the error, keeping what was typed.
        assertFalse(again.isFinishing());
    }

    /** The add-landlord form filled but for the IFSC. */
    private static void fillLandlord(Activity add) {
        ((EditText) add.findViewById(R.id.tvName)).setText("Rohit Das");
        ((EditText) add.findViewById(R.id.tvMobileNumber)).setText("9812300002");
        ((EditText) add.findViewById(R.id.tvBankName)).setText("HDFC Bank");
        ((EditText) add.findViewById(R.id.tvAccName)).setText("Rohit Das");
        ((EditText) add.findViewById(R.id.tvAccNumber)).setText("50100012345");
    }
}
