package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The REST API at https://api.broadcaster.example/ (the app's NtvApiService): sign-in and
 * accounts, age PIN, search, favourites, comments, channels and schedule. Every body is the
 * envelope {status, data, error}. Calls that need a user answer 401 without a valid access token.
 */
final class ContentApi implements Handler {

    private static final List<String> SERVICES = List.of("vk", "ok", "google", "yandex", "tg");
    private static final List<String> FAVORITE_TYPES = List.of("tvshow", "series", "movie", "tag", "topic", "channel");

    private final Data data;
    private final Accounts accounts;
    private final Catalog catalog;
    private final Comments comments;
    /** user id -> favourites, newest first. */
    private final Map<String, List<JsonObject>> favorites = new ConcurrentHashMap<>();
    /** e-mail confirmation PIN -> the outside account waiting for it. */
    private final Map<String, JsonObject> pendingLogins = new ConcurrentHashMap<>();

    ContentApi(Data data, Accounts accounts, Catalog catalog, Comments comments) {
        this.data = data;
        this.accounts = accounts;
        this.catalog = catalog;
        this.comments = comments;
        for (JsonObject f : Json.objects(data.list("favorites"))) {
            favorites.computeIfAbsent(Json.str(f, "user"), u -> new ArrayList<>()).add(Json.obj(
                    "content_id", Json.lng(f, "content_id", 0), "content_type", Json.str(f, "content_type"),
                    "created_at", data.time(Json.str(f, "created_at"))));
        }
    }

    static Http.Response ok(JsonElement payload) {
        return Http.Response.json(200, Json.obj("status", 200, "data", payload));
    }

    static Http.Response error(int status, String code, String description) {
        return Http.Response.json(status, Json.obj("status", status,
                "error", Json.obj("code", code, "description", description)));
    }

    private static Http.Response unauthorized() {
        return error(401, "auth.unauthorized", "a valid access token is needed");
    }

    /** Thrown by user(): the request carries a token that is not (or no longer) valid. */
    private static final class InvalidToken extends Exception {
    }

    @Override
    public Http.Response handle(Http.Request r) {
        String[] p = r.path.replaceAll("^/+|/+$", "").split("/");
        String path = String.join("/", p);
        String m = r.method;
        try {
            if (path.startsWith("auth/v1/")) return auth(r, m, path, p);
            if (m.equals("GET") && path.equals("search/v1/all_items")) return search(r, "all");
            if (m.equals("GET") && p.length == 4 && path.startsWith("search/v1/entity/")) return search(r, p[3]);
            if (path.startsWith("uexp/v1/favorites")) return favorites(r, m, p);
            if (path.startsWith("comments/v1/comment")) return comments(r, m, p);
            if (m.equals("GET") && path.equals("valvoro/v1/channels")) return channels();
            if (m.equals("GET") && p.length == 4 && path.startsWith("valvoro/v1/schedule/")) return schedule(p[3]);
        } catch (InvalidToken e) {
            return unauthorized();
        }
        return null;
    }

    /** The signed-in user, null without a token; a token that fails the check throws. */
    private Accounts.User user(Http.Request r) throws InvalidToken {
        if (r.header("authorization") == null) return null;
        Accounts.User user = accounts.authorized(r);
        if (user == null) throw new InvalidToken();
        return user;
    }

    private Accounts.User requiredUser(Http.Request r) throws InvalidToken {
        Accounts.User user = user(r);
        if (user == null) throw new InvalidToken();
        return user;
    }

    // ---- auth/v1

