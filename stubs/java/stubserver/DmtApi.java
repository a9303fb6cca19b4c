/*
 * Serves the retailer money-transfer endpoints from in-memory state: register loads the authorised
 * retailers and the customers with their beneficiaries from the seed, then binds each route, the
 * slab picture and one logo per admin bank account, so it must run before any handler. Most
 * handlers first require a retailer (user_type "2") that is authorised, and turn a Refused into a
 * failed reply. A new customer needs send OTP, then verify OTP, then create, because verify
 * records the retailer/mobile pair that create consumes. Adding a beneficiary and a transfer each
 * use up one confirmed wallet debit order, checked against the expected charge, and credit it back
 * on any later refusal. The admin methods change authorisation and top-up status under a lock on
 * the server state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's money transfer for retailers (DMT): the retailer's authorisation,
 * wallet top-up requests by bank deposit, the DMT customers a retailer registers (mobile OTP,
 * monthly limits, KYC on a page served here), their beneficiaries (added after a paid validation
 * against the payee accounts of seed.json) and transfers paid from the wallet. Reference data are
 * seed.json's "dmt_*" keys; the charge slab picture and the bank logos are small PNGs drawn here.
 * The admin's side (authorising a retailer, accepting or rejecting a top-up) is the public Java API.
 */
public final class DmtApi {

    /** A DMT customer, registered by one retailer. */
    private static final class Customer {
        String id, retailerId, name, mobile, kyc, created;
        final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    /** A validated payee of a customer; account_type "upi" pays vpa, the others acc_no at ifsc. */
    private static final class Beneficiary {
        String id, customerId, accountType, accNo, ifsc, vpa, bankName, accName, created;
    }

    private final StubServer server;
    private JsonObject seed;
    private final Set<String> authorised = new HashSet<>();
    private final Set<String> authorisationRequests = new LinkedHashSet<>();
    private final List<JsonObject> topUps = new ArrayList<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    /** retailer id + "/" + mobile of numbers verified by OTP and not registered yet. */
    private final Set<String> verifiedMobiles = new HashSet<>();
    /** Wallet debit orders already used for a beneficiary validation or a transfer. */
    private final Set<String> spentDebits = new HashSet<>();
    /** KYC page request id → customer id. */
    private final Map<String, String> kycRequests = new HashMap<>();
    private final List<JsonObject> transfers = new ArrayList<>();
    private int nextCustomerId = 701, nextBeneficiaryId = 1;

    DmtApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
        seed = server.state.seed;
        for (JsonElement id : seed.getAsJsonArray("dmt_authorised_retailers")) {
            authorised.add(id.getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("dmt_customers")) {
            JsonObject seeded = element.getAsJsonObject();
            Customer customer = new Customer();
            customer.id = seeded.get("id").getAsString();
            customer.retailerId = seeded.get("retailer_id").getAsString();
            customer.name = seeded.get("name").getAsString();
            customer.mobile = seeded.get("mobile").getAsString();
            customer.kyc = seeded.get("kyc").getAsString();
            customer.created = seeded.get("created").getAsString();
            for (JsonElement payee : seeded.getAsJsonArray("beneficiaries")) {
                JsonObject b = payee.getAsJsonObject();
                customer.beneficiaries.add(beneficiary(customer, b.get("account_type").getAsString(), b.get("account_number").getAsString(),
                        b.get("ifsc").getAsString(), b.get("vpa").getAsString(), customer.created));
            }
            customers.put(customer.id, customer);
            nextCustomerId = Math.max(nextCustomerId, Integer.parseInt(customer.id) + 1);
        }
        router.add("POST", "dmt-check-retailer", this::checkRetailer);
        router.add("POST", "dmt-send-retailer-authorize-request", this::requestAuthorisation);
        router.add("POST", "dmt-get-admin-bank-accounts", this::adminBankAccounts);
        router.add("POST", "dmt-request-wallet-recharge", this::requestWalletTopUp);
        router.add("POST", "dmt-get-retailer-wallet-request-history", this::walletTopUpHistory);
        router.add("POST", "check-dmt-customer-account", this::checkCustomerAccount);
        router.add("POST", "send-dmt-customer-otp", this::sendCustomerOtp);
        router.add("POST", "verify-dmt-customer-otp", this::verifyCustomerOtp);
        router.add("POST", "create-dmt-new-customer", this::createCustomer);
        router.add("POST", "dmt-get-beneficiary-list", this::beneficiaryList);
        router.add("POST", "dmt-delete-beneficiary", this::deleteBeneficiary);
        router.add("POST", "dmt-create-signzy-url", this::createKycUrl);
        router.add("GET", "get-dmt-payment-modes", this::paymentModes);
        router.add("POST", "dmt-add-beneficiary", this::addBeneficiary);
        router.add("POST", "dmt-get-fund-transfer-charges", this::fundTransferCharges);
        router.add("POST", "dmt-fund-transfer", this::fundTransfer);
        router.add("POST", "dmt-get-customer-txn-history", this::customerTxnHistory);
        router.add("GET", "dmt/kyc", this::kycPage);
        router.add("GET", "dmt/update_kyc_info", this::kycDone);
        router.add("GET", seed.get("dmt_slab_image").getAsString(), this::slabImage);
        for (JsonElement bank : seed.getAsJsonArray("dmt_admin_bank_accounts")) {
            String name = bank.getAsJsonObject().get("bank_name").getAsString();
            router.add("GET", bank.getAsJsonObject().get("bank_logo").getAsString(), request -> logo(name));
        }
    }

