/*
 * Shows a transaction's result from three intent extras. The response extra picks the icon:
 * success shows the success icon and every other value shows the failed icon. ATTR_PAYMENT_FOR
 * supplies the text in every case. The history button forwards the id from the data extra to
 * DMTTransactionHistoryActivity and closes this screen.
 */
package com.shop.flashdeal.activity.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;

public class DMTSuccessActivity extends AppCompatActivity {

    private Button btnTransactionHistory;
    private ImageView ivResult;
    private TextView tvResult;
    private String status = "";
    private String message = "";
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_success);
        btnTransactionHistory = findViewById(R.id.btnTransactionHistory);
        ivResult = findViewById(R.id.ivResult);
        tvResult = findViewById(R.id.tvResult);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        // DMTTransactionHistoryActivity reads this id as its data extra and posts it as
        // customer_id.
        findViewById(R.id.btnTransactionHistory).setOnClickListener(view -> {
            startActivity(new Intent(this, DMTTransactionHistoryActivity.class)
                    .putExtra("data", id));
            finish();
        });

        // These extras replace the empty-string defaults of the fields before any branch reads
        // them.
        id = getIntent().getStringExtra("data");
        status = getIntent().getStringExtra("response");
        message = getIntent().getStringExtra("ATTR_PAYMENT_FOR");

        if (status.equals("success")) {
            ivResult.setImageResource(R.drawable.ic_status_success);
            tvResult.setText(message);
        } else if (status.equals("fail")) {
            ivResult.setImageResource(R.drawable.ic_status_failed);
            tvResult.setText(message);
        } else {
            ivResult.setImageResource(R.drawable.ic_status_failed);
            tvResult.setText(message);
        }
    }
}
