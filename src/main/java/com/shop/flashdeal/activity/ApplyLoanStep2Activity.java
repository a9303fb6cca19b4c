/*
 * Second loan step: shows the order id passed in from step 1, checks the entered email, and starts
 * the professional-details step with every incoming extra plus "email".
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;

public class ApplyLoanStep2Activity extends AppCompatActivity {
    TextView tvLoanOrderId;
    EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan_step2);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvLoanOrderId = findViewById(R.id.tvLoanOrderId);
        // The order id comes from the "order_id" extra set by step 1 after a successful code
        // check.
        tvLoanOrderId.setText(getIntent().getStringExtra("order_id"));

        etEmail = findViewById(R.id.etEmail);

        // The email is trimmed before both checks. A blank entry gets the first toast, and text
        // that Patterns.EMAIL_ADDRESS rejects, such as "user@", gets the second.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    Toast.makeText(ApplyLoanStep2Activity.this, "Please enter your Email address",
                                   Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS
                        .matcher(etEmail.getText().toString().trim())
                        .matches()) {
                    Toast.makeText(ApplyLoanStep2Activity.this, "Please enter valid Email address",
                                   Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ApplyLoanStep2Activity.this,
                                               ApplyLoanStep3ProfessionalActivity.class);
                    // putExtras(Intent) copies all extras from the launching intent, so
                    // "mobile_number", "order_id" and "id" reach the next step unchanged.
                    intent.putExtras(getIntent());
                    // The trimmed email is stored under "email" next to the copied extras.
                    intent.putExtra("email",etEmail.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });
    }
}
