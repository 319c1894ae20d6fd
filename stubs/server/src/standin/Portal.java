package standin;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The site's JSON API at https://www.syvovio.ru/ (the app's NtFacade): news by section, news
 * items (a card with its titled blocks), programmes with their issues, teams, galleries and news,
 * themes, video rubrics, the schedule by date (of a channel, or of a thematic live in lives.json),
 * lives and the air, text translations, the widget's data (its news with their tags as text), the
 * static menu data and push-token registration; also the old subscription service that the
 * favourites migration reads. Lists page by limit/offset. The same content as the REST API, in the
 * site's shapes.
 */
final class Portal implements Handler {

    static final String SITE = "https://www.syvovio.ru";
    private static final String V = "/m/v10";
    private static final List<String> AGES = List.of("0+", "6+", "12+", "16+", "18+");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("HH:mm");

    private final Data data;
    private final Catalog catalog;
    private final Comments comments;
    /** push tokens registered, by service (FIREBASE, HMS). */
    private final Map<String, Set<String>> pushTokens = new ConcurrentHashMap<>();
    /** old-service token (EETOKEN) -> "service:external id". */
    private final Map<String, String> oldSessions = new ConcurrentHashMap<>();
    private final List<JsonObject> oldSubscriptions = new ArrayList<>();
    private final Accounts accounts;

    Portal(Data data, Catalog catalog, Comments comments, Accounts accounts) {
        this.data = data;
        this.catalog = catalog;
        this.comments = comments;
        this.accounts = accounts;
        oldSubscriptions.addAll(Json.objects(data.list("subscriptions")));
    }

    private static Http.Response data(JsonElement payload) {
        return Http.Response.json(200, Json.obj("data", payload));
    }

    private static Http.Response notFound() {
        return Http.Response.json(404, Json.obj("error", "not found"));
    }

