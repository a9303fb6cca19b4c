/*
 * Builds the full server endpoint URLs the app calls by appending a fixed route path to a base URL
 * read from stored preferences, and holds the payment gateway settings. The base URLs and the
 * gateway client ID are read through SharedPreference, using the application instance, when this
 * class is first initialized. The preferences must already hold those keys by that moment. Every
 * endpoint field is computed from BASE_URL once, in declaration order, and stays fixed afterwards,
 * so later changes to BASE_URL or to the stored preferences do not reach them.
 */
package com.shop.flashdeal.utils;

import com.shop.flashdeal.MainApplicationClass;

/**
 * Holds only static fields and needs no instance. Class initialization runs the field initializers
 * from top to bottom, so a field can only build on values declared above it.
 */
public class UrlUtils {
    /**
     * A compile-time constant, so readers get the literal copied into their own code. Reading it
     * does not by itself start this class's initialization or the preference reads below it.
     */
    public static final String PAYMENT_GATEWAY_URL_LIVE = "https://api.cashfree.com/api/v2/cftoken/order";
    public static final String PAYMENT_GATEWAY_CASHFREE_APP_SECRET_LIVE = "YOUR_CASHFREE_APP_SECRET";
    public static final String PAYMENT_GATEWAY_STAGE_LIVE = "PROD";
    /**
     * CASH_FREE_ORDER_URL, CASH_FREE_SECRET and CASH_FREE_STAGE are constant expressions that
     * alias the live values above. Changing which gateway environment is used means changing the
     * targets named here.
     */
    public static final String CASH_FREE_ORDER_URL = PAYMENT_GATEWAY_URL_LIVE;
    public static final String CASH_FREE_SECRET = PAYMENT_GATEWAY_CASHFREE_APP_SECRET_LIVE;
    /**
     * Unlike its neighbours, this is not a constant expression: it is read from the cashfree_key
     * preference at class initialization. The first access to it runs the whole static
     * initializer, including the base URL reads below.
     */
    public static final String CASH_FREE_ID = SharedPreference.getString(MainApplicationClass.getInstance(), "cashfree_key");
    public static final String CASH_FREE_STAGE = PAYMENT_GATEWAY_STAGE_LIVE;
    /**
     * Three non-final statics in one declaration: the staging and production bases come from the
     * staging_url and prod_url keys, and BASE_URL takes the production value. Assigning
     * BASE_URL_STAGING to BASE_URL here is what would redirect every endpoint below. Assigning
     * BASE_URL later at run time changes nothing, because the endpoint strings are already built.
     * These must stay above the endpoint fields, since Java rejects an initializer that reads a
     * static field declared after it by simple name.
     */
    public static String BASE_URL_STAGING = SharedPreference.getString(MainApplicationClass.getInstance(),
            "staging_url"), BASE_URL_PRODUCTION = SharedPreference.getString(MainApplicationClass.getInstance(),
            "prod_url"), BASE_URL = BASE_URL_PRODUCTION;

    /**
     * Production server url
     */
    public static final String LOGIN_USER = BASE_URL + "login-user";
    /**
     * Paths are appended with no separator, so the stored base must end in a slash. A base of B/
     * gives B/update-user-kyc, while a base of B alone would give Bupdate-user-kyc.
     */
    public static final String UPDATE_USER_KYC = BASE_URL + "update-user-kyc";

    /**
     * Each route string must match the server's route character for character. Any change to the
     * text changes which path is requested.
     */
    public static final String LOGIN = BASE_URL + "app-user-login";
    public static final String CHECK_AVAILABILITY = BASE_URL + "pincode-service-check";
    public static final String CHECK_PRICE_BY_PINCODE = BASE_URL + "check-price-by-pincode";
    public static final String SHIPPING_CREATE_ORDER = BASE_URL + "shipping-create-order";

    /**
     * Gives the same URL as PAYMENT_CHECK_API further down, since both append payment-check.
     * Either name reaches the same route.
     */
    public static final String SHIPPING_ORDER_PAYMENT_CHECK = BASE_URL + "payment-check";
    public static final String SHIPPING_ORDER_PAYMENT = BASE_URL + "shipping-order-payment";
    public static final String SHIPPING_ORDER_LIST_HISTORY = BASE_URL + "shipping-order-list";