    // The admin's side.

    /** The admin's decision on a retailer: authorised for money transfer or not. Clears its pending request. */
    public void authorise(String userId, boolean authorise) {
        synchronized (server.state) {
            authorisationRequests.remove(userId);
            if (authorise) {
                authorised.add(userId);
            } else {
                authorised.remove(userId);
            }
        }
    }

    /** Whether the retailer has asked for money transfer and waits for the admin. */
    public boolean authorisationRequested(String userId) {
        synchronized (server.state) {
            return authorisationRequests.contains(userId);
        }
    }

    /** The admin found the deposit with this bank transaction number: the amount goes into the retailer's wallet. */
    public void acceptTopUp(String depositTxnNumber) {
        synchronized (server.state) {
            JsonObject row = pendingTopUp(depositTxnNumber);
            User retailer = server.state.userById(row.get("request_from").getAsString());
            server.wallet.credit(retailer, row.get("amount").getAsBigDecimal(), "DMT wallet top-up " + row.get("order_id").getAsString());
            row.addProperty("status", "1");
            row.addProperty("accepted_at", WalletApi.now());
        }
    }

    /** The admin found no such deposit: the request is rejected with the reason the retailer sees. */
    public void rejectTopUp(String depositTxnNumber, String reason) {
        synchronized (server.state) {
            JsonObject row = pendingTopUp(depositTxnNumber);
            row.addProperty("status", "2");
            row.addProperty("reject_reason", reason);
            row.addProperty("rejected_at", WalletApi.now());
        }
    }

    private JsonObject pendingTopUp(String depositTxnNumber) {
        for (JsonObject row : topUps) {
            if (row.get("sent_amount_txn_number").getAsString().equals(depositTxnNumber) && row.get("status").getAsString().equals("0")) {
                return row;
            }
        }
        throw new IllegalArgumentException("No pending top-up with deposit " + depositTxnNumber);
    }

    // Retailer and wallet top-ups.

    /** The account whose id the app sent encrypted as retailer_id. */
    private User user(Request request) {
        return server.wallet.encryptedUser(request, "retailer_id");
    }

    /** The retailer sending the request, authorised or not. */
    private User retailer(Request request) {
        User user = user(request);
        if (!"2".equals(user.user_type)) {
            throw new Refused("Money transfer is for retailers only");
        }
        return user;
    }

    private User authorisedRetailer(Request request) {
        User user = retailer(request);
        requireAuthorised(user);
        return user;
    }

