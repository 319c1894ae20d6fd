/*
 * Fetches a URL with HTTP GET, parses the body as JSON and keeps a copy of each response in a
 * database cache keyed by the URL. The public entry points pass the URL to a RequestBehavior
 * strategy, which decides whether to read the network, the cache, or one falling back to the
 * other. The network path goes through requestToString, which turns every I/O or connectivity
 * failure into null. The cache path stores raw response text with a timestamp and reads it back
 * within a time window. When no behaviour is given, PREFER_CACHE is used.
 */
package ru.syvovio.client.model.network_old;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.BuildConfig;
import ru.syvovio.client.common.App;
import ru.syvovio.client.data.storage.db.NetworkRequestCacheEntity;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.utils.L;

public class RequestHelper {

    // Defaults
    public static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Both values are in milliseconds. Connect and read are limited separately, so one slow
     * request can take longer than either value.
     */
    public static final int READ_TIMEOUT = 10000;


    public static JSONObject requestToJsonData(String url) {
        return requestToJsonData(url, RequestBehavior.PREFER_CACHE);
    }

    /**
     * Unwraps the top-level "data" member. The result is null when the request failed or when
     * "data" is missing or is not a JSON object.
     */
    public static JSONObject requestToJsonData(String url, RequestBehavior behaviour) {
        JSONObject jsonData = requestToJson(url, behaviour);

        return jsonData == null ? null : jsonData.optJSONObject("data");
    }

    public static JSONObject requestToJson(String url) {
        return requestToJson(url, RequestBehavior.PREFER_CACHE);
    }

    public static JSONObject requestToJson(String url, RequestBehavior behaviour) {

        // Returns null for a missing URL or strategy without touching the network or the cache.
        if (url == null || behaviour == null) {
            return null;
        }

        return behaviour.execute(url);
    }

    public static String requestToString(String url) {
        try {
            // Only I/O and connectivity failures are caught. They are logged and become null,
            // which every strategy treats as no response.
            return _requestToString(url);
        } catch (IOException | NetworkErrorException e) {
            L.e("Error: ", url, e);
            return null;
        }
    }

    private static String _requestToString(final String url) throws IOException, NetworkErrorException {
        if (url == null) return null;
        L.e(url);
        // check network connectivity
        if (!isNetworkAvailable()) {
            // Fails fast when no connected network is reported, before any connection is opened.
            throw new NetworkErrorException();
        }

        InputStream is = null;

        HttpURLConnection conn = null;

        try {

            // create connection
            URL urlToRequest = new URL(url);

            conn = (HttpURLConnection) urlToRequest.openConnection();

            // set timeouts
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // set HTTP method to GET
            conn.setRequestMethod("GET");

            // Already true by default but setting just in case; needs to be
            // true since this request
            // is carrying an input (response) body.
            conn.setDoInput(true);

            conn.setRequestProperty("User-Agent", "ru.syvovio.client_v6.5.6");

            // The override header is added only when the build supplies a non-empty value.
            if (!Strings.isNullOrEmpty(BuildConfig.OVERRIDDEN_IP)) {
                conn.setRequestProperty("X-Override-Ip", BuildConfig.OVERRIDDEN_IP);
            }

            // open connection
            conn.connect();

            is = conn.getInputStream();

            // read input from server
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine strips line terminators, so the body is joined without them. Valid JSON
            // only uses line breaks as whitespace, so parsing is unaffected.
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            return response.toString();
        } finally {
            // The finally block covers exception paths that skip rd.close(). A second close after
            // a successful read is caught and ignored.
            closeSilently(is);
            closeSilently(conn);
        }
    }

    private static void closeSilently(final InputStream inputStream){
        if (inputStream == null) return;
        try {
            inputStream.close();
        } catch (Exception ignored) {
        }
    }

