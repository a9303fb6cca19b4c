/*
 * Shows the result of a payment or order described by intent extras: a status icon, a headline
 * message, an optional second message, and a button back into HomeActivity. "status" "1" means
 * success, "2" means pending, and any other value means failed. "openFrom" adjusts the screen:
 * "recharge" plays a sound file when a headline message is present, and "loan" swaps the button
 * label and the messages. The button and the back key both restart HomeActivity on a cleared task,
 * with extras choosing which history screen it opens.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.SharedPreference;

import java.io.IOException;

public class PaymentStatus extends AppCompatActivity {

    ImageView img;
    Button buttonOrderHistory;
    TextView satus_msg, satus_msg_1, shopping_instruction;
    Bitmap bitmap;
    /**
     * Created with the activity but given a data source only in playSound; onPause stops it
     * whether or not a sound was played.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    String openFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);

        img = findViewById(R.id.img);
        buttonOrderHistory = findViewById(R.id.buttonOrderHistory);
        satus_msg = findViewById(R.id.satus_msg);
        satus_msg_1 = findViewById(R.id.satus_msg_1);
        shopping_instruction = findViewById(R.id.shopping_instruction);

        // The launching intent must carry extras, and "status" must be present because equals is
        // called on it below.
        String soundFilePath = getIntent().getExtras().getString("SoundFilePath");
        String status = getIntent().getExtras().getString("status");
        String msg = getIntent().getExtras().getString("msg");
        String message = getIntent().getExtras().getString("message");

        // Defaults to "" so the later equalsIgnoreCase calls work when the extra is absent.
        openFrom = getIntent().getExtras().getString("openFrom", "");
        String orderAmount = getIntent().getExtras().getString("orderAmount");
        String orderId = getIntent().getExtras().getString("orderId");

        // The sound plays only for recharge results that have both a sound path and a non-empty
        // headline message.
        if (!TextUtils.isEmpty(openFrom) && !TextUtils.isEmpty(soundFilePath)) {
            if (openFrom.equalsIgnoreCase("recharge")) {
                if (!TextUtils.isEmpty(msg)) {
                    playSound(soundFilePath);
                }
            }
        }


        if (status.equals("2")) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_pending);
            buttonOrderHistory.setVisibility(View.VISIBLE);
            // Presence of isFromShipping, whatever its value, shows the shipping instruction and
            // relabels the button.
            if (getIntent().hasExtra("isFromShipping")) {
                shopping_instruction.setVisibility(View.VISIBLE);
                buttonOrderHistory.setText(R.string.txt_view_shipping_history);
            } else {
                shopping_instruction.setVisibility(View.GONE);
            }
        } else if (status.equals("1")) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_success);
            findViewById(R.id.buttonOrderHistory).setVisibility(View.VISIBLE);
            if (getIntent().hasExtra("isFromShipping")) {
                shopping_instruction.setVisibility(View.VISIBLE);
                buttonOrderHistory.setText(R.string.txt_view_shipping_history);
            } else {
                shopping_instruction.setVisibility(View.GONE);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_failed);
            // Failed results hide the button, so it can be tapped only for status "1" or "2".
            buttonOrderHistory.setVisibility(View.GONE);
        }

        // For loans, success builds the message from a resource, pending keeps the message extra,
        // and failure replaces it. The pending and failed icons are re-decoded to the same
        // drawables chosen above.
        if (openFrom.equalsIgnoreCase("loan")) {
            buttonOrderHistory.setText(R.string.txt_view_loan_status);
            shopping_instruction.setVisibility(View.GONE);
            if (status.equals("1")) {
                message = getString(R.string.txt_success_loan,
                        SharedPreference.getString(this, "customer_name"), orderId, orderAmount);
            } else {
                if (status.equals("2")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_pending);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_failed);
                    message = getString(R.string.txt_fail_loan,
                            SharedPreference.getString(this, "customer_name"), orderId);
                }
            }
        }

        img.setImageBitmap(bitmap);
        satus_msg.setText(msg);
        satus_msg_1.setText(message);

        // The second line is hidden when the message is null or empty.
        if (TextUtils.isEmpty(message)) {
            satus_msg_1.setVisibility(View.GONE);
        }
        buttonOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loan check comes before the shipping check, so a loan result always opens
                // loan history.
                if (openFrom.equalsIgnoreCase("loan")) {
                    startActivity(new Intent(PaymentStatus.this, HomeActivity.class)
                            .putExtra("openLoanHistory", true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else if (getIntent().hasExtra("isFromShipping")) {
                    startActivity(new Intent(PaymentStatus.this, HomeActivity.class)
                            .putExtra("isFromShipping", "isFromShipping")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    startActivity(new Intent(PaymentStatus.this, HomeActivity.class)
                            .putExtra("openOrderHistory", !openFrom.equals("recharge"))
                            .putExtra("openRechargeOrderHistory", openFrom.equals("recharge"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        });
    }


    private void playSound(String soundPath) {

        // On IOException the trace is printed and start is still called on the unprepared player.
        try {
            mediaPlayer.setDataSource(soundPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.stop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
