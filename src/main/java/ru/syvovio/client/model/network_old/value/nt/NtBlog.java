/*
 * Holds one blog post from the JSON API and carries it between Android components as a Parcelable.
 * The JSON constructor fills the fields and hands nested author, tag and video data to their own
 * parsers through the inherited create helper. The Parcel constructor and writeToParcel mirror
 * each other field by field, after the superclass part. PARSER and CREATOR expose these two
 * construction routes to generic code, and setAuthor is the only setter.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtBlog extends NtObject {

    public static final Parser<NtBlog> PARSER = new Parser<NtBlog>() {
        @Override
        public NtBlog parseObject(JSONObject jsonObject) {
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

    private String link;
    private String shareLink;
    private String title;
    private String lead;
    private String image;
    private String preview;
    private NtBlogAuthor author;
    private ArrayList<NtTheme> tags;
    private ArrayList<NtVideo> videos;
    private ArrayList<String> txt;
    private long ts;
    private int commentCount;

    /**
     * Missing string keys become null rather than empty, and a missing "cc" or "ts" becomes 0. For
     * example, {"title":"A"} gives title "A", link null and commentCount 0.
     */
    public NtBlog(JSONObject object) {
        super(object);
        commentCount = object.optInt("cc");
        ts = object.optLong("ts");
        link = object.optString("link", null);
        shareLink = object.optString("sharelink", null);
        title = object.optString("title", null);
        lead = object.optString("lead", null);
        image = object.optString("img", null);
        preview = object.optString("preview", null);
        // The JSON shapes differ: "author" is a single object, while "tags" and "video_list" are
        // arrays.
        author = create(object.optJSONObject("author"), NtBlogAuthor.PARSER);
        tags = create(object.optJSONArray("tags"), NtTheme.PARSER);
        videos = create(object.optJSONArray("video_list"), NtVideo.PARSER);
        // txt is always a non-null list, even when "txt" is absent. The local variable in the loop
        // shadows the field, which is why the add goes through this.txt.
        txt = new ArrayList<>();
        JSONArray array = object.optJSONArray("txt");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string entries into text. Only entries for which it returns
                // null are skipped, so the list can end up shorter than the array.
                String txt = array.optString(i, null);
                if (txt != null) {
                    this.txt.add(txt);
                }
            }
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes, starting with the superclass fields.
     * Reordering only one side corrupts every field after the change.
     */
    protected NtBlog(Parcel in) {
        super(in);
        this.link = in.readString();
        this.shareLink = in.readString();
        this.title = in.readString();
        this.lead = in.readString();
        this.image = in.readString();
        this.preview = in.readString();
        this.author = in.readParcelable(NtBlogAuthor.class.getClassLoader());
        this.tags = in.createTypedArrayList(NtTheme.CREATOR);
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.txt = in.createStringArrayList();
        this.ts = in.readLong();
        this.commentCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.shareLink);
        dest.writeString(this.title);
        dest.writeString(this.lead);
        dest.writeString(this.image);
        dest.writeString(this.preview);
        // Written with flags 0, and read back with NtBlogAuthor's class loader.
        dest.writeParcelable(this.author, 0);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.videos);
        dest.writeStringList(this.txt);
        dest.writeLong(this.ts);
        dest.writeInt(this.commentCount);
    }

    public String getLink() {
        return link;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTitle() {
        return title;
    }

    public String getLead() {
        return lead;
    }

    public String getImage() {
        return image;
    }

    public String getPreview() {
        return preview;
    }

    public NtBlogAuthor getAuthor() {
        return author;
    }

    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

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
     * Replaces the author after parsing; no other field has a setter.
     */
    public void setAuthor(NtBlogAuthor author) {
        this.author = author;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
