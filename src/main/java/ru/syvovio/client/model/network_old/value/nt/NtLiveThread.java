/*
 * Models one live broadcast stream: its HLS and DASH addresses with their DVR variants, a geo
 * restriction, and ad and format flags. It is built from server JSON or restored from a Parcel.
 * Several getters derive values instead of returning raw fields: the id falls back to NTV_AIR_ID,
 * the title falls back to a fixed word, and the stream format is picked from two flags. equals and
 * hashCode cover every field, including the one mutable flag, vrPlayFirstStream. Parcel reads must
 * mirror writeToParcel field for field, with the geo type carried as its enum ordinal.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONObject;

public class NtLiveThread extends NtObject {
    /**
     * Fallback id that getId returns when the stored id is not positive, and the value isMainAir
     * compares against.
     */
    public static final long NTV_AIR_ID = 3121;

    /**
     * The order of these constants matters because the Parcel stores the ordinal. Reordering or
     * inserting constants changes what already-written parcels decode to.
     */
    public enum GeoType {
        NONE,
        ALL,
        RU
    }

    /**
     * The stream shape is derived on demand by getLiveType; it is neither stored nor parcelled.
     */
    public enum LiveType {
        FLAT,
        VERTICAL,
        LIVE_360
    }

    public static final NtObject.Parser<NtLiveThread> PARSER = NtLiveThread::new;


    private final String title;
    private final String img;
    private final String hls;
    private final String hlsDvr;
    private final GeoType geoType;
    private final long ts;
    private final long rts;
    private final boolean isAllowed;
    private final boolean isActive;
    private final boolean noads;
    private final boolean is360Live;
    private final boolean isVertLive;
    private final boolean isDvr;
    /**
     * The only non-final field. It is not read from JSON, so it starts false there, and it is
     * changed only through setVrPlayFirstStream.
     */
    private boolean vrPlayFirstStream;
    private final String statLink;
    private final String dash;
    private final String dashDvr;
    private final String orbitaTitle;
    private final int orbitaId;

    public NtLiveThread(JSONObject jsonObject) {
        super(jsonObject);
        title = jsonObject.optString("title");
        img = jsonObject.optString("img");
        hls = jsonObject.optString("hls");
        hlsDvr = jsonObject.optString("hlss_dvr");
        ts = jsonObject.optLong("ts");
        rts = jsonObject.optLong("rts");
        isAllowed = jsonObject.optBoolean("allowed");
        isActive = jsonObject.optBoolean("active");
        noads = jsonObject.optBoolean("noads");
        is360Live = jsonObject.optBoolean("is360Live");
        isVertLive = jsonObject.optBoolean("isVertLive");
        dash = jsonObject.optString("dash");
        dashDvr = jsonObject.optString("dash_dvr");
        isDvr = jsonObject.optBoolean("isDvr");

        orbitaId = jsonObject.optInt("orbita_id");
        orbitaTitle = jsonObject.optString("orbita_title");

        // The stat link prefers "statlink" and falls back to "stat_callback" only when the first
        // is absent or empty. For example, {"statlink":"","stat_callback":"x"} yields "x". If both
        // keys are missing, the field ends up an empty string.
        String statLink = jsonObject.optString("statlink");
        if (statLink.isEmpty()) {
            statLink = jsonObject.optString("stat_callback");
        }
        this.statLink = statLink;

        // A missing "r" key gives an empty string, which parseGeoType maps to NONE.
        geoType = parseGeoType(jsonObject.optString("r"));
    }

    protected NtLiveThread(Parcel in) {
        super(in);
        title = in.readString();
        img = in.readString();
        hls = in.readString();
        hlsDvr = in.readString();
        // The ordinal is turned back into a constant by array index, so a value outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        int tmpGeoType = in.readInt();
        geoType = NtLiveThread.GeoType.values()[tmpGeoType];
        ts = in.readLong();
        rts = in.readLong();
        isAllowed = in.readByte() != 0;
        isActive = in.readByte() != 0;
        noads = in.readByte() != 0;
        is360Live = in.readByte() != 0;
        isVertLive = in.readByte() != 0;
        isDvr = in.readByte() != 0;
        vrPlayFirstStream = in.readByte() != 0;
        statLink = in.readString();
        dash = in.readString();
        dashDvr = in.readString();
        orbitaTitle = in.readString();
        orbitaId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(hls);
        dest.writeString(hlsDvr);
        dest.writeInt(geoType.ordinal());
        dest.writeLong(ts);
        dest.writeLong(rts);
        dest.writeByte(isAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(noads ? (byte) 1 : (byte) 0);
        dest.writeByte(is360Live ? (byte) 1 : (byte) 0);
        dest.writeByte(isVertLive ? (byte) 1 : (byte) 0);
        dest.writeByte(isDvr ? (byte) 1 : (byte) 0);
        dest.writeByte(vrPlayFirstStream ? (byte) 1 : (byte) 0);
        dest.writeString(statLink);
        dest.writeString(dash);
        dest.writeString(dashDvr);
        dest.writeString(orbitaTitle);
        dest.writeInt(orbitaId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns super.getId() only when it is positive; zero or any negative value becomes 3121, so
     * this method never returns a non-positive id.
     */
    @Override
    public long getId() {
        // если id не задан, используем свой id для эфира
        if (super.getId() > 0) return super.getId();
        return NTV_AIR_ID;
    }

    public String getTitle() {
        // Null, empty or whitespace-only titles fall back to the fixed word "Эфир".
        if (title == null || title.isBlank()) return "Эфир";
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDash() {
        return dash;
    }

    public String getDashDvr() {
        return dashDvr;
    }

    public String getHls() {
        return hls;
    }

    public String getHlsDvr() {
        return hlsDvr;
    }

    public GeoType getGeoType() {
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

    public boolean is360Live() {
        return is360Live;
    }

    public boolean isVertLive() {
        return isVertLive;
    }

    public boolean isDvr() {
        return isDvr;
    }

    public boolean isVrPlayFirstStream() {
        return vrPlayFirstStream;
    }

    public void setVrPlayFirstStream(boolean vrPlayFirstStream) {
        this.vrPlayFirstStream = vrPlayFirstStream;
    }

    public String getStatLink() {
        return statLink;
    }

    public String getOrbitaTitle() {
        return orbitaTitle;
    }

    /**
     * 360 takes precedence: if both is360Live and isVertLive are true, the result is LIVE_360.
     * Only when neither flag is set is the result FLAT.
     */
    public LiveType getLiveType() {
        if (is360Live) {
            return LiveType.LIVE_360;
        }
        if (isVertLive) return LiveType.VERTICAL;
        return LiveType.FLAT;
    }

    /**
     * True both for an explicit id of 3121 and for any thread whose own id is zero or negative,
     * because getId substitutes 3121 in that case.
     */
    public boolean isMainAir() {
        return getId() == NTV_AIR_ID;
    }

    /**
     * Matching is exact and case-sensitive, so "ru" or "All" map to NONE. A null argument would
     * throw, but the constructor passes the result of optString, which is never null.
     */
    private GeoType parseGeoType(String tmp) {
        switch (tmp) {
            case "ALL":
                return GeoType.ALL;
            case "RU":
                return GeoType.RU;
            case "NONE":
            default:
                return GeoType.NONE;
        }
    }

    /**
     * Equality first requires the same runtime class and superclass equality, then compares every
     * field. Because vrPlayFirstStream is included, calling setVrPlayFirstStream changes both
     * equality and hash. An instance should therefore not be changed while it is in a HashSet or
     * used as a HashMap key.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        NtLiveThread that = (NtLiveThread) o;
        return vrPlayFirstStream == that.vrPlayFirstStream &&
                ts == that.ts &&
                rts == that.rts &&
                isAllowed == that.isAllowed &&
                isActive == that.isActive &&
                noads == that.noads &&
                is360Live == that.is360Live &&
                isVertLive == that.isVertLive &&
                isDvr == that.isDvr &&
                orbitaId == that.orbitaId &&
                Objects.equals(title, that.title) &&
                Objects.equals(img, that.img) &&
                Objects.equals(hls, that.hls) &&
                Objects.equals(hlsDvr, that.hlsDvr) &&
                geoType == that.geoType &&
                Objects.equals(statLink, that.statLink) &&
                Objects.equals(dash, that.dash) &&
                Objects.equals(dashDvr, that.dashDvr) &&
                Objects.equals(orbitaTitle, that.orbitaTitle);
    }

    /**
     * Hashes the same fields that equals compares, together with the superclass hash, which keeps
     * the two methods consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                title, img, hls, hlsDvr, geoType, statLink, dash,
                dashDvr, vrPlayFirstStream, ts, rts, isAllowed,
                isActive, noads, is360Live, isVertLive, isDvr,
                orbitaTitle, orbitaId
        );
    }

    public static final Parcelable.Creator<NtLiveThread> CREATOR = new Parcelable.Creator<NtLiveThread>()
    {
        @Override
        public NtLiveThread createFromParcel(Parcel source)
        {
            return new NtLiveThread(source);
        }

        @Override
        public NtLiveThread[] newArray(int size)
        {
            return new NtLiveThread[size];
        }
    };
}
