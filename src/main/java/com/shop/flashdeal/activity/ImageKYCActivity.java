package com.shop.flashdeal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.SharedPreference;
import com.shop.flashdeal.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image KYC. Login, the login OTP screen and the web KYC page open it with no extras once the
 * server has answered "incomplete-user-kyc" (or the web KYC succeeded); by then is_verify_adhar
 * is "1" and customer_id and customer_type are stored. The user picks a photo of the front and
 * of the back of the Aadhaar card, and both go to UPDATE_USER_KYC. After a successful upload the
 * KYC step is over, so is_verify_adhar is cleared and the user logs in again from LoginActivity,
 * which then goes on as for any account with its KYC done.
 */
public class ImageKYCActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_FRONT_IMAGE = 101;
    private static final int REQUEST_BACK_IMAGE = 102;
    /**
     * The longer side of an uploaded image, in pixels. Camera photos are scaled down to it before
     * they are sent, so the JSON body stays small.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    private ImageView ivBack, ivFront, ivBackSide;
    private Button btnChooseFront, btnChooseBack, btnSubmitKyc;

    // Base64 JPEG of each side; empty until the user has picked it.
    private String frontImage = "";
    private String backImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_kyc);
        findViews();
        handleListeners();
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnChooseFront.setOnClickListener(this);
        btnChooseBack.setOnClickListener(this);
        btnSubmitKyc.setOnClickListener(this);
    }

    private void chooseImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(requestCode == REQUEST_FRONT_IMAGE ? R.string.kyc_choose_front : R.string.kyc_choose_back)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = readImage(data.getData());
        if (bitmap == null) {
            Toast.makeText(this, "Could not read this image, please choose another", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == REQUEST_FRONT_IMAGE) {
            ivFront.setImageBitmap(bitmap);
            frontImage = encodeImage(bitmap);
        } else if (requestCode == REQUEST_BACK_IMAGE) {
            ivBackSide.setImageBitmap(bitmap);
            backImage = encodeImage(bitmap);
        }
    }

    /**
     * Decodes the picked image and scales it so that its longer side is at most MAX_IMAGE_SIDE.
     * Returns null when the content can't be opened or decoded.
     */
    private Bitmap readImage(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                return null;
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longSide > MAX_IMAGE_SIDE) {
                float scale = (float) MAX_IMAGE_SIDE / longSide;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JPEG at quality 80, as Base64 without line breaks, so it travels as one JSON string.
     */
    private String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    private boolean isValidate() {
        if (TextUtils.isEmpty(frontImage)) {
            Toast.makeText(this, "Please choose the front image of your Aadhaar card", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(backImage)) {
            Toast.makeText(this, "Please choose the back image of your Aadhaar card", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the stored customer_id with both images. The call runs before the login is complete,
     * so it carries the pre-login headers, as login itself does.
     */
    private void callUpdateUserKycApi() {
        try {
            DialogUtil.ShowProgressDialog(this);
            btnSubmitKyc.setEnabled(false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPreference.getString(this, "customer_id"));
            jsonObject.put("aadhar_front", frontImage);
            jsonObject.put("aadhar_back", backImage);
            // The images are kept out of the log
            AppUtility.printResponseLog("UrlUtils.UPDATE_USER_KYC => REQUEST : user_id " + jsonObject.optString("user_id"));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtils.UPDATE_USER_KYC, jsonObject,
                    response -> {
                        AppUtility.printResponseLog("UrlUtils.UPDATE_USER_KYC => RESPONSE : " + response.toString());
                        DialogUtil.HideProgressDialog();
                        btnSubmitKyc.setEnabled(true);
                        Toast.makeText(this, response.optString("message"), Toast.LENGTH_LONG).show();
                        if (response.optString("status").equalsIgnoreCase("success")) {
                            // Cleared, or LoginActivity would send the user straight back here.
                            SharedPreference.setString(this, "0", "is_verify_adhar");
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    },
                    error -> {
                        DialogUtil.HideProgressDialog();
                        btnSubmitKyc.setEnabled(true);
                        AppUtility.printResponseLog("UrlUtils.UPDATE_USER_KYC => ERROR : " + error.getMessage());
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtility.getHeadersLogin(ImageKYCActivity.this);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            DialogUtil.HideProgressDialog();
            btnSubmitKyc.setEnabled(true);
            e.printStackTrace();
        }
    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        ivFront = findViewById(R.id.ivFront);
        ivBackSide = findViewById(R.id.ivBackSide);
        btnChooseFront = findViewById(R.id.btnChooseFront);
        btnChooseBack = findViewById(R.id.btnChooseBack);
        btnSubmitKyc = findViewById(R.id.btnSubmitKyc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.btnChooseFront) {
            chooseImage(REQUEST_FRONT_IMAGE);
        } else if (v.getId() == R.id.btnChooseBack) {
            chooseImage(REQUEST_BACK_IMAGE);
        } else if (v.getId() == R.id.btnSubmitKyc) {
            if (isValidate()) {
                callUpdateUserKycApi();
            }
        }
    }
}
