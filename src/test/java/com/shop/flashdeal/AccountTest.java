/*
 * Drives the app under Robolectric against a local test server to check login, KYC, sign-up, OTPs,
 * password reset, profile, password change, wallet PIN and session expiry. Each test starts from a
 * fresh app or from the home screen that AppDriver.login returns, taps views, and moves between
 * screens with AppDriver.follow. It then checks toasts, dialogs, the app's preference files, and
 * the user records the server holds. Responses arrive asynchronously, so every check that depends
 * on one polls with AppDriver.waitUntil, while checks made purely in the app's own code read the
 * result straight away. Several tests change a server record directly to set up the next case.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ImageKYCActivity;
import com.shop.flashdeal.activity.LoginActivity;
import com.shop.flashdeal.activity.RechargePaymentActivity;
import com.shop.flashdeal.activity.RegeneratePinActivity;
import com.shop.flashdeal.activity.SplashActivity;
import com.shop.flashdeal.activity.VerifyOtpActivity;
import com.shop.flashdeal.activity.WebViewActivity;
import com.shop.flashdeal.model.RechargeOperatorModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.User;

/** Account and session: login, KYC, sign-up, OTPs, forgotten password, profile, password, wallet PIN, session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Phone numbers of two server accounts: the first logs in straight through to the OTP step,
     * while the second still needs KYC, as its first login landing on the web page shows.
     */
    private static final String ASHA = "9876500001";
    private static final String MEENA = "9876500003";

    @Test
    public void logInOffersTheSavedPasswordAndShowsTheServersMessageForAWrongOne() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        assertTrue(home instanceof HomeActivity);
        // The customer id is stored as a string; "1001" is the id the server gives the first
        // account.
        assertEquals("1001", SharedPreference.getString(home, "customer_id"));
        assertEquals("true", SharedPreference.getString(home, "has_login"));
        // The saved login is kept encrypted, not as the password's text.
        String saved = home.getSharedPreferences("flashdeal_login_pref", Context.MODE_PRIVATE).getAll().toString();
        // toString of the whole map is searched, so the check holds only while the saved-login
        // value is the Base64 of IV plus AES-GCM bytes written by SharedPrefLogin.setString, in
        // which the password text cannot appear literally.
        assertTrue(saved.contains("user_login_list") && !saved.contains("asha@123"));

        Activity login = logOut(home);
        type(login, R.id.ed_name, ASHA);
        // A password one character off, so the server answers with its own error text, which the
        // toast shows unchanged.
        type(login, R.id.ed_password, "asha@124");
        login.findViewById(R.id.buttonLogin).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Invalid login details".equals(ShadowToast.getTextOfLatestToast())));

        EditText password = login.findViewById(R.id.ed_password);
        // The field is emptied and focus goes to the name field and back, so the password field
        // gains focus while empty; the autofill offer is expected after that.
        password.setText("");
        login.findViewById(R.id.ed_name).requestFocus();
        password.requestFocus();
        Dialog autofill = shownDialog(R.id.tv_title, null);
        assertEquals("Autofill password for login user : " + ASHA + " ?", text(autofill.findViewById(R.id.tv_title)));
        autofill.findViewById(R.id.btnYes).performClick();
        assertEquals("asha@123", password.getText().toString());
        // With a null name the helper keeps what is typed, so this login uses the autofilled
        // password.
        assertTrue(logIn(login, null, null) instanceof HomeActivity);
    }

    @Test
    public void kycOnTheWebPageThenTheDocumentImagesLetTheAccountLogIn() throws Exception {
        Activity login = AppDriver.startApp();
        type(login, R.id.ed_name, MEENA);
        type(login, R.id.ed_password, "meena@123");
        login.findViewById(R.id.buttonLogin).performClick();
        // Because the account has no KYC yet, the login leads to the KYC web page instead of the
        // OTP screen.
        Activity web = AppDriver.follow(login);
        assertTrue(web instanceof WebViewActivity);

        tapKycPageLink((WebViewActivity) web, "verify");
        Activity kyc = AppDriver.follow(web);
        assertTrue(kyc instanceof ImageKYCActivity);
        User meena = AppDriver.current().state().userByMobile(MEENA);
        // Loading the verify link is what sets api_kyc to "1" on the server; approval is still
        // pending at this point.
        assertEquals("1", meena.api_kyc);
        assertEquals("1003", SharedPreference.getString(kyc, "customer_id"));

        kyc.findViewById(R.id.btnSubmitKyc).performClick();
        // This toast comes from a local check made before any request, so it is read without
        // waiting.
        assertEquals("Please choose the front image of your Aadhaar card", ShadowToast.getTextOfLatestToast());
        pickImage(kyc, R.id.btnChooseFront, "front.jpg");
        pickImage(kyc, R.id.btnChooseBack, "back.jpg");
        kyc.findViewById(R.id.btnSubmitKyc).performClick();
        Activity loginAgain = AppDriver.follow(kyc);
        assertTrue(loginAgain instanceof LoginActivity);
        // The image upload sets approval to "1", and the app returns to the login screen, where
        // the fields still hold the typed values.
        assertEquals("1", meena.is_kyc_approved);

        assertTrue(logIn(loginAgain, MEENA, "meena@123") instanceof HomeActivity);
        assertEquals("2", SharedPreference.getString(loginAgain, "customer_type"));
    }

    @Test
    public void aCancelledKycPageChangesNothingAndARejectedDocumentAsksForNewImages() throws Exception {
        Activity login = AppDriver.startApp();
        type(login, R.id.ed_name, MEENA);
        type(login, R.id.ed_password, "meena@123");
        login.findViewById(R.id.buttonLogin).performClick();
        Activity web = AppDriver.follow(login);
        tapKycPageLink((WebViewActivity) web, "cancel");
        // Cancelling finishes the web screen and starts nothing, and the server record keeps
        // api_kyc at "0".
        assertTrue(web.isFinishing());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        User meena = AppDriver.current().state().userByMobile(MEENA);
        assertEquals("0", meena.api_kyc);

        // The record is edited to say KYC was done but rejected ("2"), so the next login must open
        // the image screen and show the rejection reason as a toast.
        meena.api_kyc = "1";
        meena.is_kyc_approved = "2";
        meena.kyc_rejection_reason = "The back image is not readable";
        // The login screen still has the number and password typed earlier, so only the button is
        // clicked.
        login.findViewById(R.id.buttonLogin).performClick();
        Activity kyc = AppDriver.follow(login);
        assertTrue(kyc instanceof ImageKYCActivity);
        assertEquals("The back image is not readable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerARetailerWithTheOtpThenLogInWithTheEmail() throws Exception {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.buttonSignUp).performClick();
        Activity form = AppDriver.follow(login);
        form.findViewById(R.id.radioRetailer).performClick();
        fillRegistration(form, "9876500011", "sunil@example.com");
        type(form, R.id.ed_shop_name, "Sunil Traders");
        form.findViewById(R.id.btn_register).performClick();
        // The OTP section becomes visible only after the server accepts the form and sends an OTP.
        assertTrue(AppDriver.waitUntil(() -> form.findViewById(R.id.lin_otp).getVisibility() == View.VISIBLE));

        type(form, R.id.ed_otp, "0000");
        form.findViewById(R.id.btn_verify_otp).performClick();
        // A wrong OTP leaves the form open, so the user can type it again.
        assertTrue(AppDriver.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());

        // lastOtp reads the code the server sent to that number, standing in for the SMS.
        type(form, R.id.ed_otp, AppDriver.current().lastOtp("9876500011"));
        form.findViewById(R.id.btn_verify_otp).performClick();
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        User sunil = AppDriver.current().state().userByMobile("9876500011");
        assertEquals("2", sunil.user_type);
        assertEquals("Sunil Traders", sunil.shop_name);

        // Logging in with the email works because logIn looks the user up by email whenever the
        // typed name contains "@".
        assertTrue(logIn(login, "sunil@example.com", "sunil@123") instanceof HomeActivity);
        assertEquals(sunil.user_id, SharedPreference.getString(login, "customer_id"));
        assertEquals("2", SharedPreference.getString(login, "customer_type"));
    }

    @Test
    public void signUpRefusesANumberThatHasAnAccount() throws Exception {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.buttonSignUp).performClick();
        Activity form = AppDriver.follow(login);
        fillRegistration(form, ASHA, "asha.new@example.com");
        form.findViewById(R.id.btn_register).performClick();
        assertTrue(AppDriver.waitUntil(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_registration_form).getVisibility());
        // A null last OTP shows the refusal came before any code was sent.
        assertEquals(null, AppDriver.current().lastOtp(ASHA));
    }

    /** Nothing in the app starts VerifyOtpActivity; this opens it as a starter would. */
    @Test
    public void theLegacyOtpScreenResendsAndVerifiesThenGoesToLogin() throws Exception {
        Activity login = AppDriver.startApp();
        Intent intent = new Intent(login, VerifyOtpActivity.class)
                .putExtra("msg", "Enter the OTP sent to " + ASHA).putExtra("mobile_no", ASHA);
        Activity verify = AppDriver.launch(VerifyOtpActivity.class, intent);
        verify.findViewById(R.id.resend).performClick();
        assertTrue(AppDriver.waitUntil(() -> ("OTP sent to " + ASHA).equals(ShadowToast.getTextOfLatestToast())));

        String otp = AppDriver.current().lastOtp(ASHA);
        // The code is typed one digit per box, so the loop below assumes the server's OTP has
        // exactly four characters.
        int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        for (int i = 0; i < 4; i++) {
            type(verify, boxes[i], "0");
        }
        verify.findViewById(R.id.buttonVerify).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(verify.isFinishing());

        for (int i = 0; i < 4; i++) {
            type(verify, boxes[i], otp.substring(i, i + 1));
        }
        verify.findViewById(R.id.buttonVerify).performClick();
        // A correct code leads back to the login screen with this toast.
        assertTrue(AppDriver.follow(verify) instanceof LoginActivity);
        assertEquals("Mobile number verified. Please login.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSendsANewPasswordThatLogsIn() throws Exception {
        Activity login = AppDriver.startApp();
        login.findViewById(R.id.forgot_txt).performClick();
        Activity forgot = AppDriver.follow(login);
        type(forgot, R.id.et_mailId, "nobody@example.com");
        forgot.findViewById(R.id.btn_send_otp).performClick();
        // An unknown email is refused and the screen stays open for another try.
        assertTrue(AppDriver.waitUntil(() -> "No account found with this mobile number or email".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.et_mailId, "asha@example.com");
        forgot.findViewById(R.id.btn_send_otp).performClick();
        assertTrue(AppDriver.waitUntil(forgot::isFinishing));
        // The new password reaches the user outside the app, so it is read from the server record.
        String newPassword = AppDriver.current().state().userByMobile(ASHA).user_password;
        assertNotEquals("asha@123", newPassword);

        type(login, R.id.ed_name, ASHA);
        type(login, R.id.ed_password, "asha@123");
        login.findViewById(R.id.buttonLogin).performClick();
        // The old password must now fail before the new one is tried.
        assertTrue(AppDriver.waitUntil(() -> "Invalid login details".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(logIn(login, ASHA, newPassword) instanceof HomeActivity);
    }

    @Test
    public void updateTheProfileThenAnInactiveAccountIsLockedOut() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        menu(home, R.id.menu_profile);
        Activity profile = AppDriver.follow(home);
        // The fields are filled from a server response, so the test waits for the name to appear.
        assertTrue(AppDriver.waitUntil(() -> "Asha Verma".equals(text(profile.findViewById(R.id.name)))));
        assertEquals("Patna", text(profile.findViewById(R.id.city)));

        type(profile, R.id.name, "Asha Sinha");
        type(profile, R.id.city, "Gaya");
        type(profile, R.id.address, "3 Station Road");
        profile.findViewById(R.id.saveAndContinue).performClick();
        assertTrue(AppDriver.waitUntil(profile::isFinishing));
        User asha = AppDriver.current().state().userByMobile(ASHA);
        assertEquals("Asha Sinha", asha.user_name);
        assertEquals("3 Station Road", asha.user_address);
        // Saving writes the new values to the server and also updates the local copies in
        // SharedPreference.
        assertEquals("Asha Sinha", SharedPreference.getString(home, "customer_name"));
        assertEquals("Gaya", SharedPreference.getString(home, "customer_city"));

        // Marking the account inactive on the server makes the next profile request answer with a
        // dialog; its Yes button sends the app to the splash screen with the preferences cleared.
        asha.user_status = "0";
        menu(home, R.id.menu_profile);
        Activity locked = AppDriver.follow(home);
        waitForDialogWith(R.id.btnYes, null).findViewById(R.id.btnYes).performClick();
        Activity splash = AppDriver.follow(locked);
        assertTrue(splash instanceof SplashActivity);
        assertEquals("", SharedPreference.getString(splash, "customer_id"));

        Activity login = AppDriver.follow(splash);
        type(login, R.id.ed_name, ASHA);
        type(login, R.id.ed_password, "asha@123");
        login.findViewById(R.id.buttonLogin).performClick();
        // With the account inactive, a login with the right password is refused with this message.
        assertTrue(AppDriver.waitUntil(() -> "Your account is inactive. Please contact customer care.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void changeThePasswordAndTheSavedLoginFollows() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        menu(home, R.id.menu_change_password);
        type(home, R.id.new_pass, "asha@456");
        type(home, R.id.conf_pass, "asha@465");
        home.findViewById(R.id.button8).performClick();
        // The mismatch check is local, so its toast is there at once and nothing reaches the
        // server.
        assertEquals("Password Does Not Match", ShadowToast.getTextOfLatestToast());

        type(home, R.id.conf_pass, "asha@456");
        home.findViewById(R.id.button8).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("asha@456", AppDriver.current().state().userByMobile(ASHA).user_password);
        // The saved-login list is rewritten with the new password, so a later autofill does not
        // offer the old one.
        assertEquals("asha@456", AppUtility.getPreviousLoginData(home).get(0).getUserPassword());

        Activity login = logOut(home);
        type(login, R.id.ed_name, ASHA);
        type(login, R.id.ed_password, "asha@123");
        login.findViewById(R.id.buttonLogin).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Invalid login details".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(logIn(login, ASHA, "asha@456") instanceof HomeActivity);
    }

    @Test
    public void regenerateTheWalletPinFromThePinDialogThenPayWithIt() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // The operator is built from the same JSON shape the app parses, with only the fields this
        // payment needs.
        RechargeOperatorModel operator = new Gson().fromJson(
                "{\"operator_id\":\"1\",\"operator_name\":\"Airtel\",\"operator_code\":\"AT\",\"api_status\":\"1\"}", RechargeOperatorModel.class);
        Intent intent = new Intent(home, RechargePaymentActivity.class)
                .putExtra("operatorModel", operator).putExtra("number", ASHA).putExtra("amount", "100");
        Activity pay = AppDriver.launch(RechargePaymentActivity.class, intent);
        pay.findViewById(R.id.btnPay).performClick();
        // Pay opens the PIN dialog; its regenerate link leaves for the PIN screen.
        Dialog pinDialog = waitForDialogWith(R.id.tvRegenerate, null);
        pinDialog.findViewById(R.id.tvRegenerate).performClick();

        Activity regenerate = AppDriver.follow(pay);
        assertTrue(regenerate instanceof RegeneratePinActivity);
        regenerate.findViewById(R.id.btnSendOTP).performClick();
        assertTrue(AppDriver.waitUntil(() -> regenerate.findViewById(R.id.llVerifyOTP).getVisibility() == View.VISIBLE));
        // A wrong OTP keeps the screen open even though both PIN fields match.
        type(regenerate, R.id.etOTP, "0000");
        type(regenerate, R.id.etNewPin, "5678");
        type(regenerate, R.id.etNewPin2, "5678");
        regenerate.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(regenerate.isFinishing());
        type(regenerate, R.id.etOTP, AppDriver.current().lastOtp(ASHA));
        regenerate.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppDriver.waitUntil(regenerate::isFinishing));
        assertEquals("5678", AppDriver.current().state().userByMobile(ASHA).wallet_pin);

        pay.findViewById(R.id.btnPay).performClick();
        // The first PIN dialog may still be listed as shown, so it is excluded to find the one
        // opened by this tap.
        Dialog newPinDialog = waitForDialogWith(R.id.tvSubmit, pinDialog);
        ((EditText) newPinDialog.findViewById(R.id.etWalletPin)).setText("5678");
        newPinDialog.findViewById(R.id.tvSubmit).performClick();
        // BigDecimal.equals also compares scale, so the balance the driver reports must be exactly
        // 1400.00 with two decimals; 1400 would not match.
        assertTrue(AppDriver.waitUntil(() -> new BigDecimal("1400.00").equals(AppDriver.current().walletBalance(ASHA))));
        // The payment goes on to its next requests; they end here, not at the next test's server.
        AppDriver.settle();
    }

    @Test
    public void aPinChangeThatCannotReachTheServerLetsGoOfTheScreen() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity regenerate = AppDriver.launch(RegeneratePinActivity.class, new Intent(home, RegeneratePinActivity.class));
        regenerate.findViewById(R.id.btnSendOTP).performClick();
        assertTrue(AppDriver.waitUntil(() -> regenerate.findViewById(R.id.llVerifyOTP).getVisibility() == View.VISIBLE));
        type(regenerate, R.id.etOTP, AppDriver.current().lastOtp(ASHA));
        type(regenerate, R.id.etNewPin, "5678");
        type(regenerate, R.id.etNewPin2, "5678");

        // Pending requests are allowed to end before the server stops, so that only the verify
        // request fails.
        AppDriver.settle();
        AppDriver.current().stop();
        // The latest dialog is recorded first, so that the progress dialog opened by the click can
        // be told apart from earlier ones.
        Dialog before = ShadowDialog.getLatestDialog();
        regenerate.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppDriver.waitUntil(() -> progressHidden(before)));
        // A failed request must hide the progress dialog without closing the screen.
        assertFalse(regenerate.isFinishing());
    }

    @Test
    public void withTheServerDownThePinOtpAndTheNotificationsLetGoOfTheScreen() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        AppDriver.settle();
        AppDriver.current().stop();

        Dialog before = ShadowDialog.getLatestDialog();
        menu(home, R.id.menu_notifications);
        assertTrue(AppDriver.waitUntil(() -> progressHidden(before)));

        Activity regenerate = AppDriver.launch(RegeneratePinActivity.class, new Intent(home, RegeneratePinActivity.class));
        // Taken after the launch, so only a progress dialog opened by the send-OTP click counts.
        Dialog shown = ShadowDialog.getLatestDialog();
        regenerate.findViewById(R.id.btnSendOTP).performClick();
        assertTrue(AppDriver.waitUntil(() -> progressHidden(shown)));
    }

    @Test
    public void aTokenReplacedByALoginElsewhereEndsTheSessionOnTheHomePage() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        AppDriver.settle();
        // A normal login leaves no session-expired dialog behind.
        assertEquals(null, sessionExpiredDialog());

        // The account logs in on another device, which gets a new token.
        AppDriver.current().state().userByMobile(ASHA).token = "token-of-another-device";
        // Launching the splash screen again reuses the stored token, which the server no longer
        // accepts, so home opens and its request is rejected.
        Activity homeAgain = AppDriver.follow(AppDriver.launch(SplashActivity.class, new Intent()));
        assertTrue(homeAgain instanceof HomeActivity);
        assertTrue(AppDriver.waitUntil(() -> sessionExpiredDialog() != null));
        sessionExpiredDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity splash = AppDriver.follow(homeAgain);
        assertTrue(splash instanceof SplashActivity);
        // Accepting the dialog clears the stored token and the app goes back through the splash
        // screen to login.
        assertEquals("", SharedPreference.getString(splash, "token"));
        assertTrue(AppDriver.follow(splash) instanceof LoginActivity);
    }

    // ---- helpers ----

    /** Logs in from the login screen (login null: with what is typed there already), OTP included. */
    private static Activity logIn(Activity login, String name, String password) throws Exception {
        // A null name keeps whatever is already typed, including an autofilled password.
        if (name != null) {
            type(login, R.id.ed_name, name);
            type(login, R.id.ed_password, password);
        }
        // Read before the click, because the OTP is looked up by the user who logged in.
        String typed = text(login.findViewById(R.id.ed_name));
        login.findViewById(R.id.buttonLogin).performClick();
        Activity otp = AppDriver.follow(login);
        // The server is asked by email or by mobile, matching what was typed; lastOtp always needs
        // the mobile number.
        User user = typed.contains("@") ? AppDriver.current().state().userByEmail(typed) : AppDriver.current().state().userByMobile(typed);
        type(otp, R.id.etOTP, AppDriver.current().lastOtp(user.user_mobile));
        otp.findViewById(R.id.buttonVerify).performClick();
        return AppDriver.follow(otp);
    }

    /** Menu, Logout: the app starts again and shows the login screen. */
    private static Activity logOut(Activity home) throws Exception {
        menu(home, R.id.menu_logout);
        // Two follows: logout first goes to the splash screen, which then opens the login screen.
        return AppDriver.follow(AppDriver.follow(home));
    }

    private static void menu(Activity home, int itemId) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void fillRegistration(Activity form, String mobile, String email) {
        // Both password fields get the same value, so only the checks under test can stop the
        // form.
        type(form, R.id.ed_phone, mobile);
        type(form, R.id.ed_mail, email);
        type(form, R.id.ed_password, "sunil@123");
        type(form, R.id.ed_re_password, "sunil@123");
        // performClick toggles a checkbox, so these two calls tick the boxes only if the form
        // starts with them unticked.
        form.findViewById(R.id.chkTermsAccept).performClick();
        form.findViewById(R.id.chkTransPromotionalEmailSMS).performClick();
    }

    /**
     * Does what the WebView does when the user taps a link of the KYC page: asks the screen's
     * client about the address, loads it from the server, and lets the screen's 2 s delay pass.
     */
    private static void tapKycPageLink(WebViewActivity web, String linkId) throws Exception {
        WebView webView = web.findViewById(R.id.webView);
        // The page is fetched again over HTTP from the address the WebView last loaded, because
        // the shadow WebView does not render it.
        String page = get(shadowOf(webView).getLastLoadedUrl());
        // The pattern needs the id attribute directly before href, separated by exactly one space.
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // Inside HTML attributes "&" is written as "&amp;", so it is turned back before the
        // address is used.
        String address = link.group(1).replace("&amp;", "&");
        // false means the screen lets the WebView load the address itself, which the next line
        // does in its place.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, address));
        get(address);
        // Idling the main looper for 2 s runs the screen's delayed step after the page has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // readAllBytes needs Java 9 or later; the stream is closed by the try block.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps a choose button and answers the picker with a small JPEG photo. */
    private static void pickImage(Activity kyc, int buttonId, String name) throws Exception {
        kyc.findViewById(buttonId).performClick();
        // Taking the request off the result queue gives the request code needed to answer it.
        ShadowActivity.IntentForResult picker = shadowOf(kyc).getNextStartedActivityForResult();
        // Robolectric also records a started-for-result intent as a plain started activity;
        // removing it here keeps a later follow from finding the picker.
        shadowOf(kyc).getNextStartedActivity();
        // ImageIO encodes a real 64 by 40 JPEG, so the app's decoding code gets bytes it can read.
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x3366CC);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        Uri uri = Uri.parse("content://com.shop.flashdeal.test/" + name);
        // Registering the stream makes the content resolver return these bytes when the app opens
        // this URI.
        shadowOf(kyc.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // The picker is answered with RESULT_OK and the URI as the intent data, as a gallery app
        // would.
        shadowOf(kyc).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Waits for a shown dialog (other than notThis) that holds the view, and returns it. */
    private static Dialog waitForDialogWith(int viewId, Dialog notThis) {
        assertTrue(AppDriver.waitUntil(() -> shownDialog(viewId, notThis) != null));
        // waitUntil returns only whether the condition held, so the dialog is looked up once more
        // to return it.
        return shownDialog(viewId, notThis);
    }

    /** The last dialog showing now that holds the view, or null (progress dialogs come and go around it). */
    private static Dialog shownDialog(int viewId, Dialog notThis) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The loop does not stop at the first match, so the most recently shown matching
            // dialog wins.
            if (dialog != notThis && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** Whether a progress dialog shown after the dialog before has been hidden again. */
    private static boolean progressHidden(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // latest must differ from before, so only a progress dialog opened after it counts; a
        // different dialog shown last makes this false.
        return latest != before && latest instanceof ProgressDialog && !latest.isShowing();
    }

    /** The session-expired dialog showing now, or null. */
    private static AlertDialog sessionExpiredDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "Session expired".contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
