/*
 * Represents a news article parsed from server JSON. It holds counters, flags, image and link
 * strings, nested theme and translation objects, lists of tags, related articles, videos and
 * content blocks, and smart text built from the same JSON. It round-trips through a Parcel using a
 * private constructor that reads fields in exactly the order writeToParcel writes them. Related
 * articles are parsed recursively with this class's own PARSER and CREATOR. Helper methods split
 * the videos into the main one and the rest, and isFull tells whether article body content is
 * present.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtNews extends NtObject implements ScreenNameHolder {
    private final int commentCount;
    private final int viewCount;
    private final long ts;
    private final boolean isShowImage;
    private final boolean isMainVideo;
    private final boolean isTextTranslation;
    private final boolean isSportRubric;
    private final boolean isCommented;
    private final boolean isHasVideo;

    /**
     * Not final because the constructor chooses it through a fallback chain; there is no setter.
     */
    private String img;
    private final String imgAuthor;
    private final String imgSource;
    /**
     * Not final so that setLink can replace it after parsing.
     */
    private String link;
    private final String lead;
    private final String title;
    private final String shareLink;
    private final String statCallback;
    private final String tagsString;
    private final String tss;

    private final NtCenz r;
    private final NtTheme theme;
    private final NtTextTranslation textTranslation;

    private final ArrayList<NtTheme> tags;
    private final ArrayList<NtNews> relatedNews;
    private final ArrayList<NtVideo> videos;
    private final ArrayList<NtCardBlock> blocks;
    private final NtSmartText smartText;


    /**
     * Also used for the nested "rel_news" array, so related articles are parsed with the same
     * rules, including their own related lists.
     */
    public static final NtObject.Parser<NtNews> PARSER = new NtObject.Parser<NtNews>() {
        @Override
        public NtNews parseObject(JSONObject jsonObject) {
            return new NtNews(jsonObject);
        }
    };


    public NtNews(JSONObject jsonObject) {
        super(jsonObject);
        this.commentCount = jsonObject.optInt("cc");
        this.viewCount = jsonObject.optInt("vc");
        this.ts = jsonObject.optLong("ts");
        // The image falls back from "previewImg" to "img" to "preview", moving on only when a key
        // is absent. A present key stops the chain even if its value is the text "null". For
        // example, with no "previewImg" and "img":"null", the field becomes "null", "preview" is
        // never read, and the check below turns it into null.
        this.img = jsonObject.optString("previewImg", null);
        if (img == null) {
            img = jsonObject.optString("img", null);
        }
        if (img == null) {
            img = jsonObject.optString("preview", null);
        }
        if ("null".equalsIgnoreCase(img)) {
            img = null;
        }

        // These string fields use a null fallback, so an absent key leaves null rather than an
        // empty string. The tss field below has no fallback and becomes an empty string instead.
        this.imgAuthor = jsonObject.optString("image_author", null);
        this.imgSource = jsonObject.optString("image_source", null);
        this.link = jsonObject.optString("link", null);
        this.lead = jsonObject.optString("lead", null);
        this.title = jsonObject.optString("title", null);
        this.shareLink = jsonObject.optString("sharelink", null);
        this.statCallback = jsonObject.optString("stat_callback", null);
        // The "tags" key is read twice: here as raw text, and below as an array of themes. If the
        // value is an array, optString returns its JSON text.
        this.tagsString = jsonObject.optString("tags", null);
        this.tss = jsonObject.optString("tss");

        this.isShowImage = jsonObject.optBoolean("showImage");
        this.isMainVideo = jsonObject.optBoolean("main_video");
        this.isTextTranslation = jsonObject.optBoolean("translation");
        this.isSportRubric = jsonObject.optBoolean("sport_rubric");
        this.isCommented = jsonObject.optBoolean("is_commented");
        this.isHasVideo = jsonObject.optBoolean("has_video");

        this.r = create(jsonObject.optJSONObject("r"), NtCenz.PARSER);
        this.theme = create(jsonObject.optJSONObject("theme"), NtTheme.PARSER);
        this.textTranslation = create(jsonObject.optJSONObject("tr"), NtTextTranslation.PARSER);

        this.tags = create(jsonObject.optJSONArray("tags"), NtTheme.PARSER);
        this.relatedNews = create(jsonObject.optJSONArray("rel_news"), PARSER);
        this.videos = create(jsonObject.optJSONArray("video_list"), NtVideo.PARSER);

        // Smart text is parsed from the whole article object rather than from a nested key.
        this.smartText = create(jsonObject, NtSmartText.PARSER);

        // Blocks are built here instead of through create. Entries that are not JSON objects are
        // skipped, and each block receives both the article object and its own object. The list is
        // always created, even when "blocks" is missing, and isFull relies on that.
        JSONArray blocksJson = jsonObject.optJSONArray("blocks");
        blocks = new ArrayList<>();
        if (blocksJson != null) {
            for (int i = 0; i < blocksJson.length(); i++) {
                JSONObject blockJson = blocksJson.optJSONObject(i);
                if (blockJson != null) {
                    NtCardBlock block = new NtCardBlock(jsonObject, blockJson);
                    blocks.add(block);
                }
            }
        }
    }

    /**
     * Must read in the exact order writeToParcel writes, after the superclass part: two ints, a
     * long, six flag bytes, ten strings, three nested parcelables, four typed lists, then smart
     * text. Nested parcelables are read with their own class loaders.
     */
    private NtNews(Parcel in) {
        super(in);
        this.commentCount = in.readInt();
        this.viewCount = in.readInt();
        this.ts = in.readLong();
        this.isShowImage = in.readByte() != 0;
        this.isMainVideo = in.readByte() != 0;
        this.isTextTranslation = in.readByte() != 0;
        this.isSportRubric = in.readByte() != 0;
        this.isCommented = in.readByte() != 0;
        this.isHasVideo = in.readByte() != 0;
        this.img = in.readString();
        this.imgAuthor = in.readString();
        this.imgSource = in.readString();
        this.link = in.readString();
        this.lead = in.readString();
        this.title = in.readString();
        this.shareLink = in.readString();
        this.statCallback = in.readString();
        this.tagsString = in.readString();
        this.tss = in.readString();
        this.r = in.readParcelable(NtCenz.class.getClassLoader());
        this.theme = in.readParcelable(NtTheme.class.getClassLoader());
        this.textTranslation = in.readParcelable(NtTextTranslation.class.getClassLoader());
        this.tags = in.createTypedArrayList(NtTheme.CREATOR);
        // Related articles are restored with this class's CREATOR, mirroring the recursive JSON
        // parse.
        this.relatedNews = in.createTypedArrayList(CREATOR);
        this.videos = in.createTypedArrayList(NtVideo.CREATOR);
        this.blocks = in.createTypedArrayList(NtCardBlock.CREATOR);
        this.smartText = in.readParcelable(NtSmartText.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.viewCount);
        dest.writeLong(this.ts);
        dest.writeByte(this.isShowImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMainVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTextTranslation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSportRubric ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCommented ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHasVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.img);
        dest.writeString(this.imgAuthor);
        dest.writeString(this.imgSource);
        dest.writeString(this.link);
        dest.writeString(this.lead);
        dest.writeString(this.title);
        dest.writeString(this.shareLink);
        dest.writeString(this.statCallback);
        dest.writeString(this.tagsString);
        dest.writeString(this.tss);
        dest.writeParcelable(this.r, flags);
        dest.writeParcelable(this.theme, 0);
        dest.writeParcelable(this.textTranslation, 0);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.relatedNews);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.blocks);
        dest.writeParcelable(this.smartText, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public long getTs() {
        return this.ts;
    }

    public boolean isShowImage() {
        return this.isShowImage;
    }

    public boolean isMainVideo() {
        return this.isMainVideo;
    }

    public boolean isTextTranslation() {
        return this.isTextTranslation;
    }

    public boolean isSportRubric() {
        return this.isSportRubric;
    }

    public boolean isCommented() {
        return this.isCommented;
    }

    public boolean isHasVideo() {
        return this.isHasVideo;
    }

    public String getImg() {
        return this.img;
    }

    public String getImgAuthor() {
        return this.imgAuthor;
    }

    public String getImgSource() {
        return this.imgSource;
    }

    public String getLink() {
        return this.link;
    }

    public String getLead() {
        return this.lead;
    }

    public String getTitle() {
        return this.title;
    }

    public String getShareLink() {
        return this.shareLink;
    }

    public String getStatCallback() {
        return this.statCallback;
    }

    public String getTagsString() {
        return this.tagsString;
    }

    public String getTss() {
        return this.tss;
    }

    public NtCenz getR() {
        return this.r;
    }

    public NtTheme getTheme() {
        return this.theme;
    }

    public NtTextTranslation getTextTranslation() {
        return this.textTranslation;
    }

    public ArrayList<NtTheme> getTags() {
        return this.tags;
    }

    public ArrayList<NtNews> getRelatedNews() {
        return this.relatedNews;
    }

    public ArrayList<NtVideo> getVideos() {
        return this.videos;
    }

    /**
     * True when smart text exists with at least one item, or when at least one block was parsed.
     * For example, null smart text with two blocks gives true, and empty smart text with no blocks
     * gives false.
     */
    public boolean isFull() {
        return (this.smartText != null && !this.smartText.getItems().isEmpty()) || !this.blocks.isEmpty();
    }

    public ArrayList<NtCardBlock> getBlocks() {
        return this.blocks;
    }

    /**
     * Scans the videos in list order and returns the first one marked main, or null when none is.
     */
    public NtVideo getMainVideo() {
        for (NtVideo video : videos) {
            if (video.isMain()) return video;
        }
        return null;
    }

    /**
     * Builds a new list on each call holding every video not marked main, in original order, so
     * changing the result does not touch the article's own list.
     */
    public ArrayList<NtVideo> getNoMainVideo() {
        ArrayList<NtVideo> noMainVideos = new ArrayList<>();
        for (NtVideo video : videos) {
            if (!video.isMain()) noMainVideos.add(video);
        }
        return noMainVideos;
    }

    public NtSmartText getSmartText() {
        return this.smartText;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The screen name is "Novosti/" plus the id, so id 42 gives "Novosti/42".
     */
    @Override
    public String getScreenName() {
        return "Novosti/" + getId();
    }

    @Override
    public String toString() {
        return "NtNews{" + ", id=" + id + "\'" +
                ", tss='" + tss + "\'" +
                "title='" + title + '}';
    }

    public static final Parcelable.Creator<NtNews> CREATOR = new Parcelable.Creator<NtNews>() {
        @Override
        public NtNews createFromParcel(Parcel source) {
            return new NtNews(source);
        }

        @Override
        public NtNews[] newArray(int size) {
            return new NtNews[size];
        }
    };
}
