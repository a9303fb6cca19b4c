/*
 * Robolectric tests drive the shopping app screen by screen against a stub server reached through
 * AppDriver, and check visible text, toasts, started intents, shared preferences and the local
 * Room-style database. Each test begins with AppDriver.login, or with AppDriver.server and a
 * launch, then taps views and waits on the results, because server answers arrive asynchronously.
 * waitForText and waitForToast poll through AppDriver.waitUntil and fail with what was on screen.
 * shown searches only visible views, since a tab's hidden screens reuse ids, and row and texts
 * pick list rows by their text. answerPinCodeDialog and openFromSearch wrap the two flows that
 * many tests repeat: giving a pin code and reaching a product page.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.shop.flashdeal.activity.CMSActivity;
import com.shop.flashdeal.activity.HomeActivity;
import com.shop.flashdeal.activity.ProductDetailActivity;
import com.shop.flashdeal.activity.ProductImagePreviewActivity;
import com.shop.flashdeal.activity.SplashActivity;
import com.shop.flashdeal.activity.ViewMoreReviewActivity;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.State;


/** The catalogue: home page, categories, search, product lists and pages, reviews, favourites, offers, menu screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CatalogueTest {

    /**
     * Login ids passed to AppDriver.login with their passwords; the tests show RAVI's account
     * getting the money transfer service, which the home page test says only retailers see, while
     * ASHA's does not.
     */
    private static final String ASHA = "9876500001";
    private static final String RAVI = "9876500002";

    /**
     * The failure message carries the whole screen text, so a misspelt or missing string shows
     * what was actually displayed when the wait ran out.
     */
    private static void waitForText(Activity screen, String text) {
        assertTrue("waiting for \"" + text + "\" on:\n" + AppDriver.screenText(screen),
                AppDriver.waitUntil(() -> AppDriver.screenText(screen).contains(text)));
    }

    /**
     * Only the latest toast is compared, and with equals, so the text must match exactly and a
     * later toast hides an earlier one.
     */
    private static void waitForToast(String text) {
        assertTrue("waiting for toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast(),
                AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The view with the id that is shown (a tab's hidden screens hold views with the same ids). */
    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(View view, int id) {
        // An invisible or gone view ends the search for its whole subtree, which is how the
        // duplicate ids on hidden tab screens are never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is checked before its children and children in index order, so the first visible
        // match in depth-first order wins.
        if (view.getId() == id) {
            return (V) view;
        }
        // Leaf views that are not groups fall through to null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the window's decor view so dialogs are excluded and the toolbar and all tabs are
     * included; on no match it fails the test with the id's resource name instead of returning
     * null.
     */
    private static <V extends View> V shown(Activity screen, int id) {
        V view = shown(screen.getWindow().getDecorView(), id);
        assertNotNull("no shown view " + screen.getResources().getResourceEntryName(id), view);
        return view;
    }

    /** The shown row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only children the RecyclerView has laid out are checked, not every adapter item, so a
        // row scrolled off screen is not found; the match is a substring of the row's joined
        // texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists the text of every laid-out row.
        throw new AssertionError("no row with \"" + text + "\" in:\n" + texts(list));
    }

    /**
     * Joins the text of every TextView below the view, one per line, in depth-first order; unlike
     * shown it ignores visibility, so hidden text counts.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Types a pin code into the app's pin code dialog and submits it. */
    private static void answerPinCodeDialog(String pinCode) {
        // The latest AlertDialog Robolectric recorded is used, so this must run right after the
        // tap that opened the pin code dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no pin code dialog", dialog != null && dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText(pinCode);
        // The dialog's custom view is taken to be the EditText itself; the positive button submits
        // the typed code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog still showing means the app refused the pin code.
        assertFalse(dialog.isShowing());
    }

    /** Types into Home's search box and picks the suggestion, which opens the product page. */
    private static Activity openFromSearch(Activity home, String keyword, String name) throws Exception {
        ((EditText) home.findViewById(R.id.etSearch)).setText(keyword);
        // Suggestions are loaded after typing, so the wait covers both the list becoming visible
        // and the wanted name appearing in it.
        RecyclerView suggestions = home.findViewById(R.id.rvSuggestion);
        assertTrue(AppDriver.waitUntil(() -> suggestions.getVisibility() == View.VISIBLE && texts(suggestions).contains(name)));
        row(suggestions, name).performClick();
        // follow returns the screen the click started from home, here the product page.
        Activity product = AppDriver.follow(home);
        waitForText(product, name);
        return product;
    }

    /**
     * Runs the toolbar item's action by id without opening the overflow menu.
     */
    private static void menu(Activity home, int itemId) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void homePageShowsTheCatalogueAndAsksForAPinCodeBeforeMore() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");

        // Waits for the delivery line, which shows the account's saved pin code and city.
        waitForText(home, "Next day delivery to Patna 800001");
        String page = AppDriver.screenText(home);
        // Top categories, a category row, the new products and the products on sale.
        assertTrue(page, page.contains("Home & Kitchen\n") && page.contains("Rice & Grains\n"));
        // The sale product shows its price with the currency sign and the new product without it.
        assertTrue(page, page.contains("Printed Saree\n1299.00") && page.contains("Steel Water Bottle\n₹ 349.00"));
        // Services: rent for everyone, money transfer only for retailers.
        assertTrue(page.contains(home.getString(R.string.txt_rent_payment)));
        assertFalse(page.contains(home.getString(R.string.txt_direct_money_transfer)));
        // The home data's video link is stored as an id in shared preferences.
        assertEquals("FlashDeal01", SharedPreference.getString(home, "video_id"));

        // Without a saved pin code the first tap on the sale "more" link only asks for one; the
        // list opens on the second tap.
        home.findViewById(R.id.sale_product_more).performClick();
        answerPinCodeDialog("800020");
        // The accepted pin code replaces the home page's delivery label at once.
        assertEquals("Deliver to 800020", ((TextView) home.findViewById(R.id.tvPinCode)).getText().toString());
        home.findViewById(R.id.sale_product_more).performClick();

        waitForText(home, "Sales Products");
        RecyclerView products = shown(home, R.id.rvProduct);
        // The full adapter count is checked, not just the rows laid out.
        assertEquals(4, products.getAdapter().getItemCount());
        assertTrue(texts(products).contains("Basmati Rice"));
    }

    @Test
    public void aRetailerSeesMoneyTransferButMayNotReviewWhatHeDidNotBuy() throws Exception {
        Activity home = AppDriver.login(RAVI, "ravi@123");
        // Waiting on the money transfer label proves the retailer's home page is loaded before
        // searching.
        waitForText(home, home.getString(R.string.txt_direct_money_transfer));

        Activity product = openFromSearch(home, "basmati", "Basmati Rice");
        // The write form shows until the server answers that he is not a buyer.
        assertTrue(AppDriver.waitUntil(() -> product.findViewById(R.id.linWriteReview).getVisibility() == View.GONE));
        assertTrue(AppDriver.waitUntil(() -> product.findViewById(R.id.tvViewMoreReview).getVisibility() == View.VISIBLE));
        RecyclerView reviews = product.findViewById(R.id.rvReview);
        // The product page shows three reviews while the "view more" screen lists four.
        assertEquals(3, reviews.getAdapter().getItemCount());

        product.findViewById(R.id.tvViewMoreReview).performClick();
        Activity more = AppDriver.follow(product);
        assertTrue(more instanceof ViewMoreReviewActivity);
        waitForText(more, "Packet arrived a little torn.");
        RecyclerView all = more.findViewById(R.id.rvReview);
        assertEquals(4, all.getAdapter().getItemCount());
        // The write form stays hidden on the "view more" screen for a non-buyer too.
        assertEquals(View.GONE, more.findViewById(R.id.linWriteReview).getVisibility());
        // With no review of his own no row offers Edit.
        assertFalse(AppDriver.screenText(more).contains("Edit"));
    }

    @Test
    public void categoryTabOpensItsSubCategoriesAndAddsToTheCartAfterAPinCode() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // The category tab loads its main categories from the server, hence the wait.
        home.findViewById(R.id.tabCategory).performClick();
        waitForText(home, "Home & Kitchen");

        // Picking a main category loads its sub-categories as tabs and their products.
        row(shown(home, R.id.rvMainCategory), "Groceries").performClick();
        waitForText(home, "Mustard Oil");
        TabLayout tabs = shown(home, R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The third tab, index 2, is the one selected next.
        assertEquals("Cooking Oil", tabs.getTabAt(2).getText().toString());
        assertTrue(AppDriver.screenText(home).contains("Basmati Rice"));

        tabs.getTabAt(2).select();
        RecyclerView products = shown(home, R.id.rvProduct);
        // After selecting the tab its product list is reloaded; the wait ends once it holds the
        // single oil product.
        assertTrue(AppDriver.waitUntil(() -> products.getAdapter().getItemCount() == 1));
        View oil = row(products, "Mustard Oil");
        // With no pin code the first add only opens the pin code dialog; the second add puts the
        // item in the cart.
        oil.findViewById(R.id.add).performClick();
        answerPinCodeDialog("800001");
        oil.findViewById(R.id.add).performClick();

        assertEquals("1", ((TextView) home.findViewById(R.id.tvCartCount)).getText().toString());
        // The cart row stores the product id, the same id the search test finds in the intent.
        assertEquals("211", FlashDealDatabase.getAppDatabase(home).cartItemDao().getAll().get(0).getItemId());
    }

    @Test
    public void searchSuggestsProductsAndAPickOpensIt() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        EditText search = home.findViewById(R.id.etSearch);
        RecyclerView suggestions = home.findViewById(R.id.rvSuggestion);

        // A keyword with no match is checked after settle rather than waitUntil, because the
        // expected state is the list staying gone.
        search.setText("zzz");
        AppDriver.settle();
        assertEquals(View.GONE, suggestions.getVisibility());

        // The uppercase keyword still finds the product, so the match ignores case.
        Activity product = openFromSearch(home, "OIL", "Mustard Oil");
        assertTrue(product instanceof ProductDetailActivity);
        // The product page gets the picked product's id as the "ProductId" extra.
        assertEquals("211", product.getIntent().getStringExtra("ProductId"));
        waitForText(product, "189.00");
    }

    @Test
    public void productPageShowsVariantsImagesAndRelatedProductsAndChecksThePinCode() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity product = openFromSearch(home, "smart", "Smartphone X5");
        waitForText(product, "Basic Phone 2G");
        // The price shown first is the first variant's.
        assertEquals("8999.00", ((TextView) product.findViewById(R.id.product_price)).getText().toString());

        ViewPager pictures = product.findViewById(R.id.viewpager);
        // Three slides in the pager; tapping the first opens a preview that holds the same three
        // images.
        assertEquals(3, pictures.getAdapter().getCount());
        pictures.getChildAt(0).findViewById(R.id.ivSlideImage).performClick();
        Activity preview = AppDriver.follow(product);
        assertTrue(preview instanceof ProductImagePreviewActivity);
        assertEquals(3, ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());

        // Tapping a variant row in the quantity list switches the shown price to that variant's.
        row(product.findViewById(R.id.quantity_view), "6 GB / 128 GB").performClick();
        assertEquals("10499.00", ((TextView) product.findViewById(R.id.product_price)).getText().toString());

        EditText pinCode = product.findViewById(R.id.etPinCode);
        // Five digits are rejected on the page with a toast at once, without asking the server.
        pinCode.setText("12345");
        product.findViewById(R.id.check).performClick();
        assertEquals(product.getString(R.string.txt_enter_valid_pincode), ShadowToast.getTextOfLatestToast());
        pinCode.setText("110002");
        product.findViewById(R.id.check).performClick();
        // The server's refusal comes back as a toast, and the field is cleared.
        waitForToast("Sorry, we do not deliver to 110002 yet");
        assertEquals("", pinCode.getText().toString());
        product.findViewById(R.id.tvAddtoCart).performClick();
        // With the field empty the cart refuses the item.
        assertEquals("Enter PinCode to Add item in Cart", ShadowToast.getTextOfLatestToast());

        pinCode.setText("800020");
        product.findViewById(R.id.check).performClick();
        waitForToast("Delivery available at 800020 (Kankarbagh, Patna) in 2 days");
        // An accepted pin code is saved in shared preferences for later pages.
        assertEquals("800020", SharedPreference.getString(product, "pin_code"));
        product.findViewById(R.id.tvAddtoCart).performClick();
        assertEquals("1", ((TextView) product.findViewById(R.id.cart_qty)).getText().toString());
        // The cart row keeps the chosen variant's label as its weight.
        assertEquals("6 GB / 128 GB", FlashDealDatabase.getAppDatabase(product).cartItemDao().getAll().get(0).getItemWeight());

        product.findViewById(R.id.favorite).performClick();
        // The favourite is saved under the product's id.
        assertNotNull(FlashDealDatabase.getAppDatabase(product).favoriteItemDao().getItemById("103"));
    }

    @Test
    public void aProductLinkFromOutsideOpensThatProductAndShareSendsItsLink() throws Exception {
        // Starts the stub server without logging in, so the link is opened from a cold start.
        AppDriver.server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://seller.store.example/211"));
        // The manifest routes this link to SplashActivity, checked through the package manager.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // The splash screen passes the link on and the next screen is the product page for the id
        // in its path.
        Activity product = AppDriver.follow(AppDriver.launch(SplashActivity.class, link));
        assertTrue(product instanceof ProductDetailActivity);
        waitForText(product, "Mustard Oil");

        product.findViewById(R.id.ivShare).performClick();
        AppDriver.settle();
        // Sharing starts a chooser; the send intent inside it carries the product's link at the
        // end of its text.
        Intent share = shadowOf(product).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://seller.store.example/211"));
    }

    @Test
    public void reportOpensAnEmailToThePartnerDesk() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity product = openFromSearch(home, "saree", "Printed Saree");

        product.findViewById(R.id.tvReportNow).performClick();

        // The report opens an email chooser rather than sending anything itself.
        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals("partner@store.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The text holds the buyer's name and phone number and the ":311" part.
        assertTrue(text, text.contains("Buyer Name : Asha Verma") && text.contains("9876500001") && text.contains(":311"));
    }

    @Test
    public void aBuyerWritesEditsAndDeletesHerReview() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        Activity product = openFromSearch(home, "basmati", "Basmati Rice");
        // The write form appears only after the server confirms this account bought the product.
        assertTrue(AppDriver.waitUntil(() -> product.findViewById(R.id.linWriteReview).getVisibility() == View.VISIBLE));

        product.findViewById(R.id.btnSubmitReview).performClick();
        // Submitting without a rating is refused with a toast and nothing is sent.
        assertEquals("Please Select Rating Star", ShadowToast.getTextOfLatestToast());
        ((AppCompatRatingBar) product.findViewById(R.id.ratingBarReview)).setRating(4);
        ((EditText) product.findViewById(R.id.etReview)).setText("Fresh stock this time");
        product.findViewById(R.id.btnSubmitReview).performClick();
        waitForToast("Thank you, your review has been submitted");
        waitForText(product, "Fresh stock this time");

        // Reviewed once: the page opened again offers no second review, only edit and delete.
        Activity again = AppDriver.launch(ProductDetailActivity.class, product.getIntent());
        RecyclerView reviews = again.findViewById(R.id.rvReview);
        waitForText(again, "Fresh stock this time");
        assertTrue(AppDriver.waitUntil(() -> again.findViewById(R.id.linWriteReview).getVisibility() == View.GONE));
        View own = row(reviews, "Fresh stock this time");
        assertEquals(View.VISIBLE, own.findViewById(R.id.tvEdit).getVisibility());
        // Only the account's own review offers edit; others' rows keep it gone.
        assertEquals(View.GONE, row(reviews, "Long grains, cooks well.").findViewById(R.id.tvEdit).getVisibility());
        // All five on "view more" and back: the page's own rows still edit on the page.
        again.findViewById(R.id.tvViewMoreReview).performClick();
        Activity more = AppDriver.follow(again);
        waitForText(more, "Packet arrived a little torn.");
        more.findViewById(R.id.ivBack).performClick();

        own.findViewById(R.id.tvEdit).performClick();
        // The latest dialog is the edit dialog just opened by tvEdit.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEditReview)).setText("Fresh stock, quick delivery");
        ((AppCompatRatingBar) edit.findViewById(R.id.ratingBarReview)).setRating(5);
        edit.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Your review has been updated");
        // A successful update closes the dialog and the page row shows the new text.
        assertFalse(edit.isShowing());
        waitForText(again, "Fresh stock, quick delivery");

        row(reviews, "Fresh stock, quick delivery").findViewById(R.id.tvDelete).performClick();
        // Deleting asks first; btnYes sends the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        waitForToast("Your review has been deleted");
        assertFalse(confirm.isShowing());
        // The deleted review disappears from the page without reopening it.
        assertFalse(AppDriver.screenText(again).contains("Fresh stock"));
    }

    @Test
    public void aProductPageWhoseVariantsFailedToLoadIgnoresItsCartFavouriteAndShareButtons() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // Stopping the stub server makes the product page's loading fail.
        AppDriver.current().stop();
        Activity product = AppDriver.launch(ProductDetailActivity.class,
                new Intent(home, ProductDetailActivity.class).putExtra("ProductId", "201"));
        // settle lets the failed requests finish before the buttons are tapped.
        AppDriver.settle();

        // Each button is tapped while the page has no variants.
        for (int button : new int[]{R.id.favorite, R.id.tvAddtoCart, R.id.tvBuyNow, R.id.ivShare}) {
            product.findViewById(button).performClick();
        }

        assertTrue(FlashDealDatabase.getAppDatabase(product).cartItemDao().getAll().isEmpty());
        assertTrue(FlashDealDatabase.getAppDatabase(product).favoriteItemDao().getAll().isEmpty());
        // None of the taps saved a cart or favourite row, and none closed the page.
        assertFalse(product.isFinishing());
    }

    @Test
    public void aShortVideoLinkStillGivesTheHomeVideoItsId() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // The first home load stores the id from the normal video link.
        assertTrue(AppDriver.waitUntil(() -> "FlashDeal01".equals(SharedPreference.getString(home, "video_id"))));
        // The shop's video changed to a short link (the server keeps the home page in its seed).
        Field seed = State.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(AppDriver.current().state())).getAsJsonObject("home").addProperty("video_link", "https://youtu.be/FlashDeal02");

        // A new home screen loads the home data again from the changed seed.
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();

        // Shared preferences are read through the first screen's context; the id must come from
        // the short link's path.
        assertTrue(AppDriver.waitUntil(() -> "FlashDeal02".equals(SharedPreference.getString(home, "video_id"))));
    }

    @Test
    public void favouritesFollowTheListsAndTheirScreen() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        // The search tab lists the main categories; tapping a category's relative layout opens its
        // products.
        home.findViewById(R.id.tabSearch).performClick();
        waitForText(home, "Fashion");
        row(shown(home, R.id.rvMainCategory), "Fashion").findViewById(R.id.relative).performClick();
        waitForText(home, "Printed Saree");

        // Marking a favourite updates the count in the drawer at once.
        row(shown(home, R.id.rvProduct), "Printed Saree").findViewById(R.id.favorite).performClick();
        TextView count = home.findViewById(R.id.tvFavoriteCount);
        assertEquals("Favourites (1)", count.getText().toString());

        // The favourites screen opens from the toolbar menu and shows the same product.
        menu(home, R.id.menu_favorites);
        RecyclerView favourites = shown(home, R.id.rvProduct);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // settle lets the favourites list lay out its row before it is looked up.
        AppDriver.settle();
        row(favourites, "Printed Saree").findViewById(R.id.favoriteRemove).performClick();
        assertEquals("Favourites (0)", count.getText().toString());
        // Removing the last favourite shows the empty view.
        assertEquals(View.VISIBLE, shown(home, R.id.linNoFound).getVisibility());
    }

    @Test
    public void offersTabListsTheCurrentCouponsAndCopiesACode() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");
        home.findViewById(R.id.tabOffers).performClick();
        waitForText(home, "Rs 500 off on smartphones");
        // Only current coupons are listed; the FESTIVE20 one is not.
        assertFalse(AppDriver.screenText(home).contains("FESTIVE20"));

        // Tapping the coupon's clipboard area copies its code and shows a toast.
        row(shown(home, R.id.bottom_offers_list), "PHONE500").findViewById(R.id.relativeClipboard).performClick();

        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PHONE500", clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsAndCustomerCareOpenFromTheMenu() throws Exception {
        Activity home = AppDriver.login(ASHA, "asha@123");

        // The notifications screen opens from the menu and loads its list from the server.
        menu(home, R.id.menu_notifications);
        waitForText(home, "Use code PHONE500");
        String shown = AppDriver.screenText(home);
        assertTrue(shown.contains("Your order of Basmati Rice has been delivered."));
        // The retailer-account message is not among this account's notifications.
        assertFalse(shown.contains("Your retailer account is active."));
        // The screen reports the count in a toast.
        assertEquals("3 notifications", ShadowToast.getTextOfLatestToast());

        menu(home, R.id.menu_customer_care);
        AppDriver.settle();
        // About Us opens the CMS screen with a title and a page URL built on the stub server's
        // base URL.
        shown(home, R.id.tvAboutUs).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(CMSActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("About Us", page.getStringExtra("pageTitle"));
        assertEquals(AppDriver.current().baseUrl() + "pages/about-us", page.getStringExtra("pageUrl"));

        shown(home, R.id.iv_gmail).performClick();
        // The email icon starts a chooser whose send intent is addressed to customer care.
        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("care@store.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // No WhatsApp here: the chat link is not opened.
        shown(home, R.id.iv_whatsapp).performClick();
        // Nothing is started, so the next started activity is null.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
