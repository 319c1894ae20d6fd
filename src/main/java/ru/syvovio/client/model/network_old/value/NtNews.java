/*
 * Models a news item and its body parsed from JSON: images, counters, flags, a theme, tags,
 * related news, videos, content blocks and smart text. The JSON constructor picks the image from a
 * chain of keys and builds nested objects through create with each type's PARSER. Related news is
 * parsed recursively with this class's own PARSER. Content blocks are built from both the whole
 * news JSON and each block's own JSON. Parceling writes and reads every field in one fixed order,
 * and helper getters split videos into the main one and the rest.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for news body
 */
public class NtNews extends NtObject {

  public static final Parser<NtNews> PARSER = new Parser<NtNews>() {
    @NonNull
    @Override
    public NtNews parseObject(@NonNull JSONObject jsonObject) {
      return new NtNews(jsonObject);
    }
  };

  /**
   * Parcelable
   */
  public static final Parcelable.Creator<NtNews> CREATOR = new Parcelable.Creator<NtNews>() {
    @Override
    public NtNews createFromParcel(Parcel in) {
      return new NtNews(in);
    }

    @Override
    public NtNews[] newArray(int size) {
      return new NtNews[size];
    }
  };

  private int commentCount;
  private int viewCount;
  private long ts;

  private boolean isShowImage;
  private boolean isMainVideo;
  private boolean isTextTranslation;
  private boolean isSportRubric;
  private boolean isCommented;
  private boolean isHasVideo;

  private @Nullable String img;
  private @Nullable String imgAuthor;
  private @Nullable String imgSource;
  private @Nullable String link;
  private @Nullable String lead;
  private @Nullable String title;
  private @Nullable String shareLink;
  private @Nullable String statCallback;
  private @Nullable String tagsString;

  private @NonNull NtCenz r;
  private @Nullable NtTheme theme;
  private @Nullable NtTextTranslation textTranslation;
  private @NonNull ArrayList<NtTheme> tags;
  private @NonNull ArrayList<NtNews> relatedNews;
  private @NonNull ArrayList<NtVideo> videos;
  private @NonNull ArrayList<NtCardBlock> blocks;
  private @Nullable NtSmartText smartText;

  public NtNews(@NonNull JSONObject jsonObject) {
    super(jsonObject);
    commentCount = jsonObject.optInt("cc");
    viewCount = jsonObject.optInt("vc");
    ts = jsonObject.optLong("ts");

    // The image source is tried in the order "previewImg", "img", "preview", stopping at the first
    // key that yields a non-null string.
    img = jsonObject.optString("previewImg", null);

    if (img == null) {
      img = jsonObject.optString("img", null);
    }

    if (img == null) {
      img = jsonObject.optString("preview", null);
    }

    // The text "null", in any letter case, is treated as no image, so getImg returns null instead
    // of that text.
    if ("null".equalsIgnoreCase(img)) {
      img = null;
    }

    imgAuthor = jsonObject.optString("image_author", null);
    imgSource = jsonObject.optString("image_source", null);

    link = jsonObject.optString("link", null);
    lead = jsonObject.optString("lead", null);
    title = jsonObject.optString("title", null);
    shareLink = jsonObject.optString("sharelink", null);
    statCallback = jsonObject.optString("stat_callback", null);
    // The "tags" key is read twice: once here as text, and again below as a list of NtTheme
    // objects.
    tagsString = jsonObject.optString("tags", null);

    isShowImage = jsonObject.optBoolean("showImage");
    isMainVideo = jsonObject.optBoolean("main_video");
    isTextTranslation = jsonObject.optBoolean("translation");
    isSportRubric = jsonObject.optBoolean("sport_rubric");
    isCommented = jsonObject.optBoolean("is_commented");
    isHasVideo = jsonObject.optBoolean("has_video");

    // r is the only nested object marked non-null; theme and textTranslation may be absent.
    r = create(jsonObject.optJSONObject("r"), NtCenz.PARSER);
    theme = create(jsonObject.optJSONObject("theme"), NtTheme.PARSER);
    textTranslation = create(jsonObject.optJSONObject("tr"), NtTextTranslation.PARSER);
    tags = create(jsonObject.optJSONArray("tags"), NtTheme.PARSER);
    // Each related item is a full NtNews, so its own related news, videos and blocks are parsed
    // the same way.
    relatedNews = create(jsonObject.optJSONArray("rel_news"), NtNews.PARSER);
    videos = create(jsonObject.optJSONArray("video_list"), NtVideo.PARSER);

    // Smart text is parsed from the whole news object rather than from one key.
    smartText = create(jsonObject, NtSmartText.PARSER);


    // Entries of "blocks" that are not JSON objects are skipped, and each kept block also receives
    // the whole news JSON. An absent "blocks" key leaves an empty list.
    JSONArray blocksJsonArray = jsonObject.optJSONArray("blocks");
    blocks = new ArrayList<>();
    if (blocksJsonArray != null)
      for (int i = 0; i < blocksJsonArray.length(); i++)  {
        JSONObject jsonObjectBlock = blocksJsonArray.optJSONObject(i);
        if (jsonObjectBlock != null)
          blocks.add(new NtCardBlock(jsonObject, jsonObjectBlock));
      }
  }

