/*
 * Holds one currency quote: a display value kept as a string and a trend decoded from a sign
 * character. The trend is stored as an enum and crosses a Parcel as its ordinal, so the constant
 * order of Trend is part of the parcel format.
 */
package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtCurrency extends NtObject{
    public static final Parser<NtCurrency> PARSER = new Parser<NtCurrency>() {
        @Override
        @NonNull
        public NtCurrency parseObject(@NonNull final JSONObject jsonObject) {
            return new NtCurrency(jsonObject);
        }
    };
    public static final Parcelable.Creator<NtCurrency> CREATOR = new Parcelable.Creator<NtCurrency>() {
        @Override
        public NtCurrency createFromParcel(Parcel source) {
            return new NtCurrency(source);
        }

        @Override
        public NtCurrency[] newArray(int size) {
            return new NtCurrency[size];
        }
    };

    @Nullable
    private String value;

    @NonNull
    private Trend trend;


    public NtCurrency(@NonNull JSONObject jsonObject){
        super(jsonObject);
        this.value = jsonObject.optString("value", null);
        // The mapping is "+" to UP and "-" to DOWN. An absent key, an empty string or any other
        // text gives UNCHANGED, so trend is never null after construction.
        final String trend = jsonObject.optString("trend", null);

        if(trend == null || trend.isEmpty()){
            this.trend = Trend.UNCHANGED;
        } else if(trend.equalsIgnoreCase("+")){
            this.trend = Trend.UP;
        } else if(trend.equalsIgnoreCase("-")){
            this.trend = Trend.DOWN;
        } else {
            this.trend = Trend.UNCHANGED;
        }
    }

    protected NtCurrency(Parcel in) {
        super(in);

        this.value = in.readString();
        // Ordinals follow the declared order of Trend: UP 0, DOWN 1, UNCHANGED 2. A JSON trend of
        // "-" is written as 1 and read back here as DOWN.
        final int ordinal = in.readInt();
        this.trend = Trend.values()[ordinal];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
        dest.writeInt(this.trend.ordinal());
    }

    @Nullable
    public String getValue() {
        return this.value;
    }

    @NonNull
    public Trend getTrend() {
        return this.trend;
    }


    /**
     * Adding or reordering constants changes both the ordinals that writeToParcel emits and the
     * index the Parcel constructor uses in values(). Appending a new constant at the end keeps the
     * existing numbers.
     */
    public enum Trend{
        UP,
        DOWN,
        UNCHANGED;
    }
}
