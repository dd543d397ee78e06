/*
 * Sends form-encoded POST requests on a background thread and hands the parsed JSON reply to a
 * listener on the main thread. RequestParams keeps keys in insertion order, and
 * getParamFormatString joins them into the request body. post opens the connection, writes that
 * body, reads the whole reply as one string and parses it as a JSON object, then posts the outcome
 * to the main looper. Any failure on the way (connection, an error status that makes
 * getInputStream throw, an empty or unparsable body) becomes a false flag and an empty JSONObject,
 * so listeners never receive null.
 */
package com.cj.lib.app.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class AsyncHttpHelper {

    /**
     * The map keeps insertion order, so the encoded body lists keys in the order they were put. A
     * repeated put replaces the value but keeps the key's first position.
     */
    public static class RequestParams extends LinkedHashMap<String, String> {
    }

    public interface OnHttpListener {
        void onHttpListener(boolean isSuccessed, Object result);
    }

    /**
     * Percent-encodes each key and value with Uri.encode and joins them as key=value pairs; e.g.
     * {userId=u1, amount=600} gives "userId=u1&amount=600", and an empty map gives an empty
     * string.
     */
    public static String getParamFormatString(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every pair except the first, so there is never a leading
            // or trailing '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** Posts the params form-encoded; the listener gets the JSON reply, or false and an empty one. */
    public static void post(final String url, final RequestParams params, final OnHttpListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                JSONObject reply;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.getOutputStream().write(getParamFormatString(params).getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = connection.getInputStream()) {
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole stream as one token. An empty body makes next() throw, which
                        // ends in the catch below.
                        reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    reply = null;
                }
                // Copied to a final local because the anonymous Runnable can only capture
                // effectively final variables, and reply is assigned in two branches.
                final JSONObject result = reply;
                // Posting to the main looper lets listeners touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onHttpListener(result != null, result != null ? result : new JSONObject());
                    }
                });
            }
        }).start();
    }

}
