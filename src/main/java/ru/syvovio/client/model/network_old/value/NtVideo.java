/*
 * Models one video entry: display strings, counters, quality-specific stream links, tags, and
 * linked news and issues, built from a JSON object or a Parcel. The JSON constructor reads flat
 * keys and hands nested parts to the PARSER of NtCenz, NtVideoLinks, NtTheme, NtNews and NtIssue.
 * Linked items come from an optional "linked_entities" object. writeToParcel and the Parcel
 * constructor mirror each other field by field after the NtObject base data, and setTitle is the
 * only mutator.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtVideo extends NtObject {
    @NonNull
    public static final Parser<NtVideo> PARSER =
            new Parser<NtVideo>() {
                @NonNull
                @Override
                public NtVideo parseObject(@NonNull JSONObject jsonObject) {
                    return new NtVideo(jsonObject);
                }
            };
    @NonNull
    public static final Parcelable.Creator<NtVideo> CREATOR = new Parcelable.Creator<NtVideo>() {
        @Override
        public NtVideo createFromParcel(Parcel source) {
            return new NtVideo(source);
        }

        @Override
        public NtVideo[] newArray(int size) {
            return new NtVideo[size];
        }
    };
    
    @Nullable private String            img;
    @Nullable private String            title;
    @Nullable private String            videoSource;
    @Nullable private String            link;
    @Nullable private String            previewImg;
    @Nullable private String            txt;
    @Nullable private String            shareLink;
    @Nullable private String            subtitles;
    @Nullable private String            statLink;
    @Nullable private String            puids;
    @NonNull  private NtCenz            r;
    @Nullable private NtVideoLinks      videoLinks;
    @NonNull  private ArrayList<NtTheme> tags;
    @NonNull  private ArrayList<NtNews>  linkedNews;
    @NonNull  private ArrayList<NtIssue> linkedIssues;
              private boolean            isMain;
              private long               ts;
              private int                viewCount;
              private int                commentCount;
              private int                totalTime;
              private boolean            detailed;
              private boolean            noads;

    public NtVideo(@NonNull JSONObject jsonObject) {
        super(jsonObject);

        // Основные данные

        img                 = jsonObject.optString("img"            , null);
        // Each string read uses a null fallback, so an absent key leaves the field null.
        title               = jsonObject.optString("title"          , null);
        videoSource         = jsonObject.optString("video_source"   , null);
        link                = jsonObject.optString("link"           , null);
        previewImg          = jsonObject.optString("preview"        , null);
        txt                 = jsonObject.optString("txt"            , null);
        shareLink           = jsonObject.optString("sharelink"      , null);
        statLink            = jsonObject.optString("statlink"       , null);
        puids               = jsonObject.optString("puids"          , null);
        subtitles           = jsonObject.optString("subtitles"      , null);
        // Absent flags read as false and absent numbers as 0. A ts, view count, comment count or
        // total time of 0 can therefore mean either a real zero or a missing key.
        isMain              = jsonObject.optBoolean("main");
        ts                  = jsonObject.optLong("ts");
        viewCount           = jsonObject.optInt("vc");
        commentCount        = jsonObject.optInt("cc");
        totalTime           = jsonObject.optInt("tt");
        detailed            = jsonObject.optBoolean("detailed");
        noads               = jsonObject.optBoolean("noads");

        // The "r" value is parsed from its own nested object through NtCenz.PARSER.
        r           = create(jsonObject.optJSONObject("r"), NtCenz.PARSER);
        // NtVideoLinks is parsed from this same video object, not from a nested one. Its "video",
        // "hi_video" and "hd_video" keys sit beside the other video fields.
        videoLinks  = create(jsonObject                   , NtVideoLinks.PARSER);
        tags        = create(jsonObject.optJSONArray("tags"), NtTheme.PARSER);

        // Связанные новости и выпуски

        JSONObject jsonObjectLinked = jsonObject.optJSONObject("linked_entities");

        // Without "linked_entities", both lists are set to new empty lists, so getLinkedNews and
        // getLinkedIssues return a list rather than null in that case.
        if (jsonObjectLinked != null) {
            // Each list comes from its own array inside "linked_entities", parsed entry by entry
            // with the matching PARSER.
            linkedNews   = create(jsonObjectLinked.optJSONArray("linked_news")   , NtNews.PARSER);
            linkedIssues = create(jsonObjectLinked.optJSONArray("linked_issues") , NtIssue.PARSER);
        } else {
            linkedNews   = new ArrayList<>();
            linkedIssues = new ArrayList<>();
        }

    }

    /**
     * Reads the strings in the order img, title, videoSource, link, previewImg, txt, shareLink,
     * subtitles, statLink, puids. This differs from the JSON read order (subtitles comes before
     * statLink here) but matches writeToParcel, which is the order that counts.
     */
    protected NtVideo(Parcel in) {
        super(in);
        img          = in.readString    ();
        title        = in.readString    ();
        videoSource  = in.readString    ();
        link         = in.readString    ();
        previewImg   = in.readString    ();
        txt          = in.readString    ();
        shareLink    = in.readString    ();
        subtitles    = in.readString    ();
        statLink     = in.readString    ();
        puids        = in.readString    ();
        // Each nested object is read with its own class's loader so the Parcel can rebuild the
        // concrete NtCenz and NtVideoLinks types.
        r            = in.readParcelable(NtCenz.class.getClassLoader());
        videoLinks   = in.readParcelable(NtVideoLinks.class.getClassLoader());
        tags         = in.createTypedArrayList(NtTheme.CREATOR);
        linkedNews   = in.createTypedArrayList(NtNews.CREATOR);
        linkedIssues = in.createTypedArrayList(NtIssue.CREATOR);
        // Booleans are decoded from single bytes, nonzero meaning true, matching the 1 or 0
        // written in writeToParcel.
        isMain       = in.readByte      () != 0;
        ts           = in.readLong      ();
        viewCount    = in.readInt       ();
        commentCount = in.readInt       ();
        totalTime    = in.readInt       ();
        detailed     = in.readByte      () != 0;
        noads        = in.readByte      () != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs a write here and a read at the same position in the Parcel constructor.
     * One missing or reordered call shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(videoSource);
        dest.writeString(link);
        dest.writeString(previewImg);
        dest.writeString(txt);
        dest.writeString(shareLink);
        dest.writeString(subtitles);
        dest.writeString(statLink);
        dest.writeString(puids);
        // The flags value of 0 is passed for nested parcelables, the same as for the tag in the
        // other classes here.
        dest.writeParcelable(r, 0);
        dest.writeParcelable(videoLinks, 0);
        dest.writeTypedList(tags);
        dest.writeTypedList(linkedNews);
        dest.writeTypedList(linkedIssues);
        dest.writeByte      (isMain ? (byte)1 : 0);
        dest.writeLong      (ts);
        dest.writeInt       (viewCount);
        dest.writeInt       (commentCount);
        dest.writeInt       (totalTime);
        dest.writeByte      (detailed   ? (byte)1 : 0);
        dest.writeByte      (noads      ? (byte)1 : 0);
    }

    @Nullable
    public String getImg() {
        return img;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getVideoSource() {
        return videoSource;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getPreviewImg() {
        return previewImg;
    }

    @Nullable
    public String getTxt() {
        return txt;
    }

    @Nullable
    public String getShareLink() {
        return shareLink;
    }

    @Nullable
    public String getSubtitles() {
        return subtitles;
    }

    @Nullable
    public String getStatLink() {
        return statLink;
    }

    @Nullable
    public String getPuids() {
        return puids;
    }

    @NonNull
    public NtCenz getR() {
        return r;
    }

    @Nullable
    public NtVideoLinks getVideoLinks() {
        return videoLinks;
    }

    @NonNull
    public ArrayList<NtTheme> getTags() {
        return tags;
    }

    @NonNull
    public ArrayList<NtNews> getLinkedNews() {
        return linkedNews;
    }

    @NonNull
    public ArrayList<NtIssue> getLinkedIssues() {
        return linkedIssues;
    }

    public boolean isMain() {
        return isMain;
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

    /**
     * Changes only this instance; a copy already written to a Parcel keeps the old title.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
    }
}
