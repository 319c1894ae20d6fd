package standin;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The live player SDK's servers at https://player.broadcaster.example/, per channel of
 * channels.json: the remote config (JSON-RPC, from the template in player.json, also under the
 * SDK-version path), the client's time zone, the stream balancer (live, DVR and a past programme),
 * HLS sessions, the EPG made from the channel's schedule, broadcast restrictions from the
 * channel's daily windows and ad-insertion markers from its hourly breaks in player.json, the
 * forced bitrate capping and the reserve (VLight) switch.
 */
final class LivePlayer implements Handler {

    private final Data data;
    private final Catalog catalog;
    private final Accounts tokens;

    LivePlayer(Data data, Catalog catalog, Accounts tokens) {
        this.data = data;
        this.catalog = catalog;
        this.tokens = tokens;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    @Override
    public Http.Response handle(Http.Request r) {
        String path = r.path;
        Matcher m;
        if (path.equals("/timezone")) {
            return Http.Response.json(200, Json.obj("result", Json.object(data.object("player"), "location")));
        }
        if (path.equals("/capping")) {
            return Http.Response.json(200, Json.obj("config", Json.obj("forced_capping_max_bitrate_kbps",
                    data.object("player").get("forced_capping_kbps"))));
        }
        // config/{code}.json, or config/{sdk version}/{code}.json as the SDK asks first
        if ((m = match("/config/(?:[0-9.]+/)?([\\w-]+)\\.json", path)) != null) return config(m.group(1));
        if ((m = match("/vlight/([\\w-]+)/(beat|unbeat)", path)) != null) return vLight(m.group(1), m.group(2));
        if ((m = match("/([a-z]+)/([\\w-]+)(?:/(\\d+))?", path)) == null) return null;
        JsonObject channel = ContentApi.channel(catalog, m.group(2));
        if (channel == null) return Http.Response.json(404, Json.obj("error", "no channel " + m.group(2)));
        String code = m.group(2);
        switch (m.group(1)) {
            case "streams":
                return streams(channel, "live", null);
            case "dvr":
                return streams(channel, "dvr", null);
            case "vod":
                return m.group(3) == null ? null : streams(channel, "vod", Long.parseLong(m.group(3)));
            case "session":
                return Http.Response.json(200, Json.obj("session", tokens.sign(code + ":" + data.nowMillis())));
            case "epg":
                return epg(channel);
            case "restrictions":
                return restrictions(code);
            case "adinjections":
                return adInjections(code);
            default:
                return null;
        }
    }

    /**
     * The reserve switch of player.json's "vlight" per channel: "unbeat" answers 200 while the
     * channel is "locked" (the player must switch), 404 otherwise; "beat" names the config to play,
     * the reserve "config" when one is set, else the channel's own.
     */
    private Http.Response vLight(String code, String kind) {
        JsonObject channel = ContentApi.channel(catalog, code);
        if (channel == null) return Http.Response.json(404, Json.obj("error", "no channel " + code));
        JsonObject reserve = Json.object(Json.object(data.object("player"), "vlight"), code);
        if (kind.equals("unbeat")) {
            return Json.bool(reserve, "locked") ? Http.Response.json(200, Json.obj("locked", true)) : Http.Response.empty(404);
        }
        return Http.Response.json(200, Json.obj("url", Json.str(reserve, "config", Json.str(channel, "config"))));
    }

    /** The player.json template with {code} and {title} of the channel put in, and its "ads_priority" if it has one. */
    private Http.Response config(String code) {
        JsonObject channel = ContentApi.channel(catalog, code);
        if (channel == null) return Http.Response.json(404, Json.obj("error", "no channel " + code));
        String template = Json.GSON.toJson(Json.object(data.object("player"), "config"));
        String config = template.replace("{code}", code).replace("{title}", Json.str(channel, "title"));
        JsonElement parsed = com.google.gson.JsonParser.parseString(config);
        // a channel that sells its own rolls plays the config's ad positions instead of the EPG's
        if (channel.has("ads_priority")) parsed.getAsJsonObject().addProperty("ads_priority", Json.str(channel, "ads_priority"));
        return Http.Response.json(200, Json.obj("jsonrpc", "2.0", "id", 1, "result", Json.obj("config", parsed)));
    }

    /** Where to play: the channel's live stream, its DVR window, or a past programme from the media host. */
    private Http.Response streams(JsonObject channel, String mode, Long programmeStart) {
        JsonObject location = Json.object(data.object("player"), "location");
        String base = "https://media.broadcaster.example/" + mode + "/" + Json.str(channel, "code");
        String query = "";
        if (programmeStart != null) {
            Schedule.Slot slot = slotStartingAt(channel, programmeStart);
            if (slot == null || slot.stop.isAfter(data.now())) {
                return Http.Response.json(404, Json.obj("error", "no finished programme starts at " + programmeStart));
            }
            base += "/" + programmeStart;
            query = "?duration=" + (slot.stop.toEpochSecond() - programmeStart);
        }
        int offset = data.now().getOffset().getTotalSeconds();
        return Http.Response.json(200, Json.obj("hls", List.of(base + "/index.m3u8" + query),
                "mpd", List.of(base + "/manifest.mpd" + query), "mpdp", List.of(),
                "country", Json.str(location, "country"), "geo", Json.str(location, "region_iso3166_2_code"),
                "hls_timestamp_delta", 0, "dash_timestamp_delta", 0, "client_timezone_delta", offset));
    }

    private Schedule.Slot slotStartingAt(JsonObject channel, long startSec) {
        LocalDate today = data.now().toLocalDate();
        for (Schedule.Slot s : Schedule.slots(channel, today.minusDays(7), today, data.zone())) {
            if (s.start.toEpochSecond() == startSec) return s;
        }
        return null;
    }

    /** Yesterday to tomorrow from the channel's schedule; finished programmes can be watched again. */
    private Http.Response epg(JsonObject channel) {
        ZonedDateTime now = data.now();
        LocalDate today = now.toLocalDate();
        String code = Json.str(channel, "code");
        List<JsonObject> programmes = new ArrayList<>();
        for (Schedule.Slot s : Schedule.slots(channel, today.minusDays(1), today.plusDays(1), data.zone())) {
            long begin = s.start.toEpochSecond();
            boolean finished = !s.stop.isAfter(now);
            String age = Json.str(s.entry, "age");
            programmes.add(Json.obj("id", begin, "title", Json.str(s.entry, "title"),
                    "titles", List.of(Json.obj("lang_iso639_1", "ru", "title", Json.str(s.entry, "title"))),
                    "begin_ts", begin, "end_ts", s.stop.toEpochSecond(),
                    "start_dt_iso8601", s.start, "stop_dt_iso8601", s.stop, "poster_url", Json.str(s.entry, "poster"),
                    "ratings", age == null ? null : List.of(Json.obj("system", "Russian", "rating", age)),
                    "descriptions", Json.str(s.entry, "txt") == null ? null
                            : List.of(Json.obj("lang_iso639_1", "ru", "description", Json.str(s.entry, "txt"))),
                    "is_vod_enabled", finished, "is_dvr_enabled", true, "advertisement_allowed", true,
                    "streams_api_vod_url", finished ? "https://player.broadcaster.example/vod/" + code + "/" + begin : null));
        }
        return Http.Response.json(200, Json.obj("id", Json.lng(channel, "id", 0), "title", Json.str(channel, "title"),
                "current_ts", now.toEpochSecond(), "timezone_sec", now.getOffset().getTotalSeconds(),
                "default_poster_url", Json.str(channel, "poster"), "programmes", programmes));
    }

    /** Today's and tomorrow's windows of the channel's daily restrictions ("start"/"end" HH:mm). */
    private Http.Response restrictions(String code) {
        ZonedDateTime now = data.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : Json.objects(Json.object(data.object("player"), "restrictions"), code)) {
            for (LocalDate day = now.toLocalDate(); !day.isAfter(now.toLocalDate().plusDays(1)); day = day.plusDays(1)) {
                ZonedDateTime begin = day.atTime(LocalTime.parse(Json.str(w, "start"))).atZone(data.zone());
                ZonedDateTime end = day.atTime(LocalTime.parse(Json.str(w, "end"))).atZone(data.zone());
                if (!end.isAfter(begin)) end = end.plusDays(1);
                if (!end.isAfter(now)) continue;
                list.add(Json.obj("begin_ts", begin.toEpochSecond(), "end_ts", end.toEpochSecond(),
                        "allowed_countries", w.get("allowed_countries"), "forbidden_countries", w.get("forbidden_countries"),
                        "broadcasting_allowed", !w.has("broadcasting_allowed") || Json.bool(w, "broadcasting_allowed")));
            }
        }
        return Http.Response.json(200, Json.obj("current_ts", now.toEpochSecond(), "restrictions", list));
    }

    /**
     * Ad breaks not yet ended, of the last hour, this one and the next (the channel's "minute",
     * "duration_sec" in player.json's "ad_breaks"): a break over the turn of the hour stays.
     */
    private Http.Response adInjections(String code) {
        ZonedDateTime now = data.now();
        ZonedDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        List<JsonObject> adverts = new ArrayList<>();
        int upid = 1;
        for (int h = -1; h < 2; h++) {
            for (JsonObject b : Json.objects(Json.object(data.object("player"), "ad_breaks"), code)) {
                ZonedDateTime start = hour.plusHours(h).plusMinutes(Json.integer(b, "minute", 0));
                ZonedDateTime end = start.plusSeconds(Json.integer(b, "duration_sec", 60));
                if (end.isAfter(now)) {
                    adverts.add(Json.obj("start_ts", start.toEpochSecond(), "end_ts", end.toEpochSecond(), "scte35_upid", upid));
                }
                upid++;
            }
        }
        // Linear advertising is always allowed and "tvis_allowed" is always false, whatever the
        // channel.
        return Http.Response.json(200, Json.obj("adverts", adverts, "last_timestamp", now.toEpochSecond(),
                "linear_advertisement_allowed", true, "tvis_allowed", false));
    }
}