    public static final String GET_APP_AUDIO = BASE_URL + "get-app-audio";
    public static final String TRACK_SHIPMENT_ORDER = BASE_URL + "track-shipment";
    public static final String CANCEL_SHIPMENT_ORDER = BASE_URL + "shipping-order-cancellation";
    public static final String GET_CART_TOTAL = BASE_URL + "get-total-cart-amount";

    public static final String SIGN_UP = BASE_URL + "register";
    public static final String SEND_REGISTRATION_OTP = BASE_URL + "send-registration-otp";
    public static final String VERIFY_REGISTRATION_OTP = BASE_URL + "verify-registration-otp";
    /**
     * The registration, login, password and PIN routes in this group are all built the same way:
     * BASE_URL followed by a literal path, with no query part added here.
     */
    public static final String VERIFY_OTP = BASE_URL + "otp-verification";
    public static final String VERIFY_LOGIN_OTP = BASE_URL + "verify-login-otp";
    public static final String RESEND_OTP = BASE_URL + "resendotp";
    public static final String GET_PROFILE = BASE_URL + "get-user-profile";
    public static final String UPDATE_PROFILE = BASE_URL + "update-user-profile";
    public static final String CHANGE_PASSWORD = BASE_URL + "changepassword";
    public static final String FORGOT_PASSWORD = BASE_URL + "forget-password";
    public static final String HOME_API = BASE_URL + "apphomepage";

    public static final String SEND_FORGET_PIN_OTP = BASE_URL + "send-forget-pin-otp";
    public static final String CHANGE_PIN = BASE_URL + "change-pin";
    public static final String VALIDATE_JWT_TOKEN = BASE_URL + "validate-jwt-token";



    /**
     * Recharge, wallet and payment routes follow. Like every field here, each is a plain string
     * once the class is initialized.
     */
    public static final String RECHARGE_SERVICE_API = BASE_URL + "recharge-service";
    public static final String RECHARGE_OPERATOR_API = BASE_URL + "recharge-operator";
    public static final String RECHARGE_API = BASE_URL + "recharge";

    public static final String PAYMENT_INSERT_API = BASE_URL + "payment-insert";

    public static final String DEBIT_WALLET_AMOUNT_API = BASE_URL + "debit-wallet-amount";
    public static final String CREATE_DEBIT_WALLET_ID = BASE_URL + "create-debit-wallet-id";
    /**
     * Holds the same text as SHIPPING_ORDER_PAYMENT_CHECK, so comparing the two with equals
     * returns true.
     */
    public static final String PAYMENT_CHECK_API = BASE_URL + "payment-check";
    public static final String ADD_WALLET_AMOUNT = BASE_URL + "add-wallet-amount";



    /**
     * Catalogue, cart, address and order routes follow the same pattern. For example, with a
     * stored base of B/, MAIN_CATEGORY becomes B/get-main-cat.
     */
    public static final String MAIN_CATEGORY = BASE_URL + "get-main-cat";
    public static final String DELIVERY_TIME_SLOT = BASE_URL + "delivery-slot";
    public static final String NEW_PRODUCT = BASE_URL + "get-new-product";
    public static final String DISCOUNT_PRODUCT = BASE_URL + "get-discounted-prodict";
    public static final String SALES_PRODUCT = BASE_URL + "get-sales-prodict";
    public static final String CATEGORY_PRODUCT = BASE_URL + "get-category-product";
    public static final String GET_SUB_CATEGORY = BASE_URL + "get-sub-cat";
    public static final String PRODUCT_SUGGESTIONS = BASE_URL + "product-suggestions";
    public static final String SEARCH_PRODUCT = BASE_URL + "search-product";
    public static final String REORDER_PRODUCT = BASE_URL + "re-order";
    public static final String CANCEL_ORDER = BASE_URL + "cancel-order";
    public static final String DOWNLOAD_INVOICE = BASE_URL + "invoice";
    public static final String ORDER_HISTORY = BASE_URL + "get-order-list";

    /**
     * Order-ID and wallet-balance routes for the recharge and wallet flows, built like the routes
     * above.
     */
    public static final String RECHARGE_PAYTM_ORDER_ID = BASE_URL + "recharge-paytm-order-id";
    public static final String WALLET_PAYTM_ORDER_ID = BASE_URL + "wallet-paytm-order-id";
    public static final String CHECK_USER_LAST_RECHARGE_TIME = BASE_URL + "check-user-last-recharge-time";
    public static final String GET_USER_WALLET_AMOUNT = BASE_URL + "get-user-wallet-amount";
    public static final String RECHARGE_ORDER_HISTORY = BASE_URL + "recharge-order-list";
    public static final String CHECK_RECHARGE_ORDER_STATUS = BASE_URL + "recharge-status";
    public static final String AMOUNT_TRANSACTION = BASE_URL + "transaction";

