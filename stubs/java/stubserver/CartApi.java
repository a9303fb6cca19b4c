package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's copy of the cart, addresses and orders. The app keeps its cart in its own database
 * and sends the server a full copy (add-to-cart) and single removals (cart-delete); the stock check
 * and the orders use the seed's products (seed.json "products"), whose product_qty is the stock an
 * order takes from and a cancel gives back. Addresses and past orders start from seed.json
 * "addresses" and "orders". Order statuses and payment texts are the ones OrderHistoryAdapter
 * compares with: "Order Status Pending|Approved|Packed|Shipped|Delivered", "Cancelled By User",
 * "COD", "Pending" / "Paid".
 */
public final class CartApi {

    static final String OUT_OF_STOCK = "Out Of Stock";
    static final String IN_STOCK = "In Stock";

    private final StubServer server;
    private Router router;
    /** user_id → the cart rows the app sent last, as it sent them. */
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    /** product_id → units left; filled from the seed's product_qty on first use. */
    private final Map<String, Integer> stock = new HashMap<>();
    private int lastAddressId, lastOrderId;

    CartApi(StubServer server) {
        this.server = server;
    }

    void register(Router router) {
        this.router = router;
        router.add("POST", "add-to-cart", this::addToCart);
        router.add("POST", "cart-delete", this::cartDelete);
        router.add("POST", "check-product-stock", this::checkProductStock);
        router.add("POST", "get-save-address", this::getSaveAddress);
        router.add("POST", "add-address", this::addAddress);
        router.add("POST", "update-save-address", this::updateSaveAddress);
        router.add("POST", "delete-save-address", this::deleteSaveAddress);
        router.add("POST", "order-now", this::orderNow);
        router.add("POST", "get-order-list", this::getOrderList);
        router.add("POST", "cancel-order", this::cancelOrder);
        router.add("POST", "re-order", this::reOrder);
        for (JsonElement address : server.state.seed.getAsJsonArray("addresses")) {
            addresses.add(address.getAsJsonObject().deepCopy());
            lastAddressId = Math.max(lastAddressId, address.getAsJsonObject().get("id").getAsInt());
        }
        for (JsonElement seeded : server.state.seed.getAsJsonArray("orders")) {
            JsonObject order = seeded.getAsJsonObject().deepCopy();
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonElement item : order.getAsJsonArray("order_item")) {
                amount = amount.add(itemTotal(item.getAsJsonObject()));
                completeItem(order, item.getAsJsonObject());
            }
            order.addProperty("order_amount", amount.setScale(2).toPlainString());
            addOrder(order);
        }
    }

    /** The cart rows the app sent last for this user (tests read the server's copy here). */
    public List<JsonObject> cart(String userId) {
        synchronized (server.state) {
            return new ArrayList<>(carts.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** The user's orders, the newest first. */
    public List<JsonObject> orders(String userId) {
        synchronized (server.state) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : orders) {
                if (order.get("user_id").getAsString().equals(userId)) {
                    list.add(0, order);
                }
            }
            return list;
        }
    }

    /** The seed product with this id, or null. */
    private JsonObject product(String productId) {
        for (JsonElement product : server.state.seed.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private int unitsLeft(JsonObject product) {
        return stock.computeIfAbsent(product.get("product_id").getAsString(), id -> product.get("product_qty").getAsInt());
    }

    /** A seed path such as "images/product-101.png" as an address on this server. */
    private String absolute(String path) {
        return path.startsWith("http") ? path : server.baseUrl() + path;
    }

    private static BigDecimal itemTotal(JsonObject item) {
        return new BigDecimal(item.get("price").getAsString()).multiply(new BigDecimal(item.get("qty").getAsString()));
    }

    /** Adds the fields OrderItemModel reads that the order knows: its id and the product's image. */
    private void completeItem(JsonObject order, JsonObject item) {
        item.addProperty("order_id", order.get("order_id").getAsString());
        JsonObject product = product(item.get("product_id").getAsString());
        item.addProperty("product_img", product == null ? "" : absolute(product.get("product_img").getAsString()));
    }

    /** Keeps the order and serves its invoice page at invoice/<order_id>. */
    private void addOrder(JsonObject order) {
        String orderId = order.get("order_id").getAsString();
        lastOrderId = Math.max(lastOrderId, Integer.parseInt(orderId));
        orders.add(order);
        router.add("GET", "invoice/" + orderId, request -> invoice(order));
    }

    private JsonObject order(Request request) {
        for (JsonObject order : orders) {
            if (order.get("order_id").getAsString().equals(request.str("order_id"))) {
                return order;
            }
        }
        throw new Refused("Order not found");
    }

    private JsonObject address(Request request) {
        for (JsonObject address : addresses) {
            if (address.get("id").getAsString().equals(request.str("address_id"))) {
                return address;
            }
        }
        throw new Refused("Address not found");
    }

    /**
     * data: [{user_id, product_id, pincode, quantity, product_price, product_name}], the whole cart:
     * it replaces the user's copy. An empty cart comes as [] with no user_id, so it changes nothing
     * here; the app removes the last row with cart-delete.
     */
    private Reply addToCart(Request request) {
        JsonArray rows = request.body.getAsJsonArray("data");
        if (rows == null || rows.size() == 0) {
            return Reply.ok("Your cart is empty", null);
        }
        Map<String, List<JsonObject>> sent = new HashMap<>();
        for (JsonElement row : rows) {
            User user = server.wallet.user(row.getAsJsonObject().get("user_id").getAsString());
            sent.computeIfAbsent(user.user_id, id -> new ArrayList<>()).add(row.getAsJsonObject());
        }
        carts.putAll(sent);
        return Reply.ok("Cart saved", null);
    }

    /**
     * Removes every row of the product from the user's copy (the app sends no pack size). The app
     * sends the remaining cart just before, so the product is often gone already.
     */
    private Reply cartDelete(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        String productId = request.str("product_id");
        List<JsonObject> cart = carts.getOrDefault(user.user_id, new ArrayList<>());
        cart.removeIf(row -> row.get("product_id").getAsString().equals(productId));
        JsonObject data = new JsonObject();
        data.addProperty("product_id", productId);
        data.addProperty("cart_count", cart.size());
        return Reply.ok("Product removed from your cart", data);
    }

    /**
     * data: [{product_id, qty}] → data: [{product_id, stock_status}] in the same order; a product
     * that is unknown, marked out of stock or has fewer units left than asked for is "Out Of Stock".
     */
    private Reply checkProductStock(Request request) {
        JsonArray rows = request.body.getAsJsonArray("data");
        JsonArray data = new JsonArray();
        boolean allInStock = true;
        for (JsonElement element : rows == null ? new JsonArray() : rows) {
            JsonObject row = element.getAsJsonObject();
            String productId = row.get("product_id").getAsString();
            boolean inStock = inStock(product(productId), row.get("qty").getAsInt());
            allInStock &= inStock;
            JsonObject status = new JsonObject();
            status.addProperty("product_id", productId);
            status.addProperty("stock_status", inStock ? IN_STOCK : OUT_OF_STOCK);
            data.add(status);
        }
        return Reply.ok(allInStock ? "All products are in stock" : "Some products are out of stock", data);
    }

    private boolean inStock(JsonObject product, int qty) {
        return product != null && !product.get("stock_status").getAsString().equalsIgnoreCase(OUT_OF_STOCK)
                && qty <= unitsLeft(product);
    }

    /** data.save_address: the user's addresses, as added. */
    private Reply getSaveAddress(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonArray list = new JsonArray();
        for (JsonObject address : addresses) {
            if (address.get("user_id").getAsString().equals(user.user_id)) {
                list.add(address);
            }
        }
        JsonObject data = new JsonObject();
        data.add("save_address", list);
        return Reply.ok(list.size() == 0 ? "No saved address yet" : "Saved addresses", data);
    }

    /** The form's keys onto the list's keys: firstname → user_name, phone → user_mobile, … */
    private static void fill(JsonObject address, Request request) {
        String[][] names = {{"firstname", "user_name"}, {"phone", "user_mobile"}, {"email", "user_email"},
                {"state", "user_state"}, {"city", "user_city"}, {"address", "user_address"}, {"zipcode", "pin_code"}};
        for (String[] name : names) {
            String value = request.str(name[0]);
            if (value == null || value.trim().isEmpty()) {
                throw new Refused("Please enter the " + name[0]);
            }
            address.addProperty(name[1], value.trim());
        }
    }

    private Reply addAddress(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonObject address = new JsonObject();
        address.addProperty("id", String.valueOf(++lastAddressId));
        address.addProperty("user_id", user.user_id);
        fill(address, request);
        addresses.add(address);
        JsonObject data = new JsonObject();
        data.addProperty("address_id", address.get("id").getAsString());
        return Reply.ok("Address added", data);
    }

    private Reply updateSaveAddress(Request request) {
        JsonObject address = address(request);
        JsonObject changed = address.deepCopy();
        fill(changed, request);
        for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
            address.add(field.getKey(), field.getValue());
        }
        return Reply.ok("Address updated", null);
    }

    private Reply deleteSaveAddress(Request request) {
        addresses.remove(address(request));
        return Reply.ok("Address deleted", null);
    }

    /**
     * Places an order, cash on delivery, for the cart the app sends: {user_id, firstname, phone,
     * email, state, city, address, zipcode (the address picked), payment_type "COD", data:
     * [{product_id, quantity}]}. Prices, names and pack sizes are the catalogue's; every product
     * must be in stock and allow cash on delivery. The units are taken from the stock and the
     * user's server cart is emptied. data: {order_id, order_unique_code, order_amount}.
     */
    private Reply orderNow(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        if (!"COD".equals(request.str("payment_type"))) {
            return Reply.failed("Only cash on delivery is available");
        }
        JsonArray rows = request.body.getAsJsonArray("data");
        if (rows == null || rows.size() == 0) {
            return Reply.failed("Your cart is empty");
        }
        JsonObject address = new JsonObject();
        fill(address, request);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(lastOrderId + 1));
        order.addProperty("order_unique_code", "FD" + (10000 + lastOrderId + 1));
        JsonArray items = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject product = product(row.get("product_id").getAsString());
            int qty = row.get("quantity").getAsInt();
            if (product == null || qty < 1) {
                return Reply.failed("A product in your cart is no longer sold");
            }
            String name = product.get("product_name").getAsString();
            if (!inStock(product, qty)) {
                return Reply.failed(name + " is out of stock");
            }
            if (!"1".equals(product.get("product_cod").getAsString())) {
                return Reply.failed("Cash on delivery is not available for " + name);
            }
            JsonObject item = new JsonObject();
            item.addProperty("product_id", product.get("product_id").getAsString());
            item.addProperty("name", name);
            item.addProperty("price", product.get("product_price").getAsString());
            item.addProperty("qty", String.valueOf(qty));
            item.addProperty("product_weight", product.get("purchase_qty").getAsString());
            completeItem(order, item);
            amount = amount.add(itemTotal(item));
            items.add(item);
        }
        for (JsonElement item : items) {
            String productId = item.getAsJsonObject().get("product_id").getAsString();
            stock.put(productId, unitsLeft(product(productId)) - item.getAsJsonObject().get("qty").getAsInt());
        }
        order.addProperty("order_amount", amount.setScale(2).toPlainString());
        order.addProperty("order_date", WalletApi.now());
        order.addProperty("user_id", user.user_id);
        order.addProperty("order_status", "Order Status Pending");
        order.addProperty("payment_type", "COD");
        order.addProperty("payment_status", "Pending");
        JsonObject delivery = new JsonObject();
        delivery.add("name", address.get("user_name"));
        delivery.add("mobile", address.get("user_mobile"));
        delivery.add("address", address.get("user_address"));
        delivery.add("city", address.get("user_city"));
        delivery.add("state", address.get("user_state"));
        delivery.add("pincode", address.get("pin_code"));
        order.add("delivery_address", delivery);
        order.add("order_item", items);
        addOrder(order);
        carts.remove(user.user_id);
        JsonObject data = new JsonObject();
        data.add("order_id", order.get("order_id"));
        data.add("order_unique_code", order.get("order_unique_code"));
        data.add("order_amount", order.get("order_amount"));
        return Reply.ok("Your order " + order.get("order_unique_code").getAsString() + " is placed", data);
    }

    /** data: the user's orders in OrderHistoryModel's shape, the newest first. */
    private Reply getOrderList(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonArray data = new JsonArray();
        orders(user.user_id).forEach(data::add);
        return Reply.ok(data.size() == 0 ? "No orders yet" : "Your orders", data);
    }

    /**
     * The user's own order, while it is pending, approved, packed or shipped (the statuses for which
     * the app shows Cancel); its units go back to the stock.
     */
    private Reply cancelOrder(Request request) {
        User user = server.wallet.user(request.str("user_id"));
        JsonObject order = order(request);
        if (!order.get("user_id").getAsString().equals(user.user_id)) {
            return Reply.failed("Order not found");
        }
        String status = order.get("order_status").getAsString();
        if (!status.matches("Order Status (Pending|Approved|Packed|Shipped)")) {
            return Reply.failed("This order can no longer be cancelled");
        }
        order.addProperty("order_status", "Cancelled By User");
        for (JsonElement element : order.getAsJsonArray("order_item")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(item.get("product_id").getAsString());
            if (product != null) {
                stock.put(item.get("product_id").getAsString(), unitsLeft(product) + item.get("qty").getAsInt());
            }
        }
        return Reply.ok("Order " + order.get("order_unique_code").getAsString() + " is cancelled", null);
    }

    /**
     * data.product_list: the catalogue's products that the order held, as they are sold now (with
     * today's price and stock); products no longer sold are left out.
     */
    private Reply reOrder(Request request) {
        JsonObject order = order(request);
        JsonArray list = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("order_item")) {
            JsonObject product = product(item.getAsJsonObject().get("product_id").getAsString());
            if (product != null) {
                JsonObject row = product.deepCopy();
                row.addProperty("product_img", absolute(product.get("product_img").getAsString()));
                JsonArray images = new JsonArray();
                for (JsonElement image : product.getAsJsonArray("product_imgs")) {
                    images.add(absolute(image.getAsString()));
                }
                row.add("product_imgs", images);
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("product_list", list);
        return Reply.ok("Products of order " + order.get("order_unique_code").getAsString(), data);
    }

    /** The invoice page of a delivered order; before delivery there is none yet. */
    private Reply invoice(JsonObject order) {
        String code = order.get("order_unique_code").getAsString();
        if (!order.get("order_status").getAsString().equals("Order Status Delivered")) {
            return new Reply(404, "text/html; charset=utf-8",
                    "<html><body><p>The invoice of order " + code + " is issued once it is delivered.</p></body></html>");
        }
        JsonObject address = order.getAsJsonObject("delivery_address");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Invoice ").append(code)
                .append("</title></head><body><h1>Invoice</h1><p>Order ").append(code).append(" of ")
                .append(order.get("order_date").getAsString()).append("</p><p>Deliver to: ");
        for (String field : new String[]{"name", "address", "city", "state", "pincode"}) {
            html.append(html(address.get(field).getAsString())).append(field.equals("pincode") ? "" : ", ");
        }
        html.append("</p><table><tr><th>Item</th><th>Pack</th><th>Qty</th><th>Price</th><th>Amount</th></tr>");
        for (JsonElement element : order.getAsJsonArray("order_item")) {
            JsonObject item = element.getAsJsonObject();
            html.append("<tr><td>").append(html(item.get("name").getAsString())).append("</td><td>")
                    .append(html(item.get("product_weight").getAsString())).append("</td><td>")
                    .append(item.get("qty").getAsString()).append("</td><td>").append(item.get("price").getAsString())
                    .append("</td><td>").append(itemTotal(item).setScale(2).toPlainString()).append("</td></tr>");
        }
        html.append("</table><p>Total: ₹ ").append(order.get("order_amount").getAsString()).append("</p><p>Payment: ")
                .append(order.get("payment_type").getAsString()).append(", ")
                .append(order.get("payment_status").getAsString()).append("</p></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString());
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
