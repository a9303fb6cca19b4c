package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's memory: the seed data (catalogue and reference data, read only), the
 * accounts and the last OTP sent to each mobile number. Requests are handled one at a time on the
 * server's thread; the methods are synchronized for tests reading from their own thread.
 */
public final class State {

    final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    State(JsonObject seed) {
        this.seed = seed;
        Gson gson = new Gson();
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            User user = gson.fromJson(account, User.class);
            users.put(user.user_id, user);
        }
    }

    public synchronized User userById(String userId) {
        return users.get(userId);
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.user_mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.user_email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Adds a new account under the next free user_id, which it sets and returns.
     */
    public synchronized String addUser(User user) {
        int last = 0;
        for (String id : users.keySet()) {
            last = Math.max(last, Integer.parseInt(id));
        }
        user.user_id = String.valueOf(last + 1);
        users.put(user.user_id, user);
        return user.user_id;
    }

    /**
     * "Sends" a fresh random 4-digit OTP to mobile: prints it and keeps it as that number's last OTP.
     */
    public synchronized String issueOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return otp;
    }

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }
}