    public static final String PRODUCT_GALLERY = BASE_URL + "get-product-gallery";
    public static final String GET_CHILD_PRODUCT = BASE_URL + "get-child-product";
    public static final String CHECK_PINCODE = BASE_URL + "check-pincode";
    public static final String REGISTER_AS_RETAILER = BASE_URL + "register-as-retailer";

    /**
     * Account, notification, address and cart routes. None of them depends on another endpoint
     * field, so their relative order does not matter as long as all stay below BASE_URL.
     */
    public static final String UPDATE_FCM_TOKEN = BASE_URL + "update-fcm-token";
    public static final String GET_OFFER = BASE_URL + "get-offer";
    public static final String NOTIFICATION = BASE_URL + "notification";
    public static final String MEMBERSHIP = BASE_URL + "getmembershippack";
    public static final String CONTACT_DATA = BASE_URL + "contact-data";
    public static final String IMPORTANT_LINK = BASE_URL + "important-link";
    public static final String GET_ADDRESS = BASE_URL + "get-save-address";
    public static final String MARGIN = BASE_URL + "margin";
    public static final String DELETE_ADDRESS = BASE_URL + "delete-save-address";
    public static final String ADD_ADDRESS = BASE_URL + "add-address";
    public static final String EDIT_ADDRESS = BASE_URL + "update-save-address";
    public static final String GET_CART = BASE_URL + "get-cart-data";
    public static final String SEND_CART = BASE_URL + "add-to-cart";
    public static final String DELETE_CART_PRODUCT = BASE_URL + "cart-delete";
    public static final String DELIVERY_AMOUNT = BASE_URL + "delivery-amount";
    public static final String APPLY_COUPON = BASE_URL + "applyCouponCode";
    public static final String ORDER_NOW = BASE_URL + "order-now";



    /**
     * Game, wallet-message and membership routes, built once from the same base.
     */
    public static final String GAME_IMAGE_LINK = BASE_URL + "game-image-link";
    public static final String WALLET_LOAD_MESSAGE = BASE_URL + "wallet-load-message";
    public static final String PURCHASE_MEMBERSHIP = BASE_URL + "purchase-membership";

    /**
     * Product detail, review and stock routes. Each is an independent concatenation, so a new one
     * can be added anywhere below BASE_URL.
     */
    public static final String PRODUCT_BANNER = BASE_URL + "get-product-details-banner";
    public static final String RELATED_PRODUCT = BASE_URL + "get-related-product";
    public static final String REVIEW_SUBMIT = BASE_URL + "submit-product-review";
    public static final String SUBMIT_EDIT_PRODUCT_REVIEW = BASE_URL + "submit-edit-product-review";
    public static final String GET_REVIEW = BASE_URL + "get-product-review";
    public static final String CHECK_ELIGIBLE_REVIEW = BASE_URL + "check-eligible-review";
    public static final String DELETE_REVIEW = BASE_URL + "delete-review";
    public static final String CHECK_STOCK = BASE_URL + "check-product-stock";
    public static final String GET_RECENT_PRODUCT = BASE_URL + "get-recent-product";
    public static final String AFTER_BANNER_VIDEO_SECTION = BASE_URL + "after-banner-video-section";

    /**
     * Loan routes; GET_LOAN_TERM1 and GET_LOAN_TERM2 differ only in the trailing 1 or 2 of their
     * paths.
     */
    public static final String GET_LOAN_BANKS = BASE_URL + "get-loan-banks";
    public static final String GET_LOAN_TERM1 = BASE_URL + "loan-terms-and-conditions-1";
    public static final String GET_LOAN_SHOW_HIDE_STATUS = BASE_URL + "loan-show-hide-status";
    public static final String GET_LOAN_TERM2 = BASE_URL + "loan-terms-and-conditions-2";
    public static final String GET_LOAN_PURPOSE = BASE_URL + "get-loan-purposes";
    public static final String POST_LOAN_SEND_OTP = BASE_URL + "loan-send-otp";
    public static final String POST_LOAN_VERIFY_OTP = BASE_URL + "loan-verify-otp";
    public static final String POST_LOAN_CHARGE_SERVICE_FEE = BASE_URL + "loan-charge-service-fee";
    public static final String POST_GET_USER_LOAN_APPLICATIONS = BASE_URL + "ger-user-loan-applications";
    public static final String POST_LOAN_APPLICATION_INFO_UPDATE = BASE_URL + "loan-application-information-update";