  /**
   * This constructor is private, so instances come back from a parcel only through CREATOR. The
   * reads below must match the order in writeToParcel exactly.
   */
  private NtNews(Parcel in) {
    super(in);
    commentCount = in.readInt();
    viewCount = in.readInt();
    ts = in.readLong();
    isShowImage = in.readByte() != 0;
    isMainVideo = in.readByte() != 0;
    isTextTranslation = in.readByte() != 0;
    isSportRubric = in.readByte() != 0;
    isCommented = in.readByte() != 0;
    isHasVideo = in.readByte() != 0;
    img = in.readString();
    imgAuthor = in.readString();
    imgSource = in.readString();
    link = in.readString();
    lead = in.readString();
    title = in.readString();
    shareLink = in.readString();
    statCallback = in.readString();
    tagsString = in.readString();
    // Nested parcelables are read with their own class loaders, matching the writeParcelable
    // calls.
    r = in.readParcelable(NtCenz.class.getClassLoader());
    theme = in.readParcelable(NtTheme.class.getClassLoader());
    textTranslation = in.readParcelable(NtTextTranslation.class.getClassLoader());
    tags = in.createTypedArrayList(NtTheme.CREATOR);
    relatedNews = in.createTypedArrayList(NtNews.CREATOR);
    videos = in.createTypedArrayList(NtVideo.CREATOR);
    blocks = in.createTypedArrayList(NtCardBlock.CREATOR);
    smartText = in.readParcelable(NtSmartText.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(commentCount);
    dest.writeInt(viewCount);
    dest.writeLong(ts);
    dest.writeByte((byte) (isShowImage ? 1 : 0));
    dest.writeByte((byte) (isMainVideo ? 1 : 0));
    dest.writeByte((byte) (isTextTranslation ? 1 : 0));
    dest.writeByte((byte) (isSportRubric ? 1 : 0));
    dest.writeByte((byte) (isCommented ? 1 : 0));
    dest.writeByte((byte) (isHasVideo ? 1 : 0));
    dest.writeString(img);
    dest.writeString(imgAuthor);
    dest.writeString(imgSource);
    dest.writeString(link);
    dest.writeString(lead);
    dest.writeString(title);
    dest.writeString(shareLink);
    dest.writeString(statCallback);
    dest.writeString(tagsString);
    // Only r passes on the caller's flags; the other nested parcelables are written with 0.
    dest.writeParcelable(r, flags);
    dest.writeParcelable(theme, 0);
    dest.writeParcelable(textTranslation, 0);
    dest.writeTypedList(tags);
    dest.writeTypedList(relatedNews);
    dest.writeTypedList(videos);
    dest.writeTypedList(blocks);
    dest.writeParcelable(smartText, 0);
  }

  public int getCommentCount() {
    return commentCount;
  }

  public int getViewCount() {
    return viewCount;
  }

  public long getTs() {
    return ts;
  }

  public boolean isShowImage() {
    return isShowImage;
  }

  public boolean isMainVideo() {
    return isMainVideo;
  }

  public boolean isTextTranslation() {
    return isTextTranslation;
  }

  public boolean isSportRubric() {
    return isSportRubric;
  }

  public boolean isCommented() {
    return isCommented;
  }

  public boolean isHasVideo() {
    return isHasVideo;
  }

  public @Nullable String getImg() {
    return img;
  }

  public @Nullable String getImgAuthor() {
    return imgAuthor;
  }

  public @Nullable String getImgSource() {
    return imgSource;
  }

  public @Nullable String getLink() {
    return link;
  }

  public @Nullable String getLead() {
    return lead;
  }

  public @Nullable String getTitle() {
    return title;
  }

  public @Nullable String getShareLink() {
    return shareLink;
  }

  public @Nullable String getStatCallback() {
    return statCallback;
  }

  public @Nullable String getTagsString() {
    return tagsString;
  }

  public @NonNull NtCenz getR() {
    return r;
  }

  public @Nullable NtTheme getTheme() {
    return theme;
  }

  public @Nullable NtTextTranslation getTextTranslation() {
    return textTranslation;
  }



  public @NonNull ArrayList<NtTheme> getTags() {
    return tags;
  }

  public @NonNull ArrayList<NtNews> getRelatedNews() {
    return relatedNews;
  }

  public @NonNull ArrayList<NtVideo> getVideos() {
    return videos;
  }

  /**
   * True when the smart text has at least one item or at least one block was parsed. For example,
   * news with no smart text and two blocks is full, while news with empty smart text and no blocks
   * is not.
   */
  public boolean isFull ()  {
    return (smartText != null && !smartText.getItems().isEmpty()) || !blocks.isEmpty();
  }

  public @NonNull ArrayList<NtCardBlock> getBlocks() {
    return blocks;
  }

  /**
   * Returns the first video flagged as main, or null if none is. For videos [A main, B, C main]
   * this returns A.
   */
  public @Nullable NtVideo getMainVideo() {
    for (NtVideo video : videos)
      if (video.isMain())
        return video;

    return null;
  }

  /**
   * Builds a new list of the non-main videos in their original order. For [A main, B, C main] the
   * result is [B], so C appears in neither this list nor getMainVideo.
   */
  public @NonNull ArrayList<NtVideo> getNoMainVideo() {
    ArrayList<NtVideo> retObj = new ArrayList<>();

    for (NtVideo v : videos)
      if (!v.isMain())
        retObj.add (v);

    return retObj;
  }

  public @Nullable NtSmartText getSmartText() {
    return smartText;
  }

  /**
   * Only link has a setter, and it is parceled, so a changed link travels with the object.
   */
  public void setLink (@Nullable String link) {
    this.link = link;
  }
}
