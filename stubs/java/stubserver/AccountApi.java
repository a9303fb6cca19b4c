package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts and the session: log in with the password, then the OTP sent to the account's mobile;
 * the KYC an account may still owe at login (the web KYC page, then the document images); sign-up
 * with an OTP; the legacy OTP screen; a forgotten password; the profile; the password; the wallet
 * PIN; and the check of the session token that the home page makes.
 */
final class AccountApi {

    static final String HTML = "text/html; charset=utf-8";
    private static final String PASSWORD_CHARS = "abcdefghjkmnpqrstuvwxyz23456789";

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** The KYC document images received per user_id: {front, back} JPEG bytes. */
    private final Map<String, byte[][]> kycDocuments = new HashMap<>();

    AccountApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
        router.add("POST", "login-user", this::login);
        router.add("POST", "verify-login-otp", this::verifyLoginOtp);
        router.add("GET", "kyc-page", this::kycPage);
        router.add("GET", "update_kyc_info", this::updateKycInfo);
        router.add("POST", "update-user-kyc", this::updateUserKyc);
        router.add("POST", "send-registration-otp", this::sendRegistrationOtp);
        router.add("POST", "verify-registration-otp", this::verifyRegistrationOtp);
        router.add("POST", "otp-verification", this::otpVerification);
        router.add("POST", "resendotp", this::resendOtp);
        router.add("POST", "forget-password", this::forgetPassword);
        router.add("POST", "get-user-profile", this::getProfile);
        router.add("POST", "update-user-profile", this::updateProfile);
        router.add("POST", "changepassword", this::changePassword);
        router.add("POST", "send-forget-pin-otp", this::sendForgetPinOtp);
        router.add("POST", "change-pin", this::changePin);
        router.add("POST", "validate-jwt-token", this::validateJwtToken);
    }

    /** The account a login name (mobile or email) names, or null. */
    private User byLogin(String login) {
        User user = server.state.userByMobile(login);
        if (user == null) {
            user = server.state.userByEmail(login);
        }
        return user;
    }

    /** The account fields the app stores at login, with a new session token. */
    static JsonObject session(User user) {
        user.token = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.user_id);
        data.addProperty("user_name", user.user_name);
        data.addProperty("user_mobile", user.user_mobile);
        data.addProperty("user_email", user.user_email);
        data.addProperty("user_type", user.user_type);
        data.addProperty("user_wallet_amount", user.walletAmount());
        data.addProperty("user_referral_message", user.user_referral_message);
        data.addProperty("is_wallet_blocked", user.is_wallet_blocked);
        data.addProperty("token", user.token);
        return data;
    }

    /**
     * The password is checked first. An inactive account goes no further; an account that owes
     * KYC is sent to it ("incomplete-api-kyc" with the page's url, else "incomplete-user-kyc" with
     * the state of its documents); any other gets the login OTP.
     */
    private Reply login(Request request) {
        User user = byLogin(request.str("user_login"));
        if (user == null || !user.user_password.equals(request.str("user_password"))) {
            return Reply.failed("Invalid login details");
        }
        if ("0".equals(user.user_status)) {
            return Reply.failed("Your account is inactive. Please contact customer care.");
        }
        if (!"1".equals(user.api_kyc)) {
            JsonObject data = new JsonObject();
            data.addProperty("url", server.baseUrl() + "kyc-page?user_id=" + user.user_id);
            data.addProperty("user_id", user.user_id);
            data.addProperty("user_type", user.user_type);
            return Reply.ok("incomplete-api-kyc", data);
        }
        if (!"1".equals(user.is_kyc_approved)) {
            JsonObject data = new JsonObject();
            data.addProperty("is_kyc_approved", user.is_kyc_approved);
            data.addProperty("kyc_rejection_reason", user.kyc_rejection_reason);
            data.addProperty("user_id", user.user_id);
            data.addProperty("user_type", user.user_type);
            return Reply.ok("incomplete-user-kyc", data);
        }
        server.state.issueOtp(user.user_mobile);
        JsonObject data = new JsonObject();
        data.addProperty("user_mobile", user.user_mobile);
        data.addProperty("user_password_text", user.user_password);
        JsonObject reply = Reply.success("OTP sent to", data);
        reply.addProperty("is_otp_required", true);
        return Reply.json(reply);
    }

    private Reply verifyLoginOtp(Request request) {
        User user = server.state.userByMobile(request.str("user_mobile"));
        String otp = request.str("otp");
        if (user == null || otp == null || !otp.equals(server.state.lastOtp(user.user_mobile))) {
            return Reply.failed("Invalid OTP");
        }
        return Reply.ok("Login successful", session(user));
    }

    /**
     * The web KYC page that login hands out: the account's name and number, and two links to the
     * return address the app watches for, one for success and one to cancel.
     */
    private Reply kycPage(Request request) {
        User user = server.state.userById(request.str("user_id"));
        if (user == null) {
            return new Reply(404, HTML, "<html><body><p>No such account.</p></body></html>");
        }
        String back = server.baseUrl() + "update_kyc_info?user_type=" + encode(user.user_type) + "&user_id=" + encode(user.user_id);
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>KYC</title></head><body>"
                + "<h3>Complete your KYC</h3>"
                + "<p>" + escape(user.user_name) + ", mobile " + escape(user.user_mobile) + "</p>"
                + "<p><a id=\"verify\" href=\"" + escape(back + "&status=success") + "\">Verify my details</a></p>"
                + "<p><a id=\"cancel\" href=\"" + escape(back + "&status=failed") + "\">Cancel</a></p>"
                + "</body></html>";
        return new Reply(200, HTML, html);
    }

    /**
     * Where the KYC page returns to. status=success marks the web KYC of user_id done.
     */
    private Reply updateKycInfo(Request request) {
        User user = server.state.userById(request.str("user_id"));
        boolean success = user != null && "success".equals(request.str("status"));
        if (success) {
            user.api_kyc = "1";
        }
        return new Reply(200, HTML, "<html><body><p>" + (success ? "KYC completed." : "KYC not completed.") + "</p></body></html>");
    }

    /**
     * The document images, Base64 JPEG. The stand-in approves them on receipt, so the next login
     * goes on to the OTP.
     */
    private Reply updateUserKyc(Request request) {
        User user = server.state.userById(request.str("user_id"));
        if (user == null) {
            return Reply.failed("User not found");
        }
        byte[] front = image(request.str("aadhar_front"));
        byte[] back = image(request.str("aadhar_back"));
        if (front == null || back == null) {
            return Reply.failed("Please upload both sides of your Aadhaar card");
        }
        kycDocuments.put(user.user_id, new byte[][]{front, back});
        user.is_kyc_approved = "1";
        user.kyc_rejection_reason = "";
        return Reply.ok("Your KYC documents are received. Please login again.", null);
    }

    /** The bytes of a Base64 JPEG, or null when the value is missing or not one. */
    private static byte[] image(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(base64);
            return bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? bytes : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A sign-up OTP goes only to a mobile number and email that no account has. */
    private Reply sendRegistrationOtp(Request request) {
        String mobile = request.str("user_mobile");
        if (mobile == null || !mobile.matches("[0-9]{10}")) {
            return Reply.failed("Please enter a valid mobile number");
        }
        Reply taken = taken(mobile, request.str("user_email"), null);
        if (taken != null) {
            return taken;
        }
        server.state.issueOtp(mobile);
        return Reply.ok("OTP sent to " + mobile, null);
    }

    /**
     * Creates the account once the OTP matches: no wallet money and no wallet PIN yet (the PIN is
     * set through send-forget-pin-otp and change-pin), KYC done.
     */
    private Reply verifyRegistrationOtp(Request request) {
        String mobile = request.str("user_mobile");
        String otp = request.str("otp");
        if (otp == null || !otp.equals(server.state.lastOtp(mobile))) {
            return Reply.failed("Invalid OTP");
        }
        Reply taken = taken(mobile, request.str("user_email"), null);
        if (taken != null) {
            return taken;
        }
        String type = request.str("user_type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.failed("Invalid user type");
        }
        String password = request.str("user_password");
        if (password == null || password.isEmpty()) {
            return Reply.failed("Please enter a password");
        }
        User user = new User();
        user.user_name = "";
        user.user_mobile = mobile;
        user.user_email = request.str("user_email");
        user.user_password = password;
        user.user_type = type;
        user.user_wallet_amount = BigDecimal.ZERO;
        user.wallet_pin = "";
        user.is_wallet_blocked = "0";
        user.user_status = "1";
        user.user_city = "";
        user.user_address = "";
        user.user_zipcode = "";
        user.shop_name = "2".equals(type) ? orEmpty(request.str("shop_name")) : "";
        user.referred_by = orEmpty(request.str("refer_id"));
        server.state.addUser(user);
        user.user_referral_message = "Join with my code " + ("2".equals(type) ? "RET" : "USER") + user.user_id;
        return Reply.ok("Registration successful. Please login.", null);
    }

    /**
     * A failure when another account than self already has this mobile number or email, else
     * null.
     */
    private Reply taken(String mobile, String email, User self) {
        User byMobile = server.state.userByMobile(mobile);
        if (byMobile != null && byMobile != self) {
            return Reply.failed("This mobile number is already registered");
        }
        User byEmail = server.state.userByEmail(email);
        if (byEmail != null && byEmail != self) {
            return Reply.failed("This email is already registered");
        }
        return null;
    }

    /** The legacy OTP screen: checks the last OTP sent to the number. */
    private Reply otpVerification(Request request) {
        String otp = request.str("otp");
        if (otp == null || !otp.equals(server.state.lastOtp(request.str("user_mobile")))) {
            return Reply.failed("Invalid OTP");
        }
        return Reply.ok("Mobile number verified. Please login.", null);
    }

    /** The legacy OTP screen: a new OTP to the number of an account. */
    private Reply resendOtp(Request request) {
        User user = server.state.userByMobile(request.str("user_mobile"));
        if (user == null) {
            return Reply.failed("This mobile number is not registered");
        }
        server.state.issueOtp(user.user_mobile);
        return Reply.ok("OTP sent to " + user.user_mobile, null);
    }

    /**
     * email_id holds the mobile number or the email. The account gets a new random password,
     * which is "sent" to its mobile: printed on the console like an OTP.
     */
    private Reply forgetPassword(Request request) {
        User user = byLogin(request.str("email_id"));
        if (user == null) {
            return Reply.failed("No account found with this mobile number or email");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        user.user_password = password.toString();
        System.out.println("Password for " + user.user_mobile + ": " + user.user_password);
        return Reply.ok("A new password has been sent to your registered mobile number", new JsonObject());
    }

    /** data.profile_detail as the profile screen reads it. */
    private static JsonObject profile(User user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("user_id", user.user_id);
        detail.addProperty("user_status", user.user_status);
        detail.addProperty("user_name", user.user_name);
        detail.addProperty("user_mobile", user.user_mobile);
        detail.addProperty("user_email", user.user_email);
        detail.addProperty("user_city", user.user_city);
        detail.addProperty("user_address", user.user_address);
        detail.addProperty("user_zipcode", user.user_zipcode);
        detail.addProperty("user_referral_message", user.user_referral_message);
        detail.addProperty("user_wallet_amount", user.walletAmount());
        detail.addProperty("is_wallet_blocked", user.is_wallet_blocked);
        JsonObject data = new JsonObject();
        data.add("profile_detail", detail);
        return data;
    }

    private Reply getProfile(Request request) {
        User user = server.state.userById(request.str("user_id"));
        if (user == null) {
            return Reply.failed("User not found");
        }
        return Reply.ok("Profile", profile(user));
    }

    /** Saves the six fields; the mobile number and email must stay unique. */
    private Reply updateProfile(Request request) {
        User user = server.state.userById(request.str("user_id"));
        if (user == null) {
            return Reply.failed("User not found");
        }
        Reply taken = taken(request.str("user_mobile"), request.str("user_email"), user);
        if (taken != null) {
            return taken;
        }
        user.user_name = orEmpty(request.str("user_name"));
        user.user_mobile = orEmpty(request.str("user_mobile"));
        user.user_email = orEmpty(request.str("user_email"));
        user.user_address = orEmpty(request.str("user_address"));
        user.user_city = orEmpty(request.str("user_city"));
        user.user_zipcode = orEmpty(request.str("user_zipcode"));
        return Reply.ok("Profile updated successfully", profile(user));
    }

    private Reply changePassword(Request request) {
        User user = server.state.userById(request.str("user_id"));
        if (user == null) {
            return Reply.failed("User not found");
        }
        String password = request.str("user_password");
        if (password == null || password.isEmpty()) {
            return Reply.failed("Please enter a password");
        }
        if (!password.equals(request.str("user_confirm_password"))) {
            return Reply.failed("Password and confirm password do not match");
        }
        user.user_password = password;
        return Reply.ok("Password changed successfully", null);
    }

    /** An OTP to the registered mobile of the (encrypted) user_id, for a new wallet PIN. */
    private Reply sendForgetPinOtp(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        server.state.issueOtp(user.user_mobile);
        return Reply.ok("OTP sent to your registered mobile number", null);
    }

    /** Sets the wallet PIN that debit-wallet-amount checks, once the OTP matches. */
    private Reply changePin(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        String otp = request.str("otp");
        if (otp == null || !otp.equals(server.state.lastOtp(user.user_mobile))) {
            return Reply.failed("Invalid OTP");
        }
        String pin = request.str("new_pin");
        if (pin == null || pin.length() < 4) {
            return Reply.failed("Please enter a valid PIN");
        }
        user.wallet_pin = pin;
        return Reply.ok("Your wallet PIN has been changed", null);
    }

    /**
     * is_token_valid: the bearer token is the one the (encrypted) user_id got at its last login;
     * keep_login: the account is still active. A guest (empty user_id) has no session to end.
     */
    private Reply validateJwtToken(Request request) {
        String userId = server.decrypt(request.str("user_id"));
        boolean tokenValid = true;
        boolean keepLogin = true;
        if (!userId.isEmpty()) {
            User user = server.state.userById(userId);
            String authorization = request.headers.getFirst("Authorization");
            tokenValid = user != null && user.token != null && ("Bearer " + user.token).equals(authorization);
            keepLogin = user != null && !"0".equals(user.user_status);
        }
        JsonObject reply = tokenValid && keepLogin ? Reply.success("Token is valid", null) : Reply.failure(401, "Session expired");
        reply.addProperty("is_token_valid", tokenValid);
        reply.addProperty("keep_login", keepLogin);
        return Reply.json(reply);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String encode(String value) {
        return URLEncoder.encode(orEmpty(value), StandardCharsets.UTF_8);
    }

    private static String escape(String value) {
        return orEmpty(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
