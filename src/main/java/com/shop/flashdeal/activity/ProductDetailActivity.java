/*
 * Shows one product and its purchasable variants, and lets the user set a cart quantity, mark a
 * favourite, check a delivery pin code, share a link, report the product by email, and read,
 * write, edit or delete reviews. onCreate reads the product id from a deep link or intent extras
 * and then sends Volley POST requests for the variants, review eligibility, reviews and related
 * products. The variant reply fills productDetailsModels, and updateView renders whichever variant
 * is selected. Cart and favourite buttons write straight to the local Room-style database and then
 * recount the cart badge, while review actions refresh the list from the server. The product_id
 * and selectedPosition fields carry state between these request callbacks and click handlers.
 */
package com.shop.flashdeal.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.RecycleViewSelection;
import com.shop.flashdeal.adapter.QtyItemsAdapter;
import com.shop.flashdeal.adapter.RelatedProductAdapter;
import com.shop.flashdeal.adapter.ReviewAdapter;
import com.shop.flashdeal.adapter.SlidingImage_Adapter;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.database.dao_entities.FavoriteItem;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.model.ResponseModel;
import com.shop.flashdeal.model.ReviewModel;
import com.shop.flashdeal.model.SlidePhotoModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tappable view wired in handleListeners, and
 * dispatches on the view id in onClick.
 */
