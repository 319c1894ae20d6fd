/*
 * Builds Gson trees from plain Java values and reads members back with fallbacks, so a missing or
 * JSON-null member is no error.
 */
package standin;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Small helpers to build and read the JSON the stand-in serves. Null values are left out. */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** ISO date-time with offset, the form the app's Moshi date adapters read ("2024-01-02T03:04:05+03:00"). */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private Json() {
    }

    /** Builds an object from name/value pairs; a null value leaves the name out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String name, Object value) {
        JsonElement e = el(value);
        // Unlike Gson's JsonObject.add, which stores a null value as JsonNull, a null or JsonNull
        // value here leaves the name out.
        if (e != null && !e.isJsonNull()) o.add(name, e);
    }

    static JsonArray arr(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            JsonElement e = el(v);
            a.add(e == null ? JsonNull.INSTANCE : e);
        }
        return a;
    }

    static JsonElement el(Object value) {
        if (value == null) return null;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof ZonedDateTime) return new JsonPrimitive(ISO.format((ZonedDateTime) value));
        if (value instanceof OffsetDateTime) return new JsonPrimitive(ISO.format((OffsetDateTime) value));
        if (value instanceof Iterable) return arr((Iterable<?>) value);
        throw new IllegalArgumentException("no JSON for " + value.getClass());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String name, String fallback) {
        String s = str(o, name);
        return s == null ? fallback : s;
    }

    static long lng(JsonObject o, String name, long fallback) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }

    static int integer(JsonObject o, String name, int fallback) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static boolean bool(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject object(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        // Gson's getAsJsonArray gives null for an absent name and throws for a non-array; this
        // gives a new empty array, so callers loop without checks.
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static List<JsonObject> objects(JsonObject o, String name) {
        return objects(array(o, name));
    }

    static List<Long> longs(JsonObject o, String name) {
        List<Long> list = new ArrayList<>();
        for (JsonElement e : array(o, name)) list.add(e.getAsLong());
        return list;
    }

    static List<String> strings(JsonObject o, String name) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array(o, name)) list.add(e.getAsString());
        return list;
    }

    /** Reads "2025-06-10T09:30:00+03:00", or a time without offset in the given zone. */
    static ZonedDateTime time(String text, ZoneId zone) {
        if (text == null) return null;
        try {
            return ZonedDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } catch (RuntimeException e) {
            return java.time.LocalDateTime.parse(text).atZone(zone);
        }
    }
}