    private Http.Response auth(Http.Request r, String m, String path, String[] p) throws InvalidToken {
        if (m.equals("POST") && path.equals("auth/v1/accounts/signin")) {
            JsonObject body = r.json().getAsJsonObject();
            Accounts.User user = accounts.signIn(Json.str(body, "email"), Json.str(body, "password"));
            if (user == null) return error(403, "auth.invalid_credentials", "wrong e-mail or password");
            return ok(Json.obj("token", tokenWithUser(user)));
        }
        if (m.equals("POST") && path.equals("auth/v1/accounts/signup")) return signUp(r.json().getAsJsonObject());
        if (m.equals("PATCH") && path.equals("auth/v1/tokens/refresh")) {
            JsonObject tokens = accounts.refresh(r);
            if (tokens == null) return error(403, "auth.invalid_refresh_token", "the session has ended");
            return ok(Json.obj("token", tokens));
        }
        if (m.equals("POST") && path.equals("auth/v1/accounts/signout")) {
            if (!accounts.signOut(r)) return error(403, "auth.invalid_refresh_token", "the session has ended");
            return ok(null);
        }
        if (m.equals("GET") && p.length == 5 && path.startsWith("auth/v1/oauth/") && p[4].equals("client_auth")) {
            return clientAuth(p[3], r.param(p[3].equals("tg") ? "auth_data" : "access_token"));
        }
        if (m.equals("PUT") && path.equals("auth/v1/oauth/commit")) return commit(r.json().getAsJsonObject());
        if (m.equals("PUT") && path.equals("auth/v1/oauth/confirm_email/pin")) {
            JsonObject pending = pendingLogins.remove(Json.str(r.json().getAsJsonObject(), "pin", "").trim());
            if (pending == null) return error(404, "auth.wrong_pin", "no login waits for this code");
            return ok(Json.obj("token", tokenWithUser(joinOutsideAccount(pending))));
        }

        Accounts.User user = requiredUser(r);
        if (m.equals("GET") && path.equals("auth/v1/accounts/me")) return ok(Json.obj("account", user.json()));
        if (m.equals("GET") && p.length == 5 && path.startsWith("auth/v1/agepin/check_age_pin/")) {
            return ok(Json.obj("is_success_age_pin", user.agePin != null && user.agePin.equals(p[4])));
        }
        if (m.equals("POST") && path.equals("auth/v1/agepin/recovery")) {
            if (user.agePin == null) return error(404, "agepin.not_set", "no age PIN is set");
            accounts.mail(user.email, "Восстановление ПИН-кода", "Ваш ПИН-код: " + user.agePin, user.agePin);
            return ok(null);
        }
        if (m.equals("GET") && path.equals("auth/v1/accounts/email_confirm/request")) {
            accounts.sendEmailCode(user);
            return ok(null);
        }
        if (m.equals("PUT") && path.equals("auth/v1/accounts/email_confirm/validate")) {
            if (!accounts.confirmEmail(user, Json.str(r.json().getAsJsonObject(), "pin"))) {
                return error(404, "email.wrong_code", "the code is not the one sent");
            }
            return ok(null);
        }
        return null;
    }

    private JsonObject tokenWithUser(Accounts.User user) {
        JsonObject token = accounts.issue(user);
        token.add("user_data", user.json());
        return token;
    }

