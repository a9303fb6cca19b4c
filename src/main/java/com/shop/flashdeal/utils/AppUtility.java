package com.shop.flashdeal.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.flashdeal.R;
import com.shop.flashdeal.activity.SplashActivity;
import com.shop.flashdeal.database.FlashDealDatabase;
import com.shop.flashdeal.database.dao_entities.CartItem;
import com.shop.flashdeal.model.PinCodeSetSuccess;
import com.shop.flashdeal.model.ProductDetailsModel;
import com.shop.flashdeal.model.UserLoginPrefModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens: logging, request headers, the session-expired dialog,
 * small dialogs, price and date formatting, and the cart quantities merged into product lists.
 */
public final class AppUtility {

    private static final String TAG_RESPONSE = "ResponseLog";
    private static final String TAG_ADAPTER = "AdapterLog";
    private static final String TAG_FRAGMENT = "FragmentLog";

    private AppUtility() {
    }

    public static void printResponseLog(String message) {
        Log.d(TAG_RESPONSE, message);
    }

    /**
     * Called from each adapter constructor with the adapter's class name.
     */
    public static void printAdapterLog(String adapterName) {
        Log.d(TAG_ADAPTER, adapterName);
    }

    /**
     * Called from each fragment's onCreateView with the fragment's class name.
     */
    public static void printFragmentLog(String fragmentName) {
        Log.d(TAG_FRAGMENT, fragmentName);
    }

    /**
     * Headers for calls that can run before login (login itself, loan, terms). No token is sent.
     */
    public static Map<String, String> getHeadersLogin(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Headers for the logged-in user's wallet, payment and recharge calls. The token stored at
     * login goes as a bearer token; the server does not require it.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = getHeadersLogin(context);
        headers.put("Authorization", "Bearer " + SharedPreference.getString(context, "token"));
        return headers;
    }

    /**
     * Headers for the rent and money-transfer calls. They differ from getHeaders in carrying the
     * stored token in a plain "token" header.
     */
    public static Map<String, String> getRental(Context context) {
        Map<String, String> headers = getHeadersLogin(context);
        headers.put("token", SharedPreference.getString(context, "token"));
        return headers;
    }

    /**
     * Ends the session: a dialog that can't be dismissed any other way than OK, which clears the
     * stored data and restarts the app at the splash screen in a new task.
     */
    public static void sessionExpireDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Session expired");
        builder.setMessage("Your session has expired. Please log in again.");
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            SharedPreference.clear(activity);
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the soft keyboard of the focused view. Does nothing when no view has focus.
     */
    public static void hideKeyBoardIfItOpened(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Two decimals with a dot and no grouping, e.g. 1234.5 gives "1234.50", so the text can be
     * parsed back as a number.
     */
    public static String parsePrice(double price) {
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    /**
     * Checks a pin code field: it must not be empty and must hold 6 characters. The first failure
     * is toasted.
     */
    public static boolean isValidate(Context context, EditText etPinCode) {
        boolean flag = false;
        if (etPinCode.getText().toString().equals("")) {
            etPinCode.requestFocus();
            Toast.makeText(context, context.getString(R.string.txt_enter_pincode), Toast.LENGTH_SHORT).show();
        } else if (etPinCode.getText().toString().trim().length() != 6) {
            Toast.makeText(context, context.getString(R.string.txt_enter_valid_pincode), Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Parses a JSON array of products and sets each one's itemQty from the cart row with the same
     * product id and weight (purchase quantity). Products not in the cart keep "0".
     */
    public static ArrayList<ProductDetailsModel> updateDataQtyWithDatabase(Context context, String jsonArray) {
        ArrayList<ProductDetailsModel> list = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<ProductDetailsModel>>() {
        }.getType());
        for (ProductDetailsModel model : list) {
            List<CartItem> cartItems = FlashDealDatabase.getAppDatabase(context).cartItemDao()
                    .findByIdWeight(model.getProductId(), model.getPurchaseQty());
            if (cartItems.size() > 0) {
                model.setItemQty(cartItems.get(0).getItemQty());
            }
        }
        return list;
    }

    /**
     * The saved numbers and passwords offered for autofill at login, read from SharedPrefLogin
     * "user_login_list" as LoginActivity writes it. Empty when nothing was saved.
     */
    public static ArrayList<UserLoginPrefModel> getPreviousLoginData(Context context) {
        String json = SharedPrefLogin.getString(context, "user_login_list");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<UserLoginPrefModel>>() {
        }.getType());
    }

    /**
     * Asks for the 6-digit delivery pin code. A valid pin is stored as "pin_code" and the callback
     * runs; an invalid one is toasted and the dialog stays open.
     */
    public static void showPinCodeDialog(Context context, PinCodeSetSuccess pinCodeSetSuccess) {
        EditText etPinCode = new EditText(context);
        etPinCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPinCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etPinCode.setHint("Pincode");
        etPinCode.setText(SharedPreference.getString(context, "pin_code"));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Enter delivery pincode")
                .setView(etPinCode)
                .setPositiveButton("Submit", null)
                .create();
        dialog.show();
        // Set after show so a failed check does not close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (isValidate(context, etPinCode)) {
                SharedPreference.setString(context, etPinCode.getText().toString().trim(), "pin_code");
                dialog.dismiss();
                pinCodeSetSuccess.pinSetSuccess();
            }
        });
    }

    /**
     * A plain message with an OK button.
     */
    public static void alertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A message with one button that closes the dialog and then runs onPositive. An empty title
     * shows no title.
     */
    public static void alertMessage(Context context, String title, String message, String positiveText,
                                    boolean cancelable, View.OnClickListener onPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onPositive.onClick(v);
        });
    }

    /**
     * Turns the server form yyyy-MM-dd HH:mm:ss into dd MMM yyyy hh:mm a. Text in any other form
     * is returned unchanged.
     */
    public static String userRedableFormattedDate(String created) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(created);
            return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return created;
        }
    }

    /**
     * Sends a new FCM token for the logged-in user. Fire and forget: the reply is only logged.
     */
    public static void updateFirebaseToken(Context context, String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPreference.getString(context, "customer_id"));
            jsonObject.put("fcm_token", token);

            AppUtility.printResponseLog("UrlUtils.UPDATE_FCM_TOKEN => REQUEST : " + jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.UPDATE_FCM_TOKEN, jsonObject,
                    response -> AppUtility.printResponseLog("UrlUtils.UPDATE_FCM_TOKEN => RESPONSE : " + response.toString()),
                    error -> AppUtility.printResponseLog("UrlUtils.UPDATE_FCM_TOKEN => ERROR : " + error.getMessage())) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeaders(context);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
