package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Courier shipments: serviceability, rates, orders, tracking and cancellation. The pin codes the
 * couriers serve, the couriers and their rates come from seed.json ("courier_pincodes",
 * "couriers", "courier_gst_percent"); the shipping orders live here, starting from the seed's
 * "shipments" (earlier ones, with their tracking events). An order is created unpaid,
 * booked by payment-check once the wallet shows the PIN-confirmed debit made for its
 * client_order_id, and cancelled by its tracking id. The manifest page is served at
 * prod_login + "shipping-create-manifest", the address the app builds from the config.
 */
final class ShippingApi {

    static final String PAYMENT_PENDING = "Payment Pending", BOOKED = "Booked", CANCELLED = "Cancelled";
    /** Invoice values above this need an e-way bill number. */
    static final BigDecimal EWAY_BILL_ABOVE = new BigDecimal(50000);

    /** One shipping order; the field names are the app's keys (ShippingOrderHistoryData). */
    static final class Shipment {
        String order_pk, shipping_id, tracking_id, client_order_id, user_id, created, order_status;
        String item_name, quantity, item_length, item_breadth, item_height, item_weight;
        String from_name, from_phone_number, from_address, from_pincode, pickup_gstin;
        String to_name, to_phone_number, to_address, to_pincode, invoice_value, ewaybill_no;
        String courier_name, courier_price, shipping_charge;
        JsonArray track_history = new JsonArray();
        /** What the user pays: the rate's service_charges_for_delivery. */
        transient BigDecimal charge;
    }

    /** A parcel as the app describes it: sizes in cm, weight in kg. */
    private static final class Parcel {
        BigDecimal length, breadth, height, weight;
    }

    private final StubServer server;
    private final List<Shipment> shipments = new ArrayList<>();

    ShippingApi(StubServer server) {
        this.server = server;
        for (JsonElement seeded : server.state.seed.getAsJsonArray("shipments")) {
            Shipment shipment = new Gson().fromJson(seeded, Shipment.class);
            shipment.charge = new BigDecimal(shipment.shipping_charge);
            shipments.add(shipment);
        }
    }

    void register(Router router) {
        router.add("GET", "pincode-service-check", this::serviceCheck);
        router.add("POST", "check-price-by-pincode", this::checkPrice);
        router.add("POST", "shipping-create-order", this::createOrder);
        router.add("POST", "payment-check", this::paymentCheck);
        router.add("POST", "shipping-order-list", this::orderList);
        router.add("GET", "track-shipment", this::track);
        router.add("GET", "shipping-order-cancellation", this::cancel);
        router.add("GET", server.state.seed.getAsJsonObject("config").get("prod_login").getAsString()
                + "shipping-create-manifest", this::manifest);
    }

    /** The seeded place of a pin code ({city, state}), or null when no courier goes there. */
    private JsonObject place(String pincode) {
        JsonElement place = pincode == null ? null : server.state.seed.getAsJsonObject("courier_pincodes").get(pincode);
        return place == null ? null : place.getAsJsonObject();
    }

    private boolean serves(JsonObject courier, String pincode) {
        return courier.getAsJsonArray("states").contains(place(pincode).get("state"));
    }

    private JsonObject courierNamed(String name) {
        for (JsonElement courier : server.state.seed.getAsJsonArray("couriers")) {
            if (courier.getAsJsonObject().get("name").getAsString().equals(name)) {
                return courier.getAsJsonObject();
            }
        }
        return null;
    }

    /** "city", "state" or "national": how far apart two served pin codes are. */
    private String zone(String from, String to) {
        JsonObject a = place(from), b = place(to);
        return a.get("city").equals(b.get("city")) ? "city" : a.get("state").equals(b.get("state")) ? "state" : "national";
    }

    /** Why no courier can go between the two pin codes (one is not served), or null when both are served. */
    private String unservedPincode(String from, String to) {
        for (String pincode : new String[]{from, to}) {
            if (place(pincode) == null) {
                return "Courier service is not available for pin code " + pincode;
            }
        }
        return null;
    }

    /** The parcel from the named fields, or a Refused naming the first one that is not a positive number. */
    private static Parcel parcel(Request request, String length, String breadth, String height, String weight) {
        Parcel parcel = new Parcel();
        parcel.length = measure(request, length, "length");
        parcel.breadth = measure(request, breadth, "breadth");
        parcel.height = measure(request, height, "height");
        parcel.weight = measure(request, weight, "weight");
        return parcel;
    }

