package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cashfree.pg.CFPaymentService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.CategorySearchAdapter;
import com.shop.flashdeal.adapter.FirstCategoryAdapter;
import com.shop.flashdeal.adapter.MainCategoryAdapter;
import com.shop.flashdeal.adapter.OrderHistoryAdapter;
import com.shop.flashdeal.adapter.PhotoPagerAdapter;
import com.shop.flashdeal.adapter.PopularProductAdapter;
import com.shop.flashdeal.adapter.ProductSuggestionAdapter;
import com.shop.flashdeal.adapter.SecondCategoryAdapter;
import com.shop.flashdeal.adapter.UnderCategoryAdapter;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.fragments.AmountTransaction;
import com.shop.flashdeal.fragments.BookCourierFragment;
import com.shop.flashdeal.fragments.BottomCartFragment;
import com.shop.flashdeal.fragments.BottomCategoryFragment;
import com.shop.flashdeal.fragments.BottomHomeFragment;
import com.shop.flashdeal.fragments.BottomOffersFragment;
import com.shop.flashdeal.fragments.BottomSearchFragment;
import com.shop.flashdeal.fragments.ChangePasswordFragment;
import com.shop.flashdeal.fragments.CustomerCareFragment;
import com.shop.flashdeal.fragments.FavoriteProductListFragment;
import com.shop.flashdeal.fragments.MainBaseFragment;
import com.shop.flashdeal.fragments.MembershipFragment;
import com.shop.flashdeal.fragments.NotificationFragment;
import com.shop.flashdeal.fragments.OrderHistoryFragment;
import com.shop.flashdeal.fragments.ProductListFragment;
import com.shop.flashdeal.fragments.ReOrderFragment;
import com.shop.flashdeal.fragments.RechargeOrderHistoryFragment;
import com.shop.flashdeal.fragments.ShippingOrderHistoryFragment;
import com.shop.flashdeal.listener.ProductSugestedCallBack;
import com.shop.flashdeal.model.ProductSuggestionModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.FragmentUtils;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: five bottom tabs, each with its own stack of screens in frame_bottom, a product
 * search box, the delivery pin code, the cart and favourite counts, and a menu for the screens
 * nothing else opens. It opens the screens the tab fragments ask for through
 * FragmentUtils.sendOpen.
 */
