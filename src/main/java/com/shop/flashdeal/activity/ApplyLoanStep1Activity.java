/*
 * Runs the first loan-application step, in which the user's phone number is checked by a one-time
 * code. A valid 10-digit number and a ticked terms box trigger sendOTP, which posts the number
 * and, on a "success" status, opens a modal code dialog. The dialog's verify button calls
 * verifyOTP, which posts the code with the same phone field. On success it stores the partner name
 * in a static field and starts ApplyLoanStep2Activity with the phone, order id and record id. The
 * phone EditText, the send button's enabled state and the dialog field are shared across these
 * callbacks.
 */
package com.shop.flashdeal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.model.BaseLoanVerifyOTP;
import com.shop.flashdeal.model.BaseResponseModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLoanStep1Activity extends AppCompatActivity {
    EditText etPhoneNumber;
    Button send_otp;
    Dialog dialog;
    /**
     * Static, so it outlives this screen and is shared by the whole process. It is null until a
     * successful verifyOTP assigns it, and later screens can read it through getLoanParnerName.
     */
    public static String loan_parner_name;

    /**
     * TextUtils.isEmpty is true for both null and "", so before any verification this returns the
     * app_name string resource. After a response with a partner name it returns that name.
     */
    public static String getLoanParnerName(Activity activity) {
        if (!TextUtils.isEmpty(loan_parner_name)) {
            return loan_parner_name;
        } else {
            return activity.getString(R.string.app_name);
        }
    }

    /**
     * Terms checkbox whose label is HTML loaded from shared preferences. Sending is blocked until
     * it is ticked.
     */
    CheckBox chkAgreeTermsCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan_step1);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        send_otp = findViewById(R.id.send_otp);
        chkAgreeTermsCondition = findViewById(R.id.chkAgreeTermsCondition);
        // Linkify finds plain URLs, phone numbers and similar text and turns them into spans.
        // LinkMovementMethod is what lets taps on those spans open them instead of only toggling
        // the box.
        if (chkAgreeTermsCondition != null) {
            Linkify.addLinks(chkAgreeTermsCondition, Linkify.ALL);
            chkAgreeTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The label comes from the stored "loan_term_2" value, parsed as HTML in legacy mode, so
        // anchor tags in it become link spans that the movement method set above can open.
        chkAgreeTermsCondition.setText(HtmlCompat
                .fromHtml(SharedPreference.getString(this, "loan_term_2"), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The checks run in order and the first one that fails shows its toast and stops. For
        // example, "98765" with the box ticked fails the length check, and a correct 10-character
        // number with the box unticked reaches only the terms toast.
        send_otp.setOnClickListener(view -> {
            if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                Toast.makeText(this, "Please enter your Phone number", Toast.LENGTH_SHORT).show();
            } else if (etPhoneNumber.getText().length() != 10) {
                Toast.makeText(this, "Please enter valid 10 digit Phone number",
                               Toast.LENGTH_SHORT).show();
            } else if (!chkAgreeTermsCondition.isChecked()) {
                Toast.makeText(this, "Please accept terms and conditions and try again",
                               Toast.LENGTH_SHORT).show();
            } else {
                // Disabling here stops repeated taps from queuing several send requests. Both
                // sendOTP callbacks turn the button back on, and an early JSONException before
                // queuing would leave it disabled.
                send_otp.setEnabled(false);
                sendOTP();
            }
        });
    }

    /**
     * Builds a JSON body with the stored customer id, the fixed type "mobile_verification" and the
     * typed phone, then queues it on the shared Volley queue. The resend button in the OTP dialog
     * calls this method again as well.
     */
    private void sendOTP() {
        try {
            // Both the response and error callbacks hide this progress dialog, so it stays up for
            // the whole round trip.
            DialogUtil.ShowProgressDialog(this);
            JSONObject js = new JSONObject();
            js.put("user_id", SharedPreference.getString(this, "customer_id"));
            js.put("otp_type", "mobile_verification");
            js.put("send_to", etPhoneNumber.getText().toString().trim());
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_SEND_OTP => REQUEST : " + js);
            // Volley delivers these callbacks on the main thread, which is why they can touch
            // views and show toasts directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                                                                                                                                  UrlUtils.POST_LOAN_SEND_OTP,
                                                                                                                                  js,
                                                                                                                                  response -> {
                                                                                                                                      AppUtility.printResponseLog("UrlUtils.POST_LOAN_SEND_OTP => RESPONSE : " + response.toString());
                                                                                                                                      // Only "status" and "message" are read from the
                                                                                                                                      // parsed model. An exact "success" opens the code
                                                                                                                                      // dialog. Any other status just shows the server's
                                                                                                                                      // message.
                                                                                                                                      BaseResponseModel responseModel = new Gson().fromJson(response.toString(),
                                                                                                                                                                                            BaseResponseModel.class);
                                                                                                                                      DialogUtil.HideProgressDialog();
                                                                                                                                      if (
                                                                                                                                              responseModel
                                                                                                                                                      .getStatus()
                                                                                                                                                      .equals(
                                                                                                                                                              "success")) {
                                                                                                                                          Toast.makeText(
                                                                                                                                                  this,
                                                                                                                                                  responseModel
                                                                                                                                                          .getMessage(),
                                                                                                                                                  Toast.LENGTH_LONG)
                                                                                                                                               .show();
                                                                                                                                          // Creates a brand-new dialog each time and
                                                                                                                                          // overwrites the dialog field. After a resend, the
                                                                                                                                          // field points to the newest dialog.
                                                                                                                                          showOTPDialog();
                                                                                                                                      } else {
                                                                                                                                          Toast.makeText(
                                                                                                                                                  this,
                                                                                                                                                  responseModel
                                                                                                                                                          .getMessage(),
                                                                                                                                                  Toast.LENGTH_LONG)
                                                                                                                                               .show();
                                                                                                                                      }
                                                                                                                                      // Reached after either branch, so the user can send
                                                                                                                                      // again after a failure or after closing the dialog.
                                                                                                                                      send_otp.setEnabled(true);
                                                                                                                                  }, error -> {
                // A network or HTTP failure only re-enables the button, hides progress and logs.
                // The user sees no message.
                send_otp.setEnabled(true);
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.POST_LOAN_SEND_OTP => ERROR : " + error.getMessage());
            }) {
                // Headers are built fresh for every send from AppUtility.getHeadersLogin using
                // this activity as context.
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeadersLogin(ApplyLoanStep1Activity.this);
                }
            };
            // DefaultRetryPolicy takes its first argument as the initial timeout in milliseconds,
            // so each attempt may wait up to 500 seconds. The retry count and backoff multiplier
            // are the Volley defaults.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Turning off caching makes each send go to the server rather than being answered from
            // Volley's cache.
            jsonObjectRequest.setShouldCache(false);
            // MySingleton owns the request queue, so the request is held there until Volley runs
            // it.
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException JSONEx) {
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_SEND_OTP => ERROR : " + JSONEx.getMessage());
            JSONEx.printStackTrace();
        }
    }

    /**
     * Builds the modal dialog used to type the code and wires its verify, resend and close
     * buttons. Its only caller is the success path of sendOTP.
     */
    private void showOTPDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the shape drawn in dialog_otp_confirmation show as
        // the dialog's edges instead of the default frame.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Back presses and outside taps are ignored. The dialog closes only through the close
        // icon, a resend, or a successful verify.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_otp_confirmation);
        // Sized to 90% of screen width: on a 1080-pixel-wide screen the cast gives 972 pixels, and
        // the height wraps its content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        EditText etOTP = dialog.findViewById(R.id.etOTP);
        dialog.findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only blank input is rejected here. Length and digit checks are left to the
                // server. The dialog stays open until verifyOTP succeeds, so a wrong OTP can be
                // typed again.
                if (isValidate(etOTP.getText().toString().trim())) {
                    // The code is trimmed before checking and sending, so " 1234 " is posted as
                    // "1234".
                    verifyOTP(etOTP.getText().toString().trim());
                }
            }
        });
        // Resend dismisses the current dialog and sends again. If that send succeeds, sendOTP
        // builds a fresh dialog with an empty code field, and if it fails no dialog is shown.
        dialog.findViewById(R.id.btnResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                sendOTP();
            }
        });
        // Closing only dismisses the dialog. The phone screen stays open, and the user can tap
        // send again to get a new code.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the typed code together with the same customer id and phone used for sending. On a
     * "success" status it leaves the dialog and moves to step 2. On any other status it shows the
     * server message and leaves the dialog open.
     */
    private void verifyOTP(String otp) {
        try {
            DialogUtil.ShowProgressDialog(this);
            JSONObject js = new JSONObject();
            js.put("user_id", SharedPreference.getString(this, "customer_id"));
            js.put("otp_type", "mobile_verification");
            // The phone is read from the screen's field again here instead of being saved at send
            // time. The field cannot be edited while the modal dialog is open.
            js.put("sent_to", etPhoneNumber.getText().toString().trim());
            js.put("otp", otp);
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_VERIFY_OTP => REQUEST : " + js);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                                                                                                                                  UrlUtils.POST_LOAN_VERIFY_OTP,
                                                                                                                                  js,
                                                                                                                                  response -> {
                                                                                                                                      AppUtility.printResponseLog("UrlUtils.POST_LOAN_VERIFY_OTP" + " => RESPONSE : " + response.toString());
                                                                                                                                      try {
                                                                                                                                          // The raw JSON is read first so a failure response
                                                                                                                                          // can be answered from its "message" key without
                                                                                                                                          // full model parsing. getString throws JSONException
                                                                                                                                          // when the key is absent, and the catch below
                                                                                                                                          // handles that.
                                                                                                                                          JSONObject jsonObject = new JSONObject(response.toString());
                                                                                                                                          String status =
                                                                                                                                                  jsonObject.getString("status");
                                                                                                                                          DialogUtil.HideProgressDialog();
                                                                                                                                          if (status.equals(
                                                                                                                                                  "success")) {
                                                                                                                                              // Only a success response is mapped to
                                                                                                                                              // BaseLoanVerifyOTP. Its data block supplies the
                                                                                                                                              // partner name, the order id and the record id.
                                                                                                                                              BaseLoanVerifyOTP responseModel = new Gson().fromJson(response.toString(),
                                                                                                                                                                                                    BaseLoanVerifyOTP.class);
                                                                                                                                              if (
                                                                                                                                                      responseModel
                                                                                                                                                              .getStatus()
                                                                                                                                                              .equals(
                                                                                                                                                                      "success")) {
                                                                                                                                                  // The static name is set before the next screen
                                                                                                                                                  // starts, so getLoanParnerName already returns it
                                                                                                                                                  // when step 2 and later screens run.
                                                                                                                                                  loan_parner_name = responseModel.getData().getLoan_partner_name();
                                                                                                                                                  // Checking for null and isShowing avoids dismissing
                                                                                                                                                  // a dialog that is not on screen before this screen
                                                                                                                                                  // is covered by the next activity.
                                                                                                                                                  if (dialog !=
                                                                                                                                                      null && dialog.isShowing()) {
                                                                                                                                                      dialog.dismiss();
                                                                                                                                                  }
                                                                                                                                                  // Step 2 receives "mobile_number", "order_id" and
                                                                                                                                                  // "id" and copies them all onward, along with the
                                                                                                                                                  // email it collects.
                                                                                                                                                  Intent intent =
                                                                                                                                                          new Intent(this, ApplyLoanStep2Activity.class);
                                                                                                                                                  intent.putExtra("mobile_number", etPhoneNumber.getText().toString().trim());
                                                                                                                                                  intent.putExtra("order_id", responseModel.getData().getOrder_id());
                                                                                                                                                  intent.putExtra("id", responseModel.getData().getId());
                                                                                                                                                  startActivity(intent);
                                                                                                                                                  Toast.makeText(
                                                                                                                                                          this,
                                                                                                                                                          responseModel
                                                                                                                                                                  .getMessage(),
                                                                                                                                                          Toast.LENGTH_LONG)
                                                                                                                                                       .show();
                                                                                                                                              }
                                                                                                                                          } else {
                                                                                                                                              // On failure the server's message is shown and the
                                                                                                                                              // dialog stays open, so a mistyped code can be
                                                                                                                                              // corrected and verified again.
                                                                                                                                              Toast.makeText(
                                                                                                                                                      this,
                                                                                                                                                      jsonObject
                                                                                                                                                              .getString(
                                                                                                                                                                      "message"),
                                                                                                                                                      Toast.LENGTH_LONG)
                                                                                                                                                   .show();
                                                                                                                                          }
                                                                                                                                      } catch (JSONException JSONEx) {
                                                                                                                                          // A malformed or incomplete response is only logged
                                                                                                                                          // and printed. The user gets no toast.
                                                                                                                                          AppUtility.printResponseLog("UrlUtils" +
                                                                                                                                                                      ".REGISTER_AS_RETAILER => ERROR : " + JSONEx.getMessage());
                                                                                                                                          JSONEx.printStackTrace();
                                                                                                                                      }

                                                                                                                                  }, error -> {
                // A network failure hides progress and logs. The dialog stays open for another
                // verify or a resend.
                DialogUtil.HideProgressDialog();
                AppUtility.printResponseLog("UrlUtils.POST_LOAN_VERIFY_OTP => ERROR : " + error.getMessage());
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeadersLogin(ApplyLoanStep1Activity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException JSONEx) {
            AppUtility.printResponseLog("UrlUtils.POST_LOAN_VERIFY_OTP => ERROR : " + JSONEx.getMessage());
            JSONEx.printStackTrace();
        }
    }

    /**
     * Accepts any non-blank string. For example, "0" or "abc" return true, and "" returns false
     * after a toast.
     */
    private boolean isValidate(String otp) {
        boolean validate = false;
        if (TextUtils.isEmpty(otp)) {
            Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }
}
