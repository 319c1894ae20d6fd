/*
 * Models a blog post read from JSON: strings for links, title, lead and images, an optional
 * NtBlogAuthor, lists of NtTheme tags and NtVideo videos, text paragraphs, a timestamp and a
 * comment count. Nested objects are built through each type's PARSER with the inherited create
 * helper. The Parcel constructor and writeToParcel handle every field in one fixed order.
 * setAuthor is the one setter, so the author is the only field here that can change after
 * construction.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.utils.L;

public class NtBlog extends NtObject {

    public static final NtObject.Parser<NtBlog> PARSER = new Parser<NtBlog>() {
        @NonNull
        @Override
        public NtBlog parseObject(@NonNull JSONObject jsonObject) {
            return new NtBlog(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtBlog> CREATOR = new Parcelable.Creator<NtBlog>() {
        @Override
        public NtBlog createFromParcel(Parcel source) {
            return new NtBlog(source);
        }

        @Override
        public NtBlog[] newArray(int size) {
            return new NtBlog[size];
        }
    };

    @Nullable
    private String link;
    @Nullable
    private String shareLink;
    @Nullable
    private String title;
    @Nullable
    private String lead;
    @Nullable
    private String image;
    @Nullable
    private String preview;
    @Nullable
    private NtBlogAuthor author;
    @NonNull
    private ArrayList<NtTheme> tags;
    @NonNull
    private ArrayList<NtVideo> videos;
    @NonNull
    private ArrayList<String> txt;
    private long ts;
    private int commentCount;

    public NtBlog(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        L.e("BLOOOOOOOOOOOOOGGGGGGGGGGGGBLOOOOOOOOOOOOOGGGGGGGGGGGGBLOOOOOOOOOOOOOGGGGGGGGGGGGBLOOOOOOOOOOOOOGGGGGGGGGGGGBLOOOOOOOOOOOOOGGGGGGGGGGGG!!!!!!!!");

        // The wire key for the comment count is "cc"; a missing key gives 0.
        commentCount = jsonObject.optInt("cc");
        ts = jsonObject.optLong("ts");
        link = jsonObject.optString("link", null);
        // The wire keys differ from the field names: "sharelink" for shareLink and "img" for
        // image.
        shareLink = jsonObject.optString("sharelink", null);
        title = jsonObject.optString("title", null);
        lead = jsonObject.optString("lead", null);
        image = jsonObject.optString("img", null);
        preview = jsonObject.optString("preview", null);
        // The object passed here is the value under "author"; NtBlogAuthor then checks for a
        // further nested "author" key inside it.
        author = create(jsonObject.optJSONObject("author"), NtBlogAuthor.PARSER);
        tags = create(jsonObject.optJSONArray("tags"), NtTheme.PARSER);
        // Videos come from "video_list", not from "videos" as in NtAnnounce.
        videos = create(jsonObject.optJSONArray("video_list"), NtVideo.PARSER);

        // A fresh list is created before parsing, so txt exists even when "txt" is absent or not
        // an array.
        txt = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("txt");
        if (jsonArray != null) {
            // Elements are kept in array order, and the null check drops any element for which
            // optString gives no value. For example, ["a","b"] yields txt [a, b].
            for (int i = 0; i < jsonArray.length(); i++) {
                String s = jsonArray.optString(i, null);
                if (s != null) {
                    txt.add(s);
                }
            }
        }
    }

    protected NtBlog(Parcel in) {
        super(in);

        link = in.readString();
        shareLink = in.readString();
        title = in.readString();
        lead = in.readString();
        image = in.readString();
        preview = in.readString();
        // A null author written by writeParcelable comes back as null here.
        author = in.readParcelable(NtBlogAuthor.class.getClassLoader());
        tags = in.createTypedArrayList(NtTheme.CREATOR);
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        // The reads from here on (lists, then ts, then commentCount) mirror the tail of
        // writeToParcel.
        txt = in.createStringArrayList();
        ts = in.readLong();
        commentCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(link);
        dest.writeString(shareLink);
        dest.writeString(title);
        dest.writeString(lead);
        dest.writeString(image);
        dest.writeString(preview);
        dest.writeParcelable(author, 0);
        dest.writeTypedList(tags);
        dest.writeTypedList(videos);
        dest.writeStringList(txt);
        dest.writeLong(ts);
        dest.writeInt(commentCount);
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getShareLink() {
        return shareLink;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getLead() {
        return lead;
    }

    @Nullable
    public String getImage() {
        return image;
    }

    @Nullable
    public String getPreview() {
        return preview;
    }

    @Nullable
    public NtBlogAuthor getAuthor() {
        return author;
    }

    @NonNull
    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    @NonNull
    public ArrayList<String> getTxt() {
        return txt;
    }

    public long getTs() {
        return ts;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Replaces the parsed author. Passing null clears it, and getAuthor then returns null.
     */
    public void setAuthor(@Nullable NtBlogAuthor author) {
        this.author = author;
    }
}
