package com.shop.flashdeal;

import android.content.Context;

import com.shop.flashdeal.utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The part of a phone's media player that Robolectric lacks for the payment sounds. Robolectric's
 * MediaPlayer plays only sources described to it beforehand and throws for any other. So, once the
 * splash screen has stored the sound list (pref "PaymentStatus MP3"), each sound is fetched from
 * its address as the player would fetch it, and a WAV file found there is described with its real
 * length; an address that gives no WAV file fails to load with an IOException, as on a phone.
 */
final class PaymentSounds {

    private PaymentSounds() {
    }

    static void load(Context context) throws Exception {
        String stored = SharedPreference.getString(context, "PaymentStatus MP3");
        if (stored.isEmpty()) {
            return;
        }
        JSONArray sounds = new JSONObject(stored).getJSONArray("data");
        for (int i = 0; i < sounds.length(); i++) {
            String address = sounds.getJSONObject(i).getString("file_path");
            DataSource source = DataSource.toDataSource(address);
            int duration = wavDurationMs(address);
            if (duration < 0) {
                ShadowMediaPlayer.addException(source, new IOException("No sound at " + address));
            } else {
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
            }
        }
    }

    /** The length of the WAV file at address (a plain 44-byte PCM header), or -1 when there is none. */
    private static int wavDurationMs(String address) throws IOException {
        if (!address.startsWith("http://127.0.0.1:")) {
            return -1;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return -1;
            }
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = in.readAllBytes();
            }
            if (bytes.length < 44 || !new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    || !new String(bytes, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                return -1;
            }
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = header.getInt(28);
            int dataSize = header.getInt(40);
            return (int) (dataSize * 1000L / byteRate);
        } finally {
            connection.disconnect();
        }
    }
}
