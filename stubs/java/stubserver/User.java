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
