package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The REST API at https://api.broadcaster.example/ (the app's NtvApiService): every body is the
 * envelope {status, data, error}.
 */
final class ContentApi implements Handler {

    private final Data data;

    ContentApi(Data data) {
        this.data = data;
    }

    static Http.Response ok(JsonElement payload) {
        return Http.Response.json(200, Json.obj("status", 200, "data", payload));
    }

    static Http.Response error(int status, String code, String description) {
        return Http.Response.json(status, Json.obj("status", status,
                "error", Json.obj("code", code, "description", description)));
    }

    @Override
    public Http.Response handle(Http.Request r) {
        String[] p = r.path.replaceAll("^/+|/+$", "").split("/");
        String path = String.join("/", p);
        if (r.method.equals("GET") && path.equals("valvoro/v1/channels")) return channels();
        if (r.method.equals("GET") && p.length == 4 && path.startsWith("valvoro/v1/schedule/")) return schedule(p[3]);
        return null;
    }

    // ---- channels and schedule (valvoro/v1)

    private Http.Response channels() {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonObject c : Json.objects(data.object("channels"), "channels")) {
            channels.add(Json.obj(
                    "id_canonical", Json.lng(c, "id", 0),
                    "title", Json.str(c, "title"),
                    "code_canonical", Json.str(c, "code"),
                    "order", c.get("order"),
                    "poster", Json.str(c, "poster"),
                    "icon", Json.str(c, "icon"),
                    "configs", Json.obj("android", Json.str(c, "config")),
                    "vlights", Json.obj("android", Json.str(c, "vlight"))));
        }
        channels.sort((a, b) -> Integer.compare(Json.integer(a, "order", Integer.MAX_VALUE), Json.integer(b, "order", Integer.MAX_VALUE)));
        return ok(Json.obj("channels", channels));
    }

    /** From the start of yesterday to the end of tomorrow, so the strip can show what is on and next. */
    private Http.Response schedule(String code) {
        JsonObject channel = channel(data, code);
        if (channel == null) return error(404, "channel.not_found", "no channel " + code);
        LocalDate today = data.now().toLocalDate();
        List<JsonObject> items = new ArrayList<>();
        for (Schedule.Slot slot : Schedule.slots(channel, today.minusDays(1), today.plusDays(1), data.zone())) {
            items.add(Json.obj(
                    "date_start", slot.start,
                    "date_stop", slot.stop,
                    "title", Json.str(slot.entry, "title"),
                    "poster", Json.str(slot.entry, "poster"),
                    "age_restriction", Json.str(slot.entry, "age")));
        }
        return ok(Json.obj("schedule", items));
    }

    static JsonObject channel(Data data, String code) {
        for (JsonObject c : Json.objects(data.object("channels"), "channels")) {
            if (code.equals(Json.str(c, "code"))) return c;
        }
        return null;
    }
}
