package standin;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The content in the data files (news.json, videos.json, programs.json, galleries.json,
 * themes.json, persons.json, channels.json) and its form in the REST API: the content models that
 * search and favourites return, told apart by "content_type".
 */
final class Catalog {

    /** A programme's issue (an episode) with the programme it belongs to. */
    static final class Issue {
        final JsonObject program;
        final JsonObject issue;

        Issue(JsonObject program, JsonObject issue) {
            this.program = program;
            this.issue = issue;
        }
    }

    /** A search hit: the content model, its date and how well it matched. */
    static final class Hit {
        final String category;
        final JsonObject model;
        final ZonedDateTime date;
        final int score;

        Hit(String category, JsonObject model, ZonedDateTime date, int score) {
            this.category = category;
            this.model = model;
            this.date = date;
            this.score = score;
        }
    }

    static final List<String> CATEGORIES = List.of("news", "video", "program", "person", "topic", "article");

    final Data data;

    Catalog(Data data) {
        this.data = data;
    }

    List<JsonObject> news() {
        return Json.objects(data.list("news"));
    }

    List<JsonObject> videos() {
        return Json.objects(data.object("videos"), "videos");
    }

    List<JsonObject> rubrics() {
        return Json.objects(data.object("videos"), "rubrics");
    }

    List<JsonObject> programs() {
        return Json.objects(data.list("programs"));
    }

    List<JsonObject> galleries() {
        return Json.objects(data.list("galleries"));
    }

    List<JsonObject> themes() {
        return Json.objects(data.list("themes"));
    }

    List<JsonObject> persons() {
        return Json.objects(data.list("persons"));
    }

    List<JsonObject> channels() {
        return Json.objects(data.object("channels"), "channels");
    }

    List<Issue> issues() {
        List<Issue> issues = new ArrayList<>();
        for (JsonObject p : programs()) {
            for (JsonObject i : Json.objects(p, "issues")) issues.add(new Issue(p, i));
        }
        return issues;
    }

    static JsonObject byId(List<JsonObject> items, long id) {
        for (JsonObject item : items) {
            if (Json.lng(item, "id", -1) == id) return item;
        }
        return null;
    }

    JsonObject program(String slug) {
        for (JsonObject p : programs()) {
            if (slug.equals(Json.str(p, "slug"))) return p;
        }
        return null;
    }

    Issue issue(long id) {
        for (Issue i : issues()) {
            if (Json.lng(i.issue, "id", -1) == id) return i;
        }
        return null;
    }

    /** The programme whose issue or gallery shows the video, if any. */
    Issue issueOfVideo(long videoId) {
        for (Issue i : issues()) {
            if (Json.longs(i.issue, "videos").contains(videoId)) return i;
        }
        return null;
    }

    ZonedDateTime date(JsonObject item) {
        return data.time(Json.str(item, "date"));
    }

