/*
 * Holds one subscription entry: title, links, author name, image, counters, event codes and event
 * timestamps. The JSON constructor flattens the nested author object to its name and uses 0 or
 * null for absent keys. writeToParcel and the Parcel constructor must keep the same field
 * sequence, because Parcel data carries no field names.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtSubscriptionItem extends NtObject {

    private String title;
    private String link;
    private String shareLink;
    private String author;
    private String img;
    private NtCenz r;
    private int cc;
    private int count;
    private int commentEvent;
    private int mainEvent;
    private int subtype;
    private long commentEventSince;
    private long mainEventSince;

    public static final Parser<NtSubscriptionItem> PARSER = new Parser<NtSubscriptionItem>() {
        @Override
        public NtSubscriptionItem parseObject(JSONObject jsonObject) {
            return new NtSubscriptionItem(jsonObject);
        }
    };

    public static final Creator<NtSubscriptionItem> CREATOR = new Creator<NtSubscriptionItem>() {
        @Override
        public NtSubscriptionItem createFromParcel(Parcel in) {
            return new NtSubscriptionItem(in);
        }

        @Override
        public NtSubscriptionItem[] newArray(int size) {
            return new NtSubscriptionItem[size];
        }
    };

    public NtSubscriptionItem(JSONObject json) {
        super(json);
        // The null fallbacks keep absent string fields null rather than empty.
        title = json.optString("title", null);
        link = json.optString("link", null);
        // The JSON key is the lowercase "sharelink".
        shareLink = json.optString("sharelink", null);
        // count is taken from "issue_count"; a missing key gives 0.
        count = json.optInt("issue_count");
        cc = json.optInt("cc");
        img = json.optString("img", null);
        // Only the author's name is kept; when "author" is absent or not an object, author stays
        // null.
        JSONObject authorJson = json.optJSONObject("author");
        if (authorJson != null) {
            author = authorJson.optString("name", null);
        }
        commentEvent = json.optInt("comment_event");
        mainEvent = json.optInt("main_event");
        subtype = json.optInt("subtype");
        // Both timestamps default to 0 when their keys are missing.
        commentEventSince = json.optLong("comment_event_since");
        mainEventSince = json.optLong("main_event_since");
    }

    protected NtSubscriptionItem(Parcel in) {
        super(in);
        title = in.readString();
        link = in.readString();
        shareLink = in.readString();
        author = in.readString();
        img = in.readString();
        // Fields are read in write order: five strings, r, cc, count, two longs, then three ints.
        // Swapping two fields of the same type would not fail, but would silently put each value
        // in the other field.
        r = in.readParcelable(NtCenz.class.getClassLoader());
        cc = in.readInt();
        count = in.readInt();
        commentEventSince = in.readLong();
        mainEventSince = in.readLong();
        commentEvent = in.readInt();
        mainEvent = in.readInt();
        subtype = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(shareLink);
        dest.writeString(author);
        dest.writeString(img);
        // r may be null; writeParcelable records that, and readParcelable returns null for it.
        dest.writeParcelable(r, 0);
        dest.writeInt(cc);
        dest.writeInt(count);
        dest.writeLong(commentEventSince);
        dest.writeLong(mainEventSince);
        dest.writeInt(commentEvent);
        dest.writeInt(mainEvent);
        dest.writeInt(subtype);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getAuthor() {
        return author;
    }

    public String getImg() {
        return img;
    }

    public NtCenz getR() {
        return r;
    }

    public int getCc() {
        return cc;
    }

    public int getCount() {
        return count;
    }

    public long getCommentEventSince() {
        return commentEventSince;
    }

    public long getMainEventSince() {
        return mainEventSince;
    }

    public int getCommentEvent() {
        return commentEvent;
    }

    public int getMainEvent() {
        return mainEvent;
    }

    public int getSubtype() {
        return subtype;
    }
}
