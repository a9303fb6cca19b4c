package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Accounts and the session: log in with the password, then the OTP sent to the account's mobile.
 */
final class AccountApi {

    private final StubServer server;

    AccountApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
        router.add("POST", "login-user", this::login);
        router.add("POST", "verify-login-otp", this::verifyLoginOtp);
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

    private Reply login(Request request) {
        User user = byLogin(request.str("user_login"));
        if (user == null || !user.user_password.equals(request.str("user_password"))) {
            return Reply.failed("Invalid login details");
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
}
