/*
 * Fetches a URL by HTTP GET as text, parses it as JSON and combines this with the SQLite response
 * cache according to a chosen behaviour: network first, fresh cache first, or cache only. The
 * public requestTo* methods default to fresh cache first, and the Data variants also unwrap the
 * data member. Network and parse failures never propagate; they end as null or as a fall-back to a
 * cached copy.
 */
package ru.syvovio.client.common.network;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import ru.syvovio.client.common.CommonApplication;
import ru.syvovio.client.common.dev.BuildConfiguration;
import ru.syvovio.client.common.utils.L;

public class RequestHelper {

    /**
     * Freshness window for PREFER_CACHE, 40000 ms in the current build configuration.
     */
    private static final long CACHE_LIFE_TIME = BuildConfiguration.requestCacheLifeTime;

    /**
     * Both in milliseconds; a connect or read that takes longer than 10 s throws an IOException,
     * which requestToString turns into null.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final String USER_AGENT = "ru.syvovio.client";

    public static final int DEFAULT_LIMIT = 30;
    public static final int DEFAULT_OFFSET = 0;

    // ===========================================================================================
    // HELPER TYPES
    // ===========================================================================================

    public static abstract class RequestBehavior {
        /**
         * Network first: a response that parses is cached and returned; an empty body, a body that
         * is not JSON or a failed request falls back to the cached copy of any age, which may also
         * be null.
         */
        public static final RequestBehavior PREFER_INET = new RequestBehavior() {
            @Nullable
            @Override
            public JSONObject execute(@NonNull String url) {
                String responce = requestToString(url);
                JSONObject json = null;
                if (responce != null && !responce.isEmpty()) {
                    try {
                        json = new JSONObject(responce);
                    } catch (JSONException e) {
                        // DO_NOTHING, json is null
                    }
                    // Reached only for a non-empty body; json is null here when parsing failed.
                    if (!containsError(json)) {
                        DbRequestCache.instance.put(url, json);
                        return json;
                    }
                }
                json = DbRequestCache.instance.get(url, Long.MAX_VALUE);
                return json;
            }
        };

        /**
         * Cache first: a copy stored within CACHE_LIFE_TIME is returned without a request.
         * Otherwise the network result is parsed and cached; a non-empty body that is not JSON
         * yields null, while an empty body or a failed request falls back to a stale cached copy.
         */
        public static final RequestBehavior PREFER_CACHE = new RequestBehavior() {
            @Nullable
            @Override
            public JSONObject execute(@NonNull String url) {
                JSONObject jsonFromCache = DbRequestCache.instance.get(url, CACHE_LIFE_TIME);
                if (jsonFromCache == null) {
                    String responce = requestToString(url);
                    if (responce != null && !responce.isEmpty()) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responce);
                        } catch (JSONException e) {
                            // response is not JSON, json stays null
                        }
                        if (!containsError(json)) {
                            DbRequestCache.instance.put(url, json);
                            jsonFromCache = json;
                        } else {
                            // error occurred
                            jsonFromCache = null;
                        }
                    } else {
                        // Any age is accepted here, since the fresh lookup above already found
                        // nothing.
                        jsonFromCache = CACHE_ONLY.execute(url);
                    }
                }
                return jsonFromCache;
            }
        };

        public static final RequestBehavior CACHE_ONLY = new RequestBehavior() {
            @Nullable
            @Override
            public JSONObject execute(@NonNull String url) {
                // Never touches the network; Long.MAX_VALUE accepts a row of any age.
                return DbRequestCache.instance.get(url, Long.MAX_VALUE);
            }
        };

        @Nullable
        public abstract JSONObject execute(@NonNull String url);
    }

    // ===========================================================================================
    // PROTECTED METHODS
    // ===========================================================================================

    @Nullable
    protected static String _requestToString(@Nullable String urlStr)
            throws IOException, NetworkErrorException {
        if (urlStr == null) {
            return null;
        }
        L.e(urlStr);

        // Checked before a connection is opened, so an offline device fails at once;
        // requestToString turns this exception into null.
        if (!isNetworkAvailable()) {
            throw new NetworkErrorException();
        }
        HttpURLConnection httpConnection = null;
        InputStream in = null;
        try {
            URL url = new URL(urlStr);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            httpConnection.setReadTimeout(READ_TIMEOUT);
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoInput(true);
            // getInputStream, called next, throws an IOException for HTTP status codes of 400 and
            // above, so error bodies never reach the JSON parser.
            httpConnection.connect();
            in = httpConnection.getInputStream();
            // Decodes with the platform default charset; readLine drops line breaks, so lines are
            // joined directly, which keeps valid JSON valid because raw line breaks may only
            // appear as whitespace between tokens.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder s = new StringBuilder();
            String sResponse;
            while ((sResponse = bufferedReader.readLine()) != null) {
                s = s.append(sResponse);
            }
            bufferedReader.close();

            return s.toString();
        } finally {
            // Runs on success and on failure; both helpers swallow their own exceptions, so the
            // result or the original exception is kept.
            closeSilently(in);
            closeSilently(httpConnection);
        }
    }

    // ===========================================================================================
    // PRIVATE METHODS
    // ===========================================================================================

    private static void closeSilently(@Nullable InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void closeSilently(@Nullable HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Needs CommonApplication.onCreate to have run; reports false when there is no active network
     * or it is not connected.
     */
    private static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) CommonApplication.getInst()
                                            .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    // ===========================================================================================
    // PUBLIC METHODS
    // ===========================================================================================

    @Nullable
    public static JSONObject requestToJsonData(@Nullable String url) {
        return requestToJsonData(url, RequestBehavior.PREFER_CACHE);
    }

    @Nullable
    public static JSONObject requestToJsonData(@Nullable String url,
                                               @Nullable RequestBehavior behavior) {
        JSONObject json = requestToJson(url, behavior);
        // optJSONObject yields null when data is missing or is not an object, so a null result can
        // mean a failed request or a payload without that object.
        return json == null ? null : json.optJSONObject(NtConstants.NT_DATA);
    }

    @Nullable
    public static JSONObject requestToJson(@Nullable String url) {
        return requestToJson(url, RequestBehavior.PREFER_CACHE);
    }
    @Nullable
    public static JSONObject requestToJson(@Nullable String url,
                                           @Nullable RequestBehavior behavior) {
        // A null URL or null behaviour returns null without any request or cache lookup.
        return url == null || behavior == null ? null : behavior.execute(url);
    }

    private static boolean containsError(@Nullable JSONObject json) {
        // Only a missing or unparsable object counts as an error; any object that parses is
        // cached, whatever its content.
        return json == null;
    }

    @Nullable
    public static String requestToString(@Nullable String url) {
        String s = null;
        try {
            s = _requestToString(url);
        } catch (IOException | NetworkErrorException e) {
            // Logs only the URL and returns null, so callers cannot tell being offline from a
            // timeout or an HTTP error.
            L.e("Error: ", url);
            // DO_NOTHING
        }
        return s;
    }
}
