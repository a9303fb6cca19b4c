/*
 * Checks, through the app's own screens, that the Room cart, the cart badge and the server's
 * CartApi agree as items are added, removed, checked for stock and ordered. Each test logs in
 * through AppDriver.login, which starts a fresh server and empties the Room database. That way no
 * test sees another's cart, addresses or orders. The helpers find a list row by its visible text,
 * click a view inside that row, and then let the main looper deliver the Volley replies before
 * checking. A delivery pin code must be chosen before anything can be added: without one the add
 * opens the pin dialog instead.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.shop.flashdeal.activity.AddressActivity;
import com.shop.flashdeal.activity.AddressFormActivity;
import com.shop.flashdeal.activity.ChecksumActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.LoginActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.adapter.OrderHistoryAdapter;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.utils.FragmentUtils;
import com.shop.flashdeal.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.CartApi;

/**
 * The cart, addresses, placing an order and the order history, against the stand-in
 * server's seed: Asha (1001) has one saved address and two past orders, FD10001 (delivered: a
 * phone and a kurta now out of stock) and FD10002 (shipped, cash on delivery, unpaid: rice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp") // a tall screen, so that every row of the lists is laid out
public class CartTest {

    /** Logs Asha in and gives a Home screen whose lifecycle the test drives. */
    private static ActivityController<HomeActivity> loggedInHome() throws Exception {
        // Login ends on a Home screen that AppDriver started without a controller, so a second
        // Home is built here to let tests pause, resume or destroy it; the login Home is left
        // running.
        AppDriver.login("9876500001", "asha@123");
        return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
    }

    /**
     * AppDriver.server() starts a new server for each login, so this is the cart and order store
     * of the current test only.
     */
    private static CartApi serverCart() {
        return AppDriver.current().cart;
    }

    /**
     * Reads the Room table directly, bypassing the screens, to see what the app really saved.
     */
    private static List<CartItem> roomCart(Activity activity) {
        return FlashDealDatabase.getAppDatabase(activity).cartItemDao().getAll();
    }

    /** The item view of a shown list that shows text, or null. */
    private static View row(View root, String text) {
        // Hidden subtrees are skipped, so a list on a tab that is not shown is never matched.
        if (root.getVisibility() != View.VISIBLE || !(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Inside a RecyclerView each direct child is one item view, so the whole item is
            // returned and the row's own buttons can be found in it. Outside a RecyclerView the
            // search goes deeper. Text that sits in no RecyclerView is therefore never found.
            View found = root instanceof RecyclerView ? (shows(child, text) ? child : null) : row(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // An exact match on the full text: no trimming and no substring, so "Basmati Rice" does
        // not match "Basmati Rice 1 kg".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View rowOf(Activity activity, String text) {
        // Lists fill from Volley replies on the main looper, so this waits up to 20 s. The search
        // then runs again because the waiting lambda can only return a boolean, not the view it
        // found.
        assertTrue(text + " is not shown", AppDriver.waitUntil(() -> row(activity.getWindow().getDecorView(), text) != null));
        return row(activity.getWindow().getDecorView(), text);
    }

    private static void tap(Activity activity, String rowText, int viewId) {
        rowOf(activity, rowText).findViewById(viewId).performClick();
        // waitUntil idles the main looper before testing its condition, so this runs once and lets
        // the click's posted work and any replies already received run.
        AppDriver.waitUntil(() -> true);
    }

    /**
     * Dispatches the menu item as a tap on it would, without opening the overflow menu.
     */
    private static void menu(HomeActivity home, int itemId) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** The pin-code dialog behind Home's "Select delivery pin code". */
    private static void choosePinCode(HomeActivity home, String pinCode) {
        home.findViewById(R.id.tvPinCode).performClick();
        // The pin dialog's custom view is a bare EditText, which the cast below depends on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pinCode);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * "Order again" on a past order, as the order's row sends it (OrderHistoryAdapter keeps that
     * button hidden): Home opens ReOrderFragment with the order's products.
     */
    private static void orderAgain(HomeActivity home, String orderId) {
        // Builds the same extras the row would send: the order id and the tab shown now, under the
        // key the fragment reads.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString(".data_key_1", MainBaseFragment.currentTab);
        // The list shown is replaced by the products of that order, so each call shows only that
        // order's items.
        FragmentUtils.sendOpen(OrderHistoryAdapter.ACTION_ORDER_NOW, bundle, home, null);
    }

    private static String badge(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvCartCount)).getText().toString();
    }

    /** A phone from FD10001 and rice from FD10002, added from their "order again" lists. */
    private static void fillCart(HomeActivity home) {
        // The pin code comes first so each add goes straight into the cart rather than to the pin
        // dialog. The phone (1199.0) and the rice (549.0) then sit in the cart at quantity 1 each,
        // 1748.0 together.
        choosePinCode(home, "800001");
        orderAgain(home, "1");
        tap(home, "Basic Phone 2G", R.id.add);
        orderAgain(home, "2");
        tap(home, "Basmati Rice", R.id.add);
    }

    @Test
    public void addingFromAProductListFillsTheCartAndTheBadge() throws Exception {
        HomeActivity home = loggedInHome().get();
        orderAgain(home, "1");

        // The first add is swallowed by the pin dialog: the Room cart stays empty until a pin code
        // is saved.
        tap(home, "Basic Phone 2G", R.id.add);
        AlertDialog pinDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no pin code yet: the pin dialog comes first", pinDialog);
        assertTrue(roomCart(home).isEmpty());
        ((EditText) shadowOf(pinDialog).getView()).setText("800001");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Add gives the phone quantity 1 and plus raises it to 2. The badge shows quantities, not
        // rows: one row of 2 reads "2".
        tap(home, "Basic Phone 2G", R.id.add);
        tap(home, "Basic Phone 2G", R.id.plus_img);
        // The kurta from the same order is out of stock, so only a toast follows and no row is
        // added.
        tap(home, "Cotton Kurta", R.id.add);

        assertEquals("This product is out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals("2", badge(home));
        List<CartItem> cart = roomCart(home);
        assertEquals(1, cart.size());
        assertEquals("101", cart.get(0).getItemId());
        assertEquals("2", cart.get(0).getItemQty());

        tap(home, "Basic Phone 2G", R.id.minus_img);
        assertEquals("1", badge(home));
    }

    @Test
    public void cartTabKeepsTheServerCopyAndProceedOpensTheAddresses() throws Exception {
        HomeActivity home = loggedInHome().get();
        fillCart(home);

        home.findViewById(R.id.tabCart).performClick();
        // Opening the cart tab copies the Room cart to the server. The wait ends once the server
        // holds both items.
        assertTrue(AppDriver.waitUntil(() -> serverCart().cart("1001").size() == 2));
        String screen = AppDriver.screenText(home);
        assertTrue(screen, screen.contains("Basic Phone 2G") && screen.contains("Basmati Rice") && screen.contains("1748.0"));

        // Removing the rice leaves only the phone on the server, in the badge and in the total:
        // 1748.0 − 549.0 = 1199.0.
        tap(home, "Basmati Rice", R.id.txt_remove);
        assertTrue(AppDriver.waitUntil(() -> serverCart().cart("1001").size() == 1));
        assertEquals("101", serverCart().cart("1001").get(0).get("product_id").getAsString());
        assertEquals("1", badge(home));
        assertEquals("1199.0", ((TextView) home.findViewById(R.id.cart_price)).getText().toString());

        home.findViewById(R.id.buttonProceed).performClick();
        assertTrue(AppDriver.follow(home) instanceof AddressActivity);
    }

    @Test
    public void proceedStopsAtAnItemOutOfStockAndSendsAGuestToLogin() throws Exception {
        HomeActivity home = loggedInHome().get();
        fillCart(home);
        home.findViewById(R.id.tabCart).performClick();
        // Twenty-five taps raise the phone to 26, more than the server will supply. Proceed then
        // lists it in the stock dialog and starts no screen.
        for (int i = 0; i < 25; i++) {
            tap(home, "Basic Phone 2G", R.id.plus_img);
        }

        home.findViewById(R.id.buttonProceed).performClick();

        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Basic Phone 2G", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().trim());
        assertNull(shadowOf(home).getNextStartedActivity());

        // An empty customer_id makes the app treat the next Home as a guest's. Proceed there
        // starts LoginActivity at once, checked without running the looper.
        SharedPreference.setString(home, "", "customer_id");
        HomeActivity guestHome = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // The Room cart is emptied before the guest's Proceed.
        FlashDealDatabase.getAppDatabase(guestHome).cartItemDao().delete(roomCart(guestHome));
        guestHome.findViewById(R.id.tabCart).performClick();
        guestHome.findViewById(R.id.buttonProceed).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guestHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressesCanBeAddedEditedAndDeleted() throws Exception {
        HomeActivity home = loggedInHome().get();
        choosePinCode(home, "800001");
        ActivityController<AddressActivity> addresses = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup();
        AddressActivity list = addresses.get();
        // Waits for the saved address from the seed to load before the form is opened.
        rowOf(list, "12 Boring Road");

        list.findViewById(R.id.button_add_new).performClick();
        Activity form = AppDriver.follow(list);
        // The form takes its pin code from the delivery pin code chosen on Home.
        assertEquals("800001", ((TextView) form.findViewById(R.id.txt_pinCode)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("Asha Verma");
        ((EditText) form.findViewById(R.id.et_phone)).setText("9876500011");
        ((EditText) form.findViewById(R.id.et_email)).setText("asha@");
        ((EditText) form.findViewById(R.id.et_state)).setText("Bihar");
        ((EditText) form.findViewById(R.id.et_city)).setText("Patna");
        ((EditText) form.findViewById(R.id.et_address)).setText("7 Station Road");
        form.findViewById(R.id.button_save).performClick();
        // An email without a domain is stopped on the form: a toast, and the form stays open with
        // nothing sent.
        assertEquals("Please Enter Valid Email", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_email)).setText("asha.office@example.com");
        form.findViewById(R.id.button_save).performClick();
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        assertEquals("Address added", ShadowToast.getTextOfLatestToast());

        // The list reloads on resume, so a pause and resume shows the saved change.
        addresses.pause().resume();
        tap(list, "7 Station Road", R.id.edit_address);
        Activity editForm = AppDriver.follow(list);
        assertTrue(editForm instanceof AddressFormActivity);
        assertEquals("7 Station Road", ((EditText) editForm.findViewById(R.id.et_address)).getText().toString());
        ((EditText) editForm.findViewById(R.id.et_city)).setText("Gaya");
        editForm.findViewById(R.id.button_save).performClick();
        assertTrue(AppDriver.waitUntil(editForm::isFinishing));

        addresses.pause().resume();
        rowOf(list, "Gaya");
        tap(list, "12 Boring Road", R.id.delete_address);
        assertTrue(AppDriver.waitUntil(() -> "Address deleted".equals(ShadowToast.getTextOfLatestToast())));

        addresses.pause().resume();
        // The reload after the delete reports its list by toast. The new address remains and the
        // seed address is gone.
        assertTrue(AppDriver.waitUntil(() -> "Saved addresses".equals(ShadowToast.getTextOfLatestToast())));
        rowOf(list, "7 Station Road");
        assertNull(row(list.getWindow().getDecorView(), "12 Boring Road"));
    }

    @Test
    public void aRefusedAddressKeepsItsFormAndAFailedListSaysSo() throws Exception {
        // No delivery pin code chosen yet: the server refuses an address without a zipcode.
        loggedInHome();
        ActivityController<AddressActivity> addresses = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup();
        AddressActivity list = addresses.get();
        rowOf(list, "12 Boring Road");

        list.findViewById(R.id.button_add_new).performClick();
        Activity form = AppDriver.follow(list);
        ((EditText) form.findViewById(R.id.et_name)).setText("Asha Verma");
        ((EditText) form.findViewById(R.id.et_phone)).setText("9876500011");
        ((EditText) form.findViewById(R.id.et_email)).setText("asha.office@example.com");
        ((EditText) form.findViewById(R.id.et_state)).setText("Bihar");
        ((EditText) form.findViewById(R.id.et_city)).setText("Patna");
        ((EditText) form.findViewById(R.id.et_address)).setText("7 Station Road");
        form.findViewById(R.id.button_save).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Please enter the zipcode".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());

        tap(list, "12 Boring Road", R.id.edit_address);
        Activity editForm = AppDriver.follow(list);
        ((EditText) editForm.findViewById(R.id.et_city)).setText("Gaya");
        // The same toast text came from the refused add, so the toast is cleared first. Otherwise
        // the wait could pass without the edit's own reply.
        ShadowToast.reset();
        editForm.findViewById(R.id.button_save).performClick();
        assertTrue(AppDriver.waitUntil(() -> "Please enter the zipcode".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(editForm.isFinishing());

        // With the server stopped, the reload on resume fails: the app toasts its retry text, and
        // the latest dialog is no longer showing.
        AppDriver.current().stop();
        addresses.pause().resume();
        assertTrue(AppDriver.waitUntil(() -> list.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVariantAddedAgainKeepsOneCartRow() throws Exception {
        HomeActivity home = loggedInHome().get();
        choosePinCode(home, "800001");
        orderAgain(home, "2");
        // Tapping the card opens the product page. settle lets its variant list arrive before "1
        // kg" is picked.
        tap(home, "Basmati Rice", R.id.card_view);
        Activity product = AppDriver.follow(home);
        AppDriver.settle();
        rowOf(product, "1 kg").performClick();
        // The same page opened again, where the 1 kg pack goes into the cart and is bought.
        Activity again = AppDriver.launch(ProductDetailActivity.class, product.getIntent());
        AppDriver.settle();
        rowOf(again, "1 kg").performClick();

        // Add to Cart puts the 1 kg pack (202) in the cart, and Buy Now for the same pack raises
        // that row to 2 instead of adding a second row.
        again.findViewById(R.id.tvAddtoCart).performClick();
        again.findViewById(R.id.tvBuyNow).performClick();
        assertEquals(1, roomCart(home).size());
        assertEquals("202", roomCart(home).get(0).getItemId());
        assertEquals("2", roomCart(home).get(0).getItemQty());

        // The first page still offers Add to Cart for it.
        product.findViewById(R.id.tvAddtoCart).performClick();
        assertEquals(1, roomCart(home).size());
    }

    @Test
    public void aStockReplyAfterTheScreenIsLeftOpensNothing() throws Exception {
        ActivityController<HomeActivity> homeController = loggedInHome();
        HomeActivity home = homeController.get();
        fillCart(home);
        home.findViewById(R.id.tabCart).performClick();

        home.findViewById(R.id.buttonProceed).performClick();
        // Home is destroyed before the stock reply arrives. settle then delivers the reply, and no
        // screen may be started from it.
        homeController.pause().stop().destroy();
        AppDriver.settle();

        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void buyNowOnTheProductPageOpensTheCartTabWithIt() throws Exception {
        ActivityController<HomeActivity> homeController = loggedInHome();
        HomeActivity home = homeController.get();
        choosePinCode(home, "800001");
        orderAgain(home, "2");
        tap(home, "Basmati Rice", R.id.card_view);
        Activity product = AppDriver.follow(home);
        AppDriver.settle();

        // Home is paused while the product page is in front. Buy Now finishes that page, and Home
        // shows the cart tab on resume.
        homeController.pause();
        product.findViewById(R.id.tvBuyNow).performClick();
        assertTrue(product.isFinishing());
        homeController.resume();

        // With no pack picked, the rice goes in as 201, not the 1 kg pack 202.
        assertEquals("201", roomCart(home).get(0).getItemId());
        assertEquals("1", badge(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonProceed).getVisibility());
        assertTrue(AppDriver.waitUntil(() -> AppDriver.screenText(home).contains("Basmati Rice")));
    }

    @Test
    public void choosingAnAddressPlacesTheOrderCashOnDelivery() throws Exception {
        ActivityController<HomeActivity> homeController = loggedInHome();
        HomeActivity home = homeController.get();
        fillCart(home);
        home.findViewById(R.id.tabCart).performClick();
        // The phone goes to quantity 2, so the order totals 2 × 1199 + 549 = 2947, the amount the
        // order row shows below.
        tap(home, "Basic Phone 2G", R.id.plus_img);
        home.findViewById(R.id.buttonProceed).performClick();
        AddressActivity addresses = (AddressActivity) AppDriver.follow(home);

        homeController.pause();
        // Choosing an address finishes the address screen, and on resume Home places the order.
        // The seed already holds FD10001 and FD10002, so the new one is FD10003.
        tap(addresses, "12 Boring Road", R.id.use_address);
        assertTrue(addresses.isFinishing());
        homeController.resume();

        // The Room cart empties once the order reply arrives, and the badge drops to 0.
        assertTrue(AppDriver.waitUntil(() -> roomCart(home).isEmpty()));
        assertEquals("Your order FD10003 is placed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", badge(home));
        // This wait is not asserted: the screen check after it fails with the screen's text if the
        // order never shows.
        AppDriver.waitUntil(() -> AppDriver.screenText(home).contains("FD10003"));
        String screen = AppDriver.screenText(home);
        assertTrue(screen, screen.contains("#FD10003\nOrder Status Pending") && screen.contains("₹ 2947.00\nPayment type\nCOD")
                && screen.contains("₹ 1199.00\nx2\n₹ 549.00\nx1\nPay Now\nCancel"));

        // The first order in the server's list is the one just placed, with the chosen address and
        // the phone's quantity 2. The server cart is emptied too.
        JsonObject order = serverCart().orders("1001").get(0);
        assertEquals("12 Boring Road", order.getAsJsonObject("delivery_address").get("address").getAsString());
        assertEquals("2", order.getAsJsonArray("order_item").get(0).getAsJsonObject().get("qty").getAsString());
        assertTrue(serverCart().cart("1001").isEmpty());
    }

    @Test
    public void ordersOfferTheInvoiceCancelAndAnUnpaidPayNow() throws Exception {
        HomeActivity home = loggedInHome().get();
        menu(home, R.id.menu_orders);

        View delivered = rowOf(home, "#FD10001");
        // A delivered order offers neither cancel nor payment.
        assertEquals(View.GONE, delivered.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.GONE, delivered.findViewById(R.id.pay_now).getVisibility());
        delivered.findViewById(R.id.download_invoice).performClick();
        Intent browse = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The invoice opens as a web link. It is fetched here from the server directly, since no
        // browser runs.
        HttpURLConnection connection = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("FD10001") && page.contains("Basic Phone 2G") && page.contains("1998.00"));
        }

        tap(home, "#FD10002", R.id.pay_now);
        // Pay Now starts the payment screen for a result, with the order id and its unpaid amount.
        Intent pay = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("FD10002", pay.getStringExtra("order_id"));
        assertEquals("1098.00", pay.getStringExtra("amount"));
        ChecksumActivity checksum = AppDriver.launch(ChecksumActivity.class, pay);
        assertTrue(AppDriver.waitUntil(checksum::isFinishing));
        // The payment screen's result is handed back to Home by hand. Home reports the payment as
        // not done, and the server still has the order Pending.
        shadowOf(home).receiveResult(pay, shadowOf(checksum).getResultCode(), shadowOf(checksum).getResultIntent());
        assertEquals(home.getString(R.string.orders_txt_payment_not_done), ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", serverCart().orders("1001").get(0).get("payment_status").getAsString());

        tap(home, "#FD10002", R.id.cancel_order);
        // Confirming the dialog sends the cancel. The row is then redrawn as "Cancelled By User",
        // with both buttons hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitUntil(() -> row(home.getWindow().getDecorView(), "Cancelled By User") != null));
        View cancelled = rowOf(home, "#FD10002");
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.pay_now).getVisibility());
        assertEquals("Order FD10002 is cancelled", ShadowToast.getTextOfLatestToast());
    }
}
