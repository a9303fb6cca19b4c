package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Recharges, wallet top-ups, the margin table, membership packs and push tokens, from seed.json's
 * "recharge_services", "recharge_operators", "recharge_orders" (past orders, dated minutes_ago
 * before the start), "wallet_load" and "membership_packs".
 *
 * It also stands in for what lies behind these endpoints:
 * - the recharge provider: an operator whose api_status is "1" answers at once, one whose
 *   api_status is "2" answers Pending and settles (Success) when recharge-status asks; both refuse
 *   an amount outside the operator's min_amount..max_amount, and the wallet part is then refunded;
 * - Paytm's checksum service (prod_base_url + config "checksum"): an HMAC of the order under a
 *   merchant key made at each start, for order ids this server handed out;
 * - the payment status sounds that get-app-audio names: a short beep, made here as a WAV file.
 *
 * A recharge goes through only when it is paid: its wallet part must match a debit the PIN
 * confirmed (payment_for 1) that no recharge has used yet, and a Paytm part needs Paytm's
 * TXN_SUCCESS for an order id from recharge-paytm-order-id. The wallet is credited by
 * add-wallet-amount only on TXN_SUCCESS, which the Paytm stand-in never answers.
 */
public final class RechargeApi {

    /** A recharge of the same number within this many minutes is warned about. */
    static final int REPEAT_WARNING_MINUTES = 30;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final StubServer server;
    /** The recharge orders, oldest first. */
    private final List<JsonObject> orders = new ArrayList<>();
    /** Paytm order id → the user it was handed to. */
    private final Map<String, String> paytmOrders = new HashMap<>();
    /** Paytm order id → the CHECKSUMHASH made for it. */
    private final Map<String, String> checksums = new HashMap<>();
    /** Wallet debit orders and Paytm orders that have paid for something already. */
    private final Set<String> usedPayments = new HashSet<>();
    private final List<JsonObject> memberships = new ArrayList<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    private final byte[] merchantKey = new byte[32];

    RechargeApi(StubServer server) {
        this.server = server;
        new SecureRandom().nextBytes(merchantKey);
    }

