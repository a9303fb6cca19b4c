/*
 * Drives courier booking through the app's real screens under Robolectric, from login through
 * rates, the order form, wallet payment, history, tracking, cancellation and input checks. The
 * helpers open menu items, locate the visible fragment, find list rows by the text they show, fill
 * forms and dialogs, and hand results back between activities. Row lookup polls through
 * AppDriver.waitUntil while scrolling lists, so a test can wait for data that arrives after a
 * network reply. Robolectric does not deliver activity results by itself, so each screen that
 * finishes with a result goes through returnResult before the screen that started it reads that
 * result.
 */
package com.shop.flashdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.flashdeal.activity.AddressActivity;
import com.shop.flashdeal.activity.AddressFormActivity;
import com.shop.flashdeal.activity.CMSActivity;
import com.shop.flashdeal.activity.CheckPriceByPincodeActivity;
import com.shop.flashdeal.activity.CreateShippingOrderActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.LoginActivity;
import com.shop.flashdeal.activity.PaymentStatus;
import com.shop.flashdeal.activity.RechargePaymentActivity;
import com.shop.flashdeal.activity.TrackShipmentActivity;
import com.shop.flashdeal.fragments.BookCourierFragment;
import com.shop.flashdeal.fragments.ShippingOrderHistoryFragment;
import com.shop.flashdeal.utils.UrlUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Courier shipments through the app's screens against the stand-in server. The seed
 * gives the couriers (SkyLine Air and Metro Road Express by express, Cargo Surface by heavy
 * surface; only SkyLine Air goes to Leh, 194101) and Asha's two shipments of May 2024: FDX7000101
 * (booked, to Mumbai) and FDX7000102 (cancelled, with three tracking events); a shipment made here
 * is the fourth, CSO90004 / FDX7000104. The pickup address is Asha's saved address at 800001, which
 * the address endpoints (the cart area's, get-save-address) list from their seed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingTest {

    /**
     * The account every logged-in test signs in with; walletBalance also reads the wallet by this
     * value.
     */
    private static final String ASHA = "9876500001";

    /**
     * Runs the toolbar item as a tap would, so Home's own menu handling runs; callers then read
     * the fragment it shows through screen.
     */
    private static void menu(HomeActivity home, int itemId) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** The view of the shown screen of that kind in Home. */
    private static View screen(HomeActivity home, Class<? extends Fragment> type) {
        // Every fragment Home holds is scanned and the last visible one of the type wins; if none
        // is visible, shown stays null and getView throws, failing the test.
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown.getView();
    }

    /** The row of a list under root that shows text, waiting for the list to come and scrolling down to it. */
    private static View row(View root, String text) {
        // A one-slot array lets the polling lambda store the row it found.
        View[] found = new View[1];
        // Each poll reruns find, which scrolls a list when the text is not bound yet, so polling
        // both waits for the list's data and walks down to rows not yet created.
        assertTrue(text + " is not shown", AppDriver.waitUntil(() -> (found[0] = find(root, text)) != null));
        return found[0];
    }

    private static View find(View view, String text) {
        // Hidden views and leaf views yield nothing; a single TextView is matched only as part of
        // the row that holds it.
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Inside a RecyclerView each direct child is a whole row, matched by all the text it
            // shows; elsewhere the search descends, so text outside any list is never found.
            View found = view instanceof RecyclerView ? (text(child).contains(text) ? child : null) : find(child, text);
            if (found != null) {
                return found;
            }
        }
        // Only after a pass finds nothing and the list has more below does it scroll half its own
        // height, so the next call sees newly bound rows.
        if (view instanceof RecyclerView && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
        }
        return null;
    }

    /** The texts a shown view and its children show, top to bottom (AppDriver.screenText for a part of a screen). */
    private static String text(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView adds its text and a newline before its children, so a row showing a label
        // and then a value yields "label\nvalue\n"; EditText is a TextView, so typed values appear
        // too.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Hands the finished screen's result back to the screen that started it, as Android does. */
    private static void returnResult(Activity to, Activity from) {
        // The result is read from the finishing screen; asserting it is finishing catches a screen
        // that stayed open and so never set one.
        assertTrue(from.isFinishing());
        // Robolectric matches from's start intent to the request code recorded when to started it
        // for result and calls to's onActivityResult with that code.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Adds the drop address (Kiran Rao, 9 Janpath, New Delhi) through the address form the order screen opens. */
    private static void dropAddress(Activity order) throws Exception {
        // No pin code is typed in the form here.
        order.findViewById(R.id.btnDropAddress).performClick();
        Activity drop = AppDriver.follow(order);
        assertTrue(drop instanceof AddressFormActivity);
        View form = drop.getWindow().getDecorView();
        type(form, R.id.et_name, "Kiran Rao");
        type(form, R.id.et_phone, "9811112222");
        type(form, R.id.et_state, "Delhi");
        type(form, R.id.et_city, "New Delhi");
        type(form, R.id.et_address, "9 Janpath");
        form.findViewById(R.id.button_save).performClick();
        // The order screen only shows the new drop address once this result reaches it.
        returnResult(order, drop);
    }

    /** Picks a day in the date picker the history's date dialog opens with tag. */
    private static void pickDate(HomeActivity home, String tag, int year, int month, int day) {
        DatePickerDialog[] picker = new DatePickerDialog[1];
        // The dialog fragment is attached after the click's transaction runs, so the loop waits
        // for both the tag and a created view before touching it.
        assertTrue(AppDriver.waitUntil(() -> (picker[0] = (DatePickerDialog) home.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && picker[0].getView() != null));
        // The picker takes zero-based months as Calendar does, so a month of 5 is passed as 4.
        picker[0].onDayOfMonthSelected(year, month - 1, day);
        picker[0].getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    /** The shipping history from the menu, for the dates chosen in its date dialog. */
    private static View history(HomeActivity home, String from, String to) {
        menu(home, R.id.menu_shipping_history);
        View list = screen(home, ShippingOrderHistoryFragment.class);
        list.findViewById(R.id.ivSelectDate).performClick();
        // The latest dialog is the date-range dialog the click just opened.
        Dialog dates = ShadowDialog.getLatestDialog();
        // Both dates are year-month-day strings, split into three numbers each.
        String[] f = from.split("-"), t = to.split("-");
        dates.findViewById(R.id.etFromdate).performClick();
        // Each date field opens its own picker, told apart by tag: 1 for the start, 2 for the end.
        pickDate(home, "DatePickerDialog1", Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        dates.findViewById(R.id.etTodate).performClick();
        pickDate(home, "DatePickerDialog2", Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
        dates.findViewById(R.id.tvOk).performClick();
        // The label changes only once the chosen range is applied, so rows looked up afterwards
        // belong to that range.
        assertTrue(AppDriver.waitUntil(() -> ((TextView) list.findViewById(R.id.tvRecordDate)).getText().toString()
                .equals("Record from " + from + " to " + to + ".")));
        return list;
    }

    /** Home's courier banner → pin codes → Check Availability. */
    private static View bookCourier(HomeActivity home, String pickup, String drop) {
        // The banner opens the courier booking fragment inside Home.
        home.findViewById(R.id.img_courier).performClick();
        View book = screen(home, BookCourierFragment.class);
        type(book, R.id.etPickupPinCode, pickup);
        type(book, R.id.etDropPinCode, drop);
        book.findViewById(R.id.btnProceed).performClick();
        // Nothing is awaited here; callers check a toast or follow the screen the click starts.
        return book;
    }

    /**
     * An empty string leaves a field blank, which tests use to trigger validation.
     */
    private static void parcel(Activity rates, String length, String breadth, String height, String weight) {
        View root = rates.getWindow().getDecorView();
        type(root, R.id.etLength, length);
        type(root, R.id.etBreadth, breadth);
        type(root, R.id.etHeight, height);
        type(root, R.id.etWeight, weight);
        // Proceed reads all four fields at once, so they are typed first.
        root.findViewById(R.id.btnProceed).performClick();
    }

    /** The wallet PIN dialog the payment screen opens after Pay. */
    private static void enterPin(Activity payment, String pin) {
        payment.findViewById(R.id.btnPay).performClick();
        // The PIN dialog can appear after a server reply, so the loop polls until a showing dialog
        // holds the PIN field.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.etWalletPin) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWalletPin)).setText(pin);
        dialog.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void aCourierBookedFromTheHomeBannerIsPaidFromTheWalletAndListed() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.login(ASHA, "asha@123");
        // A served route: the pickup pin matches the saved address used below.
        bookCourier(home, "800001", "110001");

        Activity rates = AppDriver.follow(home);
        assertTrue(rates instanceof CheckPriceByPincodeActivity);
        // A 30 × 20 × 10 cm parcel of 2 kg.
        parcel(rates, "30", "20", "10", "2");
        // Waiting for the first courier first makes sure the rate list has loaded before the
        // second is picked.
        row(rates.findViewById(R.id.rvRateList), "SkyLine Air");
        row(rates.findViewById(R.id.rvRateList), "Metro Road Express").findViewById(R.id.btnPlaceOrder).performClick();
        // The price of the chosen courier, which later reappears in the history row.
        assertTrue(AppDriver.screenText(rates).contains("₹ 259.60"));

        Activity order = AppDriver.follow(rates);
        assertTrue(order instanceof CreateShippingOrderActivity);
        // The order form shows the parcel size carried over from the rates screen.
        assertTrue(AppDriver.screenText(order).contains("Length (cm)\n30\nBreadth (cm)\n20"));
        order.findViewById(R.id.btnPickupAddress).performClick();
        Activity addresses = AppDriver.follow(order);
        assertTrue(addresses instanceof AddressActivity);
        // Picks the saved address row and hands it back to the order form.
        row(addresses.findViewById(R.id.rvAddress), "12 Boring Road").findViewById(R.id.use_address).performClick();
        returnResult(order, addresses);
        dropAddress(order);
        // Addresses are shown as comma-ended lines: name, phone, street and so on.
        assertTrue(AppDriver.screenText(order).contains("Asha Verma,\n9876500001,\n12 Boring Road"));
        // The drop address ends with the drop pin code entered on the booking screen, which the
        // form did not ask for.
        assertTrue(AppDriver.screenText(order).contains("Kiran Rao,\n9811112222,\n9 Janpath,\nDelhi,\nNew Delhi,\n110001"));
        type(order.getWindow().getDecorView(), R.id.etItemName, "Gift box");
        type(order.getWindow().getDecorView(), R.id.etQty, "2");
        type(order.getWindow().getDecorView(), R.id.etInvoiceValue, "1500");
        ((CheckBox) order.findViewById(R.id.checkbox_condition)).setChecked(true);
        order.findViewById(R.id.btnPlaceOrder).performClick();

        Activity payment = AppDriver.follow(order);
        assertTrue(payment instanceof RechargePaymentActivity);
        // The payment screen gets the order id the server assigned to the new order.
        assertEquals("CSO90004", payment.getIntent().getStringExtra("client_order_id"));
        enterPin(payment, "1111");
        // A wrong PIN is refused with a toast that counts the tries left, and the dialog can be
        // opened again.
        assertTrue(AppDriver.waitUntil(() -> "Wrong wallet PIN. 2 tries left.".equals(ShadowToast.getTextOfLatestToast())));
        // The second PIN is the account's correct one.
        enterPin(payment, "1234");
        // PaymentStatus plays the success sound stored at the start; the player here only needs to know it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.current().baseUrl() + "audio/payment-success.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity status = AppDriver.follow(payment);
        assertTrue(status instanceof PaymentStatus);
        assertTrue(AppDriver.screenText(status).startsWith("SUCCESS"));
        // BigDecimal equals also compares scale, so the balance must come back as 1240.40 with two
        // decimals, which is what remains after the 259.60 price.
        assertEquals(new BigDecimal("1240.40"), AppDriver.current().walletBalance(ASHA));

        // The results each screen waits for come back to it: the paid order closes the form and the rates.
        returnResult(order, payment);
        returnResult(rates, order);
        returnResult(home, rates);

        status.findViewById(R.id.buttonOrderHistory).performClick();
        // The status screen's history button opens a new Home showing the shipping history.
        HomeActivity again = (HomeActivity) AppDriver.follow(status);
        View shipment = row(screen(again, ShippingOrderHistoryFragment.class), "Tracking ID - FDX7000104");
        // The row shows the price, item name and status of the order just paid.
        assertTrue(text(shipment).contains("₹ 259.60"));
        assertTrue(text(shipment).contains("Gift box"));
        assertTrue(text(shipment).contains("Booked"));
    }

    /**
     * The fa qualifier runs the app under a Persian locale, where formatted numbers and dates may
     * use other digits; the order must still be listed in the default range.
     */
    @Test
    @Config(qualifiers = "fa")
    public void withPersianDigitsTodaysOrderIsListedAndAFailedPaymentCheckEndsFailed() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.login(ASHA, "asha@123");
        // Opening the order form directly with the extras it reads skips the pin and rate screens.
        Activity order = AppDriver.launch(CreateShippingOrderActivity.class, new Intent().putExtra("pickupCode", "800001")
                .putExtra("dropCode", "110001").putExtra("item_length", "30").putExtra("item_breadth", "20").putExtra("item_height", "10")
                .putExtra("item_weight", "2").putExtra("courier_price", "220").putExtra("courier_name", "Metro Road Express")
                .putExtra("invoice_value", 259.6f));
        order.findViewById(R.id.btnPickupAddress).performClick();
        Activity addresses = AppDriver.follow(order);
        row(addresses.findViewById(R.id.rvAddress), "12 Boring Road").findViewById(R.id.use_address).performClick();
        returnResult(order, addresses);
        dropAddress(order);
        View root = order.getWindow().getDecorView();
        type(root, R.id.etItemName, "Gift box");
        type(root, R.id.etQty, "2");
        type(root, R.id.etInvoiceValue, "1500");
        ((CheckBox) order.findViewById(R.id.checkbox_condition)).setChecked(true);
        // The order is placed, but payment is left pending until the PIN is entered below.
        order.findViewById(R.id.btnPlaceOrder).performClick();
        Activity payment = AppDriver.follow(order);

        // The history's default range, the last month, lists the order made today.
        menu(home, R.id.menu_shipping_history);
        // Before payment the new order is already listed, marked as awaiting payment.
        assertTrue(text(row(screen(home, ShippingOrderHistoryFragment.class), "Tracking ID - FDX7000104")).contains("Payment Pending"));

        // A network error on the payment check after the wallet debit ends on the failure screen.
        try (AutoCloseable watch = AppDriver.stopServerOnRequest(UrlUtils.SHIPPING_ORDER_PAYMENT_CHECK)) {
            // The correct PIN debits the wallet; the check that follows is the request the watch
            // stops the server on.
            enterPin(payment, "1234");
            Activity status = AppDriver.follow(payment);
            assertTrue(status instanceof PaymentStatus);
            // The failure screen is shown even though the debit went through.
            assertTrue(AppDriver.screenText(status).startsWith("FAILURE"));
        }
    }

    /**
     * Covers the history's date filter and the three actions of a listed row.
     */
    @Test
    public void theHistoryByDatesOpensTheManifestMoreInfoAndHelp() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.login(ASHA, "asha@123");
        menu(home, R.id.menu_shipping_history);
        View lastMonth = screen(home, ShippingOrderHistoryFragment.class);
        // The default range holds no shipping orders, so the empty view shows, along with a toast.
        assertTrue(AppDriver.waitUntil(() -> lastMonth.findViewById(R.id.linNoFound).getVisibility() == View.VISIBLE));
        assertEquals("No shipping orders in these dates", ShadowToast.getTextOfLatestToast());

        // A range that covers both seeded shipments.
        View list = history(home, "2024-05-01", "2024-05-31");
        View booked = row(list, "Tracking ID - FDX7000101");
        View cancelled = row(list, "Tracking ID - FDX7000102");
        assertTrue(text(booked).contains("Booked"));
        // A cancelled shipment offers no cancel button.
        assertEquals(View.GONE, cancelled.findViewById(R.id.btnCancelOrder).getVisibility());

        booked.findViewById(R.id.btnCreateManifest).performClick();
        Activity manifest = AppDriver.follow(home);
        assertTrue(manifest instanceof CMSActivity);
        String url = manifest.getIntent().getStringExtra("pageUrl");
        // The manifest page is addressed by the order's key, not by its tracking id.
        assertEquals(AppDriver.current().baseUrl() + "api/shipping-create-manifest?order_pk=1", url);
        // The page is fetched directly, since Robolectric's WebView does not load pages, to check
        // that it names the shipment.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("FDX7000101") && html.contains("Meera Shah"));

        booked.findViewById(R.id.tvViewMore).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The more-info dialog shows the drop address as street, state, city and pin code.
        assertEquals("7 Marine Drive, Maharashtra, Mumbai, 400001", ((TextView) more.findViewById(R.id.tvDropAddress)).getText().toString());
        // The e-way bill row is hidden for this order.
        assertEquals(View.GONE, more.findViewById(R.id.llEwaybillNo).getVisibility());
        more.findViewById(R.id.btnOk).performClick();

        booked.findViewById(R.id.btnHelp).performClick();
        // Help starts a chat intent, whose package and link to the contact number are read from
        // the started intent.
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", help.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=" + HomeActivity.contactNo, help.getDataString());
    }

    @Test
    public void trackingAShipmentShowsItsEvents() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.login(ASHA, "asha@123");
        View list = history(home, "2024-05-01", "2024-05-31");
        // Tracking is opened from the cancelled shipment.
        row(list, "Tracking ID - FDX7000102").findViewById(R.id.btnTrackShipment).performClick();

        Activity track = AppDriver.follow(home);
        assertTrue(track instanceof TrackShipmentActivity);
        String shown = AppDriver.screenText(track);
        // The header gives the tracking id and the current status.
        assertTrue(shown.contains("Tracking ID : FDX7000102\nStatus : Cancelled"));
        // Each event shows its message, then the place, then the time.
        assertTrue(shown.contains("Order created, waiting for payment\nPatna\n20 May 2024 04:40 PM"));
        assertTrue(shown.contains("Cancelled\nPatna\n21 May 2024 09:02 AM"));
    }

    @Test
    public void aCancelledShipmentShowsCancelledInTheHistory() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.login(ASHA, "asha@123");
        View list = history(home, "2024-05-01", "2024-05-31");
        // Cancels the booked shipment from its history row.
        row(list, "Tracking ID - FDX7000101").findViewById(R.id.btnCancelOrder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog hides its No button, so Yes is the only choice.
        assertEquals(View.GONE, confirm.findViewById(R.id.btnNo).getVisibility());
        confirm.findViewById(R.id.btnYes).performClick();
        // The success toast comes after the server reply, hence the wait.
        assertTrue(AppDriver.waitUntil(() -> home.getString(R.string.txt_cancel_success).equals(ShadowToast.getTextOfLatestToast())));

        // Reopening the history loads the rows again from the server.
        View again = history(home, "2024-05-01", "2024-05-31");
        View cancelled = row(again, "Tracking ID - FDX7000101");
        // The row may be rebound after the reload, so the status is polled.
        assertTrue(AppDriver.waitUntil(() -> text(cancelled).contains("Cancelled")));
        assertEquals(View.GONE, cancelled.findViewById(R.id.btnCancelOrder).getVisibility());
    }

    @Test
    public void pinCodesMustBeSixDigitsAndServed() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.login(ASHA, "asha@123");
        // A five-digit pickup pin is refused at once, without waiting on the server.
        bookCourier(home, "80001", "110001");
        assertEquals("Please enter valid from pincode", ShadowToast.getTextOfLatestToast());

        bookCourier(home, "800001", "560001");
        // A six-digit pin that no courier serves is refused only after the server answers.
        assertTrue(AppDriver.waitUntil(() -> "Courier service is not available for pin code 560001".equals(ShadowToast.getTextOfLatestToast())));
        // Neither refusal starts another screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void ratesFollowTheModeAndTheRouteAndBookingNeedsALogin() throws Exception {
        // The app starts without a login, so booking will later demand one.
        AppDriver.startApp();
        Activity rates = AppDriver.launch(CheckPriceByPincodeActivity.class, new Intent()
                .putExtra("pickupCode", "800001").putExtra("dropCode", "194101"));
        // A blank weight is refused with a toast before any rates are asked for.
        parcel(rates, "30", "20", "10", "");
        assertEquals(rates.getString(R.string.txt_enter_weight), ShadowToast.getTextOfLatestToast());

        ((RadioButton) rates.findViewById(R.id.radHeavySurface)).setChecked(true);
        parcel(rates, "30", "20", "10", "2");
        TextView noRate = rates.findViewById(R.id.tvNoRate);
        assertTrue(AppDriver.waitUntil(() -> noRate.getVisibility() == View.VISIBLE));
        // The empty-result label names the mode that found nothing.
        assertEquals("No courier carries this parcel by heavy surface", noRate.getText().toString());

        ((RadioButton) rates.findViewById(R.id.radExpress)).setChecked(true);
        parcel(rates, "30", "20", "10", "2");
        RecyclerView list = rates.findViewById(R.id.rvRateList);
        View skyLine = row(list, "SkyLine Air");
        // Only one courier serves this route by express.
        assertEquals(1, list.getAdapter().getItemCount());
        // The header shows the city and state of each pin code.
        assertTrue(AppDriver.screenText(rates).contains("Patna, Bihar  To  Leh, Ladakh"));
        skyLine.findViewById(R.id.btnPlaceOrder).performClick();
        // Booking without a login shows a toast and opens the login screen.
        assertEquals("Please Login First", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.follow(rates) instanceof LoginActivity);
    }

    @Test
    public void anOrderNeedsAPickupAddressAtThePickupPinCodeAndAnEwayBillAbove50000() throws Exception {
        AppDriver.login(ASHA, "asha@123");
        Intent rate = new Intent().putExtra("pickupCode", "800020").putExtra("dropCode", "110001")
                .putExtra("item_length", "30").putExtra("item_breadth", "20").putExtra("item_height", "10").putExtra("item_weight", "2")
                .putExtra("courier_price", "220").putExtra("courier_name", "Metro Road Express").putExtra("invoice_value", 259.6f);
        // The pickup pin here differs from the saved address's pin code.
        Activity elsewhere = AppDriver.launch(CreateShippingOrderActivity.class, rate);
        elsewhere.findViewById(R.id.btnPickupAddress).performClick();
        Activity addresses = AppDriver.follow(elsewhere);
        row(addresses.findViewById(R.id.rvAddress), "12 Boring Road").findViewById(R.id.use_address).performClick();
        returnResult(elsewhere, addresses);
        // Choosing an address at another pin code is refused, and no pickup address is shown.
        assertEquals("Please pick same Pickup Pincode address", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, elsewhere.findViewById(R.id.tvPickupAddress).getVisibility());

        // putExtra changes the same intent and returns it, so only the pickup pin differs from the
        // first launch.
        Activity order = AppDriver.launch(CreateShippingOrderActivity.class, rate.putExtra("pickupCode", "800001"));
        // With a saved address at the pickup pin, a pickup address is shown without choosing one.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tvPickupAddress).getVisibility());
        dropAddress(order);
        View root = order.getWindow().getDecorView();
        type(root, R.id.etItemName, "Laptops");
        type(root, R.id.etQty, "1");
        // An invoice value of 60000 is above 50000, which shows the e-way bill field.
        type(root, R.id.etInvoiceValue, "60000");
        ((CheckBox) order.findViewById(R.id.checkbox_condition)).setChecked(true);
        assertEquals(View.VISIBLE, order.findViewById(R.id.TIVEwayBillNumber).getVisibility());
        order.findViewById(R.id.btnPlaceOrder).performClick();
        // Placing the order without an e-way bill number is refused.
        assertEquals(order.getString(R.string.txt_enter_eway_bill_number), ShadowToast.getTextOfLatestToast());

        type(root, R.id.etEwayBillNumber, "331009876543");
        order.findViewById(R.id.btnPlaceOrder).performClick();
        Activity payment = AppDriver.follow(order);
        assertTrue(payment instanceof RechargePaymentActivity);
        // The amount the payment screen gets is the float invoice_value extra, 259.6f, written as
        // "259.6", not the courier_price of 220.
        assertEquals("259.6", payment.getIntent().getStringExtra("amount"));
        assertEquals("CSO90004", payment.getIntent().getStringExtra("client_order_id"));
    }
}
