/*
 * Represents one issue, with a title, a program title, links, text, an optional NtCenz object
 * under "r" and a list of videos, parsed from JSON and carried through Parcels. The JSON
 * constructor accepts the videos either as a "video_list" array or as a single "video" object.
 * getImg falls back to the first video's image when the issue has none of its own.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class NtIssue extends NtObject {
    public static final Parcelable.Creator<NtIssue> CREATOR = new Parcelable.Creator<NtIssue>() {
        @Override
        public NtIssue createFromParcel(Parcel in) {
            return new NtIssue(in);
        }

        @Override
        public NtIssue[] newArray(int size) {
            return new NtIssue[size];
        }
    };
    public static final Parser<NtIssue> PARSER = new Parser<NtIssue>() {
        @NonNull
        @Override
        public NtIssue parseObject(@NonNull JSONObject jsonObject) {
            return new NtIssue(jsonObject);
        }
    };
    @Nullable
    private String title;
    @Nullable
    private String programTitle;
    @Nullable
    private String link;
    @Nullable
    private String img;
    @Nullable
    private String shareLink;
    @Nullable
    private String txt;
    @Nullable
    private NtCenz r;
    @NonNull
    private ArrayList<NtVideo> videos;
    private long ts;

    public NtIssue(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        // ts is 0 when the key is absent, because optLong defaults to 0.
        ts = jsonObject.optLong("ts");
        title = jsonObject.optString("title", null);
        programTitle = jsonObject.optString("program_title", null);
        link = jsonObject.optString("link", null);
        img = jsonObject.optString("img", null);
        shareLink = jsonObject.optString("sharelink", null);
        txt = jsonObject.optString("txt", null);
        // The optional "r" object is handed to NtCenz.PARSER, and the field is nullable.
        r = create(jsonObject.optJSONObject("r"), NtCenz.PARSER);
        // isNull is true both when the key is missing and when it holds JSON null. So "video_list"
        // is used whenever it has any value, "video" is tried only otherwise, and with neither key
        // the list is empty.
        if (!jsonObject.isNull("video_list")) {
            videos = create(jsonObject.optJSONArray("video_list"), NtVideo.PARSER);
        } else if (!jsonObject.isNull("video")) {
            videos = new ArrayList<>();
            // A single video is wrapped in a one-element list so callers see the same shape as
            // with "video_list". If create yields null, nothing is added and the list stays empty.
            NtVideo video = create(jsonObject.optJSONObject("video"), NtVideo.PARSER);
            if (video != null) {
                videos.add(video);
            }
        } else {
            videos = new ArrayList<>();
        }
    }

    protected NtIssue(Parcel in) {
        super(in);
        title = in.readString();
        programTitle = in.readString();
        link = in.readString();
        img = in.readString();
        shareLink = in.readString();
        txt = in.readString();
        r = in.readParcelable(NtCenz.class.getClassLoader());
        videos = in.createTypedArrayList(NtVideo.CREATOR);
        // ts is read last here because writeToParcel writes it last, even though the JSON
        // constructor reads it first.
        ts = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(programTitle);
        dest.writeString(link);
        dest.writeString(img);
        dest.writeString(shareLink);
        dest.writeString(txt);
        dest.writeParcelable(r, 0);
        dest.writeTypedList(videos);
        dest.writeLong(ts);
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getProgramTitle() {
        return programTitle;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getImg() {
        // Example: with img null and two videos, this returns the first video's getImg(). With img
        // null and no videos, it returns null. A non-null img is returned as is.
        return img == null ? (getVideos().isEmpty() ? null : getVideos().get(0).getImg()) : img;
    }

    @Nullable
    public String getShareLink() {
        return shareLink;
    }

    @Nullable
    public String getTxt() {
        return txt;
    }

    @Nullable
    public NtCenz getR() {
        return r;
    }

    @NonNull
    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public long getTs() {
        return ts;
    }
}