    void register(Router router) {
        List<JsonObject> pastOrders = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray("recharge_orders")) {
            pastOrders.add(element.getAsJsonObject());
        }
        // Oldest first, as orders are kept.
        pastOrders.sort((a, b) -> Long.compare(b.get("minutes_ago").getAsLong(), a.get("minutes_ago").getAsLong()));
        for (JsonObject past : pastOrders) {
            long created = System.currentTimeMillis() - past.get("minutes_ago").getAsLong() * 60_000;
            addOrder(server.wallet.user(past.get("user_id").getAsString()), operator(past.get("operator_id").getAsString()),
                    past.get("number").getAsString(), new BigDecimal(past.get("amount").getAsString()),
                    new BigDecimal(past.get("amount").getAsString()), 0, past.get("status").getAsString(),
                    new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(created)));
        }
        router.add("POST", "recharge-service", this::services);
        router.add("POST", "recharge-operator", this::operators);
        router.add("POST", "check-user-last-recharge-time", this::lastRechargeTime);
        router.add("POST", "recharge-paytm-order-id", this::paytmOrderId);
        router.add("POST", "wallet-paytm-order-id", this::paytmOrderId);
        router.add("POST", server.state.seed.getAsJsonObject("config").get("checksum").getAsString(), this::checksum);
        router.add("POST", "recharge", this::recharge);
        router.add("POST", "recharge-order-list", this::orderList);
        router.add("POST", "recharge-status", this::rechargeStatus);
        router.add("GET", "recharge-invoice", this::invoice);
        router.add("GET", "wallet-load-message", this::walletLoadMessage);
        router.add("POST", "add-wallet-amount", this::addWalletAmount);
        router.add("GET", "margin", this::margin);
        router.add("POST", "getmembershippack", this::membershipPacks);
        router.add("POST", "purchase-membership", this::purchaseMembership);
        router.add("POST", "update-fcm-token", this::updateFcmToken);
        for (JsonElement sound : seed().getAsJsonArray("app_audio")) {
            router.add("GET", sound.getAsJsonObject().get("file_path").getAsString(), request -> new Reply(200, "audio/wav", beep()));
        }
    }

    // ---- what tests read ------------------------------------------------------------------

    /** The user's recharge orders as recharge-order-list lists them, newest first. */
    public List<JsonObject> rechargeOrders(String userId) {
        synchronized (server.state) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : orders) {
                if (order.get("user_id").getAsString().equals(userId)) {
                    list.add(0, order.deepCopy());
                }
            }
            return list;
        }
    }

    /** The CHECKSUMHASH made for a Paytm order id, or null when none was asked for. */
    public String checksum(String orderId) {
        synchronized (server.state) {
            return checksums.get(orderId);
        }
    }

    /** The user's membership orders {membership_id, pack_id, pack_price, paid}, oldest first. */
    public List<JsonObject> membershipOrders(String userId) {
        synchronized (server.state) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject membership : memberships) {
                if (membership.get("user_id").getAsString().equals(userId)) {
                    list.add(membership.deepCopy());
                }
            }
            return list;
        }
    }

    /** The push token last sent for the user, or null. */
    public String fcmToken(String userId) {
        synchronized (server.state) {
            return fcmTokens.get(userId);
        }
    }

    // ---- seed data ------------------------------------------------------------------------

    private JsonObject seed() {
        return server.state.seed;
    }

    private JsonObject find(String key, String idName, String id) {
        for (JsonElement element : seed().getAsJsonArray(key)) {
            JsonElement value = element.getAsJsonObject().get(idName);
            if (value != null && value.getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject operator(String operatorId) {
        JsonObject operator = find("recharge_operators", "operator_id", operatorId);
        if (operator == null) {
            throw new Refused("Unknown operator");
        }
        return operator;
    }

    /** A path of the seed data (images/…) as an address on this server. */
    private String address(String path) {
        return server.baseUrl() + path;
    }

    private static String rupees(BigDecimal amount) {
        return "₹" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- recharge -------------------------------------------------------------------------

    /**
     * Records a recharge order with the fields of the app's RechargeHistory. The commission is the
     * operator's retailer_commission percent of the amount, for retailers only.
     */
    private JsonObject addOrder(User user, JsonObject operator, String number, BigDecimal amount, BigDecimal walletAmount,
                                int paymentType, String status, String created) {
        JsonObject service = find("recharge_services", "service_id", operator.get("service_id").getAsString());
        int id = orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(id));
        order.addProperty("order_unique_id", "RC" + (1000 + id));
        order.addProperty("txid", "Success".equals(status) ? "TX" + (700000 + id) : "");
        order.addProperty("user_id", user.user_id);
        order.addProperty("service_id", service.get("service_id").getAsString());
        order.addProperty("service_name", service.get("service_name").getAsString());
        order.addProperty("service_icon", address(service.get("service_icon").getAsString()));
        order.addProperty("operator_id", operator.get("operator_id").getAsString());
        order.addProperty("operator_name", operator.get("operator_name").getAsString());
        order.addProperty("operator_code", operator.get("operator_code").getAsString());
        order.addProperty("operator_icon", address(operator.get("operator_icon").getAsString()));
        order.addProperty("api_status", operator.get("api_status").getAsString());
        order.addProperty("number", number);
        order.addProperty("amount", amount.toPlainString());
        order.addProperty("order_total_amount", amount.toPlainString());
        order.addProperty("order_wallet_amount", walletAmount.toPlainString());
        order.addProperty("order_payment_type", String.valueOf(paymentType));
        order.addProperty("status_rmk", status);
        BigDecimal commission = "2".equals(user.user_type) && !"failure".equals(status)
                ? amount.multiply(new BigDecimal(operator.get("retailer_commission").getAsString())).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
                : BigDecimal.ZERO;
        order.addProperty("commisson", commission.toPlainString());
        order.addProperty("created", created);
        order.addProperty("invoice", server.baseUrl() + "recharge-invoice?order_id=" + order.get("order_unique_id").getAsString());
        orders.add(order);
        return order;
    }

    private JsonObject order(String orderUniqueId) {
        for (JsonObject order : orders) {
            if (order.get("order_unique_id").getAsString().equals(orderUniqueId)) {
                return order;
            }
        }
        return null;
    }

    /** data: the services, each {service_id, service_name, service_icon (an address here)}. */
    private Reply services(Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("recharge_services")) {
            JsonObject service = element.getAsJsonObject().deepCopy();
            service.addProperty("service_icon", address(service.get("service_icon").getAsString()));
            data.add(service);
        }
        return Reply.ok("Recharge services", data);
    }

    /** data: the operators of service_id, each {operator_id, operator_name, operator_code, api_status}. */
    private Reply operators(Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("recharge_operators")) {
            JsonObject operator = element.getAsJsonObject();
            if (operator.get("service_id").getAsString().equals(request.str("service_id"))) {
                JsonObject item = new JsonObject();
                for (String name : new String[]{"operator_id", "operator_name", "operator_code", "api_status"}) {
                    item.add(name, operator.get(name));
                }
                item.addProperty("operator_icon", address(operator.get("operator_icon").getAsString()));
                data.add(item);
            }
        }
        if (data.size() == 0) {
            return Reply.failed("No operators for this service");
        }
        return Reply.ok("Operators", data);
    }

    /**
     * A warning (a failure reply whose message the app shows) when the user recharged the number
     * within the last REPEAT_WARNING_MINUTES minutes; otherwise success.
     */
    private Reply lastRechargeTime(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        String since = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis() - REPEAT_WARNING_MINUTES * 60_000L));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            String created = order.get("created").getAsString();
            if (order.get("user_id").getAsString().equals(user.user_id) && order.get("number").getAsString().equals(request.str("number"))
                    && !"failure".equals(order.get("status_rmk").getAsString()) && created.compareTo(since) >= 0) {
                long minutes;
                try {
                    minutes = (System.currentTimeMillis() - new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(created).getTime()) / 60_000;
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
                return Reply.failed(request.str("number") + " was recharged with " + rupees(order.get("amount").getAsBigDecimal())
                        + " " + minutes + " minutes ago. Press OK to recharge it again.");
            }
        }
        return Reply.ok("No recent recharge of this number", null);
    }

    /** A new Paytm order id for the user: RPT… for a recharge, WPT… for a wallet top-up. */
    private Reply paytmOrderId(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        String orderId = (request.path.startsWith("wallet") ? "WPT" : "RPT") + (900000 + paytmOrders.size() + 1);
        paytmOrders.put(orderId, user.user_id);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        return Reply.ok("Order id created", data);
    }

    /**
     * CHECKSUMHASH for {orderId, orderAmount, user_id}: Base64 of HMAC-SHA256 over
     * "orderId|orderAmount|user_id" under this start's merchant key. Only for an order id handed to
     * that user.
     */
    private Reply checksum(Request request) {
        String orderId = request.str("orderId");
        if (orderId == null || !paytmOrders.containsKey(orderId) || !paytmOrders.get(orderId).equals(request.str("user_id"))) {
            return Reply.failed("Unknown order");
        }
        String hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(merchantKey, "HmacSHA256"));
            hash = Base64.getEncoder().encodeToString(mac.doFinal(
                    (orderId + "|" + request.str("orderAmount") + "|" + request.str("user_id")).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        checksums.put(orderId, hash);
        JsonObject reply = Reply.success("Checksum generated", null);
        reply.addProperty("CHECKSUMHASH", hash);
        reply.addProperty("ORDER_ID", orderId);
        return Reply.json(reply);
    }

    /**
     * True when the request carries Paytm's TXN_SUCCESS for an unused order id of this user and the
     * amount; the order id is then used up.
     */
    private boolean paytmPaid(Request request, User user, BigDecimal amount) {
        String orderId = request.str("ORDERID");
        if (!"TXN_SUCCESS".equals(request.str("STATUS")) || orderId == null || !user.user_id.equals(paytmOrders.get(orderId))
                || usedPayments.contains(orderId) || request.str("TXNAMOUNT") == null
                || new BigDecimal(request.str("TXNAMOUNT")).compareTo(amount) != 0) {
            return false;
        }
        usedPayments.add(orderId);
        return true;
    }

    /**
     * Checks the payment, asks the provider and records the order. The reply's status is the
     * order's: "Success", "Pending" or "failure", with the provider's fields beside it.
     */
    private Reply recharge(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonObject operator = operator(request.str("operator_id"));
        String number = request.str("number");
        BigDecimal total = WalletApi.amount(request, "order_total_amount");
        BigDecimal walletPart = WalletApi.amount(request, "order_wallet_amount");
        int paymentType = Integer.parseInt(request.str("order_payment_type"));
        WalletApi.DebitOrder debit = null;
        if (walletPart.signum() > 0) {
            for (WalletApi.DebitOrder order : server.wallet.debitOrders(user.user_id, "1")) {
                if (!usedPayments.contains(order.orderId) && order.amount.compareTo(walletPart) == 0) {
                    debit = order;
                }
            }
            if (debit == null) {
                return rechargeReply("failure", "The wallet payment for this recharge was not found.", null);
            }
            usedPayments.add(debit.orderId);
        }
        String status;
        String message;
        BigDecimal min = new BigDecimal(operator.get("min_amount").getAsString());
        BigDecimal max = new BigDecimal(operator.get("max_amount").getAsString());
        String name = operator.get("operator_name").getAsString();
        if (total.subtract(walletPart).signum() > 0 && !paytmPaid(request, user, total.subtract(walletPart))) {
            status = "failure";
            message = "The Paytm payment for this recharge was not received.";
        } else if (total.compareTo(min) < 0 || total.compareTo(max) > 0) {
            status = "failure";
            message = name + " takes recharges of " + rupees(min) + " to " + rupees(max) + ".";
        } else if ("2".equals(operator.get("api_status").getAsString())) {
            status = "Pending";
            message = name + " has received the recharge of " + rupees(total) + " for " + number + " and will confirm it shortly.";
        } else {
            status = "Success";
            message = "Recharge of " + rupees(total) + " for " + number + " is successful.";
        }
        JsonObject order = addOrder(user, operator, number, total, walletPart, paymentType, status, WalletApi.now());
        if ("failure".equals(status) && debit != null) {
            server.wallet.credit(user, walletPart, "Refund: recharge " + order.get("order_unique_id").getAsString() + " failed");
        }
        return rechargeReply(status, message, order);
    }

    private static Reply rechargeReply(String status, String message, JsonObject order) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("status_code", "failure".equals(status) ? 400 : 200);
        reply.addProperty("message", message);
        reply.addProperty("is_token_valid", true);
        reply.addProperty("txstatus_desc", status);
        if (order != null) {
            reply.addProperty("payid", order.get("order_id").getAsString());
            reply.addProperty("orderunique", order.get("order_unique_id").getAsString());
            reply.addProperty("operator_ref", order.get("txid").getAsString());
            reply.addProperty("api_status", order.get("api_status").getAsString());
        }
        return Reply.json(reply);
    }

    /** recharge_history: the orders of userid created from from_date to to_date, newest first. */
    private Reply orderList(Request request) {
        User user = server.wallet.user(request.str("userid"));
        String from = request.str("from_date"), to = request.str("to_date");
        JsonArray rows = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            String created = order.get("created").getAsString();
            if (order.get("user_id").getAsString().equals(user.user_id)
                    && (from == null || created.compareTo(from) >= 0) && (to == null || created.compareTo(to) <= 0)) {
                rows.add(order);
            }
        }
        JsonObject reply = Reply.success(rows.size() == 0 ? "No recharges found" : "Recharge history", null);
        reply.add("recharge_history", rows);
        return Reply.json(reply);
    }

    /**
     * Asks the provider about orderid. A Pending order settles as Success now. status is the
     * order's status, which the app copies into the row.
     */
    private Reply rechargeStatus(Request request) {
        JsonObject order = order(request.str("orderid"));
        if (order == null) {
            return Reply.failed("Order not found");
        }
        if ("Pending".equals(order.get("status_rmk").getAsString())) {
            order.addProperty("status_rmk", "Success");
            order.addProperty("txid", "TX" + (700000 + Integer.parseInt(order.get("order_id").getAsString())));
        }
        String status = order.get("status_rmk").getAsString();
        JsonObject reply = Reply.success("Recharge " + order.get("order_unique_id").getAsString() + ": " + status, null);
        reply.addProperty("status", status);
        return Reply.json(reply);
    }

    /** The invoice page of order_id, which the app opens in a browser. */
    private Reply invoice(Request request) {
        JsonObject order = order(request.str("order_id"));
        if (order == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body><p>No such order.</p></body></html>");
        }
        String html = "<html><body><h1>Invoice " + order.get("order_unique_id").getAsString() + "</h1>"
                + "<p>" + order.get("operator_name").getAsString() + " (" + order.get("service_name").getAsString() + ") "
                + order.get("number").getAsString() + "</p>"
                + "<p>Amount: " + rupees(order.get("amount").getAsBigDecimal()) + "</p>"
                + "<p>Status: " + order.get("status_rmk").getAsString() + "</p>"
                + "<p>Date: " + order.get("created").getAsString() + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html);
    }

    // ---- wallet top-up --------------------------------------------------------------------

    /** data: {wallet_load_message, min_wallet_load (a whole number)} from seed.json "wallet_load". */
    private Reply walletLoadMessage(Request request) {
        JsonObject load = seed().getAsJsonObject("wallet_load");
        JsonObject data = new JsonObject();
        data.addProperty("wallet_load_message", load.get("message").getAsString());
        data.addProperty("min_wallet_load", load.get("min_amount").getAsString());
        return Reply.ok("Wallet load message", data);
    }

    /**
     * Credits wallet_amount when the Paytm result is TXN_SUCCESS for an unused WPT… order id of
     * the user and that amount; otherwise nothing changes.
     */
    private Reply addWalletAmount(Request request) {
        User user = server.wallet.encryptedUser(request, "userid");
        BigDecimal amount = WalletApi.amount(request, "wallet_amount");
        String orderId = request.str("ORDERID");
        if (orderId == null || !orderId.startsWith("WPT") || !paytmPaid(request, user, amount)) {
            return Reply.failed("The payment was not received, so your wallet was not credited.");
        }
        server.wallet.credit(user, amount, "Wallet top-up (Paytm " + orderId + ")");
        JsonObject data = new JsonObject();
        data.addProperty("wallet_amount", user.walletAmount());
        return Reply.ok(rupees(amount) + " added to your wallet", data);
    }

    // ---- margin, membership, push token ---------------------------------------------------

    /** data: every operator's {operator_name, retailer_commission} (percent). */
    private Reply margin(Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("recharge_operators")) {
            JsonObject operator = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("operator_name", operator.get("operator_name"));
            row.add("retailer_commission", operator.get("retailer_commission"));
            data.add(row);
        }
        return Reply.ok("Margin details", data);
    }

    /** data.offer_list: the packs {pack_name, pack_price, pack_time_duration, pack_desc, super_pack}. */
    private Reply membershipPacks(Request request) {
        JsonArray offers = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("membership_packs")) {
            offers.add(element.getAsJsonObject().deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("offer_list", offers);
        return Reply.ok("Membership packs", data);
    }

    /** An unpaid membership order for user_id and pack_id: data {membership_id, pack_price}. */
    private Reply purchaseMembership(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonObject pack = find("membership_packs", "pack_id", request.str("pack_id"));
        if (pack == null) {
            return Reply.failed("No such membership pack");
        }
        JsonObject membership = new JsonObject();
        membership.addProperty("membership_id", "MEM" + (3000 + memberships.size() + 1));
        membership.addProperty("user_id", user.user_id);
        membership.addProperty("pack_id", pack.get("pack_id").getAsString());
        membership.addProperty("pack_price", pack.get("pack_price").getAsString());
        membership.addProperty("paid", false);
        memberships.add(membership);
        JsonObject data = new JsonObject();
        data.addProperty("membership_id", membership.get("membership_id").getAsString());
        data.addProperty("pack_price", membership.get("pack_price").getAsString());
        return Reply.ok("Your " + pack.get("pack_name").getAsString() + " membership is waiting for its payment of "
                + rupees(new BigDecimal(pack.get("pack_price").getAsString())) + ".", data);
    }

    /** Keeps fcm_token as the user's push token. */
    private Reply updateFcmToken(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        String token = request.str("fcm_token");
        if (token == null || token.isEmpty()) {
            return Reply.failed("No token");
        }
        fcmTokens.put(user.user_id, token);
        return Reply.ok("Token updated", null);
    }

    // ---- sound ----------------------------------------------------------------------------

    /** A 0.3 s 880 Hz beep: 8 kHz, 8-bit mono PCM in a WAV file. */
    static byte[] beep() {
        int rate = 8000, samples = rate * 3 / 10;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);       // PCM
        writeInt(out, 1, 2);       // mono
        writeInt(out, rate, 4);
        writeInt(out, rate, 4);    // bytes per second
        writeInt(out, 1, 2);       // bytes per frame
        writeInt(out, 8, 2);       // bits per sample
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) Math.round(60 * Math.sin(2 * Math.PI * 880 * i / rate)));
        }
        return out.toByteArray();
    }

    /** value as size little-endian bytes. */
    private static void writeInt(ByteArrayOutputStream out, int value, int size) {
        for (int i = 0; i < size; i++) {
            out.write(value >> (8 * i) & 0xff);
        }
    }
}
