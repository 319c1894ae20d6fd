/*
 * Models one program issue with titles, link, timestamp, image, share link, text, an NtCenz value
 * and its videos, built from JSON or a parcel. JSON parsing copies the program title into each
 * parsed video, then gives each video this issue's screen name, built from the program title and
 * the inherited id. getImg falls back to the first video's image when the issue has none.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtIssue extends NtObject implements ScreenNameHolder {

    public static final Parser<NtIssue> PARSER = new Parser<NtIssue>() {
        @Override
        public NtIssue parseObject(final JSONObject o) {
            return new NtIssue(o);
        }
    };

    public static final Parcelable.Creator<NtIssue> CREATOR = new Parcelable.Creator<NtIssue>() {
        public NtIssue createFromParcel(Parcel source) {
            return new NtIssue(source);
        }

        public NtIssue[] newArray(int size) {
            return new NtIssue[size];
        }
    };

    private String title;
    private String programTitle;
    private String link;
    private long ts;
    private String img;
    private String shareLink;
    private String txt;
    private NtCenz r;

    private ArrayList<NtVideo> videos;

    public NtIssue(JSONObject json) {
        super(json);
        ts = json.optLong("ts");
        title = json.optString("title", null);
        programTitle = json.optString("program_title", null);
        link = json.optString("link", null);
        img = json.optString("img", null);
        shareLink = json.optString("sharelink", null);
        txt = json.optString("txt", null);
        // r is built from the object under "r" through the inherited create helper with
        // NtCenz.PARSER.
        r = create(json.optJSONObject("r"), NtCenz.PARSER);
        // isNull is true for a missing key or an explicit JSON null, so video_list wins whenever
        // present; a single video object is used only when video_list is absent, and otherwise the
        // list starts empty.
        if (!json.isNull("video_list")) {
            videos = create(json.optJSONArray("video_list"), NtVideo.PARSER);
            videos.stream().forEach(video -> video.setProgramTitle(programTitle));
        } else if (!json.isNull("video")) {
            videos = new ArrayList<>();
            NtVideo video = create(json.optJSONObject("video"), NtVideo.PARSER);
            // A null result from parsing the single video leaves the list empty rather than
            // holding a null entry.
            if (video != null) {
                video.setProgramTitle(programTitle);
                videos.add(video);
            }
        } else {
            videos = new ArrayList<>();
        }

        // After parse set screen name
        for (NtVideo v : videos) {
            // This runs after programTitle and the videos are set because getScreenName reads the
            // program title; with program title "Morning" and id 7, each video gets
            // "Teleshow/Morning/7".
            v.setIssueScreenName(getScreenName());
        }
    }

    protected NtIssue(Parcel in) {
        super(in);
        this.title = in.readString();
        this.programTitle = in.readString();
        this.link = in.readString();
        this.img = in.readString();
        this.shareLink = in.readString();
        this.txt = in.readString();
        this.r = in.readParcelable(NtCenz.class.getClassLoader());
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        // ts is written last in the parcel though it is parsed first from JSON; only the match
        // with writeToParcel matters.
        this.ts = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.programTitle);
        dest.writeString(this.link);
        dest.writeString(this.img);
        dest.writeString(this.shareLink);
        dest.writeString(this.txt);
        dest.writeParcelable(this.r, 0);
        dest.writeTypedList(videos);
        dest.writeLong(this.ts);
    }

    public String getTitle() {
        return title;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        // With img null and videos [v1, v2], v1's image is returned; with no videos the result is
        // null.
        if (img == null) {
            if (!getVideos().isEmpty()) {
                NtVideo video = getVideos().get(0);
                // Fall back to the first video's image
                return video.getImg();
            } else {
                return null;
            }
        } else {
            return img;
        }
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTxt() {
        return txt;
    }

    public NtCenz getR() {
        return r;
    }

    public ArrayList<NtVideo> getVideos() {
        return videos;
    }

    public long getTs() {
        return ts;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "Teleshow/" + getProgramTitle() + "/" + getId();
    }
}