    private void requireAuthorised(User user) {
        if (!"2".equals(user.user_type) || !authorised.contains(user.user_id)) {
            throw new Refused("Your shop is not authorised for money transfer yet");
        }
    }

    /** status success, and authorized: whether the admin has enabled money transfer for this retailer. */
    private Reply checkRetailer(Request request) {
        boolean ok = authorised.contains(retailer(request).user_id);
        JsonObject reply = Reply.success(ok ? "Your shop is authorised for money transfer" : "Your shop is not authorised for money transfer yet", null);
        reply.addProperty("authorized", ok);
        return Reply.json(reply);
    }

    private Reply requestAuthorisation(Request request) {
        User retailer = retailer(request);
        if (authorised.contains(retailer.user_id)) {
            return Reply.failed("Your shop is already authorised for money transfer");
        }
        if (!authorisationRequests.add(retailer.user_id)) {
            return Reply.failed("We already have your request. We will let you know once it is approved.");
        }
        return Reply.ok("Your request has been sent. We will let you know once it is approved.", null);
    }

    /** data: the admin's bank accounts (seed "dmt_admin_bank_accounts") with the logos as URLs of this server. */
    private Reply adminBankAccounts(Request request) {
        authorisedRetailer(request);
        JsonArray data = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("dmt_admin_bank_accounts")) {
            JsonObject bank = element.getAsJsonObject().deepCopy();
            bank.addProperty("bank_logo", server.baseUrl() + bank.get("bank_logo").getAsString());
            data.add(bank);
        }
        return Reply.ok("Bank accounts", data);
    }

    /** A pending top-up (status "0") for a deposit into one of the admin's bank accounts; the admin accepts or rejects it. */
    private Reply requestWalletTopUp(Request request) {
        User retailer = authorisedRetailer(request);
        BigDecimal amount = WalletApi.amount(request, "amount");
        String txnNumber = request.str("txn_numer") == null ? "" : request.str("txn_numer").trim();
        JsonObject bank = null;
        for (JsonElement element : seed.getAsJsonArray("dmt_admin_bank_accounts")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(request.str("bank_account_id"))) {
                bank = element.getAsJsonObject();
            }
        }
        if (amount.signum() <= 0) {
            return Reply.failed("Enter a valid amount");
        }
        if (txnNumber.isEmpty()) {
            return Reply.failed("Enter the transaction ID of your deposit");
        }
        if (bank == null) {
            return Reply.failed("Choose the bank account you deposited into");
        }
        for (JsonObject row : topUps) {
            if (row.get("sent_amount_txn_number").getAsString().equalsIgnoreCase(txnNumber)) {
                return Reply.failed("This transaction ID has already been sent");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(topUps.size() + 1));
        row.addProperty("order_id", "DMTW" + (10000 + topUps.size() + 1));
        row.addProperty("request_from", retailer.user_id);
        row.addProperty("amount", money(amount));
        row.addProperty("amount_sent_to_account_id", bank.get("id").getAsString());
        row.addProperty("sent_amount_txn_number", txnNumber);
        row.addProperty("accepted_at", "");
        row.addProperty("reject_reason", "");
        row.addProperty("rejected_at", "");
        row.addProperty("created", WalletApi.now());
        row.addProperty("status", "0");
        topUps.add(row);
        return Reply.ok("Your request has been sent. The amount is added to your wallet once we confirm your deposit.", null);
    }

