package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rent payments: rent types, landlords, charges, payment orders and their verification.
 * A rent is recorded unpaid (payment_status "0") by initiate-rent; each payment order
 * (create-rent-payment-order-id) is a transaction of the rent gateway (RentGateway), and
 * verify-rent-payment marks the rent paid ("1") only when the gateway itself recorded that order
 * as paid. Reference data and the starting state come from seed.json: "rent_types", "rent_terms",
 * "rent_charges", "rent_beneficiaries", "rent_history".
 */
final class RentApi {

    /** A payment order: one attempt to pay a rent at the gateway. */
    static final class PaymentOrder {
        final String orderId;
        final JsonObject rent;
        /** The gateway's result for this order ("SUCCESS" or "FAILED"), null until it has one. */
        String gatewayStatus;

        PaymentOrder(String orderId, JsonObject rent) {
            this.orderId = orderId;
            this.rent = rent;
        }
    }

    private final StubServer server;
    private final List<JsonObject> beneficiaries = new ArrayList<>();
    private final List<JsonObject> rents = new ArrayList<>();
    final Map<String, PaymentOrder> orders = new HashMap<>();
    private int nextBeneficiaryId, nextRentId;

    RentApi(StubServer server) {
        this.server = server;
        for (JsonElement element : server.state.seed.getAsJsonArray("rent_beneficiaries")) {
            beneficiaries.add(element.getAsJsonObject().deepCopy());
            nextBeneficiaryId = Math.max(nextBeneficiaryId, element.getAsJsonObject().get("id").getAsInt());
        }
        for (JsonElement element : server.state.seed.getAsJsonArray("rent_history")) {
            rents.add(element.getAsJsonObject().deepCopy());
            nextRentId = Math.max(nextRentId, element.getAsJsonObject().get("id").getAsInt());
        }
    }

    void register(Router router) {
        router.add("POST", "get-rent-history", this::history);
        router.add("GET", "get-rent-types", this::types);
        router.add("GET", "get-rent-terms-and-conditions", this::terms);
        router.add("POST", "get-rent-charges-detail", this::chargesDetail);
        router.add("POST", "initiate-rent", this::initiate);
        router.add("POST", "create-rent-payment-order-id", this::createPaymentOrder);
        router.add("POST", "verify-rent-payment", this::verifyPayment);
        router.add("POST", "get-rent-beneficiary-list", this::beneficiaryList);
        router.add("POST", "add-rent-beneficiary", this::addBeneficiary);
        new RentGateway(server, this).register(router);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The charges on a rent amount (seed "rent_charges"): the fee is charges_percent of the rent,
     * GST is gst_percent of the fee; the tenant pays rent + fee + GST and the landlord gets the rent.
     */
    private JsonObject charges(Request request) {
        BigDecimal rent = WalletApi.amount(request, "amount");
        JsonObject rates = server.state.seed.getAsJsonObject("rent_charges");
        BigDecimal max = new BigDecimal(rates.get("max_amount").getAsString());
        if (rent.signum() <= 0) {
            throw new Refused("Enter a valid rent amount");
        }
        if (rent.compareTo(max) > 0) {
            throw new Refused("The rent amount can be at most " + money(max));
        }
        BigDecimal percent = new BigDecimal(rates.get("charges_percent").getAsString());
        BigDecimal fee = rent.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal gst = fee.multiply(new BigDecimal(rates.get("gst_percent").getAsString()))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject charges = new JsonObject();
        charges.addProperty("rent_amount", money(rent));
        charges.addProperty("charges", money(fee));
        charges.addProperty("charges_percent", percent.toPlainString());
        charges.addProperty("gst", money(gst));
        charges.addProperty("net_charges", money(fee.add(gst)));
        charges.addProperty("amount", money(rent.add(fee).add(gst)));
        return charges;
    }

    /** The user's rent record whose id the app sent encrypted as rent_id, or Refused. */
    private JsonObject rent(Request request, User user) {
        String id = server.decrypt(request.str("rent_id"));
        for (JsonObject rent : rents) {
            if (text(rent, "id").equals(id) && text(rent, "user_id").equals(user.user_id)) {
                return rent;
            }
        }
        throw new Refused("Rent payment not found");
    }

    /** data: the user's rents, newest first, paid ("1") or not. */
    private Reply history(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonArray data = new JsonArray();
        for (int i = rents.size() - 1; i >= 0; i--) {
            if (text(rents.get(i), "user_id").equals(user.user_id)) {
                data.add(rents.get(i));
            }
        }
        return Reply.ok(data.size() == 0 ? "No rent payments yet" : "Rent payments", data);
    }

    /** data: [{id, name, icon}], the icon made absolute against this server's base URL. */
    private Reply types(Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : server.state.seed.getAsJsonArray("rent_types")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            type.addProperty("icon", server.baseUrl() + type.get("icon").getAsString());
            data.add(type);
        }
        return Reply.ok("Rent types", data);
    }

    /** data: the terms of rent payment, HTML. */
    private Reply terms(Request request) {
        return Reply.ok("Rent terms and conditions", server.state.seed.get("rent_terms"));
    }

