package com.shop.flashdeal.payment;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Blocking JSON request over HttpURLConnection, for use off the main thread (ChecksumActivity
 * calls it from an AsyncTask).
 */
public class JSONParser {

    private final Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    /**
     * Sends jsonBody with the given method and returns the reply parsed as a JSON object, or null
     * when the request fails, the server answers with an error status or the reply is not a JSON
     * object.
     */
    public JSONObject makeHttpRequest(String url, String method, String jsonBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            if (jsonBody != null && !method.equalsIgnoreCase("GET")) {
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                outputStream.close();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(response.toString());
        } catch (Exception e) {
            Log.e("JSONParser", "makeHttpRequest => ERROR : " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
