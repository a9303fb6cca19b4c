package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An account of the stand-in server. Field names are the app's own keys, so seed.json's
 * "accounts" entries map onto it directly.
 */
public final class User {

    public String user_id;
    public String user_name;
    public String user_mobile;
    public String user_email;
    public String user_password;
    /**
     * "1" customer, "2" retailer.
     */
    public String user_type;
    public BigDecimal user_wallet_amount;
    public String wallet_pin;
    /**
     * "1" = wallet blocked.
     */
    public String is_wallet_blocked;
    /**
     * "1" active, "0" inactive.
     */
    public String user_status;
    public String user_city;
    public String user_address;
    public String user_zipcode;
    public String user_referral_message;
    public String shop_name;
    /**
     * "1" once the web KYC page has returned success; "0" sends login to that page first.
     * Accounts in seed.json without the key and new accounts have it done.
     */
    public String api_kyc = "1";
    /**
     * The document (image) KYC: "1" approved, "0" not yet sent, "2" rejected (see
     * kyc_rejection_reason). Anything but "1" sends login to the upload screen.
     */
    public String is_kyc_approved = "1";
    public String kyc_rejection_reason = "";
    /**
     * The refer_id given at sign-up, "" when none.
     */
    public String referred_by = "";
    /**
     * The session token handed out at the last login.
     */
    public String token;

    /**
     * The balance as the app shows it, e.g. "1500.00".
     */
    public String walletAmount() {
        return user_wallet_amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