public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private CirclePageIndicator indicator;
    /**
     * Slides for the selected variant's images. updateView rebuilds this list on each selection
     * before handing it to setAdapter.
     */
    ArrayList<SlidePhotoModel> photoList;
    private ImageView favorite;
    private RecyclerView mQtyRecycleView;

    private QtyItemsAdapter qtyItemsAdapter;

    private TextView tvName, tvPrice, tvMrp, tvDelivery, tvReturn, tvDiscount, tvProductStatus, tvSoldby, tvDesc, tvDescriptionBottom;
    private TextView tvCODAvailable, tvWarranty, tvProductCode, tvProductColor, tvEstDeliveryDate, tvCountryOfOrigin, tvManufactureName;
    private TextView tvQty, tvCartQty;
    /**
     * Index into productDetailsModels of the variant on screen. Only updateView sets it, and it
     * starts at 0 before any variant has loaded.
     */
    private int selectedPosition;
    private TextView tvReportNow, tvAddtoCart, tvBuyNow;
    private LinearLayout linearPlusMinus;
    private RecyclerView rvReview;
    private LinearLayout linWriteReview;
    private AppCompatRatingBar ratingBarReview;
    private EditText etReview;
    private TextView tvUserName;
    private RecyclerView rvRelatedProduct;
    private EditText etPinCode;
    /**
     * Variants from getChildProducts. The field is null until that request succeeds, and cart,
     * favourite and share handlers index into it once it holds a variant.
     */
    private ArrayList<ProductDetailsModel> productDetailsModels;
    /**
     * Id sent to the review, related-product, report and share calls. It holds the parent
     * product's id whenever the source names a non-"0" parent, so it can differ from the selected
     * variant's own id, which the cart and favourite code uses instead.
     */
    private String product_id;
    /**
     * Replaced wholesale by each GET_REVIEW reply. The edit and delete dialogs index into it with
     * the adapter position they were opened for.
     */
    private ArrayList<ReviewModel> reviewList = new ArrayList<>();
    private ReviewAdapter reviewAdapter;
    /**
     * Set only from a variant whose video link is non-empty, so it keeps its last value when a
     * later variant has none.
     */
    String videoUrl;
    /**
     * True only while the pin-code field matches a pin the server accepted or one that was already
     * saved. Add-to-cart and buy-now refuse to proceed without it.
     */
    private boolean isValidPicode = false;
    /**
     * True when the screen was opened from a link. onBackPressed then restarts the home screen
     * instead of simply popping this one.
     */
    private boolean isFromUri = false;
    /**
     * Set from the CHECK_ELIGIBLE_REVIEW reply and forwarded to ViewMoreReviewActivity. It stays
     * false if that request fails or the user is not logged in.
     */
    private boolean isEligibleForReview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Must run first, because every request below reads product_id.
        handleIncomingData();

        findViews();

        // Hides the video button until a variant with a video link is shown.
        handleListeners();

        // Fills the cart badge from the local cart table before any network reply arrives.
        setQtyValue();

        // Asynchronous: updateView may later replace product_id. The review and related-product
        // requests below are sent right away, so they use the id resolved by handleIncomingData.
        getChildProducts();

        // An empty customer_id means no one is logged in, so the write-review section is hidden
        // and no eligibility check is sent.
        if (!SharedPreference.getString(this, "customer_id").equals("")) {
            tvUserName.setText(SharedPreference.getString(this, "customer_name"));
            callCheckEligibleReviewApi();
        } else {
            linWriteReview.setVisibility(View.GONE);
        }

        // Passes false so this first load opens no progress dialog of its own.
        callGetReviewApi(false);

        callRelatedProductApi();
    }

    /**
     * Resolves product_id from either a link URI or the intent extras. In both cases a non-empty
     * value other than "0" in the second key overrides the first.
     */
    public void handleIncomingData() {
        Intent fromDeepLinkIntent = getIntent();
        Uri appLinkData = fromDeepLinkIntent.getData();
        if (appLinkData != null) {
            isFromUri = true;
            // For a link whose query is id=12&pid=40, product_id ends as "40". With pid=0 or no
            // pid it stays "12".
            product_id = appLinkData.getQueryParameter("id");
            String productId = appLinkData.getQueryParameter("pid");
            if (!TextUtils.isEmpty(productId) && !productId.equalsIgnoreCase("0")) {
                product_id = productId;
            }
        } else {
            // Non-link launches must supply a ProductId extra, because getExtras() is dereferenced
            // directly. A ParentProduct extra other than "0" replaces it, and "0" is the default
            // when the extra is absent.
            isFromUri = getIntent().getBooleanExtra("isFromURI", false);
            product_id = getIntent().getExtras().getString("ProductId");
            String parentId = getIntent().getExtras().getString("ParentProduct", "0");
            if (!TextUtils.isEmpty(parentId) && !parentId.equalsIgnoreCase("0")) {
                product_id = parentId;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A link launch may have no screen beneath this one, so back goes to HomeActivity instead.
        // NEW_TASK | CLEAR_TASK discards the current task so home becomes its only screen.
        if (!isFromUri) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    private void findViews() {

        viewpager = findViewById(R.id.viewpager);
        // Stays hidden until setAdapter learns whether the selected variant has any images.
        viewpager.setVisibility(View.GONE);
        indicator = findViewById(R.id.indicator);
        favorite = findViewById(R.id.favorite);

        mQtyRecycleView = findViewById(R.id.quantity_view);
        // Horizontal strip of variant choices. getChildProducts attaches its adapter once variants
        // arrive.
        mQtyRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tvName = findViewById(R.id.product_name);
        tvMrp = findViewById(R.id.tvMrp);
        tvPrice = findViewById(R.id.product_price);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvProductStatus = findViewById(R.id.product_stock);
        tvDesc = findViewById(R.id.txt_desc);
        tvDescriptionBottom = findViewById(R.id.txt_description_bottom);

        tvSoldby = findViewById(R.id.tvSoldby);
        tvDelivery = findViewById(R.id.tvDelivery);
        tvReturn = findViewById(R.id.tvReturn);
        tvCODAvailable = findViewById(R.id.tvCODAvailable);
        tvWarranty = findViewById(R.id.tvWarranty);
        tvProductCode = findViewById(R.id.tvProductCode);
        tvProductColor = findViewById(R.id.tvProductColor);
        tvEstDeliveryDate = findViewById(R.id.tvEstDeliveryDate);

        tvCountryOfOrigin = findViewById(R.id.tvCountryOfOrigin);
        tvManufactureName = findViewById(R.id.tvManufactureName);
        tvQty = findViewById(R.id.item_qty);
        tvCartQty = findViewById(R.id.cart_qty);

        tvReportNow = findViewById(R.id.tvReportNow);
        tvAddtoCart = findViewById(R.id.tvAddtoCart);
        tvBuyNow = findViewById(R.id.tvBuyNow);

        linearPlusMinus = findViewById(R.id.linear_plus_minus);
        // Hidden until updateView decides between the add button and the plus/minus control from
        // the variant's cart quantity.
        linearPlusMinus.setVisibility(View.GONE);

        rvReview = findViewById(R.id.rvReview);
        linWriteReview = findViewById(R.id.linWriteReview);
        ratingBarReview = findViewById(R.id.ratingBarReview);
        etReview = findViewById(R.id.etReview);
        tvUserName = findViewById(R.id.user_name);

        rvRelatedProduct = findViewById(R.id.rvRelatedProduct);

        etPinCode = findViewById(R.id.etPinCode);
        // Prefills the last pin code the server accepted. A saved non-empty pin counts as already
        // valid, so adding to the cart works without another check.
        etPinCode.setText(SharedPreference.getString(this, "pin_code"));
        if (!TextUtils.isEmpty(SharedPreference.getString(this, "pin_code"))) {
            isValidPicode = true;
        }
        // Any edit invalidates the previously checked pin code
        etPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                isValidPicode = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Renders variant selectedPos in every field and repoints selectedPosition and product_id at
     * it. The variant strip calls it on each tap, and getChildProducts calls it with 0. It also
     * closes the progress dialog that getChildProducts opened.
     */
    private void updateView(int selectedPos) {
        selectedPosition = selectedPos;
        photoList = new ArrayList<>();
        // A variant with a null or empty image list leaves photoList empty, and setAdapter then
        // hides the pager.
        if (productDetailsModels.get(selectedPos).getProductImgs() != null && productDetailsModels.get(selectedPos).getProductImgs().size() > 0) {
            for (int j = 0; j < productDetailsModels.get(selectedPos).getProductImgs().size(); j++) {
                SlidePhotoModel photoModel = new SlidePhotoModel();
                photoModel.setImage(productDetailsModels.get(selectedPos).getProductImgs().get(j));
                photoList.add(photoModel);
            }
        }
        setAdapter(photoList);
        // Starts from the variant's own id and switches to its parent when the parent is not "0".
        // The review and share calls therefore address the parent product.
        product_id = productDetailsModels.get(selectedPos).getProductId();
        String parentProductId = productDetailsModels.get(selectedPos).getParentProduct();
        if (!parentProductId.equalsIgnoreCase("0")) {
            product_id = parentProductId;
        }

        ProductDetailsModel productDetailsModel = productDetailsModels.get(selectedPos);
        tvName.setText(productDetailsModel.getProductName());
        tvMrp.setText(productDetailsModel.getProductMrp());
        tvMrp.setPaintFlags(tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.setText(productDetailsModel.getProductPrice());
        float productMrp = Float.parseFloat(productDetailsModel.getProductMrp());
        float productPrice = Float.parseFloat(productDetailsModel.getProductPrice());
        // Percentage saved against MRP. With MRP 500 and price 400, (500 − 400) × 100 / 500 = 20,
        // which is shown as "20.00% off".
        float discount = (productMrp - productPrice) * 100 / productMrp;
        tvDiscount.setText(String.format("%.2f", discount) + "% off");
        tvProductStatus.setText(productDetailsModel.getStockStatus());
        if (!TextUtils.isEmpty(productDetailsModel.getVideoLink())) {
            videoUrl = productDetailsModel.getVideoLink();
            findViewById(R.id.checkVideo).setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
        }
        // Description fields come as HTML and are rendered through Html.fromHtml rather than shown
        // as raw markup.
        tvDesc.setText(Html.fromHtml(productDetailsModel.getProductDesc()));
        tvDescriptionBottom.setText(Html.fromHtml(productDetailsModel.getDescription_bottom()));
        tvSoldby.setText(productDetailsModel.getProductSoldBy());

        // A shipping price that parses to a positive integer is shown with a rupee sign, so "40"
        // becomes "₹ 40". An empty value or "0" shows the free-delivery string.
        if (!TextUtils.isEmpty(productDetailsModel.getProductShippingPrice()) && Integer.parseInt(productDetailsModel.getProductShippingPrice()) > 0) {
            tvDelivery.setText("\u20b9 " + productDetailsModel.getProductShippingPrice());
        } else {
            tvDelivery.setText(getString(R.string.free_delivery));
        }

        tvReturn.setText(productDetailsModel.getProductReturn());
        tvCODAvailable.setText(productDetailsModel.getProductCod());
        tvWarranty.setText(productDetailsModel.getProductWarranty());
        tvProductCode.setText(productDetailsModel.getProductCode());
        tvProductColor.setText(productDetailsModel.getProductColor());
        tvEstDeliveryDate.setText(productDetailsModel.getDeliveryDate());
        tvCountryOfOrigin.setText(productDetailsModel.getCountryOfOrigin());
        tvManufactureName.setText(productDetailsModel.getManufcaturerName());

        // Item quantity is how many of this variant are in the cart. "0" shows the add button, and
        // any other value shows the plus/minus control with that count.
        if (productDetailsModel.getItemQty().equalsIgnoreCase("0")) {
            linearPlusMinus.setVisibility(View.GONE);
            tvAddtoCart.setVisibility(View.VISIBLE);
        } else {
            tvAddtoCart.setVisibility(View.GONE);
            linearPlusMinus.setVisibility(View.VISIBLE);
        }

        // Favourites are looked up by the variant's own id, not by product_id, so each variant has
        // its own heart state.
        FavoriteItem favoriteItem = FlashDealDatabase.getAppDatabase(this).favoriteItemDao().getItemById(productDetailsModel.getProductId());
        if (favoriteItem == null) {
            favorite.setColorFilter(ContextCompat.getColor(this,R.color.light_grey), PorterDuff.Mode.SRC_IN);
        } else {
            favorite.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
        tvQty.setText(productDetailsModel.getItemQty());

        // Closes the dialog from getChildProducts. Selecting another variant later runs this too,
        // which has no dialog of its own to close.
        DialogUtil.HideProgressDialog();

    }

    /**
     * Routes every button to onClick. Only the variant strip and the review adapters use other
     * callbacks.
     */
    private void handleListeners() {

        tvReportNow.setOnClickListener(this);
        tvAddtoCart.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);
        favorite.setOnClickListener(this);

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivShareWhatsapp).setOnClickListener(this);
        findViewById(R.id.ivShareFacebook).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.plus_img).setOnClickListener(this);
        findViewById(R.id.minus_img).setOnClickListener(this);
        findViewById(R.id.cartLayout).setOnClickListener(this);
        findViewById(R.id.btnSubmitReview).setOnClickListener(this);
        findViewById(R.id.check).setOnClickListener(this);
        findViewById(R.id.checkVideo).setOnClickListener(this);
        // Hidden here and shown again only by updateView when a variant carries a video link.
        findViewById(R.id.checkVideo).setVisibility(View.GONE);
        findViewById(R.id.tvViewMoreReview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String qty;
        // The share, favourite and cart buttons act on the variant shown, so they do nothing
        // until getChildProducts has loaded one.
        if ((productDetailsModels == null || productDetailsModels.isEmpty()) && (v.getId() == R.id.ivShare
                || v.getId() == R.id.ivShareWhatsapp || v.getId() == R.id.ivShareFacebook || v.getId() == R.id.plus_img
                || v.getId() == R.id.minus_img || v.getId() == R.id.favorite || v.getId() == R.id.tvAddtoCart || v.getId() == R.id.tvBuyNow)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivBack:
                // Closes only this screen, unlike the system back handling in onBackPressed.
                finish();
                break;

            case R.id.ivShare:
                shareProduct(SHARE_WITH.SHARE_ON_OTHER);
                break;

            case R.id.ivShareWhatsapp:
                shareProduct(SHARE_WITH.SHARE_ON_WHATSAPP);
                break;

            case R.id.ivShareFacebook:
                shareProduct(SHARE_WITH.SHARE_ON_FB);
                break;

            case R.id.checkVideo:
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Hands the link to whatever app handles ACTION_VIEW for that URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
                    Log.i("Video", "Video Playing....");
                }
                break;

            case R.id.check:
                // The pin code is sent only after AppUtility.isValidate accepts the field.
                if (AppUtility.isValidate(this, etPinCode)) {
                    callCheckPinCodeApi();
                }
                break;

            case R.id.plus_img:
                // Stock is judged by comparing the variant's status text, ignoring case, against
                // the out-of-stock string resource.
                if (productDetailsModels.get(selectedPosition).getStockStatus().equalsIgnoreCase(getString(R.string.txt_out_of_stock))) {
                    Toast.makeText(this, getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The displayed count is the source: "2" becomes "3". The new value is written to
                // the label, the in-memory variant and the cart row matched by product id and
                // purchase quantity, so all three stay equal.
                qty = String.valueOf(Integer.parseInt(tvQty.getText().toString()) + 1);
                tvQty.setText(qty);
                productDetailsModels.get(selectedPosition).setItemQty(qty);

                FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().update(qty,
                        productDetailsModels.get(selectedPosition).getProductId(), productDetailsModels.get(selectedPosition).getPurchaseQty()
                );
                // Recounts the badge from the database after the change.
                setQtyValue();
                break;

            case R.id.minus_img:
                // Going below 1 removes the item: at "1" or "0" the count becomes "0", the cart
                // row is deleted and the add button returns in place of the plus/minus control.
                if (tvQty.getText().toString().equals("1") || tvQty.getText().toString().trim().equals("0")) {
                    tvQty.setText("0");
                    productDetailsModels.get(selectedPosition).setItemQty("0");

                    FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().removeItem(
                            productDetailsModels.get(selectedPosition).getProductId(),
                            productDetailsModels.get(selectedPosition).getPurchaseQty());
                    tvAddtoCart.setVisibility(View.VISIBLE);
                    linearPlusMinus.setVisibility(View.GONE);
                } else {
                    // Any other count drops by one, so "3" becomes "2", and the cart row is
                    // updated the same way plus_img does it.
                    qty = String.valueOf(Integer.parseInt(tvQty.getText().toString()) - 1);
                    tvQty.setText(qty);
                    productDetailsModels.get(selectedPosition).setItemQty(qty);

                    FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().update(qty,
                            productDetailsModels.get(selectedPosition).getProductId(), productDetailsModels.get(selectedPosition).getPurchaseQty()
                    );
                }

                setQtyValue();
                break;

            case R.id.cartLayout:
                // Sets the static flag on HomeActivity and closes this screen. No data is passed
                // back through the intent.
                HomeActivity.flag = 1;
                finish();
                break;

            case R.id.favorite:
                // Toggles the favourite: if no row exists for the variant's id, a snapshot of its
                // current fields is inserted and the icon is tinted with the primary colour.
                // Otherwise the row is deleted and the icon goes grey.
                FavoriteItem favoriteItem = FlashDealDatabase.getAppDatabase(this).favoriteItemDao()
                        .getItemById(productDetailsModels.get(selectedPosition).getProductId());
                if (favoriteItem == null) {
                    favoriteItem = new FavoriteItem();
                    favoriteItem.setProductId(productDetailsModels.get(selectedPosition).getProductId());
                    favoriteItem.setPurchaseQty(productDetailsModels.get(selectedPosition).getPurchaseQty());
                    favoriteItem.setDiscountedProducts(productDetailsModels.get(selectedPosition).getDiscountedProducts());
                    favoriteItem.setFeaturedStatus(productDetailsModels.get(selectedPosition).getFeaturedStatus());
                    favoriteItem.setProductCode(productDetailsModels.get(selectedPosition).getProductCode());
                    favoriteItem.setProductDesc(productDetailsModels.get(selectedPosition).getProductDesc());
                    favoriteItem.setProductImg(productDetailsModels.get(selectedPosition).getProductImg());
                    favoriteItem.setProductMrp(productDetailsModels.get(selectedPosition).getProductMrp());
                    favoriteItem.setProductName(productDetailsModels.get(selectedPosition).getProductName());
                    favoriteItem.setProductPrice(productDetailsModels.get(selectedPosition).getProductPrice());
                    favoriteItem.setProductQty(productDetailsModels.get(selectedPosition).getProductQty());
                    favoriteItem.setProductShippingPrice(productDetailsModels.get(selectedPosition).getProductShippingPrice());
                    favoriteItem.setProductStatus(productDetailsModels.get(selectedPosition).getProductStatus());
                    favoriteItem.setProductUrl(productDetailsModels.get(selectedPosition).getProductUrl());
                    favoriteItem.setSmallDescription(productDetailsModels.get(selectedPosition).getSmallDescription());
                    favoriteItem.setItemQty(productDetailsModels.get(selectedPosition).getItemQty());
                    favoriteItem.setStockStatus(productDetailsModels.get(selectedPosition).getStockStatus());
                    FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).favoriteItemDao().insertAll(favoriteItem);
                    favorite.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else {
                    FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).favoriteItemDao().removeItem
                            (productDetailsModels.get(selectedPosition).getProductId());
                    favorite.setColorFilter(ContextCompat.getColor(this,R.color.light_grey), PorterDuff.Mode.SRC_IN);
                }
                Log.e("PANTAG", "dfjskl");
                break;

            case R.id.tvReportNow:
                // Builds a prefilled report email naming the logged-in buyer and product_id.
                Intent intent_email_prod = new Intent(android.content.Intent.ACTION_SEND);
                intent_email_prod.setType("text/plain");
                intent_email_prod.putExtra(Intent.EXTRA_EMAIL, new String[]{"partner@store.example"});
                intent_email_prod.putExtra(Intent.EXTRA_CC, new String[]{"reports@store.example"});
                intent_email_prod.putExtra(Intent.EXTRA_SUBJECT, "Report Issue");
                intent_email_prod.putExtra(Intent.EXTRA_TEXT,
                        "\n\nBuyer Name : " + SharedPreference.getString(ProductDetailActivity.this, "customer_name") +
                                "\n\nBuyer Mobile Number : " + SharedPreference.getString(ProductDetailActivity.this, "customer_mobile") +
                                "\n\nhas reported abused to product :" + product_id +
                                "\n\nReport Abuse ID is: " + product_id);
                // Replaces the text/plain type set above, so the chooser offers apps that handle
                // message/rfc822.
                intent_email_prod.setType("message/rfc822");
                // A missing email app surfaces as ActivityNotFoundException, which is turned into
                // a toast.
                try {
                    startActivity(Intent.createChooser(intent_email_prod, "Send email using..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ProductDetailActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tvAddtoCart:
                // Out-of-stock variants are refused before the pin-code check and before any
                // quantity change.
                if (productDetailsModels.get(selectedPosition).getStockStatus().equalsIgnoreCase(getString(R.string.txt_out_of_stock))) {
                    Toast.makeText(this, getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Computed as one more than the shown count, but applied only after both pin-code
                // conditions pass. A refusal leaves label, model and database unchanged.
                qty = String.valueOf(Integer.parseInt(tvQty.getText().toString()) + 1);
                // Needs both a saved pin code and an unedited, validated field. Typing in the
                // field clears isValidPicode, so the user must check again.
                if (!SharedPreference.getString(this, "pin_code").equals("") && isValidPicode) {
                    tvQty.setText(qty);
                    productDetailsModels.get(selectedPosition).setItemQty(qty);
                    // Looks for an existing cart row with the same product id and purchase
                    // quantity before deciding to insert or update.
                    List<CartItem> cartItemList = FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao()
                            .findByIdWeight(productDetailsModels.get(selectedPosition).getProductId(), productDetailsModels.get(selectedPosition).getPurchaseQty());
                    if (cartItemList.size() == 0) {
                        // A new row takes name, price and MRP from the labels shown on screen and
                        // the quantity just set, usually "1".
                        CartItem cartItem = new CartItem();
                        cartItem.setItemId(productDetailsModels.get(selectedPosition).getProductId());
                        cartItem.setItemImg(productDetailsModels.get(selectedPosition).getProductImg());
                        cartItem.setStock_status(productDetailsModels.get(selectedPosition).getStockStatus());
                        cartItem.setItemName(tvName.getText().toString());
                        cartItem.setItemPrice(tvPrice.getText().toString());
                        cartItem.setItemMrp(tvMrp.getText().toString());
                        cartItem.setItemWeight(productDetailsModels.get(selectedPosition).getPurchaseQty());
                        cartItem.setItemQty(tvQty.getText().toString());
                        FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().insertAll(cartItem);
                    } else {
                        CartItem cartItem = FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().getItemById(
                                Integer.parseInt(productDetailsModels.get(selectedPosition).getProductId())
                        );
                        // The row is keyed by the variant's own id (product_id holds the parent's).
                        // Only a match updates the row. Otherwise a new row is inserted.
                        if (cartItem.getItemId().equals(productDetailsModels.get(selectedPosition).getProductId())) {
                            FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().update(tvQty.getText().toString(),
                                    productDetailsModels.get(selectedPosition).getProductId(), productDetailsModels.get(selectedPosition).getPurchaseQty()
                            );
                        } else {
                            cartItem = new CartItem();
                            cartItem.setItemId(productDetailsModels.get(selectedPosition).getProductId());
                            cartItem.setItemImg(productDetailsModels.get(selectedPosition).getProductImg());
                            cartItem.setStock_status(productDetailsModels.get(selectedPosition).getStockStatus());
                            cartItem.setItemName(tvName.getText().toString());
                            cartItem.setItemPrice(tvPrice.getText().toString());
                            cartItem.setItemMrp(tvMrp.getText().toString());
                            cartItem.setItemWeight(productDetailsModels.get(selectedPosition).getPurchaseQty());
                            cartItem.setItemQty(tvQty.getText().toString());
                            FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().insertAll(cartItem);
                        }
                    }
                } else {
                    Toast.makeText(this, "Enter PinCode to Add item in Cart", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful add, the badge is recounted and the plus/minus control
                // replaces the add button.
                setQtyValue();
                tvAddtoCart.setVisibility(View.GONE);
                linearPlusMinus.setVisibility(View.VISIBLE);
                break;

            case R.id.tvBuyNow:
                // Buy now follows the same stock, pin-code and cart steps as add-to-cart, then
                // leaves this screen instead of swapping the controls.
                if (productDetailsModels.get(selectedPosition).getStockStatus().equalsIgnoreCase(getString(R.string.txt_out_of_stock))) {
                    Toast.makeText(this, getString(R.string.txt_product_out_of_stock), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each tap adds one more to whatever is already in the cart: a shown "2" is stored
                // as "3" before leaving.
                qty = String.valueOf(Integer.parseInt(tvQty.getText().toString()) + 1);

                if (!SharedPreference.getString(this, "pin_code").equals("") && isValidPicode) {
                    tvQty.setText(qty);
                    productDetailsModels.get(selectedPosition).setItemQty(qty);

                    List<CartItem> cartItemList = FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao()
                            .findByIdWeight(productDetailsModels.get(selectedPosition).getProductId(), productDetailsModels.get(selectedPosition).getPurchaseQty());
                    if (cartItemList.size() == 0) {
                        CartItem cartItem = new CartItem();
                        cartItem.setItemId(productDetailsModels.get(selectedPosition).getProductId());
                        cartItem.setItemImg(productDetailsModels.get(selectedPosition).getProductImg());
                        cartItem.setStock_status(productDetailsModels.get(selectedPosition).getStockStatus());
                        cartItem.setItemName(tvName.getText().toString());
                        cartItem.setItemPrice(tvPrice.getText().toString());
                        cartItem.setItemMrp(tvMrp.getText().toString());
                        cartItem.setItemWeight(productDetailsModels.get(selectedPosition).getPurchaseQty());
                        cartItem.setItemQty(tvQty.getText().toString());
                        FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().insertAll(cartItem);
                    } else {
                        CartItem cartItem = FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().getItemById(
                                Integer.parseInt(productDetailsModels.get(selectedPosition).getProductId())
                        );
                        if (cartItem.getItemId().equals(productDetailsModels.get(selectedPosition).getProductId())) {
                            FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().update(tvQty.getText().toString(),
                                    productDetailsModels.get(selectedPosition).getProductId(), productDetailsModels.get(selectedPosition).getPurchaseQty()
                            );
                        } else {
                            cartItem = new CartItem();
                            cartItem.setItemId(productDetailsModels.get(selectedPosition).getProductId());
                            cartItem.setItemImg(productDetailsModels.get(selectedPosition).getProductImg());
                            cartItem.setStock_status(productDetailsModels.get(selectedPosition).getStockStatus());
                            cartItem.setItemName(tvName.getText().toString());
                            cartItem.setItemPrice(tvPrice.getText().toString());
                            cartItem.setItemMrp(tvMrp.getText().toString());
                            cartItem.setItemWeight(productDetailsModels.get(selectedPosition).getPurchaseQty());
                            cartItem.setItemQty(tvQty.getText().toString());
                            FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().insertAll(cartItem);
                        }
                    }
                } else {
                    Toast.makeText(this, "Enter PinCode to Add item in Cart", Toast.LENGTH_SHORT).show();
                    return;
                }

                setQtyValue();
                // Sets the HomeActivity flag just as the cart icon does, so both routes close this
                // screen the same way.
                HomeActivity.flag = 1;
                finish();
                break;

            case R.id.tvViewMoreReview:
                // Passes product_id, which may be the parent id, with the eligibility result, so
                // the full review list addresses the same product as this screen.
                startActivity(new Intent(this, ViewMoreReviewActivity.class)
                        .putExtra("ProductId", product_id)
                        .putExtra("isEligibleForReview", isEligibleForReview)
                );
                break;

            case R.id.btnSubmitReview:
                // isValidate shows its own toast when a check fails, so nothing else is needed on
                // that path.
                if (isValidate()) {
                    AppUtility.hideKeyBoardIfItOpened(this);
                    callSubmitReviewApi();
                }
                break;

        }
    }

    /**
     * Sends the typed pin code to CHECK_PINCODE. Both outcomes toast the server message and toggle
     * the soft keyboard.
     */
    private void callCheckPinCodeApi() {
        DialogUtil.ShowProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("pincode", etPinCode.getText().toString());
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_PINCODE, jsonbody,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.CHECK_PINCODE => RESPONSE : " + response.toString());
                    try {
                        DialogUtil.HideProgressDialog();
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.getString("status").equals("success")) {
                            Toast.makeText(ProductDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Passes the accepted text with the key pin_code to SharedPreference.
                            // The cart handlers, getChildProducts and callRelatedProductApi read
                            // it back under that key.
                            SharedPreference.setString(ProductDetailActivity.this, etPinCode.getText().toString(), "pin_code");
                            // Set after saving. No setText follows on this path, so the text
                            // watcher cannot reset the flag.
                            isValidPicode = true;
                        } else {
                            Toast.makeText(ProductDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Clearing the field fires the TextWatcher, which also resets
                            // isValidPicode to false.
                            etPinCode.setText("");
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } catch (JSONException e) {
                        AppUtility.printResponseLog("UrlUtils.CHECK_PINCODE => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.CHECK_PINCODE => ERROR : " + error.getMessage());
        });
        // Volley's DefaultRetryPolicy arguments are initial timeout in milliseconds, retry count
        // and backoff multiplier: a 500000 ms timeout, one retry and no growth of the timeout. The
        // same policy is used on every request here.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // Turns off Volley's response cache so each check reaches the server.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Checks login, then a non-zero rating, then non-empty text, stopping at the first failure so
     * only one toast appears. A rating of 0.0 counts as not chosen.
     */
    private boolean isValidate() {
        boolean isValid = true;
        if (SharedPreference.getString(ProductDetailActivity.this, "customer_id").equals("")) {
            isValid = false;
            Toast.makeText(ProductDetailActivity.this, "Login First", Toast.LENGTH_SHORT).show();
        } else if (ratingBarReview.getRating() == 0.0f) {
            isValid = false;
            Toast.makeText(ProductDetailActivity.this, "Please Select Rating Star", Toast.LENGTH_SHORT).show();
        } else if (etReview.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(ProductDetailActivity.this, "Please enter Your Review", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * Asks whether the logged-in user may review product_id. A status of "success", matched
     * ignoring case, shows the write-review section. Any other status hides it.
     */
    private void callCheckEligibleReviewApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(ProductDetailActivity.this, "customer_id"));
        params.put("product_id", product_id);
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.CHECK_ELIGIBLE_REVIEW, jsonbody,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.CHECK_ELIGIBLE_REVIEW => RESPONSE : " + response.toString());
                    ResponseModel responseModel = new Gson().fromJson(response.toString(), ResponseModel.class);
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        isEligibleForReview = true;
                        linWriteReview.setVisibility(View.VISIBLE);
                    } else {
                        isEligibleForReview = false;
                        linWriteReview.setVisibility(View.GONE);
                    }
                }, error -> {
            AppUtility.printResponseLog("UrlUtils.CHECK_ELIGIBLE_REVIEW => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Saves an edited review. review_id is sent only when non-empty. On success the dialog, if
     * given, is dismissed and reviews are reloaded with a progress dialog. The server message is
     * shown either way.
     */
    private void callEditReviewApi(String reviewId, String reviewComment, String rating, Dialog mBottomSheetDialog) {
        DialogUtil.ShowProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(ProductDetailActivity.this, "customer_id"));
        params.put("product_id", product_id);
        params.put("star", rating);
        params.put("comment", reviewComment);
        if (!TextUtils.isEmpty(reviewId)) {
            params.put("review_id", reviewId);
        }
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.SUBMIT_EDIT_PRODUCT_REVIEW, jsonbody,
                response -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.SUBMIT_EDIT_PRODUCT_REVIEW => RESPONSE : " + response.toString());
                    ResponseModel responseModel = new Gson().fromJson(response.toString(), ResponseModel.class);
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        callGetReviewApi(true);
                    }
                    Toast.makeText(ProductDetailActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.SUBMIT_EDIT_PRODUCT_REVIEW => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends the inline form's rating and text for product_id. The rating is a float turned to
     * text, so four stars are sent as "4.0".
     */
    private void callSubmitReviewApi() {
        DialogUtil.ShowProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(ProductDetailActivity.this, "customer_id"));
        params.put("product_id", product_id);
        params.put("star", ratingBarReview.getRating() + "");
        params.put("comment", etReview.getText().toString());
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.REVIEW_SUBMIT, jsonbody,
                response -> {
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.REVIEW_SUBMIT => RESPONSE : " + response.toString());
                    ResponseModel responseModel = new Gson().fromJson(response.toString(), ResponseModel.class);
                    // The form is cleared and the list reloaded only on success. On failure the
                    // user's input stays for another try.
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        ratingBarReview.setRating(0);
                        etReview.setText("");
                        callGetReviewApi(true);
                    }
                    Toast.makeText(ProductDetailActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.REVIEW_SUBMIT => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Deletes a review on the server. reviewPosition is the adapter index captured when the
     * confirm dialog opened.
     */
    private void callDeleteReviewApi(String reviewId, int reviewPosition) {
        DialogUtil.ShowProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreference.getString(ProductDetailActivity.this, "customer_id"));
        params.put("product_id", product_id);
        params.put("review_id", reviewId);
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.DELETE_REVIEW, jsonbody,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.DELETE_REVIEW => RESPONSE : " + response.toString());
                    DialogUtil.HideProgressDialog();
                    ResponseModel responseModel = new Gson().fromJson(response.toString(), ResponseModel.class);
                    if (responseModel.getStatus().equalsIgnoreCase("success")) {
                        // On success the row is removed from the adapter directly instead of
                        // refetching the list.
                        reviewAdapter.removeReview(reviewPosition);
                    }
                    Toast.makeText(ProductDetailActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.DELETE_REVIEW => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the product's variants for product_id and the saved pin code. The progress dialog
     * opened here is closed by updateView on success and by each failure branch otherwise.
     */
    private void getChildProducts() {
        DialogUtil.ShowProgressDialog(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", product_id);
        params.put("pincode", SharedPreference.getString(this, "pin_code"));
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_CHILD_PRODUCT, jsonbody,
                response -> {

                    AppUtility.printResponseLog("UrlUtils.GET_CHILD_PRODUCT => RESPONSE : " + response.toString());

                    try {
                        ResponseModel responseModel = new Gson().fromJson(response.toString(), ResponseModel.class);
                        if (responseModel.getStatus().equalsIgnoreCase("success")) {

                            // Variants are read from data.get_child_product_detail. The array text
                            // goes through AppUtility.updateDataQtyWithDatabase, whose list
                            // replaces productDetailsModels.
                            JSONObject jsonObjectData = response.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectData.getJSONArray("get_child_product_detail");

                            productDetailsModels = AppUtility.updateDataQtyWithDatabase(ProductDetailActivity.this, jsonArray.toString());

                            Log.d("data", "" + productDetailsModels);

                            // Built with the application context. Each tap on a variant re-renders
                            // the page through updateView with the tapped position.
                            qtyItemsAdapter = new QtyItemsAdapter(getApplicationContext(), productDetailsModels, new RecycleViewSelection() {
                                @Override
                                public void selectPosition(int position) {
                                    updateView(position);
                                }
                            });
                            mQtyRecycleView.setAdapter(qtyItemsAdapter);

                            // Shows the first variant, which also closes the dialog and sets
                            // product_id from it.
                            updateView(0);

                        } else {
                            DialogUtil.HideProgressDialog();
                            Toast.makeText(getApplicationContext(), responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        DialogUtil.HideProgressDialog();
                        AppUtility.printResponseLog("UrlUtils.GET_CHILD_PRODUCT => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                }, error -> {
            DialogUtil.HideProgressDialog();
            AppUtility.printResponseLog("UrlUtils.GET_CHILD_PRODUCT => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds a fresh slide adapter for each selection and rebinds the page indicator to it. The
     * pager shows only when the list has at least one image.
     */
    private void setAdapter(ArrayList<SlidePhotoModel> list) {
        viewpager.setAdapter(new SlidingImage_Adapter(ProductDetailActivity.this, list, true));
        indicator.setViewPager(viewpager);
        viewpager.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sums item quantities over every cart row, for all products and not just this one: rows
     * holding "2" and "3" show "5". An empty cart shows "0".
     */
    public void setQtyValue() {
        List<CartItem> cartItemList = FlashDealDatabase.getAppDatabase(ProductDetailActivity.this).cartItemDao().getAll();
        if (cartItemList.size() != 0) {
            int total = 0;
            for (CartItem ci : cartItemList) {
                total = total + Integer.parseInt(ci.getItemQty());
            }
            tvCartQty.setText(String.valueOf(total));
        } else {
            tvCartQty.setText("0");
        }
    }

    /**
     * Loads reviews for product_id. showProgress decides whether a dialog is opened and closed
     * around the request: false on the first load, true for refreshes after submit or edit.
     */
    private void callGetReviewApi(boolean showProgress) {
        if (showProgress) {
            DialogUtil.ShowProgressDialog(this);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", product_id);
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_REVIEW, jsonbody,
                response -> {
                    if (showProgress) {
                        DialogUtil.HideProgressDialog();
                    }
                    AppUtility.printResponseLog("UrlUtils.GET_REVIEW => RESPONSE : " + response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // The data array is parsed by Gson into ReviewModel objects, replacing the
                        // whole list.
                        reviewList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<ReviewModel>>() {
                        }.getType());
                        setReviewAdapter();
                    } catch (JSONException e) {
                        AppUtility.printResponseLog("UrlUtils.GET_REVIEW => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                }, error -> {
            if (showProgress) {
                DialogUtil.HideProgressDialog();
            }
            AppUtility.printResponseLog("UrlUtils.GET_REVIEW => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Rebinds the review list and its edit and delete callbacks. "View more" appears only with
     * more than three reviews, and the card only with at least one.
     */
    private void setReviewAdapter() {
        findViewById(R.id.tvViewMoreReview).setVisibility(reviewList != null && reviewList.size() > 3 ? View.VISIBLE : View.GONE);
        rvReview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A null list skips building a new adapter, so setAdapter below reattaches the previous
        // one, or null if none was ever built.
        if (reviewList != null) {
            reviewAdapter = new ReviewAdapter(this, reviewList, new ReviewAdapter.ReviewEditDeleteClickListener() {
                @Override
                public void onEditClick(final int reviewPosition) {
                    // Edit dialog, prefilled from the chosen review: the caret is put after the
                    // existing comment, and the star text is parsed as a float for the rating bar.
                    final Dialog mBottomSheetDialog = new Dialog(ProductDetailActivity.this);
                    mBottomSheetDialog.setContentView(R.layout.dialog_edit_review);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mBottomSheetDialog.show();
                    final EditText etEditReview = mBottomSheetDialog.findViewById(R.id.etEditReview);
                    etEditReview.setText(reviewList.get(reviewPosition).getComment());
                    etEditReview.setSelection(reviewList.get(reviewPosition).getComment().length());
                    final AppCompatRatingBar editRatingBarReview = mBottomSheetDialog.findViewById(R.id.ratingBarReview);
                    editRatingBarReview.setRating(Float.parseFloat(reviewList.get(reviewPosition).getStar()));
                    mBottomSheetDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    mBottomSheetDialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs the same three checks as isValidate, in the same order, against
                            // the dialog's fields instead of the inline form.
                            boolean isValid = true;
                            if (SharedPreference.getString(ProductDetailActivity.this, "customer_id").equals("")) {
                                isValid = false;
                                Toast.makeText(ProductDetailActivity.this, "Login First", Toast.LENGTH_SHORT).show();
                            } else if (editRatingBarReview.getRating() == 0.0f) {
                                isValid = false;
                                Toast.makeText(ProductDetailActivity.this, "Please Select Rating Star", Toast.LENGTH_SHORT).show();
                            } else if (etEditReview.getText().toString().isEmpty()) {
                                isValid = false;
                                Toast.makeText(ProductDetailActivity.this, "Please enter Your Review", Toast.LENGTH_SHORT).show();
                            }
                            if (isValid) {
                                AppUtility.hideKeyBoardIfItOpened(ProductDetailActivity.this);
                                // Passes the dialog so callEditReviewApi can close it only after
                                // the server accepts the edit. A failed edit leaves it open with
                                // the user's text.
                                callEditReviewApi(reviewList.get(reviewPosition).getReviewId(), etEditReview.getText().toString(), editRatingBarReview.getRating() + "", mBottomSheetDialog);
                            }
                        }
                    });
                }

                @Override
                public void onDeleteClick(final int reviewPosition) {
                    // Confirm dialog for deletion. Yes sends the delete request and closes the
                    // dialog at once, without waiting for the reply.
                    final Dialog mBottomSheetDialog = new Dialog(ProductDetailActivity.this);
                    mBottomSheetDialog.setContentView(R.layout.dialog_alert_confirm);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mBottomSheetDialog.show();
                    mBottomSheetDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callDeleteReviewApi(reviewList.get(reviewPosition).getReviewId(), reviewPosition);
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    mBottomSheetDialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                }
            });
        }
        rvReview.setAdapter(reviewAdapter);
        findViewById(R.id.reviewListCard).setVisibility(reviewList != null && reviewList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches related products for product_id and the saved pin code from data.related_product.
     * Only JSON errors are caught, and a network error is just logged.
     */
    private void callRelatedProductApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", product_id);
        params.put("pincode", SharedPreference.getString(this, "pin_code"));
        JSONObject jsonbody = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.GET_RECENT_PRODUCT, jsonbody,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_RECENT_PRODUCT => RESPONSE : " + response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("related_product");
                        // This local list shadows the variant field of the same name, so related
                        // products never replace the variants on screen.
                        ArrayList<ProductDetailsModel> productDetailsModels = AppUtility.updateDataQtyWithDatabase(this, jsonArray.toString());
                        setRelatedProductAdapter(productDetailsModels);
                    } catch (JSONException e) {
                        AppUtility.printResponseLog("UrlUtils.GET_RECENT_PRODUCT => ERROR : " + e.getMessage());
                        e.printStackTrace();
                    }
                }, error -> {
            AppUtility.printResponseLog("UrlUtils.GET_RECENT_PRODUCT => ERROR : " + error.getMessage());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getInstance(ProductDetailActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    private void setRelatedProductAdapter(ArrayList<ProductDetailsModel> list) {
        rvRelatedProduct.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Shown as a horizontal strip. This activity and the constant 2 are passed to the adapter
        // as its constructor requires.
        RelatedProductAdapter adapter = new RelatedProductAdapter(this, list, this, 2);
        rvRelatedProduct.setAdapter(adapter);
    }

    /**
     * Chooses which branch of shareProduct(SHARE_WITH, Uri) builds the share intent.
     */
    public enum SHARE_WITH {
        SHARE_ON_WHATSAPP,
        SHARE_ON_FB,
        SHARE_ON_OTHER
    }

    /**
     * Asks Firebase Dynamic Links for a short link to product_id with the selected variant's image
     * as the social preview, then hands it to the second overload. Building the link needs
     * productDetailsModels loaded, which the onClick guard ensures.
     */
    public void shareProduct(final SHARE_WITH share_on) {
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://seller.store.example/" + product_id))
                .setDomainUriPrefix("https://links.store.example/")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setImageUrl(Uri.parse(productDetailsModels.get(selectedPosition).getProductImg()))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    // Registered with the activity, so Firebase drops this listener when the
                    // activity stops. A failure shows the exception text in a toast.
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            task.getResult().getPreviewLink();
                            shareProduct(share_on, shortLink);
                        } else {
                            Toast.makeText(ProductDetailActivity.this, "" + task.getException(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shares the text from txt_share_text plus the short link. The first two branches pin the
     * intent to one app package, and the last offers a general chooser.
     */
    public void shareProduct(SHARE_WITH share_on, Uri shortLink) {
        if (share_on == SHARE_WITH.SHARE_ON_WHATSAPP) {
            // Limited to one package yet still wrapped in a chooser. If that app is missing,
            // ActivityNotFoundException becomes a toast.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_share_text) + " : " + shortLink.toString());

            try {
                this.startActivity(Intent.createChooser(share, "Share with"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "Whatsapp not Installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (share_on == SHARE_WITH.SHARE_ON_FB) {
            // Starts the package-pinned intent directly, with no chooser. A missing app is caught
            // and reported by toast.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_share_text) + " : " + shortLink.toString());
            shareIntent.setType("text/plain");
            try {
                this.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Facebook not Installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Open share: any app that accepts text/plain is offered, and the product string
            // resource is added as the subject.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_product));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_share_text) + " : " + shortLink.toString());
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.txt_share_via)));
        }
    }

}
