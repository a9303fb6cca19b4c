/*
 * Reads a shipment-tracking reply handed over in the intent and fills a header with the tracking
 * id and current status, then adds one inflated row per history event to a vertical container.
 * Every failure path ends in showNoRecord, which makes the no-record text visible without clearing
 * anything already drawn. onCreate must bind the views before parsing, because setTrackData writes
 * straight into those fields. The back icon is the only click handled, and it closes the screen.
 */
package com.shop.flashdeal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shop.flashdeal.R;
import com.shop.flashdeal.utils.AppUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the tracking of one shipment. ShippingOrderHistoryAdapter has already called
 * TRACK_SHIPMENT_ORDER and passes the raw reply text under "trackRecord"; it is parsed here:
 * {"status", "message", "data": {"tracking_id", "current_status",
 * "track_history": [{"date", "status", "location"}, ...]}}. Events are listed in the order the
 * server sends them.
 */
public class TrackShipmentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound once in findViews and used only after that call.
     */
    private ImageView ivBack;
    private TextView tvTrackingId, tvCurrentStatus, tvNoRecord;
    private LinearLayout linTrackEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_shipment);
        findViews();
        handleListeners();

        // This has to run after findViews, or every setText and addView below would hit a null
        // field.
        setTrackData(getIntent().getStringExtra("trackRecord"));
    }

    /**
     * A reply that is not JSON, or has no data object, shows the server message (or the "no
     * details" text) and no events.
     */
    private void setTrackData(String trackRecord) {
        AppUtility.printResponseLog("TrackShipmentActivity => trackRecord : " + trackRecord);
        try {
            JSONObject root = new JSONObject(trackRecord);
            JSONObject data = root.optJSONObject("data");
            // optJSONObject gives null both when "data" is missing and when it is not an object,
            // so either case falls back to the reply's own message.
            if (data == null) {
                showNoRecord(root.optString("message"));
                return;
            }
            // optString yields "" for an absent key, so the label still shows, with an empty value
            // after it.
            tvTrackingId.setText(getString(R.string.track_tracking_id, data.optString("tracking_id")));
            tvCurrentStatus.setText(getString(R.string.track_current_status, data.optString("current_status")));

            JSONArray history = data.optJSONArray("track_history");
            // The header is already filled at this point, so the tracking id and status stay
            // visible above the no-record text.
            if (history == null || history.length() == 0) {
                showNoRecord("");
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < history.length(); i++) {
                // getJSONObject throws when an element is not an object; the catch then shows the
                // no-record text below any rows that were already added.
                JSONObject event = history.getJSONObject(i);
                // The row is inflated against the container only for its layout params and is
                // added explicitly on the next step.
                View row = inflater.inflate(R.layout.row_track_event, linTrackEvents, false);
                ((TextView) row.findViewById(R.id.tvEventStatus)).setText(event.optString("status"));
                ((TextView) row.findViewById(R.id.tvEventLocation)).setText(event.optString("location"));
                ((TextView) row.findViewById(R.id.tvEventDate)).setText(AppUtility.userRedableFormattedDate(event.optString("date")));
                linTrackEvents.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty message keeps the text the layout already holds.
            showNoRecord("");
        }
    }

    private void showNoRecord(String message) {
        // Only a non-empty message replaces the text; for example, a reply with "message": ""
        // leaves the layout's default wording.
        if (!TextUtils.isEmpty(message)) {
            tvNoRecord.setText(message);
        }
        tvNoRecord.setVisibility(View.VISIBLE);
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTrackingId = findViewById(R.id.tvTrackingId);
        tvCurrentStatus = findViewById(R.id.tvCurrentStatus);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        linTrackEvents = findViewById(R.id.linTrackEvents);
    }

    @Override
    public void onClick(View v) {
        // ivBack is the only view given this listener, so the id check guards against any other
        // view added later.
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
