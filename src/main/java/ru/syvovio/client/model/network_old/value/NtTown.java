/*
 * Value object for a town, read from a JSON object and passed between Android components as a
 * Parcelable. Instances come either from JSON, through PARSER or the public constructor, or from a
 * Parcel, through CREATOR. writeToParcel writes the superclass data first and then its own five
 * fields in the same order the Parcel constructor reads them back.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtTown extends NtObject {

    public static final Parser<NtTown> PARSER = new Parser<NtTown>() {
        @NonNull @Override
        public NtTown parseObject(@NonNull JSONObject jsonObject) {
            return new NtTown(jsonObject);
        }};

    @Nullable private String name;
    @Nullable private String zone;
    private int mskDelta, zoneDelta, zoneId;

    public NtTown(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        // A missing name or zone stays null, while a missing integer key becomes 0 through optInt,
        // so absent and zero deltas look the same.
        name = jsonObject.optString("name", null);
        zone = jsonObject.optString("zone", null);
        mskDelta = jsonObject.optInt("msk_delta");
        zoneDelta = jsonObject.optInt("zone_delta");
        zoneId = jsonObject.optInt("zone_id");
    }

    /**
     * Reads must follow the exact order of writeToParcel; reordering either side shifts every
     * later field, for example putting zone into name.
     */
    protected NtTown(Parcel in) {
        super(in);
        name = in.readString();
        zone = in.readString();
        mskDelta = in.readInt();
        zoneDelta = in.readInt();
        zoneId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(zone);
        dest.writeInt(mskDelta);
        dest.writeInt(zoneDelta);
        dest.writeInt(zoneId);
    }

    @Override
    public long getId() {
        return super.getId();
    }

    @Nullable public String getName() {
        return name;
    }

    @Nullable public String getZone() {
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

    public static final Parcelable.Creator<NtTown> CREATOR = new Parcelable.Creator<NtTown>() {
        @Override
        public NtTown createFromParcel(Parcel in) {
            return new NtTown(in);
        }

        @Override
        public NtTown[] newArray(int size) {
            return new NtTown[size];
        }
    };

}
