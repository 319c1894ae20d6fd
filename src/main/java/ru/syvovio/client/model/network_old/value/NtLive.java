/*
 * Holds one live broadcast item read from a JSON object and carries it between Android components
 * as a Parcelable. The JSON constructor fills text, time and flag fields, plus a list of NtVideo
 * entries. The main and vrPlayFirstStream flags are never read from JSON and change only through
 * their setters. PARSER builds instances from server JSON. CREATOR rebuilds them from a Parcel
 * written by writeToParcel, which must keep the same field order as the Parcel constructor.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtLive extends NtObject {

  /**
   * Turns one JSON object into an NtLive, in the same way other types pass their own PARSER to
   * create when building lists.
   */
  public static final Parser<NtLive> PARSER = new Parser<NtLive>() {
    @NonNull
    @Override
    public NtLive parseObject(@NonNull JSONObject jsonObject) {
      return new NtLive(jsonObject);
    }
  };

  /**
   * Parcelable
   */
  public static final Parcelable.Creator<NtLive> CREATOR = new Parcelable.Creator<NtLive>() {
    @Override
    public NtLive createFromParcel(Parcel in) {
      return new NtLive(in);
    }
    @Override
    public NtLive[] newArray(int size) {
      return new NtLive[size];
    }
  };

  private @Nullable String title;
  private @Nullable String link;
  private @Nullable String img;
  private @Nullable String txt;
  private @Nullable String stream;
  private @Nullable String statCallback;
  private @NonNull ArrayList<NtVideo> videos;
  private long started;
  private long stopped;
  private long ts;
  private boolean active;
  private boolean vr;

  private boolean main;
  private boolean vrPlayFirstStream;

  /**
   * Copies each field of another live. The base-class state is built from an empty JSON object
   * rather than taken from the source. The videos list is the same list instance, so changing one
   * copy's videos changes the other's.
   */
  public NtLive(NtLive live) {
    super(new JSONObject());
    this.title = live.getTitle();
    this.link = live.getLink();
    this.img = live.getImg();
    this.txt = live.getTxt();
    this.stream = live.getStream();
    this.statCallback = live.getStatCallback();
    this.videos = live.getVideos();
    this.started = live.getStarted();
    this.stopped = live.getStopped();
    this.ts = live.getTs();
    this.active = live.isActive();
    this.vr = live.isVr();
    this.main = live.isMain();
    this.vrPlayFirstStream = live.isVrPlayFirstStream();
  }

  /**
   * Missing string keys become null, and missing numbers and booleans become 0 and false. The
   * stream URL comes from the capitalised key "Stream". The main and vrPlayFirstStream flags stay
   * false here.
   */
  public NtLive(@NonNull JSONObject jsonObject) {
    super(jsonObject);

    link = jsonObject.optString("link", null);
    title = jsonObject.optString("title", null);
    txt = jsonObject.optString("txt", null);
    img = jsonObject.optString("img", null);
    stream = jsonObject.optString("Stream", null);
    statCallback = jsonObject.optString("stat_callback", null);
    started = jsonObject.optLong("started");
    stopped = jsonObject.optLong("stopped");
    ts = jsonObject.optLong("ts");
    active = jsonObject.optBoolean("active");
    vr = jsonObject.optBoolean("vr");
    videos = create(jsonObject.optJSONArray("video"), NtVideo.PARSER);
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, after the base class has consumed
   * its own part. Each boolean travels as a single byte, where any non-zero value means true.
   */
  protected NtLive(Parcel in) {
    super(in);
    title = in.readString();
    link = in.readString();
    img = in.readString();
    txt = in.readString();
    stream = in.readString();
    statCallback = in.readString();
    videos = in.createTypedArrayList(NtVideo.CREATOR);
    started = in.readLong();
    stopped = in.readLong();
    ts = in.readLong();
    active = in.readByte() != 0;
    main = in.readByte() != 0;
    vr = in.readByte() != 0;
    vrPlayFirstStream = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Base-class data goes first, so the base Parcel constructor reads it back before this class's
   * fields. Any change to the order of these writes needs the same change in the Parcel
   * constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(title);
    dest.writeString(link);
    dest.writeString(img);
    dest.writeString(txt);
    dest.writeString(stream);
    dest.writeString(statCallback);
    dest.writeTypedList(videos);
    dest.writeLong(started);
    dest.writeLong(stopped);
    dest.writeLong(ts);
    dest.writeByte((byte) (active ? 1 : 0));
    dest.writeByte((byte) (main ? 1 : 0));
    dest.writeByte((byte) (vr ? 1 : 0));
    dest.writeByte((byte) (vrPlayFirstStream ? 1 : 0));
  }

  public @Nullable String getTitle() {
    return title;
  }

  public @Nullable String getLink() {
    return link;
  }

  public @Nullable String getImg() {
    return img;
  }

  public @Nullable String getTxt() {
    return txt;
  }

  public @Nullable String getStream() {
    return stream;
  }

  public @Nullable String getStatCallback() {
    return statCallback;
  }

  public @NonNull ArrayList<NtVideo> getVideos() {
    return videos;
  }

  public long getStarted() {
    return started;
  }

  public long getStopped() {
    return stopped;
  }

  public long getTs() {
    return ts;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isMain() {
    return main;
  }

  /**
   * The JSON constructor never sets this flag, so callers set it after parsing; it is kept across
   * parceling and by the copy constructor.
   */
  public void setMain(boolean main) {
    this.main = main;
  }

  public boolean isVr() {
    return vr;
  }

  public boolean isVrPlayFirstStream() {
    return vrPlayFirstStream;
  }

  public void setVrPlayFirstStream(boolean vrPlayFirstStream) {
    this.vrPlayFirstStream = vrPlayFirstStream;
  }
}