    @Override
    public Http.Response handle(Http.Request r) {
        String path = r.path.endsWith("/") ? r.path : r.path + "/";
        int limit = Math.max(1, r.intParam("limit", 30));
        int offset = Math.max(0, r.intParam("offset", 0));
        if (path.startsWith("/services/")) return services(r, path);
        if (!path.startsWith(V + "/")) return null;
        path = path.substring(V.length());
        Matcher m;
        switch (path) {
            case "/n/":
                return data(Json.obj("newslist", page(newsOfSection(sectionOf(r)), limit, offset, n -> news(n, false))));
            case "/pr/":
                return broadcast();
            case "/pr/archive/": {
                List<JsonObject> archive = new ArrayList<>();
                for (JsonObject p : catalog.programs()) if (Json.bool(p, "archived")) archive.add(programBrief(p));
                return data(Json.obj("archive", archive));
            }
            case "/live/":
                return data(Json.obj("lives", lives()));
            case "/t/list_theme.jsp/":
                return data(Json.obj("theme", page(themes("tag"), limit, offset, this::theme)));
            case "/t/list_sobytie.jsp/":
                return data(Json.obj("sobytie", page(themes("topic"), limit, offset, this::theme)));
            case "/v/":
                return data(videoRubrics());
            case "/s/list.jsp/":
                return schedule(r.param("dt"), r.param("channel"));
            case "/list_info.jsp/":
                return data(Json.obj("sections", data.list("sections")));
            case "/widget/android/":
                return widget();
            case "/base/auto_static.jsp/":
                return data(data.object("static"));
            case "/sub/":
                return oldSubscriptions(r);
            default:
                break;
        }
        // The app's own links (ntv://news/<id> and the like) ask for /n/<id>, /card/<id> and /v/<id>.
        if ((m = match("/(?:news|n|card)/(\\d+)/", path)) != null) {
            JsonObject n = Catalog.byId(catalog.news(), Long.parseLong(m.group(1)));
            return n == null ? notFound() : data(news(n, true));
        }
        if ((m = match("/(?:video|v)/(\\d+)/", path)) != null) {
            JsonObject v = Catalog.byId(catalog.videos(), Long.parseLong(m.group(1)));
            return v == null ? notFound() : Http.Response.json(200, Json.obj("info", video(v, true)));
        }
        if ((m = match("/photo/(\\d+)/", path)) != null) return gallery(Long.parseLong(m.group(1)), null);
        // ntv://theme/<id> and ntv://sobytie/<id> ask for /t/theme/<id> and /t/sobytie/<id>.
        if ((m = match("/(?:t/)?(theme|sobytie)/(\\d+)/", path)) != null) {
            JsonObject t = Catalog.byId(catalog.themes(), Long.parseLong(m.group(2)));
            return t == null ? notFound() : themeContainer(t, limit, offset, "all".equals(r.param("parts")));
        }
        if ((m = match("/translation/(\\d+)/", path)) != null) {
            JsonObject tr = Catalog.byId(Json.objects(data.list("translations")), Long.parseLong(m.group(1)));
            return tr == null ? notFound() : data(Json.obj("tr", translation(tr)));
        }
        if ((m = match("/prog/([^/]+)/(.*)", path)) != null) {
            JsonObject p = catalog.program(m.group(1));
            return p == null ? notFound() : program(p, m.group(2), limit, offset);
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** "sel=topnews" and the like; the plain list (no sel) holds every news item. */
    private static String sectionOf(Http.Request r) {
        String sel = r.param("sel");
        return sel == null || sel.isEmpty() ? null : sel;
    }

    private interface Render {
        JsonObject of(JsonObject item);
    }

    private static List<JsonObject> page(List<JsonObject> items, int limit, int offset, Render render) {
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) page.add(render.of(items.get(i)));
        return page;
    }

    private List<JsonObject> newsOfSection(String section) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : catalog.news()) {
            if (section == null || Json.strings(n, "sections").contains(section)) list.add(n);
        }
        list.sort(catalog.newestFirst());
        return list;
    }

    private List<JsonObject> themes(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : catalog.themes()) if (type.equals(Json.str(t, "type"))) list.add(t);
        list.sort((a, b) -> Integer.compare(newsOfTheme(b).size(), newsOfTheme(a).size()));
        return list;
    }

    private List<JsonObject> newsOfTheme(JsonObject theme) {
        long id = Json.lng(theme, "id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : catalog.news()) {
            if (Json.lng(n, "theme", -1) == id || Json.longs(n, "tags").contains(id)) list.add(n);
        }
        list.sort(catalog.newestFirst());
        return list;
    }

    // ---- the site's shapes

    private long ts(JsonObject item) {
        ZonedDateTime date = catalog.date(item);
        return date == null ? 0 : date.toInstant().toEpochMilli();
    }

    private static JsonObject age(JsonObject item) {
        return rating(Json.str(item, "age"));
    }

    private static JsonObject rating(String age) {
        return age == null ? null : Json.obj("k", AGES.indexOf(age), "v", age);
    }

    JsonObject theme(JsonObject t) {
        boolean topic = "topic".equals(Json.str(t, "type"));
        long id = Json.lng(t, "id", 0);
        return Json.obj("id", id, "eid", topic ? 122 : 121, "title", Json.str(t, "title"),
                "link", (topic ? "/sobytie/" : "/theme/") + id + "/", "cnt", newsOfTheme(t).size(), "img", Json.str(t, "img"));
    }

    private List<JsonObject> themesOf(List<Long> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (long id : ids) {
            JsonObject t = Catalog.byId(catalog.themes(), id);
            if (t != null) list.add(theme(t));
        }
        return list;
    }

    private String threadKey(JsonObject n) {
        return Json.str(n, "type", "news") + "-" + Json.lng(n, "id", 0);
    }

    JsonObject news(JsonObject n, boolean full) {
        long id = Json.lng(n, "id", 0);
        boolean article = "article".equals(Json.str(n, "type"));
        JsonObject theme = Catalog.byId(catalog.themes(), Json.lng(n, "theme", -1));
        String link = "/news/" + id + "/";
        JsonObject o = Json.obj("id", id, "eid", article ? 901 : 1, "title", Json.str(n, "title"), "lead", Json.str(n, "lead"),
                "ts", ts(n), "img", Json.str(n, "img"), "image_author", Json.str(n, "image_author"),
                "image_source", Json.str(n, "image_source"), "link", link, "sharelink", SITE + link,
                "cc", comments.count(threadKey(n), null, true), "vc", Json.integer(n, "views", 0),
                "has_video", !Json.longs(n, "videos").isEmpty(), "is_commented", !n.has("commented") || Json.bool(n, "commented"),
                "showImage", Json.str(n, "img") != null, "r", age(n),
                "theme", theme == null ? null : theme(theme), "tags", themesOf(Json.longs(n, "tags")),
                "translation", n.has("translation"));
        if (!full) return o;
        o.add("txt", Json.array(n, "text"));
        // A card's titled blocks; each block's text names the item's photos, videos and galleries as its text does.
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonObject b : Json.objects(n, "blocks")) blocks.add(Json.obj("title", Json.str(b, "title"), "txt", Json.array(b, "text")));
        Json.put(o, "blocks", blocks);
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject ph : Json.objects(n, "photos")) photos.add(photo(ph));
        Json.put(o, "photo_list", photos);
        Json.put(o, "video_list", videosOf(Json.longs(n, "videos")));
        List<JsonObject> galleries = new ArrayList<>();
        for (long g : Json.longs(n, "galleries")) {
            JsonObject gallery = Catalog.byId(catalog.galleries(), g);
            if (gallery != null) galleries.add(gallery(gallery, null, true));
        }
        Json.put(o, "photo_gallery_list", galleries);
        Json.put(o, "card_list", newsList(Json.longs(n, "cards")));
        Json.put(o, "rel_news", newsList(Json.longs(n, "related")));
        JsonObject tr = n.has("translation") ? Catalog.byId(Json.objects(data.list("translations")), Json.lng(n, "translation", -1)) : null;
        if (tr != null) o.add("tr", translation(tr));
        return o;
    }

    private List<JsonObject> newsList(List<Long> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (long id : ids) {
            JsonObject n = Catalog.byId(catalog.news(), id);
            if (n != null) list.add(news(n, false));
        }
        return list;
    }

    private static JsonObject photo(JsonObject ph) {
        return Json.obj("id", Json.lng(ph, "id", 0), "eid", 201, "img", Json.str(ph, "img"),
                "preview", Json.str(ph, "preview", Json.str(ph, "img")), "title", Json.str(ph, "title"),
                "descr", Json.str(ph, "descr"), "image_author", Json.str(ph, "author"), "image_source", Json.str(ph, "source"),
                "order", Json.integer(ph, "order", 0));
    }

    JsonObject video(JsonObject v, boolean full) {
        long id = Json.lng(v, "id", 0);
        String link = "/video/" + id + "/";
        Catalog.Issue issue = catalog.issueOfVideo(id);
        JsonObject mp4 = Json.object(v, "mp4");
        JsonObject o = Json.obj("id", id, "eid", issue == null ? 301 : 302, "title", Json.str(v, "title"),
                "txt", Json.str(v, "annotation"), "img", Json.str(v, "img"), "preview", Json.str(v, "preview", Json.str(v, "img")),
                "link", link, "sharelink", SITE + link, "ts", ts(v), "tt", Json.integer(v, "duration", 0),
                "vc", Json.integer(v, "views", 0), "cc", comments.count("video-" + id, null, true),
                "playback", Json.obj("hls", Json.str(v, "hls"), "dash", Json.str(v, "dash"),
                        "video", Json.str(mp4, "lo"), "hi_video", Json.str(mp4, "hi")),
                "video", Json.str(mp4, "lo"), "hi_video", Json.str(mp4, "hi"), "hd_video", Json.str(mp4, "hd"),
                "allowed", !v.has("allowed") || Json.bool(v, "allowed"), "noads", Json.bool(v, "noads"),
                "is360Video", Json.bool(v, "is360"), "subtitles", Json.str(v, "subtitles"),
                // The player reads every video's rating: one without an age in the data is 0+.
                "r", rating(Json.str(v, "age", AGES.get(0))),
                "publisher_id", issue == null ? null : Json.lng(issue.program, "id", 0),
                "tags", themesOf(Json.longs(v, "tags")));
        if (!full) return o;
        o.addProperty("detailed", true);
        List<JsonObject> timecodes = new ArrayList<>();
        for (JsonObject t : Json.objects(v, "timecodes")) timecodes.add(Json.obj("timecode", Json.str(t, "time"), "text", Json.str(t, "text")));
        o.add("timecodes", Json.arr(timecodes));
        List<JsonObject> linkedNews = new ArrayList<>();
        for (JsonObject n : catalog.news()) if (Json.longs(n, "videos").contains(id)) linkedNews.add(news(n, false));
        o.add("linked_entities", Json.obj("linked_news", linkedNews,
                "linked_issues", issue == null ? List.of() : List.of(issue(issue.program, issue.issue))));
        return o;
    }

    private List<JsonObject> videosOf(List<Long> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (long id : ids) {
            JsonObject v = Catalog.byId(catalog.videos(), id);
            if (v != null) list.add(video(v, false));
        }
        return list;
    }

    private JsonObject gallery(JsonObject g, JsonObject program, boolean withPhotos) {
        long id = Json.lng(g, "id", 0);
        String link = program == null ? "/photo/" + id + "/" : "/prog/" + Json.str(program, "slug") + "/photogal/" + id + "/";
        JsonObject o = Json.obj("id", id, "eid", 101, "title", Json.str(g, "title"), "txt", Json.str(g, "txt"),
                "ts", ts(g), "img", Json.str(g, "img"), "link", link, "sharelink", SITE + link,
                "pcount", Json.array(g, "photos").size(), "r", age(g), "tags", themesOf(Json.longs(g, "tags")));
        if (withPhotos) {
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject ph : Json.objects(g, "photos")) photos.add(photo(ph));
            o.add("photos", Json.arr(photos));
            o.add("related", Json.arr(newsList(Json.longs(g, "related"))));
        }
        return o;
    }

    private Http.Response gallery(long id, JsonObject program) {
        JsonObject g = Catalog.byId(catalog.galleries(), id);
        if (g == null) return notFound();
        return data(Json.obj("title", program == null ? Json.str(g, "title") : Json.str(program, "title"),
                "photogallery", gallery(g, program, true)));
    }

    private JsonObject issue(JsonObject program, JsonObject i) {
        long id = Json.lng(i, "id", 0);
        String link = "/prog/" + Json.str(program, "slug") + "/issues/" + id + "/";
        return Json.obj("id", id, "eid", 3, "ts", ts(i), "title", Json.str(i, "title"),
                "program_title", Json.str(program, "title"), "link", link, "sharelink", SITE + link,
                "img", Json.str(i, "img"), "txt", Json.str(i, "txt"), "r", age(program),
                "video_list", videosOf(Json.longs(i, "videos")));
    }

    private JsonObject programBrief(JsonObject p) {
        String link = "/prog/" + Json.str(p, "slug") + "/";
        return Json.obj("id", Json.lng(p, "id", 0), "eid", 2, "title", Json.str(p, "title"), "txt", Json.str(p, "txt"),
                "annotation", Json.str(p, "annotation"), "type", Json.str(p, "type"), "img", Json.str(p, "img"),
                "preview", Json.str(p, "preview", Json.str(p, "img")), "link", link, "sharelink", SITE + link,
                "outtime", Json.str(p, "outtime"), "promoted", Json.bool(p, "promoted"), "archived", Json.bool(p, "archived"),
                "isSerial", "series".equals(Json.str(p, "type")), "program_id", Json.lng(p, "id", 0), "r", age(p),
                "ts", ts(p), "shortcat", Json.str(p, "slug"));
    }

    private JsonObject faces(JsonObject p) {
        List<JsonObject> employee = new ArrayList<>();
        for (long id : Json.longs(p, "faces")) {
            JsonObject person = Catalog.byId(catalog.persons(), id);
            if (person != null) employee.add(face(person, false));
        }
        return Json.obj("title", "Ведущие", "link", "/prog/" + Json.str(p, "slug") + "/team/", "employee", employee);
    }

    private JsonObject face(JsonObject person, boolean full) {
        String link = catalog.personLink(person);
        JsonObject o = Json.obj("id", Json.lng(person, "id", 0), "fullname", Json.str(person, "name") + " " + Json.str(person, "lastname"),
                "post", Json.str(person, "job"), "descr", Json.str(person, "descr"), "img", Json.str(person, "img"), "link", link,
                "with_action", full);
        if (full) {
            o.add("txt", Json.array(person, "text"));
            o.add("video_list", Json.arr(videosOf(Json.longs(person, "videos"))));
            o.add("socials", socials(person));
        }
        return o;
    }

    private static JsonObject socials(JsonObject item) {
        JsonObject socials = Json.object(item, "socials");
        return socials == null ? new JsonObject() : socials;
    }

    private JsonObject archive(JsonObject p, int limit, int offset) {
        List<JsonObject> issues = new ArrayList<>();
        for (JsonObject i : Json.objects(p, "issues")) issues.add(i);
        issues.sort(catalog.newestFirst());
        return Json.obj("link", "/prog/" + Json.str(p, "slug") + "/issues/", "title", "Выпуски",
                "issues", page(issues, limit, offset, i -> issue(p, i)), "issue_count", issues.size(),
                "last_page", offset + limit >= issues.size());
    }

    private JsonObject videoGallery(JsonObject p, JsonObject g, int limit, int offset) {
        List<JsonObject> videos = new ArrayList<>();
        for (long id : Json.longs(g, "videos")) {
            JsonObject v = Catalog.byId(catalog.videos(), id);
            if (v != null) videos.add(v);
        }
        return Json.obj("id", Json.lng(g, "id", 0), "eid", 102, "title", Json.str(g, "title"),
                "link", "/prog/" + Json.str(p, "slug") + "/videogal/" + Json.lng(g, "id", 0) + "/",
                "img", Json.str(g, "img", videos.isEmpty() ? null : Json.str(videos.get(0), "img")),
                "videos", page(videos, limit, offset, v -> video(v, false)));
    }

    /** A programme and its pages: issues/, issues/{id}/, team/, team/{id}/, news/, videogal/{id}/, photogal/{id}/. */
    private Http.Response program(JsonObject p, String rest, int limit, int offset) {
        String title = Json.str(p, "title");
        Matcher m;
        if (rest.isEmpty()) return data(programFull(p));
        if (rest.equals("issues/")) return data(Json.obj("title", title, "archive", archive(p, limit, offset)));
        if ((m = match("issues/(\\d+)/", rest)) != null) {
            JsonObject i = Catalog.byId(Json.objects(p, "issues"), Long.parseLong(m.group(1)));
            return i == null ? notFound() : data(Json.obj("title", title, "archive", Json.obj("issues", List.of(issue(p, i)))));
        }
        if (rest.equals("team/")) return data(Json.obj("title", title, "faces", faces(p)));
        if ((m = match("team/(\\d+)/", rest)) != null) {
            long id = Long.parseLong(m.group(1));
            JsonObject person = Json.longs(p, "faces").contains(id) ? Catalog.byId(catalog.persons(), id) : null;
            return person == null ? notFound() : data(face(person, true));
        }
        if (rest.equals("news/")) {
            List<JsonObject> news = new ArrayList<>();
            for (long id : Json.longs(p, "news")) {
                JsonObject n = Catalog.byId(catalog.news(), id);
                if (n != null) news.add(n);
            }
            news.sort(catalog.newestFirst());
            return data(Json.obj("title", title, "newslist", page(news, limit, offset, n -> news(n, false))));
        }
        if ((m = match("videogal/(\\d+)/", rest)) != null) {
            JsonObject g = Catalog.byId(Json.objects(p, "videogalleries"), Long.parseLong(m.group(1)));
            return g == null ? notFound() : data(Json.obj("title", title, "videogallery", videoGallery(p, g, limit, offset)));
        }
        if ((m = match("photogal/(\\d+)/", rest)) != null) {
            long id = Long.parseLong(m.group(1));
            return Json.longs(p, "galleries").contains(id) ? gallery(id, p) : notFound();
        }
        return notFound();
    }

    /** The programme with its menu: about, archive, faces, news, galleries. */
    private JsonObject programFull(JsonObject p) {
        JsonObject o = programBrief(p);
        List<JsonObject> menus = new ArrayList<>();
        long id = Json.lng(p, "id", 0);
        if (p.has("about")) {
            menus.add(Json.obj("type", "about", "id", id, "data", Json.obj("id", id, "title", "О программе", "txt", Json.array(p, "about"))));
        }
        if (!Json.array(p, "issues").isEmpty()) menus.add(Json.obj("type", "archive", "data", archive(p, 30, 0)));
        for (JsonObject g : Json.objects(p, "videogalleries")) {
            menus.add(Json.obj("type", "videogallery", "data", videoGallery(p, g, 30, 0)));
        }
        for (long g : Json.longs(p, "galleries")) {
            JsonObject gallery = Catalog.byId(catalog.galleries(), g);
            if (gallery != null) menus.add(Json.obj("type", "photogallery", "data", gallery(gallery, p, true)));
        }
        if (!Json.array(p, "faces").isEmpty()) menus.add(Json.obj("type", "faces", "data", faces(p)));
        if (!Json.array(p, "news").isEmpty()) {
            JsonArray news = new JsonArray();
            for (JsonObject n : newsList(Json.longs(p, "news"))) news.add(n);
            menus.add(Json.obj("type", "news", "data", Json.obj("title", "Новости", "link", "/prog/" + Json.str(p, "slug") + "/news/", "newslist", news)));
        }
        o.add("menus", Json.arr(menus));
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject i : Json.objects(p, "issues")) videos.addAll(videosOf(Json.longs(i, "videos")));
        o.add("video", Json.arr(videos.subList(0, Math.min(3, videos.size()))));
        JsonObject announce = Json.object(p, "announce");
        if (announce != null) {
            o.add("announce", Json.obj("title", Json.str(announce, "title"), "descr", Json.str(announce, "descr"),
                    "ts", ts(announce), "videos", videosOf(Json.longs(announce, "videos"))));
        }
        o.add("tags", Json.arr(themesOf(Json.longs(p, "tags"))));
        o.add("socials", socials(p));
        String genre = Json.str(p, "genre");
        if (genre != null) o.add("genres", Json.arr(List.of(Json.obj("id", Math.abs(genre.hashCode()) % 1000, "title", genre))));
        return o;
    }

    /** The main live, the programmes by genre and the promoted ones. */
    private Http.Response broadcast() {
        Map<String, List<JsonObject>> byGenre = new java.util.LinkedHashMap<>();
        List<JsonObject> promoted = new ArrayList<>();
        for (JsonObject p : catalog.programs()) {
            if (Json.bool(p, "archived")) continue;
            byGenre.computeIfAbsent(Json.str(p, "genre", "Программы"), g -> new ArrayList<>()).add(programBrief(p));
            if (Json.bool(p, "promoted")) promoted.add(programBrief(p));
        }
        List<JsonObject> genres = new ArrayList<>();
        byGenre.forEach((title, programs) -> genres.add(Json.obj("title", title, "programs", programs)));
        JsonObject main = catalog.channels().isEmpty() ? null : catalog.channels().get(0);
        JsonObject air = Json.object(main, "live");
        JsonObject live = air == null ? null : Json.obj("id", Json.lng(air, "id", 0), "title", Json.str(air, "title"),
                "img", Json.str(air, "img"), "link", "/services/m/air/", "Stream", Json.str(air, "hls"),
                "channel_code", Json.str(main, "code"), "active", true);
        return data(Json.obj("s", live, "genres", genres, "promoted", promoted));
    }

    // ---- lives, air, schedule

    /** Lives that are on now (started, not stopped), from lives.json. */
    private List<JsonObject> lives() {
        List<JsonObject> list = new ArrayList<>();
        ZonedDateTime now = data.now();
        for (JsonObject l : Json.objects(data.list("lives"))) {
            ZonedDateTime started = data.time(Json.str(l, "started"));
            ZonedDateTime stopped = data.time(Json.str(l, "stopped"));
            boolean on = (started == null || !started.isAfter(now)) && (stopped == null || stopped.isAfter(now));
            if (!on) continue;
            long id = Json.lng(l, "id", 0);
            list.add(Json.obj("id", id, "title", Json.str(l, "title"), "txt", Json.str(l, "txt"), "img", Json.str(l, "img"),
                    "link", "/services/m/live/?live=" + id, "Stream", Json.str(l, "hls"), "channel_code", Json.str(l, "channel"),
                    "started", started == null ? null : started.toInstant().toEpochMilli(),
                    "stopped", stopped == null ? null : stopped.toInstant().toEpochMilli(), "ts", ts(l), "active", true,
                    "isThematicChannel", Json.bool(l, "thematic"), "video", videosOf(Json.longs(l, "videos"))));
        }
        return list;
    }

    private JsonObject liveThread(JsonObject l, String orbitTitle) {
        ZonedDateTime now = data.now();
        JsonObject o = Json.obj("id", Json.lng(l, "id", 0), "title", Json.str(l, "title"), "img", Json.str(l, "img"),
                "hls", Json.str(l, "hls"), "hlss_dvr", Json.str(l, "hls_dvr"), "dash", Json.str(l, "dash"), "dash_dvr", Json.str(l, "dash_dvr"),
                "isDvr", l.has("hls_dvr") || l.has("dash_dvr"), "ts", now.toInstant().toEpochMilli(), "rts", now.toInstant().toEpochMilli(),
                "allowed", true, "active", true, "noads", Json.bool(l, "noads"), "is360Live", Json.bool(l, "is360"),
                "isVertLive", Json.bool(l, "vertical"), "r", Json.str(l, "geo", "ALL"), "statlink", Json.str(l, "statlink"));
        if (orbitTitle != null) {
            o.addProperty("orbita_id", Json.integer(l, "orbita_id", 0));
            o.addProperty("orbita_title", orbitTitle);
        }
        return o;
    }

    /** The schedule of a day ("yyyyMMdd"; "all" for today and tomorrow) on the channel (the first one when none). */
    private Http.Response schedule(String dt, String channelCode) {
        JsonObject channel = channelCode == null ? (catalog.channels().isEmpty() ? null : catalog.channels().get(0))
                : siteChannel(channelCode);
        if (channel == null) return data(Json.obj("schedules", List.of()));
        LocalDate today = data.now().toLocalDate();
        LocalDate from;
        LocalDate to;
        if (dt == null || dt.equals("all")) {
            from = today;
            to = today.plusDays(1);
        } else {
            try {
                from = LocalDate.parse(dt, DAY);
            } catch (RuntimeException e) {
                return Http.Response.json(400, Json.obj("error", "dt is yyyyMMdd or all"));
            }
            to = from;
        }
        return data(Json.obj("schedules", schedules(channel, from, to)));
    }

    /**
     * A channel by its code or by one of the codes the site's API knows it by ("site_codes"), else
     * the live of lives.json whose own channel it is, with that live's "schedule".
     */
    private JsonObject siteChannel(String code) {
        for (JsonObject c : catalog.channels()) {
            if (code.equals(Json.str(c, "code")) || Json.strings(c, "site_codes").contains(code)) return c;
        }
        for (JsonObject l : Json.objects(data.list("lives"))) {
            if (code.equals(Json.str(l, "channel")) && l.has("schedule")) return l;
        }
        return null;
    }

    private List<JsonObject> schedules(JsonObject channel, LocalDate from, LocalDate to) {
        ZonedDateTime now = data.now();
        List<Schedule.Slot> slots = Schedule.slots(channel, from, to, data.zone());
        List<JsonObject> list = new ArrayList<>();
        boolean nextGiven = false;
        for (Schedule.Slot s : slots) {
            String st;
            if (s.contains(now)) st = "onAir";
            else if (s.stop.isAfter(now) && !nextGiven) {
                st = "next";
                nextGiven = true;
            } else st = s.stop.isAfter(now) ? "off" : "last";
            JsonObject program = catalog.program(Json.str(s.entry, "program", ""));
            list.add(Json.obj("id", s.start.toEpochSecond(), "title", Json.str(s.entry, "title"),
                    "ts", s.start.toInstant().toEpochMilli(), "outtime", HOURS.format(s.start), "st", st,
                    "img", Json.str(s.entry, "poster"), "r", age(s.entry), "txt", Json.str(s.entry, "txt"),
                    "link", program == null ? null : "/prog/" + Json.str(program, "slug") + "/",
                    "program_id", program == null ? null : Json.lng(program, "id", 0)));
        }
        return list;
    }

    private Http.Response widget() {
        LocalDate today = data.now().toLocalDate();
        List<JsonObject> upcoming = new ArrayList<>();
        if (!catalog.channels().isEmpty()) {
            for (JsonObject s : schedules(catalog.channels().get(0), today, today.plusDays(1))) {
                String st = Json.str(s, "st");
                if ((st.equals("onAir") || st.equals("next") || st.equals("off")) && upcoming.size() < 5) upcoming.add(s);
            }
        }
        return data(Json.obj("schedules", upcoming, "themes", page(themes("topic"), 5, 0, this::theme),
                "topnews", page(newsOfSection("topnews"), 10, 0, this::widgetNews)));
    }

    /** The widget shows a news item's tags as text: their titles, comma-separated. */
    private JsonObject widgetNews(JsonObject n) {
        JsonObject o = news(n, false);
        List<String> titles = new ArrayList<>();
        for (JsonObject t : themesOf(Json.longs(n, "tags"))) titles.add(Json.str(t, "title"));
        o.addProperty("tags", String.join(", ", titles));
        return o;
    }

    private JsonElement videoRubrics() {
        JsonArray rubrics = new JsonArray();
        for (JsonObject rubric : catalog.rubrics()) {
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject v : catalog.videos()) {
                if (!rubric.has("selected") || Json.bool(v, "selected") == Json.bool(rubric, "selected")) videos.add(v);
            }
            if ("views".equals(Json.str(rubric, "sort"))) {
                videos.sort((a, b) -> Integer.compare(Json.integer(b, "views", 0), Json.integer(a, "views", 0)));
            } else {
                videos.sort(catalog.newestFirst());
            }
            rubrics.add(Json.obj("key", Json.str(rubric, "key"), "title", Json.str(rubric, "title"),
                    "videos", page(videos, Json.integer(rubric, "size", 10), 0, v -> video(v, false))));
        }
        return rubrics;
    }

    private Http.Response themeContainer(JsonObject t, int limit, int offset, boolean partsAll) {
        JsonObject o = theme(t);
        List<JsonObject> news = newsOfTheme(t);
        o.add("news", Json.arr(page(news, limit, offset, n -> news(n, false))));
        if (partsAll || offset == 0) {
            List<JsonObject> videos = new ArrayList<>();
            long id = Json.lng(t, "id", 0);
            for (JsonObject v : catalog.videos()) if (Json.longs(v, "tags").contains(id)) videos.add(video(v, false));
            o.add("video", Json.arr(videos));
        }
        return data(o);
    }

    private JsonObject translation(JsonObject tr) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : Json.objects(tr, "posts")) {
            posts.add(Json.obj("id", Json.lng(post, "id", 0), "time", ts(post), "min", Json.integer(post, "min", 0),
                    "sec", Json.integer(post, "sec", 0), "overtime", Json.integer(post, "overtime", 0),
                    "text", Json.str(post, "text"), "type", Json.str(post, "type", ""),
                    "videos", videosOf(Json.longs(post, "videos"))));
        }
        posts.sort((a, b) -> Long.compare(Json.lng(b, "time", 0), Json.lng(a, "time", 0)));
        long id = Json.lng(tr, "id", 0);
        ZonedDateTime end = data.time(Json.str(tr, "end"));
        boolean active = end == null || end.isAfter(data.now());
        return Json.obj("id", id, "type", Json.str(tr, "type", "NEWS"), "link", "/translation/" + id + "/",
                "command1", Json.str(tr, "command1"), "command2", Json.str(tr, "command2"), "result", Json.str(tr, "result"),
                "active", active, "live", active && Json.bool(tr, "live"), "end", end == null ? null : end.toInstant().toEpochMilli(),
                "update", Json.str(tr, "update"), "posts_count", posts.size(), "posts", posts);
    }

    // ---- services/

    private Http.Response services(Http.Request r, String path) {
        switch (path) {
            case "/services/m/air/": {
                JsonObject main = catalog.channels().isEmpty() ? null : Json.object(catalog.channels().get(0), "live");
                return main == null ? notFound() : Http.Response.json(200, liveThread(main, Json.str(main, "orbita_title", "Москва")));
            }
            case "/services/m/live/": {
                long id;
                try {
                    id = Long.parseLong(r.param("live"));
                } catch (RuntimeException e) {
                    return notFound();
                }
                JsonObject l = Catalog.byId(Json.objects(data.list("lives")), id);
                return l == null ? notFound() : Http.Response.json(200, liveThread(l, null));
            }
            case "/services/m/android/":
                return push(r);
            case "/services/auth/":
                return oldAuth(r);
            case "/services/m/subs/":
                return oldUnsubscribe(r);
            default:
                return null;
        }
    }

    /** op=register|unregister&uuid=TOKEN&FIREBASE (or HMS): a token must be given. */
    private Http.Response push(Http.Request r) {
        String uuid = r.param("uuid");
        String service = r.query.containsKey("HMS") ? "HMS" : "FIREBASE";
        boolean valid = uuid != null && !uuid.isEmpty() && !uuid.equals("null");
        if (valid && "register".equals(r.param("op"))) {
            pushTokens.computeIfAbsent(service, s -> ConcurrentHashMap.newKeySet()).add(uuid);
        } else if (valid && "unregister".equals(r.param("op"))) {
            pushTokens.getOrDefault(service, ConcurrentHashMap.newKeySet()).remove(uuid);
        } else {
            valid = false;
        }
        return Http.Response.json(200, Json.obj("status", valid));
    }

    // ---- the old subscription service

    /** service=vk&idToken=TOKEN: a token of oauth.json gets an EETOKEN for that outside account. */
    private Http.Response oldAuth(Http.Request r) {
        String service = r.param("service");
        String token = r.param("idToken");
        for (JsonObject known : Json.objects(data.object("oauth"), service == null ? "" : service)) {
            // A token counts only if it matches an "access_token" listed under the service in
            // oauth.json; it is never checked with the outside service itself.
            if (token != null && token.equals(Json.str(known, "access_token"))) {
                String eeToken = accounts.sign(service + ":" + Json.str(known, "external_id") + ":" + data.nowMillis());
                oldSessions.put(eeToken, service + ":" + Json.str(known, "external_id"));
                return Http.Response.json(200, Json.obj("token", Json.obj("token", eeToken)));
            }
        }
        return Http.Response.json(401, Json.obj("error", "unknown token"));
    }

    /** op=type&dt=2&EETOKEN&eid&limit&offset: the account's subscriptions of one kind. */
    private Http.Response oldSubscriptions(Http.Request r) {
        String account = oldSessions.get(r.param("EETOKEN") == null ? "" : r.param("EETOKEN"));
        if (account == null) return Http.Response.json(403, Json.obj("error", "bad EETOKEN"));
        long eid = Long.parseLong(r.param("eid") == null ? "-1" : r.param("eid"));
        List<JsonObject> list = new ArrayList<>();
        synchronized (oldSubscriptions) {
            for (JsonObject s : oldSubscriptions) {
                if (account.equals(Json.str(s, "account")) && Json.lng(s, "eid", 0) == eid) {
                    list.add(Json.obj("eid", eid, "id", Json.lng(s, "id", 0)));
                }
            }
        }
        return data(Json.obj("list", page(list, Math.max(1, r.intParam("limit", 30)), Math.max(0, r.intParam("offset", 0)), s -> s)));
    }

    /** op=unsubscribe&dt=2&EETOKEN&eid&oid. */
    private Http.Response oldUnsubscribe(Http.Request r) {
        String account = oldSessions.get(r.param("EETOKEN") == null ? "" : r.param("EETOKEN"));
        if (account == null) return Http.Response.json(403, Json.obj("error", "bad EETOKEN"));
        long eid = Long.parseLong(r.param("eid") == null ? "-1" : r.param("eid"));
        long oid = Long.parseLong(r.param("oid") == null ? "-1" : r.param("oid"));
        boolean removed;
        synchronized (oldSubscriptions) {
            removed = oldSubscriptions.removeIf(s -> account.equals(Json.str(s, "account"))
                    && Json.lng(s, "eid", 0) == eid && Json.lng(s, "id", 0) == oid);
        }
        return Http.Response.json(removed ? 200 : 404, Json.obj("status", removed));
    }
}