    private static void closeSilently(final HttpURLConnection connection){
        if (connection == null) return;
        try {
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }

    private static boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) App.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static void putToCache(String key, String data) {
        try {
            // The timestamp stored here is what getFromCache filters on. Failures are logged and
            // swallowed, so a cache error never fails the request.
            NetworkRequestCacheEntity entity = new NetworkRequestCacheEntity(key, System.currentTimeMillis(), data);

            Injector.INSTANCE.appComponent().networkRequestCacheDao().insert(entity);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Accepts only entries stamped between now - timeout and now. For example, timeout 5000 at now
     * 100000 accepts stamps from 95000 to 100000. With Long.MAX_VALUE the lower bound is negative,
     * so any entry up to now qualifies. Text that does not parse as JSON is logged and treated as
     * a miss.
     */
    private static JSONObject getFromCache(String key, long timeout) {
        long now = System.currentTimeMillis();

        String entity = Injector.INSTANCE.appComponent().networkRequestCacheDao().
                findByUrl(key, now - timeout, now);

        if (entity == null) {
            return null;
        }

        try {
            return new JSONObject(entity);
        } catch (JSONException e) {
            L.e(e);
        }

        return null;
    }

    /**
     * Checks only for null, so any body that parsed as a JSON object counts as a success.
     */
    private static boolean notContainsError(JSONObject json) {
        return json != null;
    }


    /**
     * Each constant is a stateless strategy shared process-wide. Referencing CACHE_ONLY before its
     * declaration works because execute runs only after class initialisation has finished.
     */
    public static abstract class RequestBehavior {

        /**
         * Tries the network first. It falls back to a cached copy of any age when the body is
         * empty or does not parse, and it stores only successful responses.
         */
        public static final RequestBehavior PREFER_INET = new RequestBehavior() {
            @Override
            public JSONObject execute(final String url) {
                String result = requestToString(url);

                if (result == null || result.isEmpty()) {
                    return CACHE_ONLY.execute(url);
                }

                JSONObject jsonResponse = null;

                try {
                    jsonResponse = new JSONObject(result);
                } catch (JSONException e) {
                }

                if (!notContainsError(jsonResponse)) {
                    return CACHE_ONLY.execute(url);
                }

                RequestHelper.putToCache(url, result);
                return jsonResponse;
            }
        };

        public static final RequestBehavior PREFER_CACHE = new RequestBehavior() {
            @Override
            public JSONObject execute(final String url) {
                // Serves a cached copy only if it is at most 5000 ms old; otherwise the network is
                // tried.
                JSONObject cached = RequestHelper.getFromCache(url, 5000L);
                if (cached != null) {
                    return cached;
                }

                String result = requestToString(url);

                if (result == null || result.isEmpty()) {
                    return CACHE_ONLY.execute(url);
                }

                JSONObject jsonResponse = null;

                try {
                    jsonResponse = new JSONObject(result);
                } catch (JSONException e) {
                }

                if (!notContainsError(jsonResponse)) {
                    // Unlike an empty body, unparsable text returns null here with no fallback to
                    // the cache.
                    return null;
                }

                RequestHelper.putToCache(url, result);
                return jsonResponse;
            }
        };

        /**
         * Never reads or writes the cache, so its responses do not refresh what the other
         * strategies return.
         */
        public static final RequestBehavior INET_ONLY = new RequestBehavior() {
            @Override
            public JSONObject execute(final String url) {
                String result = requestToString(url);

                if (result == null || result.isEmpty()) {
                    return null;
                }

                try {
                    return new JSONObject(result);
                } catch (JSONException e) {
                }

                return null;
            }
        };

        public static final RequestBehavior CACHE_ONLY = new RequestBehavior() {
            @Override
            public JSONObject execute(final String url) {
                // Never touches the network and accepts entries of any age, so it returns null
                // only when the URL has no usable cached entry.
                return RequestHelper.getFromCache(url, Long.MAX_VALUE);
            }
        };

        /**
         * Every implementation returns null instead of throwing when no JSON object can be
         * produced.
         */
        public abstract JSONObject execute(String url);

    }

}
