package standin;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonObject;

/**
 * Comment threads, one per commentable item ("news-1001", "article-1005", "video-2001"), seeded
 * from comments.json. Replies hang under a top-level comment (parent_id). A thread is closed when
 * its item says "comments_closed"; with "comments_premoderation" in settings.json a new comment
 * waits in moderation and only its author sees it.
 */
final class Comments {

    static final class Comment {
        final String id;
        final String thread;
        final String parentId;
        final String replyToId;
        final String accountId;
        final String message;
        final ZonedDateTime date;
        final String status;

        Comment(String id, String thread, String parentId, String replyToId, String accountId, String message,
                ZonedDateTime date, String status) {
            this.id = id;
            this.thread = thread;
            this.parentId = parentId;
            this.replyToId = replyToId;
            this.accountId = accountId;
            this.message = message;
            this.date = date;
            this.status = status;
        }

        boolean published() {
            return status.equals("ACCEPTED");
        }

        /** Published comments are seen by everybody, the others only by their author. */
        boolean visibleTo(Accounts.User user) {
            return published() || (user != null && user.id.equals(accountId));
        }

        JsonObject json() {
            return Json.obj("id", id, "thread_key", thread, "parent_id", parentId, "reply_to_id", replyToId,
                    "account_id", accountId, "message", message, "display_date", date, "moderation_status", status);
        }
    }

    private final Data data;
    private final Catalog catalog;
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, ZonedDateTime> lastPostByUser = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1);

    Comments(Data data, Catalog catalog) {
        this.data = data;
        this.catalog = catalog;
        for (JsonObject c : Json.objects(data.list("comments"))) {
            comments.add(new Comment(Json.str(c, "id"), Json.str(c, "thread"), Json.str(c, "parent_id"),
                    Json.str(c, "reply_to_id"), Json.str(c, "account_id"), Json.str(c, "message"),
                    data.time(Json.str(c, "date")), Json.str(c, "status", "ACCEPTED")));
        }
    }

    /** The item a thread key names ("news-1001" needs a news item of type news), or null. */
    JsonObject item(String key) {
        int dash = key.lastIndexOf('-');
        if (dash < 0) return null;
        long id;
        try {
            id = Long.parseLong(key.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        switch (key.substring(0, dash)) {
            case "news":
            case "article": {
                JsonObject n = Catalog.byId(catalog.news(), id);
                return n != null && key.startsWith(Json.str(n, "type", "news") + "-") ? n : null;
            }
            case "video":
                return Catalog.byId(catalog.videos(), id);
            default:
                return null;
        }
    }

    JsonObject thread(String key) {
        JsonObject item = item(key);
        return Json.obj("id", key, "is_closed", Json.bool(item, "comments_closed"), "is_published", true, "key", key);
    }

    /** Top-level or reply comments of a thread that the user may see, oldest or newest first. */
    synchronized List<Comment> list(String thread, String parentId, Accounts.User user, boolean newestFirst) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.thread.equals(thread) && java.util.Objects.equals(c.parentId, parentId) && c.visibleTo(user)) list.add(c);
        }
        Comparator<Comment> byDate = Comparator.comparing(c -> c.date);
        list.sort(newestFirst ? byDate.reversed() : byDate);
        return list;
    }

    /** Published comments of a thread (replies included), or those waiting in moderation. */
    synchronized int count(String thread, String parentId, boolean published) {
        int n = 0;
        for (Comment c : comments) {
            if (c.thread.equals(thread) && c.published() == published
                    && (parentId == null || parentId.equals(c.parentId))) n++;
        }
        return n;
    }

    synchronized Comment byId(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** True when the user posted less than the interval ago. */
    boolean tooSoon(Accounts.User user) {
        ZonedDateTime last = lastPostByUser.get(user.id);
        long interval = Json.lng(data.object("settings"), "comment_interval_sec", 5);
        return last != null && last.plusSeconds(interval).isAfter(data.now());
    }

    synchronized Comment post(Accounts.User user, String thread, String parentId, String replyToId, String message) {
        boolean premoderation = Json.bool(data.object("settings"), "comments_premoderation");
        Comment c = new Comment("posted-" + ids.getAndIncrement(), thread, parentId,
                replyToId, user.id, message, data.now(), premoderation ? "NEW" : "ACCEPTED");
        comments.add(c);
        lastPostByUser.put(user.id, c.date);
        return c;
    }
}
