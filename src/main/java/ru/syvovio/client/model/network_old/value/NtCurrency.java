/*
 * Holds a currency value string and a price trend read from JSON, and carries both through a
 * Parcel. The JSON constructor maps a one-character trend string to the Trend enum, and the Parcel
 * form stores that enum by its ordinal.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtCurrency extends NtObject {
    public static final Parcelable.Creator<NtCurrency> CREATOR = new Parcelable.Creator<NtCurrency>() {
        @Override
        public NtCurrency createFromParcel(Parcel in) {
            return new NtCurrency(in);
        }

        @Override
        public NtCurrency[] newArray(int size) {
            return new NtCurrency[size];
        }
    };
    public static final Parser<NtCurrency> PARSER = new Parser<NtCurrency>() {
        @NonNull
        @Override
        public NtCurrency parseObject(@NonNull JSONObject jsonObject) {
            return new NtCurrency(jsonObject);
        }
    };
    @Nullable
    private String value;
    @NonNull
    private Trend trend;

    public NtCurrency(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        value = jsonObject.optString("value", null);
        // Mapping: "+" gives UP and "-" gives DOWN. A missing or empty string, or any other string
        // such as "0", gives UNCHANGED, so trend is never left null.
        String trendStr = jsonObject.optString("trend", null);
        if ((trendStr == null) || (trendStr.isEmpty())) {
            trend = Trend.UNCHANGED;
        } else {
            if (trendStr.equalsIgnoreCase("+")) {
                trend = Trend.UP;
            } else if (trendStr.equalsIgnoreCase("-")) {
                trend = Trend.DOWN;
            } else {
                trend = Trend.UNCHANGED;
            }
        }
    }

    protected NtCurrency(Parcel in) {
        super(in);
        value = in.readString();
        // The int is the ordinal written by writeToParcel, so reordering the Trend constants
        // changes how existing parcels decode. values()[n] throws if the index is out of range.
        final int tmpTrend = in.readInt();
        trend = Trend.values()[tmpTrend];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
        dest.writeInt(trend.ordinal());
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @NonNull
    public Trend getTrend() {
        return trend;
    }

    @SuppressWarnings("WeakerAccess")
    public enum Trend {
        UP,
        DOWN,
        UNCHANGED
    }

}
