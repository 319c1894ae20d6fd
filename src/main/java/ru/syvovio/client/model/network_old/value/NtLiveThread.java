/*
 * Describes one live stream source parsed from JSON: several stream URLs, an address string,
 * timestamps, access flags, a regional restriction type and up to two VR HLS URLs. The JSON
 * constructor reads flat keys and maps the "r" text to a Type value through parseGeoType. It takes
 * the VR URLs from the first two entries of the "hls" array inside an optional "vr" object.
 * writeToParcel and the Parcel constructor mirror each other field by field, with the Type stored
 * as its ordinal.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NtLiveThread extends NtObject {

  public static final Parser<NtLiveThread> PARSER = new Parser<NtLiveThread>() {
    @NonNull
    @Override
    public NtLiveThread parseObject(@NonNull JSONObject jsonObject) {
      return new NtLiveThread(jsonObject);
    }
  };

  /**
   * Parcelable
   */
  public static final Parcelable.Creator<NtLiveThread> CREATOR = new Parcelable.Creator<NtLiveThread>() {
    @Override
    public NtLiveThread createFromParcel(Parcel in) {
      return new NtLiveThread(in);
    }

    @Override
    public NtLiveThread[] newArray(int size) {
      return new NtLiveThread[size];
    }
  };

  /**
   * Parcels store the ordinal of these constants, so reordering them changes which value a
   * parceled thread is read back as.
   */
  public enum Type {
    NONE,
    ALL,
    RU
  }

  private @Nullable String hls;
  private @Nullable String xhls;
  private @Nullable String rtsp;
  private @Nullable String rtmp;
  private @Nullable String ip;
  private @Nullable String puids;


  /**
   * Neither constructor sets this field and it is not written to the parcel, so every parsed or
   * unparceled thread starts with false.
   */
  public boolean isBuildingStream;

  private @NonNull Type geoType;

  private long ts;
  private long rts;

  private boolean isAllowed;
  private boolean isActive;
  private boolean noads;



  private @Nullable String vrHls1;
  private @Nullable String vrHls2;

  /**
   * Never read from JSON; only setVrPlayFirstStream changes it, and it is carried through
   * parceling.
   */
  private boolean vrPlayFirstStream;

  public NtLiveThread(@NonNull JSONObject jsonObject) {
    super(jsonObject);
    hls = jsonObject.optString("hls", null);
    xhls = jsonObject.optString("xhls", null);
    rtsp = jsonObject.optString("rtsp", null);
    rtmp = jsonObject.optString("rtmp", null);
    ip = jsonObject.optString("ip", null);
    puids = jsonObject.optString("puids", null);

    ts = jsonObject.optLong("ts");
    rts = jsonObject.optLong("rts");

    isAllowed = jsonObject.optBoolean("allowed");
    isActive = jsonObject.optBoolean("active");
    noads = jsonObject.optBoolean("noads");

    // optString without a fallback yields an empty string for a missing "r" key, which
    // parseGeoType maps to NONE.
    geoType = parseGeoType(jsonObject.optString("r"));



    JSONObject vrObject = jsonObject.optJSONObject("vr");
    if (vrObject != null) {
      JSONArray hlsVrArray = vrObject.optJSONArray("hls");
      if (hlsVrArray != null) {
        // The array's optString falls back to null for a missing index, so an array holding one
        // URL leaves vrHls2 null. A missing "vr" object or "hls" array leaves both fields null.
        vrHls1 = hlsVrArray.optString(0, null);
        vrHls2 = hlsVrArray.optString(1, null);
      }
    }
  }

  protected NtLiveThread(Parcel in) {
    super(in);
    hls = in.readString();
    xhls = in.readString();
    rtsp = in.readString();
    rtmp = in.readString();
    ip = in.readString();
    puids = in.readString();

    // Turns the stored ordinal back into a constant, so the enum order must match the one used
    // when writing.
    int tmpGeoType = in.readInt();
    geoType = Type.values()[tmpGeoType];

    ts = in.readLong();
    rts = in.readLong();

    isAllowed = in.readByte() != 0;
    isActive = in.readByte() != 0;
    noads = in.readByte() != 0;
    vrPlayFirstStream = in.readByte() != 0;
    vrHls1 = in.readString();
    vrHls2 = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(hls);
    dest.writeString(xhls);
    dest.writeString(rtsp);
    dest.writeString(rtmp);
    dest.writeString(ip);
    dest.writeString(puids);

    dest.writeInt(geoType.ordinal());

    dest.writeLong(ts);
    dest.writeLong(rts);

    dest.writeByte((byte) (isAllowed ? 1 : 0));
    dest.writeByte((byte) (isActive ? 1 : 0));
    dest.writeByte((byte) (noads ? 1 : 0));
    dest.writeByte((byte) (vrPlayFirstStream ? 1 : 0));
    dest.writeString(vrHls1);
    dest.writeString(vrHls2);
  }

  public @Nullable String getHls() {
    return hls;
  }

  public @Nullable String getXhls() {
    return xhls;
  }

  public @Nullable String getRtsp() {
    return rtsp;
  }

  public @Nullable String getRtmp() {
    return rtmp;
  }

  public @Nullable String getIp() {
    return ip;
  }

  public @Nullable String getPuids() {
    return puids;
  }


  public @NonNull  Type getGeoType() {
    return geoType;
  }

  public long getTs() {
    return ts;
  }

  public long getRts() {
    return rts;
  }

  public boolean isAllowed() {
    return isAllowed;
  }

  public boolean isActive() {
    return isActive;
  }

  public boolean isNoads() {
    return noads;
  }

  public @Nullable String getVrHls1() {
    return vrHls1;
  }

  public @Nullable String getVrHls2() {
    return vrHls2;
  }


  public boolean isVrPlayFirstStream() {
    return vrPlayFirstStream;
  }

  public void setVrPlayFirstStream(boolean vrPlayFirstStream) {
    this.vrPlayFirstStream = vrPlayFirstStream;
  }

  /**
   * True only when the first VR URL is non-null and non-empty; vrHls2 plays no part in the result.
   */
  public boolean isVr() {
    return !TextUtils.isEmpty(vrHls1);
  }

  /**
   * Matches exact, case-sensitive names, and any other text, including empty, gives NONE. For
   * example, "ru" returns NONE, while "RU" returns RU.
   */
  private @NonNull Type parseGeoType(@NonNull String s) {
    switch (s) {
      case "NONE":
        return Type.NONE;
      case "ALL":
        return Type.ALL;
      case "RU":
        return Type.RU;
      default:
        return Type.NONE;
    }
  }
}
