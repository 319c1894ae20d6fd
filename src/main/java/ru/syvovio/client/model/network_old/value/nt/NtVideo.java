/*
 * Describes one video item: text and image fields, stream links, counters and flags, related tags,
 * news and issues, timecodes, and an optional Playback built from a nested "playback" object. The
 * JSON constructor fills most fields once. title, programTitle, issueScreenName and rawScreenName
 * can change afterwards through setters, and the JSON constructor never sets the last three. The
 * parcel constructor and writeToParcel move every field in one shared order after the NtObject
 * state. getScreenName chooses between the two stored screen names and an id-based default.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.syvovio.client.model.network_old.value.Playback;

public class NtVideo extends NtObject implements ScreenNameHolder {
    public static final NtObject.Parser<NtVideo> PARSER = new NtObject.Parser<NtVideo>() {
        @Override public NtVideo parseObject(JSONObject obj) {
            return new NtVideo(obj);
        }
    };

    private final String img;
    private String title;
    private String programTitle;
    private final String videoSource;
    private final String link;
    private final String previewImg;
    private final String txt;
    private final String shareLink;
    private final String subtitles;
    private final String statLink;
    private final String puids;
    private final String tns;
    private final NtCenz r;
    private final NtVideoLinks videoLinks;
    private final ArrayList<NtTheme> tags;
    private final ArrayList<NtNews> linkedNews;
    private final ArrayList<NtIssue> linkedIssues;
    private final boolean allowed;
    private final boolean isMain;
    private final boolean is360Video;
    private final long ts;
    private final int viewCount;
    private final int commentCount;
    private final int totalTime;
    private final boolean detailed;
    private final boolean noads;
    private final ArrayList<NtTimecode> timecodes;
    private final long publisherId;
    private final String heartbeat;
    /**
     * Null when the JSON has no "playback" object; writeParcelable and readParcelable carry that
     * null through a parcel round trip.
     */
    private Playback playback;
    private final int duration;
    /**
     * issueScreenName and rawScreenName come only from setters or a parcel; the JSON constructor
     * leaves both null.
     */
    private String issueScreenName;
    private String rawScreenName;

    public NtVideo(JSONObject obj) {
        super(obj);

        img = obj.optString("img", null);
        title = obj.optString("title", null);
        videoSource = obj.optString("video_source", null);
        link = obj.optString("link", null);
        previewImg = obj.optString("preview", null);
        txt = obj.optString("txt", null);
        shareLink = obj.optString("sharelink", null);
        statLink = obj.optString("statlink", null);
        puids = obj.optString("puids", null);
        tns = obj.optString("tns", null);
        subtitles = obj.optString("subtitles", null);
        heartbeat = obj.optString("heartbeat", null);
        // -1 marks an absent publisher_id, and getPublisherId returns it boxed, so callers see -1
        // rather than null.
        publisherId = obj.optLong("publisher_id", -1);

        JSONObject playbackObj = obj.optJSONObject("playback");
        if (playbackObj != null) {
            final String dash =  playbackObj.optString("dash", null);
            final String hls =  playbackObj.optString("hls", null);
            // Each of the four playback strings falls back to null on its own, so a "playback"
            // object with none of these keys still constructs a Playback, passed four nulls.
            String oldVideo =  playbackObj.optString("video", null);
            String oldVideoHi =  playbackObj.optString("hi_video", null);
            playback = new Playback(dash, hls, oldVideo, oldVideoHi);
        }

        allowed = obj.optBoolean("allowed");
        isMain = obj.optBoolean("main");
        is360Video = obj.optBoolean("is360Video");
        ts = obj.optLong("ts");
        // The short keys vc, cc and tt map to viewCount, commentCount and totalTime.
        viewCount = obj.optInt("vc");
        commentCount = obj.optInt("cc");
        totalTime = obj.optInt("tt");
        detailed = obj.optBoolean("detailed");
        noads = obj.optBoolean("noads");
        r = create(obj.optJSONObject("r"), NtCenz.PARSER);
        // Video links are parsed from the whole item object rather than from a sub-key.
        videoLinks = create(obj, NtVideoLinks.PARSER);
        tags = create(obj.optJSONArray("tags"), NtTheme.PARSER);
        
        JSONArray timecodeArr = obj.optJSONArray("timecodes");
        // After JSON parsing timecodes is never null: an absent array gives a new empty list, so
        // callers can iterate without a null check.
        if (timecodeArr != null) {
            timecodes = create(timecodeArr, NtTimecode.PARSER);
        } else {
            timecodes = new ArrayList<>();
        }

        JSONObject linked = obj.optJSONObject("linked_entities");

        // Both linked lists start empty when "linked_entities" is absent; when it is present, each
        // list comes from its own sub-array through create.
        if (linked != null) {
            linkedNews = create(linked.optJSONArray("linked_news"), NtNews.PARSER);
            linkedIssues = create(linked.optJSONArray("linked_issues"), NtIssue.PARSER);
        } else {
            linkedNews = new ArrayList<>();
            linkedIssues = new ArrayList<>();
        }

        // duration reads the same "tt" key as totalTime, so both hold the same number after JSON
        // parsing; for example {"tt": 95} gives 95 for each.
        duration = obj.optInt("tt");
    }

    protected NtVideo(Parcel in) {
        super(in);

        // Read order must mirror writeToParcel exactly: twelve strings, the two parcelables, three
        // typed lists, flags and counters, heartbeat, playback, timecodes, publisherId, duration,
        // then the two screen names.
        img = in.readString();
        title = in.readString();
        // programTitle is parcelled even though JSON never sets it, so a value given through
        // setProgramTitle survives a round trip.
        programTitle = in.readString();
        videoSource = in.readString();
        link = in.readString();
        previewImg = in.readString();
        txt = in.readString();
        shareLink = in.readString();
        subtitles = in.readString();
        statLink = in.readString();
        puids = in.readString();
        tns = in.readString();
        r = in.readParcelable(NtCenz.class.getClassLoader());
        videoLinks = in.readParcelable(NtVideoLinks.class.getClassLoader());
        tags = in.createTypedArrayList(NtTheme.CREATOR);
        linkedNews = in.createTypedArrayList(NtNews.CREATOR);
        linkedIssues = in.createTypedArrayList(NtIssue.CREATOR);
        // Each flag is one byte written as 1 or 0; any non-zero byte reads back as true.
        allowed = in.readByte() != 0;
        isMain = in.readByte() != 0;
        is360Video = in.readByte() != 0;
        ts = in.readLong();
        viewCount = in.readInt();
        commentCount = in.readInt();
        totalTime = in.readInt();
        detailed = in.readByte() != 0;
        noads = in.readByte() != 0;
        heartbeat = in.readString();
        playback = in.readParcelable(Playback.class.getClassLoader());
        timecodes = in.createTypedArrayList(NtTimecode.CREATOR);
        publisherId = in.readLong();
        duration = in.readInt();
        issueScreenName = in.readString();
        rawScreenName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(programTitle);
        dest.writeString(videoSource);
        dest.writeString(link);
        dest.writeString(previewImg);
        dest.writeString(txt);
        dest.writeString(shareLink);
        dest.writeString(subtitles);
        dest.writeString(statLink);
        dest.writeString(puids);
        dest.writeString(tns);
        dest.writeParcelable(r, 0);
        dest.writeParcelable(videoLinks, 0);
        dest.writeTypedList(tags);
        dest.writeTypedList(linkedNews);
        dest.writeTypedList(linkedIssues);
        dest.writeByte(allowed ? (byte) 1 : (byte) 0);
        dest.writeByte(isMain ? (byte) 1 : (byte) 0);
        dest.writeByte(is360Video ? (byte) 1 : (byte) 0);
        dest.writeLong(ts);
        dest.writeInt(viewCount);
        dest.writeInt(commentCount);
        dest.writeInt(totalTime);
        dest.writeByte(detailed ? (byte) 1 : (byte) 0);
        dest.writeByte(noads ? (byte) 1 : (byte) 0);
        dest.writeString(heartbeat);
        dest.writeParcelable(playback, 0);
        dest.writeTypedList(timecodes);
        dest.writeLong(publisherId);
        dest.writeInt(duration);
        dest.writeString(issueScreenName);
        dest.writeString(rawScreenName);
    }

    public static final Parcelable.Creator<NtVideo> CREATOR = new Parcelable.Creator<NtVideo>() {
        @Override
        public NtVideo createFromParcel(Parcel in) {
            return new NtVideo(in);
        }

        @Override
        public NtVideo[] newArray(int size) {
            return new NtVideo[size];
        }
    };

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getLink() {
        return link;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public String getTxt() {
        return txt;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getSubtitles() {
        return subtitles;
    }

    public String getStatLink() {
        return statLink;
    }

    public String getPuids() {
        return puids;
    }

    public String getTns() {
        return tns;
    }

    public NtCenz getR() {
        return r;
    }

    public NtVideoLinks getVideoLinks() {
        return videoLinks;
    }

    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    public ArrayList<NtNews> getLinkedNews() {
        return linkedNews;
    }

    public ArrayList<NtIssue> getLinkedIssues() {
        return linkedIssues;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isMain() {
        return isMain;
    }

    public boolean is360Video() {
        return is360Video;
    }

    public long getTs() {
        return ts;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public boolean isDetailed() {
        return detailed;
    }

    public boolean isNoads() {
        return noads;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

    public Playback getPlayback() {
        return playback;
    }

    public ArrayList<NtTimecode> getTimecodes() {
        return timecodes;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getPublisherId() {
        return publisherId;
    }

    /**
     * Boxes the primitive int, so the result is never null and is 0 when "tt" was missing.
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * Precedence is issueScreenName, then rawScreenName, then "Video/" plus the id; for example,
     * with both names null and id 7 the result is "Video/7".
     */
    @Override
    public String getScreenName() {
        if (issueScreenName != null) return issueScreenName;
        if (rawScreenName != null) return rawScreenName;
        return "Video/" + getId();
    }

    public String getIssueScreenName() {
        return issueScreenName;
    }

    /**
     * A non-null value here overrides both rawScreenName and the id-based name in getScreenName;
     * setting it back to null restores them.
     */
    public void setIssueScreenName(String issueScreenName) {
        this.issueScreenName = issueScreenName;
    }

    public String getRawScreenName() {
        return rawScreenName;
    }

    public void setRawScreenName(String rawScreenName) {
        this.rawScreenName = rawScreenName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
