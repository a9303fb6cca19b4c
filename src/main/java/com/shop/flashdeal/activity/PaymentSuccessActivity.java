/*
 * Shows the rent payment outcome that PayRentPaymentsActivity passes in. The "status" extra is
 * shown as the title, and "SUCCESS" or "FAIL" picks the icon and a message that includes the
 * txn_id; the back icon closes the screen.
 */
package com.shop.flashdeal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;

public class PaymentSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack, ivResult;
    TextView tvResult, tvTitle;
    String status, txn, firstName, payerAdd, txnAmt, rent_id;

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_success);
        ivBack = findViewById(R.id.ivBack);
        ivResult = findViewById(R.id.ivResult);
        tvResult = findViewById(R.id.tvResult);
        tvTitle = findViewById(R.id.tvTitle);
        handleListeners();

        status = getIntent().getStringExtra("status");
        txn = getIntent().getStringExtra("txn_id");
        firstName = getIntent().getStringExtra("firstName");
        payerAdd = getIntent().getStringExtra("PayerAdd");
        txnAmt = getIntent().getStringExtra("TxnAmt");
        rent_id = getIntent().getStringExtra("rent_id");

        // The title shows the raw status string, either "SUCCESS" or "FAIL" from
        // PayRentPaymentsActivity.
        tvTitle.setText(status);

        // Status must be non-null. Any value other than SUCCESS or FAIL leaves the layout's
        // default icon and text.
        if (status.equals("SUCCESS")) {
            ivResult.setImageResource(R.drawable.ic_status_success);
            tvResult.setText("Rent is paid Successfully. Your order id: " + txn);
        } else if (status.equals("FAIL")) {
            ivResult.setImageResource(R.drawable.ic_status_failed);
            tvResult.setText("Your payment Faild. Try Again. Your order id: " + txn);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