public class HomeActivity extends AppCompatActivity implements MainBaseFragment.FragmentInteractionCallback,
        ProductSugestedCallBack {

    public static final String TAB_HOME = "TAB_HOME";
    public static final String TAB_CATEGORY = "TAB_CATEGORY";
    public static final String TAB_SEARCH = "TAB_SEARCH";
    public static final String TAB_OFFERS = "TAB_OFFERS";
    public static final String TAB_CART = "TAB_CART";

    /**
     * Set by other screens before they close: 1 (cart icon or Buy Now on a product) shows the
     * Cart tab on resume; 3 (an address picked for checkout) places the order for the cart.
     * Reset once handled.
     */
    public static int flag = 0;

    /**
     * The support number from the home page, used by the order history screens for WhatsApp.
     */
    public static String contactNo = "";

    private static final int REQUEST_PROFILE = 201;

    private final Map<String, Stack<Fragment>> tabStacks = new HashMap<>();
    private final List<String> tabs = Arrays.asList(TAB_HOME, TAB_CATEGORY, TAB_SEARCH, TAB_OFFERS, TAB_CART);
    private Fragment shownFragment;

    private Toolbar toolbar;
    private TextView tvPinCode, tvFavoriteCount, tvCartCount;
    private TextView tabHome, tabCategory, tabSearch, tabOffers, tabCart;
    private EditText etSearch;
    private RecyclerView rvSuggestion;
    /**
     * The suggestions shown now, as the server sent them. The model keeps only the name, so the
     * picked row's product_id is read from here.
     */
    private JSONArray suggestionData = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViews();
        if (savedInstanceState != null) {
            // The tab stacks live in this object only, so screens the system brought back are
            // dropped and the tabs start again.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
        for (String tab : tabs) {
            tabStacks.put(tab, new Stack<>());
        }
        selectTab(TAB_HOME);
        handleIntentExtras(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag == 3) {
            // The order goes out before the Cart tab would send the cart to the server again.
            callOrderNowApi();
        } else if (flag == 1) {
            selectTab(TAB_CART);
        }
        flag = 0;
        setQtyValue();
        setFavoriteCount();
        updatePinLayout();
        toolbar.setSubtitle(SharedPreference.getString(this, "customer_name"));
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(item -> {
            onMenuItemSelected(item.getItemId());
            return true;
        });

        tvPinCode = findViewById(R.id.tvPinCode);
        tvPinCode.setOnClickListener(v -> AppUtility.showPinCodeDialog(this, this::updatePinLayout));
        tvFavoriteCount = findViewById(R.id.tvFavoriteCount);
        tvFavoriteCount.setOnClickListener(v -> openScreen(new FavoriteProductListFragment()));
        tvCartCount = findViewById(R.id.tvCartCount);

        tabHome = findViewById(R.id.tabHome);
        tabCategory = findViewById(R.id.tabCategory);
        tabSearch = findViewById(R.id.tabSearch);
        tabOffers = findViewById(R.id.tabOffers);
        tabCart = findViewById(R.id.tabCart);
        tabHome.setOnClickListener(v -> selectTab(TAB_HOME));
        tabCategory.setOnClickListener(v -> selectTab(TAB_CATEGORY));
        tabSearch.setOnClickListener(v -> selectTab(TAB_SEARCH));
        tabOffers.setOnClickListener(v -> selectTab(TAB_OFFERS));
        tabCart.setOnClickListener(v -> selectTab(TAB_CART));

        rvSuggestion = findViewById(R.id.rvSuggestion);
        rvSuggestion.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvSuggestion.setVisibility(View.GONE);
        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are asked for from the third letter on.
                String keyword = s.toString().trim();
                if (keyword.length() >= 3) {
                    callProductSuggestionApi(keyword);
                } else {
                    rvSuggestion.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The extras the payment result screens send. openLoanHistory comes as a boolean from
     * PaymentStatus and as a String from PaymentStatusLoan, so only its presence counts.
     * openOrderHistory is true only after a payment that is no recharge, loan or shipment, which
     * no screen makes, so Home stays.
     */
    private void handleIntentExtras(Intent intent) {
        if (intent.hasExtra("openLoanHistory")) {
            startActivity(new Intent(this, ApplyLoanActivity.class));
        } else if (intent.hasExtra("isFromShipping")) {
            openScreen(new ShippingOrderHistoryFragment());
        } else if (intent.getBooleanExtra("openRechargeOrderHistory", false)) {
            openScreen(new RechargeOrderHistoryFragment());
        }
    }

    private void onMenuItemSelected(int itemId) {
        if (itemId == R.id.menu_profile) {
            startActivityForResult(new Intent(this, UserProfileUpdate.class), REQUEST_PROFILE);
        } else if (itemId == R.id.menu_add_money) {
            startActivity(new Intent(this, AddMoneyInWalletActivity.class));
        } else if (itemId == R.id.menu_wallet_transactions) {
            openScreen(new AmountTransaction());
        } else if (itemId == R.id.menu_margin) {
            startActivity(new Intent(this, MarginDetailsActivity.class));
        } else if (itemId == R.id.menu_favorites) {
            openScreen(new FavoriteProductListFragment());
        } else if (itemId == R.id.menu_recharge_history) {
            openScreen(new RechargeOrderHistoryFragment());
        } else if (itemId == R.id.menu_orders) {
            openScreen(new OrderHistoryFragment());
        } else if (itemId == R.id.menu_shipping_history) {
            openScreen(new ShippingOrderHistoryFragment());
        } else if (itemId == R.id.menu_book_courier) {
            openBookCourierScreen();
        } else if (itemId == R.id.menu_apply_loan) {
            startActivity(new Intent(this, ApplyLoanActivity.class));
        } else if (itemId == R.id.menu_membership) {
            openScreen(new MembershipFragment());
        } else if (itemId == R.id.menu_notifications) {
            openScreen(new NotificationFragment());
        } else if (itemId == R.id.menu_customer_care) {
            openScreen(new CustomerCareFragment());
        } else if (itemId == R.id.menu_change_password) {
            openScreen(new ChangePasswordFragment());
        } else if (itemId == R.id.menu_logout) {
            logout();
        }
    }

    /**
     * Clears the stored data, the server config included, and starts again at the splash screen,
     * which fetches the config anew.
     */
    private void logout() {
        SharedPreference.clear(this);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the top screen of the tab, creating the tab's root on first use. Tapping the tab that
     * is shown goes back to its root. currentTab is set first, because the tab's fragments hand it
     * to their adapters.
     */
    private void selectTab(String tab) {
        Stack<Fragment> stack = tabStacks.get(tab);
        List<Fragment> closed = new ArrayList<>();
        if (tab.equals(MainBaseFragment.currentTab)) {
            while (stack.size() > 1) {
                closed.add(stack.pop());
            }
        }
        MainBaseFragment.currentTab = tab;
        if (stack.isEmpty()) {
            stack.push(createRootFragment(tab));
        }
        rvSuggestion.setVisibility(View.GONE);
        highlightTab(tab);
        Fragment fragment = stack.peek();
        // A tab screen shown again keeps its view, so the cart is read again from the database.
        if (fragment.isAdded() && fragment instanceof BottomCartFragment) {
            ((BottomCartFragment) fragment).refreshListFragmentData();
        }
        showFragment(fragment, closed);
    }

    private Fragment createRootFragment(String tab) {
        switch (tab) {
            case TAB_CATEGORY:
                return BottomCategoryFragment.newInstance(true);
            case TAB_SEARCH:
                return BottomSearchFragment.newInstance(true);
            case TAB_OFFERS:
                return BottomOffersFragment.newInstance(true);
            case TAB_CART:
                return BottomCartFragment.newInstance(true);
            default:
                return BottomHomeFragment.newInstance(true);
        }
    }

    private void highlightTab(String tab) {
        TextView[] tabViews = {tabHome, tabCategory, tabSearch, tabOffers, tabCart};
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(this,
                    tabs.get(i).equals(tab) ? R.color.home_tab_selected : R.color.home_tab_normal));
        }
    }

    /**
     * Shows fragment in frame_bottom and hides the one shown before. Screens of other tabs stay
     * added while hidden, so their views and running requests survive a tab change; only the
     * closed screens are removed. Committed at once, so isAdded is true from here on.
     */
    private void showFragment(Fragment fragment, List<Fragment> closed) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment closedFragment : closed) {
            if (closedFragment.isAdded()) {
                transaction.remove(closedFragment);
            }
        }
        if (shownFragment != null && shownFragment != fragment && !closed.contains(shownFragment)) {
            transaction.hide(shownFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.frame_bottom, fragment);
        }
        transaction.commitNow();
        shownFragment = fragment;
    }

    /**
     * Puts a screen on top of the given tab and shows that tab.
     */
    private void pushFragment(String tab, Fragment fragment) {
        Stack<Fragment> stack = tabStacks.get(tab);
        if (stack.isEmpty()) {
            stack.push(createRootFragment(tab));
        }
        stack.push(fragment);
        MainBaseFragment.currentTab = tab;
        rvSuggestion.setVisibility(View.GONE);
        highlightTab(tab);
        showFragment(fragment, new ArrayList<>());
    }

    /**
     * Menu screens open on top of the tab shown now.
     */
    private void openScreen(Fragment fragment) {
        pushFragment(MainBaseFragment.currentTab, fragment);
    }

    /**
     * Back closes the top screen of the tab, then goes to the Home tab, then closes the app.
     */
    @Override
    public void onBackPressed() {
        Stack<Fragment> stack = tabStacks.get(MainBaseFragment.currentTab);
        if (stack.size() > 1) {
            List<Fragment> closed = new ArrayList<>();
            closed.add(stack.pop());
            showFragment(stack.peek(), closed);
        } else if (!TAB_HOME.equals(MainBaseFragment.currentTab)) {
            selectTab(TAB_HOME);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the screen an action names, in the tab the request came from (".data_key_1"). Every
     * "*.details" action of the home and category adapters opens a product list with the bundle
     * as its arguments; an order's "order again" opens ReOrderFragment.
     */
    @Override
    public void onFragmentInteractionCallback(Bundle bundle) {
        String action = bundle.getString(FragmentUtils.ARGS_ACTION, "");
        String tab = bundle.getString(".data_key_1");
        if (tab == null || !tabs.contains(tab)) {
            tab = MainBaseFragment.currentTab;
        }
        Fragment fragment;
        switch (action) {
            // HomeTopCategoryAdapter.ACTION_DETAILS has the same value as MainCategoryAdapter's.
            case MainCategoryAdapter.ACTION_DETAILS:
            case PhotoPagerAdapter.ACTION_DETAILS:
            case UnderCategoryAdapter.ACTION_DETAILS:
            case FirstCategoryAdapter.ACTION_DETAILS:
            case SecondCategoryAdapter.ACTION_DETAILS:
            case PopularProductAdapter.ACTION_DETAILS:
            case CategorySearchAdapter.ACTION_SEARCH_CATEGORY:
            case BottomHomeFragment.ACTION_DETAILS:
            case BottomHomeFragment.ACTION_MORE:
                fragment = new ProductListFragment();
                break;
            case OrderHistoryAdapter.ACTION_ORDER_NOW:
                fragment = new ReOrderFragment();
                break;
            default:
                AppUtility.printResponseLog("HomeActivity => UNKNOWN ACTION : " + action);
                return;
        }
        fragment.setArguments(bundle);
        pushFragment(tab, fragment);
    }

    /**
     * Cart badge: the sum of the quantities of all cart rows, as on the product page.
     */
    public void setQtyValue() {
        List<CartItem> cartItemList = FlashDealDatabase.getAppDatabase(this).cartItemDao().getAll();
        int total = 0;
        for (CartItem ci : cartItemList) {
            total = total + Integer.parseInt(ci.getItemQty());
        }
        tvCartCount.setText(String.valueOf(total));
    }

    public void setFavoriteCount() {
        int count = FlashDealDatabase.getAppDatabase(this).favoriteItemDao().getAll().size();
        tvFavoriteCount.setText(getString(R.string.home_txt_favorites_count, count));
    }

    /**
     * Shows the stored delivery pin code, or asks for one when none is stored.
     */
    public void updatePinLayout() {
        String pinCode = SharedPreference.getString(this, "pin_code");
        if (pinCode.equals("")) {
            tvPinCode.setText(R.string.home_txt_select_pin_code);
        } else {
            tvPinCode.setText(getString(R.string.home_txt_deliver_to, pinCode));
        }
    }

    public void openBookCourierScreen() {
        openScreen(new BookCourierFragment());
    }

    /**
     * Places the order for the cart, cash on delivery, to the address just picked (AddressAdapter
     * stores it under the customer_* keys). On success the cart is emptied and the orders shown
     * on the Cart tab; otherwise only the server's message is shown.
     */
    private void callOrderNowApi() {
        DialogUtil.ShowProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONArray placeOrderArray = new JSONArray();
        try {
            for (CartItem item : FlashDealDatabase.getAppDatabase(this).cartItemDao().getAll()) {
                placeOrderArray.put(new JSONObject().put("product_id", item.getItemId()).put("quantity", item.getItemQty()));
            }
            jsonObject.put("user_id", SharedPreference.getString(this, "customer_id"));
            jsonObject.put("firstname", SharedPreference.getString(this, "customer_name"));
            jsonObject.put("phone", SharedPreference.getString(this, "customer_mobile"));
            jsonObject.put("email", SharedPreference.getString(this, "customer_email"));
            jsonObject.put("state", SharedPreference.getString(this, "customer_state"));
            jsonObject.put("city", SharedPreference.getString(this, "customer_city"));
            jsonObject.put("address", SharedPreference.getString(this, "customer_address"));
            jsonObject.put("zipcode", SharedPreference.getString(this, "customer_zip"));
            jsonObject.put("payment_type", "COD");
            jsonObject.put("data", placeOrderArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtility.printResponseLog("UrlUtils.ORDER_NOW => REQUEST : " + jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.ORDER_NOW, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.ORDER_NOW => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    Toast.makeText(this, response.optString("message"), Toast.LENGTH_LONG).show();
                    if (response.optString("status").equals("success")) {
                        FlashDealDatabase.getAppDatabase(this).cartItemDao().delete(FlashDealDatabase.getAppDatabase(this).cartItemDao().getAll());
                        setQtyValue();
                        selectTab(TAB_CART);
                        openScreen(new OrderHistoryFragment());
                    }
                },
                error -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.ORDER_NOW => ERROR : " + error.getMessage());
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Suggestions for the typed text. The reply's "data" holds the suggestions, each {name,
     * product_id}.
     */
    private void callProductSuggestionApi(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pincode", SharedPreference.getString(this, "pin_code"));
        JSONObject jsonObject = new JSONObject(params);
        AppUtility.printResponseLog("UrlUtils.PRODUCT_SUGGESTIONS => REQUEST : " + jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.PRODUCT_SUGGESTIONS, jsonObject,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.PRODUCT_SUGGESTIONS => RESPONSE : " + response.toString());
                    JSONArray data = response.optJSONArray("data");
                    ArrayList<ProductSuggestionModel> suggestionList = new ArrayList<>();
                    if (data != null) {
                        suggestionList = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<ProductSuggestionModel>>() {
                        }.getType());
                    }
                    // A reply for text that has been cleared meanwhile shows nothing.
                    if (suggestionList.size() > 0 && etSearch.getText().toString().trim().length() >= 3) {
                        suggestionData = data;
                        rvSuggestion.setAdapter(new ProductSuggestionAdapter(this, suggestionList, this, this));
                        rvSuggestion.setVisibility(View.VISIBLE);
                    } else {
                        rvSuggestion.setVisibility(View.GONE);
                    }
                },
                error -> AppUtility.printResponseLog("UrlUtils.PRODUCT_SUGGESTIONS => ERROR : " + error.getMessage()));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * A picked suggestion opens its product, the way the product lists do.
     */
    @Override
    public void selectPosition(View view, int position, ProductSuggestionModel model) {
        rvSuggestion.setVisibility(View.GONE);
        etSearch.setText("");
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("ProductId", suggestionData.optJSONObject(position).optString("product_id"));
        intent.putExtra("ParentProduct", "");
        startActivity(intent);
    }

    /**
     * The profile screen answers RESULT_CANCELED after a save too, so the name is read again
     * either way. MembershipFragment starts the Cashfree payment with this activity, so its
     * result arrives here; the ATTR_PAYMENT_FOR pref it stores before paying says what was paid
     * for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE) {
            toolbar.setSubtitle(SharedPreference.getString(this, "customer_name"));
        } else if (requestCode == CFPaymentService.REQ_CODE
                && SharedPreference.getString(this, "ATTR_PAYMENT_FOR").equals("ATTR_PAYMENT_FOR_MEMEBERSHIP")) {
            SharedPreference.setString(this, "", "ATTR_PAYMENT_FOR");
            // Cashfree returns its result as String extras: txStatus SUCCESS, FAILED, CANCELLED …
            String txStatus = data != null ? data.getStringExtra("txStatus") : null;
            String txMsg = data != null ? data.getStringExtra("txMsg") : null;
            AppUtility.printResponseLog("Cashfree membership " + MembershipFragment.membership_id + " => " + txStatus + " : " + txMsg);
            if ("SUCCESS".equals(txStatus)) {
                Toast.makeText(this, R.string.home_txt_membership_paid, Toast.LENGTH_LONG).show();
            } else {
                AppUtility.alertDialog(this, getString(R.string.home_txt_membership_failed,
                        MembershipFragment.pack_price, txMsg != null ? txMsg : getString(R.string.home_txt_payment_cancelled)));
            }
        }
    }
}