    /** data: the retailer's top-up requests, newest first, created within from_date..to_date when given. */
    private Reply walletTopUpHistory(Request request) {
        return list("Wallet top-up requests", () -> {
            User retailer = authorisedRetailer(request);
            JsonArray rows = new JsonArray();
            for (int i = topUps.size() - 1; i >= 0; i--) {
                JsonObject row = topUps.get(i);
                if (row.get("request_from").getAsString().equals(retailer.user_id) && within(row, request)) {
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    // Customers.

    private static String mobile(Request request) {
        String mobile = request.str("customer_mobile");
        if (mobile == null || !mobile.matches("[0-9]{10}")) {
            throw new Refused("Enter a valid 10-digit mobile number");
        }
        return mobile;
    }

    private Customer customerByMobile(User retailer, String mobile) {
        for (Customer customer : customers.values()) {
            if (customer.retailerId.equals(retailer.user_id) && customer.mobile.equals(mobile)) {
                return customer;
            }
        }
        return null;
    }

    /** The retailer's customer with this id. */
    private Customer customer(User retailer, String customerId) {
        Customer customer = customers.get(customerId);
        if (customer == null || !customer.retailerId.equals(retailer.user_id)) {
            throw new Refused("Customer not found");
        }
        return customer;
    }

    /** The monthly limit is raised by KYC (seed "dmt_monthly_limits"). */
    private BigDecimal monthlyLimit(Customer customer) {
        JsonObject limits = seed.getAsJsonObject("dmt_monthly_limits");
        return limits.get("1".equals(customer.kyc) ? "kyc_done" : "kyc_pending").getAsBigDecimal();
    }

    /** The amount the customer has sent this month. */
    private BigDecimal sentThisMonth(Customer customer) {
        String month = WalletApi.now().substring(0, 7);
        BigDecimal sent = BigDecimal.ZERO;
        for (JsonObject row : transfers) {
            if (row.get("customer_id").getAsString().equals(customer.id) && row.get("created").getAsString().startsWith(month)) {
                sent = sent.add(row.get("amount").getAsBigDecimal());
            }
        }
        return sent;
    }

    private BigDecimal remainingLimit(Customer customer) {
        return monthlyLimit(customer).subtract(sentThisMonth(customer)).max(BigDecimal.ZERO);
    }

    /** The customer as model.DMTVerifyOTP reads it. */
    private JsonObject customerJson(Customer customer) {
        JsonObject data = new JsonObject();
        data.addProperty("id", customer.id);
        data.addProperty("added_by_id", customer.retailerId);
        data.addProperty("name", customer.name);
        data.addProperty("mobile", customer.mobile);
        data.addProperty("monthly_limit", money(monthlyLimit(customer)));
        data.addProperty("txn_done", money(sentThisMonth(customer)));
        data.addProperty("remaining_limit", money(remainingLimit(customer)));
        data.addProperty("kyc", customer.kyc);
        data.addProperty("created", customer.created);
        data.addProperty("status", "1");
        return data;
    }

    private Reply checkCustomerAccount(Request request) {
        Customer customer = customerByMobile(authorisedRetailer(request), mobile(request));
        if (customer == null) {
            return Reply.failed("This number is not registered for money transfer. Please register the customer.");
        }
        return Reply.ok("Customer found", customerJson(customer));
    }

    /** Sends an OTP to the number, registered or not (registration verifies the number first). */
    private Reply sendCustomerOtp(Request request) {
        authorisedRetailer(request);
        String mobile = mobile(request);
        server.state.issueOtp(mobile);
        return Reply.ok("OTP sent to " + mobile, null);
    }

    /** data: the customer when the number is registered; an unregistered number may now be registered. */
    private Reply verifyCustomerOtp(Request request) {
        User retailer = authorisedRetailer(request);
        String mobile = mobile(request);
        String otp = request.str("otp");
        if (otp == null || !otp.equals(server.state.lastOtp(mobile))) {
            return Reply.failed("Invalid OTP");
        }
        Customer customer = customerByMobile(retailer, mobile);
        if (customer == null) {
            verifiedMobiles.add(retailer.user_id + "/" + mobile);
            return Reply.ok("Mobile number verified", null);
        }
        return Reply.ok("OTP verified", customerJson(customer));
    }

    private Reply createCustomer(Request request) {
        User retailer = authorisedRetailer(request);
        String mobile = mobile(request);
        String name = request.str("customer_name") == null ? "" : request.str("customer_name").trim();
        if (name.isEmpty()) {
            return Reply.failed("Enter the customer's name");
        }
        if (customerByMobile(retailer, mobile) != null) {
            return Reply.failed("This customer is already registered");
        }
        if (!verifiedMobiles.remove(retailer.user_id + "/" + mobile)) {
            return Reply.failed("Verify the customer's mobile number with the OTP first");
        }
        Customer customer = new Customer();
        customer.id = String.valueOf(nextCustomerId++);
        customer.retailerId = retailer.user_id;
        customer.name = name;
        customer.mobile = mobile;
        customer.kyc = "0";
        customer.created = WalletApi.now();
        customers.put(customer.id, customer);
        return Reply.ok(name + " is registered for money transfer", customerJson(customer));
    }

    /** The retailer's page for a customer's KYC; its links come back to update_kyc_info (WebViewActivity watches for it). */
    private Reply createKycUrl(Request request) {
        Customer customer = customer(authorisedRetailer(request), request.str("customer_id"));
        if ("1".equals(customer.kyc)) {
            return Reply.failed("KYC is already done for this customer");
        }
        String requestId = UUID.randomUUID().toString();
        kycRequests.put(requestId, customer.id);
        JsonObject data = new JsonObject();
        data.addProperty("url", server.baseUrl() + "dmt/kyc?request_id=" + requestId);
        return Reply.ok("KYC link created", data);
    }

    private Reply kycPage(Request request) {
        String requestId = request.str("request_id");
        Customer customer = customers.get(kycRequests.getOrDefault(requestId, ""));
        if (customer == null) {
            return html(404, "<p>This KYC link is not valid any more.</p>");
        }
        return html(200, "<h3>KYC for " + escape(customer.name) + "</h3><p>Mobile: " + customer.mobile + "</p>"
                + "<p>Check the customer's identity documents, then complete the KYC.</p>"
                + "<p><a id=\"complete\" href=\"update_kyc_info?status=success&amp;request_id=" + requestId + "\">Complete KYC</a></p>"
                + "<p><a id=\"cancel\" href=\"update_kyc_info?status=cancelled&amp;request_id=" + requestId + "\">Cancel</a></p>");
    }

    private Reply kycDone(Request request) {
        String customerId = kycRequests.remove(request.str("request_id"));
        if (customerId == null) {
            return html(404, "<p>This KYC link is not valid any more.</p>");
        }
        if (!"success".equals(request.str("status"))) {
            return html(200, "<p>KYC cancelled.</p>");
        }
        customers.get(customerId).kyc = "1";
        return html(200, "<p>KYC completed.</p>");
    }

    // Beneficiaries.

    /**
     * A beneficiary for a payee of seed "dmt_payee_accounts", whose holder name and bank it takes;
     * a UPI one has only vpa, the others only accNo and ifsc (the rest "").
     */
    private Beneficiary beneficiary(Customer customer, String accountType, String accNo, String ifsc, String vpa, String created) {
        JsonObject payee = payee(accountType, accNo, ifsc, vpa);
        if (payee == null) {
            throw new Refused("upi".equals(accountType) ? "No account was found for this UPI ID." : "No account was found for this account number and IFSC.");
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = String.valueOf(nextBeneficiaryId++);
        beneficiary.customerId = customer.id;
        beneficiary.accountType = accountType;
        beneficiary.accNo = accNo;
        beneficiary.ifsc = ifsc;
        beneficiary.vpa = vpa;
        beneficiary.bankName = payee.has("bank_name") ? payee.get("bank_name").getAsString() : "";
        beneficiary.accName = payee.get("name").getAsString();
        beneficiary.created = created;
        return beneficiary;
    }

    private JsonObject payee(String accountType, String accNo, String ifsc, String vpa) {
        for (JsonElement element : seed.getAsJsonArray("dmt_payee_accounts")) {
            JsonObject payee = element.getAsJsonObject();
            boolean match = "upi".equals(accountType)
                    ? payee.has("vpa") && payee.get("vpa").getAsString().equalsIgnoreCase(vpa)
                    : payee.has("account_number") && payee.get("account_number").getAsString().equals(accNo)
                    && payee.get("ifsc").getAsString().equalsIgnoreCase(ifsc);
            if (match) {
                return payee;
            }
        }
        return null;
    }

    private Beneficiary beneficiary(Customer customer, String beneficiaryId) {
        for (Beneficiary beneficiary : customer.beneficiaries) {
            if (beneficiary.id.equals(beneficiaryId)) {
                return beneficiary;
            }
        }
        throw new Refused("Beneficiary not found");
    }

    /** The beneficiary as model.DMTBeneficiaryModel reads it. */
    private static JsonObject beneficiaryJson(Beneficiary beneficiary) {
        JsonObject row = new JsonObject();
        row.addProperty("id", beneficiary.id);
        row.addProperty("customer_id", beneficiary.customerId);
        row.addProperty("acc_name", beneficiary.accName);
        row.addProperty("acc_no", beneficiary.accNo);
        row.addProperty("account_type", beneficiary.accountType);
        row.addProperty("bank_name", beneficiary.bankName);
        row.addProperty("ifsc", beneficiary.ifsc);
        row.addProperty("vpa", beneficiary.vpa);
        row.addProperty("created", beneficiary.created);
        return row;
    }

    private Reply beneficiaryList(Request request) {
        return list("Beneficiaries", () -> {
            JsonArray rows = new JsonArray();
            for (Beneficiary beneficiary : customer(authorisedRetailer(request), request.str("customer_id")).beneficiaries) {
                rows.add(beneficiaryJson(beneficiary));
            }
            return rows;
        });
    }

    private Reply deleteBeneficiary(Request request) {
        Customer customer = customer(authorisedRetailer(request), request.str("customer_id"));
        customer.beneficiaries.remove(beneficiary(customer, request.str("beneficiary_id")));
        return Reply.ok("Beneficiary deleted", null);
    }

    /** data: seed "dmt_payment_modes", each with the charge for validating a new beneficiary. */
    private Reply paymentModes(Request request) {
        return Reply.ok("Payment modes", seed.getAsJsonArray("dmt_payment_modes").deepCopy());
    }

    /** The payment mode named (any case), e.g. "imps". */
    private JsonObject mode(String name) {
        for (JsonElement element : seed.getAsJsonArray("dmt_payment_modes")) {
            if (element.getAsJsonObject().get("mode_name").getAsString().equalsIgnoreCase(name)) {
                return element.getAsJsonObject();
            }
        }
        throw new Refused("Choose a payment mode");
    }

    /**
     * The confirmed wallet debit named by debit_wallet_id, made by this user for paymentFor and
     * not used before; it is used up now.
     */
    private WalletApi.DebitOrder spend(Request request, User user, String paymentFor) {
        String orderId = request.str("debit_wallet_id");
        WalletApi.DebitOrder order = server.wallet.debitOrder(orderId);
        if (order == null || !order.userId.equals(user.user_id) || !paymentFor.equals(order.paymentFor) || !spentDebits.add(orderId)) {
            throw new Refused("No wallet payment was found for this request");
        }
        return order;
    }

    /**
     * Adds the payee after the paid validation (the wallet debit of the mode's validation
     * charge). A payee that can't be added has its validation charge refunded.
     */
    private Reply addBeneficiary(Request request) {
        User retailer = user(request);
        WalletApi.DebitOrder order = spend(request, retailer, "dmt_bene_validation");
        try {
            requireAuthorised(retailer);
            Customer customer = customer(retailer, request.str("customer_id"));
            JsonObject mode = mode(request.str("account_type"));
            if (order.amount.compareTo(mode.get("validation_charges").getAsBigDecimal()) != 0) {
                throw new Refused("The amount paid is not the validation charge.");
            }
            String accountType = mode.get("mode_name").getAsString().toLowerCase();
            boolean upi = accountType.equals("upi");
            String accNo = upi ? "" : text(request, "account_number"), ifsc = upi ? "" : text(request, "ifsc").toUpperCase();
            String vpa = upi ? text(request, "vpa").toLowerCase() : "";
            for (Beneficiary other : customer.beneficiaries) {
                if (other.accNo.equals(accNo) && other.ifsc.equals(ifsc) && other.vpa.equals(vpa)) {
                    throw new Refused("This beneficiary is already added.");
                }
            }
            Beneficiary beneficiary = beneficiary(customer, accountType, accNo, ifsc, vpa, WalletApi.now());
            customer.beneficiaries.add(beneficiary);
            return Reply.ok(beneficiary.accName + " is added as a beneficiary", beneficiaryJson(beneficiary));
        } catch (Refused e) {
            server.wallet.credit(retailer, order.amount, "Refund: DMT beneficiary validation");
            return Reply.failed(e.getMessage() + " The validation charge of ₹" + money(order.amount) + " is refunded to your wallet.");
        }
    }

    private static String text(Request request, String name) {
        return request.str(name) == null ? "" : request.str(name).trim();
    }

    // Transfers.

    /**
     * The charges of sending amount, from its slab (seed "dmt_charge_slabs": the bank's charge and
     * ours, each with GST of seed "dmt_gst_percent"); the customer pays amount + our charge + its
     * GST (total_charge_to_customer).
     */
    private JsonObject charges(BigDecimal amount) {
        if (amount.signum() <= 0) {
            throw new Refused("Enter a valid amount");
        }
        JsonObject slab = null;
        BigDecimal most = BigDecimal.ZERO;
        for (JsonElement element : seed.getAsJsonArray("dmt_charge_slabs")) {
            most = element.getAsJsonObject().get("up_to").getAsBigDecimal();
            if (slab == null && amount.compareTo(most) <= 0) {
                slab = element.getAsJsonObject();
            }
        }
        if (slab == null) {
            throw new Refused("You can send at most ₹" + money(most) + " at a time.");
        }
        BigDecimal gst = seed.get("dmt_gst_percent").getAsBigDecimal().movePointLeft(2);
        BigDecimal bank = slab.get("bank_charges").getAsBigDecimal(), ours = slab.get("fd_charges").getAsBigDecimal();
        BigDecimal gstOnBank = bank.multiply(gst).setScale(2, RoundingMode.HALF_UP), gstOnOurs = ours.multiply(gst).setScale(2, RoundingMode.HALF_UP);
        JsonObject data = new JsonObject();
        data.addProperty("amount", money(amount));
        data.addProperty("bank_charges", money(bank));
        data.addProperty("gst_on_bank", gstOnBank);
        data.addProperty("net_deducted", bank.add(gstOnBank));
        data.addProperty("fd_charges", money(ours));
        data.addProperty("gst_on_fd", gstOnOurs);
        data.addProperty("net_charge", ours.add(gstOnOurs));
        data.addProperty("calculated_profit", ours.subtract(bank));
        data.addProperty("net_gst", gstOnOurs.subtract(gstOnBank));
        data.addProperty("profit", ours.subtract(bank).subtract(gstOnOurs.subtract(gstOnBank)));
        data.addProperty("total_charge_to_customer", amount.add(ours).add(gstOnOurs));
        return data;
    }

    private Reply fundTransferCharges(Request request) {
        authorisedRetailer(request);
        mode(request.str("payment_mode"));
        BigDecimal amount = WalletApi.amount(request, "amount");
        return Reply.ok("Charges for ₹" + money(amount), charges(amount));
    }

    /**
     * Sends amount to the beneficiary, paid by the wallet debit of amount + charges, within the
     * customer's remaining monthly limit. A transfer that fails has the debit refunded.
     */
    private Reply fundTransfer(Request request) {
        User retailer = user(request);
        WalletApi.DebitOrder order = spend(request, retailer, "dmt_fund_transfer");
        try {
            requireAuthorised(retailer);
            Customer customer = customer(retailer, request.str("customer_id"));
            Beneficiary beneficiary = beneficiary(customer, request.str("beneficiary_id"));
            BigDecimal amount = WalletApi.amount(request, "amount");
            if (order.amount.compareTo(charges(amount).get("total_charge_to_customer").getAsBigDecimal()) != 0) {
                throw new Refused("The amount paid is not the amount with its charges.");
            }
            BigDecimal remaining = remainingLimit(customer);
            if (amount.compareTo(remaining) > 0) {
                throw new Refused("The customer's remaining limit this month is ₹" + money(remaining) + ".");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(9001 + transfers.size()));
            row.addProperty("utr", String.valueOf(400000000001L + transfers.size()));
            row.addProperty("created", WalletApi.now());
            row.addProperty("customer_id", customer.id);
            row.addProperty("customer_name", customer.name);
            row.addProperty("customer_mobile", customer.mobile);
            row.addProperty("beneficiary_id", beneficiary.id);
            row.addProperty("acc_name", beneficiary.accName);
            row.addProperty("amount", money(amount));
            row.addProperty("payment_mode", beneficiary.accountType);
            row.addProperty("vpa", beneficiary.vpa);
            row.addProperty("acc_no", beneficiary.accNo);
            row.addProperty("ifsc", beneficiary.ifsc);
            row.addProperty("debit_wallet_id", order.orderId);
            transfers.add(row);
            return Reply.ok("₹" + money(amount) + " sent to " + beneficiary.accName + ". UTR " + row.get("utr").getAsString(), row);
        } catch (Refused e) {
            server.wallet.credit(retailer, order.amount, "Refund: DMT transfer failed");
            return Reply.failed("Transfer failed. " + e.getMessage() + " ₹" + money(order.amount) + " is refunded to your wallet.");
        }
    }

    /** data: the customer's transfers, newest first, filtered by from_date..to_date, ref_id (the id) and utr when given. */
    private Reply customerTxnHistory(Request request) {
        return list("Transactions", () -> {
            Customer customer = customer(authorisedRetailer(request), request.str("customer_id"));
            String refId = text(request, "ref_id"), utr = text(request, "utr");
            JsonArray rows = new JsonArray();
            for (int i = transfers.size() - 1; i >= 0; i--) {
                JsonObject row = transfers.get(i);
                if (row.get("customer_id").getAsString().equals(customer.id) && within(row, request)
                        && (refId.isEmpty() || row.get("id").getAsString().equals(refId))
                        && (utr.isEmpty() || row.get("utr").getAsString().equals(utr))) {
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    // Replies and pictures.

    /** A list reply; an empty list says so. A failure carries no data, as every failure reply. */
    private static Reply list(String message, Supplier<JsonArray> rows) {
        JsonArray data = rows.get();
        return Reply.ok(data.size() == 0 ? "No records found" : message, data);
    }

    /** Whether the row's created date lies within the request's from_date..to_date (yyyy-MM-dd, either may be empty). */
    private static boolean within(JsonObject row, Request request) {
        String day = row.get("created").getAsString().substring(0, 10);
        String from = text(request, "from_date"), to = text(request, "to_date");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Reply html(int status, String body) {
        return new Reply(status, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The charge slab picture: one bar per slab, as tall as our charge in that slab. */
    private Reply slabImage(Request request) {
        JsonArray slabs = seed.getAsJsonArray("dmt_charge_slabs");
        BigDecimal highest = BigDecimal.ONE;
        for (JsonElement slab : slabs) {
            highest = highest.max(slab.getAsJsonObject().get("fd_charges").getAsBigDecimal());
        }
        int width = 320, height = 200, barWidth = width / slabs.size();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            int slab = Math.min(x / barWidth, slabs.size() - 1);
            BigDecimal charge = slabs.get(slab).getAsJsonObject().get("fd_charges").getAsBigDecimal();
            int top = height - 10 - charge.multiply(BigDecimal.valueOf(height - 20)).divide(highest, 0, RoundingMode.HALF_UP).intValue();
            boolean inBar = x % barWidth >= 12 && x % barWidth < barWidth - 12;
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, inBar && y >= top && y < height - 10 ? 0x1E88E5 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    /** A bank's logo: a square in a colour of its own. */
    private static Reply logo(String bankName) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = 0x202020 | (bankName.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        return png(image);
    }

    private static Reply png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