    /** data: {rent_amount, amount, charges, charges_percent, gst, net_charges} for the typed amount. */
    private Reply chargesDetail(Request request) {
        server.wallet.encryptedUser(request, "user_id");
        return Reply.ok("Rent charges", charges(request));
    }

    /**
     * Records the rent to one of the user's landlords (rent_bene_id), unpaid: data is the record,
     * whose charged_amount is what the tenant pays at the gateway.
     */
    private Reply initiate(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonObject landlord = null;
        for (JsonObject beneficiary : beneficiaries) {
            if (text(beneficiary, "id").equals(request.str("rent_bene_id")) && text(beneficiary, "user_id").equals(user.user_id)) {
                landlord = beneficiary;
            }
        }
        if (landlord == null) {
            return Reply.failed("Please select a landlord");
        }
        boolean typeFound = false;
        for (JsonElement type : server.state.seed.getAsJsonArray("rent_types")) {
            typeFound |= type.getAsJsonObject().get("id").getAsString().equals(request.str("rent_type_id"));
        }
        if (!typeFound) {
            return Reply.failed("Please select the rent type");
        }
        String address = request.str("property_address"), month = request.str("rent_for_month");
        if (address == null || address.trim().isEmpty() || month == null || month.trim().isEmpty()) {
            return Reply.failed("Please enter the property address and the month");
        }
        JsonObject charges = charges(request);
        JsonObject rent = new JsonObject();
        rent.addProperty("id", String.valueOf(++nextRentId));
        rent.addProperty("user_id", user.user_id);
        rent.addProperty("rent_bene_id", text(landlord, "id"));
        rent.addProperty("rent_type_id", request.str("rent_type_id"));
        for (String key : new String[]{"landlord_name", "landlord_mobile", "acc_name", "acc_number", "ifsc", "bank_name"}) {
            rent.addProperty(key, text(landlord, key));
        }
        rent.addProperty("amount", text(charges, "rent_amount"));
        rent.addProperty("charges", text(charges, "charges"));
        rent.addProperty("charges_percent", text(charges, "charges_percent"));
        rent.addProperty("gst", text(charges, "gst"));
        rent.addProperty("charged_amount", text(charges, "amount"));
        rent.addProperty("rent_for_month", month.trim());
        rent.addProperty("property_address", address.trim());
        rent.addProperty("payment_status", "0");
        rent.addProperty("txn_id", "");
        rent.addProperty("created", WalletApi.now());
        rents.add(rent);
        return Reply.ok("Rent payment started", rent);
    }

    /** A new gateway transaction for one of the user's unpaid rents (rent_id encrypted): data {order_id}. */
    private Reply createPaymentOrder(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonObject rent = rent(request, user);
        if (text(rent, "payment_status").equals("1")) {
            return Reply.failed("This rent is already paid");
        }
        PaymentOrder order = new PaymentOrder("RP" + (70000 + orders.size() + 1), rent);
        orders.put(order.orderId, order);
        rent.addProperty("txn_id", order.orderId);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.orderId);
        return Reply.ok("Payment order created", data);
    }

    /**
     * The app's report of the gateway's return for a rent (rent_id encrypted). Whatever the report
     * says, the rent is marked paid only when the gateway recorded its latest order as paid.
     */
    private Reply verifyPayment(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonObject rent = rent(request, user);
        PaymentOrder order = orders.get(text(rent, "txn_id"));
        if (order == null || !"SUCCESS".equals(order.gatewayStatus)) {
            return Reply.failed("No payment was received for this rent");
        }
        rent.addProperty("payment_status", "1");
        JsonObject data = new JsonObject();
        data.addProperty("payment_status", "1");
        return Reply.ok("Rent paid", data);
    }

    /** data: the user's landlords. */
    private Reply beneficiaryList(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonArray data = new JsonArray();
        for (JsonObject beneficiary : beneficiaries) {
            if (text(beneficiary, "user_id").equals(user.user_id)) {
                data.add(beneficiary);
            }
        }
        return Reply.ok(data.size() == 0 ? "No landlords yet" : "Landlords", data);
    }

    /** Adds a landlord of the user: data is the new row. */
    private Reply addBeneficiary(Request request) {
        User user = server.wallet.encryptedUser(request, "user_id");
        JsonObject beneficiary = new JsonObject();
        beneficiary.addProperty("id", String.valueOf(nextBeneficiaryId + 1));
        beneficiary.addProperty("user_id", user.user_id);
        for (String key : new String[]{"landlord_name", "landlord_mobile", "acc_name", "acc_number", "ifsc", "bank_name"}) {
            String value = request.str(key);
            if (value == null || value.trim().isEmpty()) {
                return Reply.failed("Please fill in every field");
            }
            beneficiary.addProperty(key, value.trim());
        }
        beneficiary.addProperty("created", WalletApi.now());
        nextBeneficiaryId++;
        beneficiaries.add(beneficiary);
        return Reply.ok("Landlord added", beneficiary);
    }
}
