package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loan applications: terms, OTP, banks and purposes, the application and its service fee.
 * An application starts when the applicant's mobile number is verified (loan-verify-otp), is
 * submitted with the applicant's details (loan-application-information-update) and is processed
 * once its service fee is paid from the wallet (loan-service-payment-chack). Reference data comes
 * from seed.json ("loan_visibility", "loan_partner_name", "loan_service_charges", "loan_banks",
 * "loan_purposes"), and so do the applications the server starts with ("loan_applications").
 */
final class LoanApi {

    /** The wallet debit's payment_for for a loan service fee, as RechargePaymentActivity sends it. */
    static final String PAYMENT_FOR = "loan-application";

    private final StubServer server;
    /** Applications by order_id, in the order they were started. */
    private final Map<String, JsonObject> applications = new LinkedHashMap<>();

    LoanApi(StubServer server) {
        this.server = server;
        for (JsonElement element : server.state.seed.getAsJsonArray("loan_applications")) {
            applications.put(element.getAsJsonObject().get("order_id").getAsString(), element.getAsJsonObject().deepCopy());
        }
    }

    void register(Router router) {
        router.add("GET", "loan-show-hide-status", this::showHideStatus);
        router.add("GET", "get-loan-banks", this::banks);
        router.add("GET", "get-loan-purposes", this::purposes);
        router.add("POST", "loan-send-otp", this::sendOtp);
        router.add("POST", "loan-verify-otp", this::verifyOtp);
        router.add("POST", "loan-application-information-update", this::informationUpdate);
        router.add("POST", "loan-charge-service-fee", this::chargeServiceFee);
        router.add("POST", "ger-user-loan-applications", this::userApplications);
        router.add("POST", "loan-service-payment-chack", this::servicePaymentCheck);
    }

    private JsonObject seed() {
        return server.state.seed;
    }

    private BigDecimal serviceCharges() {
        return new BigDecimal(seed().get("loan_service_charges").getAsString());
    }

    /** The application order_id names, or Refused. */
    private JsonObject application(String orderId) {
        JsonObject application = orderId == null ? null : applications.get(orderId);
        if (application == null) {
            throw new Refused("Loan application not found");
        }
        return application;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean isIn(JsonArray list, String id) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * data: {show_user, show_retailer}, whether the home page shows the loan banner to customers
     * and to retailers.
     */
    private Reply showHideStatus(Request request) {
        return Reply.ok("Loan visibility", seed().getAsJsonObject("loan_visibility"));
    }

    /** data: [{id, name, logo}], the logo made absolute against this server's base URL. */
    private Reply banks(Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : seed().getAsJsonArray("loan_banks")) {
            JsonObject bank = element.getAsJsonObject().deepCopy();
            bank.addProperty("logo", server.baseUrl() + bank.get("logo").getAsString());
            data.add(bank);
        }
        return Reply.ok("Loan banks", data);
    }

    /** data: [{id, purpose}]. */
    private Reply purposes(Request request) {
        return Reply.ok("Loan purposes", seed().getAsJsonArray("loan_purposes"));
    }

    /** Sends an OTP to send_to, the applicant's 10-digit mobile number. */
    private Reply sendOtp(Request request) {
        server.wallet.user(request.str("user_id"));
        String mobile = request.str("send_to");
        if (mobile == null || !mobile.matches("\\d{10}")) {
            return Reply.failed("Please enter a valid 10 digit mobile number");
        }
        server.state.issueOtp(mobile);
        return Reply.ok("OTP sent to " + mobile, null);
    }

    /**
     * Checks the OTP sent to sent_to and starts an application for that number: data
     * {loan_partner_name, order_id, id}.
     */
    private Reply verifyOtp(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        String mobile = request.str("sent_to");
        String otp = request.str("otp");
        if (mobile == null || otp == null || !otp.equals(server.state.lastOtp(mobile))) {
            return Reply.failed("Invalid OTP");
        }
        String id = String.valueOf(applications.size() + 1);
        JsonObject application = new JsonObject();
        application.addProperty("id", id);
        application.addProperty("order_id", "LN" + (10000 + applications.size() + 1));
        application.addProperty("user_id", user.user_id);
        application.addProperty("mobile_number", mobile);
        application.addProperty("status", "Mobile verified");
        application.addProperty("is_service_charges_paid", "0");
        application.addProperty("created", WalletApi.now());
        applications.put(application.get("order_id").getAsString(), application);

        JsonObject data = new JsonObject();
        data.addProperty("loan_partner_name", seed().get("loan_partner_name").getAsString());
        data.addProperty("order_id", application.get("order_id").getAsString());
        data.addProperty("id", id);
        return Reply.ok("Mobile number verified", data);
    }