    /**
     * Joins the loan group above, using the same BASE_URL concatenation.
     */
    public static final String LOAN_SERVICE_PAYMENT_CHACK = BASE_URL + "loan-service-payment-chack";

    /**
     * Rental routes, each a separate path under the same base.
     */
    public static final String GET_RENTAL_HISTORY = BASE_URL + "get-rent-history";
    public static final String GET_RENTAL_TXN_STATUS = BASE_URL + "get-rent-txn-status";
    public static final String GET_RENTAL_TYPE = BASE_URL + "get-rent-types";
    public static final String GET_RENTAL_TERM_AND_CONDITION = BASE_URL + "get-rent-terms-and-conditions";
    public static final String INITIATE_RENTAL = BASE_URL + "initiate-rent";
    public static final String CREATE_RENT_PAYMENT_ORDER_ID = BASE_URL + "create-rent-payment-order-id";
    public static final String RENT_CHANGE_DETAILS = BASE_URL + "get-rent-charges-detail";
    public static final String VERIFY_RENT_PAYMENT = BASE_URL + "verify-rent-payment";
    public static final String GET_RENTAL_BENEFICIARY_LIST = BASE_URL + "get-rent-beneficiary-list";
    public static final String ADD_RENTAL_BENEFICIARY = BASE_URL + "add-rent-beneficiary";


    /**
     * DMT-prefixed routes keep the same pattern: BASE_URL plus a literal path, evaluated once when
     * the class is initialized.
     */
    public static final String DMT_CHECK_RETAILER = BASE_URL + "dmt-check-retailer";
    public static final String DMT_SEND_RETAILER_AUTHORIZE_REQUEST = BASE_URL + "dmt-send-retailer-authorize-request";
    public static final String GET_DMT_PAYMENT_MODES = BASE_URL + "get-dmt-payment-modes";
    public static final String SEND_DMT_CUSTOMER_OTP = BASE_URL + "send-dmt-customer-otp";
    public static final String VERIFY_DMT_CUSTOMER_OTP = BASE_URL + "verify-dmt-customer-otp";
    public static final String CHECK_DMT_CUSTOMER_ACCOUNT = BASE_URL + "check-dmt-customer-account";
    public static final String CREATE_DMT_NEW_CUSTOMER = BASE_URL + "create-dmt-new-customer";

    /**
     * Beneficiary list, add and delete routes for the DMT flow. They are separate from the rental
     * beneficiary routes above, which use different paths.
     */
    public static final String DMT_GET_BENEFICIARY_LIST = BASE_URL + "dmt-get-beneficiary-list";
    public static final String DMT_ADD_BENEFICIARY = BASE_URL + "dmt-add-beneficiary";
    public static final String DMT_DELETE_BENEFICIARY = BASE_URL + "dmt-delete-beneficiary";


    /**
     * DMT route under the same base URL.
     */
    public static final String DMT_GET_ADMIN_BANK_ACCOUNTS = BASE_URL + "dmt-get-admin-bank-accounts";

    /**
     * Wallet recharge request and history routes for the DMT flow.
     */
    public static final String DMT_REQUEST_WALLET_RECHARGE = BASE_URL + "dmt-request-wallet-recharge";
    public static final String DMT_GET_RETAILER_WALLET_REQUEST_HISTORY = BASE_URL + "dmt-get-retailer-wallet-request-history";

    /**
     * Charges, transfer and history routes for the DMT flow.
     */
    public static final String DMT_GET_FUND_TRANSFER_CHARGES = BASE_URL + "dmt-get-fund-transfer-charges";
    public static final String DMT_FUND_TRANSFER = BASE_URL + "dmt-fund-transfer";
    public static final String DMT_GET_CUSTOMER_TXN_HISTORY = BASE_URL + "dmt-get-customer-txn-history";

    /**
     * Like every endpoint field, this value is fixed after initialization. If prod_url changes in
     * the preferences while the process runs, this field keeps the old base until the class is
     * initialized again in a new process.
     */
    public static final String DMT_CREATE_SIGNZY_URL = BASE_URL + "dmt-create-signzy-url";

}