    /** Newest first; items without a date last. */
    Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject o) -> date(o), Comparator.nullsFirst(Comparator.<ZonedDateTime>naturalOrder())).reversed();
    }

    // ---- content models of the REST API

    /** The model of an item by its content type and id, or null when there is none. */
    JsonObject model(String contentType, long id) {
        switch (contentType) {
            case "news":
            case "article": {
                JsonObject n = byId(news(), id);
                return n != null && contentType.equals(Json.str(n, "type", "news")) ? newsModel(n) : null;
            }
            case "video": {
                JsonObject v = byId(videos(), id);
                return v == null ? null : videoModel(v);
            }
            case "episode": {
                Issue i = issue(id);
                return i == null ? null : episodeModel(i);
            }
            case "tvshow":
            case "series":
            case "movie": {
                JsonObject p = byId(programs(), id);
                return p == null ? null : programModel(p);
            }
            case "tag":
            case "topic": {
                JsonObject t = byId(themes(), id);
                return t != null && contentType.equals(Json.str(t, "type")) ? themeModel(t) : null;
            }
            case "person": {
                JsonObject p = byId(persons(), id);
                return p == null ? null : personModel(p);
            }
            case "channel": {
                JsonObject c = byId(channels(), id);
                return c == null ? null : channelModel(c);
            }
            default:
                return null;
        }
    }

    static JsonObject assets(JsonObject item) {
        String img = Json.str(item, "img");
        if (img == null) return null;
        return Json.obj("preview_img", List.of(Json.obj("uri", img)),
                "square_img", List.of(Json.obj("uri", Json.str(item, "square", img))));
    }

    static JsonObject restrictions(JsonObject item) {
        String age = Json.str(item, "age");
        return age == null ? null : Json.obj("age", age);
    }

    JsonObject newsModel(JsonObject n) {
        return Json.obj("id", Json.lng(n, "id", 0), "content_type", Json.str(n, "type", "news"),
                "title", Json.str(n, "title"), "annotation", Json.str(n, "lead"), "display_date", date(n),
                "assets", assets(n), "restrictions", restrictions(n));
    }

    JsonObject videoModel(JsonObject v) {
        return Json.obj("id", Json.lng(v, "id", 0), "content_type", "video",
                "title", Json.str(v, "title"), "annotation", Json.str(v, "annotation"), "display_date", date(v),
                "is_announce", Json.bool(v, "announce"), "duration_sec", v.get("duration"),
                "snippet", Json.str(v, "preview"), "assets", assets(v));
    }

    JsonObject episodeModel(Issue i) {
        List<Long> videoIds = Json.longs(i.issue, "videos");
        JsonObject video = videoIds.isEmpty() ? null : byId(videos(), videoIds.get(0));
        if (video == null) return null;
        return Json.obj("id", Json.lng(i.issue, "id", 0), "content_type", "episode",
                "title", Json.str(i.issue, "title"), "annotation", Json.str(i.issue, "txt"), "display_date", date(i.issue),
                "assets", assets(i.issue), "video", videoModel(video),
                "parent", Json.obj("id", Json.lng(i.program, "id", 0), "content_type", Json.str(i.program, "type", "tvshow"),
                        "title", Json.str(i.program, "title"), "slug", Json.str(i.program, "slug")));
    }

    JsonObject programModel(JsonObject p) {
        return Json.obj("id", Json.lng(p, "id", 0), "content_type", Json.str(p, "type", "tvshow"),
                "title", Json.str(p, "title"), "slug", Json.str(p, "slug"), "annotation", Json.str(p, "annotation"),
                "display_date", date(p), "assets", assets(p), "restrictions", restrictions(p),
                "is_archive", Json.bool(p, "archived"));
    }

    JsonObject themeModel(JsonObject t) {
        return Json.obj("id", Json.lng(t, "id", 0), "content_type", Json.str(t, "type", "tag"), "title", Json.str(t, "title"));
    }

    JsonObject personModel(JsonObject p) {
        return Json.obj("id", Json.lng(p, "id", 0), "content_type", "person",
                "name", Json.str(p, "name"), "lastname", Json.str(p, "lastname"), "job", Json.str(p, "job"),
                "links", Json.obj("android_main", Portal.SITE + personLink(p)), "assets", assets(p));
    }

    JsonObject channelModel(JsonObject c) {
        return Json.obj("id", Json.lng(c, "id", 0), "content_type", "channel", "title", Json.str(c, "title"),
                "code", Json.str(c, "code"), "order", Json.integer(c, "order", 0));
    }

    String personLink(JsonObject person) {
        JsonObject program = byId(programs(), Json.lng(person, "program", -1));
        return program == null ? "/person/" + Json.lng(person, "id", 0) + "/"
                : "/prog/" + Json.str(program, "slug") + "/team/" + Json.lng(person, "id", 0) + "/";
    }

    // ---- search

    /**
     * Items in which every word of the text occurs (in the title, the lead or the body), in the
     * category given ("all" for every one).
     */
    List<Hit> search(String text, String category) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) words.add(w);
        }
        List<Hit> hits = new ArrayList<>();
        if (words.isEmpty()) return hits;
        for (JsonObject n : news()) {
            String type = Json.str(n, "type", "news");
            add(hits, words, type, newsModel(n), date(n), Json.str(n, "title"), Json.str(n, "lead"), texts(n));
        }
        for (JsonObject v : videos()) {
            add(hits, words, "video", videoModel(v), date(v), Json.str(v, "title"), Json.str(v, "annotation"), "");
        }
        for (Issue i : issues()) {
            JsonObject model = episodeModel(i);
            if (model != null) {
                add(hits, words, "video", model, date(i.issue), Json.str(i.issue, "title"), Json.str(i.issue, "txt"), Json.str(i.program, "title"));
            }
        }
        for (JsonObject p : programs()) {
            add(hits, words, "program", programModel(p), date(p), Json.str(p, "title"), Json.str(p, "annotation"), Json.str(p, "txt"));
        }
        for (JsonObject t : themes()) {
            add(hits, words, "topic", themeModel(t), null, Json.str(t, "title"), null, null);
        }
        for (JsonObject p : persons()) {
            add(hits, words, "person", personModel(p), null, Json.str(p, "name") + " " + Json.str(p, "lastname"), Json.str(p, "job"), Json.str(p, "descr"));
        }
        if (!category.equals("all")) hits.removeIf(h -> !h.category.equals(category));
        return hits;
    }

    private static void add(List<Hit> hits, List<String> words, String category, JsonObject model, ZonedDateTime date,
                            String title, String lead, String body) {
        String t = title == null ? "" : title.toLowerCase(Locale.ROOT);
        String l = lead == null ? "" : lead.toLowerCase(Locale.ROOT);
        String b = body == null ? "" : body.toLowerCase(Locale.ROOT);
        int score = 0;
        for (String w : words) {
            int s = (t.contains(w) ? 3 : 0) + (l.contains(w) ? 2 : 0) + (b.contains(w) ? 1 : 0);
            if (s == 0) return;
            score += s;
        }
        hits.add(new Hit(category, model, date, score));
    }

    /** The plain-text paragraphs of a news item (markup such as "&lt;id_photo 1&gt;" left out). */
    static String texts(JsonObject item) {
        StringBuilder sb = new StringBuilder();
        JsonArray text = Json.array(item, "text");
        for (int i = 0; i < text.size(); i++) {
            String s = text.get(i).getAsString();
            if (!s.startsWith("<id_") && !s.startsWith("<img ")) sb.append(s.replaceAll("<[^>]+>", " ")).append(' ');
        }
        return sb.toString();
    }
}
