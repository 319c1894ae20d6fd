/*
 * Describes how to play a live stream: several stream addresses (hls, xhls, rtsp, rtmp), a client
 * ip, puids, two timestamps, permission and no-ads flags, and a geographic restriction. The
 * restriction arrives as a short code under "r", and parseGeoType turns it into a Type, which then
 * crosses a Parcel as its ordinal. isBuildingStream is the only public mutable field, and neither
 * constructor sets it nor does the Parcel carry it.
 */
package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtLiveThread extends NtObject{
    public static final Parser<NtLiveThread> PARSER = new Parser<NtLiveThread>() {
        @Override
        @NonNull
        public NtLiveThread parseObject(@NonNull final JSONObject jsonObject) {
            return new NtLiveThread(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtLiveThread> CREATOR = new Parcelable.Creator<NtLiveThread>() {
        @Override
        public NtLiveThread createFromParcel(final Parcel source) {
            return new NtLiveThread(source);
        }

        @Override
        public NtLiveThread[] newArray(final int size) {
            return new NtLiveThread[size];
        }
    };

    @Nullable
    private String hls;
    @Nullable
    private String xhls;
    @Nullable
    private String rtsp;
    @Nullable
    private String rtmp;
    @Nullable
    private String ip;
    @Nullable
    private String puids;
    @NonNull
    private Type geoType;
    private long ts;

    /**
     * rts and ts both come from JSON as longs and default to 0 when missing.
     */
    private long rts;
    private boolean isAllowed;
    private boolean noads;

    /**
     * This field is not parsed, not written by writeToParcel and not read back. It therefore
     * starts false in every new instance, including ones rebuilt from a Parcel, and callers own
     * its value.
     */
    public boolean isBuildingStream;

    public NtLiveThread(@NonNull final JSONObject jsonObject){
        super(jsonObject);

        this.hls = jsonObject.optString("hls", null);
        this.xhls = jsonObject.optString("xhls", null);
        this.rtsp = jsonObject.optString("rtsp", null);
        this.rtmp = jsonObject.optString("rtmp", null);
        this.ip = jsonObject.optString("ip", null);
        this.puids = jsonObject.optString("puids", null);

        this.ts = jsonObject.optLong("ts");
        this.rts = jsonObject.optLong("rts");

        // The JSON key is "allowed", and a missing key leaves isAllowed false.
        this.isAllowed = jsonObject.optBoolean("allowed");
        this.noads = jsonObject.optBoolean("noads");

        // optString without a fallback returns an empty string for a missing key, never null. The
        // switch in parseGeoType therefore never receives null, and an empty code lands in the
        // default branch, giving NONE.
        this.geoType = parseGeoType(jsonObject.optString("r"));
    }

    protected NtLiveThread(final Parcel in) {
        super(in);

        this.hls = in.readString();
        this.xhls = in.readString();
        this.rtsp = in.readString();
        this.rtmp = in.readString();
        this.ip = in.readString();
        this.puids = in.readString();

        // Type ordinals are NONE 0, ALL 1 and RU 2, so a JSON "r" of "RU" is written as 2 and read
        // back here as RU. This read must come after the six strings and before ts, matching
        // writeToParcel.
        final int ordinal = in.readInt();
        this.geoType = Type.values()[ordinal];
        this.ts = in.readLong();
        this.rts = in.readLong();

        this.isAllowed = in.readByte() != 0;
        this.noads = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.hls);
        dest.writeString(this.xhls);
        dest.writeString(this.rtsp);
        dest.writeString(this.rtmp);
        dest.writeString(this.ip);
        dest.writeString(this.puids);
        dest.writeInt(this.geoType.ordinal());
        dest.writeLong(this.ts);
        dest.writeLong(this.rts);
        dest.writeByte(this.isAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noads ? (byte) 1 : (byte) 0);
    }

    @Nullable
    public String getHls() {
        return this.hls;
    }

    @Nullable
    public String getXhls() {
        return this.xhls;
    }

    @Nullable
    public String getRtsp() {
        return this.rtsp;
    }

    @Nullable
    public String getRtmp() {
        return this.rtmp;
    }

    @Nullable
    public String getIp() {
        return this.ip;
    }

    @Nullable
    public String getPuids() {
        return this.puids;
    }

    @NonNull
    public Type getGeoType() {
        return this.geoType;
    }

    public long getTs() {
        return this.ts;
    }

    public long getRts() {
        return this.rts;
    }

    public boolean isAllowed() {
        return this.isAllowed;
    }

    public boolean isNoads() {
        return this.noads;
    }

    /**
     * Matching is exact and case sensitive: "ALL" and "RU" map to their own constants. "NONE",
     * "ru", an empty string or any unknown code all fall through to NONE.
     */
    @NonNull
    private Type parseGeoType(@NonNull final String s) {
        final Type type;
        switch (s) {
            case "ALL":
                type = Type.ALL;
                break;
            case "RU":
                type = Type.RU;
                break;
            case "NONE":
            default:
                type = Type.NONE;
                break;
        }
        return type;
    }

    /**
     * The constant order fixes the parcel encoding, and writer and reader agree only because both
     * use it. Appending a constant keeps the existing ordinals, while reordering changes how each
     * written number is decoded.
     */
    public enum Type {
        NONE,
        ALL,
        RU
    }
}
