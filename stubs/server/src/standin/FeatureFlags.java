package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The feature-flag proxy (Unleash proxy API) at https://api.service.example/unleashproxy/proxy/:
 * GET answers the toggles of flags.json that are on for the context in the query (environment,
 * userId or sessionId for a gradual "rollout" percentage, "user_ids"), each with the variant its
 * weights give for that context; the client key must be one of "client_keys". An unchanged answer
 * to a request with its ETag is 304. POST .../client/metrics and .../client/register are kept.
 */
final class FeatureFlags implements Handler {

    private final Data data;
    /** toggle -> [yes, no] counts from the metrics clients sent. */
    private final Map<String, long[]> metrics = new ConcurrentHashMap<>();
    private final List<JsonObject> registrations = new ArrayList<>();

    FeatureFlags(Data data) {
        this.data = data;
    }

    @Override
    public Http.Response handle(Http.Request r) {
        String path = r.path.endsWith("/") ? r.path : r.path + "/";
        if (!path.startsWith("/unleashproxy/proxy/")) return null;
        JsonObject flags = data.object("flags");
        String key = r.header("authorization");
        if (key == null || !Json.strings(flags, "client_keys").contains(key.trim())) {
            return Http.Response.text(401, "unknown client key");
        }
        String rest = path.substring("/unleashproxy/proxy/".length());
        if (r.method.equals("GET") && rest.isEmpty()) return toggles(r, flags);
        if (r.method.equals("POST") && rest.equals("client/metrics/")) return metrics(r);
        if (r.method.equals("POST") && rest.equals("client/register/")) {
            synchronized (registrations) {
                registrations.add(r.json().getAsJsonObject());
            }
            return Http.Response.empty(202);
        }
        return null;
    }

    private Http.Response toggles(Http.Request r, JsonObject flags) {
        String environment = r.param("environment");
        String stickiness = r.param("userId") != null ? r.param("userId") : r.param("sessionId");
        List<JsonObject> on = new ArrayList<>();
        for (JsonObject t : Json.objects(flags, "toggles")) {
            String name = Json.str(t, "name");
            if (!Json.bool(t, "enabled")) continue;
            if (t.has("environments") && !Json.strings(t, "environments").contains(environment)) continue;
            if (t.has("user_ids") && !Json.strings(t, "user_ids").contains(r.param("userId"))) continue;
            if (t.has("rollout") && bucket(name, stickiness) >= Json.integer(t, "rollout", 100)) continue;
            on.add(Json.obj("name", name, "enabled", true, "impressionData", false, "variant", variant(t, stickiness)));
        }
        String body = Json.GSON.toJson(Json.obj("toggles", on));
        String etag = "\"" + sha256(body).substring(0, 16) + "\"";
        if (etag.equals(r.header("if-none-match"))) return Http.Response.empty(304).header("ETag", etag);
        return new Http.Response(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8))
                .header("ETag", etag);
    }

    /** The variant whose share of the weights the context falls in; "disabled" when there is none. */
    private JsonObject variant(JsonObject toggle, String stickiness) {
        List<JsonObject> variants = Json.objects(toggle, "variants");
        int total = 0;
        for (JsonObject v : variants) total += Json.integer(v, "weight", 1);
        if (total > 0) {
            int point = bucket(Json.str(toggle, "name") + ":variant", stickiness) * total / 100;
            for (JsonObject v : variants) {
                point -= Json.integer(v, "weight", 1);
                if (point < 0) {
                    JsonElement value = v.get("payload");
                    return Json.obj("name", Json.str(v, "name"), "enabled", true,
                            "payload", value == null ? null : Json.obj("type", value.isJsonPrimitive() ? "string" : "json",
                                    "value", value.isJsonPrimitive() ? value.getAsString() : Json.GSON.toJson(value)));
                }
            }
        }
        return Json.obj("name", "disabled", "enabled", false);
    }

    /** 0..99 from the toggle and the context, the same every time; a random one without context. */
    private static int bucket(String seed, String stickiness) {
        String s = stickiness == null ? String.valueOf(Math.random()) : stickiness;
        // Buckets come from the first six hex digits of a SHA-256 hash, taken mod 100, unlike
        // Unleash, which normalizes a MurmurHash3 value into 1..100. A given userId or sessionId
        // can therefore land in a different rollout or variant bucket than it would with the real
        // service.
        return Integer.parseInt(sha256(seed + ":" + s).substring(0, 6), 16) % 100;
    }

    private Http.Response metrics(Http.Request r) {
        JsonObject toggles = Json.object(Json.object(r.json().getAsJsonObject(), "bucket"), "toggles");
        if (toggles != null) {
            for (Map.Entry<String, JsonElement> e : toggles.entrySet()) {
                // Client metrics are only added up in memory here, unlike the Unleash proxy, which
                // forwards them to its upstream Unleash server.
                long[] counts = metrics.computeIfAbsent(e.getKey(), k -> new long[2]);
                synchronized (counts) {
                    counts[0] += Json.lng(e.getValue().getAsJsonObject(), "yes", 0);
                    counts[1] += Json.lng(e.getValue().getAsJsonObject(), "no", 0);
                }
            }
        }
        return Http.Response.empty(200);
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
