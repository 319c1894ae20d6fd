/*
 * Describes one subscription entry: title, link, share link, author name and image, plus counters,
 * event values and their since values, read from JSON or restored from an Android Parcel, whose
 * form also carries an NtCenz. The JSON constructor uses org.json opt methods, so absent keys
 * leave the strings null and the numbers 0. writeToParcel and the Parcel constructor share one
 * field order after the NtObject state, and that order must stay the same in both.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtSubscriptionItem extends NtObject {

    @NonNull
    public static final Parser<NtSubscriptionItem> PARSER = new Parser<NtSubscriptionItem>() {
        @NonNull
        @Override
        public NtSubscriptionItem parseObject(@NonNull JSONObject jsonObject) {
            return new NtSubscriptionItem(jsonObject);
        }
    };

    @NonNull
    public static final Parcelable.Creator<NtSubscriptionItem> CREATOR = new Parcelable.Creator<NtSubscriptionItem>() {
        @Override
        public NtSubscriptionItem createFromParcel(Parcel in) {
            return new NtSubscriptionItem(in);
        }

        @Override
        public NtSubscriptionItem[] newArray(int size) {
            return new NtSubscriptionItem[size];
        }
    };

    @Nullable
    private String title, link, shareLink, author, img;

    @Nullable
    private NtCenz cenz;

    private int count, cc, commentEvent, mainEvent, subtype;

    private long commentEventSince, mainEventSince;

    public NtSubscriptionItem(@NonNull JSONObject json) {
        super(json);
        // The null fallback keeps a missing key as null instead of an empty string; link,
        // sharelink and img are read the same way.
        this.title = json.optString("title", null);
        this.link = json.optString("link", null);
        this.shareLink = json.optString("sharelink", null);
        // count is read from the issue_count key, while cc keeps the key name cc.
        this.count = json.optInt("issue_count");
        this.cc = json.optInt("cc");
        this.img = json.optString("img", null);

        // author is only the name field of a nested author object; without that object, author
        // stays null.
        JSONObject jsonObjectAuthor = json.optJSONObject("author");
        if (jsonObjectAuthor != null) this.author = jsonObjectAuthor.optString("name", null);

        this.commentEvent = json.optInt("comment_event");
        this.mainEvent = json.optInt("main_event");
        this.subtype = json.optInt("subtype");
        // Both since values are read as longs, and a missing key gives 0.
        this.commentEventSince = json.optLong("comment_event_since");
        this.mainEventSince = json.optLong("main_event_since");
    }

    protected NtSubscriptionItem(Parcel in) {
        super(in);
        this.title = in.readString();
        this.link = in.readString();
        this.shareLink = in.readString();
        this.author = in.readString();
        this.img = in.readString();
        this.cenz = in.readParcelable(NtCenz.class.getClassLoader());
        // cc is read before count, as writeToParcel writes them. These reads follow the written
        // order exactly, so a new field has to go in at the same position in both methods.
        this.cc = in.readInt();
        this.count = in.readInt();
        this.commentEventSince = in.readLong();
        this.mainEventSince = in.readLong();
        this.commentEvent = in.readInt();
        this.mainEvent = in.readInt();
        this.subtype = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.shareLink);
        dest.writeString(this.author);
        dest.writeString(this.img);
        // writeParcelable also records a null cenz, and readParcelable in the Parcel constructor
        // then returns null for it.
        dest.writeParcelable(this.cenz, 0);
        dest.writeInt(this.cc);
        dest.writeInt(this.count);
        dest.writeLong(this.commentEventSince);
        dest.writeLong(this.mainEventSince);
        dest.writeInt(this.commentEvent);
        dest.writeInt(this.mainEvent);
        dest.writeInt(this.subtype);
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getLink() {
        return this.link;
    }

    @Nullable
    public String getShareLink() {
        return this.shareLink;
    }

    @Nullable
    public String getAuthor() {
        return this.author;
    }

    @Nullable
    public String getImg() {
        return this.img;
    }

    @Nullable
    public NtCenz getR() {
        return this.cenz;
    }

    public int getCc() {
        return this.cc;
    }

    public int getCount() {
        return this.count;
    }

    public long getCommentEventSince() {
        return this.commentEventSince;
    }

    public long getMainEventSince() {
        return this.mainEventSince;
    }

    public int getCommentEvent() {
        return this.commentEvent;
    }

    public int getMainEvent() {
        return this.mainEvent;
    }

    public int getSubtype() {
        return this.subtype;
    }
}
