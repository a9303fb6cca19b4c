package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The wallet, shared by every payment of the app: the balance, the debit orders that a PIN
 * confirms (create-debit-wallet-id, then debit-wallet-amount), the PIN tries, the payment records
 * (payment-insert) and the ledger (transaction). Other areas credit and debit through credit()
 * and read confirmed debits with debitOrder().
 */
public final class WalletApi {

    /** Wrong PINs allowed; the next debit order after them blocks the wallet ("4th-try-blocked"). */
    static final int PIN_TRIES = 3;
    static final int PIN_TIME_OUT_SECONDS = 120;

    /** A debit that the user confirms with the wallet PIN. */
    public static final class DebitOrder {
        public final String orderId;
        public final String userId;
        public final BigDecimal amount;
        /** payment_for and client_order_id of the debit, once it is done. */
        public String paymentFor, clientOrderId;
        public boolean debited;

        DebitOrder(String orderId, String userId, BigDecimal amount) {
            this.orderId = orderId;
            this.userId = userId;
            this.amount = amount;
        }
    }

    private final StubServer server;
    private final Map<String, DebitOrder> debitOrders = new HashMap<>();
    private final Map<String, Integer> wrongPins = new HashMap<>();
    private final List<JsonObject> ledger = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();

    WalletApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
        router.add("POST", "get-user-wallet-amount", this::walletAmount);
        router.add("POST", "create-debit-wallet-id", this::createDebitWalletId);
        router.add("POST", "debit-wallet-amount", this::debitWalletAmount);
        router.add("POST", "payment-insert", this::paymentInsert);
        router.add("POST", "transaction", this::transactions);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static BigDecimal amount(Request request, String name) {
        try {
            return new BigDecimal(request.str(name));
        } catch (RuntimeException e) {
            throw new Refused("Enter a valid amount");
        }
    }

    /** The user a plain user_id names. */
    User user(String userId) {
        User user = server.state.userById(userId);
        if (user == null) {
            throw new Refused("User not found");
        }
        return user;
    }

    /** The user whose id the app sent encrypted under this field name. */
    User encryptedUser(Request request, String name) {
        return user(server.decrypt(request.str(name)));
    }

    /** The user's debit orders that the PIN has confirmed for payment_for, in no set order. */
    public List<DebitOrder> debitOrders(String userId, String paymentFor) {
        List<DebitOrder> orders = new ArrayList<>();
        for (DebitOrder order : debitOrders.values()) {
            if (order.debited && order.userId.equals(userId) && paymentFor.equals(order.paymentFor)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Changes the balance by amount (negative for a debit) and writes the ledger row.
     */
    public void credit(User user, BigDecimal amount, String from) {
        user.user_wallet_amount = user.user_wallet_amount.add(amount);
        JsonObject row = new JsonObject();
        row.addProperty("transaction_id", String.valueOf(ledger.size() + 1));
        row.addProperty("transaction_number", "TXN" + (100000 + ledger.size() + 1));
        row.addProperty("transaction_from", from);
        row.addProperty("transaction_credit_amount", amount.signum() > 0 ? amount.toPlainString() : "0");
        row.addProperty("transaction_debit_amount", amount.signum() < 0 ? amount.negate().toPlainString() : "0");
        row.addProperty("transaction_available_amount", user.walletAmount());
        row.addProperty("transaction_created", now());
        row.addProperty("user_id", user.user_id);
        ledger.add(row);
    }

    /** A debit order the PIN has confirmed, found by its order_id or by the client_order_id it paid, or null. */
    public DebitOrder debitOrder(String orderId) {
        for (DebitOrder order : debitOrders.values()) {
            if (order.debited && (order.orderId.equals(orderId) || order.clientOrderId != null && order.clientOrderId.equals(orderId))) {
                return order;
            }
        }
        return null;
    }

    private Reply walletAmount(Request request) {
        User user = user(request.str("user_id"));
        JsonObject profile = new JsonObject();
        profile.addProperty("user_wallet_amount", user.walletAmount());
        JsonObject data = new JsonObject();
        data.add("profile_detail", profile);
        return Reply.ok("Wallet amount", data);
    }

    private Reply createDebitWalletId(Request request) {
        User user = encryptedUser(request, "user_id");
        BigDecimal amount = amount(request, "amount");
        if (wrongPins.getOrDefault(user.user_id, 0) >= PIN_TRIES) {
            user.is_wallet_blocked = "1";
            return Reply.failed("4th-try-blocked");
        }
        if ("1".equals(user.is_wallet_blocked)) {
            return Reply.failed("Your wallet is blocked");
        }
        if (amount.signum() <= 0 || user.user_wallet_amount.compareTo(amount) < 0) {
            return Reply.failed("Insufficient wallet balance");
        }
        DebitOrder order = new DebitOrder("WD" + (5000 + debitOrders.size() + 1), user.user_id, amount);
        debitOrders.put(order.orderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.orderId);
        JsonObject reply = Reply.success("Enter your wallet PIN", data);
        reply.addProperty("time_out_seconds", PIN_TIME_OUT_SECONDS);
        reply.addProperty("time_out_message", "The time to enter your PIN is over. Please try again.");
        return Reply.json(reply);
    }

    private Reply debitWalletAmount(Request request) {
        User user = encryptedUser(request, "user_id");
        DebitOrder order = debitOrders.get(request.str("debit_wallet_id"));
        if (order == null || order.debited || !order.userId.equals(user.user_id)) {
            return Reply.failed("Invalid wallet order");
        }
        if (amount(request, "wallet_amount").compareTo(order.amount) != 0) {
            return Reply.failed("The amount does not match the wallet order");
        }
        if (!user.wallet_pin.equals(request.str("pin"))) {
            int tries = wrongPins.merge(user.user_id, 1, Integer::sum);
            return Reply.failed("Wrong wallet PIN. " + Math.max(0, PIN_TRIES - tries) + " tries left.");
        }
        wrongPins.remove(user.user_id);
        if (user.user_wallet_amount.compareTo(order.amount) < 0) {
            return Reply.failed("Insufficient wallet balance");
        }
        order.debited = true;
        order.paymentFor = request.str("payment_for");
        order.clientOrderId = request.str("client_order_id");
        credit(user, order.amount.negate(), "Wallet payment (" + order.paymentFor + ")");
        JsonObject data = new JsonObject();
        data.addProperty("wallet_amount", user.walletAmount());
        return Reply.ok("Amount debited from your wallet", data);
    }

    private Reply paymentInsert(Request request) {
        User user = encryptedUser(request, "userid");
        JsonObject payment = request.body.deepCopy();
        payment.addProperty("userid", user.user_id);
        payment.addProperty("payment_id", String.valueOf(payments.size() + 1));
        payment.addProperty("created", now());
        payments.add(payment);
        JsonObject data = new JsonObject();
        data.addProperty("payment_id", payment.get("payment_id").getAsString());
        return Reply.ok("Payment recorded", data);
    }

    private Reply transactions(Request request) {
        User user = user(request.str("user_id"));
        String from = request.str("from_date"), to = request.str("to_date");
        JsonArray rows = new JsonArray();
        for (JsonObject row : ledger) {
            String created = row.get("transaction_created").getAsString();
            if (row.get("user_id").getAsString().equals(user.user_id)
                    && (from == null || created.compareTo(from) >= 0) && (to == null || created.compareTo(to) <= 0)) {
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("amount_transaction", rows);
        return Reply.ok(rows.size() == 0 ? "No transactions found" : "Transactions", data);
    }
}
