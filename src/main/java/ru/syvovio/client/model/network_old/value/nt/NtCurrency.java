/*
 * Holds a currency quote as a string value plus a Trend derived from a sign character in the JSON,
 * and round-trips both through parcels.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NtCurrency extends NtObject {

    public static final Parser<NtCurrency> PARSER = new Parser<NtCurrency>() {
        @Override
        public NtCurrency parseObject(final JSONObject o) {
            return new NtCurrency(o);
        }
    };

    public static final Parcelable.Creator<NtCurrency> CREATOR = new Parcelable.Creator<NtCurrency>() {
        public NtCurrency createFromParcel(Parcel source) {
            return new NtCurrency(source);
        }

        public NtCurrency[] newArray(int size) {
            return new NtCurrency[size];
        }
    };

    private String value;
    private Trend trend;

    public NtCurrency(JSONObject json) {
        super(json);
        value = json.optString("value", null);
        String trendStr = json.optString("trend", null);
        // Only "+" and "-" carry meaning: "+" gives UP and "-" gives DOWN, while a missing or
        // empty string, or any other string such as "0", falls back to UNCHANGED.
        if (trendStr == null || trendStr.isEmpty()) {
            trend = Trend.UNCHANGED;
        } else if (trendStr.equalsIgnoreCase("+")) {
            trend = Trend.UP;
        } else if (trendStr.equalsIgnoreCase("-")) {
            trend = Trend.DOWN;
        } else {
            trend = Trend.UNCHANGED;
        }
    }

    protected NtCurrency(Parcel in) {
        super(in);
        this.value = in.readString();
        int tmpTrend = in.readInt();
        // The trend is restored by ordinal, so reordering or inserting Trend constants makes
        // values written under the old order decode as a different trend.
        this.trend = Trend.values()[tmpTrend];
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
        dest.writeInt(this.trend.ordinal());
    }

    public String getValue() {
        return value;
    }

    public Trend getTrend() {
        return trend;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Declaration order matters because writeToParcel stores ordinal().
     */
    public enum Trend {
        UP,
        DOWN,
        UNCHANGED
    }
}