    /**
     * Submits the application order_id (with its id, of this user): the details of every step.
     * data: {order_id, service_charges, is_service_charges_paid}.
     */
    private Reply informationUpdate(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonObject application = application(request.str("order_id"));
        if (!text(application, "id").equals(request.str("id")) || !text(application, "user_id").equals(user.user_id)) {
            return Reply.failed("Loan application not found");
        }
        if (blank(request.str("first_name")) || blank(request.str("last_name"))) {
            return Reply.failed("Please enter your first and last name");
        }
        if (blank(request.str("email"))) {
            return Reply.failed("Please enter your email address");
        }
        String employment = request.str("employment_type");
        if (!"salaried".equals(employment) && !"self_employed".equals(employment)) {
            return Reply.failed("Please select your employment");
        }
        if (WalletApi.amount(request, "income").signum() <= 0) {
            return Reply.failed("Please enter your monthly income");
        }
        if (!isIn(seed().getAsJsonArray("loan_banks"), request.str("primary_bank_id"))
                || !isIn(seed().getAsJsonArray("loan_purposes"), request.str("purpose_of_loan_id"))) {
            return Reply.failed("Please select your bank and the purpose of the loan");
        }
        for (String key : new String[]{"email", "employment_type", "income", "income_transfer_mode", "primary_bank_id",
                "purpose_of_loan_id", "is_net_banking_enabled", "filed_it_return", "first_name", "last_name"}) {
            application.addProperty(key, request.str(key) == null ? "" : request.str(key).trim());
        }
        boolean paid = text(application, "is_service_charges_paid").equals("1");
        if (!paid) {
            application.addProperty("status", "Submitted");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", text(application, "order_id"));
        data.addProperty("service_charges", serviceCharges().toPlainString());
        data.addProperty("is_service_charges_paid", text(application, "is_service_charges_paid"));
        return Reply.ok(paid ? "Your loan application is updated"
                : "Your loan application is submitted. Pay the service fee to have it processed.", data);
    }

    /** The service fee still to pay for the user's application order_id: data {order_id, service_charges}. */
    private Reply chargeServiceFee(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonObject application = application(request.str("order_id"));
        if (!text(application, "user_id").equals(user.user_id) || blank(text(application, "first_name"))) {
            return Reply.failed("Loan application not found");
        }
        if (text(application, "is_service_charges_paid").equals("1")) {
            return Reply.failed("The service fee of this application is already paid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", text(application, "order_id"));
        data.addProperty("service_charges", serviceCharges().toPlainString());
        return Reply.ok("Service fee", data);
    }

    /** data: the user's submitted applications, newest first. */
    private Reply userApplications(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonArray data = new JsonArray();
        List<JsonObject> newestFirst = new ArrayList<>(applications.values());
        Collections.reverse(newestFirst);
        for (JsonObject application : newestFirst) {
            if (text(application, "user_id").equals(user.user_id) && !blank(text(application, "first_name"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"order_id", "first_name", "last_name", "status", "mobile_number",
                        "is_service_charges_paid", "created"}) {
                    row.addProperty(key, text(application, key));
                }
                data.add(row);
            }
        }
        return Reply.ok(data.size() == 0 ? "No loan applications yet" : "Loan applications", data);
    }

    /**
     * The app's report that the fee of application orderId is paid. It is marked paid only when
     * the wallet shows that debit: referenceId names a wallet debit the PIN confirmed, made by
     * the applicant for this application (payment_for "loan-application", client_order_id =
     * orderId) and of the service fee.
     */
    private Reply servicePaymentCheck(Request request) {
        JsonObject application = application(request.str("orderId"));
        if (text(application, "is_service_charges_paid").equals("1")) {
            return Reply.failed("The service fee of this application is already paid");
        }
        WalletApi.DebitOrder debit = request.str("referenceId") == null ? null : server.wallet.debitOrder(request.str("referenceId"));
        if (debit == null || !PAYMENT_FOR.equals(debit.paymentFor) || !text(application, "order_id").equals(debit.clientOrderId)
                || !debit.userId.equals(text(application, "user_id")) || debit.amount.compareTo(serviceCharges()) != 0) {
            return Reply.failed("No service fee payment found for this application");
        }
        application.addProperty("is_service_charges_paid", "1");
        application.addProperty("status", "In process");
        application.addProperty("service_fee_debit_id", debit.orderId);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", text(application, "order_id"));
        data.addProperty("is_service_charges_paid", "1");
        return Reply.ok("Service fee received. Your loan application is in process.", data);
    }
}