    private Http.Response signUp(JsonObject body) {
        String name = Json.str(body, "name", "").trim();
        String email = Json.str(body, "email", "").trim();
        String password = Json.str(body, "password", "");
        if (!Json.bool(body, "agree")) return error(400, "signup.agree_required", "the terms must be accepted");
        if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6) {
            return error(400, "signup.invalid", "a name, an e-mail and a password of 6 characters or more are needed");
        }
        Accounts.User user = accounts.create(name, email, password);
        if (user == null) return error(409, "UniqueViolationError", "the e-mail is already registered");
        accounts.sendEmailCode(user);
        return ok(Json.obj("token", tokenWithUser(user)));
    }

    /** Who the outside service's token belongs to (oauth.json), with a signature over it. */
    private Http.Response clientAuth(String service, String token) {
        if (!SERVICES.contains(service)) return null;
        for (JsonObject known : Json.objects(data.object("oauth"), service)) {
            if (token != null && token.equals(Json.str(known, "access_token"))) {
                String externalId = Json.str(known, "external_id");
                String name = Json.str(known, "name");
                String email = Json.str(known, "email");
                return ok(Json.obj("external_id", externalId, "type", service, "email", email, "name", name,
                        "signature", signature(service, externalId, name, email),
                        "ask_for_email_if_unauthorized", email == null));
            }
        }
        return error(401, "oauth.invalid_token", "the " + service + " token is not known");
    }

    /** Two parts: the identity, and the identity with the e-mail the service vouched for. */
    private String signature(String service, String externalId, String name, String email) {
        String identity = service + "|" + externalId + "|" + name;
        return accounts.sign(identity) + "." + accounts.sign(identity + "|" + email);
    }

    /**
     * Signs in the owner of an outside account: at once when it is already joined or the e-mail is
     * the one the service vouched for; otherwise a PIN goes to the e-mail given and the token comes
     * with confirm_email/pin.
     */
    private Http.Response commit(JsonObject body) {
        String service = Json.str(body, "type");
        String externalId = Json.str(body, "external_id");
        String name = Json.str(body, "name");
        String email = Json.str(body, "email", "").trim();
        String[] signature = Json.str(body, "signature", "").split("\\.");
        String identity = service + "|" + externalId + "|" + name;
        if (signature.length != 2 || !accounts.signed(identity, signature[0])) {
            return error(400, "oauth.bad_signature", "the outside account was not confirmed by client_auth");
        }
        JsonObject outside = Json.obj("type", service, "external_id", externalId, "name", name, "email", email);
        Accounts.User joined = accounts.byExternal(service + ":" + externalId);
        if (joined != null) return ok(Json.obj("token", tokenWithUser(joined)));
        if (!email.isEmpty() && accounts.signed(identity + "|" + email, signature[1])) {
            return ok(Json.obj("token", tokenWithUser(joinOutsideAccount(outside))));
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "oauth.email_required", "an e-mail is needed");
        String pin = accounts.code(6);
        pendingLogins.put(pin, outside);
        accounts.mail(email, "Вход в приложение", "Код для входа: " + pin, pin);
        return ok(Json.obj());
    }

    /** The account with the outside account's e-mail (made when there is none), joined to it. */
    private Accounts.User joinOutsideAccount(JsonObject outside) {
        String email = Json.str(outside, "email");
        Accounts.User user = accounts.byEmail(email);
        if (user == null) user = accounts.create(Json.str(outside, "name"), email, null);
        synchronized (accounts) {
            user.emailConfirmed = true;
            user.external.add(Json.str(outside, "type") + ":" + Json.str(outside, "external_id"));
        }
        return user;
    }

    // ---- search/v1

    private Http.Response search(Http.Request r, String entity) {
        String category = entity.equals("all") ? "all" : entity;
        if (!category.equals("all") && !Catalog.CATEGORIES.contains(category)) return null;
        String text = r.param("keytext") == null ? "" : r.param("keytext");
        List<Catalog.Hit> all = catalog.search(text, "all");
        List<Catalog.Hit> hits = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String c : Catalog.CATEGORIES) counts.put(c, 0);
        for (Catalog.Hit h : all) {
            counts.merge(h.category, 1, Integer::sum);
            if (category.equals("all") || h.category.equals(category)) hits.add(h);
        }
        Comparator<Catalog.Hit> byDate = Comparator.comparing((Catalog.Hit h) -> h.date,
                Comparator.nullsFirst(Comparator.<ZonedDateTime>naturalOrder())).reversed();
        hits.sort(Boolean.parseBoolean(r.param("sort_by_date")) ? byDate
                : Comparator.comparingInt((Catalog.Hit h) -> -h.score).thenComparing(byDate));
        List<JsonObject> models = new ArrayList<>();
        for (Catalog.Hit h : hits) models.add(h.model);
        JsonObject page = page(models, r.intParam("page", 1), r.intParam("page_size", 30));
        JsonObject cnt = new JsonObject();
        counts.forEach(cnt::addProperty);
        page.add("cnt", cnt);
        return ok(page);
    }

    /** {pagination, items} for one page (numbered from 1) of the list. */
    static JsonObject page(List<JsonObject> items, int page, int pageSize) {
        int size = Math.max(1, Math.min(pageSize, 100));
        int current = Math.max(1, page);
        int total = items.size();
        int pages = (total + size - 1) / size;
        int from = Math.min(total, (current - 1) * size);
        List<JsonObject> slice = items.subList(from, Math.min(total, from + size));
        return Json.obj("pagination", Json.obj("current_page", current, "page", current, "total_pages", pages,
                        "total_items", total, "prev_page", current > 1 ? current - 1 : null,
                        "next_page", current < pages ? current + 1 : null, "page_size", size),
                "items", new ArrayList<>(slice));
    }

    // ---- uexp/v1/favorites

    private Http.Response favorites(Http.Request r, String m, String[] p) throws InvalidToken {
        Accounts.User user = requiredUser(r);
        List<JsonObject> list = favorites.computeIfAbsent(user.id, u -> new ArrayList<>());
        synchronized (list) {
            if (m.equals("GET") && p.length == 3) {
                List<JsonObject> items = new ArrayList<>();
                list.sort(Comparator.comparing((JsonObject f) -> data.time(Json.str(f, "created_at"))).reversed());
                for (JsonObject f : list) items.add(favorite(f));
                return ok(Json.arr(items));
            }
            if (m.equals("POST") && p.length == 3) {
                JsonObject body = r.json().getAsJsonObject();
                String type = Json.str(body, "content_type");
                long id = Json.lng(body, "content_id", -1);
                if (!FAVORITE_TYPES.contains(type) || catalog.model(modelType(type, id), id) == null) {
                    return error(404, "favorites.not_found", "no " + type + " " + id);
                }
                for (JsonObject f : list) {
                    if (Json.lng(f, "content_id", 0) == id && type.equals(Json.str(f, "content_type"))) return ok(favorite(f));
                }
                JsonObject f = Json.obj("content_id", id, "content_type", type, "created_at", data.now());
                list.add(0, f);
                return ok(favorite(f));
            }
            if (m.equals("DELETE") && p.length == 5) {
                long id;
                try {
                    id = Long.parseLong(p[4]);
                } catch (NumberFormatException e) {
                    return error(400, "favorites.bad_id", p[4]);
                }
                boolean removed = list.removeIf(f -> Json.lng(f, "content_id", 0) == id && p[3].equals(Json.str(f, "content_type")));
                return removed ? ok(null) : error(404, "favorites.not_found", "not among the favourites");
            }
        }
        return null;
    }

    /** Programmes may be added under any programme type: the model keeps the programme's own. */
    private String modelType(String type, long id) {
        if (type.equals("tvshow") || type.equals("series") || type.equals("movie")) {
            JsonObject program = Catalog.byId(catalog.programs(), id);
            return program == null ? type : Json.str(program, "type", "tvshow");
        }
        return type;
    }

    private JsonObject favorite(JsonObject f) {
        long id = Json.lng(f, "content_id", 0);
        String type = Json.str(f, "content_type");
        JsonObject model = catalog.model(modelType(type, id), id);
        return Json.obj("content_id", id, "content_type", type, "created_at", Json.str(f, "created_at"),
                "metainfo", Json.obj("data", model));
    }

    // ---- comments/v1

    private Http.Response comments(Http.Request r, String m, String[] p) throws InvalidToken {
        Accounts.User user = user(r);
        boolean newestFirst = "desc".equalsIgnoreCase(r.param("order"));
        int page = r.intParam("page", 1);
        int pageSize = r.intParam("page_size", 30);
        // comments/v1/comment/thread/{key}[/info]
        if (m.equals("GET") && p.length >= 5 && p[3].equals("thread")) {
            String key = p[4];
            if (comments.item(key) == null) return error(404, "comments.thread_not_found", key);
            if (p.length == 6 && p[5].equals("info")) {
                return ok(Json.obj("comment_count", comments.count(key, null, true),
                        "comment_in_moderation_count", comments.count(key, null, false), "thread", comments.thread(key)));
            }
            if (p.length != 5) return null;
            int childrenSize = r.intParam("size_children_comments", 3);
            Map<String, JsonObject> authors = new LinkedHashMap<>();
            List<JsonObject> parents = new ArrayList<>();
            for (Comments.Comment c : comments.list(key, null, user, newestFirst)) parents.add(c.json());
            JsonObject pageOfParents = page(parents, page, pageSize);
            for (JsonElement e : pageOfParents.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                String id = Json.str(item, "id");
                noteAuthor(Json.str(item, "account_id"), authors);
                List<JsonObject> replies = new ArrayList<>();
                for (Comments.Comment reply : comments.list(key, id, user, false)) {
                    noteAuthor(reply.accountId, authors);
                    replies.add(reply.json());
                }
                item.addProperty("children_comment_in_moderation_count", comments.count(key, id, false));
                item.add("children", page(replies, 1, Math.max(1, childrenSize)));
            }
            return ok(Json.obj("accounts", accountsJson(authors), "comment_count", comments.count(key, null, true),
                    "comment_in_moderation_count", comments.count(key, null, false),
                    "comments", pageOfParents, "thread", comments.thread(key)));
        }
        // comments/v1/comment/{key}/parent/{parent_id}/children
        if (m.equals("GET") && p.length == 7 && p[4].equals("parent") && p[6].equals("children")) {
            String key = p[3];
            if (comments.item(key) == null) return error(404, "comments.thread_not_found", key);
            Map<String, JsonObject> authors = new LinkedHashMap<>();
            List<JsonObject> replies = new ArrayList<>();
            for (Comments.Comment reply : comments.list(key, p[5], user, newestFirst)) replies.add(reply.json());
            JsonObject result = page(replies, page, pageSize);
            for (JsonElement e : result.getAsJsonArray("items")) noteAuthor(Json.str(e.getAsJsonObject(), "account_id"), authors);
            result.add("accounts", accountsJson(authors));
            result.addProperty("comment_in_moderation_count", comments.count(key, p[5], false));
            return ok(result);
        }
        if (m.equals("POST") && p.length == 3) return postComment(requiredUser(r), r.json().getAsJsonObject());
        return null;
    }

    private void noteAuthor(String accountId, Map<String, JsonObject> authors) {
        Accounts.User author = accounts.byId(accountId);
        if (author != null) authors.put(author.id, author.json());
    }

    private static JsonObject accountsJson(Map<String, JsonObject> authors) {
        JsonObject map = new JsonObject();
        authors.forEach((id, u) -> map.add(id, Json.obj("account_id", id, "name", Json.str(u, "name"),
                "avatar_path", Json.str(u, "avatar_path"))));
        return map;
    }

    private Http.Response postComment(Accounts.User user, JsonObject body) {
        String key = Json.str(body, "thread_key", "");
        String message = Json.str(body, "message", "").trim();
        String parentId = Json.str(body, "parent_id");
        JsonObject item = comments.item(key);
        if (item == null || Json.bool(item, "comments_closed")) return error(404, "comments.thread_closed", "comments are closed here");
        if (!user.emailConfirmed) return error(400, "comments.email_not_confirmed", "confirm the e-mail to comment");
        if (message.isEmpty() || message.length() > 2000) return error(400, "comments.bad_message", "1 to 2000 characters");
        if (parentId != null) {
            Comments.Comment parent = comments.byId(parentId);
            if (parent == null || !parent.thread.equals(key) || parent.parentId != null) {
                return error(400, "comments.bad_parent", "replies go under a comment of the same thread");
            }
        }
        if (comments.tooSoon(user)) return error(429, "comments.too_often", "wait a little before the next comment");
        Comments.Comment c = comments.post(user, key, parentId, Json.str(body, "reply_to_id"), message);
        return ok(Json.obj("comment", c.json()));
    }

    // ---- valvoro/v1: channels and schedule

    private Http.Response channels() {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonObject c : catalog.channels()) {
            channels.add(Json.obj(
                    "id_canonical", Json.lng(c, "id", 0),
                    "title", Json.str(c, "title"),
                    "code_canonical", Json.str(c, "code"),
                    "order", c.get("order"),
                    "poster", Json.str(c, "poster"),
                    "icon", Json.str(c, "icon"),
                    "configs", Json.obj("android", Json.str(c, "config")),
                    "vlights", Json.obj("android", vLightToken(c.get("vlight")))));
        }
        channels.sort(Comparator.comparingInt(c -> Json.integer(c, "order", Integer.MAX_VALUE)));
        return ok(Json.obj("channels", channels));
    }

    /** The player's VLight token: {"vlight": {vlbeat, vlunbeat}} in Base64, made from the channel's "vlight" URLs. */
    private static String vLightToken(JsonElement vLight) {
        if (vLight == null || !vLight.isJsonObject()) return vLight == null ? null : vLight.getAsString();
        return Base64.getEncoder().encodeToString(Json.GSON.toJson(Json.obj("vlight", vLight)).getBytes(StandardCharsets.UTF_8));
    }

    /** From the start of yesterday to the end of tomorrow, so the strip can show what is on and next. */
    private Http.Response schedule(String code) {
        JsonObject channel = channel(catalog, code);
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

    static JsonObject channel(Catalog catalog, String code) {
        for (JsonObject c : catalog.channels()) {
            if (code.equals(Json.str(c, "code"))) return c;
        }
        return null;
    }
}
