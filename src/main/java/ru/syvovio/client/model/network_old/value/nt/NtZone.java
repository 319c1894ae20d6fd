/*
 * Holds a named zone with its zone string, two integer offsets and two integer ids, all final once
 * built from JSON or a Parcel. The JSON constructor uses getters without fallbacks, so absent
 * strings become empty and absent numbers become zero. Field order in writeToParcel and the Parcel
 * constructor must match; with four ints in a row, a swap would go unnoticed and mix the values.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtZone
        extends NtObject {

    public static final Parser<NtZone>                 PARSER  = NtZone::new;
    public static final Parcelable.Creator<NtZone> CREATOR = new Parcelable.Creator<NtZone>() {
        @Override
        public NtZone createFromParcel(Parcel source) {
            return new NtZone(source);
        }

        @Override
        public NtZone[] newArray(int size) {
            return new NtZone[size];
        }
    };

    private final String name;
    private final String zone;
    private final int    mskDelta;
    private final int    zoneDelta;
    private final int    zoneId;
    private final int    cityId;

    public NtZone(JSONObject jsonObject) {
        super(jsonObject);
        this.name = jsonObject.optString("name");
        this.zone = jsonObject.optString("zone");
        // optInt also yields 0 when the value cannot be read as a number, so a zero delta or id
        // may mean the key was absent rather than a real zero.
        this.mskDelta = jsonObject.optInt("msk_delta");
        this.zoneDelta = jsonObject.optInt("zone_delta");
        this.zoneId = jsonObject.optInt("zone_id");
        this.cityId = jsonObject.optInt("city_id");
    }

    protected NtZone(Parcel in) {
        super(in);
        name = in.readString();
        zone = in.readString();
        mskDelta = in.readInt();
        zoneDelta = in.readInt();
        zoneId = in.readInt();
        cityId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(zone);
        dest.writeInt(mskDelta);
        dest.writeInt(zoneDelta);
        dest.writeInt(zoneId);
        dest.writeInt(cityId);
    }

    public String getName() {
        return name;
    }

    public String getZone() {
        return zone;
    }

    public int getMskDelta() {
        return mskDelta;
    }

    public int getZoneDelta() {
        return zoneDelta;
    }

    public int getZoneId() {
        return zoneId;
    }

    public int getCityId() {
        return cityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
