/*
 * Loan-only result screen that reuses the payment status layout. It reads "status", "msg",
 * "orderId" and "orderAmount" from the intent and builds the second message in code from the
 * stored customer name. Status "1" shows success with the processing-fee notice, "2" shows pending
 * with no second line, and any other value shows failure. The button and the back key both restart
 * HomeActivity on a cleared task.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.SharedPreference;

public class PaymentStatusLoan extends AppCompatActivity {

    ImageView img;
    Button buttonOrderHistory;
    TextView satus_msg, satus_msg_1, shopping_instruction;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);

        img = findViewById(R.id.img);
        buttonOrderHistory = findViewById(R.id.buttonOrderHistory);
        satus_msg = findViewById(R.id.satus_msg);
        satus_msg_1 = findViewById(R.id.satus_msg_1);
        shopping_instruction = findViewById(R.id.shopping_instruction);

        // The intent must carry extras with a "status" value, because equals is called on it.
        String status = getIntent().getExtras().getString("status");
        String msg = getIntent().getExtras().getString("msg");

        String orderId = getIntent().getExtras().getString("orderId");
        String orderAmount = getIntent().getExtras().getString("orderAmount");

        // Starts empty so a pending result leaves the second line hidden.
        String message = "";

        if (status.equals("1")) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_success);
            // The fee is inserted exactly as received in orderAmount, followed by " Rs.".
            message = "Dear " + SharedPreference.getString(this, "customer_name") +
                    ", Your Loan ID " + orderId + " is submitted successfully." +
                    " You have been charged non-refundable loan processing fee of " + orderAmount +
                    " Rs.\nYou will receive call from Flashdeal loan processing team " +
                    "within next 24-48 business hour " +
                    "and they might need an OTP to process loan on our partner bank/NBFC. ";
        } else if (status.equals("2")) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_pending);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_failed);
            message = "Dear " + SharedPreference.getString(this, "customer_name") +
                    ", Your Loan ID " + orderId + " is submition failed.";
        }

        img.setImageBitmap(bitmap);
        satus_msg.setText(msg);
        satus_msg_1.setText(message);

        if (TextUtils.isEmpty(message)) {
            satus_msg_1.setVisibility(View.GONE);
        }

        // The label is fixed here regardless of status, and the button stays visible even for
        // failures.
        buttonOrderHistory.setText("View Loan Status");

        buttonOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PaymentStatusLoan.this, HomeActivity.class)
                        .putExtra("openLoanHistory", "loan")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back relaunches HomeActivity on a cleared task instead of returning to the payment flow.
        startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
