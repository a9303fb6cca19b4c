/*
 * Answers the app's catalogue requests from the seed JSON held in the server state: register binds
 * each route to a handler, and the handlers find products, categories and pin codes by scanning
 * the seed arrays, turn stored paths into addresses on this server, and return Reply.ok,
 * Reply.failed or throw Refused. Only the review list is copied at construction and changed
 * afterwards, with lastReviewId numbering new reviews; the rest is read from the seed on each
 * call. Product families are keyed by the head's id, so listings keep only heads while reviews and
 * purchases match across a whole family. Pictures are generated: a CRC32 of the image name picks
 * the colour of a 120-pixel square PNG assembled by png, chunk and putInt.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The catalogue: home page, categories, products, reviews, offers, notifications and links, from
 * seed.json's "categories", "products", "pincodes", "home", "reviews", "purchases", "offers",
 * "notifications", "links" and "pages". Reviews change; the rest is read as seeded. Also serves
 * the pictures the data names (GET images/<name>: a solid-colour PNG, its colour made from the
 * name) and the content pages the links name (GET pages/<name>).
 *
 * A product with parent_product "0" heads a family; its variants name it as parent_product.
 * Lists show family heads only; reviews and purchases count for the whole family.
 */
final class CatalogueApi {

    private static final int IMAGE_SIZE = 120;

    private final StubServer server;
    private final JsonObject seed;
    /** The reviews, newest first. */
    private final List<JsonObject> reviews = new ArrayList<>();
    private int lastReviewId;

    CatalogueApi(StubServer server) {
        this.server = server;
        this.seed = server.state.seed;
        for (JsonElement element : seed.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject().deepCopy();
            reviews.add(review);
            lastReviewId = Math.max(lastReviewId, Integer.parseInt(review.get("review_id").getAsString()));
        }
    }

    void register(Router router) {
        router.add("POST", "apphomepage", this::homePage);
        router.add("GET", "after-banner-video-section", this::videoSection);
        router.add("POST", "get-main-cat", this::mainCategories);
        router.add("POST", "get-sub-cat", this::subCategories);
        router.add("POST", "get-category-product", this::categoryProducts);
        router.add("POST", "product-suggestions", this::suggestions);
        router.add("POST", "get-child-product", this::childProducts);
        router.add("POST", "get-recent-product", this::relatedProducts);
        router.add("POST", "check-pincode", this::checkPincode);
        router.add("POST", "get-product-review", this::productReviews);
        router.add("POST", "check-eligible-review", this::checkEligibleReview);
        router.add("POST", "submit-product-review", this::submitReview);
        router.add("POST", "submit-edit-product-review", this::editReview);
        router.add("POST", "delete-review", this::deleteReview);
        router.add("POST", "get-offer", this::offers);
        router.add("POST", "notification", this::notifications);
        router.add("GET", "important-link", this::importantLinks);
        router.add("GET", "images/*", this::image);
        router.add("GET", "pages/*", this::page);
    }

    // ---- catalogue data -------------------------------------------------------------------

    /** A path of the seed data (images/…, pages/…) as an address on this server. */
    private String address(String path) {
        return path.isEmpty() ? "" : server.baseUrl() + path;
    }

