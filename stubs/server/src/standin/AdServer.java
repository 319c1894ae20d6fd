package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;

/**
 * The ad server at https://ads.broadcaster.example/: GET /vast?slot=preroll (midroll, postroll,
 * pauseroll...) answers VAST 3.0 with the next creative of ads.json booked for that slot, in turn;
 * an empty VAST when none is. The impression, error, click and progress URLs in it lead to /track,
 * which counts the events; /track with no ad answers the counts of the slots and of the events.
 */
final class AdServer implements Handler {

    private static final String HOST = "https://ads.broadcaster.example";
    private static final List<String> EVENTS = List.of("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip");

    private final Data data;
    private final Map<String, AtomicInteger> turns = new ConcurrentHashMap<>();
    /** "creative:event" -> count. */
    private final Map<String, AtomicInteger> events = new ConcurrentHashMap<>();

    AdServer(Data data) {
        this.data = data;
    }

    @Override
    public Http.Response handle(Http.Request r) {
        if (r.path.equals("/vast")) return vast(r.param("slot"));
        if (r.path.equals("/track")) {
            if (r.param("ad") == null) return Http.Response.json(200, Json.GSON.toJsonTree(Map.of("slots", turns, "events", events)));
            events.computeIfAbsent(r.param("ad") + ":" + r.param("event"), k -> new AtomicInteger()).incrementAndGet();
            return Http.Response.empty(204);
        }
        return null;
    }

    private Http.Response vast(String slot) {
        List<JsonObject> booked = new ArrayList<>();
        for (JsonObject c : Json.objects(data.object("ads"), "creatives")) {
            if (slot != null && Json.strings(c, "slots").contains(slot)) booked.add(c);
        }
        if (booked.isEmpty()) return Http.Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"/>\n");
        JsonObject c = booked.get(Math.floorMod(turns.computeIfAbsent(slot, s -> new AtomicInteger()).getAndIncrement(), booked.size()));
        String id = Json.str(c, "id");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n");
        x.append("<Ad id=\"").append(esc(id)).append("\" sequence=\"1\"><InLine>\n");
        x.append("<AdSystem>stand-in</AdSystem>\n<AdTitle>").append(esc(Json.str(c, "title"))).append("</AdTitle>\n");
        x.append("<Error><![CDATA[").append(track(id, "error")).append("&code=[ERRORCODE]]]></Error>\n");
        x.append("<Impression><![CDATA[").append(track(id, "impression")).append("]]></Impression>\n");
        x.append("<Creatives><Creative id=\"").append(esc(id)).append("\"><Linear");
        if (c.has("skipoffset")) x.append(" skipoffset=\"").append(time(Json.integer(c, "skipoffset", 0))).append('"');
        x.append(">\n<Duration>").append(time(Json.integer(c, "duration", 15))).append("</Duration>\n<TrackingEvents>\n");
        for (String e : EVENTS) {
            x.append("<Tracking event=\"").append(e).append("\"><![CDATA[").append(track(id, e)).append("]]></Tracking>\n");
        }
        x.append("</TrackingEvents>\n<VideoClicks><ClickThrough><![CDATA[").append(Json.str(c, "click", HOST))
                .append("]]></ClickThrough><ClickTracking><![CDATA[").append(track(id, "click"))
                .append("]]></ClickTracking></VideoClicks>\n<MediaFiles>\n");
        x.append("<MediaFile id=\"").append(esc(id)).append("-mp4\" delivery=\"progressive\" type=\"video/mp4\" width=\"")
                .append(Json.integer(c, "width", 1280)).append("\" height=\"").append(Json.integer(c, "height", 720))
                .append("\" bitrate=\"").append(Json.integer(c, "bitrate", 1500)).append("\" maintainAspectRatio=\"true\" scalable=\"true\"><![CDATA[")
                .append(media(c)).append("]]></MediaFile>\n");
        x.append("</MediaFiles>\n</Linear></Creative></Creatives>\n</InLine></Ad>\n</VAST>\n");
        return Http.Response.xml(x.toString());
    }

    /** The creative's file, asked for as long as the Duration the answer names (the media host makes it so). */
    private static String media(JsonObject c) {
        String url = Json.str(c, "media");
        return url + (url.contains("?") ? "&" : "?") + "duration=" + Json.integer(c, "duration", 15);
    }

    private static String track(String id, String event) {
        return HOST + "/track?ad=" + URLEncoder.encode(id, StandardCharsets.UTF_8) + "&event=" + event;
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
