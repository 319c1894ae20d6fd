package standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The content files in stubs/server/data ("news" is news.json). A file is read again when it
 * changes, so edited content shows on the next request.
 */
final class Data {

    private final Path dir;
    private final Clock clock;
    private final Map<String, Loaded> loaded = new ConcurrentHashMap<>();

    private static final class Loaded {
        final FileTime modified;
        final JsonElement json;

        Loaded(FileTime modified, JsonElement json) {
            this.modified = modified;
            this.json = json;
        }
    }

    Data(Path dir, Clock clock) {
        this.dir = dir;
        this.clock = clock;
    }

    Path dir() {
        return dir;
    }

    JsonElement file(String name) {
        Path path = dir.resolve(name + ".json");
        try {
            if (!Files.exists(path)) return null;
            FileTime modified = Files.getLastModifiedTime(path);
            Loaded cached = loaded.get(name);
            if (cached != null && cached.modified.equals(modified)) return cached.json;
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonElement json = JsonParser.parseReader(reader);
                loaded.put(name, new Loaded(modified, json));
                return json;
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("data file " + path + ": " + e.getMessage(), e);
        }
    }

    JsonArray list(String name) {
        JsonElement json = file(name);
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement json = file(name);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The zone that times without an offset in the data (and daily schedules) are read in. */
    ZoneId zone() {
        return ZoneId.of(Json.str(object("settings"), "timezone", "Europe/Moscow"));
    }

    ZonedDateTime now() {
        return ZonedDateTime.now(clock).withZoneSameInstant(zone());
    }

    long nowMillis() {
        return clock.millis();
    }

    ZonedDateTime time(String text) {
        return Json.time(text, zone());
    }
}
