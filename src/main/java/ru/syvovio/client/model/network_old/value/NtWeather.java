/*
 * Parses a weather entry with an icon string, a "t" value and a weather class, turning the class
 * code into a WeatherType. parseWeatherType maps the codes "w1" to "w9" onto enum constants. The
 * Parcel form stores the constant by its ordinal, so the declaration order of the enum is part of
 * the Parcel layout.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class NtWeather extends NtObject {
    @NonNull
    public static final Parser<NtWeather> PARSER =
            new Parser<NtWeather>() {
                @NonNull
                @Override
                public NtWeather parseObject(@NonNull JSONObject jsonObject) {
                    return new NtWeather(jsonObject);
                }
            };

    @NonNull
    public static final Parcelable.Creator<NtWeather> CREATOR =
            new Parcelable.Creator<NtWeather>() {
                @Override
                public NtWeather createFromParcel(Parcel source) {
                    return new NtWeather(source);
                }

                @Override
                public NtWeather[] newArray(int size) {
                    return new NtWeather[size];
                }
            };
    
    /**
     * Each constant carries a one-letter text that toString returns. RAIN_WITH_SNOW and HAIL share
     * the same text, so toString alone cannot tell them apart.
     */
    public enum WeatherType {
        SNOW                    ("X"),
        RAIN                    ("R"),
        RAIN_WITH_SNOW          ("W"),
        HAIL                    ("W"),
        PARTLY_CLOUDY_DAY       ("H"),
        PARTLY_CLOUDY_NIGHT     ("I"),
        RAIN_AND_SUNNY          ("Q"),
        SUNNY_DAY               ("B"),
        SUNNY_NIGHT             ("C"),
        STORM                   ("P"),
        CLOUDY                  ("N")
        ;

        private final String text;

        WeatherType(String s) {
            text = s;
        }

        public String toString() {
            return text;
        }
    }

    @Nullable private String       icon;
    @Nullable private String       t;
    @NonNull private WeatherType weatherType;

    public NtWeather(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        icon            = jsonObject.optString("icon"  , null);
        t               = jsonObject.optString("t"     , null);
        // The "class" key is read with a null fallback, and parseWeatherType turns null into a
        // constant, which keeps weatherType non-null for objects built from JSON.
        weatherType     = parseWeatherType(jsonObject.optString("class", null));
    }

    protected NtWeather(Parcel in) {
        super(in);
        icon            = in.readString();
        t               = in.readString();
        // The stored ordinal indexes values() directly, so inserting or reordering constants
        // changes which type a given number decodes to.
        int tmpClass    = in.readInt();
        weatherType     = WeatherType.values()[tmpClass];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(icon);
        dest.writeString(t);
        // Writes the ordinal; for example RAIN_WITH_SNOW is written as 2, and the Parcel
        // constructor turns it back through values()[2].
        dest.writeInt(weatherType == null ? -1 : weatherType.ordinal());
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    @Nullable
    public String getT() {
        return t;
    }

    @NonNull
    public WeatherType getWeatherType() {
        return weatherType;
    }

    @NonNull
    private WeatherType parseWeatherType(@Nullable String weatherTypeStr) {
        // A missing class is treated as "w3", which gives SNOW, the same result as the default
        // branch gives for an unrecognised code such as "w10".
        if (weatherTypeStr == null) {
            weatherTypeStr = "w3";
        }

        // This switch never returns PARTLY_CLOUDY_NIGHT or SUNNY_NIGHT, so neither constant is
        // produced from JSON by this method.
        switch (weatherTypeStr) {
            case "w1":
                return WeatherType.RAIN_WITH_SNOW;

            case "w2":
                return WeatherType.HAIL;

            case "w3":
                return WeatherType.SNOW;

            case "w4":
                return WeatherType.PARTLY_CLOUDY_DAY;

            case "w5":
                return WeatherType.RAIN_AND_SUNNY;

            case "w6":
                return WeatherType.SUNNY_DAY;

            case "w7":
                return WeatherType.RAIN;

            case "w8":
                return WeatherType.STORM;

            case "w9":
                return WeatherType.CLOUDY;

            default:
                return WeatherType.SNOW;
        }
    }
}