    private static BigDecimal measure(Request request, String name, String what) {
        try {
            BigDecimal value = new BigDecimal(request.str(name).trim());
            if (value.signum() > 0) {
                return value;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refused("Please enter a valid " + what);
    }

    /**
     * The courier's rate for the parcel between two served pin codes (a Rate_ row), or null when the
     * courier doesn't go to one of them or the parcel is heavier than it carries. The billed weight
     * is the larger of the weight and the volume weight (cm³ / divisor), at least min_kg, rounded up
     * to whole slabs; delivered_charges = slabs × the zone's rate; the user pays that plus GST.
     */
    private JsonObject rate(JsonObject courier, String from, String to, Parcel parcel) {
        if (!serves(courier, from) || !serves(courier, to)) {
            return null;
        }
        BigDecimal volume = parcel.length.multiply(parcel.breadth).multiply(parcel.height)
                .divide(courier.get("divisor").getAsBigDecimal(), 3, RoundingMode.HALF_UP);
        BigDecimal billed = parcel.weight.max(volume).max(courier.get("min_kg").getAsBigDecimal());
        if (billed.compareTo(courier.get("max_kg").getAsBigDecimal()) > 0) {
            return null;
        }
        BigDecimal slab = courier.get("slab_kg").getAsBigDecimal();
        BigDecimal slabs = billed.divide(slab, 0, RoundingMode.CEILING);
        String zone = zone(from, to);
        BigDecimal delivered = slabs.multiply(courier.getAsJsonObject("rate_per_slab").get(zone).getAsBigDecimal());
        BigDecimal gst = server.state.seed.get("courier_gst_percent").getAsBigDecimal();
        BigDecimal toPay = delivered.multiply(gst.add(new BigDecimal(100))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);

        JsonObject rate = courierRow(courier, to);
        rate.addProperty("courier", courier.get("name").getAsString());
        rate.addProperty("delivery_mode", courier.get("delivery_mode").getAsString());
        rate.addProperty("divisor", courier.get("divisor").getAsInt());
        rate.addProperty("surcharge", 0);
        rate.addProperty("chargeable_weight", slabs.multiply(slab));
        rate.addProperty("delivered_charges", delivered.intValue());
        rate.addProperty("returned_charges", delivered.multiply(new BigDecimal("1.5")).setScale(0, RoundingMode.CEILING).intValue());
        rate.addProperty("service_charges_for_delivery", toPay);
        rate.addProperty("is_priority", false);
        rate.addProperty("is_cheapest", false);
        rate.addProperty("is_fastest", false);
        return rate;
    }

    /** The courier as the app's Courier_ describes it, for a parcel going to the pin code. */
    private JsonObject courierRow(JsonObject courier, String to) {
        JsonObject row = new JsonObject();
        row.addProperty("courier_id", courier.get("courier_id").getAsInt());
        row.addProperty("courier__name", courier.get("name").getAsString());
        row.addProperty("name", courier.get("name").getAsString());
        row.addProperty("courier__is_active", true);
        row.addProperty("avg_tat", courier.get("avg_tat").getAsInt());
        Calendar delivery = Calendar.getInstance();
        delivery.add(Calendar.DAY_OF_MONTH, courier.get("avg_tat").getAsInt());
        row.addProperty("edd_stamp", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(delivery.getTime()));
        row.addProperty("pincode_id", Integer.parseInt(to));
        row.addProperty("pincode__region__city__name", place(to).get("city").getAsString());
        row.addProperty("pincode__region__city__state__name", place(to).get("state").getAsString());
        row.addProperty("is_air", courier.get("is_air").getAsBoolean());
        row.addProperty("has_surface", !courier.get("is_air").getAsBoolean());
        row.addProperty("has_cod", courier.get("has_cod").getAsBoolean());
        row.addProperty("cod_limit", courier.get("cod_limit").getAsInt());
        row.addProperty("has_prepaid", true);
        row.addProperty("has_reverse", true);
        row.addProperty("has_dg", false);
        row.addProperty("is_doc", false);
        row.addProperty("is_mps", false);
        row.addProperty("is_ras", false);
        return row;
    }

    /**
     * GET ?from_pincode&to_pincode: the couriers that go to both (courier_list); err says why none
     * does.
     */
    private Reply serviceCheck(Request request) {
        String from = request.str("from_pincode"), to = request.str("to_pincode");
        JsonArray couriers = new JsonArray();
        String err = unservedPincode(from, to);
        if (err == null) {
            for (JsonElement courier : server.state.seed.getAsJsonArray("couriers")) {
                if (serves(courier.getAsJsonObject(), from) && serves(courier.getAsJsonObject(), to)) {
                    couriers.add(courierRow(courier.getAsJsonObject(), to));
                }
            }
            err = couriers.size() == 0 ? "No courier goes from " + from + " to " + to : null;
        }
        JsonObject reply = err == null ? Reply.success("Couriers available", null) : Reply.failure(400, err);
        reply.add("courier_list", couriers);
        reply.addProperty("err", err == null ? "" : err);
        return Reply.json(reply);
    }

    /**
     * The rates of the couriers of the chosen delivery_mode that carry the parcel (rate_list, the
     * cheapest and the fastest marked); an empty list with err says why there are none.
     */
    private Reply checkPrice(Request request) {
        String from = request.str("pickup_pincode"), to = request.str("drop_pincode");
        JsonArray rates = new JsonArray();
        String err = unservedPincode(from, to);
        try {
            Parcel parcel = parcel(request, "length", "breadth", "height", "weight");
            for (JsonElement courier : server.state.seed.getAsJsonArray("couriers")) {
                JsonObject rate = err != null || !courier.getAsJsonObject().get("delivery_mode").getAsString().equals(request.str("delivery_mode"))
                        ? null : rate(courier.getAsJsonObject(), from, to, parcel);
                if (rate != null) {
                    rates.add(rate);
                }
            }
        } catch (Refused e) {
            err = err == null ? e.getMessage() : err;
        }
        if (err == null && rates.size() == 0) {
            err = "No courier carries this parcel by " + String.valueOf(request.str("delivery_mode")).replace('_', ' ');
        }
        JsonObject cheapest = null, fastest = null;
        for (JsonElement element : rates) {
            JsonObject rate = element.getAsJsonObject();
            if (cheapest == null || rate.get("service_charges_for_delivery").getAsBigDecimal()
                    .compareTo(cheapest.get("service_charges_for_delivery").getAsBigDecimal()) < 0) {
                cheapest = rate;
            }
            if (fastest == null || rate.get("avg_tat").getAsInt() < fastest.get("avg_tat").getAsInt()) {
                fastest = rate;
            }
        }
        if (cheapest != null) {
            cheapest.addProperty("is_cheapest", true);
            fastest.addProperty("is_fastest", true);
        }
        JsonObject reply = err == null ? Reply.success("Courier rates", null) : Reply.failure(400, err);
        reply.addProperty("success", err == null);
        reply.addProperty("err", err == null ? "" : err);
        if (err == null) {
            reply.addProperty("from_city", place(from).get("city").getAsString());
            reply.addProperty("from_state", place(from).get("state").getAsString());
            reply.addProperty("to_city", place(to).get("city").getAsString());
            reply.addProperty("to_state", place(to).get("state").getAsString());
            reply.addProperty("billing_zone", zone(from, to));
        }
        reply.add("priority_list", new JsonArray());
        reply.add("rate_list", rates);
        return Reply.json(reply);
    }

    /**
     * Creates the shipping order, unpaid, charged at the chosen courier's rate for the parcel; data is
     * [{client_order_id, …}], the id the wallet debit and the payment check name.
     */
    private Reply createOrder(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        for (String name : new String[]{"item_name", "quantity", "from_address", "to_name", "to_phone_number", "to_address"}) {
            if (request.str(name) == null || request.str(name).trim().isEmpty()) {
                return Reply.failed("Please enter the " + name.replace('_', ' '));
            }
        }
        String from = request.str("from_pincode"), to = request.str("to_pincode");
        String unserved = unservedPincode(from, to);
        if (unserved != null) {
            return Reply.failed(unserved);
        }
        Parcel parcel = parcel(request, "item_length", "item_breadth", "item_height", "item_weight");
        BigDecimal invoice = WalletApi.amount(request, "invoice_value");
        String ewayBill = request.str("ewaybill_no") == null ? "" : request.str("ewaybill_no").trim();
        if (invoice.compareTo(EWAY_BILL_ABOVE) > 0 && ewayBill.isEmpty()) {
            return Reply.failed("An e-way bill number is needed for an invoice above 50000");
        }
        JsonObject courier = courierNamed(request.str("courier_name"));
        JsonObject rate = courier == null ? null : rate(courier, from, to, parcel);
        if (rate == null) {
            return Reply.failed("The courier " + request.str("courier_name") + " does not carry this parcel from " + from + " to " + to);
        }

        Shipment shipment = new Shipment();
        int number = shipments.size() + 1;
        shipment.order_pk = String.valueOf(number);
        shipment.shipping_id = "SO" + (40000 + number);
        shipment.tracking_id = "FDX" + (7000100 + number);
        shipment.client_order_id = "CSO" + (90000 + number);
        shipment.user_id = user.user_id;
        shipment.created = WalletApi.now();
        shipment.order_status = PAYMENT_PENDING;
        shipment.item_name = request.str("item_name");
        shipment.quantity = request.str("quantity");
        shipment.item_length = request.str("item_length");
        shipment.item_breadth = request.str("item_breadth");
        shipment.item_height = request.str("item_height");
        shipment.item_weight = request.str("item_weight");
        shipment.from_name = request.str("from_name");
        shipment.from_phone_number = request.str("from_phone_number");
        shipment.from_address = request.str("from_address");
        shipment.from_pincode = from;
        shipment.pickup_gstin = request.str("pickup_gstin");
        shipment.to_name = request.str("to_name");
        shipment.to_phone_number = request.str("to_phone_number");
        shipment.to_address = request.str("to_address");
        shipment.to_pincode = to;
        shipment.invoice_value = invoice.toPlainString();
        shipment.ewaybill_no = ewayBill;
        shipment.courier_name = courier.get("name").getAsString();
        shipment.courier_price = rate.get("delivered_charges").getAsString();
        shipment.charge = rate.get("service_charges_for_delivery").getAsBigDecimal();
        shipment.shipping_charge = shipment.charge.setScale(2, RoundingMode.HALF_UP).toPlainString();
        event(shipment, "Order created, waiting for payment");
        shipments.add(shipment);

        JsonObject created = new JsonObject();
        created.addProperty("client_order_id", shipment.client_order_id);
        created.addProperty("order_pk", shipment.order_pk);
        created.addProperty("tracking_id", shipment.tracking_id);
        created.addProperty("shipping_charge", shipment.shipping_charge);
        JsonArray data = new JsonArray();
        data.add(created);
        return Reply.ok("Shipping order created. Pay " + shipment.shipping_charge + " to book it.", data);
    }

    /** Adds a tracking event, dated now, at the pickup city. */
    private void event(Shipment shipment, String status) {
        JsonObject event = new JsonObject();
        event.addProperty("date", WalletApi.now());
        event.addProperty("status", status);
        event.addProperty("location", place(shipment.from_pincode).get("city").getAsString());
        shipment.track_history.add(event);
    }

    private Shipment find(String field, String value) {
        for (Shipment shipment : shipments) {
            String key = field.equals("order_pk") ? shipment.order_pk
                    : field.equals("tracking_id") ? shipment.tracking_id : shipment.client_order_id;
            if (key.equals(value)) {
                return shipment;
            }
        }
        return null;
    }

    /**
     * Books the order named by client_order_id when the wallet shows the PIN-confirmed shipping
     * debit (payment_for 2) made for it by its owner, of its charge; anything else fails and the
     * order stays unpaid.
     */
    private Reply paymentCheck(Request request) {
        Shipment shipment = find("client_order_id", request.str("client_order_id"));
        if (shipment == null) {
            return Reply.failed("No shipping order " + request.str("client_order_id"));
        }
        if (shipment.order_status.equals(CANCELLED)) {
            return Reply.failed("This shipping order is cancelled");
        }
        if (shipment.order_status.equals(PAYMENT_PENDING)) {
            WalletApi.DebitOrder debit = server.wallet.debitOrder(shipment.client_order_id);
            if (debit == null || !debit.userId.equals(shipment.user_id) || !"2".equals(debit.paymentFor)) {
                return Reply.failed("No wallet payment was made for this shipping order");
            }
            if (debit.amount.compareTo(shipment.charge) != 0) {
                return Reply.failed("The amount paid does not match the shipping charge of " + shipment.shipping_charge);
            }
            shipment.order_status = BOOKED;
            event(shipment, "Paid and booked with " + shipment.courier_name + ", waiting for pickup");
        }
        return Reply.ok("Shipment booked. Tracking ID " + shipment.tracking_id, null);
    }

    /**
     * The user's orders created between from_date and to_date, newest first; "success" false with
     * a message when there are none.
     */
    private Reply orderList(Request request) {
        String userId = request.str("user_id"), from = request.str("from_date"), to = request.str("to_date");
        JsonArray rows = new JsonArray();
        Gson gson = new Gson();
        for (int i = shipments.size() - 1; i >= 0; i--) {
            Shipment shipment = shipments.get(i);
            if (shipment.user_id.equals(userId) && (from == null || shipment.created.compareTo(from) >= 0)
                    && (to == null || shipment.created.compareTo(to) <= 0)) {
                rows.add(gson.toJsonTree(shipment));
            }
        }
        JsonObject reply = rows.size() > 0 ? Reply.success("Shipping orders", rows)
                : Reply.failure(400, "No shipping orders in these dates");
        reply.addProperty("success", rows.size() > 0);
        reply.add("data", rows);
        return Reply.json(reply);
    }

    /** GET ?tracking_number: the shipment's status and its events, oldest first. */
    private Reply track(Request request) {
        Shipment shipment = find("tracking_id", request.str("tracking_number"));
        if (shipment == null) {
            return Reply.failed("No shipment with tracking number " + request.str("tracking_number"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("tracking_id", shipment.tracking_id);
        data.addProperty("current_status", shipment.order_status);
        data.add("track_history", shipment.track_history.deepCopy());
        return Reply.ok("Tracking of " + shipment.tracking_id, data);
    }

    /** GET ?tracking_id: cancels the shipment; err is empty when it was cancelled, else says why not. */
    private Reply cancel(Request request) {
        Shipment shipment = find("tracking_id", request.str("tracking_id"));
        String err = shipment == null ? "No shipment with tracking ID " + request.str("tracking_id")
                : shipment.order_status.equals(CANCELLED) ? "This shipment is already cancelled" : "";
        if (err.isEmpty()) {
            shipment.order_status = CANCELLED;
            event(shipment, "Cancelled");
        }
        JsonObject reply = err.isEmpty() ? Reply.success("Shipment " + shipment.tracking_id + " cancelled", null) : Reply.failure(400, err);
        reply.addProperty("err", err);
        return Reply.json(reply);
    }

    /**
     * GET ?order_pk: the printable manifest (HTML) of a booked shipment, to hand over with the
     * parcel; an order not booked (unpaid or cancelled) gets a page saying so.
     */
    private Reply manifest(Request request) {
        Shipment shipment = find("order_pk", request.str("order_pk"));
        if (shipment == null) {
            return new Reply(404, "text/html; charset=utf-8", page("Shipping Manifest", "<p>No shipment " + html(request.str("order_pk")) + ".</p>"));
        }
        if (!shipment.order_status.equals(BOOKED)) {
            return new Reply(200, "text/html; charset=utf-8", page("Shipping Manifest",
                    "<p>Shipment " + html(shipment.tracking_id) + " has no manifest: its status is " + html(shipment.order_status)
                            + ". The manifest is made once a shipment is booked.</p>"));
        }
        String[][] rows = {
                {"Tracking ID", shipment.tracking_id}, {"Order ID", shipment.shipping_id}, {"Courier", shipment.courier_name},
                {"Created", shipment.created},
                {"From", shipment.from_name + ", " + shipment.from_phone_number + ", " + shipment.from_address + ", " + shipment.from_pincode},
                {"To", shipment.to_name + ", " + shipment.to_phone_number + ", " + shipment.to_address + ", " + shipment.to_pincode},
                {"Item", shipment.item_name + " × " + shipment.quantity},
                {"Size (cm)", shipment.item_length + " × " + shipment.item_breadth + " × " + shipment.item_height},
                {"Weight (kg)", shipment.item_weight}, {"Invoice value", shipment.invoice_value},
                {"E-way bill", shipment.ewaybill_no}, {"Shipping charge", shipment.shipping_charge}};
        StringBuilder table = new StringBuilder("<table>");
        for (String[] row : rows) {
            table.append("<tr><th>").append(row[0]).append("</th><td>").append(html(row[1])).append("</td></tr>");
        }
        return new Reply(200, "text/html; charset=utf-8", page("Shipping Manifest", table.append("</table>").toString()));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