    private JsonObject category(String categoryId) {
        for (JsonElement element : seed.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject product(String productId) {
        for (JsonElement element : seed.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The family head of a product: its parent_product, or itself when that is "0". */
    private String family(JsonObject product) {
        String parent = product.get("parent_product").getAsString();
        return parent.equals("0") ? product.get("product_id").getAsString() : parent;
    }

    /** The family a product id belongs to, or null when there is no such product. */
    private String familyOf(String productId) {
        JsonObject product = productId == null ? null : product(productId);
        return product == null ? null : family(product);
    }

    /** The seeded entry of a pin code we deliver to, or null. */
    private JsonObject pincode(String pincode) {
        for (JsonElement element : seed.getAsJsonArray("pincodes")) {
            if (element.getAsJsonObject().get("pincode").getAsString().equals(pincode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A product as the app reads it: the seeded fields, its pictures as addresses on this server
     * and, for a pin code we deliver to, the expected delivery date ("" otherwise).
     */
    private JsonObject productJson(JsonObject product, String pincode) {
        JsonObject item = product.deepCopy();
        item.addProperty("product_img", address(product.get("product_img").getAsString()));
        JsonArray images = new JsonArray();
        for (JsonElement image : product.getAsJsonArray("product_imgs")) {
            images.add(address(image.getAsString()));
        }
        item.add("product_imgs", images);
        JsonObject delivery = pincode(pincode);
        String date = "";
        if (delivery != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, delivery.get("delivery_days").getAsInt());
            date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.getTime());
        }
        item.addProperty("delivery_date", date);
        return item;
    }

    /** The family heads whose flag (new_products, discounted_products) is "1". */
    private JsonArray flaggedProducts(String flag, String pincode) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("parent_product").getAsString().equals("0") && product.get(flag).getAsString().equals("1")) {
                list.add(productJson(product, pincode));
            }
        }
        return list;
    }

    /** {category_id, category_name, category_image} as get-main-cat and get-sub-cat send them. */
    private JsonObject categoryJson(JsonObject category) {
        JsonObject item = new JsonObject();
        item.addProperty("category_id", category.get("category_id").getAsString());
        item.addProperty("category_name", category.get("category_name").getAsString());
        item.addProperty("category_image", address(category.get("category_image").getAsString()));
        return item;
    }

    /** The categories whose parent_id is parentId ("0" for the main ones). */
    private JsonArray categoriesUnder(String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("parent_id").getAsString().equals(parentId)) {
                list.add(categoryJson(element.getAsJsonObject()));
            }
        }
        return list;
    }

    /** True when the category is categoryId or one of its sub-categories. */
    private boolean inCategory(String productCategoryId, String categoryId) {
        if (productCategoryId.equals(categoryId)) {
            return true;
        }
        JsonObject category = category(productCategoryId);
        return category != null && category.get("parent_id").getAsString().equals(categoryId);
    }

    /** The main category a category belongs to. */
    private String mainCategoryOf(String categoryId) {
        JsonObject category = category(categoryId);
        String parent = category.get("parent_id").getAsString();
        return parent.equals("0") ? categoryId : parent;
    }

    // ---- home page ------------------------------------------------------------------------

    /** A home tile {image_link, image_name, name}: image_link is the category a tap opens. */
    private static JsonObject tile(String categoryId, String image, String name) {
        JsonObject tile = new JsonObject();
        tile.addProperty("image_link", categoryId);
        tile.addProperty("image_name", image);
        tile.addProperty("name", name);
        return tile;
    }

    /** Tiles of the categories a home section lists by id. */
    private JsonArray categoryTiles(JsonObject home, String section) {
        JsonArray tiles = new JsonArray();
        for (JsonElement id : home.getAsJsonArray(section)) {
            JsonObject category = category(id.getAsString());
            tiles.add(tile(id.getAsString(), address(category.get("category_image").getAsString()),
                    category.get("category_name").getAsString()));
        }
        return tiles;
    }

    /** Tiles of the banners of a home section, each {category_id, name, image}. */
    private JsonArray bannerTiles(JsonObject home, String section) {
        JsonArray tiles = new JsonArray();
        for (JsonElement element : home.getAsJsonArray(section)) {
            JsonObject banner = element.getAsJsonObject();
            tiles.add(tile(banner.get("category_id").getAsString(), address(banner.get("image").getAsString()),
                    banner.get("name").getAsString()));
        }
        return tiles;
    }

    private static JsonObject imageObject(String image) {
        JsonObject object = new JsonObject();
        object.addProperty("image", image);
        return object;
    }

    /**
     * Every section the home page reads. The delivery line names the pin code's area and days;
     * it is "" (the row hidden) for a pin code we do not deliver to.
     */
    private Reply homePage(Request request) {
        String pincode = request.str("pincode");
        JsonObject home = seed.getAsJsonObject("home");
        JsonObject data = new JsonObject();
        JsonObject delivery = pincode(pincode);
        String deliveryText = "";
        if (delivery != null) {
            int days = delivery.get("delivery_days").getAsInt();
            deliveryText = (days == 1 ? "Next day delivery" : "Delivery in " + days + " days") + " to "
                    + delivery.get("area").getAsString() + " " + pincode;
        }
        data.addProperty("delivery", deliveryText);
        data.add("courier_banner", imageObject(address(home.get("courier_banner").getAsString())));
        data.add("slider", bannerTiles(home, "slider"));
        data.add("main_top_category", categoryTiles(home, "main_top_category"));
        data.add("main_category", categoryTiles(home, "main_category"));
        data.add("below_category_bannermain", bannerTiles(home, "below_category_bannermain"));
        data.add("below_category_banner", bannerTiles(home, "below_category_banner"));
        data.add("new_product", flaggedProducts("new_products", pincode));
        data.add("below_latest_product", bannerTiles(home, "below_latest_product"));
        data.add("sales_product", flaggedProducts("discounted_products", pincode));
        data.add("below_sales_product_bannermain", bannerTiles(home, "below_sales_product_bannermain"));
        data.add("loan_banner", imageObject(address(home.get("loan_banner").getAsString())));
        data.add("under_category", categoryTiles(home, "under_category"));
        data.add("brand_banner", bannerTiles(home, "brand_banner"));
        data.add("popular_category", categoryTiles(home, "popular_category"));
        data.add("first_category", categoryTiles(home, "first_category"));
        data.add("below_banner", bannerTiles(home, "below_banner"));
        data.add("second_category", categoryTiles(home, "second_category"));
        data.add("product_details_page_banner", bannerTiles(home, "product_details_page_banner"));
        data.addProperty("bank_card", address(home.get("bank_card").getAsString()));
        data.addProperty("contact_us", home.get("contact_us").getAsString());
        data.addProperty("main_category_font_color", home.get("main_category_font_color").getAsString());
        return Reply.ok("Home page", data);
    }

    /** data: the watch address of the video shown under the banners. */
    private Reply videoSection(Request request) {
        return Reply.ok("Video", seed.getAsJsonObject("home").get("video_link"));
    }

    // ---- categories, lists and search -----------------------------------------------------

    private Reply mainCategories(Request request) {
        JsonObject data = new JsonObject();
        data.add("all_detail", categoriesUnder("0"));
        return Reply.ok("Categories", data);
    }

    /** data.all_detail: the sub-categories of category_id, empty for a category without any. */
    private Reply subCategories(Request request) {
        String categoryId = request.str("category_id");
        if (categoryId == null || category(categoryId) == null) {
            return Reply.failed("Category not found");
        }
        JsonObject data = new JsonObject();
        data.add("all_detail", categoriesUnder(categoryId));
        return Reply.ok("Sub categories", data);
    }

    /** data.product_list: the family heads of category_id and of its sub-categories. */
    private Reply categoryProducts(Request request) {
        String categoryId = request.str("category_id");
        if (categoryId == null || category(categoryId) == null) {
            return Reply.failed("Category not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("parent_product").getAsString().equals("0")
                    && inCategory(product.get("category_id").getAsString(), categoryId)) {
                list.add(productJson(product, request.str("pincode")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("product_list", list);
        return Reply.ok(list.size() + " products", data);
    }

    /** data: [{name, product_id}] of the family heads whose name contains the keyword. */
    private Reply suggestions(Request request) {
        String keyword = request.str("keyword");
        JsonArray list = new JsonArray();
        if (keyword != null && !keyword.trim().isEmpty()) {
            String wanted = keyword.trim().toLowerCase(Locale.ENGLISH);
            for (JsonElement element : seed.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                String name = product.get("product_name").getAsString();
                if (product.get("parent_product").getAsString().equals("0") && name.toLowerCase(Locale.ENGLISH).contains(wanted)) {
                    JsonObject suggestion = new JsonObject();
                    suggestion.addProperty("name", name);
                    suggestion.addProperty("product_id", product.get("product_id").getAsString());
                    list.add(suggestion);
                }
            }
        }
        return Reply.ok(list.size() + " suggestions", list);
    }

    // ---- product page ---------------------------------------------------------------------

    /**
     * data.get_child_product_detail: the product asked for first (the page shows the first), then
     * the rest of its family.
     */
    private Reply childProducts(Request request) {
        String productId = request.str("product_id");
        JsonObject asked = productId == null ? null : product(productId);
        if (asked == null) {
            return Reply.failed("Product not found");
        }
        String family = family(asked);
        JsonArray list = new JsonArray();
        list.add(productJson(asked, request.str("pincode")));
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product != asked && family(product).equals(family)) {
                list.add(productJson(product, request.str("pincode")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("get_child_product_detail", list);
        return Reply.ok("Product details", data);
    }

    /** data.related_product: the other family heads of the product's main category. */
    private Reply relatedProducts(Request request) {
        String productId = request.str("product_id");
        JsonObject asked = productId == null ? null : product(productId);
        if (asked == null) {
            return Reply.failed("Product not found");
        }
        String mainCategory = mainCategoryOf(asked.get("category_id").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("parent_product").getAsString().equals("0") && !family(product).equals(family(asked))
                    && inCategory(product.get("category_id").getAsString(), mainCategory)) {
                list.add(productJson(product, request.str("pincode")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("related_product", list);
        return Reply.ok(list.size() + " related products", data);
    }

    private Reply checkPincode(Request request) {
        String pincode = request.str("pincode");
        JsonObject delivery = pincode(pincode);
        if (delivery == null) {
            return Reply.failed("Sorry, we do not deliver to " + pincode + " yet");
        }
        int days = delivery.get("delivery_days").getAsInt();
        return Reply.ok("Delivery available at " + pincode + " (" + delivery.get("area").getAsString() + ") in "
                + days + (days == 1 ? " day" : " days"), null);
    }

    // ---- reviews --------------------------------------------------------------------------

    /** data: the reviews of the product's family, newest first. */
    private Reply productReviews(Request request) {
        String family = familyOf(request.str("product_id"));
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            if (family != null && family.equals(familyOf(review.get("product_id").getAsString()))) {
                list.add(review.deepCopy());
            }
        }
        return Reply.ok(list.size() + " reviews", list);
    }

    /** True when the user has bought some product of the family (seed "purchases"). */
    private boolean hasBought(String userId, String family) {
        for (JsonElement element : seed.getAsJsonArray("purchases")) {
            JsonObject purchase = element.getAsJsonObject();
            if (purchase.get("user_id").getAsString().equals(userId)
                    && family.equals(familyOf(purchase.get("product_id").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject reviewBy(String userId, String family) {
        for (JsonObject review : reviews) {
            if (review.get("user_id").getAsString().equals(userId) && family.equals(familyOf(review.get("product_id").getAsString()))) {
                return review;
            }
        }
        return null;
    }

    /**
     * The checks a new review passes: a known user and product, a buyer of the product, and no
     * review of it yet (a written review is edited instead). Returns the product's family.
     */
    private String checkMayReview(Request request) {
        User user = server.state.userById(request.str("user_id"));
        String family = familyOf(request.str("product_id"));
        if (user == null) {
            throw new Refused("Login first");
        }
        if (family == null) {
            throw new Refused("Product not found");
        }
        if (!hasBought(user.user_id, family)) {
            throw new Refused("Only buyers of this product can review it");
        }
        if (reviewBy(user.user_id, family) != null) {
            throw new Refused("You have already reviewed this product");
        }
        return family;
    }

    private Reply checkEligibleReview(Request request) {
        checkMayReview(request);
        return Reply.ok("You can review this product", null);
    }

    /** star as the app sends it ("4.0"): a number from 1 to 5. */
    private static String star(Request request) {
        try {
            float star = Float.parseFloat(request.str("star"));
            if (star >= 1 && star <= 5) {
                return String.valueOf(star);
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refused("Please select a rating from 1 to 5 stars");
    }

    private static String comment(Request request) {
        String comment = request.str("comment");
        if (comment == null || comment.trim().isEmpty()) {
            throw new Refused("Please enter your review");
        }
        return comment.trim();
    }

    private Reply submitReview(Request request) {
        checkMayReview(request);
        String star = star(request);
        String comment = comment(request);
        User user = server.state.userById(request.str("user_id"));
        JsonObject review = new JsonObject();
        review.addProperty("review_id", String.valueOf(++lastReviewId));
        review.addProperty("product_id", request.str("product_id"));
        review.addProperty("user_id", user.user_id);
        review.addProperty("user_name", user.user_name);
        review.addProperty("star", star);
        review.addProperty("comment", comment);
        reviews.add(0, review);
        return Reply.ok("Thank you, your review has been submitted", null);
    }

    /** The review review_id names, if it is the user's own review of this product's family. */
    private JsonObject ownReview(Request request) {
        String reviewId = request.str("review_id");
        String family = familyOf(request.str("product_id"));
        for (JsonObject review : reviews) {
            if (review.get("review_id").getAsString().equals(reviewId) && family != null
                    && family.equals(familyOf(review.get("product_id").getAsString()))) {
                if (!review.get("user_id").getAsString().equals(request.str("user_id"))) {
                    throw new Refused("You can only change your own review");
                }
                return review;
            }
        }
        throw new Refused("Review not found");
    }

    private Reply editReview(Request request) {
        JsonObject review = ownReview(request);
        String star = star(request);
        String comment = comment(request);
        review.addProperty("star", star);
        review.addProperty("comment", comment);
        return Reply.ok("Your review has been updated", null);
    }

    private Reply deleteReview(Request request) {
        reviews.remove(ownReview(request));
        return Reply.ok("Your review has been deleted", null);
    }

    // ---- offers, notifications, links -----------------------------------------------------

    /** data.offer_list: the coupons whose valid_till (yyyy-MM-dd) is today or later. */
    private Reply offers(Request request) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("valid_till").getAsString().compareTo(today) >= 0) {
                JsonObject item = new JsonObject();
                item.addProperty("coupon_title", offer.get("coupon_title").getAsString());
                item.addProperty("coupon_description", offer.get("coupon_description").getAsString());
                item.addProperty("coupon_code", offer.get("coupon_code").getAsString());
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("offer_list", list);
        return Reply.ok(list.size() + " offers", data);
    }

    /** data.notification_list: those for everyone (user_id "") and the user's own, newest first. */
    private Reply notifications(Request request) {
        String userId = request.str("user_id");
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            String to = notification.get("user_id").getAsString();
            if (to.isEmpty() || to.equals(userId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", notification.get("id").getAsString());
                item.addProperty("notification", notification.get("notification").getAsString());
                item.addProperty("created", notification.get("created").getAsString());
                list.add(item);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("notification_list", newestFirst);
        return Reply.ok(list.size() == 0 ? "No notifications" : list.size() + " notifications", data);
    }

    /** data: the page addresses (pages on this server) and the email and WhatsApp number. */
    private Reply importantLinks(Request request) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> link : seed.getAsJsonObject("links").entrySet()) {
            String value = link.getValue().getAsString();
            data.addProperty(link.getKey(), value.startsWith("pages/") ? address(value) : value);
        }
        return Reply.ok("Links", data);
    }

    /** A content page of seed "pages" as a small HTML page. */
    private Reply page(Request request) {
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(request.path.substring("pages/".length()));
        if (page == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body><h1>Page not found</h1></body></html>");
        }
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1><p>" + page.get("body").getAsString()
                + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html);
    }

    // ---- pictures -------------------------------------------------------------------------

    /** A solid-colour PNG for any images/<name>; the colour is made from the name. */
    private Reply image(Request request) {
        String name = request.path.substring("images/".length());
        if (name.isEmpty()) {
            return new Reply(404, Reply.JSON, Reply.failure(404, "No image name").toString());
        }
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        long hash = crc.getValue();
        // Each channel from 40 to 215, so no picture is near white or black.
        int red = 40 + (int) ((hash >> 16) & 0xFF) * 175 / 255;
        int green = 40 + (int) ((hash >> 8) & 0xFF) * 175 / 255;
        int blue = 40 + (int) (hash & 0xFF) * 175 / 255;
        return new Reply(200, "image/png", png(red, green, blue, IMAGE_SIZE, IMAGE_SIZE));
    }

    /** An RGB PNG of one colour: signature, IHDR, one zlib IDAT of unfiltered rows, IEND. */
    static byte[] png(int red, int green, int blue, int width, int height) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) red;
                row[2 + x * 3] = (byte) green;
                row[3 + x * 3] = (byte) blue;
            }
            for (int y = 0; y < height; y++) {
                zlib.write(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8; // bits per channel
        header[9] = 2; // RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.writeBytes(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.writeBytes(sum);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }
}
